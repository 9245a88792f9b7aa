package com.smartfoxserver.v2.entities.data;

/**
 * Stands in for the SmartFoxServer 2X client type of the same name: a list in a request or an
 * answer. Here it only holds objects, the one kind of list the chat server sends.
 */
public interface ISFSArray {

    int size();
    ISFSObject getSFSObject(int index);
    void addSFSObject(ISFSObject value);
}
