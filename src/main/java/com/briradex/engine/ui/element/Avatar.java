package com.briradex.engine.ui.element;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.briradex.engine.EngineController;
import com.briradex.engine.orm.UserCG;

// SKELETON: to be filled in.
public class Avatar {

    EngineController engine;
    UserCG user;
    public AvatarImage image;
    public Rectangle avatarBounds = new Rectangle();

    public Avatar(EngineController engine, UserCG user, String imageName) {
        this.engine = engine;
        this.user = user;
        image = new AvatarImage(engine);
        image.setImageName(imageName);
    }

    boolean checkInput() { return false; }
    public void render(SpriteBatch batch, float delta, float x, float y, float size) { }
    void renderSideRight(SpriteBatch batch, float delta, float x, float y, float size, float textX, float textWidth) { }
}
