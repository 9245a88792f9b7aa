/*
 * Exercises the fragment stack through a started Harness. Fragments are opened by type through
 * engine.game or by instance through the fragment manager, frames advance them, and the assertions
 * read getOpenFragments, the tint fields and which fragments were offered input. Probe and the
 * anonymous avatar popup append themselves to the shared offered list when given input, so tests
 * clear it after a settling frame and then read the order for a single frame. Each test starts its
 * own engine; tearDown restores standard output.
 */
package com.briradex.engine;

import com.badlogic.gdx.Input;
import com.briradex.engine.EngineController.FragmentStateType;
import com.briradex.engine.ui.base.FragmentBase;
import com.drarora.ui.fragments.AvatarPopupFragment;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class FragmentManagerTest {

    // The fragments offered input in the last frame, in the order they were offered it.
    static final List<FragmentBase> offered = new ArrayList<FragmentBase>();

    /** An ordinary fragment that notes when it is offered input. */
    static class Probe extends FragmentBase {
        Probe(EngineController engine) {
            // Passes FRIENDS to the base constructor; the tests open a Probe by instance through
            // fragmentManager.openFragment, never by type.
            super(engine, FragmentStateType.FRIENDS);
        }

        @Override
        public void updateInput(float delta) {
            // Records without calling super, so a Probe does no input handling of its own.
            offered.add(this);
        }
    }

    @After
    public void tearDown() {
        Harness.stopRecording();
    }

    /**
     * Puts the second user of the current room in focus, so the PROFILE fragment has a user to
     * show.
     */
    static Harness startWithLenaFocused() {
        Harness h = Harness.start();
        // As a tap on lena on the room stage leaves it, for the profile.
        h.engine.state.setFocusUser(h.engine.roomManager.getCurrentRoom().users.get(1));
        return h;
    }

    static FragmentBase frag(Harness h, FragmentStateType type) {
        return h.engine.game.getFragment(type);
    }

    @Test
    public void homeOpensFragmentsOnTheStackAndBackClosesTheTopOne() {
        Harness h = Harness.start();
        FragmentManager fm = h.engine.fragmentManager;
        // yuki, the first user of the room stage's second row
        h.tap(90, 564);
        assertEquals("yuki", h.engine.state.focusUser.username);
        // the rooms button, top left of the home screen
        h.tap(37, 922);
        h.frames(40);
        // The list runs bottom first: the profile opened by the first tap lies under the rooms
        // menu.
        assertEquals(Arrays.asList(frag(h, FragmentStateType.PROFILE), frag(h, FragmentStateType.ROOM_LIST)), fm.getOpenFragments());
        assertTrue(fm.shouldBeTinted);
        // The tint is full while the rooms menu is on top, and is expected back near 0 within 20
        // frames of Esc.
        assertEquals(1f, fm.tintAlpha, 0f);

        h.pressPolled(Input.Keys.ESCAPE);
        h.frames(20);
        assertEquals(Arrays.asList(frag(h, FragmentStateType.PROFILE)), fm.getOpenFragments());
        // The profile stays open and is not closing, so back takes only the top fragment.
        assertFalse(frag(h, FragmentStateType.PROFILE).closing);
        assertEquals(0f, fm.tintAlpha, 0.01f);
    }

    @Test
    public void ordinaryFragmentsGoToTheBottomAndPopupsAndLeftMenusOnTop() {
        Harness h = startWithLenaFocused();
        Probe probe = new Probe(h.engine);
        for (FragmentStateType t : new FragmentStateType[]{FragmentStateType.PROFILE, FragmentStateType.ROOM_LIST,
                FragmentStateType.VIP_MENU, FragmentStateType.PROFILE_CONTENT_AGREEMENT}) {
            // Each open gets a frame of its own before the next one.
            h.engine.game.openFragment(t, true);
            h.frame();
        }
        // probe is opened after the others, yet the expected list puts it first, at the bottom.
        h.engine.fragmentManager.openFragment(probe);
        // Opening an open fragment again only reopens it.
        h.engine.game.openFragment(FragmentStateType.ROOM_LIST, true);
        h.frame();
        // Reopening ROOM_LIST keeps its place and adds no second entry.
        assertEquals(Arrays.asList(probe, frag(h, FragmentStateType.PROFILE), frag(h, FragmentStateType.ROOM_LIST),
                frag(h, FragmentStateType.VIP_MENU), frag(h, FragmentStateType.PROFILE_CONTENT_AGREEMENT)),
                h.engine.fragmentManager.getOpenFragments());

        // Removed and reopened before the next frame, it stays open.
        h.engine.fragmentManager.removeFragment(probe);
        h.engine.fragmentManager.openFragment(probe);
        h.frame();
        assertTrue(h.engine.fragmentManager.getOpenFragments().contains(probe));
    }

    @Test
    public void inputGoesTopDownAndStopsAtTheFirstPopupOrLeftMenu() {
        Harness h = Harness.start();
        FragmentManager fm = h.engine.fragmentManager;
        Probe probe = new Probe(h.engine);
        // Overridden so the popup records that it was offered input instead of acting on it.
        AvatarPopupFragment avatarPopup = new AvatarPopupFragment(h.engine, FragmentStateType.GENERAL) {
            @Override
            public void updateInput(float delta) {
                offered.add(this);
            }
        };
        fm.openFragment(probe);
        fm.openFragment(avatarPopup);
        // The first frame settles the opens; offered is cleared after it, so only the second
        // frame's order is checked.
        h.frame();
        offered.clear();
        h.frame();
        // The avatar popup lets input through and casts no shade.
        assertEquals(Arrays.<FragmentBase>asList(avatarPopup, probe), offered);
        assertFalse(fm.shouldBeTinted);

        h.engine.game.openFragment(FragmentStateType.ROOM_LIST, true);
        h.frame();
        offered.clear();
        h.frames(2);
        // With ROOM_LIST on top, neither recording fragment is offered input in two frames.
        assertEquals(new ArrayList<FragmentBase>(), offered);
    }

    @Test
    public void resizeRelaysOpenFragmentsButNotClosingOnes() {
        Harness h = startWithLenaFocused();
        FragmentBase profile = frag(h, FragmentStateType.PROFILE);
        FragmentBase agreement = frag(h, FragmentStateType.PROFILE_CONTENT_AGREEMENT);
        h.engine.game.openFragment(FragmentStateType.PROFILE, true);
        h.engine.game.openFragment(FragmentStateType.PROFILE_CONTENT_AGREEMENT, true);
        h.frames(20);
        // Closed before the resize, so it is still in the stack, but closing, when the resize
        // runs.
        agreement.close();
        // A landscape 960x540 size; the open profile must take the new width of 960.
        h.engine.resize(960, 540);
        assertEquals(960f, profile.getCurrentBounds().width, 0f);
        assertTrue(agreement.closing);
        h.frames(20);
        assertEquals(Arrays.asList(profile), h.engine.fragmentManager.getOpenFragments());
    }

    @Test
    public void signOutRemovesThemAllAndBackIsNoLongerTaken() {
        Harness h = startWithLenaFocused();
        FragmentManager fm = h.engine.fragmentManager;
        h.engine.game.openFragment(FragmentStateType.PROFILE, true);
        h.engine.game.openFragment(FragmentStateType.ROOM_LIST, true);
        h.frames(40);
        // signOut(false) followed by a single frame must leave the stack empty.
        h.engine.connectionManager.signOut(false);
        h.frame();
        assertTrue(fm.getOpenFragments().isEmpty());

        FragmentBase agreement = frag(h, FragmentStateType.PROFILE_CONTENT_AGREEMENT);
        // After sign-out the agreement popup can still be opened, but Esc no longer closes it.
        h.engine.game.openFragment(FragmentStateType.PROFILE_CONTENT_AGREEMENT, true);
        h.frames(10);
        h.pressPolled(Input.Keys.ESCAPE);
        assertFalse(agreement.closing);
        // It is at the bottom of the stack because sign-out emptied the stack before it opened.
        assertSame(agreement, fm.getOpenFragments().get(0));
    }
}
