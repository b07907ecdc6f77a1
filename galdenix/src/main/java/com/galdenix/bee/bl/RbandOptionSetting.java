/*
 * Holds a fixed two-row lookup of band option ids and descriptions, filled in memory when the
 * instance is built. getDesc maps an id to its description.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BSimpleData;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

public class RbandOptionSetting extends BSimpleData {

    private static RbandOptionSetting singleton = null;

    public static synchronized RbandOptionSetting getInstance() {
        if (singleton == null) {
            singleton = new RbandOptionSetting();
        }
        return singleton;
    }

    public RbandOptionSetting() {
        super("rbandoption", "rbandoption");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("id", "id", Variant.STRING),
            new Column("desc", "desc", Variant.STRING)
        };
        cols = addAdditionalColumn(cols);
        createDataSet(cols);

        dataset.open();

        // One DataRow is reused, with id and desc overwritten before each addRow, giving the rows
        // ("1", "SKIP WHEN NULL") and ("2", "NONE").
        DataRow row = new DataRow(dataset);
        row.setString(0, "1");
        row.setString(1, "SKIP WHEN NULL");
        dataset.addRow(row);
        row.setString(0, "2");
        row.setString(1, "NONE");
        dataset.addRow(row);
    }
    
    /**
     * Finds desc by id, e.g. "2" gives "NONE".
     */
    public String getDesc(String id){
        return find("id", id, "desc");
    }
}
