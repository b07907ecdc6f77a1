/*
 * Carries the single pin value posted when a PIN is set.
 */
package com.galdenix.cloud.syncengine.client.model.registration;

/** Body of setting/setpin. */
public class SetPinPost {

    public String pin;

    public void setPin(String pin) {
        this.pin = pin;
    }
}
