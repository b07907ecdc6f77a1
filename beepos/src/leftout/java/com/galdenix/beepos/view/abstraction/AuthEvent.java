/*
 * Event carrying the identifier of whoever authenticated; it reports no source object, since
 * getSource returns null.
 */
package com.galdenix.beepos.view.abstraction;

import org.bushe.swing.event.EventServiceEvent;

public class AuthEvent implements EventServiceEvent {

    private final String authenticatedBy;

    public AuthEvent(String authenticatedBy) {
        this.authenticatedBy = authenticatedBy;
    }

    public String getAuthenticatedBy() {
        return authenticatedBy;
    }

    @Override
    public Object getSource() {
        return null;
    }
}
