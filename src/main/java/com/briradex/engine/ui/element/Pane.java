package com.briradex.engine.ui.element;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.briradex.engine.EngineController;
import com.briradex.engine.ui.base.SlideBase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A column of slides inside a Scroller, top to bottom in list order. The scroller lays it out and
 * draws it; drawBounds is the area the pane took in the last layout.
 */
public class Pane {

    EngineController engine;
    public Rectangle drawBounds = new Rectangle();
    public Scroller parentScroller;
    // Copy-on-write, because a slide may take itself out of the pane (SlideBoardPair.collapse)
    // while the scroller iterates the slides in render, updateInput or a layout.
    List<SlideBase> slides = new CopyOnWriteArrayList<SlideBase>();
    /**
     * This is the pane's own Color, since Scroller.initBlankPane sets it in place.
     */
    Color color = new Color(Color.BLACK);
    boolean backgroundVisible = true;
    float paddingYTop;

    public Pane(EngineController engine) { this.engine = engine; }

    public void addSlide(SlideBase slide) {
        // Appends at the end, which is the bottom of the column.
        addSlide(slides.size(), slide);
    }

    public void addSlide(int index, SlideBase slide) {
        // The slide learns its pane before it is listed, so a layout never meets it without one.
        slide.setParentPane(this);
        slides.add(index, slide);
        // parentScroller must already be set, e.g. by Scroller.initBlankPane.
        parentScroller.scheduleUiUpdate();
    }

    /**
     * Takes the slide out; safe to call from inside the scroller's render, updateInput or layout.
     */
    public void removeSlide(SlideBase slide) {
        // Removing a slide that is not in the pane changes nothing but still schedules a layout.
        slides.remove(slide);
        parentScroller.scheduleUiUpdate();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<SlideBase> getSlides() { return slides; }

    public void setBackgroundVisibility(boolean visible) { backgroundVisible = visible; }

    public void setPaddingYTop(float padding) {
        paddingYTop = padding;
        parentScroller.scheduleUiUpdate();
    }
}
