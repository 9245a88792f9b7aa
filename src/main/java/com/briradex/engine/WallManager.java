package com.briradex.engine;

import com.briradex.engine.orm.RoomGroupCG;
import com.briradex.engine.orm.WallPostCG;
import com.briradex.engine.orm.WallResponseCG;
import com.briradex.engine.orm.WallThreadCG;

import java.util.ArrayList;
import java.util.List;

/**
 * The room groups whose walls were visited last, newest first, and the wall items that the wall
 * screens focus on.
 */
public class WallManager {

    /**
     * Newest first; may hold repeats and nulls until getLastWallsAndFilter runs.
     */
    List<RoomGroupCG> lastWalls = new ArrayList<RoomGroupCG>();
    WallThreadCG focusWallThread;
    WallPostCG focusWallPost;
    WallResponseCG focusWallResponse;

    public List<RoomGroupCG> getLastWalls() {
        return lastWalls;
    }

    /**
     * Drops repeated visits of the same group from the list itself, keeping the newest, and returns
     * that list, so getLastWalls() gives the same order and length afterwards.
     */
    public List<RoomGroupCG> getLastWallsAndFilter() {
        // The first of each group is kept, which is the newest: for example [A, B, A, null]
        // becomes [A, B]; contains compares with equals.
        List<RoomGroupCG> seen = new ArrayList<RoomGroupCG>();
        for (RoomGroupCG group : lastWalls) {
            if (group != null && !seen.contains(group)) {
                seen.add(group);
            }
        }
        // Cleared and refilled in place, so a list handed out earlier by getLastWalls sees the
        // change too.
        lastWalls.clear();
        lastWalls.addAll(seen);
        return lastWalls;
    }

    public void setLastWalls(List<RoomGroupCG> lastWalls) {
        // The caller's list itself is kept, not a copy, so later filtering changes that list as
        // well.
        this.lastWalls = lastWalls;
    }

    public WallThreadCG getFocusWallThread() {
        return focusWallThread;
    }

    public void setFocusWallThread(WallThreadCG focusWallThread) {
        this.focusWallThread = focusWallThread;
    }

    public WallPostCG getFocusWallPost() {
        return focusWallPost;
    }

    public void setFocusWallPost(WallPostCG focusWallPost) {
        this.focusWallPost = focusWallPost;
    }

    public WallResponseCG getFocusWallResponse() {
        return focusWallResponse;
    }

    public void setFocusWallResponse(WallResponseCG focusWallResponse) {
        this.focusWallResponse = focusWallResponse;
    }
}
