package com.evrovo.yyb.framework.messagepush.jpush;

/**
 * 推送消息: type picks the page to open, value carries its data as JSON.
 */
public class MessagePushBean {

    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
