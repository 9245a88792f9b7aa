package com.briradex.engine.network;

import com.briradex.engine.EngineController;

// SKELETON: to be filled in.
public class ConnectionManager {

    EngineController engine;

    public ConnectionManager(EngineController engine) { this.engine = engine; }
    public void signIn() { }
    public void signOut(boolean reconnect) { }
    public boolean isOFFICIAL_USER() { return false; }
}
