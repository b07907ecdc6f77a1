/*
 * Holds the sync time the server reported for the last STOCK key; volatile because the download
 * thread writes it and other threads read it.
 */
package com.galdenix.cloud.syncengine.client.api.converter;

import java.sql.Timestamp;

/** Keeps the server stock time of the last STOCK download (null when the server sent none). */
public class StockDeserializer_V2 {

    private static volatile Timestamp timestamp;

    public static Timestamp getTimestamp() {
        return timestamp;
    }

    public static void setTimestamp(Timestamp ts) {
        timestamp = ts;
    }
}
