/*
 * Checks the colour source that reads colour lists from the internal data/colors files and hands
 * them out by index, in order or at random. The file() helper parses the same files, one hex
 * colour per line, so expected values come straight from the data. Tests cover the out-of-range
 * index rule, the optional reversal of the background list and seeded repeats of random picks.
 * They also cover the orange fallback for an instance that was never initialised or whose lists
 * are empty.
 */
package com.briradex.engine.specialization;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.briradex.engine.Harness;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SpecializerTest {

    /**
     * The fallback colour expected whenever the specializer has nothing to pick from.
     */
    static final Color ORANGE = new Color(0.8f, 0.3f, 0f, 1f);

    static List<Color> file(String name) {
        List<Color> colors = new ArrayList<Color>();
        // Each line is parsed with Color.valueOf; String.split drops trailing empty strings, so a
        // final newline adds no entry.
        for (String line : Gdx.files.internal("data/colors/" + name).readString().split("\n")) {
            colors.add(Color.valueOf(line));
        }
        return colors;
    }

    @Test
    public void coloursAreReadFromTheColourFilesAndPickedByIndex() {
        Harness h = Harness.start();
        Specializer s = h.engine.specializer;
        List<Color> special = file("00-Colors-01.txt");
        assertEquals(6, special.size());
        for (int i = 0; i < special.size(); i++) {
            assertEquals(special.get(i), s.getSpecializedColor(i));
        }
        // Past the end: the first.
        assertEquals(special.get(0), s.getSpecializedColor(special.size()));
        assertEquals(Color.valueOf("08c9ec"), h.engine.game.getSelfBorderColor());

        // The background list is read in file order or, on a coin flip at start, reversed.
        List<Color> bg = file("bgColors.txt");
        assertEquals(bg.size(), s.getColorListSize());
        List<Color> ordered = new ArrayList<Color>();
        for (int i = 0; i < bg.size(); i++) {
            ordered.add(s.getOrderedColor(i));
        }
        // If the order does not match the file, the expected list is reversed and must then match,
        // so either of the two orders passes.
        if (!ordered.equals(bg)) {
            Collections.reverse(bg);
        }
        assertEquals(bg, ordered);
        // Past the end yields the first colour, not a wraparound: index size + 5 does not give
        // colour 5.
        assertEquals(ordered.get(0), s.getOrderedColor(bg.size() + 5));
    }

    @Test
    public void randomPicksRepeatPerStateSeed() {
        Specializer s = Harness.start().engine.specializer;
        // Seeding from the same state restarts the same sequence, so the second run of twenty
        // picks matches the first one by one.
        s.setColorsBasedOnStateSeed();
        List<Color> picks = new ArrayList<Color>();
        for (int i = 0; i < 20; i++) {
            picks.add(s.getRandomColor());
        }
        assertTrue(s.colors.containsAll(picks));
        // More than two distinct colours among twenty rules out a constant pick.
        assertTrue(new HashSet<Color>(picks).size() > 2);

        s.setColorsBasedOnStateSeed();
        for (int i = 0; i < 20; i++) {
            assertEquals(picks.get(i), s.getRandomColor());
        }
    }

    @Test
    public void orangeBeforeInitAndForEmptyLists() {
        Harness h = Harness.start();
        // A fresh instance that has not been initialised with any lists.
        Specializer s = new Specializer(h.engine);
        assertEquals(ORANGE, s.getRandomColor());
        assertEquals(ORANGE, s.getSpecializedColor(0));
        assertEquals(ORANGE, s.getOrderedColor(0));

        // Empty lists rather than the initial state, to reach the fallback through the empty-list
        // case.
        s.colors = new ArrayList<Color>();
        s.specializedColors = new ArrayList<Color>();
        // A missing file is only logged and leaves the list empty.
        s.readSpecializedColorFile("no-such-colors");
        assertEquals(ORANGE, s.getRandomColor());
        assertEquals(ORANGE, s.getSpecializedColor(0));
        assertEquals(ORANGE, s.getOrderedColor(0));
    }
}
