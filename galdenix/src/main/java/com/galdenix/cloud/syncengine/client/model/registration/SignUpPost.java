/*
 * Collects sign-up fields as strings keyed by their form names and turns them into multipart text
 * parts. Every setter writes into one insertion-ordered map, so parts come out in the order fields
 * were first set, and setting a field again replaces its value in place.
 */
package com.galdenix.cloud.syncengine.client.model.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Multipart form of prov/signup. */
public class SignUpPost {

    /**
     * Every part is sent as UTF-8 plain text, whatever the field holds.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    /**
     * LinkedHashMap, so the form's part order follows the first call of each setter.
     */
    private final Map<String, String> fields = new LinkedHashMap<>();

    public void setEmail(String email) {
        fields.put("email", email);
    }

    public void setName(String name) {
        fields.put("name", name);
    }

    public void setPhone(String phone) {
        fields.put("phone", phone);
    }

    public void setPassword(String password) {
        fields.put("password", password);
    }

    public void setAddress(String address) {
        fields.put("address", address);
    }

    public void setRegencyCode(String regencyCode) {
        fields.put("regency_code", regencyCode);
    }

    public void setBusinessId(String businessId) {
        fields.put("business_id", businessId);
    }

    public void setBusinessName(String businessName) {
        fields.put("business_name", businessName);
    }

    public void setCompanyName(String companyName) {
        fields.put("company_name", companyName);
    }

    public void setCaptcha(String captcha) {
        fields.put("captcha", captcha);
    }

    /** One text part per field that was set (null values are left out). */
    public Map<String, RequestBody> toParts() {
        // A new map on each call, so the returned parts can be changed without touching the stored
        // fields.
        Map<String, RequestBody> parts = new LinkedHashMap<>();
        fields.forEach((k, v) -> {
            // A field set to null stays in the map but is skipped here, so setting null after a
            // value removes that part from the form.
            if (v != null) {
                parts.put(k, RequestBody.create(TEXT, v));
            }
        });
        return parts;
    }
}
