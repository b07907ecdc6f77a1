/*
 * Voids the point cards tied to one source document and reverses their points. When the PNT plugin
 * is installed, execute loads the cards matching the reference into a PoinCard dataset and walks
 * every row with that reference type and number. For each card not yet void, it marks the card
 * void and sets qty_upload from the sync status of its batch lines. It then calls
 * sppoinstock_update with the negated card total. The dataset is handed to BDM's default
 * transaction once, at the end.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.Plugin;
import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.bee.bl.poin.PoinCard;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;

public class SP_poincard_void {

    public SP_poincard_void() {
    }

    public static void execute(String prefno, String preftype) throws Exception {
        // Without the PNT plugin the call does nothing and touches no data.
        if (!Plugin.getInstance().isInstalled("PNT")) {
            return;
        }

        PoinCard poinCard = new PoinCard();
        // Both values are quoted with BHelp.QuoteSingle before they are placed in the filter.
        poinCard.Load(String.format("refno = %s AND reftype = %s", BHelp.QuoteSingle(prefno), BHelp.QuoteSingle(preftype)));
        DataSet dsPoinCard = poinCard.getDataSet();
        
        DataRow lookupRow = new DataRow(dsPoinCard, new String[]{"reftype", "refno"});
        lookupRow.setString("reftype", preftype);
        lookupRow.setString("refno", prefno);
        Long poinID = null;
        String pointype = null;
        // Read once so that every card voided in this call carries the same update time.
        java.sql.Timestamp upddate = BHelp.getCurrentDateTime();
        // first matching row, then every following match
        if (dsPoinCard.locate(lookupRow, Locate.FIRST)) {
            // Cards already void are skipped, so their points are not reversed a second time.
            if (!dsPoinCard.getBoolean("isvoid")) {
                dsPoinCard.setBoolean("isvoid", true);
                dsPoinCard.setTimestamp("updated_at", upddate);
                
                // Only the first row of the result is read, which is the earliest by created_at.
                // When it is SYNCED, a card with totalqty 40 gets qty_upload -40; otherwise
                // qty_upload is 0.
                String sql = String.format("select sync_status from batch b LEFT JOIN batch_line bl ON b.id=bl.batch_id WHERE reftype='POINCARD' AND refno = %s ORDER BY created_at;", BHelp.QuoteSingle(dsPoinCard.getString("poincardno")));
                DataSet ds = H2Util.getData(sql);
                if (ds.getRowCount() > 0 && ds.getString("sync_status") != null && ds.getString("sync_status").equals("SYNCED")) {
                    dsPoinCard.setBigDecimal("qty_upload", dsPoinCard.getBigDecimal("totalqty").negate());
                } else {
                    dsPoinCard.setBigDecimal("qty_upload", BigDecimal.ZERO);
                }
                // A poin rule id wins over a redeem id when both are set.
                if (!dsPoinCard.isNull("poinrule_id")) {
                    poinID = dsPoinCard.getLong("poinrule_id");
                    pointype = "POINRULE";
                } else if (!dsPoinCard.isNull("redeem_id")) {
                    poinID = dsPoinCard.getLong("redeem_id");
                    pointype = "REDEEM";
                }
                
                H2Proc poinstock_update = H2Factory.getProcedure("sppoinstock_update");
                poinstock_update.execute(poinID, dsPoinCard.getString("bpid"), dsPoinCard.getBigDecimal("totalqty").negate(), pointype);                
            }
            // Locate.NEXT searches on from the current row, so the same steps repeat for every
            // further match until none is left.
            while (dsPoinCard.locate(lookupRow, Locate.NEXT)) {
                if (!dsPoinCard.getBoolean("isvoid")) {
                    dsPoinCard.setBoolean("isvoid", true);
                    dsPoinCard.setTimestamp("updated_at", upddate);

                    String sql = String.format("select sync_status from batch b LEFT JOIN batch_line bl ON b.id=bl.batch_id WHERE reftype='POINCARD' AND refno = %s ORDER BY created_at;", BHelp.QuoteSingle(dsPoinCard.getString("poincardno")));
                    DataSet ds = H2Util.getData(sql);
                    
                    if (ds.getRowCount() > 0 && ds.getString("sync_status") != null && ds.getString("sync_status").equals("SYNCED")) {
                        dsPoinCard.setBigDecimal("qty_upload", dsPoinCard.getBigDecimal("totalqty").negate());
                    } else {
                        dsPoinCard.setBigDecimal("qty_upload", BigDecimal.ZERO);
                    }
                    if (!dsPoinCard.isNull("poinrule_id")) {
                        poinID = dsPoinCard.getLong("poinrule_id");
                        pointype = "POINRULE";
                    } else if (!dsPoinCard.isNull("redeem_id")) {
                        poinID = dsPoinCard.getLong("redeem_id");
                        pointype = "REDEEM";
                    }

                    H2Proc poinstock_update = H2Factory.getProcedure("sppoinstock_update");
                    poinstock_update.execute(poinID, dsPoinCard.getString("bpid"), dsPoinCard.getBigDecimal("totalqty").negate(), pointype);
                }
            }
            // Reached only when at least one row matched, even if every matched card was already
            // void.
            BDM.getDefault().addTransaction(dsPoinCard);
        }
    }
}
