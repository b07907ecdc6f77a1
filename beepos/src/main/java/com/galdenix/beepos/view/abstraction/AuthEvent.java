/*
 * Event for the bushe event service that carries one Long id given at construction. getSource
 * always returns null, so subscribers must read getAuthenticatedBy instead.
 */
package com.galdenix.beepos.view.abstraction;

import org.bushe.swing.event.EventServiceEvent;

public class AuthEvent implements EventServiceEvent {

    private final Long authenticatedBy;

    public AuthEvent(Long authenticatedBy) {
        this.authenticatedBy = authenticatedBy;
    }

    public Long getAuthenticatedBy() {
        return authenticatedBy;
    }

    @Override
    public Object getSource() {
        return null;
    }
    
    

}
