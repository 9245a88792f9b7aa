/*
 * alert() appends a message to the queue; render() takes the head as current when none is showing,
 * draws it in a box, adds the frame's delta to age and clears current once age passes
 * ALERT_SECONDS, so the next queued message starts on the following frame. The waiting message is
 * set and cleared from outside. While it is set, updateInput() calls engine.bindInput() so the
 * layers below skip their input.
 */
package com.briradex.engine;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows alerts over everything, one after another, each for a few seconds, and the waiting
 * overlay that covers the screen and takes all input until the server's answer ends it.
 */
public class AlertManager {

    static final float ALERT_SECONDS = 3f;

    EngineController engine;
    List<String> queue = new ArrayList<String>();
    String current;
    float age;
    String waitingMessage;
    GlyphLayout layout = new GlyphLayout();

    public AlertManager(EngineController engine) {
        this.engine = engine;
    }

    public void alert(String message) {
        SmartLog.log("Alert: " + message);
        queue.add(message);
    }

    public void startWaitingOverlay(String message) {
        waitingMessage = message;
    }

    public void endWaitingOverlay() {
        waitingMessage = null;
    }

    void updateInput() {
        if (waitingMessage != null) {
            engine.bindInput();
        }
    }

    void render(SpriteBatch batch, float delta) {
        // Taking the next message only when current is empty keeps one alert on screen at a time.
        if (current == null && !queue.isEmpty()) {
            current = queue.remove(0);
            age = 0;
        }
        if (current == null && waitingMessage == null) {
            return;
        }
        BitmapFont font = engine.game.assetProvider.fontMain;
        font.getData().setScale(engine.game.assetProvider.fontScaleMedium);
        batch.begin();
        if (waitingMessage != null) {
            batch.setColor(0, 0, 0, 0.6f);
            batch.draw(engine.game.assetProvider.pane, 0, 0, engine.width, engine.height);
            font.setColor(1, 1, 1, 1);
            font.draw(batch, waitingMessage, engine.width * 0.1f, engine.height * 0.55f, engine.width * 0.8f, Align.center, true);
        }
        if (current != null) {
            age += delta;
            // Fades in and out over a quarter second at each end.
            float alpha = Math.max(0f, Math.min(1f, Math.min(age, ALERT_SECONDS - age) * 4f));
            layout.setText(font, current, font.getColor(), engine.width * 0.8f, Align.center, true);
            float boxHeight = layout.height + engine.mindim * 0.08f;
            // The box's top sits at 80% of the screen height and the box grows downward with the
            // wrapped text.
            float boxY = engine.height * 0.8f - boxHeight;
            batch.setColor(0, 0, 0, 0.85f * alpha);
            batch.draw(engine.game.assetProvider.pane, engine.width * 0.05f, boxY, engine.width * 0.9f, boxHeight);
            font.setColor(1, 1, 1, alpha);
            font.draw(batch, current, engine.width * 0.1f, boxY + boxHeight - engine.mindim * 0.04f, engine.width * 0.8f, Align.center, true);
            // Cleared only after age passes 3, so the last frame draws at alpha 0: at age 3.01,
            // min(3.01, -0.01) times 4 is clamped to 0, while at age 2.9 alpha is 0.1 times 4, or
            // 0.4.
            if (age > ALERT_SECONDS) {
                current = null;
            }
        }
        // The tint is reset so the next user of the batch is not drawn dark or faded.
        batch.setColor(1, 1, 1, 1);
        batch.end();
    }
}
