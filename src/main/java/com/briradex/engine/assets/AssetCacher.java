package com.briradex.engine.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.briradex.engine.EngineController;
import com.briradex.engine.SmartLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the images that users and badges name, one a frame on the render thread, and keeps each
 * texture so that an image is loaded once however many show it. The images are the files under
 * images/ that the chat server's data names.
 */
public class AssetCacher {

    EngineController engine;
    /**
     * Cacheables waiting to load; one is taken per update(), and one already waiting is not queued
     * twice.
     */
    List<Cacheable> queue = new ArrayList<Cacheable>();
    /**
     * Textures by image name, shared by every Cacheable of that name and never removed here.
     */
    Map<String, Texture> textures = new HashMap<String, Texture>();
    boolean localImageRequestScheduled;

    public AssetCacher(EngineController engine) {
        this.engine = engine;
    }

    public void load(Cacheable cacheable) {
        // A Cacheable with no image name is never queued.
        if (cacheable.getImageName() != null && !queue.contains(cacheable)) {
            queue.add(cacheable);
        }
    }

    public void update() {
        // The picker request is served at the start of a frame; its result is only logged here.
        if (localImageRequestScheduled) {
            localImageRequestScheduled = false;
            String url = engine.actionResolver.getLocalImageUrl();
            SmartLog.log("AssetCacher local image picked: " + url);
        }
        if (queue.isEmpty()) {
            return;
        }
        // Removed before loading, so a missing file is not retried every frame and its Cacheable
        // stays unloaded.
        Cacheable cacheable = queue.remove(0);
        String name = cacheable.getImageName();
        Texture texture = textures.get(name);
        if (texture == null) {
            FileHandle file = Gdx.files.internal("images/" + name);
            if (!file.exists()) {
                SmartLog.log("AssetCacher image not found: " + name);
                return;
            }
            // The texture is made on the render thread, since update() runs from render().
            texture = new Texture(file);
            textures.put(name, texture);
        }
        cacheable.texture = texture;
        cacheable.isLoaded = true;
    }

    /**
     * Asks the device's image picker for a picture to upload, on the next frame.
     */
    public void scheduleGetLocalImageUrlRequest() {
        localImageRequestScheduled = true;
    }
}
