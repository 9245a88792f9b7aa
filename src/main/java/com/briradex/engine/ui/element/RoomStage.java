package com.briradex.engine.ui.element;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.briradex.engine.EngineController;

// SKELETON: to be filled in.
public class RoomStage {

    EngineController engine;

    public RoomStage(EngineController engine) { this.engine = engine; }
    public void updateInput() { }
    public void render(SpriteBatch batch, float delta) { }
}
