/*
 * Builds the detach request body from a client id and secret through JsonPost.
 */
package com.galdenix.cloud.syncengine.client.model;

import okhttp3.RequestBody;

import org.json.JSONObject;

/** Body of detachdevice. */
public class DetachPost extends JsonPost {

    private String clientId;
    private String clientSecret;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject json = new JSONObject();
        // An unset id or secret is left out of the JSON.
        put(json, "client_id", clientId);
        put(json, "client_secret", clientSecret);
        return json;
    }

    /** The request body, as the callers name it. */
    public RequestBody DetachPost() {
        // An ordinary method despite sharing the class name; it returns a new body on each call.
        return getBody();
    }
}
