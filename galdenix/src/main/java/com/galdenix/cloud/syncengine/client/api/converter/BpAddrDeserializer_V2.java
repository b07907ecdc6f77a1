/*
 * Holds the address row of the last member download as a one-row BPAddress table, filled by
 * BpDeserializer_V2.fill from the first row that DataUtil passes in.
 */
package com.galdenix.cloud.syncengine.client.api.converter;

import com.galdenix.beepos.bl.BPAddress;

import org.json.JSONObject;

/** Keeps the member address row of the last SYNCPAKETBP2 download. */
public class BpAddrDeserializer_V2 {

    private static BPAddress bpAddress;

    /** The back-office address, in an unsaved BPAddress table; null when none was downloaded. */
    public static BPAddress getBPAddress() {
        return bpAddress;
    }

    public static void setRow(JSONObject row) {
        // A download without address rows clears the previous address.
        if (row == null) {
            bpAddress = null;
            return;
        }
        BPAddress t = new BPAddress();
        BpDeserializer_V2.fill(t, row);
        bpAddress = t;
    }
}
