/*
 * Holds one room reference, null until setCurrentRoom() is called; each set replaces it.
 */
package com.briradex.engine;

import com.briradex.engine.orm.RoomCG;

public class RoomManager {

    RoomCG currentRoom;

    public RoomCG getCurrentRoom() {
        return currentRoom;
    }

    public void setCurrentRoom(RoomCG currentRoom) {
        this.currentRoom = currentRoom;
    }
}
