package com.briradex.stub.chatserver;

import com.briradex.engine.network.ChatServer;
import com.briradex.engine.network.NetManager;
import com.smartfoxserver.v2.entities.data.ISFSObject;

// SKELETON: to be filled in.
public class LocalChatServer implements ChatServer {

    public LocalChatServer(long latencyMillis) { }
    @Override public void send(String command, ISFSObject params, NetManager replyTo) { }
}
