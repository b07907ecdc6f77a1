/*
 * Purges old records: void or fulfilled sales orders with their receipts, cash and paid credit
 * sales, adjustments, item changes, point cards, stock adjustments and requests, sessions and
 * stock changes, then the batch lines, batches and uploaded log entries for the removed codes.
 * execute first calls getCodeNonDel for each document type to list codes that have no batch line
 * synced after their last update, and most sections exclude those codes. Each section selects
 * candidate codes with getCode, which joins a result column into a comma list for a SQL IN clause.
 * It passes that list to deleteData, which deletes the rows matching the list from several tables,
 * one table per call. mixCode merges every section's list at the end to drive the batch_line and
 * logtrans purges, so later sections depend on the deletions made by earlier ones.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.log.sql.LogQueryCleanData;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.openide.util.Exceptions;

/**
 * Has only static state and methods; execute is the one public entry, and the private helpers
 * build, apply and merge the code lists it passes between sections.
 */
public class SP_cleandata {

    /**
     * Receives the table, key column and filter of every delete that succeeded; a delete that
     * throws is not logged.
     */
    private static LogQueryCleanData logQueryCleanData = new LogQueryCleanData();
    /**
     * Set to false only when execute reaches its end, after which calls return at once. A run that
     * throws before that leaves it true, so the next call runs again.
     */
    private static boolean doClean = true;

    /**
     * ptime is an age in days, formatted into each query as CURDATE() - ptime DAY. For example,
     * ptime 30 sets the cutoff 30 days before today, and only rows dated strictly earlier qualify.
     * Any exception from a query is printed via Exceptions and skips all later sections.
     */
    public static void execute(final Long ptime) {
        try {
            if (!doClean) {
                return;
            }
            // One flag is reused by every list-building loop below and reset to true before each
            // loop, so the first value gets no leading comma.
            boolean first = true;
            // These builders are declared outside their sections because the batch_line cleanup at
            // the end merges them all. They start empty, so mixCode adds nothing for a section
            // that deleted nothing.
            StringBuilder sbRcvNoDel = new StringBuilder();
            StringBuilder sbSoNoDel = new StringBuilder();
            StringBuilder sbSaleSoNoDel = new StringBuilder();
            StringBuilder sbSoNoVoidDel = new StringBuilder();
            StringBuilder sbRcvNoVoidDel = new StringBuilder();

            /**
             * get non deletable code ---------------------------------------------------------------------------------------------------
             */
            StringBuilder sbSaleNonDel = getCodeNonDel("sale", "saleno", "SALE", ptime, "saledate", "upddate");
            // These lists and the sale list above are built once and kept out of the SO, sale and
            // receipt queries below. For example, an old sale with no batch line synced after its
            // upddate is in sbSaleNonDel and survives.
            StringBuilder sbSoNonDel = getCodeNonDel("so", "sono", "SO", ptime, "sodate", "upddate");
            StringBuilder sbRcvNonDel = getCodeNonDel("rcv", "rcvno", "RCV", ptime, "rcvdate", "upddate");

            /**
             * delete open so void ---------------------------------------------------------------------------------------------------
             */
            String querySOVoid = String.format("select s.sono FROM so s LEFT JOIN saled sd ON sd.sono=s.sono "
                    + "WHERE s.sono NOT IN (%s) "
                    + "AND s.sodate < (SELECT CURDATE() - %s DAY) "
                    + "AND (s.isvoid = true AND sd.sono IS NULL) "
                    + "GROUP BY s.sono", sbSoNonDel.toString(), ptime);
            // Void SOs past the cutoff that no sale detail references: the LEFT JOIN with sd.sono
            // IS NULL keeps only SOs with no saled row.
            StringBuilder sbSoNoVoid = getCode(querySOVoid, "sono");
            if (sbSoNoVoid != null && sbSoNoVoid.length() > 0) {
                // For those SOs, each row pairs the SO with a receipt whose refno is that SO, when
                // that receipt is old and not non-deletable. An SO with no receipt at all still
                // yields one row, with a null rcvno.
                String querySOVoidDel = String.format("SELECT s.sono, r.rcvno FROM SO s "
                        + "LEFT JOIN rcv r ON s.sono=r.refno "
                        + "WHERE ((r.rcvno NOT IN (%s) AND r.rcvdate < (SELECT CURDATE() - %s DAY)) OR r.rcvno IS null) "
                        + "AND s.sono IN (%s);", sbRcvNonDel.toString(), ptime, sbSoNoVoid.toString());
                first = true;
                // A separate flag for receipts is needed because rcvno can be null while sono is
                // present, so the two lists grow independently.
                boolean firstRcv = true;
                DataSet dsSoNoVoidDel = H2Util.getData(querySOVoidDel);
                for (int i = 0; i < dsSoNoVoidDel.getRowCount(); i++) {
                    dsSoNoVoidDel.goToRow(i);
                    // An SO with several receipts appears on several rows, so its number can
                    // repeat in sbSoNoVoidDel; an IN list accepts duplicates.
                    String sono = dsSoNoVoidDel.getString("sono");
                    String rcvno = dsSoNoVoidDel.getString("rcvno");
                    if (first) {
                        sbSoNoVoidDel.append(BHelp.QuoteSingle(sono));
                        first = false;
                    } else {
                        sbSoNoVoidDel.append(",").append(BHelp.QuoteSingle(sono));
                    }
                    // Skips the null rcvno of an SO that matched no receipt.
                    if (rcvno != null && rcvno.length() > 0) {
                        if (firstRcv) {
                            sbRcvNoVoidDel.append(BHelp.QuoteSingle(rcvno));
                            firstRcv = false;
                        } else {
                            sbRcvNoVoidDel.append(",").append(BHelp.QuoteSingle(rcvno));
                        }
                    }
                }
                // Receipt detail and payment rows are deleted before the receipt, and SO detail
                // before the SO. If every row had a null rcvno, sbRcvNoVoidDel is empty and
                // deleteData skips the three receipt tables.
                if (dsSoNoVoidDel.getRowCount() > 0) {
                    deleteData("rcvd", "rcvno", sbRcvNoVoidDel);
                    deleteData("spaid", "rcvno", sbRcvNoVoidDel);
                    deleteData("rcv", "rcvno", sbRcvNoVoidDel);
                    deleteData("sod", "sono", sbSoNoVoidDel);
                    deleteData("so", "sono", sbSoNoVoidDel);
                    //reset
                    first = true;
                }
            }

            /**
             * delete so with non void sale ---------------------------------------------------------------------------------------------------
             */
            String querySO = String.format("select s.sono FROM so s "
                    + "LEFT JOIN saled d ON s.sono = d.sono "
                    + "LEFT JOIN sale e ON d.saleno = e.saleno "
                    + "WHERE s.sono NOT IN (%s) "
                    + "AND s.sodate < (SELECT CURDATE() - %s DAY) "
                    + "AND d.sono is not null and e.isvoid is false "
                    + "GROUP BY s.sono", sbSoNonDel.toString(), ptime);
            // SOs past the cutoff and not non-deletable that have at least one detail line on a
            // sale that is not void.
            StringBuilder sbSoNo = getCode(querySO, "sono");
            if (sbSoNo != null && sbSoNo.length() > 0) {

                /**
                 * get sono & sale candidates --------------------------------------------------
                 */
                String sqlSaleSO = String.format("SELECT s.saleno, sd.sono FROM sale s "
                        + "JOIN saled sd ON sd.saleno=s.saleno "
                        + "WHERE s.saleno NOT IN (%s) "
                        + "AND s.saledate < (SELECT CURDATE() - %s DAY) "
                        + "AND sd.sono IN (%s) "
                        + "GROUP BY s.saleno, sd.sono;", sbSaleNonDel.toString(), ptime, sbSoNo.toString());
                first = true;
                DataSet dsSaleSONo = H2Util.getData(sqlSaleSO);
                StringBuilder sbSaleSoNo = new StringBuilder();
                // sbSoNo is rebuilt from the candidate rows, so it narrows to SOs that have at
                // least one old, deletable sale. An SO or a sale can repeat across rows.
                sbSoNo = new StringBuilder();
                for (int i = 0; i < dsSaleSONo.getRowCount(); i++) {
                    dsSaleSONo.goToRow(i);
                    String saleno = dsSaleSONo.getString("saleno");
                    String sono = dsSaleSONo.getString("sono");
                    if (first) {
                        sbSaleSoNo.append(BHelp.QuoteSingle(saleno));
                        sbSoNo.append(BHelp.QuoteSingle(sono));
                        first = false;
                    } else {
                        sbSaleSoNo.append(",").append(BHelp.QuoteSingle(saleno));
                        sbSoNo.append(",").append(BHelp.QuoteSingle(sono));
                    }
                }

                /**
                 * get so & sale to delete --------------------------------------------------
                 */
                String querySODel = String.format("SELECT r.refno FROM ( "
                        + "SELECT r.rcvno, r.refno FROM rcv r WHERE r.reftype = 'SO' AND r.refno IN (%s)  "
                        + "UNION ALL "
                        + "select s.rcvno, sd.sono from spaid s "
                        + "JOIN saled sd ON sd.saleno=s.refno WHERE s.reftype = 'SALE' AND s.refno IN (%s) "
                        + "GROUP BY s.rcvno, sd.sono "
                        + ") r  "
                        + "JOIN rcv ON rcv.rcvno=r.rcvno "
                        + "WHERE r.rcvno NOT IN (%s) AND rcv.rcvdate < (SELECT CURDATE() - %s DAY) "
                        + "GROUP BY r.refno;", sbSoNo.toString(), sbSaleSoNo.toString(),
                        sbRcvNonDel.toString(), ptime);
                // An SO stays in the list only if some receipt tied to it is old and not
                // non-deletable. The tie is either direct (reftype SO) or through a payment on one
                // of its sales (reftype SALE); refno is the SO number in both halves of the union.
                sbSoNoDel = getCode(querySODel, "refno");
                if (sbSoNoDel != null && sbSoNoDel.length() > 0) {
                    String sqlSaleSODel = String.format("SELECT s.saleno FROM sale s "
                            + "JOIN saled sd ON sd.saleno=s.saleno "
                            + "WHERE sd.sono IN (%s) "
                            + "AND s.saleno NOT IN (%s) "
                            + "AND s.saledate < (SELECT CURDATE() - %s DAY) "
                            + "GROUP BY s.saleno;", sbSoNoDel.toString(), sbSaleNonDel.toString(), ptime);
                    // Sales with a detail on a chosen SO, older than ptime days and outside the
                    // sale non-delete list, go with the SO.
                    sbSaleSoNoDel = getCode(sqlSaleSODel, "saleno");
                    // Takes every receipt tied to the chosen SOs or to their sales, with no age or
                    // non-delete filter, so those receipts are removed with their SO.
                    String queryRcvDel = String.format("SELECT r.rcvno FROM ( "
                            + "SELECT r.rcvno FROM rcv r WHERE r.reftype = 'SO' AND r.refno IN (%s) "
                            + "UNION ALL "
                            + "select s.rcvno from spaid s WHERE s.reftype = 'SALE' AND s.refno IS NOT null AND s.refno IN (%s) "
                            + "GROUP BY s.rcvno"
                            + ") r "
                            + "GROUP BY r.rcvno;", sbSoNoDel.toString(), sbSaleSoNoDel.toString());
                    sbRcvNoDel = getCode(queryRcvDel, "rcvno");
                    // Sale detail tables go first, then casha by refno, then the sale, the receipt
                    // chain and the SO chain. If one delete fails, deleteData empties that list,
                    // so the remaining tables in its chain are skipped.
                    deleteData("salecrcv", "saleno", sbSaleSoNoDel);
                    deleteData("salepkgassort", "saleno", sbSaleSoNoDel);
                    deleteData("saled", "saleno", sbSaleSoNoDel);
                    deleteData("salepromo", "saleno", sbSaleSoNoDel);
                    deleteData("salepoind", "saleno", sbSaleSoNoDel);
                    deleteData("salepoin", "saleno", sbSaleSoNoDel);
                    deleteData("salebns", "saleno", sbSaleSoNoDel);
                    deleteData("casha", "refno", sbSaleSoNoDel);
                    deleteData("sale", "saleno", sbSaleSoNoDel);
                    deleteData("rcvd", "rcvno", sbRcvNoDel);
                    deleteData("spaid", "rcvno", sbRcvNoDel);
                    deleteData("rcv", "rcvno", sbRcvNoDel);
                    deleteData("sod", "sono", sbSoNoDel);
                    deleteData("so", "sono", sbSoNoDel);
                }
            }

            /**
             * delete sale Cash ---------------------------------------------------------------------------------------------------
             */
            String sqlSale = String.format("SELECT s.saleno "
                    + "FROM sale s "
                    + "WHERE s.saleno NOT IN (%s) "
                    + "AND s.saledate < (SELECT CURDATE() - %s DAY) "
                    + "AND ((termtype='C' AND s.isdraft = false) "
                    + "OR (termtype='C' AND s.isvoid = true) "
                    + "OR (termtype = 'R' AND s.isvoid = true AND termtype <> 'F'));",
                    sbSaleNonDel.toString(), ptime);
            // Selects non-draft or void cash sales (termtype C) and void credit sales (termtype
            // R), past the cutoff and not non-deletable.
            StringBuilder sbSaleCashNoDel = getCode(sqlSale, "saleno");
            if (sbSaleCashNoDel != null && sbSaleCashNoDel.length() > 0) {
                // This chain also clears dgsale, which the SO-linked sale chain above does not.
                deleteData("salecrcv", "saleno", sbSaleCashNoDel);
                deleteData("salepkgassort", "saleno", sbSaleCashNoDel);
                deleteData("saled", "saleno", sbSaleCashNoDel);
                deleteData("salepromo", "saleno", sbSaleCashNoDel);
                deleteData("salepoind", "saleno", sbSaleCashNoDel);
                deleteData("salepoin", "saleno", sbSaleCashNoDel);
                deleteData("salebns", "saleno", sbSaleCashNoDel);
                deleteData("dgsale", "saleno", sbSaleCashNoDel);
                deleteData("casha", "refno", sbSaleCashNoDel);
                deleteData("sale", "saleno", sbSaleCashNoDel);
            }

            /**
             * delete sale Credit & not in reference SO ---------------------------------------------------------------------------------------------------
             */
            StringBuilder sbRcvSaleCreditNoDel = new StringBuilder();
            // Starts empty so the deletes below, which run even when the inner queries do not,
            // have nothing to act on in that case.
            StringBuilder sbSaleCreditNoDel = new StringBuilder();
            String querySaleCredit = String.format("select s.saleno FROM sale s "
                    + "JOIN saled sd ON s.saleno = sd.saleno "
                    + "WHERE s.saleno NOT IN (%s) "
                    + "AND s.saledate < (SELECT CURDATE() - %s DAY) AND termtype='R' AND paystatus = 'F' "
                    + "AND (s.isdraft = false OR s.isvoid=true) "
                    + "AND sd.sono IS null "
                    + "GROUP BY s.saleno;", sbSaleNonDel.toString(), ptime);
            // Selects paid credit sales (termtype R, paystatus F) that are non-draft or void and
            // past the cutoff, and that have a detail row with no SO.
            StringBuilder sbSaleCreditNo = getCode(querySaleCredit, "saleno");
            if (sbSaleCreditNo != null && sbSaleCreditNo.length() > 0) {
                String querySaleCreditDel = String.format("SELECT s.refno FROM rcv r JOIN spaid s ON r.rcvno = s.rcvno "
                        + "WHERE s.reftype = 'SALE' AND s.refno IN (%s) "
                        + "AND r.rcvno NOT IN (%s) "
                        + " AND r.rcvdate < (SELECT CURDATE() - %s DAY)"
                        + " GROUP BY s.refno",
                        sbSaleCreditNo.toString(), sbRcvNonDel.toString(), ptime);
                // Keeps only sales with a payment on a receipt that is old and not non-deletable.
                // A credit sale with no payment row drops out through the inner join.
                sbSaleCreditNoDel = getCode(querySaleCreditDel, "refno");
                if (sbSaleCreditNoDel != null && sbSaleCreditNoDel.length() > 0) {
                    String queryRcvSaleCreditDel = String.format("SELECT s.rcvno FROM spaid s "
                            + "WHERE s.reftype = 'SALE' AND s.refno IN (%s) "
                            + "GROUP BY s.rcvno", sbSaleCreditNoDel.toString(), ptime);
                    // Collects every receipt carrying a payment for a kept sale, without a further
                    // age filter.
                    sbRcvSaleCreditNoDel = getCode(queryRcvSaleCreditDel, "rcvno");
                }
                // Receipts are deleted first here, then the sale chain. These calls run even when
                // the inner if was skipped, and deleteData ignores the empty lists.
                deleteData("rcvd", "rcvno", sbRcvSaleCreditNoDel);
                deleteData("spaid", "rcvno", sbRcvSaleCreditNoDel);
                deleteData("rcv", "rcvno", sbRcvSaleCreditNoDel);
                deleteData("salecrcv", "saleno", sbSaleCreditNoDel);
                deleteData("salepkgassort", "saleno", sbSaleCreditNoDel);
                deleteData("saled", "saleno", sbSaleCreditNoDel);
                deleteData("salepromo", "saleno", sbSaleCreditNoDel);
                deleteData("salepoind", "saleno", sbSaleCreditNoDel);
                deleteData("salepoin", "saleno", sbSaleCreditNoDel);
                deleteData("salebns", "saleno", sbSaleCreditNoDel);
                deleteData("dgsale", "saleno", sbSaleCreditNoDel);
                deleteData("casha", "refno", sbSaleCreditNoDel);
                deleteData("sale", "saleno", sbSaleCreditNoDel);
            }

            /**
             * Delete Adjustment ---------------------------------------------------------------------------------------------------
             */
            StringBuilder sbCadjNonDel = getCodeNonDel("cadj", "cadjno", "CADJ", ptime, "cadjdate", "upddate");
            String sqlCadjno = String.format("SELECT c.cadjno "
                    + "FROM cadj c "
                    + "WHERE c.cadjdate < (SELECT CURDATE() - %s DAY) "
                    + "AND c.cadjno NOT IN (%s);", ptime, sbCadjNonDel.toString());
            // Adjustments past the cutoff and not non-deletable are removed; cadj is cleared with
            // no detail table.
            StringBuilder sbCadjNoDel = getCode(sqlCadjno, "cadjno");
            if (sbCadjNoDel != null && sbCadjNoDel.length() > 0) {
                deleteData("cadj", "cadjno", sbCadjNoDel);
            }

            /**
             * Delete Change ---------------------------------------------------------------------------------------------------
             */
            StringBuilder sbChgItemNonDel = getCodeNonDel("chgitem", "chgitemno", "CHGITEM", ptime, "chgitemdate", "updated_at");
            String sqlChgItem = String.format("select s.chgitemno "
                    + "FROM chgitem s "
                    + "WHERE s.chgitemno NOT IN (%s) "
                    + "AND s.chgitemdate < (SELECT CURDATE() - %s DAY) "
                    , sbChgItemNonDel.toString(), ptime);
            // Item changes past the cutoff and not non-deletable.
            StringBuilder sbChgItemNoDel = getCode(sqlChgItem, "chgitemno");
            if (sbChgItemNoDel != null && sbChgItemNoDel.length() > 0) {

                // Detail rows are deleted before their header.
                deleteData("chgitemd", "chgitemno", sbChgItemNoDel);
                deleteData("chgitem", "chgitemno", sbChgItemNoDel);
            }

            /**
             * Delete PoinCard ---------------------------------------------------------------------------------------------------
             */
            StringBuilder sbPoinCardNonDel = getCodeNonDel("poincard", "poincardno", "POINCARD", ptime, "trxdate", "updated_at");
            String sqlPoinCard = String.format("SELECT s.poincardno "
                    + "FROM poincard s "
                    + "WHERE s.poincardno NOT IN (%s) "
                    + "AND ((s.trxdate < (SELECT CURDATE() - %s DAY) "
                    + "AND s.reftype = 'BP') "
                    + "OR (s.refno not in (select saleno from sale) AND s.reftype = 'SALE' AND s.refno IS NOT NULL) "
                    + "OR (s.refno not in (select chgitemno from chgitem) AND s.reftype = 'CHG' AND s.refno IS NOT NULL)) "
                    + "AND s.trxdate < (SELECT CURDATE() - %s DAY);", sbPoinCardNonDel.toString(), ptime, ptime);
            // Runs after sales and item changes are removed, so cards whose SALE or CHG reference
            // was just deleted now pass the NOT IN subqueries. BP cards qualify on age alone, and
            // the trailing date test applies the cutoff to all three branches.
            StringBuilder sbPoinCardNoDel = getCode(sqlPoinCard, "poincardno");
            if (sbPoinCardNoDel != null && sbPoinCardNoDel.length() > 0) {
                // Card items are deleted before the card.
                deleteData("poincarditem", "poincardno", sbPoinCardNoDel);
                deleteData("poincard", "poincardno", sbPoinCardNoDel);
            }

            /**
             * Delete Stock Adjustment ---------------------------------------------------------------------------------------------------
             */
            StringBuilder sbSadjNonDel = getCodeNonDel("sadj", "sadjno", "SADJ", ptime, "sadjdate", "updated_at");
            String sqlSadj = String.format("SELECT s.sadjno "
                    + "FROM sadj s "
                    + "JOIN batch_line bl ON s.sadjno = bl.refno "
                    + "WHERE s.refno not in (select chgitemno from chgitem) "
                    + "AND s.reftype = 'CHGITEM' "
                    + "AND s.sadjno NOT IN (%s) "
                    + "AND s.sadjdate < (SELECT CURDATE() - %s DAY);", sbSadjNonDel.toString(), ptime);
            // Selects stock adjustments made for an item change that no longer exists and past the
            // cutoff. The JOIN keeps only those that still have a batch_line row; one with several
            // lines repeats in the list.
            StringBuilder sbSadjNoDel = getCode(sqlSadj, "sadjno");
            if (sbSadjNoDel != null && sbSadjNoDel.length() > 0) {
                deleteData("sadjd", "sadjno", sbSadjNoDel);
                deleteData("sadj", "sadjno", sbSadjNoDel);
            }

            /**
             * Delete Stock Request ---------------------------------------------------------------------------------------------------
             */
            StringBuilder sbSreqNonDel = getCodeNonDel("sreq", "sreqno", "SREQ", ptime, "sreqdate", "upddate");
            String sqlSreqno = String.format("SELECT c.sreqno "
                    + "FROM sreq c "
                    + "WHERE c.sreqdate < (SELECT CURDATE() - %s DAY) "
                    + "AND c.sreqno NOT IN (%s) "
                    + "AND (c.isdraft = false OR c.isvoid=TRUE);", ptime, sbSreqNonDel.toString());
            // Stock requests past the cutoff, not non-deletable, and either non-draft or void.
            StringBuilder sbSreqNoDel = getCode(sqlSreqno, "sreqno");
            if (sbSreqNoDel != null && sbSreqNoDel.length() > 0) {
                // Request detail is deleted before the request.
                deleteData("sreqd", "sreqno", sbSreqNoDel);
                deleteData("sreq", "sreqno", sbSreqNoDel);
            }

            /**
             * Delete Posses ---------------------------------------------------------------------------------------------------
             */
            String queryPossesNonDel = String.format("SELECT possesno "
                    + "FROM (SELECT possesno from sale "
                    + "UNION ALL "
                    + "Select possesno from chgitem "
                    + "UNION ALL "
                    + "Select refno AS possesno from so "
                    + "UNION ALL "
                    + "Select refno AS possesno from cadj) t "
                    + "GROUP BY possesno ");
            // Lists session numbers still referenced by remaining sales, item changes, SOs (refno)
            // and adjustments (refno). They are read after the deletions above, so sessions freed
            // by those deletions can go.
            StringBuilder sbPossesNonDel = getCode(queryPossesNonDel, "possesno");
            StringBuilder sbPossesNonDel2 = getCodeNonDel("posses", "possesno", "POSSES", ptime, "endtime", "upddate");
            // The separator is added only when both parts are non-empty, so there is no stray
            // comma. For example, A and B give A, B.
            if (sbPossesNonDel.length() > 0 && sbPossesNonDel2.length() > 0) {
                sbPossesNonDel.append(", ");
            }
            sbPossesNonDel.append(sbPossesNonDel2);
            String sqlPossesno = String.format("SELECT p.possesno "
                    + "FROM posses p "
                    + "WHERE p.iscollect = TRUE "
                    + "AND p.endtime < (SELECT CURDATE() - %s DAY) "
                    + "AND p.possesno NOT IN (%s);", ptime, sbPossesNonDel.toString());
            // Deletes collected sessions whose endtime is before the cutoff and that appear in
            // neither exclusion list.
            StringBuilder sbPossesNoDel = getCode(sqlPossesno, "possesno");
            if (sbPossesNoDel != null && sbPossesNoDel.length() > 0) {
                deleteData("posses", "possesno", sbPossesNoDel);
            }

            /**
             * Delete stock change ---------------------------------------------------------------------------------------------------
             */
            queryPossesNonDel = String.format("SELECT possesno "
                    + "FROM posses");
            // The variable is reused for stock changes and now holds every session that still
            // exists, including those kept above.
            sbPossesNonDel = getCode(queryPossesNonDel, "possesno");
            StringBuilder sbCstrNonDel = getCodeNonDel("cstr", "cstrno", "CSTR", ptime, "crtdate", "upddate");
            // Stock changes are selected by upddate, while their non-delete list ages them by
            // crtdate. A change whose refno names an existing session is kept.
            String sqlCstrno = String.format("SELECT c.cstrno "
                    + "FROM cstr c "
                    + "WHERE c.upddate < (SELECT CURDATE() - %s DAY) "
                    + "AND c.cstrno NOT IN (%s) "
                    + "AND c.refno NOT IN (%s);", ptime, sbCstrNonDel.toString(), sbPossesNonDel.toString());
            StringBuilder sbCstrNoDel = getCode(sqlCstrno, "cstrno");
            if (sbCstrNoDel != null && sbCstrNoDel.length() > 0) {
                deleteData("cstr", "cstrno", sbCstrNoDel);
            }

            /**
             * clear sale non detail ---------------------------------------------------------------------------------------------------
             */
            String sqlSalenotDetail = String.format("SELECT s.saleno "
                    + "FROM sale s "
                    + "WHERE s.saleno NOT IN(select saleno from saled);", ptime);
            // Has no age or non-delete filter: every sale with no saled row is removed.
            StringBuilder sbsqlSalenotDetail = getCode(sqlSalenotDetail, "saleno");

            if (sbsqlSalenotDetail != null && sbsqlSalenotDetail.length() > 0) {
                deleteData("salecrcv", "saleno", sbsqlSalenotDetail);
                deleteData("salepkgassort", "saleno", sbsqlSalenotDetail);
                deleteData("saled", "saleno", sbsqlSalenotDetail);
                deleteData("salepromo", "saleno", sbsqlSalenotDetail);
                deleteData("salepoind", "saleno", sbsqlSalenotDetail);
                deleteData("salepoin", "saleno", sbsqlSalenotDetail);
                deleteData("salebns", "saleno", sbsqlSalenotDetail);
                deleteData("dgsale", "saleno", sbsqlSalenotDetail);
                deleteData("casha", "refno", sbsqlSalenotDetail);
                deleteData("sale", "saleno", sbsqlSalenotDetail);
            }

            /**
             * Delete batch_line ---------------------------------------------------------------------------------------------------
             */
            StringBuilder refno = new StringBuilder();
            // Merges every list built above into one filter. A list emptied by a failed delete
            // adds nothing, so its batch lines survive.
            mixCode(refno, sbSoNoVoidDel);
            mixCode(refno, sbRcvNoVoidDel);
            mixCode(refno, sbSoNoDel);
            mixCode(refno, sbRcvNoDel);
            mixCode(refno, sbSaleSoNoDel);
            mixCode(refno, sbSaleCashNoDel);
            mixCode(refno, sbSaleCreditNoDel);
            mixCode(refno, sbRcvSaleCreditNoDel);
            mixCode(refno, sbCadjNoDel);
            mixCode(refno, sbChgItemNoDel);
            mixCode(refno, sbPoinCardNoDel);
            mixCode(refno, sbSadjNoDel);
            mixCode(refno, sbSreqNoDel);
            mixCode(refno, sbPossesNoDel);
            mixCode(refno, sbCstrNoDel);
            mixCode(refno, sbsqlSalenotDetail);
            // batch_line is matched on refno alone, so codes of every document type share this
            // single delete.
            if (refno != null && refno.length() > 0) {
                deleteData("batch_line", "refno", refno);
            }

            /**
             * delete batch ---------------------------------------------------------------------------------------------------
             */
            String sqlBatchid = String.format("SELECT b.id FROM batch b "
                    + "LEFT JOIN batch_line bl ON bl.batch_id=b.id "
                    + "WHERE sync_status = 'SYNCED' "
                    + "AND sync_at < (SELECT CURDATE() - %s DAY) "
                    + "AND reftype IS null;", ptime);
            // Runs after the batch_line purge. Through the LEFT JOIN, a synced batch that no
            // longer has a batch_line row yields a null reftype and can match.
            first = true;
            DataSet dsBatchid = H2Util.getData(sqlBatchid);
            StringBuilder sbTrxno = new StringBuilder();
            for (int c = 0; c < dsBatchid.getRowCount(); c++) {
                dsBatchid.goToRow(c);
                Long id = dsBatchid.getLong("id");
                if (first) {
                    // Batch ids are numeric, so they are joined without quoting, for example 4,9.
                    sbTrxno.append(String.valueOf(id));
                    first = false;
                } else {
                    sbTrxno.append(",").append(String.valueOf(id));
                }
            }
            if (dsBatchid.getRowCount() > 0) {
                deleteData("batch", "id", sbTrxno);
            }

            /**
             * Delete logtrans ---------------------------------------------------------------------------------------------------
             */
            String sqllogtransno = String.format(
                    "SELECT logno FROM logtrans WHERE isupload=true AND refno IN (%s)",
                    refno.toString()
            );
            // Selects uploaded log entries whose refno is one of the deleted codes, using the same
            // merged list as the batch_line purge.
            DataSet ds = H2Util.getData(sqllogtransno);
            StringBuilder sbLogTransNoDel = new StringBuilder();
            first = true;
            for (int e = 0; e < ds.getRowCount(); e++) {
                ds.goToRow(e);
                Long code = ds.getLong("logno");
                if (first) {
                    // logno values are numeric and appended unquoted, like the batch ids.
                    sbLogTransNoDel.append(code);
                    first = false;
                } else {
                    sbLogTransNoDel.append(",").append(code);
                }
            }
            if (sbLogTransNoDel != null && sbLogTransNoDel.length() > 0) {
                deleteData("logtrans", "logno", sbLogTransNoDel);
            }
            // This line runs only if nothing threw; later calls to execute then return at once.
            doClean = false;

        } catch (Exception ex) {
            // Prints the exception; any caught exception ends the whole run here rather than just
            // one section.
            Exceptions.printStackTrace(ex);
        }

    }

    /**
     * Builds delete from table where whereID in (filter); from the list text and runs it on the
     * connection from BDM's default database. For example, sod, sono and X,Y give delete from sod
     * where sono in (X,Y). Does nothing for a null or empty list.
     */
    private static void deleteData(final String table, final String whereID, final StringBuilder sbFilter) {
        try {
            if (sbFilter != null && sbFilter.length() > 0) {
                Connection dbConnection = BDM
                        .getDefault()
                        .getDatabase()
                        .getJdbcConnection();

                PreparedStatement ps = null;
                String filter = sbFilter.toString();
                String sql = String.format("delete from %s where %s in (%s);",
                        table,
                        whereID,
                        filter);
                // Only the statement is closed here; the connection is left open.
                ps = dbConnection.prepareStatement(sql);
                ps.executeUpdate();
                ps.close();
                logQueryCleanData.logVoid(table, whereID, filter);
            }
        } catch (SQLException ex) {
            // Emptying the caller's list on failure makes every later deleteData with that list do
            // nothing, and drops its codes from the merged batch_line and logtrans filter.
            sbFilter.setLength(0);
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Returns the quoted codes of table rows dated before the cutoff for which no batch exists
     * whose status is not READY, that has a batch_line with this reftype and code, and whose
     * sync_at is at or after the row's update column. These are rows not yet synced since their
     * last change, and callers exclude them.
     */
    private static StringBuilder getCodeNonDel(
            final String table, final String codeColumn, final String reftype,
            final Long ptime, final String dateColumn, final String upddateColumn) {
        String queryCodeNonDel = String.format("SELECT %s FROM %s s "
                + " WHERE NOT EXISTS "
                + " (SELECT b.id FROM batch b "
                + "JOIN batch_line bl ON bl.batch_id=b.id "
                + " WHERE bl.reftype=%s and bl.refno=s.%s "
                + " AND (b.sync_status!='READY' AND s.%s<=b.sync_at)) AND s.%s < (SELECT CURDATE() - %s DAY);",
                codeColumn, table, BHelp.QuoteSingle(reftype), codeColumn, upddateColumn, dateColumn, ptime);
        return getCode(queryCodeNonDel, codeColumn);
    }

    /**
     * Runs the query through H2Util.getData and converts the named column of its rows.
     */
    private static StringBuilder getCode(final String sql, final String codeColumn) {
        DataSet ds = H2Util.getData(sql);
        return getCode(ds, codeColumn);
    }

    /**
     * Walks every row and joins the column values, each passed through BHelp.QuoteSingle, with
     * commas and no spaces. Zero rows give an empty builder, which callers test before deleting.
     */
    private static StringBuilder getCode(final DataSet ds, final String codeColumn) {
        boolean first = true;
        StringBuilder sbCode = new StringBuilder();
        for (int e = 0; e < ds.getRowCount(); e++) {

            ds.goToRow(e);
            String code = ds.getString(codeColumn);
            if (first) {
                sbCode.append(BHelp.QuoteSingle(code));
                first = false;
            } else {
                sbCode.append(",").append(BHelp.QuoteSingle(code));
            }
        }
        return sbCode;
    }

    /**
     * Appends sbCode to sbMix in place, adding ", " only when sbMix already has content. For
     * example, A then B,C gives A, B,C. Null or empty input leaves sbMix unchanged.
     */
    private static void mixCode(final StringBuilder sbMix, final StringBuilder sbCode) {
        if (sbCode != null && sbCode.toString().length() > 0) {
            if (sbMix != null && sbMix.length() > 0) {
                sbMix.append(", ").append(sbCode);
            } else {
                sbMix.append(sbCode);
            }
        }
    }

}
