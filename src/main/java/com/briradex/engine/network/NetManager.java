package com.briradex.engine.network;

import com.briradex.engine.EngineController;
import com.briradex.engine.orm.UserCG;
import com.briradex.engine.orm.WallPostCG;
import com.briradex.engine.orm.WallResponseCG;
import com.briradex.engine.orm.WallThreadCG;
import com.smartfoxserver.v2.entities.data.ISFSObject;

// SKELETON: to be filled in.
public class NetManager {

    EngineController engine;
    ChatServer server;

    public NetManager(EngineController engine, ChatServer server) { this.engine = engine; this.server = server; }
    public void onAnswer(String command, ISFSObject answer) { }
    public void addFriend(UserCG user, boolean silent) { }
    public void blockUser(UserCG user) { }
    public void deleteAllCorrespondenceHistory() { }
    public void deleteCorrespondenceHistory(UserCG user) { }
    public void getAvatarPopupInfo(UserCG user, boolean silent) { }
    public void getBlocked(UserCG user, boolean silent) { }
    void getFacebookInviteString() { }
    public void getFriends(UserCG user, boolean silent) { }
    public void modSuspendUpload(UserCG user, boolean suspend, String reason) { }
    public void modUnhideContent() { }
    public void removeFriend(UserCG user, boolean silent) { }
    public void reportPost(WallPostCG post, String reason) { }
    public void reportResponse(WallResponseCG response, String reason) { }
    public void reportThread(WallThreadCG thread, String reason) { }
    public void reportUser(UserCG user, String reason) { }
    public void setAboutUser(String about) { }
    public void unblockUser(UserCG user) { }
    public void unmuteUser(UserCG user) { }
    public void updateLikingUser(UserCG user, boolean like) { }
    void updatePreference(PrefType prefType, boolean on) { }
}
