/*
 * Purges aged transaction rows and their dependent rows from the local database in one pass, then
 * clears sync bookkeeping that points at them. executeQuery first gathers keep lists through
 * getIDNonDel and getID, then selects old ids per table family and passes each comma-separated id
 * list to deleteData, which records every delete in mapCleanData for a later doLog call. Later
 * steps rely on earlier deletions: rcv, pointcard, sadj, pointstockout, posses and cstr rows are
 * chosen partly because the rows they reference are already gone. Every deleted id is then written
 * as a (reftype, refid) pair into the cleandata table, which drives the batch_line and logtrans
 * deletes before being emptied.
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.log.sql.LogQueryCleanData;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

 public class spCleanData extends BSP {

    /**
     * Shared by every instance; doLog forwards each recorded delete to its logVoid method.
     */
    private static LogQueryCleanData logQueryCleanData = new LogQueryCleanData();
    /**
     * Static, so all instances share it. executeQuery sets it to false in its finally block, so
     * only the first call after the class loads does any work. Every later call returns null at
     * once, even if the first one threw.
     */
    private static boolean doClean = true;
    /**
     * Holds three parallel lists under the keys TABLE, FILTER and FILTER_VALUE; entry i of each
     * describes the i-th delete issued by deleteData. It is replaced with a fresh map at the start
     * of every executeQuery call.
     */
    private Map<String, List> mapCleanData;

    public spCleanData()
    {
        super("spCleanData");
    }

    @Override
    public Object executeQuery() throws Exception
    {
        try {
            // Reset before the doClean check, so a skipped call leaves nothing from an earlier run
            // for doLog to write.
            mapCleanData = new HashMap<>();
            if (!doClean){
                return null;
            }
            // ptime is a day count, and every cutoff below is CURRENT_DATE - ptime. With ptime 30,
            // a row dated 31 days ago is a candidate and one dated 30 days ago is not. The value
            // is formatted straight into the SQL text.
            Long ptime = (java.lang.Long) mapParams.get("ptime");
            // Reused by the batch_line, batch and logtrans loops below to decide whether a comma
            // goes before the next value.
            boolean first = true;
            // Sale order
            StringBuilder sbSoIDNonDel = getIDNonDel("so", "id", "SO", ptime, "trxdate", "updated_at", "refid", "reftype");
            // Widens the so keep list with every so row dated on or after the cutoff. This wider
            // set, not the narrower one, is what gets passed to fisSaleIn below. The same pattern
            // repeats for rcv, pointcard and sadj.
            String sqlSOIDNonDelAll = String.format("SELECT s.id FROM so s WHERE s.id IN (%s) OR CAST(s.trxdate AS DATE) >= (SELECT CURRENT_DATE - %s) ", sbSoIDNonDel.toString(), ptime);
            StringBuilder sbSOIDNonDelAll = getID(sqlSOIDNonDelAll, "id");

            // Receivable
            StringBuilder sbRcvIDNonDel = getIDNonDel("rcv", "id", "RCV", ptime, "trxdate", "updated_at", "posses_id", null);
            String sqlRcvIDNonDelAll = String.format("SELECT r.id FROM rcv r WHERE r.id IN (%s) OR CAST(r.trxdate AS DATE) >= (SELECT CURRENT_DATE - %s) ", sbRcvIDNonDel.toString(), ptime);
            StringBuilder sbRcvIDNonDelAll = getID(sqlRcvIDNonDelAll, "id");

            // Kartu
            StringBuilder sbPoinCardNonDel = getIDNonDel("pointcard", "id", "POINCARD", ptime, "trxdate", "updated_at","posses_id", null);
            String sqlPoinCardIDNonDelAll = String.format("SELECT p.id FROM pointcard p WHERE p.id IN (%s) OR CAST(p.trxdate AS DATE) >= (SELECT CURRENT_DATE - %s) ", sbPoinCardNonDel.toString(), ptime);
            StringBuilder sbPoinCardIDNonDelAll = getID(sqlPoinCardIDNonDelAll, "id");

            StringBuilder sbSadjNonDel = getIDNonDel("sadj", "id", "SADJ", ptime, "trxdate", "updated_at", null, null);
            // Besides recent and kept rows, this also keeps sadj rows tied through refid to a
            // chgitem whose posses has no endtime. The LEFT JOIN leaves c null for other reftypes,
            // so that extra test only affects CHGITEM-linked rows.
            String sqlSadjIDNonDelAll = String.format("SELECT s.id FROM sadj s LEFT JOIN chgitem c ON c.id=s.refid AND s.reftype='CHGITEM' WHERE s.id IN (%s) OR CAST(s.trxdate AS DATE) >= (SELECT CURRENT_DATE - %s) OR c.posses_id IN (SELECT id FROM posses WHERE endtime IS NULL)", sbSadjNonDel.toString(), ptime);
            StringBuilder sbSadjIDNonDelAll = getID(sqlSadjIDNonDelAll, "id");


            StringBuilder sbSaleIDNonDel = getIDNonDel("sale", "id", "SALE", ptime, "trxdate", "updated_at", "posses_id", null);
            // Picks old sale rows outside the keep list that have a saled row with a null so_id,
            // or no saled row at all, and that are settled. For termtype C that means not draft,
            // or void. For termtype R it means paystatus F and not draft or void, or not F but
            // void, or any non-empty bcstatus. The fisSaleIn database function must also return
            // FALSE for the rcv, so and pointcard lists passed as quoted strings. GROUP BY removes
            // duplicates produced by the saled join.
            String sqlSaleIDDel = String.format("SELECT s.id FROM sale s LEFT JOIN saled sd ON s.id = sd.sale_id "
                    + "WHERE CAST(s.trxdate AS DATE) < (SELECT CURRENT_DATE - %s) AND sd.so_id IS NULL AND "
                    + "((s.id NOT IN (%s) AND ((termtype='C' AND (s.isdraft = false OR s.isvoid = true)) OR (termtype='R' AND ((paystatus = 'F' AND (s.isdraft = false OR s.isvoid=true)) OR (paystatus <> 'F' AND s.isvoid = true) OR COALESCE(bcstatus,'') <> '')))) ) AND fisSaleIn(s.id, '%s', '%s', '%s') = FALSE GROUP BY s.id",
                    ptime, sbSaleIDNonDel.toString(), sbRcvIDNonDelAll.toString(), sbSOIDNonDelAll.toString(),sbPoinCardIDNonDelAll.toString());
            StringBuilder sbSaleIDDel = getID(sqlSaleIDDel, "id");
            // getID returns "0" for an empty result, so that value means nothing to delete.
            // deleteData repeats the check, so this guard only skips nine empty calls.
            if (sbSaleIDDel!=null && sbSaleIDDel.length()>0 && !sbSaleIDDel.toString().equals("0")) {
                // Child tables keyed by sale_id go first and sale itself goes last, so no child
                // row is left referring to a sale id that is already gone.
                deleteData("salecrcv", "sale_id", sbSaleIDDel);
                deleteData("salepkgassort", "sale_id", sbSaleIDDel);
                deleteData("saled", "sale_id", sbSaleIDDel);
                deleteData("salepromo", "sale_id", sbSaleIDDel);
                deleteData("salepointd", "sale_id", sbSaleIDDel);
                deleteData("salepoint", "sale_id", sbSaleIDDel);
                deleteData("salebns", "sale_id", sbSaleIDDel);
                deleteData("dg_sale", "sale_id", sbSaleIDDel);
                deleteData("sale", "id", sbSaleIDDel);
            }
            // delete sale order yang tidak jadi sale
            String sqlSoIDDel = String.format("select s.id FROM so s LEFT JOIN saled sd ON sd.so_id=s.id "
                    + "WHERE CAST(s.trxdate AS DATE) < (SELECT CURRENT_DATE - %s) AND sd.so_id IS NULL AND ((s.id NOT IN (%s) AND (s.isvoid = true OR COALESCE(s.bcstatus,'') <> '')) )AND fisSOIn(s.id, '%s') = FALSE "
                    + "GROUP BY s.id"
                    , ptime, sbSoIDNonDel.toString(), sbRcvIDNonDelAll.toString());
            // Picks so rows that are old, outside the narrower so keep list, void or carrying a
            // non-empty bcstatus, and referenced by no saled row. fisSOIn must also return FALSE
            // for the rcv list.
            StringBuilder sbSoIDDel = getID(sqlSoIDDel, "id");
            if (sbSoIDDel!=null && sbSoIDDel.length()>0 && !sbSoIDDel.toString().equals("0")) {
                // sod lines are deleted first, then the so headers.
                deleteData("sod", "so_id", sbSoIDDel);
                deleteData("so", "id", sbSoIDDel);
            }
            // delete sale order yang jadi sale beserta sale-nya
            String sqlSOSaleIDDel = String.format("select s.id AS so_id, e.id AS sale_id FROM so s JOIN saled d ON s.id = d.so_id "
                    + "JOIN sale e ON d.sale_id = e.id "
                    + "WHERE s.id NOT IN (%s) AND CAST(s.trxdate AS DATE) < (SELECT CURRENT_DATE - %s) AND (s.isdraft= FALSE OR s.isvoid = true) AND d.so_id IS NOT NULL AND s.status='F' "
                    + "AND e.id NOT IN (%s) AND CAST(e.trxdate AS DATE) < (SELECT CURRENT_DATE - %s) AND (e.isdraft= FALSE OR e.isvoid = true) "
                    + "AND fisSaleIn(e.id, '%s', '%s', '%s') = FALSE GROUP BY s.id, e.id ",
                    sbSoIDNonDel.toString(), ptime, sbSaleIDNonDel, ptime, sbRcvIDNonDelAll.toString(),sbSOIDNonDelAll.toString(),sbPoinCardIDNonDelAll.toString());
            // Both lists come from the same query, run twice, and both are read before any delete.
            // The query joins sale, so running it after the sale rows are removed would find no so
            // ids. Each pair needs so status F, and both documents must be old, outside their keep
            // lists and not draft unless void.
            StringBuilder sbSoIDDel2 = getID(sqlSOSaleIDDel, "so_id");
            StringBuilder sbSaleIDDel2 = getID(sqlSOSaleIDDel, "sale_id");
            // Sales go before their so rows, matching the child-before-parent order used above.
            if (sbSaleIDDel2!=null && sbSaleIDDel2.length()>0 && !sbSaleIDDel2.toString().equals("0")){
                deleteData("salecrcv", "sale_id", sbSaleIDDel2);
                deleteData("salepkgassort", "sale_id", sbSaleIDDel2);
                deleteData("saled", "sale_id", sbSaleIDDel2);
                deleteData("salepromo", "sale_id", sbSaleIDDel2);
                deleteData("salepointd", "sale_id", sbSaleIDDel2);
                deleteData("salepoint", "sale_id", sbSaleIDDel2);
                deleteData("salebns", "sale_id", sbSaleIDDel2);
                deleteData("dg_sale", "sale_id", sbSaleIDDel2);
                deleteData("sale", "id", sbSaleIDDel2);
            }
            if (sbSoIDDel2!=null && sbSoIDDel2.length()>0 && !sbSoIDDel2.toString().equals("0")){
                deleteData("sod", "so_id", sbSoIDDel2);
                deleteData("so", "id", sbSoIDDel2);
            }

            // Lists every old rcv outside its keep list together with each sale or so it points
            // at. DP rows link through refid to SALE or SO, RCV rows link through refid to SALE,
            // and an rcv with no reftype or refid links through its spaid lines. The LEFT JOIN
            // keeps rcv rows with no such link, giving them a null reftype and refid.
            String sqlInitRcvIDDel = String.format("SELECT r.id  AS rcv_id, vw.reftype, vw.refid FROM rcv r LEFT JOIN ( "
                    + "(SELECT r.reftype, r.refid, r.id AS rcv_id FROM rcv r WHERE r.reftype IN ('SALE', 'SO') AND r.refid IS NOT NULL AND r.trxtype='DP' GROUP BY r.reftype, r.refid, r.id) UNION ALL "
                    + "(SELECT r.reftype, r.refid, r.id AS rcv_id FROM rcv r WHERE r.reftype = 'SALE' AND r.refid IS NOT NULL AND r.trxtype = 'RCV' GROUP BY r.reftype, r.refid, r.id) UNION ALL "
                    + "(SELECT s.reftype, s.refid, r.id AS rcv_id FROM rcv r JOIN spaid s ON r.id = s.rcv_id WHERE s.reftype = 'SALE' AND r.reftype IS NULL AND r.refid IS NULL AND r.trxtype = 'RCV' GROUP BY s.reftype, s.refid, r.id) "
                    + ") vw ON vw.rcv_id=r.id "
                    + "WHERE r.id NOT IN (%s) AND CAST(r.trxdate AS DATE) < (SELECT CURRENT_DATE - %s) "
                    + "GROUP BY vw.reftype, vw.refid, r.id "
                    + "ORDER BY r.id, vw.reftype, vw.refid ", sbRcvIDNonDel.toString(), ptime);
            // Keeps only rcv rows whose referenced sale or so no longer exists, plus rows with no
            // reference at all, since both joins then miss. The sale and so deletes above have
            // already run, so rcv rows tied to those documents now qualify. An rcv id appears once
            // per reference row, so the list may repeat ids.
            String sqlRcvIDDel = String.format("SELECT r.rcv_id, r.reftype, r.refid, s.id AS sale_id, so.id AS so_id FROM (" + sqlInitRcvIDDel + ") r "
                    + "LEFT JOIN sale s ON s.id=r.refid AND r.reftype='SALE' "
                    + "LEFT JOIN so ON so.id=r.refid AND r.reftype='SO' "
                    + "WHERE s.id IS NULL AND so.id IS NULL ORDER BY r.rcv_id, r.reftype, r.refid");
            StringBuilder sbRcvIDDel = getID(sqlRcvIDDel, "rcv_id");
            if (sbRcvIDDel!=null && sbRcvIDDel.length()>0 && !sbRcvIDDel.toString().equals("0"))
            {
                // spaid and rcvd rows hang off rcv_id and are removed before the rcv header.
                deleteData("spaid", "rcv_id", sbRcvIDDel);
                deleteData("rcvd", "rcv_id", sbRcvIDDel);
                deleteData("rcv", "id", sbRcvIDDel);
            }

            StringBuilder sbCadjIDNonDel = getIDNonDel("cadj", "id", "CADJ", ptime, "trxdate", "updated_at", "refid", "reftype");
            // cadj gets no reference check: any old row outside its keep list is deleted.
            String sqlCadjID = String.format("SELECT c.id FROM cadj c "
                    + "WHERE CAST(c.trxdate AS DATE) < (SELECT CURRENT_DATE - %s) AND c.id NOT IN (%s);", ptime, sbCadjIDNonDel.toString());
            StringBuilder sbCadjIDDel = getID(sqlCadjID, "id");
            if (sbCadjIDDel!=null && sbCadjIDDel.length()>0 && !sbCadjIDDel.toString().equals("0"))
            {
                deleteData("cadj", "id", sbCadjIDDel);
            }

            StringBuilder sbChgItemNonDel = getIDNonDel("chgitem", "id", "CHGITEM", ptime, "trxdate", "updated_at", "posses_id", null);
            // Picks old chgitem rows outside the keep list for which fisChgItemIn returns FALSE,
            // given the wider pointcard and sadj lists built at the top.
            String sqlChgItem = String.format("select s.id FROM chgitem s "
                    + "WHERE s.id NOT IN (%s) AND CAST(s.trxdate AS DATE) < (SELECT CURRENT_DATE - %s) AND fisChgItemIn(s.id, '%s', '%s') = FALSE ",
                    sbChgItemNonDel.toString(), ptime, sbPoinCardIDNonDelAll.toString(), sbSadjIDNonDelAll.toString());
            StringBuilder sbChgItemIDDel = getID(sqlChgItem, "id");
            if (sbChgItemIDDel!=null && sbChgItemIDDel.length()>0 && !sbChgItemIDDel.toString().equals("0"))
            {
                deleteData("chgitemd", "chgitem_id", sbChgItemIDDel);
                deleteData("chgitem", "id", sbChgItemIDDel);
            }

            // Picks only pointcard rows whose SALE or CHGITEM reference has vanished, so this step
            // must run after the sale and chgitem deletes. Rows with a null refid or another
            // reftype are never chosen here.
            String sqlPoinCard = String.format("SELECT s.id FROM pointcard s WHERE s.id NOT IN (%s) "
                    + "AND ((s.refid not in (select id from sale) AND s.reftype = 'SALE' AND s.refid IS NOT NULL) OR (s.refid not in (select id from chgitem) AND s.reftype = 'CHGITEM' AND s.refid IS NOT NULL)) "
                    + "AND CAST(s.trxdate AS DATE) < (SELECT CURRENT_DATE - %s);", sbPoinCardNonDel.toString(), ptime, ptime);
            StringBuilder sbPoinCardIDDel = getID(sqlPoinCard, "id");
            if (sbPoinCardIDDel!=null && sbPoinCardIDDel.length()>0 && !sbPoinCardIDDel.toString().equals("0"))
            {
                deleteData("pointcarditem", "pointcard_id", sbPoinCardIDDel);
                deleteData("pointcard", "id", sbPoinCardIDDel);
            }

            // This step also depends on the chgitem delete above. It excludes the wider sadj list,
            // so sadj rows tied through chgitem to an open posses are spared.
            String sqlSadj = String.format("SELECT s.id FROM sadj s "
                    + "WHERE s.refid not in (select id from chgitem) AND s.reftype = 'CHGITEM' "
                    + "AND s.id NOT IN (%s) "
                    + "AND CAST(s.trxdate AS DATE) < (SELECT CURRENT_DATE - %s);",sbSadjIDNonDelAll.toString(), ptime);
            StringBuilder sbSadjIDDel = getID(sqlSadj, "id");
            if (sbSadjIDDel!=null && sbSadjIDDel.length()>0 && !sbSadjIDDel.toString().equals("0"))
            {
                deleteData("sadjd", "sadj_id", sbSadjIDDel);
                deleteData("sadj", "id", sbSadjIDDel);
            }

            // No date cutoff applies here. Any pointstockout whose pointcardno matches no
            // pointcard trxno is deleted, including those whose pointcard was removed just above.
            String sqlPoinStockOut = String.format("SELECT s.id FROM pointstockout s WHERE s.pointcardno NOT IN (SELECT trxno FROM pointcard)");
            StringBuilder sbStockOutDel = getID(sqlPoinStockOut, "id");
            if (sbStockOutDel!=null && sbStockOutDel.length()>0 && !sbStockOutDel.toString().equals("0"))
            {
                deleteData("pointstockout", "id", sbStockOutDel);
            }

            StringBuilder sbSreqNonDel = getIDNonDel("sreq", "id", "SREQ", ptime, "trxdate", "updated_at", null, null);
            // Picks rows by two paths: old rows outside the keep list that are posted or void, or
            // old rows that are both draft and void. Rows on the second path are chosen even when
            // the keep list holds them.
            String sqlSreqno = String.format("SELECT c.id FROM sreq c "
                    + "WHERE CAST(c.trxdate AS DATE) < (SELECT CURRENT_DATE - %s)"
                    + " AND ((c.id NOT IN (%s) AND (c.isdraft = false OR c.isvoid=TRUE)) OR (c.isdraft = TRUE AND c.isvoid=TRUE) );",ptime, sbSreqNonDel.toString());
            StringBuilder sbSreqIDDel = getID(sqlSreqno, "id");
            if (sbSreqIDDel!=null && sbSreqIDDel.length()>0 && !sbSreqIDDel.toString().equals("0"))
            {
                deleteData("sreqd", "sreq_id", sbSreqIDDel);
                deleteData("sreq", "id", sbSreqIDDel);
            }


            // Lists every posses id still referenced by a sale, rcv, chgitem or pointcard, or by
            // an so or cadj whose reftype is POSSES. It runs after those tables were purged, so
            // sessions whose documents were just removed are no longer listed.
            String queryPossesNonDel = String.format("SELECT posses_id FROM (SELECT posses_id from sale"
                    + " UNION ALL Select posses_id from rcv"
                    + " UNION ALL Select posses_id from chgitem"
                    + " UNION ALL Select posses_id from pointcard"
                    + " UNION ALL Select refid AS posses_id from so WHERE reftype='POSSES'"
                    + " UNION ALL Select refid AS posses_id from cadj WHERE reftype='POSSES') t GROUP BY posses_id ");
            StringBuilder sbPossesNonDel=getID(queryPossesNonDel,"posses_id");
            // Passing id as the posses column also keeps any posses that is itself open, meaning
            // its endtime is null. endtime is used as the date column for the age test.
            StringBuilder sbPossesNonDel2 = getIDNonDel("posses", "id", "POSSES", ptime, "endtime", "updated_at", "id", null);
            // getID and getIDNonDel never return an empty builder, because both fall back to "0".
            // Joining them therefore gives, for example, "0" and "12,15" becoming "0, 12,15".
            if (sbPossesNonDel.length()>0 && sbPossesNonDel2.length()>0){
                sbPossesNonDel.append(", ");
            }
            sbPossesNonDel.append(sbPossesNonDel2);
            // Only collected sessions whose endtime is older than the cutoff are removed.
            String sqlPossesID = String.format("SELECT p.id FROM posses p "
                    + "WHERE p.iscollected = TRUE AND CAST(p.endtime AS DATE) < (SELECT CURRENT_DATE - %s) AND p.id NOT IN (%s);", ptime, sbPossesNonDel.toString());
            StringBuilder sbPossesIDDel = getID(sqlPossesID, "id");
            if (sbPossesIDDel!=null && sbPossesIDDel.length()>0 && !sbPossesIDDel.toString().equals("0"))
            {
                deleteData("posses", "id", sbPossesIDDel);
            }

            // Rebuilt after the posses delete, so it lists only the sessions that survived.
            queryPossesNonDel = String.format("SELECT id FROM posses");
            sbPossesNonDel=getID(queryPossesNonDel,"id");
            // The keep list's age test here uses created_at, while the delete query below filters
            // on updated_at.
            StringBuilder sbCstrNonDel = getIDNonDel("cstr", "id", "CSTR", ptime, "created_at", "updated_at", "refid", "reftype");
            // A cstr row is deleted when it is old by updated_at, outside its keep list, and
            // either points at a posses that no longer exists or has a reftype other than POSSES.
            // A null reftype fails both tests under SQL null rules, so such rows stay.
            String sqlCstrID = String.format("SELECT c.id FROM cstr c "
                    + "WHERE CAST(c.updated_at AS DATE) < (SELECT CURRENT_DATE - %s) AND c.id NOT IN (%s) AND ((c.refid NOT IN (%s) AND c.reftype='POSSES') OR c.reftype<>'POSSES');",
                    ptime, sbCstrNonDel.toString(), sbPossesNonDel.toString());
            StringBuilder sbCstrIDDel = getID(sqlCstrID, "id");
            if (sbCstrIDDel!=null && sbCstrIDDel.length()>0 && !sbCstrIDDel.toString().equals("0"))
            {
                deleteData("cstr", "id", sbCstrIDDel);
            }

            // CLEAN DATA --------------------------------------------------------------------------
            StringBuilder tupleReftypeRefid = new StringBuilder();
            // Collects the ids from all twelve deleted lists as (reftype, id) tuples. The labels
            // given here are what the cleandata joins compare against batch_line and logtrans
            // reftype values.
            mixID(tupleReftypeRefid, sbSaleIDDel, "SALE");
            mixID(tupleReftypeRefid, sbSoIDDel, "SO");
            mixID(tupleReftypeRefid, sbSaleIDDel2, "SALE");
            mixID(tupleReftypeRefid, sbSoIDDel2, "SO");
            mixID(tupleReftypeRefid, sbRcvIDDel, "RCV");
            mixID(tupleReftypeRefid, sbCadjIDDel, "CADJ");
            mixID(tupleReftypeRefid, sbChgItemIDDel, "CHGITEM");
            mixID(tupleReftypeRefid, sbPoinCardIDDel, "POINCARD");
            mixID(tupleReftypeRefid, sbSadjIDDel, "SADJ");
            mixID(tupleReftypeRefid, sbSreqIDDel, "SREQ");
            mixID(tupleReftypeRefid, sbPossesIDDel, "POSSES");
            mixID(tupleReftypeRefid, sbCstrIDDel, "CSTR");

            // When nothing was deleted, cleandata is left untouched and the batch_line and
            // logtrans steps are skipped.
            if (tupleReftypeRefid!=null && tupleReftypeRefid.length()>0) {
                // Emptied before the insert so only this run's pairs take part in the joins.
                String sql = String.format("DELETE FROM cleandata");
                QueryUtil.executeQuery(bdm, sql, false);
                // Inserts all pairs in one multi-row VALUES statement, with one parenthesised pair
                // per deleted id.
                sql = String.format("INSERT INTO cleandata (reftype, refid) VALUES %s", tupleReftypeRefid);
                QueryUtil.executeQuery(bdm, sql, false);
                // DELETE BATCH_LINE
                String sqlBatchLine = String.format("SELECT batch_id, bl.reftype, bl.refid FROM batch_line bl "
                        + "JOIN cleandata c ON bl.reftype = c.reftype AND bl.refid = c.refid");
                first = true;
                DataSet dsBatchLine = QueryUtil.getData(sqlBatchLine);
                StringBuilder sbBatchLine = new StringBuilder();
                int count =1;
                // i counts from 1 for the chunk test, while the cursor row is i-1.
                for (int i = 1; i <= dsBatchLine.getRowCount(); i++)
                {
                    dsBatchLine.goToRow(i-1);
                    Long batch_id = dsBatchLine.getLong("batch_id");
                    String reftype = dsBatchLine.getString("reftype");
                    Long ref_id = dsBatchLine.getLong("refid");
                    String tuple = "("+batch_id+", "+ BHelp.QuoteSingle(reftype)+", "+ ref_id +")";
                    if (first)
                    {
                        sbBatchLine.append(tuple);
                        first = false;
                    } else {
                        sbBatchLine.append(",").append(tuple);
                    }
                    // delete in chunks of 1000 rows
                    if (i == ( 1000 * count) || i == dsBatchLine.getRowCount() ) {
                        // The filter is a column tuple, so the statement becomes a row-value IN
                        // over (batch_id, reftype, refid); the delete is also recorded for doLog.
                        deleteData("batch_line", "(batch_id, reftype, refid)", sbBatchLine);
                        first = true;
                        sbBatchLine = new StringBuilder();
                        count = count+1;
                    }
                }
            }

            //  DELETE BATCH
            String sqlBatchid = String.format("SELECT b.id FROM batch b "
                            + "LEFT JOIN batch_line bl ON bl.batch_id=b.id WHERE sync_status = 'SYNCED' AND reftype IS null;",
                    ptime);
            // Selects synced batches that no longer have any batch_line, checked after the
            // batch_line delete above. This step runs even when nothing else was deleted.
            first = true;
            DataSet dsBatchid = QueryUtil.getData(sqlBatchid);
            StringBuilder sbBatchID = new StringBuilder();
            for (int c = 0; c < dsBatchid.getRowCount(); c ++)
            {
                dsBatchid.goToRow(c);
                Long id = dsBatchid.getLong("id");
                if (first)
                {
                    sbBatchID.append(String.valueOf(id));
                    first = false;
                } else {
                    sbBatchID.append(",").append(String.valueOf(id));
                }
            }
            // This list is built by hand without the "0" fallback, so the row count decides
            // whether to delete.
            if(dsBatchid.getRowCount() > 0){
                deleteData("batch", "id", sbBatchID);
            }

            // DELETE LOGTRANS
            if (tupleReftypeRefid!=null && tupleReftypeRefid.length()>0){
                // Runs while cleandata still holds this run's pairs, so it must stay before the
                // clear below.
                String sqllogtransno = String.format("SELECT l.id FROM logtrans l JOIN cleandata c ON l.reftype = c.reftype AND l.refid = c.refid");
                DataSet ds = QueryUtil.getData(sqllogtransno);
                StringBuilder sbLogTransIDDel = new StringBuilder();
                first = true;
                for (int e = 0; e < ds.getRowCount(); e ++)
                {
                    ds.goToRow(e);
                    Long id = ds.getLong("id");
                    if (first)
                    {
                        sbLogTransIDDel.append(id);
                        first = false;
                    } else {
                        sbLogTransIDDel.append(",").append(id);
                    }
                }
                if (sbLogTransIDDel!=null && sbLogTransIDDel.length()>0 && !sbLogTransIDDel.toString().equals("0"))
                {
                    deleteData("logtrans", "id", sbLogTransIDDel);
                }
                // Leaves cleandata empty once both joins are done.
                String sql = String.format("DELETE FROM cleandata");
                QueryUtil.executeQuery(bdm, sql, false);
            }

            // DELETE SYNC_HISTORY
            try {
                // Runs whatever was deleted above and uses a connection obtained the same way as
                // in deleteData. Its delete is not recorded for doLog.
                Connection dbConnection = BDM.getDefault().getDatabase().getJdbcConnection();
                PreparedStatement ps = null;
                // Keeps the newest row per sync_key by sync_at (row number 1). The others are
                // deleted once they are older than 7 days with status OK, or older than 30 days
                // otherwise. A null status matches neither branch, so such rows stay.
                String sqlSyncHistory = "DELETE FROM sync_history WHERE id NOT IN (" +
                        "  SELECT id FROM (" +
                        "    SELECT id, ROW_NUMBER() OVER (PARTITION BY sync_key ORDER BY sync_at DESC) as rn " +
                        "    FROM sync_history" +
                        "  ) t WHERE t.rn = 1) AND (" +
                        "  (status = 'OK' AND sync_at < NOW() - INTERVAL '7 days') " +
                        "  OR (status != 'OK' AND sync_at < NOW() - INTERVAL '30 days'))";
                ps = dbConnection.prepareStatement(sqlSyncHistory);
                ps.executeUpdate();
                ps.close();
            } catch (SQLException e) {
                // A SQL failure here is only printed, so the clean still ends normally.
                e.printStackTrace();
            }
        }
        catch (Exception ex) {
            // Dropping the recorded deletes means doLog writes nothing for a failed run, even for
            // deletes already executed.
            mapCleanData.clear();
            LogHelper.setLogError(spCleanData.class, "Kesalahan clean data", ex);
            throw ex;    
        }
        finally {
            // Runs on success and failure alike.
            doClean = false;
        }
        return null;
    }

    /**
     * Formats the ids into "delete from table where filter in (values)", then records table,
     * filter and values at the same index of the three mapCleanData lists. A null, empty or "0"
     * value issues nothing and records nothing. filter may be a column tuple such as (batch_id,
     * reftype, refid).
     */
    private void deleteData(String table, String filter , StringBuilder filter_value) throws Exception {
        if (filter_value!=null && filter_value.length()>0 && !filter_value.toString().equals("0"))
        {
            Connection dbConnection = BDM.getDefault().getDatabase().getJdbcConnection();
            PreparedStatement ps = null;

            String sql = String.format("delete from %s where %s in (%s);",table, filter, filter_value.toString());
            ps = dbConnection.prepareStatement(sql);
            ps.executeUpdate();
            ps.close();

            // Creates the map and its three lists on first use.
            if (mapCleanData == null) {
                mapCleanData = new HashMap<>();
            }
            if (mapCleanData.isEmpty()) {
                mapCleanData.put("TABLE", new ArrayList<>());
                mapCleanData.put("FILTER", new ArrayList<>());
                mapCleanData.put("FILTER_VALUE", new ArrayList<>());
            }

            mapCleanData.get("TABLE").add(table);
            mapCleanData.get("FILTER").add(filter);
            mapCleanData.get("FILTER_VALUE").add(filter_value.toString());
        }
    }

    /**
     * Replays the recorded deletes, in the order they were issued, through logVoid. It has
     * something to write only after executeQuery has run, since each run replaces the map.
     */
    public void doLog(){
        if (mapCleanData!=null && !mapCleanData.isEmpty()){
            List<String> table = mapCleanData.get("TABLE");
            List<String> filter = mapCleanData.get("FILTER");
            List<String> filter_value = mapCleanData.get("FILTER_VALUE");
            for (int i = 0; i < table.size(); i++){
                logQueryCleanData.logVoid(table.get(i), filter.get(i), filter_value.get(i));
            }
        }
    }

    /**
     * Builds the keep list for one table: rows older than the cutoff by dateColumn that have no
     * batch_line of matching reftype whose batch is not READY with sync_at at or after the row's
     * updated_atColumn. When posses_refidColumn is given, rows whose column names an open posses
     * (endtime null) are added regardless of age. When posses_reftypeColumn is also given, those
     * added rows must have reftype POSSES. GROUP BY removes duplicates from the union.
     */
    private static StringBuilder getIDNonDel(String table, String codeColumn, String reftype, Long ptime, String dateColumn, String updated_atColumn, String posses_refidColumn, String posses_reftypeColumn){
        String queryIDNonDel = String.format("SELECT %s FROM %s s  WHERE NOT EXISTS  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
                + " WHERE bl.reftype=%s and bl.refid=s.%s  AND (b.sync_status!='READY' AND s.%s<=b.sync_at))"
                + " AND CAST(s.%s AS DATE) < (SELECT CURRENT_DATE - %s)",
                codeColumn, table, BHelp.QuoteSingle(reftype), codeColumn, updated_atColumn, dateColumn, ptime);
        String queryMain;
        if (posses_refidColumn!=null && posses_refidColumn.length()>0){
            String queryIDNonDel2;
            if (posses_reftypeColumn!=null && posses_reftypeColumn.length()>0){
                queryIDNonDel2 = String.format("SELECT %s FROM %s s WHERE %s IN (SELECT id FROM posses WHERE endtime IS NULL) AND %s = 'POSSES'",
                        codeColumn, table, posses_refidColumn, posses_reftypeColumn);
            } else {
                queryIDNonDel2 = String.format("SELECT %s FROM %s s WHERE %s IN (SELECT id FROM posses WHERE endtime IS NULL)",
                        codeColumn, table, posses_refidColumn);
            }
            queryMain = String.format("SELECT %s FROM ((%s) UNION ALL (%s)) s GROUP BY %s", codeColumn, queryIDNonDel, queryIDNonDel2, codeColumn);
        } else {
            queryMain = queryIDNonDel;
        }
        return getID(queryMain, codeColumn);
    }

    /**
     * Runs the query through QueryUtil.getData and flattens the idColumn values.
     */
    private static StringBuilder getID(String sql, String idColumn){
        DataSet ds = QueryUtil.getData(sql);
        return getID(ds, idColumn);
    }

    /**
     * Joins ids with commas, skipping those BHelp.isNullOrZero flags; rows 5, null and 9 give
     * "5,9". An empty result becomes "0" so callers' IN (...) clauses stay valid, and callers
     * treat "0" as meaning none.
     */
    private static StringBuilder getID(DataSet ds, String idColumn){
        boolean first = true;
        StringBuilder sbID = new StringBuilder();
        for (int i = 0; i < ds.getRowCount(); i ++)
        {
            ds.goToRow(i);
            Long id = ds.getLong(idColumn);
            if (! BHelp.isNullOrZero(id)){
                if (first)
                {
                    sbID.append(id);
                    first = false;
                } else {
                    sbID.append(",").append(id);
                }
            }
        }
        if (sbID.length()<=0)
        {
            sbID.append("0");
        }
        return sbID;
    }

    /**
     * Appends one (reftype, id) tuple per id in sbID, separated by ", " from any tuples already
     * present; a null, empty or "0" list adds nothing. For example, "5,9" with SALE appends two
     * tuples, each reftype passed through BHelp.QuoteSingle.
     */
    private static void mixID(StringBuilder sbMix, StringBuilder sbID, String reftype)
    {
        if(sbID!=null && sbID.toString().length()>0 && !sbID.toString().equals("0") )
        {
            String[] id=sbID.toString().split(",");

            for (int i=0; i<id.length;i++)
            {
                if (sbMix!=null && sbMix.length()>0){
                    sbMix.append(", ").append("(" + BHelp.QuoteSingle(reftype) + ", " + id[i] + ")");
                } else {
                    sbMix.append("(" + BHelp.QuoteSingle(reftype) + ", " + id[i] + ")");
                }
            }
        }
    }


}
