/*
 * Drives the home screen's right-hand slide-in menu through a Harness: taps on screen elements,
 * frame steps that let the slide finish, and recorded console output that shows which fragment the
 * menu asks the game to open. A tap on an entry is checked by its logged openFragment line and by
 * the menu becoming invisible afterwards. The tests also cover the camera shift while the menu is
 * moving, a resize while it is open, taps outside the menu, the moderator gate on the Mod entry,
 * and the extra store entry that a later app start adds.
 */
package com.briradex.engine.ui.element;

import com.briradex.engine.EngineController.FragmentStateType;
import com.briradex.engine.Harness;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RightFragmentTest {

    @After
    public void tearDown() {
        Harness.stopRecording();
    }

    /**
     * Returns the entry labels in menu order; this is used both to compare the whole list and to
     * find an entry's index by its label.
     */
    static List<String> labels(RightFragment menu) {
        List<String> labels = new ArrayList<String>();
        for (Button b : menu.menuList) {
            labels.add(b.label);
        }
        return labels;
    }

    /** Opens the menu from the home screen's menu button, taps the entry and lets the menu close. */
    static void choose(Harness h, String label) {
        RightFragment menu = h.engine.rightFragment;
        h.tap(menu.menuButton);
        h.frames(60);
        // indexOf gives -1 for a missing label, which makes get throw, so a test fails at once if
        // the entry is absent.
        h.tap(menu.menuList.get(labels(menu).indexOf(label)));
        h.frames(30);
    }

    @Test
    public void menuButtonSlidesTheMenuInAndATapHandsTheChoiceOnAndClosesIt() {
        Harness h = Harness.start();
        RightFragment menu = h.engine.rightFragment;
        assertEquals(Arrays.asList("Rooms", "Friends", "Settings", "Mod"), labels(menu));
        h.tap(menu.menuButton);
        assertTrue(menu.visible);
        // The camera is shoved while the menu wobbles in.
        assertNotEquals(270f, h.engine.mainCamera.position.x, 1f);
        h.frames(60);
        // After sixty frames the drawn x has reached the target x, so the menu is fully in.
        assertEquals(menu.targetBounds.x, menu.drawBounds.x, 0f);

        h.recordOutput();
        h.tap(menu.menuList.get(2));
        assertTrue(h.output(), h.output().contains("GameBase openFragment: SETTINGS"));
        h.frames(30);
        assertFalse(menu.visible);
        // The camera is back at x 270 once the menu has closed.
        assertEquals(270f, h.engine.mainCamera.position.x, 0f);

        // Resized while open, the menu still closes and opens again.
        h.tap(menu.menuButton);
        h.frames(60);
        h.engine.resize(960, 540);
        h.tap(menu.menuButton);
        // After the resize, the first tap closes the menu and the second opens it again.
        assertFalse(menu.visible);
        h.tap(menu.menuButton);
        assertTrue(menu.visible);
    }

    @Test
    public void roomsFriendsAndTheAvatarHandOnAndATapLeftOfTheMenuOnlyClosesIt() {
        Harness h = Harness.start();
        RightFragment menu = h.engine.rightFragment;
        h.tap(menu.menuButton);
        h.frames(60);
        // Over the home screen's rooms button, which must not get the tap.
        h.tap(h.engine.roomStage.roomsButton);
        h.frames(30);
        assertFalse(menu.visible);
        // Nothing is open afterwards, so the rooms button under the tap did not act.
        assertTrue(h.engine.fragmentManager.getOpenFragments().isEmpty());

        h.recordOutput();
        choose(h, "Friends");
        assertTrue(h.output(), h.output().contains("GameBase openFragment: FRIENDS"));
        assertFalse(menu.visible);

        h.tap(menu.menuButton);
        h.frames(60);
        h.tap(h.engine.initializer.getSelf().avatar.avatarBounds);
        h.frames(30);
        assertFalse(menu.visible);
        // A tap on the own avatar focuses the signed-in user and leaves only the profile fragment
        // open.
        assertSame(h.engine.initializer.getSelf(), h.engine.state.focusUser);
        assertEquals(Arrays.asList(h.engine.game.getFragment(FragmentStateType.PROFILE)), h.engine.fragmentManager.getOpenFragments());

        choose(h, "Rooms");
        assertFalse(menu.visible);
        assertTrue(h.engine.fragmentManager.getOpenFragments().contains(h.engine.game.getFragment(FragmentStateType.ROOM_LIST)));
    }

    @Test
    public void modOnlyForModerators() {
        Harness h = Harness.start();
        RightFragment menu = h.engine.rightFragment;
        h.recordOutput();
        h.tap(menu.menuButton);
        h.frames(60);
        h.tap(menu.menuList.get(3));
        h.frames(30);
        // At the starting moderator level the Mod tap does nothing: the menu stays open and no
        // MOD_OVERVIEW line is logged.
        assertTrue(menu.visible);
        assertFalse(h.output(), h.output().contains("MOD_OVERVIEW"));

        // Raising the level to 1 lets the same tap through to MOD_OVERVIEW.
        h.engine.userPrefs.moderatorLevel = 1;
        h.tap(menu.menuList.get(3));
        h.frames(30);
        assertFalse(menu.visible);
        assertTrue(h.output(), h.output().contains("GameBase openFragment: MOD_OVERVIEW"));
    }

    @Test
    public void adFreeFromTheThirdAppOpenHandsOnToTheStoreLink() {
        // Three starts in a row: the second, with false, still lacks Ad Free, and the third lists
        // it fourth, before Mod, which the test's name ties to the third app open.
        Harness.start();
        assertFalse(labels(Harness.start(false).engine.rightFragment).contains("Ad Free"));
        Harness h = Harness.start(false);
        assertEquals(Arrays.asList("Rooms", "Friends", "Settings", "Ad Free", "Mod"), labels(h.engine.rightFragment));
        h.recordOutput();
        choose(h, "Ad Free");
        assertTrue(h.output(), h.output().contains("Store stand-in"));
        assertFalse(h.engine.rightFragment.visible);
    }
}
