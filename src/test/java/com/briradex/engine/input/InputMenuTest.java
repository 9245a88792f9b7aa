/*
 * Checks the emoji pager of a field's input menu by driving taps through the field's own input
 * update, with no real touch device. Each tap puts the touch at a button's centre and runs one
 * pressed frame and one released frame, so the button sees a full press cycle. The test opens the
 * menu in portrait, where the emoji are split into pages of twenty, and pages past both ends. It
 * then inserts one emoji, resizes to landscape and reopens the menu to find a single page.
 */
package com.briradex.engine.input;

import com.briradex.engine.Harness;
import com.briradex.engine.ui.element.Button;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InputMenuTest {

    /**
     * Both are set by the test before tap or assertPage is called.
     */
    Harness h;
    InputField field;

    /**
     * Presses and releases on the button, as the field's owner runs the field's input each frame.
     */
    void tap(Button b) {
        // Aims at the centre of the button's bounds, so the touch lands inside whatever the
        // button's size; bounds at x 100 with width 40 give touchX 120.
        h.touchX = b.bounds.x + b.bounds.width / 2;
        h.touchY = b.bounds.y + b.bounds.height / 2;
        h.touched = h.justTouched = true;
        // The first update sees a fresh touch through justTouched, and the second, with both flags
        // cleared, sees the finger lifted; 1/60 is one frame's time at sixty frames a second.
        field.updateInput(1 / 60f, false);
        h.touched = h.justTouched = false;
        field.updateInput(1 / 60f, false);
    }

    static String emoji(int index) {
        // Emoji are numbered from U+1F600, so index 3 gives U+1F603; toChars returns a surrogate
        // pair, which makes each label two chars long.
        return new String(Character.toChars(0x1F600 + index));
    }

    /**
     * Checks the page number, the button count, and that the first and last labels bound a
     * consecutive run; page 2 with twenty buttons holds emoji 40 to 59. A count of 0 skips the
     * label checks.
     */
    void assertPage(int page, int firstEmoji, int count) {
        InputMenu menu = field.inputMenu;
        assertEquals(page, menu.emojiPage);
        assertEquals(count, menu.emojiButtons.size());
        if (count > 0) {
            assertEquals(emoji(firstEmoji), menu.emojiButtons.get(0).label);
            assertEquals(emoji(firstEmoji + count - 1), menu.emojiButtons.get(count - 1).label);
        }
    }

    @Test
    public void portraitEmojiPagesOfTwentyStartOnPageOne() {
        h = Harness.start();
        field = new InputField(h.engine);
        field.set(20, 300, 500, 60);
        field.setHasMenu(true);
        field.giveFocus();
        InputMenu menu = field.inputMenu;
        assertPage(1, 20, 20);

        tap(menu.emojiMenu);
        assertTrue(menu.emojiMenuOpen);
        assertPage(1, 20, 20);
        tap(menu.emojiRightButton);
        assertPage(2, 40, 20);
        // The last page draws no right arrow, and its place takes no tap.
        tap(menu.emojiRightButton);
        assertPage(2, 40, 20);

        // Two left taps go from page two to page zero; the third leaves it there, so paging stops
        // at both ends.
        tap(menu.emojiLeftButton);
        tap(menu.emojiLeftButton);
        assertPage(0, 0, 20);
        tap(menu.emojiLeftButton);
        assertPage(0, 0, 20);
        // Paging and opening the menu put no text into the field.
        assertEquals("", field.getContent());

        // The fourth button on page zero carries emoji 3, and tapping it writes that emoji into
        // the field.
        tap(menu.emojiButtons.get(3));
        assertEquals(emoji(3), field.getContent());

        // Landscape shows all sixty on one page, with no arrows to take taps.
        h.engine.resize(960, 540);
        // The menu was open, so two toggle taps close it and open it again under the new screen
        // size.
        tap(menu.emojiMenu);
        tap(menu.emojiMenu);
        assertPage(0, 0, 60);
        tap(menu.emojiRightButton);
        assertPage(0, 0, 60);
    }
}
