/*
 * Checks whether a user holds enabled access to one object and access type, and throws
 * IllegalStateException if not. The query joins the user's groups to grpprv and obj, and counts a
 * row as enabled only when both acsenable and the object's enabled flag hold.
 */
package com.galdenix.bee.bl.h2proc;

import com.borland.dx.dataset.DataSet;

/**
 * Convert untuk h2
 */
public class SP_usrauth {

    public SP_usrauth() {

    }

    public static void execute(String pusrid, String pobjid, String pacstype) {
        Boolean venabled = false;

        String sqlGrpprv = String.format("SELECT grpprv.objid, grpprv.acstype, (grpprv.acsenable AND obj.enabled) AS enabled, grpprv.acsval FROM grpprv JOIN obj ON obj.objid=grpprv.objid WHERE grpid IN (SELECT grpid FROM usrgrp ug JOIN usr u ON ug.usrid=u.usrid WHERE id=%s) AND grpprv.objid=%s AND grpprv.acstype=%s GROUP BY grpprv.objid, grpprv.acstype,obj.enabled, grpprv.acsval ORDER BY grpprv.objid, grpprv.acstype, grpprv.acsval", sqlLiteral(pusrid), sqlLiteral(pobjid), sqlLiteral(pacstype));
        DataSet dsGrpprv = H2Util.getData(sqlGrpprv);

        String acstypeGrpprv = "";
        for (int i = 0; i < dsGrpprv.getRowCount(); i++) {
            dsGrpprv.goToRow(i);
            acstypeGrpprv = dsGrpprv.getString("acstype");

            // Boolean.valueOf is true only for the text true in any letter case. An empty result,
            // or rows that are all false or null, leave venabled false; rows FALSE and TRUE give
            // true.
            if (Boolean.valueOf(dsGrpprv.getString("enabled"))) {
                venabled = Boolean.valueOf(dsGrpprv.getString("enabled"));
            }
        }

        if (!venabled) {
            throw new IllegalStateException("User tidak berhak akses ditolak !");

        }
    }

    /**
     * Turns a value into an SQL string literal by doubling each single quote, so a'b becomes
     * 'a''b'. A null value becomes the bare keyword NULL.
     */
    private static String sqlLiteral(String value) {
        if (value == null) {
            return "NULL";
        }
        return "'" + value.replace("'", "''") + "'";
    }

}
