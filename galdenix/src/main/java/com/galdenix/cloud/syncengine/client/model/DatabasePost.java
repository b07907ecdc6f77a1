/*
 * Plain holder for the choose-database request, which Jackson serializes from its public fields.
 */
package com.galdenix.cloud.syncengine.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;

/** Body of auth/choosedb/device. */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DatabasePost {

    /**
     * NON_NULL drops unset fields from the JSON, so a partly filled body sends only what was set;
     * force is boxed so that it can stay unset.
     */
    public String username;
    /**
     * The string set here is sent as given; this class does no hashing or encoding.
     */
    public String password;
    public String dbname;
    public String dbhost;
    public String jasperhost;
    public String serial_number;
    public Boolean force;
    public String type;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDbname(String dbname) {
        this.dbname = dbname;
    }

    public void setDbhost(String dbhost) {
        this.dbhost = dbhost;
    }

    public void setJasperhost(String jasperhost) {
        this.jasperhost = jasperhost;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public void setForce(Boolean force) {
        this.force = force;
    }

    public void setType(String type) {
        this.type = type;
    }
}
