package com.briradex.engine.orm;

/**
 * A private-message conversation with one other user.
 */
public class PrivateMessageThreadCG {

    /**
     * Set once in the constructor; no setter changes who the thread is with.
     */
    UserCG otherUser;

    public PrivateMessageThreadCG(UserCG otherUser) {
        this.otherUser = otherUser;
    }

    public UserCG getOtherUser() {
        return otherUser;
    }
}
