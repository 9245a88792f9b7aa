package com.briradex.engine.ui.element;

import com.badlogic.gdx.math.Rectangle;
import com.briradex.engine.EngineController;
import com.briradex.engine.ui.base.SlideBase;

import java.util.ArrayList;
import java.util.List;

// SKELETON: to be filled in.
public class Pane {

    EngineController engine;
    public Rectangle drawBounds = new Rectangle();
    public Scroller parentScroller;
    List<SlideBase> slides = new ArrayList<SlideBase>();

    public Pane(EngineController engine) { this.engine = engine; }
    public void addSlide(SlideBase slide) { }
    public void addSlide(int index, SlideBase slide) { }
    public List<SlideBase> getSlides() { return slides; }
    public void setBackgroundVisibility(boolean visible) { }
    public void setPaddingYTop(float padding) { }
}
