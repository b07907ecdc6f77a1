/*
 * Builds one shared table of database entries, each with login, host, serial and status columns,
 * on first use of getInstance. Later calls reuse that cached instance until doUpdate clears it.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;

import org.openide.util.Exceptions;

/**
 * Cached database table. It implements InstanceObserver, but getInstance does not register it with
 * InstanceMgr, so doUpdate clears the cache only when called directly.
 */
public class ListDatabase extends BTable implements Locatable, InstanceObserver {

    /**
     * Null until the first getInstance, and again after doUpdate.
     */
    private static ListDatabase singleton;

    public ListDatabase() {
        super(BDM.getDefault(), "database", "id", "");
        initBTable();
    }

    /**
     * Synchronized so that concurrent first calls create and load only one table.
     */
    public static synchronized ListDatabase getInstance() {
        if (singleton == null) {
            singleton = new ListDatabase();
            try {
                singleton.Load();
            } catch (Exception ex) {
                // A failed load is printed, and the possibly empty instance is still cached.
                Exceptions.printStackTrace(ex);
            }
        }
        return singleton;
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("id", "id", Variant.LONG),
            new Column("email", "email", Variant.STRING),
            new Column("password", "password", Variant.STRING),
            new Column("name", "name", Variant.STRING),
            new Column("dbname", "dbname", Variant.STRING),
            new Column("dbhost", "dbhost", Variant.STRING),
            new Column("jasperhost", "jasperhost", Variant.STRING),
            new Column("serial_number", "serial_number", Variant.STRING),
            new Column("status", "status", Variant.STRING),
            new Column("ischoose", "ischoose", Variant.BOOLEAN)
        };
        // The ten declared columns can be extended here before the dataset is created from them.
        cols = addAdditionalColumn(cols);
        // Columns must be defined before open, since the dataset opens with this schema.
        this.createDataSet(cols);
        this.getDataSet().open();
    }

    @Override
    public void doUpdate() {
        // The next getInstance builds and loads a fresh table, while callers keep any instance
        // they already hold.
        singleton = null;
    }

}
