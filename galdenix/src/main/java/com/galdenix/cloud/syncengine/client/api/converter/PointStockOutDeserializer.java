/*
 * Builds the filter for the point-stock download: the distinct ids of local members whose point
 * stock-outs are not yet confirmed, comma-joined in ascending order. DataUtil calls it with no
 * base map when a POINSTOCK key has no staged filter.
 */
package com.galdenix.cloud.syncengine.client.api.converter;

import com.galdenix.cloud.syncengine.client.app.LocalTables;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Parameters of a SYNCPAKETPOINSTOCK download: the members that have point stock-outs not yet
 * confirmed by the server (pointstockout.bcstatus other than SYNCED).
 */
public class PointStockOutDeserializer {

    /**
     * {"bp_id": "id,id,..."} merged into base (may be null), or null when there is nothing to do
     * or the table is missing.
     */
    public static Map<String, Object> getMapParamsPointStockOut(Map<String, Object> base) {
        StringJoiner ids = new StringJoiner(",");
        try (Connection con = LocalTables.open();
                Statement st = con.createStatement();
                ResultSet rs = st.executeQuery("SELECT DISTINCT bp_id FROM pointstockout "
                        + "WHERE bp_id IS NOT NULL AND (bcstatus IS NULL OR bcstatus<>'SYNCED') ORDER BY bp_id")) {
            while (rs.next()) {
                ids.add(String.valueOf(rs.getLong(1)));
            }
        } catch (Exception ex) {
            // Any failure of the query, a missing table included, yields null, and the download
            // then sends no member filter.
            return null;
        }
        // With no pending member null is returned; members 9 and 4 would give "4,9".
        if (ids.length() == 0) {
            return null;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        if (base != null) {
            // Base entries are copied first, so a bp_id already in base is overwritten.
            map.putAll(base);
        }
        map.put("bp_id", ids.toString());
        return map;
    }
}
