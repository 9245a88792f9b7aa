package com.briradex.engine.ui.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.briradex.engine.EngineController;
import com.briradex.engine.ui.element.Scroller;

/**
 * A screen part that FragmentManager stacks. open() and close() start the animations that
 * updateOpen() and updateClose() run from render; a fragment that is fully closed asks the manager
 * to remove it. render is called with the batch not begun.
 */
public abstract class FragmentBase {

    protected EngineController engine;
    EngineController.FragmentStateType type;
    protected Rectangle currentBounds;
    // The area that takes touches; a touch outside it goes to onTouchOutsideBounds().
    protected Rectangle inputBounds;
    protected Scroller scroller;
    protected boolean opening;
    public boolean closing;
    /**
     * RoomStage toggles menus by this flag, so only a fully open fragment closes on a toggle.
     */
    public boolean fullyOpen;
    public boolean isInMainStack;

    protected FragmentBase(EngineController engine, EngineController.FragmentStateType type) {
        this.engine = engine;
        this.type = type;
        currentBounds = new Rectangle();
        inputBounds = new Rectangle();
        scroller = new Scroller(engine);
    }

    public EngineController.FragmentStateType getType() {
        return type;
    }

    public Rectangle getCurrentBounds() {
        return currentBounds;
    }

    public void init() {
    }

    public void preload() {
    }

    public void loadContents() {
    }

    /**
     * Starts opening; FragmentManager calls it again with true on a resize, to lay the fragment out
     * anew.
     */
    public void open(boolean reopen) {
        // Opening and closing clear each other, so render runs at most one of the two animations.
        opening = true;
        closing = false;
        fullyOpen = false;
        // This copies currentBounds as they are now; a subclass that lays out after super.open
        // must set the input bounds again.
        setInputBounds();
    }

    public void close() {
        closing = true;
        opening = false;
        fullyOpen = false;
    }

    /**
     * By default back closes the fragment and reports the press as handled.
     */
    public boolean onBackPressed() {
        close();
        return true;
    }

    public void render(SpriteBatch batch, float delta) {
        if (opening) {
            updateOpen(delta);
        } else if (closing) {
            updateClose(delta);
        }
    }

    /**
     * The default has no animation: the fragment is fully open after its first render frame.
     */
    public void updateOpen(float delta) {
        setFullyOpen();
    }

    /**
     * The default has no animation: the fragment is removed on its first render frame of closing.
     */
    public void updateClose(float delta) {
        setFullyClosed();
    }

    protected void setFullyOpen() {
        opening = false;
        fullyOpen = true;
    }

    /**
     * This is the last step of closing: the fragment asks FragmentManager to remove it.
     */
    public void setFullyClosed() {
        closing = false;
        fullyOpen = false;
        engine.fragmentManager.removeFragment(this);
    }

    protected void setInputBounds() {
        inputBounds.set(currentBounds);
    }

    /**
     * A touch inside the input bounds is taken, so the layers below never see it; a new touch
     * outside them goes to onTouchOutsideBounds().
     */
    public void updateInput(float delta) {
        if (Gdx.input.isTouched() || Gdx.input.justTouched()) {
            // Input y is counted from the top of the screen, drawing y from the bottom, so it is
            // flipped.
            if (inputBounds.contains(Gdx.input.getX(), engine.height - Gdx.input.getY())) {
                engine.bindInput();
            } else if (Gdx.input.justTouched()) {
                onTouchOutsideBounds();
            }
        }
    }

    protected void onTouchOutsideBounds() {
    }

    public void dispose() {
    }
}
