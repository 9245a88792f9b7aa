/*
 * Stores a single thread reference with no checks: the setter replaces it as given, including
 * null, and the getter returns it unchanged.
 */
package com.briradex.engine;

import com.briradex.engine.orm.PrivateMessageThreadCG;

/**
 * The private-message thread that the message screens focus on.
 */
public class PrivateMessageManager {

    PrivateMessageThreadCG focusPrivateMessageThread;

    public PrivateMessageThreadCG getFocusPrivateMessageThread() {
        return focusPrivateMessageThread;
    }

    public void setFocusPrivateMessageThread(PrivateMessageThreadCG thread) {
        this.focusPrivateMessageThread = thread;
    }
}
