package com.evrovo.framework.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 可以放进Intent/Bundle传递的Map(参数表)
 */
public class SerializableMap implements Serializable {

    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
