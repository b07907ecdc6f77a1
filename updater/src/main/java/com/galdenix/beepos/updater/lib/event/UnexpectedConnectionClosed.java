/*
 * Immutable event holding a message text and an integer auto-close time, both fixed at
 * construction; getSource returns null, so subscribers take all data from the two getters.
 */
package com.galdenix.beepos.updater.lib.event;

import org.bushe.swing.event.EventServiceEvent;

public class UnexpectedConnectionClosed implements EventServiceEvent {

    private final String message;
    private final int autoCloseTime;

    public UnexpectedConnectionClosed(String message, int autoCloseTime) {
        this.message = message;
        this.autoCloseTime = autoCloseTime;
    }

    public String getMessage() {
        return message;
    }

    public int getAutoCloseTime() {
        return autoCloseTime;
    }

    @Override
    public Object getSource() {
        return null;
    }
}
