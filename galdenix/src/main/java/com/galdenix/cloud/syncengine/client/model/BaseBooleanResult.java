/*
 * Jackson target for a reply envelope that skips unknown fields and leaves message and data
 * untyped.
 */
package com.galdenix.cloud.syncengine.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Reply whose data is a boolean. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseBooleanResult {

    /**
     * Stays null when the reply has no status field.
     */
    public Boolean status;
    public Object message;
    public Object data;

    @Override
    public String toString() {
        return "BaseBooleanResult{status=" + status + ", message=" + message + ", data=" + data + "}";
    }
}
