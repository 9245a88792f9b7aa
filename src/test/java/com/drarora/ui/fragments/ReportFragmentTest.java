/*
 * Exercises the report popup end to end through the test harness. Each test starts an engine,
 * picks a report target and a focus user, opens the REPORT fragment and waits a fixed number of
 * frames. It then taps the fragment's controls and checks both the fragment's own flags and the
 * "[chat-server]" lines in the recorded output. The tests cover a user reported from the profile,
 * content reports for a thread, a post and a response, and blocking a user and then unblocking
 * them.
 */
package com.drarora.ui.fragments;

import com.briradex.engine.EngineController.FragmentStateType;
import com.briradex.engine.Harness;
import com.briradex.engine.orm.UserCG;
import com.briradex.engine.orm.WallPostCG;
import com.briradex.engine.orm.WallResponseCG;
import com.briradex.engine.orm.WallThreadCG;
import com.briradex.engine.ui.slides.SlideProfile;
import com.drarora.ui.fragments.ReportFragment.ReportTarget;
import org.junit.After;
import org.junit.Test;

import static com.briradex.engine.ui.slides.SlideProfileTest.roomUser;
import static com.briradex.engine.ui.slides.SlideProfileTest.tapKeepingAnswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ReportFragmentTest {

    @After
    public void tearDown() {
        // JUnit runs this after every test, including failing ones, so each h.recordOutput in the
        // tests below is matched by a stop.
        Harness.stopRecording();
    }

    /**
     * Opens the popup the way a screen does: target and focus first.
     */
    static ReportFragment open(Harness h, ReportTarget target, UserCG user) {
        h.engine.transitionManager.setReportTarget(target);
        h.engine.state.setFocusUser(user);
        h.engine.game.openFragment(FragmentStateType.REPORT, true);
        // Twelve frames is the wait these tests use after every open, tap or close before they
        // check whether the popup is open.
        h.frames(12);
        return (ReportFragment) h.engine.game.getFragment(FragmentStateType.REPORT);
    }

    @Test
    public void reportsAUserFromTheProfileOneReasonAtATime() {
        Harness h = Harness.start();
        // The user returned here has uid 2, as the expected line "reportUser uid=2" shows.
        UserCG lena = roomUser(h, 2);
        h.engine.state.setFocusUser(lena);
        h.engine.game.openProfile();
        h.frames(60);
        SlideProfile slide = h.engine.game.getProfileSlide();
        // Recording starts only after the profile is open, so the asserted lines come from the
        // taps that follow.
        h.recordOutput();
        h.tap(slide.reportButton);
        h.frames(12);
        assertTrue(h.isOpen(FragmentStateType.REPORT));
        // Opening the popup from the profile keeps the same focus user, and that user is the one
        // the report names.
        assertSame(lena, h.engine.state.focusUser);
        ReportFragment r = (ReportFragment) h.engine.game.getFragment(FragmentStateType.REPORT);

        // No reason yet: Report is hidden and takes no tap; a user has no copyright reason.
        h.tap(r.report);
        h.tap(r.checkCopyright);
        // Neither tap ticked a reason, and the Report tap sent no request.
        assertFalse(r.somethingChecked);
        assertFalse(h.output().contains("reportUser"));

        h.tap(r.checkPicture);
        h.tap(r.checkRude);
        // Ticking rude cleared picture, so at most one box is pressed at a time.
        assertTrue(r.checkRudePressed);
        assertFalse(r.checkPicturePressed);
        h.tap(r.report);
        // The rude box is sent as reason=behavior.
        assertTrue(h.output().contains("[chat-server] reportUser uid=2 reason=behavior"));
        h.frames(12);
        // After a user report the popup is still open after the wait.
        assertTrue(h.isOpen(FragmentStateType.REPORT));

        // A second tap on the ticked box leaves no reason.
        h.tap(r.checkRude);
        assertFalse(r.somethingChecked);
    }

    @Test
    public void contentReportsSendTheirReasonWordAndClose() {
        Harness h = Harness.start();
        // The ids 5, 6 and 7 are distinct, so each expected line shows which focused object its
        // report used.
        h.engine.wallManager.setFocusWallThread(new WallThreadCG(5));
        h.engine.wallManager.setFocusWallPost(new WallPostCG(6));
        h.engine.wallManager.setFocusWallResponse(new WallResponseCG(7));
        h.recordOutput();
        ReportTarget[] targets = {ReportTarget.THREAD, ReportTarget.POST, ReportTarget.RESPONSE};
        String[] lines = {"reportThread tid=5 reason=copyright", "reportPost pid=6 reason=spam", "reportResponse rid=7 reason=underage"};
        for (int i = 0; i < targets.length; i++) {
            // The popup is reopened on every pass, because the previous pass closed it.
            ReportFragment r = open(h, targets[i], roomUser(h, 3));
            // Ticks picture first: a box of the second column clears it.
            h.tap(r.checkPicture);
            h.tap(i == 0 ? r.checkCopyright : i == 1 ? r.checkSpam : r.checkUnderage);
            assertFalse(r.checkPicturePressed);
            h.tap(r.report);
            // lines[i] serves as the failure message, so a failing pass names its target.
            assertTrue(lines[i], h.output().contains("[chat-server] " + lines[i]));
            h.frames(12);
            assertFalse(h.isOpen(FragmentStateType.REPORT));
        }
    }

    @Test
    public void blockDeletesHistoryBlocksAndClosesAndUnblockReverses() {
        Harness h = Harness.start();
        // The self user has uid 1, which the getBlocked line below expects.
        UserCG self = h.engine.initializer.getSelf();
        UserCG yuki = roomUser(h, 4);
        ReportFragment r = open(h, ReportTarget.USER, yuki);
        // The label reads Block because yuki is not yet in the blocked list.
        assertEquals("Block", r.block.label);
        h.recordOutput();
        // The local list changes at once, before the server's answer.
        tapKeepingAnswer(h, r.block);
        // This is checked straight after the tap, with no frames run in between.
        assertTrue(self.blocked.contains(yuki));
        h.frames(12);
        // One block tap sends three requests: the history delete, the block, and a refetch of
        // self's blocked list. contains does not check their order.
        assertTrue(h.output().contains("[chat-server] deleteHistory uid=4"));
        assertTrue(h.output().contains("[chat-server] blockUser uid=4"));
        assertTrue(h.output().contains("[chat-server] getBlocked uid=1"));
        assertTrue(self.blocked.contains(yuki));
        // Blocking marks the user as well as adding them to the list.
        assertTrue(yuki.isBlocked);
        assertFalse(h.isOpen(FragmentStateType.REPORT));
        // The server keeps the block: its list, asked for again, still holds her.
        h.engine.netManager.getBlocked(self, false);
        // One frame is waited before the refetched list is checked.
        h.frame();
        assertTrue(self.blocked.contains(yuki));

        r = open(h, ReportTarget.USER, yuki);
        // Reopening on a blocked user shows Unblock.
        assertEquals("Unblock", r.block.label);
        h.tap(r.block);
        assertTrue(h.output().contains("[chat-server] unblockUser uid=4"));
        assertFalse(self.blocked.contains(yuki));
        assertFalse(yuki.isBlocked);
        // The label switches back without reopening the popup.
        assertEquals("Block", r.block.label);
        h.frames(12);
        // Unlike blocking, unblocking leaves the popup open.
        assertTrue(h.isOpen(FragmentStateType.REPORT));
        h.engine.netManager.getBlocked(self, false);
        h.frame();
        // The server's list, fetched again, no longer holds her.
        assertFalse(self.blocked.contains(yuki));
    }
}
