/*
 * Subclasses supply buildJson, and getBody serializes it again on every call into a UTF-8 JSON
 * request body.
 */
package com.galdenix.cloud.syncengine.client.model;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/** A request built as an org.json object and sent as a JSON body. */
public abstract class JsonPost {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public abstract JSONObject buildJson();

    public RequestBody getBody() {
        return RequestBody.create(JSON, buildJson().toString());
    }

    /**
     * Skips null values, so absent fields are left out instead of sent as JSON null; it is
     * package-private for the model classes.
     */
    static void put(JSONObject json, String key, Object value) {
        if (value != null) {
            json.put(key, value);
        }
    }
}
