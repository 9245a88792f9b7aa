package com.briradex.engine.network;

import com.smartfoxserver.v2.entities.data.ISFSObject;

/**
 * The chat server as the client reaches it: one request at a time, each answered through
 * NetManager.onAnswer, on any thread.
 */
public interface ChatServer {

    /**
     * replyTo gets onAnswer with the same command string that was sent.
     */
    void send(String command, ISFSObject params, NetManager replyTo);
}
