package com.briradex.engine.ui.element;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.briradex.engine.EngineController;

// SKELETON: to be filled in.
public class Scroller {

    EngineController engine;
    public Rectangle drawBounds = new Rectangle();

    public Scroller(EngineController engine) { this.engine = engine; }
    public void addPane(Pane pane) { }
    public void clear() { }
    public void init(float x, float y, float width, float height) { }
    public void initBlankPane(Pane pane, String title, Color color) { }
    public void render(SpriteBatch batch, float delta, float offsetX, float alpha) { }
    public void scheduleUiUpdate() { }
    public void set(float x, float y, float width, float height) { }
    public void updateInput(float delta) { }
    public void updateUi() { }
}
