package com.drarora.ui.fragments;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.briradex.engine.EngineController.FragmentStateType;
import com.briradex.engine.Harness;
import com.briradex.engine.ui.base.SlideBase;
import com.briradex.engine.ui.slides.SlideBoardPair;
import com.briradex.engine.ui.slides.SlideDots;
import com.briradex.engine.ui.slides.SlideTitle;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.withSettings;

public class LeftFragmentTest {

    @After
    public void tearDown() {
        Harness.stopRecording();
    }

    /**
     * The texts the shared font draws in one frame, in drawing order.
     */
    static List<String> drawnTexts(Harness h) {
        final List<String> texts = new ArrayList<String>();
        BitmapFont real = h.engine.game.assetProvider.fontMain;
        // The mock wraps the real font. It records the text argument of every draw call and then
        // runs the real method, so drawing is unchanged.
        h.engine.game.assetProvider.fontMain = mock(BitmapFont.class, withSettings().spiedInstance(real).defaultAnswer(invocation -> {
            if (invocation.getMethod().getName().equals("draw") && invocation.getArgument(1) instanceof CharSequence) {
                texts.add(invocation.getArgument(1).toString());
            }
            return invocation.callRealMethod();
        }));
        h.frame();
        // The real font is put back so later frames are not recorded.
        h.engine.game.assetProvider.fontMain = real;
        return texts;
    }

    static List<Class<?>> slideTypes(LeftFragment menu) {
        List<Class<?>> types = new ArrayList<Class<?>>();
        for (SlideBase s : menu.pane.getSlides()) {
            types.add(s.getClass());
        }
        return types;
    }

    /** Turns the mouse wheel over the menu, to show the end of the list. */
    static void scrollToTheEnd(Harness h) {
        h.touchX = 100;
        h.touchY = 400;
        h.engine.inputProcessor.scrolled(0, 5);
        h.frame();
    }

    @Test
    public void roomsButtonOpensSuggestedLikedAndLastVisitedAndATapOutsideClosesIt() {
        Harness h = Harness.start();
        LeftFragment menu = (LeftFragment) h.engine.game.getFragment(FragmentStateType.ROOM_LIST);
        // the rooms button, top left of the home screen
        h.tap(37, 922);
        h.frames(40);
        assertTrue(menu.fullyOpen);
        Class<?> t = SlideTitle.class, p = SlideBoardPair.class, d = SlideDots.class;
        // sam has 10 favourites and 9 last visited groups: four rows of two and the dots each.
        assertEquals(Arrays.asList(t, p, t, p, p, p, p, d, t, p, p, p, p, d), slideTypes(menu));
        List<String> texts = drawnTexts(h);
        // Texts drawn before the menu's first title are dropped.
        texts = texts.subList(texts.indexOf("Suggested"), texts.size());
        assertEquals(Arrays.asList("Suggested", "Lobby", "Liked", "Lobby", "Music", "Gaming", "Movies", "Sports", "Travel",
                "Books", "Art", "Last Visited", "Gaming", "Lobby"), texts.subList(0, 14));

        // marco, on the room stage right of the menu: the tap closes the menu and goes no further.
        h.tap(450, 744);
        h.frames(20);
        assertFalse(menu.visible);
        assertTrue(h.engine.fragmentManager.getOpenFragments().isEmpty());
        assertNull(h.engine.state.focusUser);
    }

    @Test
    public void dotsShowAndHideTheRestOfTheirSectionAndBackClosesTheMenu() throws InterruptedException {
        Harness h = Harness.start();
        LeftFragment menu = (LeftFragment) h.engine.game.getFragment(FragmentStateType.ROOM_LIST);
        h.engine.game.openFragment(FragmentStateType.ROOM_LIST, true);
        h.frames(40);
        // The favourites' rest is Tech and Food; the last visited one's, Night Owls.
        String[] rest = {"Food", "Night Owls"};
        int dotsIndex = 0;
        // A copy is iterated, because tapping the dots adds or removes slides from the live list.
        for (SlideBase s : new ArrayList<SlideBase>(menu.pane.getSlides())) {
            if (!(s instanceof SlideDots)) {
                continue;
            }
            int count = menu.pane.getSlides().size();
            // Scrolling comes first so the dots are on screen for the tap.
            scrollToTheEnd(h);
            h.tap(s.getFullBounds());
            // Each section's hidden rest forms exactly one extra row: Tech and Food as a pair, or
            // Night Owls alone.
            assertEquals(count + 1, menu.pane.getSlides().size());
            assertTrue(drawnTexts(h).contains(rest[dotsIndex]));

            scrollToTheEnd(h);
            h.tap(s.getFullBounds());
            // The row shrinks away over a quarter second.
            Thread.sleep(300);
            h.frames(2);
            assertEquals(count, menu.pane.getSlides().size());
            assertFalse(drawnTexts(h).contains(rest[dotsIndex]));
            dotsIndex++;
        }
        // Both sections have dots, and both were opened and closed.
        assertEquals(2, dotsIndex);

        h.pressPolled(Input.Keys.ESCAPE);
        h.frames(20);
        assertTrue(h.engine.fragmentManager.getOpenFragments().isEmpty());
    }
}
