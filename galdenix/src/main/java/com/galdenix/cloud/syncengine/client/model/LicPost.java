/*
 * Plain holder of the licence request fields, with public fields and setters; only deviceinfo has
 * a getter.
 */
package com.galdenix.cloud.syncengine.client.model;

/** Body of lisensi. */
public class LicPost {

    /**
     * No serialization rule is declared here, so whether unset fields are sent depends on the
     * serializer that reads the object.
     */
    public String email;
    public String deviceinfo;
    public String devicetype;
    public String deviceversion;

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDeviceinfo() {
        return deviceinfo;
    }

    public void setDeviceinfo(String deviceinfo) {
        this.deviceinfo = deviceinfo;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setDeviceversion(String deviceversion) {
        this.deviceversion = deviceversion;
    }
}
