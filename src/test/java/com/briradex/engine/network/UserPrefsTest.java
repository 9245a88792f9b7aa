/*
 * Checks user preferences across simulated restarts: Harness.start() begins from fresh
 * preferences, and start(false) reuses the stored file as the next launch of the same install.
 * Tests cover which settings reach the chat server and VIP flags taken from a server answer.
 * Others cover the counter-driven prompts: upgrade requests and reminders, review reminders, and
 * Facebook and home invites. A final test covers a subscription note that only a later start can
 * see. Engine output is recorded on demand, and tearDown stops the recording after every test.
 */
package com.briradex.engine.network;

import com.badlogic.gdx.Gdx;
import com.briradex.engine.Harness;
import com.smartfoxserver.v2.entities.data.SFSObject;
import org.junit.After;
import org.junit.Test;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserPrefsTest {

    @After
    public void tearDown() {
        // Recording belongs to the harness rather than to one test, so it is stopped after each
        // test whether or not that test started it.
        Harness.stopRecording();
    }

    /**
     * A second app start on the preferences file that names the account.
     */
    static Harness signInAs(String account) {
        // The first start creates the preferences file, and the account is flushed to it before
        // the second start reads the file and signs in under that name.
        Harness.start();
        Gdx.app.getPreferences(Harness.PREFS).putString("account", account).flush();
        return Harness.start(false);
    }

    /**
     * "x" for each call that answered true, "-" otherwise.
     */
    static String marks(int calls, BooleanSupplier check) {
        // A check answering false, true, false in turn gives "-x-".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < calls; i++) {
            sb.append(check.getAsBoolean() ? 'x' : '-');
        }
        return sb.toString();
    }

    static String repeat(String s, int n) {
        // Builds n NUL chars and replaces each with s, so repeat("-", 3) is "---" and n 0 gives an
        // empty string.
        return new String(new char[n]).replace("\0", s);
    }

    @Test
    public void settingsPersistAcrossRestartsAndOnlyThePmSettingsGoToTheServer() {
        Harness h = Harness.start();
        UserPrefs prefs = h.engine.userPrefs;
        h.recordOutput();
        // As the general popup's yes does.
        prefs.toggleSetting(PrefType.PM_DISABLED);
        prefs.toggleSetting(PrefType.PM_FROM_FRIENDS_ONLY);
        prefs.setToggleableSetting(PrefType.SOUND_EFFECTS, false);
        prefs.setToggleableSetting(PrefType.AGREED_TO_PROFILE_CONTENT_TERMS, true);
        prefs.setShouldShowReviewRequest(false);
        prefs.setShouldBeAdFree(true);
        String out = h.output();
        assertTrue(out, out.contains("[chat-server] updatePreference pref=PM_DISABLED on=true"));
        assertTrue(out, out.contains("[chat-server] updatePreference pref=PM_FROM_FRIENDS_ONLY on=true"));
        assertFalse(out, out.contains("pref=SOUND_EFFECTS"));
        assertFalse(out, out.contains("pref=AGREED"));

        // The next start reads the same file, so every value written above comes back.
        UserPrefs next = Harness.start(false).engine.userPrefs;
        assertTrue(next.getTogglableSetting(PrefType.PM_DISABLED));
        assertTrue(next.getTogglableSetting(PrefType.PM_FROM_FRIENDS_ONLY));
        assertFalse(next.isSoundOn());
        assertTrue(next.getTogglableSetting(PrefType.AGREED_TO_PROFILE_CONTENT_TERMS));
        assertFalse(next.getShouldShowReviewRequest());
        assertTrue(next.getShouldBeAdFree());
        // Never stored: each type's default.
        assertTrue(next.isMusicOn());
        assertFalse(next.getHasAgreedToProfilePhotoTerms());
    }

    @Test
    public void vipPermissionsFollowTheServersAnswerAtSignIn() {
        Harness sam = Harness.start();
        // The default sign-in carries no VIP and no VIP flags.
        assertFalse(sam.engine.initializer.getSelf().isHasVip());
        assertFalse(sam.engine.userPrefs.hasVipAdFree);

        Harness lena = signInAs("lena");
        UserPrefs prefs = lena.engine.userPrefs;
        assertEquals("lena", lena.engine.initializer.getSelf().username);
        // The server's answer for lena grants VIP, all five flags and moderator level 0; for marco
        // it gives level 1 and no flags.
        assertTrue(lena.engine.initializer.getSelf().isHasVip());
        assertTrue(prefs.hasVipAdFree && prefs.hasVipColoredUsername && prefs.hasVipColoredChat
                && prefs.hasVipColoredPmBox && prefs.hasVipAvatarBorder);
        assertEquals(0, prefs.moderatorLevel);

        prefs = signInAs("marco").engine.userPrefs;
        assertEquals(1, prefs.moderatorLevel);
        assertFalse(prefs.hasVipAdFree || prefs.hasVipColoredUsername || prefs.hasVipColoredChat
                || prefs.hasVipColoredPmBox || prefs.hasVipAvatarBorder);
    }

    @Test
    public void vipPermissionsApplyOnlyTheKeysPresent() {
        Harness h = Harness.start();
        UserPrefs prefs = h.engine.userPrefs;
        SFSObject answer = new SFSObject();
        // Only four keys are sent, so the three VIP flags left out stay false.
        answer.putBool("hvp", true);
        answer.putBool("vp_perm_af", true);
        answer.putBool("vp_perm_coc", true);
        answer.putInt("vp_perm_md_lvl", 2);
        prefs.setVipPermissions(answer);
        assertTrue(h.engine.initializer.getSelf().isHasVip());
        assertTrue(prefs.hasVipAdFree && prefs.hasVipColoredChat);
        assertFalse(prefs.hasVipColoredUsername || prefs.hasVipColoredPmBox || prefs.hasVipAvatarBorder);
        assertEquals(2, prefs.moderatorLevel);

        answer = new SFSObject();
        // A false value clears a flag set by the first answer, while keys missing from this answer
        // leave their flags unchanged.
        answer.putBool("vp_perm_af", false);
        answer.putBool("vp_perm_cou", true);
        answer.putBool("vp_perm_ab", true);
        answer.putBool("vp_perm_copmb", true);
        prefs.setVipPermissions(answer);
        assertFalse(prefs.hasVipAdFree);
        assertTrue(prefs.hasVipColoredUsername && prefs.hasVipAvatarBorder && prefs.hasVipColoredPmBox);
        // Absent from the second answer: kept.
        assertTrue(h.engine.initializer.getSelf().isHasVip() && prefs.hasVipColoredChat);
        assertEquals(2, prefs.moderatorLevel);
    }

    @Test
    public void upgradeRequestsStartOnTheThirdAppOpen() {
        // appOpenCtr counts starts and the request shows from the third on; four starts leave the
        // counter at 4.
        assertFalse(Harness.start().engine.userPrefs.shouldShowUpgradeRequest());
        assertFalse(Harness.start(false).engine.userPrefs.shouldShowUpgradeRequest());
        assertTrue(Harness.start(false).engine.userPrefs.shouldShowUpgradeRequest());
        assertTrue(Harness.start(false).engine.userPrefs.shouldShowUpgradeRequest());
        assertEquals(4, Gdx.app.getPreferences(Harness.PREFS).getInteger("appOpenCtr"));
    }

    @Test
    public void reviewReminderWaitsForTheSecondStartThenComesOnEverySixthCheck() {
        UserPrefs first = Harness.start().engine.userPrefs;
        // On a fresh install the review reminder never shows, however many checks are made.
        assertEquals(repeat("-", 14), marks(14, first::checkShouldShowReviewReminder));

        UserPrefs prefs = Harness.start(false).engine.userPrefs;
        // From the second start it shows on the second check and then on every sixth after, here
        // checks 2 and 8.
        assertEquals("-x-----x", marks(8, prefs::checkShouldShowReviewReminder));
        // Turned off, the counter still cycles.
        prefs.setShouldShowReviewRequest(false);
        // The six muted checks still advance the cycle: the next show comes after six more checks,
        // as if none had been skipped.
        assertEquals("------", marks(6, prefs::checkShouldShowReviewReminder));
        prefs.setShouldShowReviewRequest(true);
        assertEquals("-----x", marks(6, prefs::checkShouldShowReviewReminder));
    }

    @Test
    public void upgradeReminderComesAfterTheStartCountThenEveryNineteenthCheck() {
        UserPrefs prefs = Harness.start().engine.userPrefs;
        // The first start shows no upgrade reminder in forty checks, and the second start is run
        // only to raise the open count.
        assertEquals(repeat("-", 40), marks(40, prefs::checkShouldShowUpgradeReminder));
        Harness.start(false);
        // Opens 3, 8, 13...: the counter starts at the full cycle, so the first check shows.
        prefs = Harness.start(false).engine.userPrefs;
        assertEquals("x" + repeat("-", 18) + "x", marks(20, prefs::checkShouldShowUpgradeReminder));
        prefs = Harness.start(false).engine.userPrefs;
        // The fourth open does not start at the full cycle: its first show is the thirteenth
        // check, and the next is nineteen checks later.
        assertEquals(repeat("-", 12) + "x" + repeat("-", 18) + "x", marks(32, prefs::checkShouldShowUpgradeReminder));

        int which = prefs.getWhichUpgradeToShow();
        // Each call flips the answer between two values, which and 1 - which.
        assertEquals(1 - which, prefs.getWhichUpgradeToShow());
        assertEquals(which, prefs.getWhichUpgradeToShow());
    }

    @Test
    public void facebookInviteFromTheThirdOpenAfterThreeSkippedCallsOncePerSession() {
        UserPrefs prefs = Harness.start().engine.userPrefs;
        // The raw text keeps a placeholder that the processed string replaces.
        assertEquals("Come and chat with me on *AppName*!", prefs.getFacebookInviteStringRaw());
        assertFalse(prefs.getFacebookInviteString().contains("*AppName*"));
        assertEquals("------", marks(6, prefs::shouldShowFacebookInvite));
        prefs = Harness.start(false).engine.userPrefs;
        assertEquals("------", marks(6, prefs::shouldShowFacebookInvite));

        prefs = Harness.start(false).engine.userPrefs;
        // From the third open the invite shows on the fourth call only, once per session; after
        // the two sessions that showed it, facebookInviteCtr is 2.
        assertEquals("---x--", marks(6, prefs::shouldShowFacebookInvite));
        prefs = Harness.start(false).engine.userPrefs;
        assertEquals("---x--", marks(6, prefs::shouldShowFacebookInvite));
        assertEquals(2, Gdx.app.getPreferences(Harness.PREFS).getInteger("facebookInviteCtr"));

        // Once friends are invited the invite neither shows nor is fetched again.
        prefs.onFriendsInvited();
        prefs = Harness.start(false).engine.userPrefs;
        // After onFriendsInvited the next start fetches no invite string.
        assertNull(prefs.getFacebookInviteString());
        assertEquals("------", marks(6, prefs::shouldShowFacebookInvite));
    }

    @Test
    public void homeInviteOnEveryThirdCall() {
        UserPrefs prefs = Harness.start().engine.userPrefs;
        // Nine calls span three full cycles of three.
        String seen = marks(9, prefs::getShouldShowHomeInviteFriends);
        // The first comes on the second or third call, by the random start.
        assertTrue(seen, seen.equals("-x--x--x-") || seen.equals("--x--x--x"));
    }

    @Test
    public void subscriptionNoteIsSeenFromTheNextStartUntilWiped() {
        UserPrefs prefs = Harness.start().engine.userPrefs;
        prefs.makeSubscriptionNote("GPA.1234", 7);
        // A note written in this session is not visible until the next start.
        assertFalse(prefs.checkHasSubscriptionNote("GPA.1234", 7));

        prefs = Harness.start(false).engine.userPrefs;
        assertTrue(prefs.checkHasSubscriptionNote("GPA.1234", 7));
        // Both the order id and the number must match the stored note.
        assertFalse(prefs.checkHasSubscriptionNote("GPA.1234", 8));
        assertFalse(prefs.checkHasSubscriptionNote("GPA.9", 7));
        prefs.wipeSubscriptionNoteIfExists();
        assertFalse(prefs.checkHasSubscriptionNote("GPA.1234", 7));
        // Wiping removes the note from storage, so a later start does not see it either.
        assertFalse(Harness.start(false).engine.userPrefs.checkHasSubscriptionNote("GPA.1234", 7));
    }
}
