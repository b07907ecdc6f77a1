/*
 * Posts a stored sale unless it is a draft. It first checks the cashier session, then either adds
 * the total to the session (cash sales) or checks the customer's credit allowance (other sales).
 * It then records a cash activity for each cash payment and change row, clears the void flag and
 * creates points. Header fields are read once from the reloaded shared Sale dataset into local
 * variables that the later steps pass on. Edited datasets are handed to BDM's default instance
 * through addTransaction rather than saved here, and cash activity and points go through
 * procedures fetched by name from H2Factory.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.beepos.bl.BPAcc;
import com.galdenix.bee.bl.Posses;
import com.galdenix.bee.bl.Sale;
import com.galdenix.bee.bl.SaleCRcv;
import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class SP_sale_new_pos {

    /**
     * This formatter is a shared static, used to parse dateInString into the cut-off instant for
     * the session endtime check.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
    private static String dateInString = "1-Jan-2000";

    /**
     * When pcheckposses is true, the session checks run for sales that carry a possesno. A draft
     * sale passes the lookup and then returns with nothing changed. Each failed check throws
     * IllegalStateException.
     */
    public static void execute(String psaleno, Boolean pcheckposses)
            throws Exception {

        // Every local starts as null, so a failed lookup leaves vsaledate null, which the check
        // below treats as "not found".
        String vbranchid = null;
        String vcustid = null;
        Date vsaledate = null;
        String vtermtype = null;
        String vposid = null;
        String vpossesno = null;
        String vcashid = null;
        BigDecimal vtotal = null;
        String vcrcid = null;
        Boolean visdraft = null;
        BigDecimal vexcrate = null;
        BigDecimal vfisrate = null;
        String vcrtby = null;
        Timestamp vcrtdate = null;
        String vupdby = null;
        Timestamp vupddate = null;
        Short vallowcredit = null;
        BigDecimal vcreditlimit = null;
        String vbptermtype = null;

        //get dataset sale by saleno
        Sale.getInstance().Load();
        // The shared instance is reloaded first so the lookup sees stored rows. This same dsSale
        // is later repositioned and edited.
        DataSet dsSale = Sale.getInstance().getDataSet();
        DataRow resultRow = new DataRow(dsSale);
        DataRow lookupRow = new DataRow(dsSale, "saleno");
        lookupRow.setString("saleno", psaleno);
        //--if lookup success 
        if (dsSale.lookup(lookupRow, resultRow, Locate.FIRST)) {
            // lookup copies the first matching row into resultRow, whereas the later locate calls
            // move dsSale's cursor.
            vbranchid = resultRow.getString("branchid");
            vcustid = resultRow.getString("custid");
            resultRow.getString("saletype");
            vsaledate = resultRow.getDate("saledate");
            vtermtype = resultRow.getString("termtype");
            vposid = resultRow.getString("posid");
            vpossesno = resultRow.getString("possesno");
            vcashid = resultRow.getString("cashid");
            resultRow.getBigDecimal("subtotal");
            vtotal = resultRow.getBigDecimal("total");
            resultRow.getBigDecimal("paidamt");
            vcrcid = resultRow.getString("crcid");
            visdraft = resultRow.getBoolean("isdraft");
            vexcrate = resultRow.getBigDecimal("excrate");
            vfisrate = resultRow.getBigDecimal("fisrate");
            vcrtby = resultRow.getString("crtby");
            vcrtdate = resultRow.getTimestamp("crtdate");
            vupdby = resultRow.getString("updby");
            vupddate = resultRow.getTimestamp("upddate");
        }

        if (vsaledate == null) {
            //if sale date not found, return error
            throw new IllegalStateException("Penjualan #" + psaleno + " tidak ditemukan !");
        }

        //if it is not draft
        if (visdraft != null && visdraft == false) {
            //get active posses by posid
            Posses posses = Posses.getActivePosses(vposid);
            // Only a visdraft of false gets here; a null value is handled like a draft. The
            // session is taken from the cashier's posid rather than from the sale's possesno, and
            // its dataset serves both the checks and the cash update.
            DataSet dsPosses = posses.getDataSet();
            // A sale with no possesno skips both session checks, but a cash sale still updates the
            // active session below.
            if (vpossesno != null) {
                //cek apa ada posses session
                if (pcheckposses) {
                    // A null possesno on the returned session's current row means no active
                    // session was found for this posid.
                    String vposexists = dsPosses.getString("possesno");
                    if (vposexists == null) {
                        throw new IllegalStateException("Sesi untuk kasir #" + vposid + " tidak ditemukan !");
                    }
                    //cek posses session ditutup / tidak
                    Timestamp vendtime = dsPosses.getTimestamp("endtime");
                    java.util.Date date = formatter.parse(dateInString);
                    // A session counts as closed only when endtime is set and later than the
                    // parsed dateInString instant. A null endtime, or one at or before that
                    // instant, passes.
                    if (vendtime != null && vendtime.after(new Timestamp(date.getTime()))) {
                        throw new IllegalStateException("Sesi kasir #" + vpossesno + " sudah ditutup !");
                    }
                }
            }
            //if it is cash sale
            if (vtermtype.equals("C")) {
                //check cash account for cash sale type
                if (vcashid == null) {
                    throw new IllegalStateException("Kas untuk penjualan #" + psaleno + " belum diset !");
                }
                //update dataset posses if it is cash sale
                BigDecimal startbal = dsPosses.getBigDecimal("startbal");
                BigDecimal totin = dsPosses.getBigDecimal("totin");
                BigDecimal totout = dsPosses.getBigDecimal("totout");
                // endbal is recomputed in full as startbal + totin + total − totout. Example:
                // startbal 100, totin 50, totout 20 and total 30 give endbal 160 and totin 80.
                dsPosses.setBigDecimal("endbal", startbal.add(totin.add(vtotal)).subtract(totout));
                dsPosses.setBigDecimal("totin", totin.add(vtotal));
                dsPosses.setTimestamp("upddate", BHelp.getCurrentDateTime());
                //add dataset posses to db struct
                BDM.getDefault().addTransaction(dsPosses);
            } //if it is credit sale 
            else {
                //get dataset bp acc by custid & crcid
                DataSet dsBpacc = BPAcc.getInstance().getDataSet();
                // Any termtype other than C takes this branch. It changes no data and only rejects
                // customers whose account does not allow credit.
                resultRow = new DataRow(dsBpacc);
                // bpid and crcid together pick the account. When no row matches, the three
                // captured values stay null and the check below rejects the customer.
                lookupRow = new DataRow(dsBpacc, new String[]{"bpid", "crcid"});
                lookupRow.setString("bpid", vcustid);
                lookupRow.setString("crcid", vcrcid);
                //lookup cust bpacc
                if (dsBpacc.lookup(lookupRow, resultRow, Locate.FIRST)) {
                    // arlimitfreq is read as a short, and only a null value or zero refuses
                    // credit.
                    vallowcredit = resultRow.getShort("arlimitfreq");
                    vcreditlimit = resultRow.getBigDecimal("arlimitamt");
                    resultRow.getBigDecimal("arbalance");
                    vbptermtype = resultRow.getString("saletermtype");
                }
                //jika tidak diperkenankan transaksi kredit ?
                if (vbptermtype == null || vbptermtype.equals("C") || vallowcredit == null || vallowcredit == 0
                        || vcreditlimit == null || vcreditlimit.compareTo(BigDecimal.ZERO) == 0) {
                    // Credit is refused when these fields are missing, when the account's sale
                    // term type is C, when arlimitfreq is 0 or when arlimitamt is zero.
                    throw new IllegalStateException("Pelanggan #" + vcustid + " tidak diperkenankan kredit. Daftarkan pelanggan baru, ulangi penjualan kredit !");
                }

            } //--end credit sale

            //get dataset sale credit receive
            SaleCRcv.getInstance().Load();
            // Payment rows are reloaded before the scan so that rows stored with this sale are
            // present.
            DataSet dsSaleCrcv = SaleCRcv.getInstance().getDataSet();
            //lookup sale credit receive
            lookupRow = new DataRow(dsSaleCrcv, "saleno");
            lookupRow.setString("saleno", psaleno);
            //--if lookup success 
            if (dsSaleCrcv.locate(lookupRow, Locate.FIRST)) {
                // The first matching row is handled here and each later row by the Locate.NEXT
                // loop, with the same code. Rows whose rcvtype is neither CASH nor CHG create no
                // activity.
                if (dsSaleCrcv.getString("rcvtype").equals("CASH")) {
                    //--generate cashanote
                    StringBuilder cashanote = new StringBuilder();
                    cashanote.append("Pembayaran Sale #");
                    cashanote.append(psaleno);
                    cashanote.append(dsSaleCrcv.getString("salecrcvnote") != null ? dsSaleCrcv.getString("salecrcvnote") : "");
                    //--insert into dataset bank/cash activity
                    H2Proc casha_new = H2Factory.getProcedure("spcasha_new");
                    // This posts an inbound (I) activity of rcvamt to the payment row's own
                    // cashid, carrying the sale's creator and update stamps, branch, currency and
                    // rates. cashanote joins prefix, sale number and optional note with no
                    // separator.
                    casha_new.execute(dsSaleCrcv.getString("cashid"), vcustid, "SALE", vsaledate, "I", "SALE", psaleno, dsSaleCrcv.getBigDecimal("rcvamt"), cashanote.toString(), true, vcrtby, vcrtdate, vupdby, vupddate, vbranchid, null, null, true, vcrcid, vexcrate, vfisrate, null);
                }
                else if (dsSaleCrcv.getString("rcvtype").equals("CHG")) {
                    //--generate cashanote
                    StringBuilder cashanote = new StringBuilder();
                    cashanote.append("Kembalian Sale #");
                    cashanote.append(psaleno);
                    cashanote.append(dsSaleCrcv.getString("salecrcvnote") != null ? dsSaleCrcv.getString("salecrcvnote") : "");
                    //--insert into dataset bank/cash activity
                    H2Proc casha_new = H2Factory.getProcedure("spcasha_new");
                    // Change is posted as outbound (O) with rcvamt negated, so a CHG row of 20 is
                    // passed as −20.
                    casha_new.execute(dsSaleCrcv.getString("cashid"), vcustid, "SALE", vsaledate, "O", "SALE", psaleno, dsSaleCrcv.getBigDecimal("rcvamt").multiply(new BigDecimal(-1)), cashanote.toString(), true, vcrtby, vcrtdate, vupdby, vupddate, vbranchid, null, null, true, vcrcid, vexcrate, vfisrate, null);
                }

                //move cursor to next row by next row for lookup data
                while (dsSaleCrcv.locate(lookupRow, Locate.NEXT)) {
                    // Locate.NEXT continues from the current cursor, so each further row with this
                    // saleno is visited once until no more remain.
                    if (dsSaleCrcv.getString("rcvtype").equals("CASH")) {
                        //--generate cashanote
                        StringBuilder cashanote = new StringBuilder();
                        cashanote.append("Pembayaran Sale #");
                        cashanote.append(psaleno);
                        cashanote.append(dsSaleCrcv.getString("salecrcvnote") != null ? dsSaleCrcv.getString("salecrcvnote") : "");
                        //--insert into dataset bank/cash activity
                        H2Proc casha_new = H2Factory.getProcedure("spcasha_new");
                        casha_new.execute(dsSaleCrcv.getString("cashid"), vcustid, "SALE", vsaledate, "I", "SALE", psaleno, dsSaleCrcv.getBigDecimal("rcvamt"), cashanote.toString(), true, vcrtby, vcrtdate, vupdby, vupddate, vbranchid, null, null, true, vcrcid, vexcrate, vfisrate, null);
                    }
                    else if (dsSaleCrcv.getString("rcvtype").equals("CHG")) {
                        //--generate cashanote
                        StringBuilder cashanote = new StringBuilder();
                        cashanote.append("Kembalian Sale #");
                        cashanote.append(psaleno);
                        cashanote.append(dsSaleCrcv.getString("salecrcvnote") != null ? dsSaleCrcv.getString("salecrcvnote") : "");
                        //--insert into dataset bank/cash activity
                        H2Proc casha_new = H2Factory.getProcedure("spcasha_new");
                        casha_new.execute(dsSaleCrcv.getString("cashid"), vcustid, "SALE", vsaledate, "O", "SALE", psaleno, dsSaleCrcv.getBigDecimal("rcvamt").multiply(new BigDecimal(-1)), cashanote.toString(), true, vcrtby, vcrtdate, vupdby, vupddate, vbranchid, null, null, true, vcrcid, vexcrate, vfisrate, null);
                    }
                }
                //--end lookup sale credit receive row by row
            }

            //lookup sale
            lookupRow = new DataRow(dsSale, "saleno");
            // locate moves dsSale's cursor onto the header so that the setters below edit that
            // row.
            lookupRow.setString("saleno", psaleno);
            //--if lookup success 
            if (dsSale.locate(lookupRow, Locate.FIRST)) {
                //update dataset sale
                dsSale.setBoolean("isvoid", false);
                // Posting sets isvoid to false, the opposite of what the void procedure sets.
                dsSale.setTimestamp("upddate", BHelp.getCurrentDateTime());
                //add dataset sale to db struct
                BDM.getDefault().addTransaction(dsSale);
            }

            //creating poin
            H2Proc poincard_new = H2Factory.getProcedure("sppoincard_new");
            // Points are created last, after the session and sale datasets were queued, with the
            // sale number and reftype SALE.
            poincard_new.execute(psaleno, "SALE");

        }
    }
}
