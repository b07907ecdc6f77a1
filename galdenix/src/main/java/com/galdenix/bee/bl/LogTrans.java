package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;

/**
 * Table for "logtrans" entries keyed by logno. It has no order-by and no observer registration, so
 * the cached instance is never cleared here.
 */
public class LogTrans extends BTable implements Locatable {

  private static LogTrans singleton;

  public LogTrans() {
    super(BDM.getDefault(), "logtrans", "logno", "");
    initBTable();
  }

  private void initBTable() {
    Column[] cols = {
        new Column("logno", "logno", 5),
        new Column("reftype", "reftype", 16),
        new Column("refno", "refno", 16),
        new Column("crtdate", "crtdate", 15),
        new Column("crtby", "crtby", 16),
        new Column("status", "status", 16),
        new Column("note", "note", 16),
        new Column("isupload", "isupload", 11)
    };
    
    cols = addAdditionalColumn(cols);
    
    this.createDataSet(cols);
    // A value of 0 turns off metadata updates, so the declared columns are used as they stand.
    dataset.setMetaDataUpdate(0);
    dataset.open();
  }

  /**
   * A failed Load is only printed, and the instance is still cached.
   */
  public static synchronized LogTrans getInstance() {
    if (singleton == null) {
      singleton = (LogTrans) BTableProvider.createTable(LogTrans.class);
      try {
        singleton.Load();
      }
      catch (Exception ex) {
        System.out.println(ex.toString());
      }      
    }
    return singleton;
  }
}
