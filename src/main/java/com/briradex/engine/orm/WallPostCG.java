package com.briradex.engine.orm;

/**
 * A post on a wall tile.
 */
public class WallPostCG {

    /**
     * The post's id, set by the constructor. The field stays public and writable.
     */
    public int id;

    public WallPostCG(int id) {
        this.id = id;
    }
}
