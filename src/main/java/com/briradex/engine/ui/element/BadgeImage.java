package com.briradex.engine.ui.element;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.briradex.engine.EngineController;
import com.briradex.engine.assets.Cacheable;

// SKELETON: to be filled in.
public class BadgeImage extends Cacheable {

    public BadgeImage(EngineController engine, String imageName) { super(engine); }
    public float getWidthOverHeight() { return 1f; }
    public void render(SpriteBatch batch, float delta, float x, float y, float width, float height, float alpha) { }
}
