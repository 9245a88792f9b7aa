package com.briradex.engine.network;

import com.briradex.engine.EngineController;

/**
 * Signs in to the chat server at start with the account named in the app's preferences file, and
 * signs out. Every account the server knows is registered, so a registered account is signed in
 * exactly while the signed-in user is known.
 */
public class ConnectionManager {

    EngineController engine;

    public ConnectionManager(EngineController engine) {
        this.engine = engine;
    }

    /**
     * The signed-in user is set when the server's answer is applied, on a later frame.
     */
    public void signIn() {
        // An empty name is used when none is stored, and the server then signs in its first
        // account.
        engine.netManager.signIn(engine.userPrefs.prefsGeneral.getString("account", ""));
    }

    public void signOut(boolean reconnect) {
        engine.netManager.signOut();
        // Local state is cleared straight away, without waiting for the server's answer to
        // signOut.
        engine.initializer.setSelf(null);
        engine.roomManager.setCurrentRoom(null);
        engine.userPrefs.onSignedOut();
        engine.fragmentManager.signOutHideFrags();
    }

    public boolean isOFFICIAL_USER() {
        return engine.initializer.getSelf() != null;
    }
}
