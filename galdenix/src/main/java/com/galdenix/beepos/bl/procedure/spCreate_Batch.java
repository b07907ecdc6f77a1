/*
 * Writes sync batches, each a batch header with its batch_line rows naming a reftype and refid.
 * The first manualExecute takes a prepared dataset and splits its rows into batches. The second
 * starts from one SALE or CHGITEM and gathers the related records by SQL. It then moves those
 * records into fresh READY batches and returns the ids of the READY batches that hold them. getID
 * builds the id list used in that SQL.
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.bee.bl.log.sql.LogQuery;
import com.galdenix.beepos.bl.Batch;
import com.galdenix.beepos.bl.Batch_line;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.SPMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Exceptions;

public class spCreate_Batch extends BProcSimple {

    public spCreate_Batch() {
        super(BDM.getDefault(), "spCreate_Batch");
        this.paramAdd("pdummy", Variant.STRING, PARAM_IN);
        initParams();
        // Defaults pdummy to null so the procedure can run without a call to setParameter.
        this.paramSetString("pdummy", null);
    }

    public void setParameter(String pdummy) throws Exception {
        this.paramSetString("pdummy", pdummy);
    }

    /**
     * Needs ds to have reftype, refid and isvoid columns, and reads every row in order. Rows go
     * into the current batch until the SALE count rolls over. Non-SALE rows never start a batch on
     * their own. Both datasets are saved in one call at the end.
     */
    public static void manualExecute(DataSet ds, String sync_status) {

        ArrayList<DataSet> dsList = new ArrayList<>();
        Long vbatchid = null;
        String vreftype;
        Long vrefid;
        Integer vsalecount = 0;
        Boolean vfirstline = true;
        Boolean visvoid = null;

        Batch_line batchline = new Batch_line();
        DataSet dsBatchLine = batchline.getDataSet();

        Batch batch = new Batch();
        DataSet dsBatch = batch.getDataSet();

        // New ids continue from the last batch id, adding one per header. For example, a last id
        // of 40 gives 41, then 42.
        vbatchid = QueryUtil.getLastID("batch");

        for (int i = 0; i < ds.getRowCount(); i++) {
            ds.goToRow(i);
            vreftype = ds.getString("reftype");
            vrefid = ds.getLong("refid");
            visvoid = ds.getBoolean("isvoid");

            // Counts SALE rows per batch. Rows 1 to 25 raise the count from 1 to 25 in the first
            // batch. The 26th SALE resets the count to 0 and opens a new batch, which then holds
            // that row plus 25 more before it rolls over. So later batches hold 26 SALE rows.
            if (vreftype.equals("SALE")) {
                if (vsalecount < 25) {
                    vsalecount += 1;
                } else {
                    vsalecount = 0;
                    vfirstline = true;
                }
            }

            // vfirstline is true for the first row and after each rollover. Only then is a header
            // inserted, and the lines that follow use its id.
            if (vfirstline) {
                vbatchid += 1;
                dsBatch.insertRow(false);
                dsBatch.setLong("id", vbatchid);
                dsBatch.setTimestamp("created_at", BHelp.getCurrentDateTime());

                dsBatch.setString("sync_status", sync_status);
                // This check ignores case, while the logging check below is case-sensitive. So
                // "synced" gets a sync_at value but no log entry.
                if (sync_status.equalsIgnoreCase("SYNCED")) {
                    dsBatch.setTimestamp("sync_at", BHelp.getCurrentDateTime());
                }

                vfirstline = false;
            }

            dsBatchLine.insertRow(false);
            dsBatchLine.setLong("batch_id", vbatchid);
            dsBatchLine.setString("reftype", vreftype);
            dsBatchLine.setLong("refid", vrefid);
            dsBatchLine.setBoolean("isvoid", visvoid);
        }

        dsList.add(dsBatch);
        dsList.add(dsBatchLine);
        DataSet[] arrayOfDs = new DataSet[dsList.size()];
        dsList.toArray(arrayOfDs);
        // Saves headers and lines together, headers first, so the lines' batch_id values point at
        // headers saved in the same call.
        BDM.getDefault().getDatabase().saveChanges(arrayOfDs, true);

        //bila status langsung berupa synced maka langsung juga di log
        if (sync_status.equals("SYNCED")) {
            // Adds a NEW BATCH log entry for each row in the batch dataset, using the id stored on
            // that row.
            for (int i = 0; i < dsBatch.getRowCount(); i++) {
                dsBatch.goToRow(i);
                new LogQuery().createLog(LogQuery.NEW, LogQuery.BATCH, dsBatch.getLong("id"));
            }
        }

    }

    /**
     * Handles only SALE and CHGITEM. It gathers the source record, its POS session and its related
     * records. It re-batches them as READY and returns the distinct ids of READY batches that now
     * hold any of them. It returns null when the query finds no POINCARD row.
     */
    public static List<Long> manualExecute(String reftype, Long refid) throws Exception {
        List<Long> ListBatchID = new ArrayList<>();
        try {
            StringBuffer sql = new StringBuffer();
            // For a SALE the query collects the sale's session (posses_id), the sale itself, its
            // SOs via saled, its RCVs, and the pointcard rows that point at the sale. Each NOT
            // EXISTS leaves out a record already in a non-READY batch whose sync_at is no earlier
            // than the record's updated_at.
            if (reftype != null && reftype.equals("SALE")) {
                // Related RCV ids come from fGetTrxRelations. getID turns them into a comma list
                // for the IN clause.
                String sql_rcv = String.format("SELECT f.refid  AS rcv_id FROM fGetTrxRelations(" + refid + ", 'SALE') f WHERE f.reftype='RCV' ORDER BY f.refid");
                DataSet ds_rcv = QueryUtil.getData(sql_rcv);
                String sbRCVID = getID(ds_rcv, "rcv_id");
                sql.append("SELECT 'POSSES' AS reftype, posses_id AS refid FROM sale WHERE id = " + refid
                        + " UNION ALL SELECT 'SO', id FROM so s WHERE NOT EXISTS (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id WHERE bl.reftype='SO' and bl.refid=s.id AND ((b.sync_status!='READY' AND s.updated_at<=b.sync_at))) AND s.id IN (SELECT so_id FROM saled WHERE sale_id = " + refid + " GROUP BY so_id)"
                        + " UNION ALL SELECT 'SALE', id FROM sale WHERE id = " + refid
                        + " UNION ALL SELECT 'RCV', id FROM rcv s WHERE NOT EXISTS (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id WHERE bl.reftype='RCV' and bl.refid=s.id AND ((b.sync_status!='READY' AND s.updated_at<=b.sync_at))) AND s.id IN (" + sbRCVID + ")"
                        + " UNION ALL SELECT 'POINCARD', s.id FROM pointcard s WHERE NOT EXISTS (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id WHERE bl.reftype='POINCARD' and bl.refid=s.id AND ((b.sync_status!='READY' AND s.updated_at<=b.sync_at))) AND reftype='SALE' AND refid= " + refid + ";");
            } else if (reftype != null && reftype.equals("CHGITEM")) {
                // For a CHGITEM the query collects its session, the chgitem itself, and the SADJ
                // and pointcard rows that reference it. The same already-synced filter applies to
                // SADJ and pointcard.
                sql.append("SELECT 'POSSES' AS reftype, posses_id AS refid FROM chgitem WHERE id = " + refid
                        + " UNION ALL SELECT 'CHGITEM', id FROM  chgitem WHERE id = " + refid
                        + " UNION ALL SELECT 'SADJ', s.id FROM sadj s WHERE NOT EXISTS (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id WHERE bl.reftype='SADJ' and bl.refid=s.id AND ((b.sync_status!='READY' AND s.updated_at<=b.sync_at))) AND reftype='CHGITEM' AND refid= " + refid
                        + " UNION ALL SELECT 'POINCARD', s.id FROM pointcard s WHERE NOT EXISTS (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id WHERE bl.reftype='POINCARD' and bl.refid=s.id AND ((b.sync_status!='READY' AND s.updated_at<=b.sync_at))) AND reftype='CHGITEM' AND refid= " + refid + ";");
            }
            DataSet ds = QueryUtil.getData(sql.toString());
            DataRow lookupRowDs = new DataRow(ds, new String[]{"reftype"});
            lookupRowDs.setString("reftype", "POINCARD");
            // Without a POINCARD row nothing is written, and the caller gets null rather than an
            // empty list.
            if (!ds.locate(lookupRowDs, Locate.FIRST)) {
                return null;
            }

            ArrayList<DataSet> dsList = new ArrayList<>();
            Long vbatchid = null;
            String vreftype;
            Long vrefid;
            Boolean vfirstline = true;
            Boolean visvoid = false;

            Batch batch = Batch.getInstance();
            DataSet dsBatch = batch.getDataSet();

            Batch_line batchline = Batch_line.getInstance();

            DataSet dsBatchLine = batchline.getDataSet();
            // Loads the existing batches and lines so that the lookups below can find earlier
            // batch membership for each record.
            batch.Load();
            batchline.Load();

            DataRow lookupRowBatch = new DataRow(dsBatch, new String[]{"id"});
            DataRow lookupRowBatchLineId = new DataRow(dsBatchLine, new String[]{"batch_id"});
            DataRow lookupRowBatchLine = new DataRow(dsBatchLine, new String[]{"reftype", "refid"});
            // New headers continue from the last stored batch id. This pass and the next one can
            // each add one header.
            vbatchid = QueryUtil.getLastID("batch");

            for (int i = 0; i < ds.getRowCount(); i++) {
                ds.goToRow(i);
                vreftype = ds.getString("reftype");
                vrefid = ds.getLong("refid");
                // First pass, for sessions only. A POSSES record is added unless one of its
                // existing lines already sits in a READY batch. This avoids a second pending entry
                // for the same session.
                if (vreftype.equals("POSSES")) {
                    boolean insertBatchPosses = true;
                    lookupRowBatchLine.setString("reftype", vreftype);
                    lookupRowBatchLine.setLong("refid", vrefid);
                    if (dsBatchLine.locate(lookupRowBatchLine, Locate.FIRST)) {
                        Long batch_id = dsBatchLine.getLong("batch_id");
                        lookupRowBatch.setLong("id", batch_id);
                        if (dsBatch.locate(lookupRowBatch, Locate.FIRST)) {
                            String sync_status = dsBatch.getString("sync_status");
                            if (sync_status != null && sync_status.equals("READY")) {
                                insertBatchPosses = false;
                            }
                        }
                        // Checks every further line for the same session. The loop stops as soon
                        // as one READY batch is found.
                        while (insertBatchPosses && dsBatchLine.locate(lookupRowBatchLine, Locate.NEXT)) {
                            batch_id = dsBatchLine.getLong("batch_id");
                            lookupRowBatch.setLong("id", batch_id);
                            if (dsBatch.locate(lookupRowBatch, Locate.FIRST)) {
                                String sync_status = dsBatch.getString("sync_status");
                                if (sync_status != null && sync_status.equals("READY")) {
                                    insertBatchPosses = false;
                                }
                            }
                        }
                    }

                    // All sessions that qualify in this call share one new READY header, created
                    // on the first of them.
                    if (insertBatchPosses) {
                        if (vfirstline) {
                            vbatchid += 1;
                            dsBatch.insertRow(false);
                            dsBatch.setLong("id", vbatchid);
                            dsBatch.setTimestamp("created_at", BHelp.getCurrentDateTime());
                            dsBatch.setString("sync_status", "READY");
                            vfirstline = false;
                        }
                        dsBatchLine.insertRow(false);
                        dsBatchLine.setLong("batch_id", vbatchid);
                        dsBatchLine.setString("reftype", vreftype);
                        dsBatchLine.setLong("refid", vrefid);
                        dsBatchLine.setBoolean("isvoid", visvoid);
                    }
                }
            }
            // Resetting vfirstline makes the second pass open its own header. Sessions and the
            // other records therefore end up in separate batches.
            vfirstline = true;
            for (int i = 0; i < ds.getRowCount(); i++) {
                ds.goToRow(i);
                vreftype = ds.getString("reftype");
                vrefid = ds.getLong("refid");
                // Second pass, for every non-session record. Old lines for it in batches that are
                // not SYNCED are removed. The record is then always added to a new READY batch, so
                // its only pending line is the fresh one.
                if (!vreftype.equals("POSSES")) {
                    lookupRowBatchLine.setString("reftype", vreftype);
                    lookupRowBatchLine.setLong("refid", vrefid);
                    if (dsBatchLine.locate(lookupRowBatchLine, Locate.FIRST)) {
                        Long batch_id = dsBatchLine.getLong("batch_id");

                        lookupRowBatch.setLong("id", batch_id);
                        boolean scndFind = false;
                        if (dsBatch.locate(lookupRowBatch, Locate.FIRST)) {
                            String sync_status = dsBatch.getString("sync_status");
                            if (sync_status != null && !sync_status.equals("SYNCED")) {
                                // deleteRow removes the line just located. A line whose batch has
                                // a null status, or is SYNCED, is kept.
                                dsBatchLine.deleteRow();
                                //hapus batch header bila tidak ada batch line
                                lookupRowBatchLineId.setLong("batch_id", batch_id);
                                // Searches for any remaining line of the same batch. If none is
                                // left, the header located above is deleted too, so no empty batch
                                // stays behind.
                                scndFind = dsBatchLine.locate(lookupRowBatchLineId, Locate.FIRST);
                                if (!scndFind) {
                                    dsBatch.deleteRow();
                                }
                            }
                        }

                        // Repeats the removal for every further line with the same reftype and
                        // refid.
                        while (dsBatchLine.locate(lookupRowBatchLine, Locate.NEXT)) {
                            batch_id = dsBatchLine.getLong("batch_id");
                            lookupRowBatch.setLong("id", batch_id);
                            if (dsBatch.locate(lookupRowBatch, Locate.FIRST)) {
                                String sync_status = dsBatch.getString("sync_status");
                                if (sync_status != null && !sync_status.equals("SYNCED")) {
                                    dsBatchLine.deleteRow();
                                    //hapus batch header bila tidak ada batch line
                                    lookupRowBatchLineId.setLong("batch_id", batch_id);
                                    scndFind = dsBatchLine.locate(lookupRowBatchLineId, Locate.FIRST);
                                    if (!scndFind) {
                                        dsBatch.deleteRow();
                                    }
                                }
                            }
                        }
                    }

                    // The first non-session record opens the second READY header. Every later
                    // record in this pass joins it.
                    if (vfirstline) {
                        vbatchid += 1;
                        dsBatch.insertRow(false);
                        dsBatch.setLong("id", vbatchid);
                        dsBatch.setTimestamp("created_at", BHelp.getCurrentDateTime());

                        dsBatch.setString("sync_status", "READY");

                        vfirstline = false;
                    }

                    dsBatchLine.insertRow(false);
                    dsBatchLine.setLong("batch_id", vbatchid);
                    dsBatchLine.setString("reftype", vreftype);
                    dsBatchLine.setLong("refid", vrefid);
                    dsBatchLine.setBoolean("isvoid", visvoid);
                }
            }

            dsList.add(dsBatch);
            dsList.add(dsBatchLine);
            DataSet[] arrayOfDs = new DataSet[dsList.size()];
            dsList.toArray(arrayOfDs);
            // One save covers both passes, including the deletions and the new header and line
            // rows.
            BDM.getDefault().getDatabase().saveChanges(arrayOfDs, true);
            // Only the SALE path runs spCheck_Batch after saving, with its pdummy input left null.
            if (reftype != null && reftype.equals("SALE")) {
                spCheck_Batch sp = new spCheck_Batch();
                sp.setParameter(null);
                SPMgr.getInstance().runSP(sp);
            }

            // Reloads after the save and the procedure run, so that the lookups below see the
            // stored state.
            batch.Load();
            batchline.Load();

            lookupRowBatch = new DataRow(dsBatch, new String[]{"id"});
            lookupRowBatchLine = new DataRow(dsBatchLine, new String[]{"reftype", "refid"});
            // Collects, without duplicates, the id of every READY batch holding a line for any
            // queried record. This includes READY batches that the first pass left in place for a
            // session.
            for (int i = 0; i < ds.getRowCount(); i++) {
                ds.goToRow(i);
                vreftype = ds.getString("reftype");
                vrefid = ds.getLong("refid");
                lookupRowBatchLine.setString("reftype", vreftype);
                lookupRowBatchLine.setLong("refid", vrefid);
                if (dsBatchLine.locate(lookupRowBatchLine, Locate.FIRST)) {
                    Long batch_id = dsBatchLine.getLong("batch_id");
                    lookupRowBatch.setLong("id", batch_id);
                    if (dsBatch.locate(lookupRowBatch, Locate.FIRST)) {
                        String sync_status = dsBatch.getString("sync_status");
                        if (sync_status != null && sync_status.equals("READY")
                                && !ListBatchID.contains(batch_id)) {
                            ListBatchID.add(batch_id);
                        }
                    }
                    while (dsBatchLine.locate(lookupRowBatchLine, Locate.NEXT)) {
                        batch_id = dsBatchLine.getLong("batch_id");
                        lookupRowBatch.setLong("id", batch_id);
                        if (dsBatch.locate(lookupRowBatch, Locate.FIRST)) {
                            String sync_status = dsBatch.getString("sync_status");
                            if (sync_status != null && sync_status.equals("READY")
                                    && !ListBatchID.contains(batch_id)) {
                                ListBatchID.add(batch_id);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Exceptions are printed and rethrown, so the caller does not get a partial id list.
            Exceptions.printStackTrace(ex);
            throw ex;
        }
        return ListBatchID;
    }

    /**
     * Joins the non-null, non-zero values of idColumn with commas. For example, ids 5, null, 0 and
     * 7 give "5,7".
     */
    private static String getID(DataSet ds, String idColumn) {
        boolean first = true;
        StringBuilder sbID = new StringBuilder();

        for (int i = 0; i < ds.getRowCount(); i++) {
            ds.goToRow(i);

            Long id = ds.getLong(idColumn);
            if (!BHelp.isNullOrZero(id)) {
                if (first) {
                    sbID.append(id);
                    first = false;
                } else {
                    sbID.append(",").append(id);
                }
            }

        }
        // With no usable ids, returns "0", so the IN clause built from this stays valid SQL and
        // matches no real id.
        if (sbID.length() <= 0) {
            sbID.append("0");
        }
        return sbID.toString();
    }
}
