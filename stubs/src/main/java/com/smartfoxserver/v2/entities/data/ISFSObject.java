package com.smartfoxserver.v2.entities.data;

// SKELETON: to be filled in.
public interface ISFSObject {

    boolean containsKey(String key);
    Boolean getBool(String key);
    Integer getInt(String key);
}
