package com.briradex.stub.chatserver;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.briradex.engine.network.ChatServer;
import com.briradex.engine.network.NetManager;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the remote chat server, which can't be had: it runs in the same process, starts
 * each run from the seed data in chatserver/seed.json, keeps its state in memory and computes
 * each answer from that state and the request. With a latency the answers come from its own
 * thread after that delay; with none, inside send.
 */
public class LocalChatServer implements ChatServer {

    /**
     * A user and what the server keeps for it; the lists hold user or room-group ids.
     */
    static class Account {
        int id, room, likes;
        String name, avatar, badge, aura, about;
        boolean vip, uploadSuspended, contentHidden;
        List<Integer> friends, blocked, muted, favorites, lastVisited;
        Map<Integer, Integer> historyCounts = new HashMap<Integer, Integer>();
        Map<String, Boolean> prefs = new HashMap<String, Boolean>();
        ISFSObject vipPermissions = new SFSObject();
    }

    long latencyMillis;
    ScheduledExecutorService executor;
    String inviteText;
    Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
    Map<Integer, String> groups = new HashMap<Integer, String>();
    Map<Integer, JsonValue> rooms = new HashMap<Integer, JsonValue>();
    List<String> reports = new ArrayList<String>();
    Account self;

    public LocalChatServer(long latencyMillis) {
        this.latencyMillis = latencyMillis;
        if (latencyMillis > 0) {
            // One thread, so answers keep the order of the requests; a daemon, so it never keeps
            // the program alive.
            executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "chat-server");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        // Through the class loader: Gdx.files may not exist yet when the launcher builds this.
        JsonValue seed = new JsonReader().parse(LocalChatServer.class.getResourceAsStream("/chatserver/seed.json"));
        inviteText = seed.getString("inviteText");
        for (JsonValue group : seed.get("groups")) {
            groups.put(group.getInt("id"), group.getString("name"));
        }
        for (JsonValue room : seed.get("rooms")) {
            rooms.put(room.getInt("id"), room);
        }
        for (JsonValue user : seed.get("users")) {
            Account account = new Account();
            account.id = user.getInt("id");
            account.name = user.getString("name");
            account.avatar = user.getString("avatar");
            account.badge = user.getString("badge", null);
            account.aura = user.getString("aura", null);
            account.about = user.getString("about", "");
            account.room = user.getInt("room");
            account.likes = user.getInt("likes", 0);
            account.vip = user.getBoolean("vip", false);
            account.uploadSuspended = user.getBoolean("uploadSuspended", false);
            account.contentHidden = user.getBoolean("contentHidden", false);
            account.friends = ids(user, "friends");
            account.blocked = ids(user, "blocked");
            account.muted = ids(user, "muted");
            account.favorites = ids(user, "favorites");
            account.lastVisited = ids(user, "lastVisited");
            if (user.has("history")) {
                for (JsonValue count : user.get("history")) {
                    account.historyCounts.put(Integer.valueOf(count.name), count.asInt());
                }
            }
            if (account.vip) {
                account.vipPermissions.putBool("hvp", true);
            }
            if (user.has("permissions")) {
                for (JsonValue permission : user.get("permissions")) {
                    if (permission.isBoolean()) {
                        account.vipPermissions.putBool(permission.name, permission.asBoolean());
                    } else {
                        account.vipPermissions.putInt(permission.name, permission.asInt());
                    }
                }
            }
            accounts.put(account.id, account);
        }
    }

    static List<Integer> ids(JsonValue user, String key) {
        List<Integer> ids = new ArrayList<Integer>();
        if (user.has(key)) {
            for (int id : user.get(key).asIntArray()) {
                ids.add(id);
            }
        }
        return ids;
    }

    @Override
    public void send(final String command, final ISFSObject params, final NetManager replyTo) {
        if (executor == null) {
            replyTo.onAnswer(command, handle(command, params));
            return;
        }
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                replyTo.onAnswer(command, handle(command, params));
            }
        }, latencyMillis, TimeUnit.MILLISECONDS);
    }

    synchronized ISFSObject handle(String command, ISFSObject params) {
        System.out.println(("[chat-server] " + command + " " + params).trim());
        ISFSObject answer = new SFSObject();
        if (self == null && !command.equals("signIn") && !command.equals("getInviteString")) {
            answer.putUtfString("error", "not signed in");
            return answer;
        }
        Account other = params.containsKey("uid") ? accounts.get(params.getInt("uid")) : null;
        switch (command) {
            case "signIn":
                signIn(params.getUtfString("account"), answer);
                break;
            case "signOut":
                self = null;
                break;
            case "getInviteString":
                answer.putUtfString("text", inviteText);
                break;
            case "updatePreference":
                self.prefs.put(params.getUtfString("pref"), params.getBool("on"));
                break;
            case "getAvatarPopupInfo":
                answer.putSFSObject("user", user(other));
                break;
            case "setAbout":
                self.about = params.getUtfString("about");
                answer.putInt("uid", self.id);
                answer.putUtfString("about", self.about);
                break;
            case "addFriend":
                addOnce(self.friends, other.id);
                break;
            case "removeFriend":
                self.friends.remove(Integer.valueOf(other.id));
                break;
            case "getFriends":
                answer.putInt("uid", other.id);
                answer.putSFSArray("users", users(other.friends));
                break;
            case "getBlocked":
                answer.putInt("uid", other.id);
                answer.putSFSArray("users", users(other.blocked));
                break;
            case "blockUser":
                addOnce(self.blocked, other.id);
                break;
            case "unblockUser":
                self.blocked.remove(Integer.valueOf(other.id));
                break;
            case "unmuteUser":
                self.muted.remove(Integer.valueOf(other.id));
                break;
            case "likeUser":
                other.likes = Math.max(0, other.likes + (params.getBool("like") ? 1 : -1));
                answer.putInt("uid", other.id);
                answer.putInt("likes", other.likes);
                break;
            case "reportUser":
            case "reportThread":
            case "reportPost":
            case "reportResponse":
                reports.add(self.name + ": " + command + " " + params);
                break;
            case "deleteHistory":
                Integer deleted = self.historyCounts.remove(other.id);
                answer.putInt("uid", other.id);
                answer.putInt("deleted", deleted == null ? 0 : deleted);
                break;
            case "deleteAllHistory":
                int all = 0;
                for (int count : self.historyCounts.values()) {
                    all += count;
                }
                self.historyCounts.clear();
                answer.putInt("deleted", all);
                break;
            case "modSuspendUpload":
                other.uploadSuspended = params.getBool("suspend");
                break;
            case "modUnhideContent":
                other.contentHidden = false;
                break;
            default:
                answer.putUtfString("error", "unknown command " + command);
        }
        return answer;
    }

    /**
     * Signs in the named account, or the first one when the name is empty or unknown.
     */
    void signIn(String name, ISFSObject answer) {
        self = accounts.values().iterator().next();
        for (Account account : accounts.values()) {
            if (account.name.equals(name)) {
                self = account;
            }
        }
        answer.putSFSObject("self", user(self));
        answer.putSFSArray("friends", users(self.friends));
        answer.putSFSArray("blocked", users(self.blocked));
        answer.putSFSArray("favorites", groups(self.favorites));
        answer.putSFSArray("lastVisited", groups(self.lastVisited));
        JsonValue roomData = rooms.get(self.room);
        ISFSObject room = new SFSObject();
        room.putInt("id", self.room);
        room.putUtfString("name", roomData.getString("name"));
        room.putSFSObject("group", group(roomData.getInt("group")));
        List<Integer> here = new ArrayList<Integer>();
        for (Account account : accounts.values()) {
            if (account.room == self.room) {
                here.add(account.id);
            }
        }
        room.putSFSArray("users", users(here));
        answer.putSFSObject("room", room);
        answer.putSFSObject("vip", self.vipPermissions);
    }

    static void addOnce(List<Integer> ids, int id) {
        if (!ids.contains(id)) {
            ids.add(id);
        }
    }

    ISFSObject user(Account account) {
        ISFSObject user = new SFSObject();
        user.putInt("id", account.id);
        user.putUtfString("name", account.name);
        user.putUtfString("avatar", account.avatar);
        if (account.badge != null) {
            user.putUtfString("badge", account.badge);
        }
        if (account.aura != null) {
            user.putUtfString("aura", account.aura);
        }
        user.putBool("vip", account.vip);
        user.putInt("likes", account.likes);
        user.putInt("friendCount", account.friends.size());
        user.putUtfString("about", account.about);
        return user;
    }

    ISFSArray users(List<Integer> ids) {
        ISFSArray users = new SFSArray();
        for (int id : ids) {
            users.addSFSObject(user(accounts.get(id)));
        }
        return users;
    }

    ISFSObject group(int id) {
        ISFSObject group = new SFSObject();
        group.putInt("id", id);
        group.putUtfString("name", groups.get(id));
        return group;
    }

    ISFSArray groups(List<Integer> ids) {
        ISFSArray array = new SFSArray();
        for (int id : ids) {
            array.addSFSObject(group(id));
        }
        return array;
    }
}
