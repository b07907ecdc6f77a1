/*
 * Copies a report definition under a new report id. executeQuery reads the source id, target id
 * and description from mapParams, then loads the four report singletons. It copies the main report
 * row, followed by every matching variable, band and parameter row. Each changed dataset is queued
 * with BDM.addTransaction rather than saved here.
 */
package com.galdenix.beepos.bl.procedure;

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

public class spCopyRpt extends BSP {

    public spCopyRpt() {
        super("fCopyRpt");
    }

    @Override
    public Object executeQuery() throws Exception {
        String prptidAsal = (String) mapParams.get("rptidasal");
        String prptidTujuan = (String) mapParams.get("rptidtujuan");
        String prptKeterangan = (String) mapParams.get("rptketerangan");
        Integer vpaperwidth = null;
        // The datasets must be loaded before they are searched. Each later section locates rows by
        // rptid in these singleton datasets.
        Rpt.getInstance().Load();
        RVar.getInstance().Load();
        RPar.getInstance().Load();
        RBand.getInstance().Load();
        List<DataRow> listDr = new ArrayList<>();
        //RPT
        DataSet dsRpt = Rpt.getInstance().getDataSet();
        DataRow dr = new DataRow(dsRpt);

        DataRow lookupRow = new DataRow(dsRpt, "rptid");
        lookupRow.setString("rptid", prptidAsal);
        if (dsRpt.locate(lookupRow, Locate.FIRST)) {
            // A null result from find means no report uses the target id yet. Only in that case is
            // the copy made.
            String vfound2 = Rpt.getInstance().find("rptid", prptidTujuan, "rptid");
            if (vfound2 == null) {
                // copyTo takes the current row, the source report found by locate. The copy then
                // gets the target id and the new description.
                dsRpt.copyTo(dr);
                dr.setString("rptid", prptidTujuan);
                dr.setString("rptdesc", prptKeterangan);
                dsRpt.addRow(dr);
                BDM.getDefault().addTransaction(dsRpt);
            } else {
                throw new IllegalStateException("Report ID sudah ada");
            }
        } else {
            throw new IllegalStateException("Report tidak ditemukan");
        }

        //RVar
        DataSet dsRvar = RVar.getInstance().getDataSet();
        lookupRow = new DataRow(dsRvar, "rptid");
        lookupRow.setString("rptid", prptidAsal);
        if (dsRvar.locate(lookupRow, Locate.FIRST)) {
            // listDr is shared by the three child sections. Clearing it keeps rows from an earlier
            // table from being added to this one.
            if (!listDr.isEmpty()) {
                listDr.clear();
            }
            dr = new DataRow(dsRvar);
            dsRvar.copyTo(dr);
            dr.setString("rptid", prptidTujuan);
            listDr.add(dr);
            // LOCATE NEXT walks the remaining rows with the source rptid. Every match is collected
            // first and added only after the scan ends, so inserts never interleave with the
            // search.
            while (dsRvar.locate(lookupRow, Locate.NEXT)) {
                dr = new DataRow(dsRvar);
                dsRvar.copyTo(dr);
                dr.setString("rptid", prptidTujuan);
                listDr.add(dr);
            }
            listDr.forEach((d) -> {
                dsRvar.addRow(d);
            });
            // This block runs only when the source has at least one row in this table. A report
            // without variables queues nothing here.
            BDM.getDefault().addTransaction(dsRvar);
        }

        //RBand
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
            listDr.forEach((d) -> {
                dsBand.addRow(d);
            });
            // Queued only when band rows were copied. Together with the parameter section below,
            // this mirrors the variable section.
            BDM.getDefault().addTransaction(dsBand);
        }

        //RParameter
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
            listDr.forEach((d) -> {
                dsRpar.addRow(d);
            });
            BDM.getDefault().addTransaction(dsRpar);
        }
        return null;
    }

}
