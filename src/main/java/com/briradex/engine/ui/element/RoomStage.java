/*
 * Both updateInput and render call users() and then layout() themselves on every frame, so the top
 * bar and the user slots follow the current screen size and room without a separate resize step.
 * users() gives an empty list unless the connection reports an official user and a current room
 * exists, so no user slot is drawn or tapped before then. A tap on a slot stores that user as the
 * focus user and opens the profile, while the rooms and VIP buttons toggle their fragments.
 */
package com.briradex.engine.ui.element;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.briradex.engine.EngineController;
import com.briradex.engine.orm.RoomCG;
import com.briradex.engine.orm.UserCG;
import com.briradex.engine.ui.base.FragmentBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The home state: the current room's users on a stage, and the top bar with the rooms menu, VIP
 * menu and right menu buttons. A tap on a user opens that user's profile.
 */
public class RoomStage {

    EngineController engine;
    Button roomsButton;
    Button vipButton;
    // One tap area per user slot, in the order of the room's user list.
    List<Button> userButtons = new ArrayList<Button>();
    /**
     * Scratch rectangle reused for each user, so the avatar is drawn from a copy and the slot
     * button's own bounds are not handed to the image.
     */
    Rectangle rect = new Rectangle();

    public RoomStage(EngineController engine) {
        this.engine = engine;
        roomsButton = topButton(engine.game.assetProvider.roomHome);
        vipButton = topButton(engine.game.assetProvider.vipCrownSimple);
    }

    /**
     * Builds a square top-bar button with a centred icon that turns grey while pressed, wobbles as
     * it appears and on each press, and plays the button sound.
     */
    Button topButton(TextureRegion icon) {
        Button b = new Button(engine, 0, 0, 1, 1, true);
        b.setIcon(icon);
        b.setColor(new Color(1, 1, 1, 1));
        b.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1));
        b.setWobbleReact(true);
        b.setSound(engine.game.assetProvider.buttonSound);
        return b;
    }

    /**
     * Lays out the top bar and the user slots for the current size: three columns in portrait,
     * five in landscape, each slot an avatar with the name under it.
     */
    void layout(List<UserCG> users) {
        // size is 10% of the smaller screen side; the buttons sit 2% of it below the top edge, and
        // the VIP button starts 1.3 sizes right of the rooms button, leaving a gap of 0.3 size.
        float size = engine.mindim * 0.1f;
        float y = engine.height - size - engine.mindim * 0.02f;
        roomsButton.set(engine.mindim * 0.02f, y, size, size, true);
        vipButton.set(engine.mindim * 0.02f + size * 1.3f, y, size, size, true);
        engine.rightFragment.menuButton.set(engine.width - size - engine.mindim * 0.02f, y, size, size, true);

        // Slots are only added, never removed, so index i always matches user i; slots left over
        // from a larger earlier room stay unused.
        while (userButtons.size() < users.size()) {
            userButtons.add(new Button(engine, 0, 0, 1, 1, true));
        }
        int columns = engine.landscape ? 5 : 3;
        float cell = engine.width / columns;
        float top = engine.height - engine.mindim * 0.25f;
        // Slot i goes in column i % columns and row i / columns; in portrait with width 900 the
        // cell is 300 and the avatar 180, so user 4 lands in column 1 at x = 360 and row 1 at y =
        // top - 600 + 75.
        for (int i = 0; i < users.size(); i++) {
            float avatarSize = cell * 0.6f;
            userButtons.get(i).set(cell * (i % columns) + (cell - avatarSize) * 0.5f, top - cell * (i / columns + 1) + cell * 0.25f, avatarSize, avatarSize, true);
        }
    }

    List<UserCG> users() {
        RoomCG room = engine.roomManager.getCurrentRoom();
        if (room == null || !engine.connectionManager.isOFFICIAL_USER()) {
            return new ArrayList<UserCG>();
        }
        return room.users;
    }

    public void updateInput() {
        List<UserCG> users = users();
        layout(users);
        // The slots were still laid out above, but before sign-in no button takes taps.
        if (!engine.connectionManager.isOFFICIAL_USER()) {
            return;
        }
        if (roomsButton.checkInput()) {
            toggle(EngineController.FragmentStateType.ROOM_LIST);
        }
        if (vipButton.checkInput()) {
            toggle(EngineController.FragmentStateType.VIP_MENU);
        }
        if (engine.rightFragment.menuButton.checkInput()) {
            engine.rightFragment.toggle();
        }
        // userButtons holds at least users.size() entries, because layout just grew it.
        for (int i = 0; i < users.size(); i++) {
            if (userButtons.get(i).checkInput()) {
                engine.state.setFocusUser(users.get(i));
                engine.game.openProfile();
            }
        }
    }

    /**
     * Only a fully open menu closes; one that is still opening or closing is sent to openFragment
     * again.
     */
    void toggle(EngineController.FragmentStateType type) {
        FragmentBase menu = engine.game.getFragment(type);
        if (menu.fullyOpen) {
            menu.close();
        } else {
            engine.game.openFragment(type, true);
        }
    }

    public void render(SpriteBatch batch, float delta) {
        List<UserCG> users = users();
        layout(users);
        BitmapFont font = engine.game.assetProvider.fontMain;
        batch.begin();
        font.setColor(1, 1, 1, 1);
        font.getData().setScale(engine.game.assetProvider.fontScaleMedium);
        RoomCG room = engine.roomManager.getCurrentRoom();
        // The room's name shows only when signed in with a room; otherwise the placeholder text.
        String title = engine.connectionManager.isOFFICIAL_USER() && room != null ? room.name : "signing in...";
        font.draw(batch, title, engine.width * 0.25f, engine.height - engine.mindim * 0.05f, engine.width * 0.5f, Align.center, false);

        for (int i = 0; i < users.size(); i++) {
            UserCG user = users.get(i);
            Rectangle b = userButtons.get(i).bounds;
            rect.set(b);
            batch.setColor(1, 1, 1, 1);
            // The self flag compares this user with getSelf() by reference.
            user.avatar.image.renderOnRoomStage(batch, delta, rect, user == engine.initializer.getSelf(), user);
            font.getData().setScale(engine.game.assetProvider.fontScaleSmall);
            font.setColor(1, 1, 1, 1);
            // The name column is 1.6 avatar widths, centred on the avatar, so a name wider than
            // the avatar still centres under it.
            font.draw(batch, user.username, rect.x - rect.width * 0.3f, rect.y - engine.mindim * 0.02f, rect.width * 1.6f, Align.center, false);
        }

        batch.setColor(1, 1, 1, 1);
        roomsButton.render(batch, delta);
        vipButton.render(batch, delta);
        engine.rightFragment.menuButton.render(batch, delta);
        batch.end();
    }
}
