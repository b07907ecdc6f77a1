/*
 * Immutable event pairing a message with a NotificationAction callback whose single doAction
 * method a subscriber can invoke; neither field is checked for null, and getSource returns null.
 */
package com.galdenix.beepos.updater.lib.notification;

import org.bushe.swing.event.EventServiceEvent;

public class Notification implements EventServiceEvent {

    private final String message;
    private final NotificationAction action;

    public Notification(String message, NotificationAction action) {
        this.message = message;
        this.action = action;
    }

    public String getMessage() {
        return message;
    }

    public NotificationAction getAction() {
        return action;
    }

    @Override
    public Object getSource() {
        return null;
    }

    public interface NotificationAction {

        void doAction();
    }
}
