package com.briradex.engine.ui.slides;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.briradex.engine.EngineController;
import com.briradex.engine.orm.RoomGroupCG;
import com.briradex.engine.ui.base.SlideBase;
import com.briradex.engine.ui.element.Pane;

/**
 * One row of the rooms menu: two room-group tiles side by side, or one on the left when second is
 * null. Each tile is a box in the group's colour with the group's name.
 */
public class SlideBoardPair extends SlideBase {

    /**
     * 250 ms is the quarter second of collapse(); at 125 ms in, heightFactor is 0.5 and the row is
     * half its height.
     */
    static final long COLLAPSE_MILLIS = 250;

    RoomGroupCG first, second;
    boolean collapsing;
    long collapseStart;
    // 1 while the row is shown in full, down to 0 as it collapses.
    float heightFactor = 1f;

    public SlideBoardPair(EngineController engine) { super(engine); }

    public void init(RoomGroupCG first, RoomGroupCG second, float x, float y, float width, Pane pane) {
        this.first = first;
        this.second = second;
        setParentPane(pane);
        updateUi(x, y, width, 1f);
    }

    /**
     * Shrinks the row to nothing over a quarter second, then takes it out of its pane.
     */
    public void collapse() {
        collapsing = true;
        collapseStart = TimeUtils.millis();
        // Starts the layout calls that drive the collapse; each updateUi asks for another until
        // the row is gone.
        parentPane.parentScroller.scheduleUiUpdate();
    }

    @Override
    public void updateUi(float offsetX, float offsetY, float parentWidth, float modAlpha) {
        this.modAlpha = modAlpha;
        if (collapsing) {
            // Timed by the clock rather than by layout calls, since a layout can run several times
            // in a frame or not at all while the row is scrolled out of view.
            heightFactor = 1f - TimeUtils.timeSinceMillis(collapseStart) / (float) COLLAPSE_MILLIS;
            if (heightFactor <= 0) {
                heightFactor = 0;
                // At zero the row takes itself out of its pane, so no further layout is scheduled.
                parentPane.removeSlide(this);
            } else {
                parentPane.parentScroller.scheduleUiUpdate();
            }
        }
        // Height and vertical margin shrink together, so drawBounds height is mindim * 0.15 *
        // heightFactor and never negative. With mindim 540 a full row is 91.8 high.
        float height = engine.mindim * 0.17f * heightFactor;
        marginX = parentWidth * 0.03f;
        marginY = engine.mindim * 0.01f * heightFactor;
        fullBounds.set(offsetX, offsetY - height, parentWidth, height);
        drawBounds.set(offsetX + marginX, offsetY - height + marginY, parentWidth - marginX * 2f, height - marginY * 2f);
    }

    @Override
    public void render(SpriteBatch batch, float delta) {
        // Two equal halves with one marginX gap between them. A lone tile still takes only the
        // left half.
        float tileWidth = (drawBounds.width - marginX) * 0.5f;
        renderTile(batch, first, drawBounds.x, tileWidth);
        if (second != null) {
            renderTile(batch, second, drawBounds.x + tileWidth + marginX, tileWidth);
        }
        // Resets the tint so later draws on this batch are not coloured.
        batch.setColor(1, 1, 1, 1);
    }

    private void renderTile(SpriteBatch batch, RoomGroupCG group, float x, float tileWidth) {
        // Fades as it shrinks, so the name never spills out of a flattened tile.
        float alpha = modAlpha * heightFactor;
        // Keyed by group id, so a group keeps its colour wherever its tile appears.
        Color c = engine.specializer.getOrderedColor(group.id);
        batch.setColor(c.r, c.g, c.b, alpha);
        batch.draw(engine.game.assetProvider.pane, x, drawBounds.y, tileWidth, drawBounds.height);

        BitmapFont font = engine.game.assetProvider.fontMain;
        font.getData().setScale(engine.game.assetProvider.fontScaleSmall);
        font.setColor(1, 1, 1, alpha);
        float pad = tileWidth * 0.06f;
        // The name is cut with "..." to fit the tile less padding on both sides. y is a baseline
        // half a cap height above the tile's middle, so capitals sit centred.
        font.draw(batch, group.name, x + pad, drawBounds.y + (drawBounds.height + font.getCapHeight()) * 0.5f, 0, group.name.length(), tileWidth - pad * 2f, Align.center, false, "...");
    }

    @Override public void onOpenClicked() { }
    @Override public void updateInput() { }
    @Override public void open() { }
    @Override public void close() { }
}
