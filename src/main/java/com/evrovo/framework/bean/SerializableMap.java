/*
 * Wraps a String-to-String map so it can be passed as a Parcelable. writeToParcel writes the entry
 * count and then each key and value in turn. The Parcel constructor reads that count and then that
 * many key/value pairs into a new HashMap.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 可以放进Intent/Bundle传递的Map(参数表)
 */
public class SerializableMap implements Parcelable {

    private Map<String, String> map;

    public SerializableMap() {
    }

    /**
     * A size of -1 leaves map null. A size of 0 gives an empty HashMap, so null and empty stay
     * distinct. Entry order is not kept, because the result is a HashMap.
     */
    protected SerializableMap(Parcel in) {
        int size = in.readInt();
        if (size >= 0) {
            map = new HashMap<>();
            for (int i = 0; i < size; i++) {
                map.put(in.readString(), in.readString());
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (map == null) {
            // -1 marks a null map; the constructor's size >= 0 check recognises it.
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SerializableMap> CREATOR = new Creator<SerializableMap>() {
        @Override
        public SerializableMap createFromParcel(Parcel in) {
            return new SerializableMap(in);
        }

        @Override
        public SerializableMap[] newArray(int size) {
            return new SerializableMap[size];
        }
    };

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
