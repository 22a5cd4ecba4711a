/*
 * Event carrying a removed push and the list position the remover supplied, read back through the
 * two getters.
 */
package com.fenvolia.join.jobs.push;

import com.fenvolia.join.drive.Push;

public class PushRemoved {
    private Push push;
    private int pushPosition;

    public PushRemoved(Push push, int pushPosition) {
        this.push = push;
        this.pushPosition = pushPosition;
    }

    public Push getPush() {
        return push;
    }

    public int getPushPosition() {
        return pushPosition;
    }
}
