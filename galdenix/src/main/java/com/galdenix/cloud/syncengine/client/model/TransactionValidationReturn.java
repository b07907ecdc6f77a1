/*
 * Keeps only status and message from a validation reply, ignoring any other keys.
 */
package com.galdenix.cloud.syncengine.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Reply envelope read as status and message. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransactionValidationReturn {

    /**
     * A primitive, so a missing status counts as false.
     */
    private boolean status;
    /**
     * Accepts a message of any JSON shape; getMessage returns its toString text, or null.
     */
    private Object message;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message == null ? null : message.toString();
    }

    public void setMessage(Object message) {
        this.message = message;
    }
}
