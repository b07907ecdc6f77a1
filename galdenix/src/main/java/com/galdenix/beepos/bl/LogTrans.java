/*
 * Defines the in-memory dataset for the "logtrans" table, keyed on id, with eleven fixed columns
 * plus any that addAdditionalColumn appends, and hands out one shared instance. getInstance builds
 * that instance through BTableProvider and loads it once. A load failure is printed to standard
 * output instead of thrown, so callers still get an instance even if it holds no rows.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;

public class LogTrans extends BTable implements Locatable {

    private static LogTrans singleton;

    public LogTrans() {
        super(BDM.getDefault(), "logtrans", "id", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("id", "id", Variant.LONG), //0
            new Column("trxno", "trxno", Variant.STRING), //1 
            new Column("reftype", "reftype", Variant.STRING), //2
            new Column("refid", "refid", Variant.LONG), //3
            new Column("created_at", "created_at", Variant.TIMESTAMP), //4
            new Column("created_by", "created_by", Variant.LONG), //5
            new Column("ip", "ip", Variant.STRING), //6
            new Column("app", "app", Variant.STRING), //7
            new Column("status", "status", Variant.STRING), //8
            new Column("note", "note", Variant.STRING), //9
            new Column("isupload", "isupload", Variant.BOOLEAN), //10
        };

        cols = addAdditionalColumn(cols);

        createDataSet(cols);

        // Turns off metadata updates so the column definitions above are kept as declared when the
        // dataset opens.
        dataset.setMetaDataUpdate(MetaDataUpdate.NONE);
        dataset.open();
    }

    /**
     * Synchronized so concurrent first calls cannot create and load two instances. Unlike the
     * other tables here, it is not registered with InstanceMgr, so nothing resets it.
     */
    public synchronized static LogTrans getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(LogTrans.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                System.out.println(ex.toString());
            }
        }
        return singleton;
    }


}
