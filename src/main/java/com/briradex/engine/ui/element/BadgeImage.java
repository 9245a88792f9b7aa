/*
 * Holds a VIP badge texture by name for the Cacheable base; render draws it at the given alpha
 * only once isLoaded is set, and getWidthOverHeight lets callers size it to the image's shape.
 */
package com.briradex.engine.ui.element;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.briradex.engine.EngineController;
import com.briradex.engine.assets.Cacheable;

/**
 * A VIP badge image, loaded by name through the AssetCacher; nothing is drawn until it is loaded.
 */
public class BadgeImage extends Cacheable {

    String imageName;

    public BadgeImage(EngineController engine, String imageName) {
        super(engine);
        this.imageName = imageName;
    }

    @Override
    public String getImageName() {
        return imageName;
    }

    /**
     * Falls back to 1, a square, while no texture is set; a 200 by 100 texture gives 2.
     */
    public float getWidthOverHeight() {
        if (texture == null) {
            return 1f;
        }
        return texture.getWidth() / (float) texture.getHeight();
    }

    public void render(SpriteBatch batch, float delta, float x, float y, float width, float height, float alpha) {
        if (isLoaded) {
            setFilter();
            batch.setColor(1, 1, 1, alpha);
            batch.draw(texture, x, y, width, height);
            // Resets the tint so later draws in the batch are not faded.
            batch.setColor(1, 1, 1, 1);
        }
    }
}
