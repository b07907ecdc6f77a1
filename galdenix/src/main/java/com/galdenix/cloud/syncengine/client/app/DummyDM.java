/*
 * Only the database name is overridden, so the URL, user and password all come from DataDM.
 */
package com.galdenix.cloud.syncengine.client.app;

/**
 * Same connection as DataDM but on the "postgres" database, for statements that must run outside
 * the application database (create, drop, rename, terminate).
 */
public class DummyDM extends DataDM {

    @Override
    public String getDbName() {
        return "postgres";
    }
}
