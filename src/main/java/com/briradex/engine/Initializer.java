package com.briradex.engine;

import com.badlogic.gdx.Gdx;
import com.briradex.engine.orm.UserCG;

/**
 * Holds the signed-in user.
 */
public class Initializer {

    UserCG self;
    /**
     * Empty rather than null until something sets it.
     */
    String modReason = "";

    public UserCG getSelf() {
        return self;
    }

    public void setSelf(UserCG self) {
        this.self = self;
    }

    /**
     * True on the first app open, read from the app-open counter that UserPrefs keeps in the same
     * preferences file.
     */
    public boolean isFirstInstall() {
        // A missing counter reads as 0, so a fresh install with no preferences also counts as
        // first.
        return Gdx.app.getPreferences("com.drarora.chat.rooms.test.prefsGeneral").getInteger("appOpenCtr", 0) <= 1;
    }

    public String getModReason() {
        return modReason;
    }
}
