/*
 * Groups documents into numbered batches for syncing: each batch row gets the next id after
 * H2Util.getLastID("batch") and a sync_status, and each batch_line row ties a reftype and refno to
 * one batch. The bulk paths query every document type for records not covered by a READY batch or
 * changed since their batch's sync_at; the CSTR/POSSES set goes into its own batch first, then the
 * rest are split by SALE count. The single-document path gathers one SALE or CHGITEM with its
 * related records, drops their lines from unsynced batches and puts them all in one new batch.
 * Every path writes through the shared Batch and Batch_line data sets.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.Batch;
import com.galdenix.bee.bl.Batch_line;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.util.ArrayList;

public class SP_create_batch {

  /**
   * A document is picked when no batch_line names it in a READY batch, or in a non-READY batch
   * whose sync_at is at or after the document's upddate or updated_at, so a document edited after
   * its batch synced is picked again. SALE and SO rows count when not draft, or when draft and
   * void; CADJ and SREQ only when not draft; the others always. Every row gets isvoid FALSE and
   * carries its number in the column saleno.
   */
  private static String sql = "SELECT 'SALE' AS reftype, s.saleno, FALSE AS isvoid FROM sale s "
      + "     WHERE (s.isdraft=FALSE OR (s.isdraft=TRUE AND s.isvoid=TRUE)) AND NOT EXISTS "
      + "     (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
      + "     WHERE bl.reftype='SALE' and bl.refno=s.saleno "
      + "     AND (b.sync_status='READY' OR (b.sync_status!='READY' AND s.upddate<=b.sync_at))) "
      + " UNION ALL (SELECT 'CADJ' AS reftype, s.cadjno AS saleno, FALSE AS isvoid FROM cadj s "
      + "     WHERE s.isdraft=FALSE AND NOT EXISTS "
      + "     (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
      + "     WHERE bl.reftype='CADJ' and bl.refno=s.cadjno "
      + "     AND (b.sync_status='READY' OR (b.sync_status!='READY' AND s.upddate<=b.sync_at)))) "
      + " UNION ALL (SELECT 'SO' AS reftype, s.sono AS saleno, FALSE AS isvoid FROM so s "
      + "     WHERE (s.isdraft=FALSE OR (s.isdraft=TRUE AND s.isvoid=TRUE)) AND NOT EXISTS "
      + "     (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
      + "     WHERE bl.reftype='SO' and bl.refno=s.sono "
      + "     AND (b.sync_status='READY' OR (b.sync_status!='READY' AND s.upddate<=b.sync_at))))"
      + " UNION ALL (SELECT 'RCV' AS reftype, s.rcvno AS saleno, FALSE AS isvoid FROM rcv s "
      + "     WHERE NOT EXISTS "
      + "     (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
      + "     WHERE bl.reftype='RCV' and bl.refno=s.rcvno "
      + "     AND (b.sync_status='READY' OR (b.sync_status!='READY' AND s.upddate<=b.sync_at))))"
      + " UNION ALL (SELECT 'SREQ' AS reftype, s.sreqno AS saleno, FALSE AS isvoid FROM sreq s "
      + "     WHERE (s.isdraft=FALSE) AND NOT EXISTS "
      + "     (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
      + "     WHERE bl.reftype='SREQ' and bl.refno=s.sreqno "
      + "     AND (b.sync_status='READY' OR (b.sync_status!='READY' AND s.upddate<=b.sync_at)))) "
      + " UNION ALL (SELECT 'CHGITEM' AS reftype, s.chgitemno AS saleno, FALSE AS isvoid FROM chgitem s "
      + "     WHERE NOT EXISTS "
      + "     (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
      + "     WHERE bl.reftype='CHGITEM' and bl.refno=s.chgitemno "
      + "     AND (b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) "
      + " UNION ALL (SELECT 'SADJ' AS reftype, s.sadjno AS saleno, FALSE AS isvoid FROM sadj s "
      + "     WHERE NOT EXISTS "
      + "     (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
      + "     WHERE bl.reftype='SADJ' and bl.refno=s.sadjno "
      + "     AND (b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) "
      + " UNION ALL (SELECT 'POINCARD' AS reftype, s.poincardno AS saleno, FALSE AS isvoid FROM poincard s "
      + "     WHERE NOT EXISTS "
      + "     (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
      + "     WHERE bl.reftype='POINCARD' and bl.refno=s.poincardno "
      + "     AND (b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at))))";

  /**
   * Same pick-up rule as sql, for CSTR rows (non-draft only) and POSSES rows; PossesFirts batches
   * these ahead of the rest.
   */
  private static String sqlPosses = "SELECT 'CSTR' AS reftype, s.cstrno AS saleno, FALSE AS isvoid FROM cstr s "
      + "     WHERE s.isdraft=FALSE AND NOT EXISTS "
      + "     (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
      + "     WHERE bl.reftype='CSTR' and bl.refno=s.cstrno "
      + "     AND (b.sync_status='READY' OR (b.sync_status!='READY' AND s.upddate<=b.sync_at))) "
      + " UNION ALL (SELECT 'POSSES' AS reftype, s.possesno AS saleno, FALSE AS isvoid FROM posses s "
      + "     WHERE NOT EXISTS "
      + "     (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
      + "     WHERE bl.reftype='POSSES' and bl.refno=s.possesno "
      + "     AND (b.sync_status='READY' OR (b.sync_status!='READY' AND s.upddate<=b.sync_at))))";

  /**
   * Puts every row of sqlPosses into a single new READY batch and saves both data sets at once;
   * with no rows, no batch is inserted, though saveChanges still runs.
   */
  private static void PossesFirts() {
    ArrayList<DataSet> dsList = new ArrayList<>();

    Long vbatchid = null;
    Integer vsalecount = 0;
    Boolean vfirstline = true;
    Boolean visvoid = null;

    DataSet ds = H2Util.getData(sqlPosses);

    Batch_line batchline = Batch_line.getInstance();
    DataSet dsBatchLine = batchline.getDataSet();

    Batch batch = Batch.getInstance();
    DataSet dsBatch = batch.getDataSet();

    // New ids count up from the last stored batch id, e.g. a last id of 40 gives batch 41.
    vbatchid = H2Util.getLastID("batch");

    for (int i = 0; i < ds.getRowCount(); i++) {
      ds.goToRow(i);

      String vreftype = ds.getString("reftype");
      String vsaleno = ds.getString("saleno");
      // Boolean.valueOf is true only for the text "true" in any letter case; anything else, null
      // included, gives false.
      visvoid = Boolean.valueOf(ds.getString("isvoid"));

      // vfirstline is never set back to true here, so all rows share the one batch.
      if (vfirstline) {
        vbatchid++;
        dsBatch.insertRow(false);
        dsBatch.setLong("id", vbatchid);
        dsBatch.setTimestamp("created_at", BHelp.getCurrentDateTime());
        dsBatch.setString("sync_status", "READY");

        BDM.getDefault().addTransaction(dsBatch);
        vfirstline = false;
      }

      dsBatchLine.insertRow(false);
      dsBatchLine.setLong("batch_id", vbatchid);
      dsBatchLine.setString("reftype", vreftype);
      dsBatchLine.setString("refno", vsaleno);
      dsBatchLine.setBoolean("isvoid", visvoid);
      BDM.getDefault().addTransaction(dsBatchLine);
    }

    dsList.add(dsBatch);
    dsList.add(dsBatchLine);

    DataSet[] arrayOfDs = new DataSet[dsList.size()];
    dsList.toArray(arrayOfDs);
    // Both data sets go to saveChanges together, so the batch and its lines are stored in one
    // call.
    BDM.getDefault().getDatabase().saveChanges(arrayOfDs, true);
  }

  /**
   * Same batching as manualExecute over sql, but each insert is only queued with
   * BDM.addTransaction and nothing is saved here; PossesFirts runs first and saves its own batch
   * before sql is queried.
   */
  public static void execute() {
    PossesFirts();
    Long vbatchid = null;
    Integer vsalecount = 0;
    Boolean vfirstline = true;
    Boolean visvoid = null;

    DataSet ds = H2Util.getData(sql);

    Batch_line batchline = Batch_line.getInstance();
    DataSet dsBatchLine = batchline.getDataSet();

    Batch batch = Batch.getInstance();
    DataSet dsBatch = batch.getDataSet();

    vbatchid = H2Util.getLastID("batch");

    for (int i = 0; i < ds.getRowCount(); i++) {
      ds.goToRow(i);

      String vreftype = ds.getString("reftype");
      String vsaleno = ds.getString("saleno");
      visvoid = Boolean.valueOf(ds.getString("isvoid"));

      // a new batch is started once the SALE count limit is passed
      if (vreftype.equals("SALE")) {
        // Trace: SALE rows 1 to 25 raise vsalecount to 25 and stay in the first batch; SALE 26
        // finds 25, resets it to 0 and opens a new batch, which then takes SALE 26 to 51 (26 rows)
        // before SALE 52 opens the next. Non-SALE rows never open a batch; they join whichever
        // batch is current.
        if (vsalecount < 25) {
          vsalecount++;
        }
        else {
          vsalecount = 0;
          vfirstline = true;
        }
      }

      if (vfirstline) {
        vbatchid++;
        dsBatch.insertRow(false);
        dsBatch.setLong("id", vbatchid);
        dsBatch.setTimestamp("created_at", BHelp.getCurrentDateTime());
        dsBatch.setString("sync_status", "READY");

        BDM.getDefault().addTransaction(dsBatch);
        vfirstline = false;
      }

      dsBatchLine.insertRow(false);
      dsBatchLine.setLong("batch_id", vbatchid);
      dsBatchLine.setString("reftype", vreftype);
      dsBatchLine.setString("refno", vsaleno);
      dsBatchLine.setBoolean("isvoid", visvoid);
      BDM.getDefault().addTransaction(dsBatchLine);
    }

  }

  /**
   * Does what execute does, but queues nothing with BDM; instead it saves the batch and batch_line
   * data sets itself at the end.
   */
  public static void manualExecute() {
    PossesFirts();
    ArrayList<DataSet> dsList = new ArrayList<>();
    Long vbatchid = null;
    Integer vsalecount = 0;
    Boolean vfirstline = true;
    Boolean visvoid = null;

    DataSet ds = H2Util.getData(sql);

    Batch_line batchline = Batch_line.getInstance();
    DataSet dsBatchLine = batchline.getDataSet();

    Batch batch = Batch.getInstance();
    DataSet dsBatch = batch.getDataSet();

    vbatchid = H2Util.getLastID("batch");

    for (int i = 0; i < ds.getRowCount(); i++) {
      ds.goToRow(i);

      String vreftype = ds.getString("reftype");
      String vsaleno = ds.getString("saleno");
      visvoid = Boolean.valueOf(ds.getString("isvoid"));

      if (vreftype.equals("SALE")) {
        if (vsalecount < 25) {
          vsalecount++;
        }
        else {
          vsalecount = 0;
          vfirstline = true;
        }
      }

      if (vfirstline) {
        vbatchid++;
        dsBatch.insertRow(false);
        dsBatch.setLong("id", vbatchid);
        dsBatch.setTimestamp("created_at", BHelp.getCurrentDateTime());
        dsBatch.setString("sync_status", "READY");

        vfirstline = false;
      }

      dsBatchLine.insertRow(false);
      dsBatchLine.setLong("batch_id", vbatchid);
      dsBatchLine.setString("reftype", vreftype);
      dsBatchLine.setString("refno", vsaleno);
      dsBatchLine.setBoolean("isvoid", visvoid);
    }

    dsList.add(dsBatch);
    dsList.add(dsBatchLine);

    DataSet[] arrayOfDs = new DataSet[dsList.size()];
    dsList.toArray(arrayOfDs);

    // This runs even when sql returns no rows, in which case no new batch is among the changes.
    BDM.getDefault().getDatabase().saveChanges(arrayOfDs, true);
  }

  /**
   * Batches the rows of a caller-supplied data set, which needs reftype, refno and a boolean
   * isvoid column, under the given sync_status. It splits batches by SALE count as execute does
   * and saves at the end.
   */
  public static void manualExecute(DataSet ds, String sync_status) {
    ArrayList<DataSet> dsList = new ArrayList<>();
    Long vbatchid = null;
    Integer vsalecount = 0;
    Boolean vfirstline = true;
    Boolean visvoid = null;

    Batch_line batchline = Batch_line.getInstance();
    DataSet dsBatchLine = batchline.getDataSet();

    Batch batch = Batch.getInstance();
    DataSet dsBatch = batch.getDataSet();

    vbatchid = H2Util.getLastID("batch");

    for (int i = 0; i < ds.getRowCount(); i++) {
      ds.goToRow(i);

      String vreftype = ds.getString("reftype");
      String vrefno = ds.getString("refno");
      // Unlike the query paths, isvoid is read as a boolean from the row itself, not converted
      // from text.
      visvoid = (Boolean) ds.getBoolean("isvoid");

      if (vreftype.equals("SALE")) {
        if (vsalecount < 25) {
          vsalecount++;
        }
        else {
          vsalecount = 0;
          vfirstline = true;
        }
      }

      if (vfirstline) {
        vbatchid++;
        dsBatch.insertRow(false);
        dsBatch.setLong("id", vbatchid);
        dsBatch.setTimestamp("created_at", BHelp.getCurrentDateTime());
        dsBatch.setString("sync_status", sync_status);
        // Only a SYNCED status, in any letter case, stamps sync_at, which the pick-up queries
        // compare against a document's update time.
        if (sync_status.equalsIgnoreCase("SYNCED")) {
          dsBatch.setTimestamp("sync_at", BHelp.getCurrentDateTime());
        }

        vfirstline = false;
      }

      dsBatchLine.insertRow(false);
      dsBatchLine.setLong("batch_id", vbatchid);
      dsBatchLine.setString("reftype", vreftype);
      dsBatchLine.setString("refno", vrefno);
      dsBatchLine.setBoolean("isvoid", visvoid);

    }

    dsList.add(dsBatch);
    dsList.add(dsBatchLine);

    DataSet[] arrayOfDs = new DataSet[dsList.size()];
    dsList.toArray(arrayOfDs);

    BDM.getDefault().getDatabase().saveChanges(arrayOfDs, true);
  }

  /**
   * Builds one batch for a single SALE or CHGITEM together with the records tied to it, first
   * removing those records' lines from batches that are not SYNCED. Returns the new batch id, or
   * null when the gathered rows include no POINCARD row, in which case nothing is changed.
   */
  public static Long manualExecute(String reftype, String refno) throws
      Exception {
    StringBuffer sql = new StringBuffer();

    // For a SALE the rows are: its POSSES; the SO numbers found through saled; the sale itself;
    // RCVs whose reftype and refno point to the sale or to those SOs; RCVs linked through spaid;
    // and POINCARD rows tied to the sale. SO, RCV and POINCARD rows are left out only when a
    // non-READY batch synced them at or after their last update.
    if (reftype != null && reftype.equals("SALE")) {
      sql.append("SELECT 'POSSES' AS reftype, possesno AS refno FROM sale WHERE saleno = " + BHelp.QuoteSingle(refno) +
          " UNION ALL SELECT 'SO', sono FROM so s " +
          "WHERE NOT EXISTS (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id " +
          "WHERE bl.reftype='SO' and bl.refno=s.sono AND ((b.sync_status!='READY' AND s.upddate<=b.sync_at)))" +
          " AND sono IN (SELECT sono FROM saled WHERE saleno = " + BHelp.QuoteSingle(refno) + " GROUP BY sono) " +
          "UNION ALL SELECT 'SALE', saleno FROM sale WHERE saleno = " + BHelp.QuoteSingle(refno) +
          " UNION ALL SELECT 'RCV', rcvno FROM rcv s " +
          "WHERE NOT EXISTS (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id " +
          "WHERE bl.reftype='RCV' and bl.refno=s.rcvno AND ((b.sync_status!='READY' AND s.upddate<=b.sync_at)))" +
          " AND s.reftype='SALE' AND s.refno= " + BHelp.QuoteSingle(refno) +
          " UNION ALL SELECT 'RCV', rcvno FROM rcv s " +
          "WHERE NOT EXISTS (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id " +
          "WHERE bl.reftype='RCV' and bl.refno=s.rcvno AND ((b.sync_status!='READY' AND s.upddate<=b.sync_at)))" +
          " AND s.reftype='SO' AND s.refno IN (SELECT sono FROM saled WHERE saleno = " +
          BHelp.QuoteSingle(refno) + " GROUP BY sono) " +
          "UNION ALL (SELECT 'RCV', s.rcvno FROM spaid sp JOIN rcv s ON s.rcvno = sp.rcvno " +
              "WHERE NOT EXISTS (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id WHERE bl.reftype='RCV' " +
              "and bl.refno=s.rcvno AND ((b.sync_status!='READY' AND s.upddate<=b.sync_at))) " +
              "AND sp.reftype='SALE' AND sp.refno= " + BHelp.QuoteSingle(refno) + " GROUP BY s.rcvno)" +
          " UNION ALL SELECT 'POINCARD', s.poincardno FROM poincard s " +
          "WHERE NOT EXISTS (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id " +
          "WHERE bl.reftype='POINCARD' and bl.refno=s.poincardno AND ((b.sync_status!='READY' AND s.updated_at<=b.sync_at)))" +
          " AND reftype='SALE' AND refno= " + BHelp.QuoteSingle(refno) + ";");
    } 
    else if (reftype != null && reftype.equals("CHGITEM")) {
      // For a CHGITEM the rows are its POSSES, the chgitem itself, sadj rows with reftype CHGITEM
      // and poincard rows with reftype CHG for the same number; for any other reftype the query
      // text stays empty.
      sql.append("SELECT 'POSSES' AS reftype, possesno AS refno FROM chgitem WHERE chgitemno = " + BHelp.QuoteSingle(refno) +
          " UNION ALL SELECT 'CHGITEM', chgitemno FROM  chgitem WHERE chgitemno = " + BHelp.QuoteSingle(refno) +
          " UNION ALL SELECT 'SADJ', s.sadjno FROM sadj s " +
          "WHERE NOT EXISTS (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id " +
          "WHERE bl.reftype='SADJ' and bl.refno=s.sadjno AND ((b.sync_status!='READY' AND s.updated_at<=b.sync_at)))" +
          " AND reftype='CHGITEM' AND refno= " + BHelp.QuoteSingle(refno) +
          " UNION ALL SELECT 'POINCARD', s.poincardno FROM poincard s " +
          "WHERE NOT EXISTS (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id " +
          "WHERE bl.reftype='POINCARD' and bl.refno=s.poincardno AND ((b.sync_status!='READY' AND s.updated_at<=b.sync_at)))" +
          " AND reftype='CHG' AND refno= " + BHelp.QuoteSingle(refno) + ";");
    }


    DataSet ds = H2Util.getData(sql.toString());

    // nothing to batch unless the document produced a POINCARD row
    DataRow lookupRowDs = new DataRow(ds, new String[] {"reftype"});
    lookupRowDs.setString("reftype", "POINCARD");
    if(!ds.locate(lookupRowDs, Locate.FIRST)) {
      // Returning here leaves both batch data sets untouched, since they are not loaded until
      // after this check.
      return null;
    }

    ArrayList<DataSet> dsList = new ArrayList<>();

    Long vbatchid = null;
    Boolean vfirstline = true;
    Boolean visvoid = false;

    Batch batch = Batch.getInstance();
    DataSet dsBatch = batch.getDataSet();

    Batch_line batchline = Batch_line.getInstance();
    DataSet dsBatchLine = batchline.getDataSet();

    // Both data sets are loaded before searching, because the removals below find existing lines
    // and batches by locate within them.
    batch.Load();
    batchline.Load();

    // Three lookup rows: a batch by id, any line of a batch, and the lines of one document by
    // reftype and refno.
    DataRow lookupRowBatch = new DataRow(dsBatch, new String[]{"id"});
    DataRow lookupRowBatchLineId = new DataRow(dsBatchLine, new String[]{"batch_id"});
    DataRow lookupRowBatchLine = new DataRow(dsBatchLine, new String[]{"reftype", "refno"});

    vbatchid = H2Util.getLastID("batch");

    for (int i = 0; i < ds.getRowCount(); i++) {
      ds.goToRow(i);

      String vreftype = ds.getString("reftype");
      String vrefno = ds.getString("refno");

      // drop existing unsynced batch lines for this document, and their batch once empty
      if (!vreftype.equals("POSSES")) {
        // POSSES rows skip this step, so an existing POSSES line stays and a second one is added
        // below.
        lookupRowBatchLine.setString("reftype", vreftype);
        lookupRowBatchLine.setString("refno", vrefno);

        // locate moves the current row of dsBatchLine to the match, which is the row deleteRow
        // removes; the batch is then found the same way, so dsBatch.deleteRow removes that batch.
        if (dsBatchLine.locate(lookupRowBatchLine, Locate.FIRST)) {
          Long batch_id = dsBatchLine.getLong("batch_id");
          lookupRowBatch.setLong("id", batch_id);

          if(dsBatch.locate(lookupRowBatch, Locate.FIRST)) {
          String sync_status = dsBatch.getString("sync_status");
            // A null sync_status counts like SYNCED, so the line stays; any other value, READY
            // included, removes the line.
            if(sync_status != null ? !sync_status.equals("SYNCED") : false){
             dsBatchLine.deleteRow();

             lookupRowBatchLineId.setLong("batch_id", batch_id);
             // The batch row itself is deleted only when no line for its id is left, e.g. a batch
             // whose only line was this document's.
             if(!dsBatchLine.locate(lookupRowBatchLineId, Locate.FIRST))
               dsBatch.deleteRow();

             }
          }

          // Further lines for the same reftype and refno, in other batches, get the same test.
          while (dsBatchLine.locate(lookupRowBatchLine, Locate.NEXT)) {
             batch_id = dsBatchLine.getLong("batch_id");
             lookupRowBatch.setLong("id", batch_id);

             if(dsBatch.locate(lookupRowBatch, Locate.FIRST)) {
             String sync_status = dsBatch.getString("sync_status");
               if(sync_status != null ? !sync_status.equals("SYNCED") : false){
                dsBatchLine.deleteRow();

                lookupRowBatchLineId.setLong("batch_id", batch_id);
                if(!dsBatchLine.locate(lookupRowBatchLineId, Locate.FIRST))
                  dsBatch.deleteRow();

                }
             }
          }
        }
      }

      // vfirstline is cleared after the first row and never reset, so every row goes into one new
      // batch whose id is the last id plus one.
      if (vfirstline) {
        vbatchid++;
        dsBatch.insertRow(false);
        dsBatch.setLong("id", vbatchid);
        dsBatch.setTimestamp("created_at", BHelp.getCurrentDateTime());
        dsBatch.setString("sync_status", "READY");
        vfirstline = false;
      }

      dsBatchLine.insertRow(false);
      dsBatchLine.setLong("batch_id", vbatchid);
      dsBatchLine.setString("reftype", vreftype);
      dsBatchLine.setString("refno", vrefno);
      // visvoid stays false for every line written here.
      dsBatchLine.setBoolean("isvoid", visvoid);
    }

    dsList.add(dsBatch);
    dsList.add(dsBatchLine);

    DataSet[] arrayOfDs = new DataSet[dsList.size()];
    dsList.toArray(arrayOfDs);
    BDM.getDefault().getDatabase().saveChanges(arrayOfDs, true);

    // The returned id is that of the single batch created, after saveChanges has stored it.
    return vbatchid;
  }
}
