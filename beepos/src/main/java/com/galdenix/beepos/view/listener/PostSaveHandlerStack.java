/*
 * Synchronized last-in-first-out list of waiting pickers: add pushes a picker, and postSave pops
 * the newest and calls it.
 */
package com.galdenix.beepos.view.listener;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Pickers that opened a dialog and wait for its save, newest on top. postSave hands the saved
 * key to the newest waiting picker and removes it.
 */
public class PostSaveHandlerStack<T extends PostSaveHandler> {

    private final Deque<T> handlers = new ArrayDeque<>();

    /** Registers the picker once; registering it again moves it to the top. */
    public synchronized void add(T handler) {
        // Removing first keeps each picker in the deque at most once; after adding A, then B, then
        // A again, A sits above B.
        handlers.remove(handler);
        handlers.push(handler);
    }

    /** Gives the saved key to the newest waiting picker, if any. */
    public void postSave(String value) {
        T handler;
        synchronized (this) {
            // poll removes the head, so each save reaches exactly one picker, and on an empty
            // deque it returns null.
            handler = handlers.poll();
        }
        if (handler != null) {
            // The callback runs after the lock is released, so a slow setItemValue does not hold
            // up other threads adding pickers.
            handler.setItemValue(value);
        }
    }
}
