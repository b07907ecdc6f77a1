/*
 * Maps a licence reply whose fields sit in an object under the key data. The nested Data holds the
 * licence fields as plain strings and a Boolean status, filled through its setters.
 */
package com.galdenix.cloud.syncengine.client.model;

/**
 * Reply of lisensi. Unknown fields are not ignored: a reply of another shape (e.g. with "type")
 * fails to parse, which the callers read as "no licence for this device".
 */
public class LicReturn {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Boxed Boolean, so a reply without status leaves it null rather than false; callers must
         * check for null before unboxing it.
         */
        private Boolean status;
        private String expdate;
        /**
         * The getter and setter keep the underscore, so the bean property they yield is
         * serial_number, the same as the reply key.
         */
        private String serial_number;
        private String item;
        private String cmpname;
        /**
         * A string of its own, apart from the outer data object that holds this class.
         */
        private String data;

        public Boolean getStatus() {
            return status;
        }

        public void setStatus(Boolean status) {
            this.status = status;
        }

        public String getExpdate() {
            return expdate;
        }

        public void setExpdate(String expdate) {
            this.expdate = expdate;
        }

        public String getSerial_number() {
            return serial_number;
        }

        public void setSerial_number(String serial_number) {
            this.serial_number = serial_number;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getCmpname() {
            return cmpname;
        }

        public void setCmpname(String cmpname) {
            this.cmpname = cmpname;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
