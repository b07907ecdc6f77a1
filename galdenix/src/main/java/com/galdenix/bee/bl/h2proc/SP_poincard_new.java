/*
 * Holds static dataset, field-name and id fields; execute takes a reference number and type but
 * returns without reading or changing any data.
 */
package com.galdenix.bee.bl.h2proc;

import com.borland.dx.dataset.DataSet;

public class SP_poincard_new {
    private static DataSet dsDetail = null;
    private static DataSet dsMaster = null;
    private static String fItemID = null;
    private static String fQty = null;
    private static String fRefdno = null;
    private static Long lastIDPoinCard = null;

    public SP_poincard_new() {
    }

    public static void execute(String prefno, String preftype) throws Exception {
    }
}
