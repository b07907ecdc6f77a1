/*
 * Lists the cash adjustments of one cashier session and receipt type, newest first. Each map holds
 * the time, a shortened note, the creator's name, the session shift and the sign-flipped amount,
 * and the sign-flipped sum of all matching adjustments is repeated in every map.
 */
package com.galdenix.bee.bl.h2func;

import com.galdenix.bee.bl.Usr;
import com.galdenix.bee.bl.h2proc.H2Util;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FC_fpossescadjamt {

    public static Object execute(Object value, String ppossesno, String prcvtype) {
        List<Map<String, Object>> list = new ArrayList<>();
        BigDecimal vtotcadjamt = BigDecimal.ZERO;
        // escape quotes before embedding in SQL literals
        String vrcvtype = prcvtype == null ? null : prcvtype.replace("'", "''");
        String vpossesno = ppossesno == null ? null : ppossesno.replace("'", "''");
        // A null argument is formatted as the text null inside the quotes.
        String sqlSalecrcv = String.format("SELECT cadjamt AS cadjamt FROM cadj WHERE cadjtype='%s' AND refno='%s' ORDER BY crtdate desc", vrcvtype, vpossesno);
        DataSet dsSalecrcv = H2Util.getData(sqlSalecrcv);
        for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
            dsSalecrcv.goToRow(i);
            // Example: stored amounts -50000 and 20000 become 50000 plus -20000, a total of 30000.
            vtotcadjamt = vtotcadjamt.add(dsSalecrcv.getBigDecimal("cadjamt").multiply(BigDecimal.valueOf((long) -1)));
        }
        // This query joins posses, so an adjustment whose session row is missing counts in the
        // total but gets no map.
        sqlSalecrcv = String.format("SELECT c.crtdate, SUBSTR(c.cadjnote,1,19) as substrcadjnote, c.cadjamt, c.crtby, p.shift FROM cadj c JOIN posses p ON c.refno=p.possesno WHERE cadjtype='%s' AND refno='%s' ORDER BY crtdate desc", vrcvtype, vpossesno);
        dsSalecrcv = H2Util.getData(sqlSalecrcv);
        for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
            dsSalecrcv.goToRow(i);
            Map<String, Object> tmp = new HashMap<>();
            tmp.put("crtdate", new Timestamp(dsSalecrcv.getTimestamp("crtdate").getTime()));
            tmp.put("cadjnote", dsSalecrcv.getString("substrcadjnote"));
            // crtby must be numeric text, since it is parsed as a long and turned into a user
            // name.
            tmp.put("cadjusr", Usr.getInstance().getUserNameFromCode(Long.valueOf(dsSalecrcv.getString("crtby"))));
            tmp.put("shift", dsSalecrcv.getString("shift"));

            tmp.put("cadjamt", dsSalecrcv.getBigDecimal("cadjamt").multiply(BigDecimal.valueOf((long) -1)));
            tmp.put("totcadjamt", vtotcadjamt);

            list.add(tmp);
        }
        return list;
    }

}
