package com.briradex.engine.ui.slides;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.briradex.engine.EngineController;
import com.briradex.engine.orm.RoomGroupCG;
import com.briradex.engine.ui.base.SlideBase;
import com.briradex.engine.ui.element.Pane;

// SKELETON: to be filled in.
public class SlideBoardPair extends SlideBase {

    public SlideBoardPair(EngineController engine) { super(engine); }
    @Override public void updateUi(float offsetX, float offsetY, float parentWidth, float modAlpha) { }
    @Override public void render(SpriteBatch batch, float delta) { }
    @Override public void onOpenClicked() { }
    @Override public void updateInput() { }
    @Override public void open() { }
    @Override public void close() { }
    public void init(RoomGroupCG first, RoomGroupCG second, float x, float y, float width, Pane pane) { }
    public void collapse() { }
}
