/*
 * Exercises the keyboard processor that gathers typed text, one-shot key flags and scroll amounts,
 * each emptied or reset when it is read. The first test covers the filter to printable ASCII, the
 * read-once getters, the last-scroll rule and Enter submitting the focused field. The second swaps
 * Gdx.app for a Mockito desktop with a stubbed clipboard to follow the Ctrl state. It puts the
 * headless app back afterwards.
 */
package com.briradex.engine.input;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Clipboard;
import com.briradex.engine.Harness;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

public class MyInputProcessorTest {

    @Test
    public void buffersKeepPrintableAsciiAndAreReadOnce() {
        Harness h = Harness.start();
        MyInputProcessor keys = h.engine.inputProcessor;
        // Tab, newline, é, both halves of the emoji's surrogate pair and DEL (0x7f) are all
        // dropped; only characters from space through tilde survive.
        assertEquals("a b~", MyInputProcessor.filter("a\t b\n\u00e9\uD83D\uDE00~\u007f"));
        for (char c : "hi\t\u00e9!\n".toCharArray()) {
            keys.keyTyped(c);
        }
        keys.addToBuffer(" yo\u00e9");
        // Typed characters and added strings go through the same filter into one buffer, and
        // reading it empties the buffer, so the second read returns an empty string.
        assertEquals("hi! yo", keys.getBuffer());
        assertEquals("", keys.getBuffer());

        keys.keyDown(Input.Keys.DEL);
        keys.keyDown(Input.Keys.FORWARD_DEL);
        // Each flag reads true once after its key and is cleared by that read.
        assertTrue(keys.getBackspace());
        assertFalse(keys.getBackspace());
        assertTrue(keys.getDeletion());
        assertFalse(keys.getDeletion());

        // Only the last scroll counts, scaled down.
        keys.scrolled(0, 5);
        keys.scrolled(0, -2);
        // The later -2, scaled by 0.2, gives -0.4; the earlier 5 is overwritten, not summed, and
        // the read resets the value to zero.
        assertEquals(-0.4f, keys.getLastScrolled(), 0.0001f);
        assertEquals(0f, keys.getLastScrolled(), 0f);

        // Enter submits the focused field.
        InputField field = new InputField(h.engine);
        field.giveFocus();
        // Enter is sent only after a frame has run with the field focused.
        h.frame();
        keys.keyDown(Input.Keys.ENTER);
        assertTrue(field.wasSubmitFired());
    }

    @Test
    public void ctrlOnDesktopDropsTypedCharsUntilTheBufferIsRead() {
        Harness h = Harness.start();
        MyInputProcessor keys = h.engine.inputProcessor;
        // The headless backend is no desktop: Ctrl is ignored.
        keys.keyDown(Input.Keys.CONTROL_LEFT);
        keys.keyTyped('v');
        assertEquals("v", keys.getBuffer());

        Application headless = Gdx.app;
        Application desktop = mock(Application.class);
        when(desktop.getType()).thenReturn(Application.ApplicationType.Desktop);
        Clipboard clipboard = mock(Clipboard.class);
        when(clipboard.getContents()).thenReturn("pasted\u00e9 text");
        when(desktop.getClipboard()).thenReturn(clipboard);
        // Gdx.app is a static field seen by all engine code, so the finally block restores the
        // headless app even if an assertion fails.
        Gdx.app = desktop;
        try {
            keys.keyDown(Input.Keys.CONTROL_RIGHT);
            keys.keyTyped('v');
            keys.keyTyped('c');
            // With Ctrl held on a desktop, the typed letters never reach the buffer.
            assertEquals("", keys.getBuffer());
            keys.keyDown(Input.Keys.CONTROL_LEFT);
            keys.keyTyped((char) 0);
            keys.keyTyped('x');
            // The clipboard text lands in the buffer, filtered like typed text so its é is gone,
            // while the typed 'x' does not appear.
            assertEquals("pasted text", keys.getBuffer());
            // Reading the buffer ended the Ctrl state.
            keys.keyTyped('x');
            assertEquals("x", keys.getBuffer());
        } finally {
            Gdx.app = headless;
        }
    }
}
