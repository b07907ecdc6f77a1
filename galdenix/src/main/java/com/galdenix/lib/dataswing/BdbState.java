/*
 * Mutable holder for one int state. It starts at 0 and accepts any value without checking.
 */
package com.galdenix.lib.dataswing;

/**
 * Edit state of a form: 0 = view, 1 = new, 2 = edit.
 */
public class BdbState {

    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
