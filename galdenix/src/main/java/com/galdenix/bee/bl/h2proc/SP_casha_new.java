/*
 * Records a cash activity for a cash account and, when the activity counts as reconciled, moves
 * the account's balance through spcashbal_update. With pinsert true it gets a new number from
 * ftransnoget and fills a new row from the arguments. With pinsert false it rewrites only
 * isreconciled on the CashA row the dataset is currently on. The reconciled flag comes from the
 * cash account's auto-reconcile settings, chosen by inout and reftype. Writes happen with the
 * CashA bypass switched on and are registered with the default BDM transaction, so committing is
 * left to the caller.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.Cash;
import com.galdenix.bee.bl.CashA;
import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.sql.Date;

/**
 * With pinsert true, adds a cash activity row; otherwise it only sets isreconciled. The cash
 * balance moves only when the result is reconciled.
 */
public class SP_casha_new {
        public SP_casha_new() {
        }

        /**
         * In update mode only pcashid, pcashadate, pinout, preftype, pcashatype, pamount, pexcrate
         * and pbaseamount are read. The other arguments are written only when a row is inserted.
         */
        public static void execute(String pcashid,
                                   String pbpid,
                                   String pcashatype,
                                   Date pcashadate,
                                   String pinout,
                                   String preftype,
                                   String prefno,
                                   java.math.BigDecimal pamount,
                                   String pcashanote,
                                   Boolean pisautogen,

                                   String pcrtby,
                                   java.sql.Timestamp pcrtdate,
                                   String pupdby,
                                   java.sql.Timestamp pupddate,
                                   String pbranchid,
                                   String pdeptid,
                                   String pprojectid,

                                   Boolean pinsert,
                                   String pcrcid,
                                   java.math.BigDecimal pexcrate,
                                   java.math.BigDecimal pfisrate,
                                   java.math.BigDecimal pbaseamount)
                throws Exception {
            String vcashano = null;
            // On insert, visreconciled starts null and is set only by the inout and reftype rules
            // below.
            Boolean visreconciled = null, visautoreconin = null,
                    visautoreconout = null;

            java.math.BigDecimal vbaseamount = pbaseamount;

            // A null or zero base amount is derived as amount × excrate. Example: 10 × 15000 =
            // 150000.
            if (pbaseamount == null ||
                pbaseamount.compareTo(java.math.BigDecimal.ZERO) == 0) {
                vbaseamount = pamount.multiply(pexcrate);
            }

            // pinsert is unboxed here, so it must not be null.
            if (pinsert && pamount == null) {
                throw new IllegalStateException("Nominal tidak boleh kosong !");
            }

            DataSet dsCashA = CashA.getInstance().getDataSet();

            // ambil visreconciled untuk update cashbal
            if (!pinsert) {
                // The cashano comes from the dataset's current row, so the caller must put CashA
                // on the row to change before calling with pinsert false.
                vcashano = dsCashA.getString("cashano");
                DataRow resultRow = new DataRow(dsCashA);
                DataRow lookupRow = new DataRow(dsCashA, "cashano");
                lookupRow.setString("cashano", vcashano);
                if (dsCashA.lookup(lookupRow, resultRow, Locate.FIRST)) {
                    resultRow.getString("cashid");
                    resultRow.getString("bpid");
                    resultRow.getString("cashatype");
                    resultRow.getDate("cashadate");
                    resultRow.getString("inout");
                    resultRow.getString("reftype");
                    resultRow.getString("refno");
                    resultRow.getBigDecimal("amount");
                    resultRow.getString("cashanote");
                    resultRow.getBoolean("isautogen");
                    resultRow.getString("crtby");
                    resultRow.getTimestamp("crtdate");
                    resultRow.getString("updby");
                    resultRow.getTimestamp("upddate");
                    visreconciled = (Boolean) resultRow.getBoolean("isreconciled");
                }
                // A failed lookup leaves the result row without a cashid, which raises the
                // not-found error before anything is written.
                if (resultRow.getString("cashid") == null) {
                    throw new IllegalStateException("Transaksi kas #" +
                                                    vcashano + " tidak ditemukan !");
                }
            }

            // get reconcile config (auto reconciled)
            DataSet dsCash = Cash.getInstance().getDataSet();
            DataRow resultRow = new DataRow(dsCash);
            DataRow lookupRow = new DataRow(dsCash, "cashid");
            lookupRow.setString("cashid", pcashid);
            // An unknown cash id leaves both flags null, and they default to true below.
            if (dsCash.lookup(lookupRow, resultRow, Locate.FIRST)) {
                visautoreconin = (Boolean) resultRow.getBoolean("isautoreconcilein");
                visautoreconout = (Boolean) resultRow.getBoolean("isautoreconcileout");
            }
            visautoreconin = visautoreconin != null ? visautoreconin : true;
            visautoreconout = visautoreconout != null ? visautoreconout : true;

            // hitung reconciled sesuai dengan [reftype] dan [inout]
            if (pinout.equalsIgnoreCase("I")) {
                // The tests ignore case, so "i" counts as an inflow just as "I" does.
                visreconciled = visautoreconin;
            } else if (pinout.equalsIgnoreCase("O")) {
                visreconciled = visautoreconout;
            } else if (preftype.equalsIgnoreCase("CADJ") &&
                       pcashatype.equalsIgnoreCase("BEG")) {
                // Other inout values take the outflow setting only for a CADJ row of type BEG. Any
                // other case keeps the value read from the existing row, or null on insert.
                visreconciled = visautoreconout;
            }

            // save data item details
            CashA.getInstance().setBypass(true);
            // The finally block turns the bypass off again whether or not a write throws. The
            // catch only rethrows.
            try {
                if (pinsert) {
                    H2Proc ftransnoget = H2Factory.getFunction("ftransnoget");
                    // Each new row takes its cashano from ftransnoget under the "CASHA" key.
                    ftransnoget.execute("CASHA", null, null, null);
                    // getValue is read after execute, which fills it with the new number.
                    vcashano = ftransnoget.getValue().toString();

                    // The inserted row becomes the current row, so the setters below fill it.
                    dsCashA.insertRow(false);
                    dsCashA.setString("cashano", vcashano);
                    dsCashA.setString("cashid", pcashid);
                    dsCashA.setString("bpid", pbpid);
                    dsCashA.setString("cashatype", pcashatype);
                    dsCashA.setDate("cashadate", pcashadate);
                    dsCashA.setString("inout", pinout);
                    dsCashA.setString("reftype", preftype);
                    dsCashA.setString("refno", prefno);
                    dsCashA.setBigDecimal("amount", pamount);
                    dsCashA.setString("cashanote", pcashanote);
                    dsCashA.setBoolean("isautogen", pisautogen);
                    dsCashA.setString("crtby", pcrtby);
                    dsCashA.setTimestamp("crtdate", pcrtdate);
                    dsCashA.setString("updby", pupdby);
                    dsCashA.setTimestamp("upddate", pupddate);
                    dsCashA.setString("branchid", pbranchid);
                    // A dept or project id of one character or fewer is stored as null. For
                    // example, "A" becomes null and "AB" is kept.
                    dsCashA.setString("deptid", pdeptid == null ? null :
                                      pdeptid.length() > 1 ? pdeptid : null);
                    dsCashA.setString("prjid", pprojectid == null ? null :
                                      pprojectid.length() > 1 ? pprojectid : null);
                    // The saved flag is what SP_casha_void_byref later matches on to pick the rows
                    // whose balance effect it reverses.
                    dsCashA.setBoolean("isreconciled", visreconciled);
                    dsCashA.setString("crcid", pcrcid);
                    dsCashA.setBigDecimal("excrate", pexcrate);
                    dsCashA.setBigDecimal("fisrate", pfisrate);
                    // This stores the base amount worked out at the top, which differs from
                    // pbaseamount when that was null or zero.
                    dsCashA.setBigDecimal("baseamount", vbaseamount);

                } else {
                    // bypass lookup sesuai dengan cashano
                    dsCashA.setBoolean("isreconciled", visreconciled);
                }
                // The dataset is only registered with the transaction here. Nothing is saved or
                // committed.
                BDM.getDefault().addTransaction(dsCashA);

            } catch (Exception ex) {
                throw ex;
            } finally {
                CashA.getInstance().setBypass(false);
            }

            // update cashbal
            if (visreconciled) {
                H2Proc cashbal_update = H2Factory.getProcedure("spcashbal_update");
                // The balance moves by the caller's amount and base amount on the caller's date.
                // Example: amount 10 at excrate 15000 with no base amount sends 10 and 150000, and
                // SP_casha_void_byref later sends -10 and -150000 to undo it.
                cashbal_update.execute(pcashid, pcashadate, pamount, vbaseamount);
            }
        }
}
