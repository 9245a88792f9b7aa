/*
 * Checks the VIP perk menu: its seven entries in order, how they look, and where a tap on each one
 * is handed on. PERKS gives the expected labels and, by index, the position of each button in
 * menuList; tapHandsOn opens the menu, taps one entry, and checks the recorded output and that the
 * menu has closed. The default account owns no perk, so every entry leads to the VIP popup. A
 * later start with the account pref switched to a VIP user shows each perk enabled and handing on
 * to its own action.
 */
package com.drarora.ui.fragments;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.briradex.engine.EngineController.FragmentStateType;
import com.briradex.engine.Harness;
import com.briradex.engine.constants.Language;
import com.briradex.engine.ui.element.Button;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LeftFragmentVipTest {

    /**
     * The order matches menuList, so indexOf gives the button to tap.
     */
    static final List<String> PERKS = Arrays.asList("Remove Ads", "Larger Avatar", "Color Text", "Color Username",
            "Color Aura", "Color PM Box", "VIP Badge");

    @After
    public void tearDown() {
        Harness.stopRecording();
    }

    static LeftFragmentVip menu(Harness h) {
        return (LeftFragmentVip) h.engine.game.getFragment(FragmentStateType.VIP_MENU);
    }

    /**
     * Opens the menu, taps the perk (or "crown") and checks that the tap is handed on as
     * expected and closes the menu.
     */
    static void tapHandsOn(Harness h, String perk, String expected) {
        LeftFragmentVip menu = menu(h);
        h.engine.game.openFragment(FragmentStateType.VIP_MENU, true);
        h.frames(40);
        // "crown" is not in PERKS, so it picks the crown button instead of indexing the list.
        Button b = perk.equals("crown") ? menu.crownButton : menu.menuList.get(PERKS.indexOf(perk));
        h.recordOutput();
        h.tap(b);
        h.frames(20);
        assertTrue(perk + ": " + h.output(), h.output().contains(expected));
        assertFalse(perk, h.engine.fragmentManager.getOpenFragments().contains(menu));
    }

    @Test
    public void vipButtonOpensTheSevenPerksAndTheGiftTapHandsOnAndClosesTheMenu() {
        Harness h = Harness.start();
        LeftFragmentVip menu = menu(h);
        // the VIP button, next to the rooms button
        h.tap(108, 922);
        h.frames(40);
        assertTrue(menu.fullyOpen);
        List<String> labels = new ArrayList<String>();
        for (Button b : menu.menuList) {
            labels.add(b.label);
        }
        assertEquals(PERKS, labels);
        // sam owns no perk.
        for (Color c : menu.colorList) {
            assertEquals(Color.WHITE, c);
        }
        List<String> texts = LeftFragmentTest.drawnTexts(h);
        assertTrue(texts.contains("disabled"));
        assertFalse(texts.contains("enabled"));

        h.recordOutput();
        h.tap(menu.giftButton);
        h.frames(20);
        assertTrue(h.output(), h.output().contains("GameBase openFragment: VIP_GIFT_FRIENDS"));
        assertFalse(h.engine.fragmentManager.getOpenFragments().contains(menu));
    }

    @Test
    public void perksNotOwnedAndTheCrownHandOnToTheVipPopup() {
        Harness h = Harness.start();
        for (String perk : PERKS) {
            // Every call reuses the same harness and reopens the menu before its tap.
            tapHandsOn(h, perk, "GameBase openFragment: VIP_POPUP");
        }
        tapHandsOn(h, "crown", "GameBase openFragment: VIP_POPUP");
    }

    @Test
    public void ownedPerksShowGreenAndOpenTheColourPickerOrTheirAlert() {
        Harness.start();
        // lena is VIP and owns every perk.
        Gdx.app.getPreferences(Harness.PREFS).putString("account", "lena");
        Harness h = Harness.start(false);
        h.engine.game.openFragment(FragmentStateType.VIP_MENU, true);
        h.frames(40);
        for (Color c : menu(h).colorList) {
            // Every entry takes enabledColor once all perks are owned.
            assertEquals(menu(h).enabledColor, c);
        }
        List<String> texts = LeftFragmentTest.drawnTexts(h);
        assertTrue(texts.contains("enabled"));
        assertFalse(texts.contains("disabled"));

        // Paired with PERKS by index: the ad, avatar and badge perks log their language strings,
        // and the four colour perks log a bracketed type name.
        String[] expected = {Language.IAP_VIP_REMOVE_ADS, Language.IAP_VIP_LARGER_AVATAR, "(VIP_CHAT)", "(VIP_USERNAME)",
                "(VIP_AURA)", "(VIP_PM_BOX)", Language.IAP_VIP_BADGE_PROFILE};
        for (int i = 0; i < PERKS.size(); i++) {
            tapHandsOn(h, PERKS.get(i), expected[i]);
        }
    }
}
