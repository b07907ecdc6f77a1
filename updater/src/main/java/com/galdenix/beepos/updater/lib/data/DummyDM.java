/*
 * Keeps the normal login and host but connects to the postgres database instead of the target one.
 */
package com.galdenix.beepos.updater.lib.data;

public class DummyDM extends DataDM {
    @Override
    public String getDbName() {
        return "postgres";
    }
}
