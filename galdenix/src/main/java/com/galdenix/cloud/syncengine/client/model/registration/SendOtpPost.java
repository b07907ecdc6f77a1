/*
 * Holds the contact details and captcha answer sent when asking for a one-time code;
 * setTypeCaptcha writes the type_captcha field that names the key.
 */
package com.galdenix.cloud.syncengine.client.model.registration;

/** Body of prov/sendotp. */
public class SendOtpPost {

    public String phone;
    public String email;
    public String captcha;
    public String type_captcha;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setTypeCaptcha(String typeCaptcha) {
        this.type_captcha = typeCaptcha;
    }
}
