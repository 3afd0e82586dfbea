/*
 * Base for codec workers; startThread returns null unless a subclass overrides it.
 */
package com.velsavex.corevideo.recorder.codec;

public abstract class Worker {

    public Thread startThread() {
        return null;
    }

}
