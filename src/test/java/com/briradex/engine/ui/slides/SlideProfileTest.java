/*
 * Exercises the profile slide for the signed-in user and for another room user in the headless
 * Harness. Helpers open a profile by setting the focus user and stepping sixty frames, look up a
 * room user by id, read non-public fields by reflection, and tap a button while holding back the
 * server's answer for one frame. The own-profile test runs the about-text editor end to end: terms
 * agreement, clearing, typing, deleting, pasting from a mocked clipboard, picking an emoji and
 * posting. The other tests check the avatar upgrade prompt by app-open count and the friend, like
 * and message buttons on another user's profile.
 */
package com.briradex.engine.ui.slides;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Clipboard;
import com.briradex.engine.EngineController.FragmentStateType;
import com.briradex.engine.EngineController.GeneralFragmentStateType;
import com.briradex.engine.Harness;
import com.briradex.engine.network.PrefType;
import com.briradex.engine.orm.UserCG;
import com.briradex.engine.ui.element.Button;
import com.briradex.engine.ui.element.Pane;
import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

public class SlideProfileTest {

    /**
     * Holds the real Gdx.app while a spy replaces it, so tearDown can put it back; it is null when
     * no test swapped it.
     */
    Application app;

    @After
    public void tearDown() {
        if (app != null) {
            // Gdx.app is static, so without this restore the spy would stay in place for later
            // tests.
            Gdx.app = app;
        }
        Harness.stopRecording();
    }

    /**
     * Reads a field that is package-private in another package (InputMenu's buttons, Label's emoji).
     */
    public static Object get(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass makes this throw NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static SlideProfile openProfile(Harness h, UserCG user) {
        h.engine.state.setFocusUser(user);
        h.engine.game.openProfile();
        h.frames(60);
        // Returns the slide the game now holds, which later taps and assertions act on.
        return h.engine.game.getProfileSlide();
    }

    public static UserCG roomUser(Harness h, int id) {
        for (UserCG u : h.engine.roomManager.getCurrentRoom().users) {
            if (u.id == id) {
                return u;
            }
        }
        // Throwing instead of returning null makes a missing fixture user fail with its id.
        throw new AssertionError("no user " + id);
    }

    /**
     * A tap whose server answer is left waiting: the frame after the release runs no posted work.
     */
    public static void tapKeepingAnswer(Harness h, Button b) {
        // The touch lands on the centre of the button's bounds.
        h.touchX = b.bounds.x + b.bounds.width / 2;
        h.touchY = b.bounds.y + b.bounds.height / 2;
        h.touched = h.justTouched = true;
        // One harness frame handles the press; the release is then rendered through engine.render
        // directly instead of another h.frame.
        h.frame();
        h.touched = h.justTouched = false;
        h.engine.render();
    }

    @Test
    public void editsOwnAboutWithKeysPasteAndEmojiAndPostsIt() throws Exception {
        Harness h = Harness.start();
        UserCG self = h.engine.initializer.getSelf();
        SlideProfile slide = openProfile(h, self);
        h.recordOutput();

        // The terms come first; agreeing opens the field with the old text.
        h.tap(slide.editAbout);
        // Twelve frames let the agreement fragment open.
        h.frames(12);
        assertTrue(h.isOpen(FragmentStateType.PROFILE_CONTENT_AGREEMENT));
        assertFalse(slide.textField.isHasFocus());
        h.tap((Button) get(h.engine.game.getFragment(FragmentStateType.PROFILE_CONTENT_AGREEMENT), "agree"));
        assertTrue(h.engine.userPrefs.getTogglableSetting(PrefType.AGREED_TO_PROFILE_CONTENT_TERMS));
        assertTrue(slide.textField.isHasFocus());
        assertEquals(self.about, slide.textField.getContent());
        // The menu's buttons glide to their place over the raised field.
        h.frames(30);

        // Trash clears the old text, so the typed text replaces it.
        h.tap((Button) get(get(slide.textField, "inputMenu"), "trash"));
        h.type("hey");
        // DEL removes the last typed character, so "hey" becomes "he".
        h.press(Input.Keys.DEL);
        // The headless backend has no clipboard; one stands in for the desktop's.
        Clipboard clipboard = mock(Clipboard.class);
        when(clipboard.getContents()).thenReturn("llo ");
        app = Gdx.app;
        // The spy passes every call on to the real app except getClipboard, which returns the
        // mock.
        Gdx.app = spy(app);
        doReturn(clipboard).when(Gdx.app).getClipboard();
        // A tap on the field offers Paste; a tap on Paste appends the clipboard.
        h.tap(h.engine.width / 2, slide.textField.getY() + slide.textField.getHeight() / 2);
        h.tap((Rectangle) get(slide.textField, "pasteBounds"));
        Object menu = get(slide.textField, "inputMenu");
        h.tap((Button) get(menu, "emojiMenu"));
        Button emoji = ((List<Button>) get(menu, "emojiButtons")).get(0);
        h.tap(emoji);
        // "he", then the pasted "llo ", then the first emoji's label, make up the expected
        // content.
        String about = "hello " + emoji.label;
        assertEquals(about, slide.textField.getContent());

        // "posting..." shows, over the still open field, until the server's answer is applied.
        h.engine.inputProcessor.keyDown(Input.Keys.ENTER);
        h.engine.render();
        assertTrue(h.output().contains("[chat-server] setAbout about=hello "));
        assertTrue(slide.addingPost);
        assertTrue(slide.enteringMessage);
        assertFalse(about.equals(self.about));
        // Five frames are enough to apply the answer: posting ends, the field loses focus, and
        // both the user and the label hold the new text.
        h.frames(5);
        assertFalse(slide.addingPost);
        assertFalse(slide.textField.isHasFocus());
        assertEquals(about, self.about);
        assertEquals(about, get(slide.aboutLabel, "content"));
        // The emoji in the posted text gets a draw entry on the about label.
        assertFalse(((List<?>) get(slide.aboutLabel, "emojiDrawList")).isEmpty());

        // Agreed once, the edit button opens the field at once.
        h.tap(slide.editAbout);
        h.frames(12);
        assertFalse(h.isOpen(FragmentStateType.PROFILE_CONTENT_AGREEMENT));
        assertTrue(slide.textField.isHasFocus());
        // While editing, the rest of the slide ignores taps.
        h.tap(slide.avatarBounds);
        h.frames(12);
        // Neither the upgrade alert nor the GENERAL fragment appears, so the avatar tap was
        // ignored.
        assertFalse(h.output().contains("Oops"));
        assertFalse(h.isOpen(FragmentStateType.GENERAL));
    }

    @Test
    public void avatarAsksForTheUpgradeFromTheThirdOpen() {
        Harness h = Harness.start();
        SlideProfile slide = openProfile(h, h.engine.initializer.getSelf());
        h.recordOutput();
        h.tap(slide.avatarBounds);
        h.frames(12);
        assertTrue(h.output().contains("Alert: Oops, your account is still under review"));
        assertFalse(h.isOpen(FragmentStateType.GENERAL));

        // Two further starts make this the third app open, from which the avatar tap opens the
        // picture upload prompt instead of the alert.
        Harness.start(false);
        h = Harness.start(false);
        slide = openProfile(h, h.engine.initializer.getSelf());
        h.recordOutput();
        h.tap(slide.avatarBounds);
        h.frames(12);
        assertFalse(h.output().contains("Oops"));
        assertTrue(h.isOpen(FragmentStateType.GENERAL));
        assertEquals(GeneralFragmentStateType.DOWNLOAD_MAIN_APP_FOR_PIC_UPLOAD, h.engine.fragmentManager.getGeneralFragmentStateType());
    }

    @Test
    public void anotherUsersProfileAddsRemovesLikesAndHandsOnToMessages() throws Exception {
        Harness h = Harness.start();
        UserCG self = h.engine.initializer.getSelf();
        UserCG lena = roomUser(h, 2);
        SlideProfile slide = openProfile(h, lena);
        assertFalse(slide.userIsSelf);
        assertEquals("Add", slide.friendButton.label);
        h.recordOutput();

        // The local list changes at once; the server's list, sent back after, agrees.
        tapKeepingAnswer(h, slide.friendButton);
        assertTrue(self.friends.contains(lena));
        h.frame();
        assertTrue(self.friends.contains(lena));
        assertTrue(lena.isFriend);
        assertTrue(h.output().contains("[chat-server] addFriend uid=2"));
        assertTrue(h.output().contains("Alert: lena added as a friend."));
        // The button label follows the friend state, turning Add into Remove.
        assertEquals("Remove", slide.friendButton.label);

        tapKeepingAnswer(h, slide.friendButton);
        assertFalse(self.friends.contains(lena));
        h.frame();
        assertFalse(self.friends.contains(lena));
        assertFalse(lena.isFriend);
        assertTrue(h.output().contains("[chat-server] removeFriend uid=2"));
        assertTrue(h.output().contains("Alert: lena removed from friend list."));
        assertEquals("Add", slide.friendButton.label);

        h.tap(slide.likeButton);
        assertTrue(h.output().contains("[chat-server] likeUser uid=2 like=true"));
        // The like takes the count to 42, and likesLabel shows it as text.
        assertEquals(42, lena.getLikeCount());
        assertEquals("42", get(slide.likesLabel, "content"));

        h.tap(slide.messageButton);
        h.frames(30);
        assertTrue(h.output().contains("GameBase onSendUserPrivateMessageClicked: lena"));
        // The message tap hands the user on and closes the profile fragment.
        assertFalse(h.engine.fragmentManager.getOpenFragments().contains(h.engine.game.getFragment(FragmentStateType.PROFILE)));

        // With no about text, none shows, and the layout is not redone each frame.
        lena.about = null;
        slide = openProfile(h, lena);
        assertEquals("", get(slide.aboutLabel, "content"));
        // An alpha of 1 means the fade has finished rather than restarting.
        assertEquals(1f, get(slide.aboutLabel, "contentSetAlphaFadein"));

        // A slide set up for self, then for lena, gets the visitor layout.
        Pane pane = (Pane) get(h.engine.game.getFragment(FragmentStateType.PROFILE), "pane");
        // userIsSelf follows the user passed to the latest init call on the same slide.
        slide.init(self, 0, h.engine.height, h.engine.width, pane);
        assertTrue(slide.userIsSelf);
        slide.init(lena, 0, h.engine.height, h.engine.width, pane);
        assertFalse(slide.userIsSelf);
    }
}
