package com.briradex.engine.ui.element;

import com.briradex.engine.Harness;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SmokeTest {

    @After
    public void tearDown() {
        Harness.stopRecording();
    }

    @Test
    public void signsInAndOpensTheRightMenu() {
        Harness h = Harness.start();
        assertTrue(h.engine.connectionManager.isOFFICIAL_USER());
        h.recordOutput();
        RightFragment menu = h.engine.rightFragment;
        h.tap(menu.menuButton);
        assertTrue(menu.visible);
        h.frames(60);
        Button settings = null;
        for (Button b : menu.menuList) {
            if (b.label.equals("Settings")) {
                settings = b;
            }
        }
        h.tap(settings);
        assertTrue(h.output(), h.output().contains("SETTINGS"));
        h.frames(30);
        assertFalse(menu.visible);
    }
}
