package com.briradex.engine.ui.base;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.briradex.engine.EngineController;
import com.briradex.engine.ui.element.Button;
import com.briradex.engine.ui.element.Pane;

import java.util.List;

/**
 * One entry of a Pane. updateUi lays the slide out from the top-left corner it is given (offsetY
 * is the slide's top edge) and leaves its full size in fullBounds, which the pane stacks by.
 * render is called with the batch begun.
 */
public abstract class SlideBase {

    protected EngineController engine;
    protected Pane parentPane;
    protected String title;
    protected Rectangle fullBounds, marginBounds, drawBounds;
    protected float marginX, marginY;
    protected float modAlpha;
    protected float openAge, wobbleIntensity;
    protected boolean isOpen, opening, closing, depressed;
    protected List<Button> buttons;

    protected SlideBase(EngineController engine) {
        this.engine = engine;
        fullBounds = new Rectangle();
        marginBounds = new Rectangle();
        drawBounds = new Rectangle();
        // Fully opaque until a layout passes another value.
        modAlpha = 1f;
    }

    public void setParentPane(Pane parentPane) {
        this.parentPane = parentPane;
    }

    public Rectangle getFullBounds() {
        return fullBounds;
    }

    /**
     * offsetY is the slide's top edge. The slide must leave its height in fullBounds, since
     * Scroller subtracts it to place the next slide. Scroller passes modAlpha as 1.
     */
    public abstract void updateUi(float offsetX, float offsetY, float parentWidth, float modAlpha);

    public abstract void render(SpriteBatch batch, float delta);

    public abstract void onOpenClicked();

    public abstract void updateInput();

    public abstract void open();

    public abstract void close();
}
