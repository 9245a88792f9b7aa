package com.briradex.engine.ui.element;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.briradex.engine.EngineController;
import com.briradex.engine.ui.base.SlideBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of panes shown inside drawBounds, scrolled by dragging or the mouse wheel.
 * Callers clip to drawBounds themselves (glScissor); the scroller only skips slides that lie fully
 * outside it.
 */
public class Scroller {

    EngineController engine;
    public Rectangle drawBounds = new Rectangle();
    List<Pane> panes = new ArrayList<Pane>();

    // How far the content is scrolled up, in pixels; 0 shows the top.
    float scrollY;
    boolean uiUpdateScheduled;
    boolean dragging;
    float lastTouchY;

    public Scroller(EngineController engine) { this.engine = engine; }

    public void addPane(Pane pane) {
        panes.add(pane);
        scheduleUiUpdate();
    }

    public void clear() {
        // This schedules no layout; the removed panes are simply no longer drawn or laid out.
        panes.clear();
    }

    public void init(float x, float y, float width, float height) {
        drawBounds.set(x, y, width, height);
        // A new size or position restarts the list at the top.
        scrollY = 0;
        scheduleUiUpdate();
    }

    public void initBlankPane(Pane pane, String title, Color color) {
        // This resets the pane for reuse but does not add it to this scroller; addPane is still
        // needed.
        pane.slides.clear();
        pane.parentScroller = this;
        pane.drawBounds.set(drawBounds);
        pane.color.set(color);
        pane.backgroundVisible = true;
        pane.paddingYTop = 0;
    }

    /**
     * Draws each pane background, shifted by offsetX at the given alpha, then the slides inside
     * drawBounds.
     */
    public void render(SpriteBatch batch, float delta, float offsetX, float alpha) {
        if (uiUpdateScheduled) {
            updateUi();
        }
        for (Pane pane : panes) {
            // offsetX shifts only the backgrounds; slides are drawn where their last layout put
            // them.
            if (pane.backgroundVisible && pane.drawBounds.overlaps(drawBounds)) {
                batch.setColor(pane.color.r, pane.color.g, pane.color.b, pane.color.a * alpha);
                batch.draw(engine.game.assetProvider.pane, pane.drawBounds.x + offsetX, pane.drawBounds.y, pane.drawBounds.width, pane.drawBounds.height);
                batch.setColor(1, 1, 1, 1);
            }
            for (SlideBase slide : pane.slides) {
                if (slide.getFullBounds().overlaps(drawBounds)) {
                    slide.render(batch, delta);
                }
            }
        }
    }

    /**
     * Lays out on the next updateInput or render, so several changes in one frame cost one layout.
     */
    public void scheduleUiUpdate() {
        uiUpdateScheduled = true;
    }

    public void set(float x, float y, float width, float height) {
        drawBounds.set(x, y, width, height);
        scheduleUiUpdate();
    }

    public void updateInput(float delta) {
        if (uiUpdateScheduled) {
            updateUi();
        }
        // Flipped to bottom-up to match drawBounds.
        float touchY = engine.height - Gdx.input.getY();
        float scrollBefore = scrollY;
        if (Gdx.input.justTouched()) {
            // A drag scrolls only if it began inside the list, even when it later moves into it.
            dragging = drawBounds.contains(Gdx.input.getX(), touchY);
            lastTouchY = touchY;
        } else if (dragging && Gdx.input.isTouched()) {
            // Dragging up moves the content up, like a touch screen list.
            scrollY += touchY - lastTouchY;
            lastTouchY = touchY;
        } else {
            dragging = false;
        }
        // Read every call, since the processor keeps the amount until it is read.
        float wheel = engine.inputProcessor.getLastScrolled();
        if (wheel != 0 && drawBounds.contains(Gdx.input.getX(), touchY)) {
            // Each unit of wheel amount scrolls by the shorter screen side.
            scrollY += wheel * engine.mindim;
        }
        if (scrollY != scrollBefore) {
            // The layout is redone before the slides take input, so they test taps at the new
            // scroll position.
            updateUi();
        }
        for (Pane pane : panes) {
            for (SlideBase slide : pane.slides) {
                // Only slides at least partly visible take input.
                if (slide.getFullBounds().overlaps(drawBounds)) {
                    slide.updateInput();
                }
            }
        }
    }

    /**
     * Lays the panes top-down from the top edge minus the scroll, then clamps the scroll to the
     * content and lays out again if the clamp moved it.
     */
    public void updateUi() {
        // Cleared first, so a slide that asks for another layout during this one gets it.
        uiUpdateScheduled = false;
        float contentHeight = layout();
        // The most it can scroll is the content height minus the view, e.g. 1500 of content in a
        // 1000 view scrolls 0 to 500; content shorter than the view stays at 0.
        float clamped = MathUtils.clamp(scrollY, 0, Math.max(0, contentHeight - drawBounds.height));
        if (clamped != scrollY) {
            scrollY = clamped;
            // A second pass runs only when the clamp moved the scroll, e.g. after dragging past
            // the end or removing slides.
            layout();
        }
    }

    // Returns the height of all panes together.
    private float layout() {
        // Scrolling raises the start above the view's top edge, moving everything up by scrollY.
        float top = drawBounds.y + drawBounds.height + scrollY;
        float y = top;
        for (Pane pane : panes) {
            float paneTop = y;
            y -= pane.paddingYTop;
            for (SlideBase slide : pane.slides) {
                // Each slide gets its top edge; y then steps down by the height the slide
                // reported.
                slide.updateUi(drawBounds.x, y, drawBounds.width, 1f);
                y -= slide.getFullBounds().height;
            }
            // The pane spans from its top through its padding to below its last slide, so a pane
            // with no slides is only its padding tall.
            pane.drawBounds.set(drawBounds.x, y, drawBounds.width, paneTop - y);
        }
        return top - y;
    }
}
