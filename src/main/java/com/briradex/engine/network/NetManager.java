/*
 * Every request goes out through send with this manager as the reply target, so every answer comes
 * back to onAnswer, which moves it onto the render thread before apply picks a branch by command
 * name. The users and groups maps are changed only from apply and its helpers, so they change on
 * the render thread alone. An answer that names a uid expects that user to be in the map already,
 * read by an earlier answer such as sign-in. Sign-in fills the signed-in user, its lists, the
 * last-visited walls and the current room, then the VIP permissions.
 */
package com.briradex.engine.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.briradex.engine.EngineController;
import com.briradex.engine.SmartLog;
import com.briradex.engine.orm.RoomCG;
import com.briradex.engine.orm.RoomGroupCG;
import com.briradex.engine.orm.UserCG;
import com.briradex.engine.orm.WallPostCG;
import com.briradex.engine.orm.WallResponseCG;
import com.briradex.engine.orm.WallThreadCG;
import com.briradex.engine.ui.element.Avatar;
import com.briradex.engine.ui.element.BadgeImage;
import com.briradex.engine.ui.slides.SlideProfile;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends each request to the chat server as one command with its parameters, and applies the
 * answers on the render thread. Users and room groups are kept by id, so that an answer updates
 * the same objects the screens already hold, and lists compare them by identity.
 */
public class NetManager {

    EngineController engine;
    ChatServer server;
    /**
     * One UserCG per server id; readUser adds entries and nothing here removes them.
     */
    Map<Integer, UserCG> users = new HashMap<Integer, UserCG>();
    /**
     * Room groups follow the same scheme, so a group that appears both in favourites and in the
     * current room is one object.
     */
    Map<Integer, RoomGroupCG> groups = new HashMap<Integer, RoomGroupCG>();

    public NetManager(EngineController engine, ChatServer server) {
        this.engine = engine;
        this.server = server;
    }

    void send(String command, ISFSObject params) {
        server.send(command, params, this);
    }

    ISFSObject userParams(UserCG user) {
        ISFSObject params = new SFSObject();
        params.putInt("uid", user.id);
        return params;
    }

    /**
     * idKey names the kind of item reported: the callers below pass pid, rid, tid or uid.
     */
    ISFSObject reportParams(String idKey, int id, String reason) {
        ISFSObject params = new SFSObject();
        params.putInt(idKey, id);
        params.putUtfString("reason", reason);
        return params;
    }

    /**
     * An empty or unknown account name signs in the server's first account.
     */
    public void signIn(String account) {
        ISFSObject params = new SFSObject();
        params.putUtfString("account", account);
        send("signIn", params);
    }

    public void signOut() {
        send("signOut", new SFSObject());
    }

    /**
     * Called by the server on any thread; the answer is applied on the next frame, where the
     * screens read what it changes.
     */
    public void onAnswer(final String command, final ISFSObject answer) {
        // The Runnable captures the final parameters; libGDX runs posted runnables on the render
        // thread in the order they were posted.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                apply(command, answer);
            }
        });
    }

    void apply(String command, ISFSObject answer) {
        // An error answer changes no state; only the command and its error text are logged.
        if (answer.containsKey("error")) {
            SmartLog.log("NetManager " + command + ": " + answer.getUtfString("error"));
            return;
        }
        // This is read before the switch so getFriends and getBlocked can tell, by identity,
        // whether the list belongs to the signed-in user.
        UserCG self = engine.initializer.getSelf();
        switch (command) {
            case "signIn":
                applySignIn(answer);
                break;
            case "getInviteString":
                engine.userPrefs.setFacebookInviteString(answer.getUtfString("text"));
                break;
            case "getAvatarPopupInfo":
                readUser(answer.getSFSObject("user"));
                break;
            case "setAbout":
                // The setAbout request carries only the text, so the answer names the user it
                // applies to.
                UserCG author = users.get(answer.getInt("uid"));
                author.about = answer.getUtfString("about");
                SlideProfile slide = engine.game.getProfileSlide();
                // The slide shows "posting..." until this answer.
                if (slide != null && slide.user == author) {
                    slide.addingPostDone();
                }
                break;
            case "getFriends":
                UserCG owner = users.get(answer.getInt("uid"));
                readUsers(owner.friends, answer.getSFSArray("users"));
                // The count follows the list just read and replaces the friendCount from the user
                // data; an array of three users gives a count of 3.
                owner.setFriendCount(owner.friends.size());
                // The friend and blocked flags describe each user relative to the signed-in user,
                // so only that user's lists refresh them.
                if (owner == self) {
                    markFriendsAndBlocked(self);
                }
                break;
            case "getBlocked":
                UserCG blocker = users.get(answer.getInt("uid"));
                readUsers(blocker.blocked, answer.getSFSArray("users"));
                if (blocker == self) {
                    markFriendsAndBlocked(self);
                }
                break;
            case "likeUser":
                // The answer carries the new total, which replaces the stored count rather than
                // adding to it.
                users.get(answer.getInt("uid")).setLikeCount(answer.getInt("likes"));
                break;
            case "deleteHistory":
            // Both deletions fall through to the same step, ending the engine's waiting overlay.
            case "deleteAllHistory":
                engine.alertManager.endWaitingOverlay();
                break;
            default:
                // The other commands only change what the server keeps.
        }
    }

    void applySignIn(ISFSObject answer) {
        // The signed-in user is stored before its lists are read, and the flags are set only after
        // both lists are full, so each user's isFriend and isBlocked match the finished lists.
        UserCG self = readUser(answer.getSFSObject("self"));
        engine.initializer.setSelf(self);
        readUsers(self.friends, answer.getSFSArray("friends"));
        readUsers(self.blocked, answer.getSFSArray("blocked"));
        markFriendsAndBlocked(self);
        readGroups(self.favorites, answer.getSFSArray("favorites"));
        // Favourites are filled into the user's own list, while the last-visited groups go into a
        // fresh list handed to the wall manager.
        List<RoomGroupCG> lastVisited = new ArrayList<RoomGroupCG>();
        readGroups(lastVisited, answer.getSFSArray("lastVisited"));
        engine.wallManager.setLastWalls(lastVisited);

        ISFSObject roomData = answer.getSFSObject("room");
        // Each sign-in makes a new RoomCG; its group comes from readGroup, so it may be the same
        // object as one of the favourites.
        RoomCG room = new RoomCG();
        room.id = roomData.getInt("id");
        room.name = roomData.getUtfString("name");
        room.setRoomGroup(readGroup(roomData.getSFSObject("group")));
        readUsers(room.users, roomData.getSFSArray("users"));
        engine.roomManager.setCurrentRoom(room);

        // After setSelf: the "hvp" key sets the VIP flag on the signed-in user.
        engine.userPrefs.setVipPermissions(answer.getSFSObject("vip"));
    }

    /**
     * Creates the user the first time its id comes, then updates its fields from the data.
     */
    UserCG readUser(ISFSObject data) {
        // An existing user is updated in place, so everything holding that object sees the new
        // values.
        UserCG user = users.get(data.getInt("id"));
        if (user == null) {
            user = new UserCG();
            user.id = data.getInt("id");
            users.put(user.id, user);
        }
        user.username = data.getUtfString("name");
        user.about = data.getUtfString("about");
        user.setHasVip(data.getBool("vip"));
        user.setLikeCount(data.getInt("likes"));
        user.setFriendCount(data.getInt("friendCount"));
        // A missing aura key clears any earlier colour to null; otherwise Color.valueOf parses the
        // string as a hex colour.
        user.setAuraColor(data.containsKey("aura") ? Color.valueOf(data.getUtfString("aura")) : null);
        // The avatar is built, and its image queued for loading, only once; a different avatar
        // value in later data for the same user is not applied.
        if (user.avatar == null) {
            user.avatar = new Avatar(engine, user, data.getUtfString("avatar"));
            engine.assetCacher.load(user.avatar.image);
        }
        // A badge is likewise set only while the user has none, and a missing badge key leaves an
        // earlier badge in place.
        if (data.containsKey("badge") && user.getBadgeImage() == null) {
            user.setBadgeImage(new BadgeImage(engine, data.getUtfString("badge")));
            engine.assetCacher.load(user.getBadgeImage());
        }
        return user;
    }

    /**
     * Fills the list in place, since screens may hold it.
     */
    void readUsers(List<UserCG> list, ISFSArray array) {
        // Clearing first leaves the list holding exactly the array's users, in array order.
        list.clear();
        for (int i = 0; i < array.size(); i++) {
            list.add(readUser(array.getSFSObject(i)));
        }
    }

    RoomGroupCG readGroup(ISFSObject data) {
        RoomGroupCG group = groups.get(data.getInt("id"));
        if (group == null) {
            group = new RoomGroupCG();
            group.id = data.getInt("id");
            groups.put(group.id, group);
        }
        group.name = data.getUtfString("name");
        return group;
    }

    void readGroups(List<RoomGroupCG> list, ISFSArray array) {
        list.clear();
        for (int i = 0; i < array.size(); i++) {
            list.add(readGroup(array.getSFSObject(i)));
        }
    }

    /**
     * The profile buttons read these flags, so they follow the signed-in user's lists.
     */
    void markFriendsAndBlocked(UserCG self) {
        // Every known user is checked, self included; UserCG does not override equals, so contains
        // matches the very objects readUser stored.
        for (UserCG user : users.values()) {
            user.setIsFriend(self.friends.contains(user));
            user.setIsBlocked(self.blocked.contains(user));
        }
    }

    /**
     * The answers to addFriend, blockUser, removeFriend and unblockUser fall to the default case
     * in apply, so the local lists change only after a later getFriends or getBlocked.
     */
    public void addFriend(UserCG user, boolean silent) {
        send("addFriend", userParams(user));
    }

    public void blockUser(UserCG user) {
        send("blockUser", userParams(user));
    }

    public void deleteAllCorrespondenceHistory() {
        send("deleteAllHistory", new SFSObject());
    }

    public void deleteCorrespondenceHistory(UserCG user) {
        send("deleteHistory", userParams(user));
    }

    public void getAvatarPopupInfo(UserCG user, boolean silent) {
        send("getAvatarPopupInfo", userParams(user));
    }

    public void getBlocked(UserCG user, boolean silent) {
        send("getBlocked", userParams(user));
    }

    /**
     * Its answer comes back under the command getInviteString and is stored in the user
     * preferences.
     */
    void getFacebookInviteString() {
        send("getInviteString", new SFSObject());
    }

    public void getFriends(UserCG user, boolean silent) {
        send("getFriends", userParams(user));
    }

    public void modSuspendUpload(UserCG user, boolean suspend, String reason) {
        ISFSObject params = userParams(user);
        params.putBool("suspend", suspend);
        params.putUtfString("reason", reason);
        send("modSuspendUpload", params);
    }

    /**
     * The content is the focus user's, as for the other moderator actions of the general popup.
     */
    public void modUnhideContent() {
        // engine.state.focusUser must be set, because userParams reads its id.
        send("modUnhideContent", userParams(engine.state.focusUser));
    }

    public void removeFriend(UserCG user, boolean silent) {
        send("removeFriend", userParams(user));
    }

    public void reportPost(WallPostCG post, String reason) {
        send("reportPost", reportParams("pid", post.id, reason));
    }

    public void reportResponse(WallResponseCG response, String reason) {
        send("reportResponse", reportParams("rid", response.id, reason));
    }

    public void reportThread(WallThreadCG thread, String reason) {
        send("reportThread", reportParams("tid", thread.id, reason));
    }

    public void reportUser(UserCG user, String reason) {
        send("reportUser", reportParams("uid", user.id, reason));
    }

    public void setAboutUser(String about) {
        ISFSObject params = new SFSObject();
        params.putUtfString("about", about);
        send("setAbout", params);
    }

    public void unblockUser(UserCG user) {
        send("unblockUser", userParams(user));
    }

    public void unmuteUser(UserCG user) {
        send("unmuteUser", userParams(user));
    }

    /**
     * The likeUser answer carries the new like total, which apply stores on the user.
     */
    public void updateLikingUser(UserCG user, boolean like) {
        ISFSObject params = userParams(user);
        params.putBool("like", like);
        send("likeUser", params);
    }

    void updatePreference(PrefType prefType, boolean on) {
        ISFSObject params = new SFSObject();
        params.putUtfString("pref", prefType.name());
        params.putBool("on", on);
        send("updatePreference", params);
    }
}
