package com.briradex.engine.orm;

/**
 * A response to a wall post.
 */
public class WallResponseCG {

    /**
     * The response's id, set by the constructor. The field stays public and writable.
     */
    public int id;

    public WallResponseCG(int id) {
        this.id = id;
    }
}
