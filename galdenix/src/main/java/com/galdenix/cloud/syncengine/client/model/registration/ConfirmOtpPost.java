/*
 * Holds the phone, email and one-time code sent for confirmation, as public fields with plain
 * setters.
 */
package com.galdenix.cloud.syncengine.client.model.registration;

/** Body of prov/confirmotp. */
public class ConfirmOtpPost {

    public String phone;
    public String email;
    public String otp;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
