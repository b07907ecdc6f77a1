/*
 * Voids or deletes a sale and undoes what posting recorded. It reads the header from the reloaded
 * shared Sale dataset and voids the sale's point cards. It then either deletes the payment, detail
 * and header rows or marks the header void with a note. For a non-draft cash sale whose session
 * still matches, it subtracts the total from that session. For every cash sale it voids the cash
 * activity referenced to the sale. Edited datasets are queued with BDM's addTransaction, not saved
 * here.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.Posses;
import com.galdenix.bee.bl.Sale;
import com.galdenix.bee.bl.SaleCRcv;
import com.galdenix.bee.bl.SaleD;
import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;
import java.sql.Date;

public class SP_sale_void {

    /**
     * pdodelete chooses deletion over marking void; psalenote is written only when voiding.
     */
    public static void execute(String psaleno, Boolean pdodelete, String psalenote)
            throws Exception {

        // visdraft starts as false and is overwritten only when the lookup finds the sale.
        Boolean visdraft = false;
        String vtermtype = null;
        String vpossesno = null;
        BigDecimal vtotal = null;
        Date vsaledate = null;
        BigDecimal vchgamt = null;

        Sale.getInstance().Load();
        DataSet dsSale = Sale.getInstance().getDataSet();
        DataRow resultRow = new DataRow(dsSale);
        DataRow lookupRow = new DataRow(dsSale, "saleno");
        lookupRow.setString("saleno", psaleno);
        if (dsSale.lookup(lookupRow, resultRow, Locate.FIRST)) {
            visdraft = resultRow.getBoolean("isdraft");
            resultRow.getString("saletype");
            vtermtype = resultRow.getString("termtype");
            resultRow.getString("paystatus");
            vpossesno = resultRow.getString("possesno");
            vtotal = resultRow.getBigDecimal("total");
            vsaledate = resultRow.getDate("saledate");
        }

        // saledate doubles as the "found" flag: a null value means the lookup matched nothing.
        if (vsaledate == null) {
            //if sale date not found return error
            throw new IllegalStateException("Penjualan #" + psaleno
                    + " tidak ditemukan !");
        }

        // Point cards are voided in both modes, before any sale row is touched.
        H2Proc poincard_void = H2Factory.getProcedure("sppoincard_void");
        poincard_void.execute(psaleno, "SALE");

        if (pdodelete) {
            
            // Unlike Sale, the SaleCRcv and SaleD datasets are used as already loaded, without a
            // reload.
            DataSet dsSaleCRcv = SaleCRcv.getInstance().getDataSet();
            lookupRow = new DataRow(dsSaleCRcv, "saleno");
            lookupRow.setString("saleno", psaleno);
            //--if lookup success delete all row where saleno = psaleno
            while (dsSaleCRcv.locate(lookupRow, Locate.FIRST)) {
                // Locate.FIRST is repeated after each deleteRow, so the loop removes every
                // matching row and stops when none is left.
                dsSaleCRcv.deleteRow();
            }
            //add dataset sale credit receive to db struct
            BDM.getDefault().addTransaction(dsSaleCRcv);
            
            //delete sale detail
            DataSet dsSaleD = SaleD.getInstance().getDataSet();
            lookupRow = new DataRow(dsSaleD, "saleno");
            lookupRow.setString("saleno", psaleno);
            //--if lookup success delete all row where saleno = psaleno
            while (dsSaleD.locate(lookupRow, Locate.FIRST)) {
                dsSaleD.deleteRow();
            }
            //add dataset sale detail to db struct
            BDM.getDefault().addTransaction(dsSaleD);

            //delete sale
            lookupRow = new DataRow(dsSale, "saleno");
            lookupRow.setString("saleno", psaleno);
            if (dsSale.locate(lookupRow, Locate.FIRST)) {
                dsSale.deleteRow();
                //add dataset sale to db struct
                BDM.getDefault().addTransaction(dsSale);
            }
        } else {
            //void
            lookupRow = new DataRow(dsSale, "saleno");
            lookupRow.setString("saleno", psaleno);
            if (dsSale.locate(lookupRow, Locate.FIRST)) {
                //update dataset sale
                dsSale.setBoolean("isvoid", true);
                dsSale.setString("salenote", psalenote);
                dsSale.setTimestamp("upddate", BHelp.getCurrentDateTime());
                //add dataset sale to db struct 
                BDM.getDefault().addTransaction(dsSale);
            }
        }

        //lookup sale credit receive
        //check if posses is same as before // sale & possesno from sale must same
        if (Sale.getInstance().getPosseno(psaleno).equals(vpossesno) && !visdraft) {
            // The session is adjusted only for non-draft sales with termtype C whose possesno from
            // Sale.getPosseno equals the one read at the start.
            if (vtermtype.equals("C")) {
                DataSet dsSaleCRcv = SaleCRcv.getInstance().getDataSet();
                resultRow = new DataRow(dsSaleCRcv);
                lookupRow = new DataRow(dsSaleCRcv, new String[]{"saleno", "rcvtype"});
                lookupRow.setString("saleno", psaleno);
                lookupRow.setString("rcvtype", "CHG");
                if (dsSaleCRcv.lookup(lookupRow, resultRow, Locate.FIRST)) {
                    // vchgamt serves as the flag for the session update. Both branches set it, to
                    // the CHG rcvamt or to zero, and the update below subtracts vtotal whatever
                    // its value.
                    vchgamt = BigDecimal.ZERO;
                    vchgamt = vchgamt.add(resultRow.getBigDecimal("rcvamt"));
                } else {
                    vchgamt = BigDecimal.ZERO;
                }

            }
        }

        //void posses
        if (vchgamt != null) {
            //update posses
            DataSet dsPosses = Posses.getInstance().getDataSet();
            lookupRow = new DataRow(dsPosses, "possesno");
            lookupRow.setString("possesno", vpossesno);
            if (dsPosses.locate(lookupRow, Locate.FIRST)) {
                //update posses
                dsPosses.setBigDecimal("totin", dsPosses.getBigDecimal("totin").subtract(vtotal));
                dsPosses.setBigDecimal("endbal", dsPosses.getBigDecimal("endbal").subtract(vtotal));
                dsPosses.setTimestamp("upddate", BHelp.getCurrentDateTime());
                //add dataset posses to db struct
                BDM.getDefault().addTransaction(dsPosses);
            }
        }

        //void bank
        if (vtermtype.equals("C")) {
            // Every sale with termtype C, draft or not, has its SALE-referenced cash activity
            // voided.
            H2Proc casha_void_byref = H2Factory.getProcedure("spcasha_void_byref");
            casha_void_byref.execute("SALE", psaleno);
        }
    }
}
