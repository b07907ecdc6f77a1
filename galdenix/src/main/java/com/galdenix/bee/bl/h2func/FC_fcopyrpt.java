/*
 * Copies a report definition under a new report id. The source Rpt row becomes a new row with the
 * target id and description, and every RVar, RBand and RPar row of the source is cloned with its
 * rptid replaced. It throws IllegalStateException before adding any row when the source id is not
 * found or the target id already exists. Each dataset that gains rows is passed to
 * BDM.getDefault().addTransaction right after its rows are added.
 */
package com.galdenix.bee.bl.h2func;

import com.galdenix.bee.bl.RBand;
import com.galdenix.bee.bl.RPar;
import com.galdenix.bee.bl.RVar;
import com.galdenix.bee.bl.Rpt;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.util.ArrayList;
import java.util.List;

public class FC_fcopyrpt {

    public static void execute(String prptidAsal, String prptidTujuan, String prptKeterangan) {

        Integer vpaperwidth = null;
        DataRow dr;
        DataRow lookupRow;
        List<DataRow> listDr = new ArrayList<>();
        DataSet dsRpt = Rpt.getInstance().getDataSet();
        dr = new DataRow(dsRpt);
        lookupRow = new DataRow(dsRpt, "rptid");
        lookupRow.setString("rptid", prptidAsal);
        if (dsRpt.locate(lookupRow, Locate.FIRST)) {
            // The copy goes ahead only when the lookup of the target id in Rpt returns null.
            String vfound2 = Rpt.getInstance().find("rptid", prptidTujuan, "rptid");
            if (vfound2 == null) {
                // dsRpt is still on the located source row, so the new header starts with all of
                // its values.
                dsRpt.copyTo(dr);
                dr.setString("rptid", prptidTujuan);
                dr.setString("rptdesc", prptKeterangan);
                dsRpt.addRow(dr);
                BDM.getDefault().addTransaction(dsRpt);
                DataSet dsRvar = RVar.getInstance().getDataSet();
                lookupRow = new DataRow(dsRvar, "rptid");
                lookupRow.setString("rptid", prptidAsal);
                // A child table with no source rows is skipped and is not passed to
                // addTransaction.
                if (dsRvar.locate(lookupRow, Locate.FIRST)) {
                    // listDr is shared by the three child tables, so it is emptied before each one
                    // is filled; otherwise rows from the previous table would be added again.
                    if (!listDr.isEmpty()) {
                        listDr.clear();
                    }
                    dr = new DataRow(dsRvar);
                    dsRvar.copyTo(dr);
                    dr.setString("rptid", prptidTujuan);
                    listDr.add(dr);
                    // locate NEXT continues from the current match, so the first match plus this
                    // loop collect every source row.
                    while (dsRvar.locate(lookupRow, Locate.NEXT)) {
                        dr = new DataRow(dsRvar);
                        dsRvar.copyTo(dr);
                        dr.setString("rptid", prptidTujuan);
                        listDr.add(dr);
                    }
                    listDr.forEach(d -> dsRvar.addRow(d));
                    BDM.getDefault().addTransaction(dsRvar);
                }
                DataSet dsBand = RBand.getInstance().getDataSet();
                lookupRow = new DataRow(dsBand, "rptid");
                lookupRow.setString("rptid", prptidAsal);
                if (dsBand.locate(lookupRow, Locate.FIRST)) {
                    if (!listDr.isEmpty()) {
                        listDr.clear();
                    }
                    dr = new DataRow(dsBand);
                    dsBand.copyTo(dr);
                    dr.setString("rptid", prptidTujuan);
                    listDr.add(dr);
                    while (dsBand.locate(lookupRow, Locate.NEXT)) {
                        dr = new DataRow(dsBand);
                        dsBand.copyTo(dr);
                        dr.setString("rptid", prptidTujuan);
                        listDr.add(dr);
                    }
                    listDr.forEach(d -> dsBand.addRow(d));
                    BDM.getDefault().addTransaction(dsBand);
                }
                DataSet dsRpar = RPar.getInstance().getDataSet();
                lookupRow = new DataRow(dsRpar, "rptid");
                lookupRow.setString("rptid", prptidAsal);
                if (dsRpar.locate(lookupRow, Locate.FIRST)) {
                    if (!listDr.isEmpty()) {
                        listDr.clear();
                    }
                    dr = new DataRow(dsRpar);
                    dsRpar.copyTo(dr);
                    dr.setString("rptid", prptidTujuan);
                    listDr.add(dr);
                    while (dsRpar.locate(lookupRow, Locate.NEXT)) {
                        dr = new DataRow(dsRpar);
                        dsRpar.copyTo(dr);
                        dr.setString("rptid", prptidTujuan);
                        listDr.add(dr);
                    }
                    listDr.forEach(d -> dsRpar.addRow(d));
                    BDM.getDefault().addTransaction(dsRpar);
                }
            } else {
                throw new IllegalStateException("Report ID sudah ada");
            }
        } else {
            throw new IllegalStateException("Report tidak ditemukan");
        }

    }
}
