package com.briradex.engine.orm;

/**
 * A tile on a room group's wall.
 */
public class WallThreadCG {

    /**
     * The tile's id, set by the constructor. The field stays public and writable.
     */
    public int id;

    public WallThreadCG(int id) {
        this.id = id;
    }
}
