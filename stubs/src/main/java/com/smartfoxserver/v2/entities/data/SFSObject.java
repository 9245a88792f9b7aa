package com.smartfoxserver.v2.entities.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the SmartFoxServer 2X client class of the same name: ISFSObject on a map that
 * keeps the order the values were put in, so the chat server's log lines read in that order.
 */
public class SFSObject implements ISFSObject {

    Map<String, Object> values = new LinkedHashMap<String, Object>();

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Boolean getBool(String key) {
        return (Boolean) values.get(key);
    }

    public Integer getInt(String key) {
        return (Integer) values.get(key);
    }

    public String getUtfString(String key) {
        return (String) values.get(key);
    }

    public ISFSObject getSFSObject(String key) {
        return (ISFSObject) values.get(key);
    }

    public ISFSArray getSFSArray(String key) {
        return (ISFSArray) values.get(key);
    }

    public void putBool(String key, boolean value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putUtfString(String key, String value) {
        values.put(key, value);
    }

    public void putSFSObject(String key, ISFSObject value) {
        values.put(key, value);
    }

    public void putSFSArray(String key, ISFSArray value) {
        values.put(key, value);
    }

    /**
     * The values as key=value pairs separated by spaces.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            sb.append(sb.length() == 0 ? "" : " ").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
