/*
 * Builds the JSON body of a cashier login. Callers set only the fields that apply to the chosen
 * login way, then buildJson copies every field under its snake_case key through the inherited put.
 * Setters with camel-case names (setCashierId, setNameUser) still write the snake_case keys
 * cashier_id and name_user.
 */
package com.galdenix.cloud.syncengine.client.model;

import org.json.JSONObject;

/** Body of auth/login (pin or username/password of a cashier user). */
public class LoginPost extends JsonPost {

    private JSONObject validator_json;
    private JSONObject payload_json;
    private String client_id;
    private String client_secret;
    /**
     * Every field is a boxed or reference type, so an unset field stays null instead of becoming
     * false or 0; whether a null reaches the body is decided by put.
     */
    private Long cashier_id;
    private String serial_number;
    private String type;
    private Boolean force;
    private String device_version;
    private String name_user;
    private String pin;
    private String username;
    private String password;

    public void setValidator_json(JSONObject validator_json) {
        this.validator_json = validator_json;
    }

    public void setPayload_json(JSONObject payload_json) {
        this.payload_json = payload_json;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public void setCashierId(Long cashierId) {
        this.cashier_id = cashierId;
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

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    public void setNameUser(String nameUser) {
        this.name_user = nameUser;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Builds a new object on each call, so later setter calls show up in the next build.
     */
    @Override
    public JSONObject buildJson() {
        // org.json JSONObject does not keep insertion order, so the key order in the sent text
        // need not match the order of the puts below.
        JSONObject json = new JSONObject();
        put(json, "validator_json", validator_json);
        put(json, "payload_json", payload_json);
        put(json, "client_id", client_id);
        put(json, "client_secret", client_secret);
        put(json, "cashier_id", cashier_id);
        put(json, "serial_number", serial_number);
        put(json, "type", type);
        put(json, "force", force);
        put(json, "device_version", device_version);
        put(json, "name_user", name_user);
        put(json, "pin", pin);
        put(json, "username", username);
        put(json, "password", password);
        return json;
    }
}
