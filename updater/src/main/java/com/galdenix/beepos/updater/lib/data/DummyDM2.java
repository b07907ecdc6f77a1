/*
 * Logs in as role postgres to database postgres; all other settings are inherited.
 */
package com.galdenix.beepos.updater.lib.data;

public class DummyDM2 extends DataDM {
    @Override
    public String getUserName() {
        return "postgres";
    }

    @Override
    public String getDbName() {
        return "postgres";
    }
}
