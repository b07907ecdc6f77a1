/*
 * Collects the auth/creds fields through setters; JsonPost turns the object from buildJson into
 * the request body.
 */
package com.galdenix.cloud.syncengine.client.model;

import org.json.JSONObject;

/** Body of auth/creds. */
public class CredsPost extends JsonPost {

    private String email;
    /**
     * Sent as a nested JSON object, not as a string.
     */
    private JSONObject validator_json;
    private Long cashier_id;
    private String serial_number;
    private String type;
    private Boolean force;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setValidator_json(JSONObject validator_json) {
        this.validator_json = validator_json;
    }

    public void setCashier_id(Long cashier_id) {
        this.cashier_id = cashier_id;
    }

    /**
     * The only getter; the other fields can be read back only from what buildJson returns.
     */
    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setForce(Boolean force) {
        this.force = force;
    }

    @Override
    public JSONObject buildJson() {
        // Each field goes through JsonPost.put, so unset fields are left out of the body instead
        // of being sent as null.
        JSONObject json = new JSONObject();
        put(json, "email", email);
        put(json, "validator_json", validator_json);
        put(json, "cashier_id", cashier_id);
        put(json, "serial_number", serial_number);
        put(json, "type", type);
        put(json, "force", force);
        return json;
    }
}
