package com.briradex.engine.ui.slides;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.briradex.engine.EngineController;
import com.briradex.engine.orm.RoomGroupCG;
import com.briradex.engine.ui.base.SlideBase;
import com.briradex.engine.ui.element.Pane;

// SKELETON: to be filled in.
public class SlideTitle extends SlideBase {

    public SlideTitle(EngineController engine) { super(engine); }
    @Override public void updateUi(float offsetX, float offsetY, float parentWidth, float modAlpha) { }
    @Override public void render(SpriteBatch batch, float delta) { }
    @Override public void onOpenClicked() { }
    @Override public void updateInput() { }
    @Override public void open() { }
    @Override public void close() { }
    public void init(String title, float x, float y, float width, Pane pane, Color color) { }
    public void setTextAlign(int align) { }
}
