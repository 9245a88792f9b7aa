package com.briradex.engine.assets;

import com.badlogic.gdx.graphics.Texture;
import com.briradex.engine.EngineController;

/**
 * An image that AssetCacher loads by name; isLoaded and texture are set once it is loaded.
 */
public class Cacheable {

    protected EngineController engine;
    protected boolean isLoaded;
    protected Texture texture;

    protected Cacheable(EngineController engine) {
        this.engine = engine;
    }

    /**
     * The name the image is loaded by; null for none.
     */
    public String getImageName() {
        // The base class has no name, so a plain Cacheable is never queued by AssetCacher.load.
        return null;
    }

    /**
     * Does nothing until a texture is set; linear filtering in both directions smooths scaled
     * images.
     */
    protected void setFilter() {
        if (texture != null) {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }
}
