/*
 * Event carrying a single flag that says whether the database connection was restored; getSource
 * returns null, so subscribers read only the flag.
 */
package com.galdenix.beepos.updater.lib.event;

import org.bushe.swing.event.EventServiceEvent;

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
