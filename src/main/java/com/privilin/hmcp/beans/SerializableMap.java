/*
 * Wraps a map of String keys to Serializable values in a Serializable holder. The map can also be
 * read back as a fastjson string.
 */
package com.privilin.hmcp.beans;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap<T extends Serializable> implements Serializable {
    private Map<String,T> serializableMap;

    public SerializableMap() {
    }

    /**
     * Keeps the caller's map reference itself, not a copy, so later changes to that map show
     * through this holder.
     */
    public SerializableMap(Map<String, T> serializableMap) {
        this.serializableMap = serializableMap;
    }

    public Map<String,T> getMap() {
        return serializableMap;
    }
    
    public String getMapJson() {
        // A null map gives an empty string instead of "null". Otherwise fastjson turns the map
        // into a JSON object string.
        return serializableMap == null ? "" : JSON.toJSONString(serializableMap);
    }

    /**
     * Returns this, so calls can be chained after the map is replaced.
     */
    public SerializableMap<T> setMap(Map<String,T> serializableMap) {
        this.serializableMap = serializableMap;
        return this;
    }
}
