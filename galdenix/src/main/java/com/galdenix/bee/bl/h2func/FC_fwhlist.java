/*
 * Lists the active warehouses a user may pick, as whid/whname maps sorted by name. The user's
 * groups are gathered into a quoted IN list, and the warehouses enabled for any of those groups
 * are returned. When that yields nothing, because there is no user, no group or no enabled
 * warehouse, every active warehouse is listed instead. Warehouse id -1 is left out of both lists.
 */
package com.galdenix.bee.bl.h2func;

import com.galdenix.bee.bl.h2proc.H2Util;
import com.borland.dx.dataset.DataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FC_fwhlist {
    
    public static Object execute(Object value, String pusrid) {
        List<Map<String, Object>> list = new ArrayList<>();
        String vgrpid = null;
        Boolean vjum = false;
        
        if (pusrid != null && pusrid.length() > 0) {
            // The id is trimmed and then parsed; non-numeric text makes Long.parseLong throw
            // NumberFormatException.
            long vusrid = Long.parseLong(pusrid.trim());
            String sqlUsrgrp = String.format("SELECT grpid FROM usrgrp ug JOIN usr u ON ug.usrid=u.usrid WHERE u.id=%d", vusrid);
            DataSet dsUsrgrp = H2Util.getData(sqlUsrgrp);
            for (int i = 0; i < dsUsrgrp.getRowCount(); i++) {
                dsUsrgrp.goToRow(i);
                String grpid = dsUsrgrp.getString("grpid");
                if (grpid != null) {
                    // Quotes inside a group id are doubled so that each id stays one SQL string
                    // literal.
                    grpid = grpid.replace("'", "''");
                }
                // Builds a comma-separated list of quoted ids, so groups A and B give 'A', 'B'.
                if (vgrpid == null) {
                    vgrpid = String.format("'%s'", grpid);
                } else {
                    vgrpid = String.format("%s, '%s'", vgrpid, grpid);
                }
            }
        }
        
        if (vgrpid != null) {
            String sqlWhprv = String.format("SELECT cp.whid, wh.whname FROM whprv cp JOIN wh ON cp.whid=wh.whid WHERE cp.grpid IN (%s) AND cp.enable=true AND cp.whid <> '-1' AND wh.active = true order by wh.whname", vgrpid);
            DataSet dsWhprv = H2Util.getData(sqlWhprv);
            for (int i = 0; i < dsWhprv.getRowCount(); i++) {
                dsWhprv.goToRow(i);
                Map<String, Object> tmp = new HashMap<>();
                tmp.put("whid", dsWhprv.getString("whid"));
                tmp.put("whname", dsWhprv.getString("whname"));
                list.add(tmp);
                // Records that the group-based query found at least one warehouse, which skips the
                // fallback below.
                vjum = true;
            }
        }
        
        if (!vjum) {
            String sqlWh = String.format("SELECT * from wh where active = true AND whid <> '-1' ORDER BY whname", vgrpid);
            DataSet dsWh = H2Util.getData(sqlWh);
            for (int i = 0; i < dsWh.getRowCount(); i++) {
                dsWh.goToRow(i);
                Map<String, Object> tmp = new HashMap<>();
                tmp.put("whid", dsWh.getString("whid"));
                tmp.put("whname", dsWh.getString("whname"));
                list.add(tmp);
            }
        }
        value = list;
        return value;
    }
    
}
