package com.briradex.engine.ui.base;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.briradex.engine.EngineController;

/**
 * A box over the screen with a shade under it. It fades and grows in when opened, and a touch
 * outside the box closes it.
 */
public abstract class PopupFragmentBase extends FragmentBase {

    protected float openAlpha;

    protected PopupFragmentBase(EngineController engine, EngineController.FragmentStateType type) {
        super(engine, type);
    }

    @Override
    public void open(boolean reopen) {
        super.open(reopen);
        // The fade restarts from transparent, also on a reopen after a resize.
        openAlpha = 0f;
    }

    @Override
    public void updateOpen(float delta) {
        // At 6 per second the fade takes about 1/6 s, e.g. ten frames at 60 fps.
        openAlpha += delta * 6f;
        if (openAlpha >= 1f) {
            openAlpha = 1f;
            setFullyOpen();
        }
    }

    @Override
    public void updateClose(float delta) {
        openAlpha -= delta * 6f;
        if (openAlpha <= 0f) {
            openAlpha = 0f;
            setFullyClosed();
        }
    }

    /**
     * Draws the box, growing from 90% to full size while it opens; the subclass draws its
     * contents on it afterwards.
     */
    @Override
    public void render(SpriteBatch batch, float delta) {
        super.render(batch, delta);
        // The layout may be set after open(), so the input area follows the box each frame.
        setInputBounds();
        // grow runs from 0.05 when shut to 0 when open, and the box is inset by grow on each side,
        // so at openAlpha 0 it is 90% of its size.
        float grow = (1f - openAlpha) * 0.05f;
        batch.begin();
        batch.setColor(0.15f, 0.15f, 0.18f, openAlpha);
        batch.draw(engine.game.assetProvider.pane,
                currentBounds.x + currentBounds.width * grow, currentBounds.y + currentBounds.height * grow,
                currentBounds.width * (1f - 2f * grow), currentBounds.height * (1f - 2f * grow));
        // The colour is reset so the subclass's contents are not tinted by the box's alpha.
        batch.setColor(1f, 1f, 1f, 1f);
        batch.end();
    }

    @Override
    protected void onTouchOutsideBounds() {
        close();
    }
}
