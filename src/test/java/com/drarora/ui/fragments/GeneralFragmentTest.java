/*
 * Tests the general confirmation fragment, a single fragment whose buttons act on the
 * GeneralFragmentStateType set on the fragment manager. The open helper sets the type and a
 * message, opens GENERAL and waits twelve frames. Each test then taps yep, naw, bigYes,
 * checkButton or upgradeNow and reads the logged server calls, alerts, prefs and open fragments.
 * The cases cover the upload upgrade prompt, the upload terms checkbox, each yes action from
 * unblocking to signing out, and deleting message history while the waiting overlay shows.
 */
package com.drarora.ui.fragments;

import com.briradex.engine.EngineController.FragmentStateType;
import com.briradex.engine.EngineController.GeneralFragmentStateType;
import com.briradex.engine.Harness;
import com.briradex.engine.network.PrefType;
import com.briradex.engine.orm.PrivateMessageThreadCG;
import com.briradex.engine.orm.UserCG;
import com.briradex.engine.ui.slides.SlideProfile;
import org.junit.After;
import org.junit.Test;

import static com.briradex.engine.ui.slides.SlideProfileTest.get;
import static com.briradex.engine.ui.slides.SlideProfileTest.tapKeepingAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GeneralFragmentTest {

    @After
    public void tearDown() {
        Harness.stopRecording();
    }

    static GeneralFragment open(Harness h, GeneralFragmentStateType type) {
        // Only the manager's type and message change between opens; the fragment returned is the
        // one getFragment holds for GENERAL.
        h.engine.fragmentManager.setGeneralFragmentType(type);
        h.engine.fragmentManager.setGeneralFragmentMessage("Are you sure?");
        h.engine.game.openFragment(FragmentStateType.GENERAL, true);
        h.frames(12);
        return (GeneralFragment) h.engine.game.getFragment(FragmentStateType.GENERAL);
    }

    /**
     * The waiting overlay is package-private in com.briradex.engine.
     */
    static Object waitingMessage(Harness h) throws Exception {
        // The overlay's text is returned while it shows, and null once it is gone.
        return get(h.engine.alertManager, "waitingMessage");
    }

    @Test
    public void profileUploadOffersTheUpgradeAndHandsTheStateToTheStore() {
        Harness h = Harness.start();
        h.engine.state.setFocusUser(h.engine.initializer.getSelf());
        h.engine.game.openProfile();
        h.frames(60);
        SlideProfile slide = h.engine.game.getProfileSlide();
        // The lower half of the camera button, clear of the avatar above it.
        h.tap(slide.uploadImage.bounds.x + slide.uploadImage.bounds.width / 2, slide.uploadImage.bounds.y + 2);
        h.frames(12);
        assertTrue(h.isOpen(FragmentStateType.GENERAL));
        assertEquals(GeneralFragmentStateType.DOWNLOAD_MAIN_APP_FOR_PIC_UPLOAD, h.engine.fragmentManager.getGeneralFragmentStateType());
        assertEquals("Upgrade your chat in order to upload a profile picture.", h.engine.fragmentManager.getGeneralFragmentMessage());
        GeneralFragment g = (GeneralFragment) h.engine.game.getFragment(FragmentStateType.GENERAL);
        h.recordOutput();
        // Yes and no are not offered in the upgrade states.
        h.tap(g.naw);
        h.tap(g.upgradeNow);
        // The logged line names the state that asked for the download link.
        assertTrue(h.output().contains("download link from DOWNLOAD_MAIN_APP_FOR_PIC_UPLOAD not opened"));
        assertTrue(h.isOpen(FragmentStateType.GENERAL));
    }

    @Test
    public void uploadDisclaimerContinuesOnlyOnceTheBoxIsTicked() {
        Harness h = Harness.start();
        GeneralFragment g = open(h, GeneralFragmentStateType.UPLOAD_PIC_DISCLAIMER);
        h.recordOutput();
        h.tap(g.naw);
        // With the box unticked, bigYes only raises the alert and the fragment stays open.
        h.tap(g.bigYes);
        h.frames(12);
        assertTrue(h.output().contains("Alert: You must agree to upload terms first!"));
        assertTrue(h.isOpen(FragmentStateType.GENERAL));

        h.tap(g.checkButton);
        // Ticking the box saves the agreement to prefs at once, before Continue is pressed.
        assertTrue(h.engine.userPrefs.getTogglableSetting(PrefType.AGREED_TO_PROFILE_PIC_TERMS));
        h.tap(g.bigYes);
        h.frames(12);
        assertFalse(h.isOpen(FragmentStateType.GENERAL));
        // Continue then closes the fragment and goes on to pick a local image.
        assertTrue(h.output().contains("AssetCacher local image picked"));

        // Reopened after agreeing, the box shows the saved agreement and Continue goes on at once.
        h.tap(open(h, GeneralFragmentStateType.UPLOAD_PIC_DISCLAIMER).bigYes);
        h.frames(12);
        assertFalse(h.isOpen(FragmentStateType.GENERAL));
        assertTrue(h.engine.userPrefs.getTogglableSetting(PrefType.AGREED_TO_PROFILE_PIC_TERMS));
    }

    @Test
    public void yesUnblocksSetsThePmPrefsAndSignsOut() {
        Harness h = Harness.start();
        UserCG self = h.engine.initializer.getSelf();
        UserCG ines = self.blocked.get(0);
        h.engine.state.setFocusUser(ines);
        h.recordOutput();
        GeneralFragment g = open(h, GeneralFragmentStateType.UNBLOCK_ARE_YOU_SURE);
        h.tap(g.yep);
        // The unblock takes effect on the tap itself: the server call and both local flags change
        // before any frame runs.
        assertTrue(h.output().contains("[chat-server] unblockUser uid=8"));
        assertFalse(self.blocked.contains(ines));
        assertFalse(ines.isBlocked);
        h.frames(12);
        assertFalse(h.isOpen(FragmentStateType.GENERAL));

        h.tap(open(h, GeneralFragmentStateType.DISABLE_PMS_ARE_YOU_SURE).yep);
        assertTrue(h.engine.userPrefs.getTogglableSetting(PrefType.PM_DISABLED));
        assertTrue(h.output().contains("[chat-server] updatePreference pref=PM_DISABLED on=true"));
        assertTrue(h.output().contains("Alert: Private messaging has been disabled."));
        h.tap(open(h, GeneralFragmentStateType.PMS_FROM_FRIENDS_ONLY_ARE_YOU_SURE).yep);
        assertTrue(h.engine.userPrefs.getTogglableSetting(PrefType.PM_FROM_FRIENDS_ONLY));
        assertTrue(h.output().contains("[chat-server] updatePreference pref=PM_FROM_FRIENDS_ONLY on=true"));
        // Each type is paired by index with the line its yes tap must log; the IAP download logs
        // null as its source, and the rest act on the focus user, uid 8.
        GeneralFragmentStateType[] types = {GeneralFragmentStateType.DOWNLOAD_MAIN_APP_FOR_IAPS, GeneralFragmentStateType.UNMUTE_ARE_YOU_SURE,
                GeneralFragmentStateType.RESTORE_UPLOAD_ARE_YOU_SURE, GeneralFragmentStateType.UNHIDE_CONTENT_ARE_YOU_SURE};
        String[] lines = {"download link from null not opened", "[chat-server] unmuteUser uid=8",
                "[chat-server] modSuspendUpload uid=8 suspend=false", "[chat-server] modUnhideContent uid=8"};
        for (int i = 0; i < types.length; i++) {
            h.tap(open(h, types[i]).yep);
            assertTrue(lines[i], h.output().contains(lines[i]));
        }

        // The profile is opened first, so the check below shows that signing out clears every open
        // fragment, not only GENERAL.
        h.engine.game.openProfile();
        h.tap(open(h, GeneralFragmentStateType.SIGN_OUT).yep);
        h.frames(12);
        assertTrue(h.output().contains("[chat-server] signOut"));
        assertFalse(h.engine.connectionManager.isOFFICIAL_USER());
        assertTrue(h.engine.fragmentManager.getOpenFragments().isEmpty());
    }

    @Test
    public void deleteCorrespondenceWaitsForTheServerAndNoOrDismissJustClose() throws Exception {
        Harness h = Harness.start();
        UserCG yuki = h.engine.initializer.getSelf().friends.get(0);
        h.engine.privateMessageManager.setFocusPrivateMessageThread(new PrivateMessageThreadCG(yuki));
        h.recordOutput();
        GeneralFragment g = open(h, GeneralFragmentStateType.DELETE_CORRESPONDENCE);
        // naw closes the fragment without any history call.
        h.tap(g.naw);
        h.frames(12);
        assertFalse(h.isOpen(FragmentStateType.GENERAL));
        assertFalse(h.output().contains("History"));
        h.tap(open(h, GeneralFragmentStateType.GENERAL_TEXT).bigYes);
        h.frames(12);
        assertFalse(h.isOpen(FragmentStateType.GENERAL));

        open(h, GeneralFragmentStateType.DELETE_CORRESPONDENCE);
        // g is the same fragment instance as before, now reopened; the held-back answer leaves the
        // overlay up for one check, and the next frame clears it.
        tapKeepingAnswer(h, g.yep);
        assertTrue(h.output().contains("[chat-server] deleteHistory uid=4"));
        assertEquals("Deleting message history...", waitingMessage(h));
        h.frame();
        assertNull(waitingMessage(h));

        open(h, GeneralFragmentStateType.DELETE_CORRESPONDENCE);
        // bigYes deletes every history instead of only the focused thread's.
        tapKeepingAnswer(h, g.bigYes);
        assertTrue(h.output().contains("[chat-server] deleteAllHistory"));
        assertNotNull(waitingMessage(h));
        h.frame();
        assertNull(waitingMessage(h));
    }
}
