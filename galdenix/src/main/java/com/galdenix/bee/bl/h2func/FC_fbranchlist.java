/*
 * Builds the list of branches a user may pick, each as a map of branchid and branchname, ordered
 * by branch name. The user's numeric id selects their group ids, and branches that are enabled for
 * any of those groups and active are returned. When no user id is given, the user has no groups,
 * or no branch matches, every active branch is returned instead.
 */
package com.galdenix.bee.bl.h2func;

import com.galdenix.bee.bl.h2proc.H2Util;
import com.borland.dx.dataset.DataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FC_fbranchlist {

    public static Object execute(Object value, String pusrid) {
        List<Map<String, Object>> list = new ArrayList<>();
        String vgrpid = null;
        Boolean vjum = false;
        if (pusrid != null && pusrid.length() > 0) {
            // pusrid must parse as a long after trimming, or Long.parseLong throws
            // NumberFormatException.
            String sqlUsrgrp = String.format("SELECT grpid FROM usrgrp ug JOIN usr u ON ug.usrid=u.usrid WHERE id=%d", Long.parseLong(pusrid.trim()));
            DataSet dsUsrgrp = H2Util.getData(sqlUsrgrp);
            for (int i = 0; i < dsUsrgrp.getRowCount(); i++) {
                dsUsrgrp.goToRow(i);
                String grpid = dsUsrgrp.getString("grpid");
                // Group ids are quoted, with embedded quotes doubled, and joined by commas: groups
                // A and O'B give 'A', 'O''B'.
                grpid = grpid == null ? null : grpid.replace("'", "''");
                if (vgrpid == null) {
                    vgrpid = String.format("'%s'", grpid);
                } else {
                    vgrpid = String.format("%s, '%s'", vgrpid, grpid);
                }
            }
        }
        if (vgrpid != null) {
            String sqlBranch = String.format("SELECT bcp.branchid, branchname FROM branchprv bcp JOIN branch b ON bcp.branchid=b.branchid WHERE grpid IN (%s) AND enable=true AND b.active = true order by branchname", vgrpid);
            DataSet dsBranch = H2Util.getData(sqlBranch);
            for (int i = 0; i < dsBranch.getRowCount(); i++) {
                dsBranch.goToRow(i);
                Map<String, Object> tmp = new HashMap<>();
                tmp.put("branchid", dsBranch.getString("branchid"));
                tmp.put("branchname", dsBranch.getString("branchname"));

                list.add(tmp);
                vjum = true;
            }
        }
        // vjum turns true only when a privileged branch row was added.
        if (!vjum) {
            String sqlBranch = String.format("SELECT * from branch where active = true order by branchname");
            DataSet dsBranch = H2Util.getData(sqlBranch);
            for (int i = 0; i < dsBranch.getRowCount(); i++) {
                dsBranch.goToRow(i);
                Map<String, Object> tmp = new HashMap<>();
                tmp.put("branchid", dsBranch.getString("branchid"));
                tmp.put("branchname", dsBranch.getString("branchname"));

                list.add(tmp);
            }
        }
        return list;
    }

}
