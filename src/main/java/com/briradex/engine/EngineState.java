package com.briradex.engine;

import com.briradex.engine.orm.UserCG;

/**
 * What the engine shows now, and the user that the open screens are about.
 */
public class EngineState {

    /**
     * Null until the end of create(), which sets HOME.
     */
    public EngineController.EngineStateType stateType;
    public UserCG focusUser;

    public void setFocusUser(UserCG focusUser) {
        this.focusUser = focusUser;
    }
}
