/*
 * Immutable event-bus message that reports whether a database reconnect succeeded.
 */
package com.galdenix.lib.event;

import org.bushe.swing.event.EventServiceEvent;

/**
 * Event published by BDM.reconnect; the flag carries the outcome.
 */
public class DatabaseReconnectedEvent implements EventServiceEvent {

    private final boolean databaseReconnected;

    public DatabaseReconnectedEvent(boolean databaseReconnected) {
        this.databaseReconnected = databaseReconnected;
    }

    public boolean isDatabaseReconnected() {
        return databaseReconnected;
    }

    @Override
    public Object getSource() {
        return null;
    }
}
