package com.smartfoxserver.v2.entities.data;

/**
 * Stands in for the SmartFoxServer 2X client type of the same name, whose jar no registry serves:
 * typed values by key, as the requests to the chat server and its answers carry them. Only the
 * members this program calls are here.
 */
public interface ISFSObject {

    boolean containsKey(String key);
    Boolean getBool(String key);
    Integer getInt(String key);
    String getUtfString(String key);
    ISFSObject getSFSObject(String key);
    ISFSArray getSFSArray(String key);
    void putBool(String key, boolean value);
    void putInt(String key, int value);
    void putUtfString(String key, String value);
    void putSFSObject(String key, ISFSObject value);
    void putSFSArray(String key, ISFSArray value);
}
