package com.briradex.engine;

import com.badlogic.gdx.math.Rectangle;
import com.briradex.engine.ui.element.Button;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the buttons that a guide bubble points at, one per bubble type, with the offset and size
 * change of that bubble. Nothing in this program shows a bubble yet.
 */
public class BubbleGuide {

    public enum BubbleType {
        MENU_AVATAR,
        PRIVATE_MESSAGES
    }

    Map<BubbleType, Button> buttons = new HashMap<BubbleType, Button>();
    Map<BubbleType, Rectangle> adjustments = new HashMap<BubbleType, Rectangle>();

    /**
     * The index is not used, so a second button of the same type replaces the first.
     */
    public void registerButton(BubbleType type, int index, Button button) {
        buttons.put(type, button);
    }

    /**
     * Stores the bubble's offset (x, y) and its change in size (width, height) for that type.
     */
    public void adjustButton(BubbleType type, int index, float offsetX, float offsetY, float extraWidth, float extraHeight) {
        // The index is ignored here too; a later call for the same type replaces the stored
        // rectangle.
        adjustments.put(type, new Rectangle(offsetX, offsetY, extraWidth, extraHeight));
    }
}
