package com.briradex.engine.ui.element;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.briradex.engine.EngineController;
import com.briradex.engine.orm.UserCG;

/**
 * A user's avatar as the menus and the profile show it: the user's AvatarImage, and avatarBounds
 * where it was drawn last, which is also where it takes taps.
 */
public class Avatar {

    EngineController engine;
    UserCG user;
    public AvatarImage image;
    public Rectangle avatarBounds;
    Button tapArea;

    public Avatar(EngineController engine, UserCG user, String imageName) {
        this.engine = engine;
        this.user = user;
        image = new AvatarImage(engine);
        image.setImageName(imageName);
        avatarBounds = new Rectangle();
        // The size is only a placeholder; checkInput sets the area to avatarBounds each time.
        tapArea = new Button(engine, 0, 0, 1, 1, true);
    }

    /**
     * Taps are tested where the avatar was drawn last, so before the first render the area is a
     * zero-sized box at the origin.
     */
    boolean checkInput() {
        tapArea.set(avatarBounds.x, avatarBounds.y, avatarBounds.width, avatarBounds.height);
        return tapArea.checkInput();
    }

    public void render(SpriteBatch batch, float delta, float x, float y, float size) {
        avatarBounds.set(x, y, size, size);
        image.renderWithAura(batch, delta, avatarBounds, user);
    }

    /**
     * Draws the avatar with the user's name under it, centred in the given text column.
     */
    void renderSideRight(SpriteBatch batch, float delta, float x, float y, float size, float textX, float textWidth) {
        render(batch, delta, x, y, size);
        BitmapFont font = engine.game.assetProvider.fontMain;
        font.getData().setScale(engine.game.assetProvider.fontScaleMedium);
        font.setColor(1, 1, 1, 1);
        // y is the avatar's bottom edge minus a small gap, so the name sits below the avatar.
        font.draw(batch, user.username, textX, y - engine.mindim * 0.02f, textWidth, Align.center, false);
    }
}
