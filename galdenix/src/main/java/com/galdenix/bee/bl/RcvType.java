/*
 * Lazily builds, loads and caches the receipt-type table, and registers it with InstanceMgr so
 * that doUpdate drops the cache and the next getInstance loads it again from the database. The
 * constructor only defines the two columns and opens the data set; rows arrive only through Load
 * in getInstance.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

/**
 * Receipt-type lookup table (code rcvtype, description rcvtypedesc), cached until doUpdate.
 */
public class RcvType extends BTable implements InstanceObserver {

    private static final Logger logger = LoggerFactory.getLogger(RcvType.class);
    private static RcvType rcvtype;

    public RcvType() {
        super(BDM.getDefault(), "rcvtype", "rcvtype", "");
        Column[] cols = new Column[]{
            new Column("rcvtype", "rcvtype", Variant.STRING),
            new Column("rcvtypedesc", "rcvtypedesc", Variant.STRING)
        };
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Load errors are logged, not thrown. The instance is cached and registered with InstanceMgr
     * either way.
     */
    public static synchronized RcvType getInstance() {
        if (rcvtype == null) {
            rcvtype = BTableProvider.createTable(RcvType.class);
            try {
                // After a failed load the cached table may hold no rows, and getInstance keeps
                // returning it until doUpdate runs.
                rcvtype.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(rcvtype);
        }
        return rcvtype;
    }

    @Override
    public void doUpdate() {
        // Only the static reference is cleared; callers holding the old table keep its rows, while
        // the next getInstance builds and loads a new one.
        rcvtype = null;
    }
}
