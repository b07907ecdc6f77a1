/*
 * Carries the id of an authorised user as an event that has no source object; subscribers read the
 * user only through getUserId.
 */
package com.galdenix.lib.security;

import org.bushe.swing.event.EventServiceEvent;

/**
 * Published on the EventBus when a user has been authorised (e.g. by a supervisor dialog).
 */
public class AuthorizationEvent implements EventServiceEvent {

    private final Long userId;

    public AuthorizationEvent(Long userId) {
        this.userId = userId;
    }

    public Long getUserId() {
        return userId;
    }

    @Override
    public Object getSource() {
        // No source object is attached, so this is always null.
        return null;
    }
}
