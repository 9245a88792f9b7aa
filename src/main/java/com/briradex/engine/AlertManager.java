package com.briradex.engine;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

// SKELETON: to be filled in.
public class AlertManager {

    EngineController engine;

    public AlertManager(EngineController engine) { this.engine = engine; }
    public void alert(String message) { }
    public void startWaitingOverlay(String message) { }
    public void endWaitingOverlay() { }
    void updateInput() { }
    void render(SpriteBatch batch, float delta) { }
}
