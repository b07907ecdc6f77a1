/*
 * A BTrans loaded by a String key rather than a Long id; master and details share one key column,
 * and with no number column Save never assigns a trxno.
 */
package com.galdenix.lib.data;

/**
 * A master/detail document keyed by a code (e.g. a report template and its variables, bands and
 * parameters); master and details share the key column.
 */
public class BTransCode extends BTrans {

    public BTransCode(BDM bdm, String transCode, String idCol, String description) {
        super(bdm, transCode, idCol, description);
    }

    public void LoadID(String id) throws Exception {
        loadDocument(id);
    }
}
