package com.briradex.engine.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.briradex.engine.EngineController;
import com.briradex.stub.chatserver.LocalChatServer;

/**
 * Starts the chat client in a portrait desktop window, signed in to the in-process chat-server
 * stand-in.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Chat");
        // A portrait window 540 wide and 960 high, so mindim is 540 and landscape is false at
        // start.
        config.setWindowedMode(540, 960);
        // Answers come a moment after each request, as from a remote server.
        new Lwjgl3Application(new EngineController(new DesktopActionResolver(), new LocalChatServer(400)), config);
    }
}
