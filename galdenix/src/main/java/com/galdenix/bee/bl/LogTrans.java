/*
 * Maps the "logtrans" table, keyed by logno, which records a reference type and number with
 * creator, time, status, note and upload flag. getInstance creates it through BTableProvider and
 * loads it once. Load errors are printed to standard output, and the instance is not registered
 * with InstanceMgr, so the cached table stays for the rest of the run.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.Variant;

public class LogTrans extends BTable implements Locatable {

  private static LogTrans singleton;

  public LogTrans() {
    super(BDM.getDefault(), "logtrans", "logno", "");
    initBTable();
  }

  private void initBTable() {
    // Headers are the column names, not resource texts.
    Column[] cols = {
        new Column("logno", "logno", Variant.LONG),
        new Column("reftype", "reftype", Variant.STRING),
        new Column("refno", "refno", Variant.STRING),
        new Column("crtdate", "crtdate", Variant.TIMESTAMP),
        new Column("crtby", "crtby", Variant.STRING),
        new Column("status", "status", Variant.STRING),
        new Column("note", "note", Variant.STRING),
        new Column("isupload", "isupload", Variant.BOOLEAN)
    };
    
    // The extra BTable columns are appended before the dataset is created.
    cols = addAdditionalColumn(cols);
    
    this.createDataSet(cols);
    // NONE turns off metadata updates, so the declared columns are used as they stand.
    dataset.setMetaDataUpdate(MetaDataUpdate.NONE);
    dataset.open();
  }

  public static synchronized LogTrans getInstance() {
    if (singleton == null) {
      singleton = BTableProvider.createTable(LogTrans.class);
      try {
        singleton.Load();
      }
      catch (Exception ex) {
        // The failure is only printed, and the instance is still cached and returned.
        System.out.println(ex.toString());
      }      
    }
    return singleton;
  }
}
