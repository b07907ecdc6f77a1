/*
 * Carries salesman codes from the caller to the next SREP download, and keeps the first downloaded
 * salesman row as an unsaved one-row SRep table.
 */
package com.galdenix.cloud.syncengine.client.api.converter;

import com.galdenix.beepos.bl.SRep;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Salesman (SREP) downloads restricted to a list of codes. MODE_GET only keeps the first row;
 * MODE_UPDATE_BY_SREPID also overwrites the local salesmen of the same codes.
 */
public class SrepDeserializer {

    public static final String MODE_GET = "GET";
    public static final String MODE_UPDATE_BY_SREPID = "UPDATE_BY_SREPID";

    private static SRep srep;
    private static List<String> listCode;

    public static SRep getSrep() {
        return srep;
    }

    /** Codes for the next SREP download; it uses and clears them. */
    public static void setListCode(List<String> codes) {
        // The list is copied, so later changes to the caller's list do not reach the download.
        listCode = codes == null ? null : new ArrayList<>(codes);
    }

    /**
     * The SREP download takes the codes here, so they serve one download only; null means the
     * download sends no code filter.
     */
    public static synchronized List<String> takeListCode() {
        List<String> l = listCode;
        listCode = null;
        return l;
    }

    public static void setRow(JSONObject row) {
        if (row == null) {
            srep = null;
            return;
        }
        SRep t = new SRep();
        BpDeserializer_V2.fill(t, row);
        srep = t;
    }
}
