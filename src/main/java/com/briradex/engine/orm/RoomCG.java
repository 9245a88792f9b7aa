/*
 * A chat room with its id, name, the users present and its room group, filled from a sign-in
 * answer.
 */
package com.briradex.engine.orm;

import java.util.ArrayList;
import java.util.List;

public class RoomCG {

    public int id;
    public String name;
    public List<UserCG> users = new ArrayList<UserCG>();
    RoomGroupCG roomGroup;

    public RoomGroupCG getRoomGroup() {
        return roomGroup;
    }

    public void setRoomGroup(RoomGroupCG roomGroup) {
        this.roomGroup = roomGroup;
    }
}
