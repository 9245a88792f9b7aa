package com.briradex.engine.ui.element;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.briradex.engine.EngineController;

/**
 * A few sparkles that twinkle around a button to draw the eye to it. Each one grows and fades in
 * and out over its life, then comes back at a new random spot.
 */
public class Glitterer {

    private static final int COUNT = 6;

    EngineController engine;
    Button button;
    // 0 means the spread follows the button's width, which owners often set after creating this.
    float spreadWidth;
    // Offsets from the button's centre as fractions of the spread and the button's height, so the
    // sparkles follow the button as it moves, resizes or wobbles.
    float[] offsetX = new float[COUNT], offsetY = new float[COUNT], age = new float[COUNT], life = new float[COUNT];

    public Glitterer(EngineController engine, Button button) {
        this.engine = engine;
        this.button = button;
        for (int i = 0; i < COUNT; i++) {
            respawn(i);
            // Negative ages stagger the first twinkles so they don't all flash together.
            age[i] = -engine.generator.nextFloat() * life[i];
        }
    }

    public void setSpreadWidth(float spreadWidth) {
        this.spreadWidth = spreadWidth;
    }

    private void respawn(int i) {
        offsetX[i] = engine.generator.nextFloat() - 0.5f;
        // Offsets reach 0.6 of the button's height above and below the centre, a little past its
        // edges.
        offsetY[i] = (engine.generator.nextFloat() - 0.5f) * 1.2f;
        age[i] = 0;
        // Each sparkle lives between 0.6 and 1.4 seconds.
        life[i] = 0.6f + engine.generator.nextFloat() * 0.8f;
    }

    void render(SpriteBatch batch, float delta, float alpha) {
        float centerX = button.drawBounds.x + button.drawBounds.width * 0.5f;
        float centerY = button.drawBounds.y + button.drawBounds.height * 0.5f;
        float spread = spreadWidth > 0 ? spreadWidth : button.drawBounds.width;
        float height = button.drawBounds.height;
        // A sparkle is at most 18% of the button's height across.
        float maxSize = height * 0.18f;
        for (int i = 0; i < COUNT; i++) {
            age[i] += delta;
            if (age[i] > life[i]) {
                // respawn sets age to 0, so on that frame the sparkle has size and alpha 0.
                respawn(i);
            }
            if (age[i] < 0) {
                // The sparkle is still waiting out its staggered start.
                continue;
            }
            // This is half a sine over the life: size and alpha rise from 0 to full at mid-life
            // and fall back, e.g. about 71% at a quarter of the life.
            float twinkle = (float) Math.sin(age[i] / life[i] * Math.PI);
            float size = maxSize * twinkle;
            batch.setColor(1f, 1f, 0.85f, twinkle * alpha);
            batch.draw(engine.game.assetProvider.circle, centerX + offsetX[i] * spread - size * 0.5f,
                    centerY + offsetY[i] * height - size * 0.5f, size, size);
        }
        // The colour is reset so later draws in the batch are not tinted.
        batch.setColor(Color.WHITE);
    }
}
