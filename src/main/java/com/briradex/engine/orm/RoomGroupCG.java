package com.briradex.engine.orm;

/**
 * A group of rooms that share one wall.
 */
public class RoomGroupCG {

    /**
     * NetManager keeps one object per id, so groups compare by identity.
     */
    public int id;
    public String name;
}
