/*
 * Builds the list of active POS terminals a user may open, each as a map of posid, posdesc and an
 * isused label, ordered by description. The user's numeric id gives their group ids, and the
 * terminals linked to those groups through cashprv with acsenable true are listed, limited to one
 * branch when branchid is given. When no user id is given, the user has no groups, or no terminal
 * matches, the fallback lists every active terminal, again of the given branch only when branchid
 * is set.
 */
package com.galdenix.bee.bl.h2func;

import com.galdenix.bee.bl.h2proc.H2Util;
import com.borland.dx.dataset.DataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FC_fposlist {

    public static Object execute(Object value, String pusrid, String branchid) {
        List<Map<String, Object>> list = new ArrayList<>();
        String vgrpid = null;
        Boolean vjum = false;
        if (pusrid != null && pusrid.length() > 0) {
            // Same group lookup as the branch list: pusrid must parse as a long, and group ids are
            // quoted with embedded quotes doubled, e.g. 'A', 'O''B'.
            String sqlUsrgrp = String.format("SELECT grpid FROM usrgrp ug JOIN usr u ON ug.usrid=u.usrid WHERE id=%d", Long.parseLong(pusrid.trim()));
            DataSet dsUsrgrp = H2Util.getData(sqlUsrgrp);
            for (int i = 0; i < dsUsrgrp.getRowCount(); i++) {
                dsUsrgrp.goToRow(i);
                String grpid = dsUsrgrp.getString("grpid");
                grpid = grpid == null ? null : grpid.replace("'", "''");
                if (vgrpid == null) {
                    vgrpid = String.format("'%s'", grpid);
                } else {
                    vgrpid = String.format("%s, '%s'", vgrpid, grpid);
                }
            }
        }
        String sqlCashprv;
        if (vgrpid != null) {
            if (branchid != null) {
                // The branch id is embedded as a literal with its quotes doubled; the join on
                // branch also drops terminals whose branch row is missing.
                sqlCashprv = String.format("SELECT posid, posdesc, isused FROM cashprv cp JOIN pos ON cp.cashid=pos.cashid JOIN branch b ON b.branchid=pos.branchid WHERE grpid IN (%s) AND acsenable=true AND pos.active =true AND pos.branchid='%s' ORDER BY posdesc", vgrpid, branchid.replace("'", "''"));
                DataSet dsCashprv = H2Util.getData(sqlCashprv);
                for (int i = 0; i < dsCashprv.getRowCount(); i++) {
                    dsCashprv.goToRow(i);
                    Map<String, Object> tmp = new HashMap<>();
                    tmp.put("posid", dsCashprv.getString("posid"));
                    tmp.put("posdesc", dsCashprv.getString("posdesc"));
                    // isused is compared to TRUE ignoring case, and any other value gets the
                    // second label, so the result holds text, not a boolean.
                    if (dsCashprv.getString("isused").equalsIgnoreCase("TRUE")) {
                        tmp.put("isused", "SUDAH DIGUNAKAN");
                    } else {
                        tmp.put("isused", "BELUM DIGUNAKAN");
                    }

                    list.add(tmp);
                    vjum = true;
                }
            } else {
                // Without a branch id the branch join is not made, so terminals of every branch
                // qualify.
                sqlCashprv = String.format("SELECT posid, posdesc, isused FROM cashprv cp JOIN pos ON cp.cashid=pos.cashid WHERE grpid IN (%s) AND acsenable=true AND pos.active =true ORDER BY posdesc", vgrpid);
                DataSet dsCashprv = H2Util.getData(sqlCashprv);
                for (int i = 0; i < dsCashprv.getRowCount(); i++) {
                    dsCashprv.goToRow(i);
                    Map<String, Object> tmp = new HashMap<>();
                    tmp.put("posid", dsCashprv.getString("posid"));
                    tmp.put("posdesc", dsCashprv.getString("posdesc"));
                    if (dsCashprv.getString("isused").equalsIgnoreCase("TRUE")) {
                        tmp.put("isused", "SUDAH DIGUNAKAN");
                    } else {
                        tmp.put("isused", "BELUM DIGUNAKAN");
                    }

                    list.add(tmp);
                    vjum = true;
                }
            }
        }
        // vjum becomes true only when a privileged terminal was added, so a user with groups but
        // no matching terminals also falls through to the unrestricted list.
        if (!vjum) {
            list.clear();
            if (branchid != null) {
                // The fallback ignores groups entirely; with a branch id it still requires the
                // terminal and its branch row to exist.
                sqlCashprv = String.format("SELECT p.posid, p.posdesc, p.isused FROM pos p JOIN branch b ON p.branchid=b.branchid WHERE p.branchid='%s' AND p.active=true ORDER BY p.posdesc", branchid.replace("'", "''"));
                DataSet dsPos = H2Util.getData(sqlCashprv);
                for (int i = 0; i < dsPos.getRowCount(); i++) {
                    dsPos.goToRow(i);
                    Map<String, Object> tmp = new HashMap<>();
                    tmp.put("posid", dsPos.getString("posid"));
                    tmp.put("posdesc", dsPos.getString("posdesc"));
                    if (dsPos.getString("isused").equalsIgnoreCase("TRUE")) {
                        tmp.put("isused", "SUDAH DIGUNAKAN");
                    } else {
                        tmp.put("isused", "BELUM DIGUNAKAN");
                    }

                    list.add(tmp);
                }
            } else {
                // SELECT * is relied on to supply the posid, posdesc and isused columns read
                // below.
                sqlCashprv = String.format("SELECT * FROM pos WHERE active =true ORDER BY posdesc");
                DataSet dsPos = H2Util.getData(sqlCashprv);
                for (int i = 0; i < dsPos.getRowCount(); i++) {
                    dsPos.goToRow(i);
                    Map<String, Object> tmp = new HashMap<>();
                    tmp.put("posid", dsPos.getString("posid"));
                    tmp.put("posdesc", dsPos.getString("posdesc"));
                    if (dsPos.getString("isused").equalsIgnoreCase("TRUE")) {
                        tmp.put("isused", "SUDAH DIGUNAKAN");
                    } else {
                        tmp.put("isused", "BELUM DIGUNAKAN");
                    }

                    list.add(tmp);
                }
            }
        }
        return list;
    }

}
