package com.smartfoxserver.v2.entities.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the SmartFoxServer 2X client class of the same name: ISFSArray on a list.
 */
public class SFSArray implements ISFSArray {

    List<ISFSObject> values = new ArrayList<ISFSObject>();

    public int size() {
        return values.size();
    }

    public ISFSObject getSFSObject(int index) {
        return values.get(index);
    }

    public void addSFSObject(ISFSObject value) {
        values.add(value);
    }
}
