package com.galdenix.beepos.bl;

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

    private static ListDatabase singleton;

    public ListDatabase() {
        super(BDM.getDefault(), "database", "id", "");
        initBTable();
    }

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
            new Column("id", "id", 5),
            new Column("email", "email", 16),
            new Column("password", "password", 16),
            new Column("name", "name", 16),
            new Column("dbname", "dbname", 16),
            new Column("dbhost", "dbhost", 16),
            new Column("jasperhost", "jasperhost", 16),
            new Column("serial_number", "serial_number", 16),
            new Column("status", "status", 16),
            new Column("ischoose", "ischoose", 11)
        };
        cols = addAdditionalColumn(cols);
        this.createDataSet(cols);
        this.getDataSet().open();
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

}
