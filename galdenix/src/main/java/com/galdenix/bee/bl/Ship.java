/*
 * Holds one shared copy of the ship table, keyed by shipid and sorted by it, with shipname,
 * cperson, phone and fax, and checks rows before saving. getInstance creates it through
 * BTableProvider, loads it and registers it with InstanceMgr. doUpdate clears the cached copy, so
 * the next call rebuilds it. saveChanges runs validate_data on the current row first and then the
 * inherited save.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

public class Ship extends BTable implements InstanceObserver, ResourceGetter {

    private static Logger logger = LoggerFactory.
            getLogger(Ship.class);
    private LocaleInstance l = LocaleInstance.getInstance();
    private static Ship ship = null;

    public Ship() {
        super(BDM.getDefault(), "ship", "shipid", "");
        initBTable();
    }

    private void initBTable() {
        Column col[] = {
            new Column("shipid", getResourcesBL("col.shipid"), Variant.STRING),
            new Column("shipname", getResourcesBL("col.shipname"), Variant.STRING),
            new Column("cperson", getResourcesBL("col.cperson"), Variant.STRING),
            new Column("phone", getResourcesBL("col.phone"), Variant.STRING),
            new Column("fax", getResourcesBL("col.fax"), Variant.STRING)
        };
        col = addAdditionalColumn(col);
        setOrderBy("shipid");
        createDataSet(col);
        dataset.open();
    }

    public static synchronized Ship getInstance() {
        if (ship == null) {
            ship = BTableProvider.createTable(Ship.class);
            try {
                // A load failure is only logged, and the instance is still cached and registered.
                ship.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(ship);
        }
        return ship;
    }

    public String getShipName(String shipid) {
        // Delegates to the inherited find, with shipid as the search column and shipname as the
        // column to read.
        return find("shipid", shipid, "shipname");
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            validate_data();
            super.saveChanges();
        } catch (Exception ex) {
            // Validation failures are caught here too, so they also leave as the
            // PKExceptionFactory exception, with the ex.pk message and the original exception as
            // cause.
            throw PKExceptionFactory.INSTANCE.createException(BHelp.
                    getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }
    }

    public void validate_data() throws Exception {
        // Only the current row is checked. A null or zero-length shipid is reported before
        // shipname, so a row missing both gives only the ex.shipid message.
        if (getDataSet().isNull("shipid")
                || getDataSet().getString("shipid").length() == 0) {
            throw new Exception(getResourcesBL("ex.shipid"));
        } else if (getDataSet().isNull("shipname")
                || getDataSet().getString("shipname").length() == 0) {
            throw new Exception(getResourcesBL("ex.shipname"));
        }
    }

    @Override
    public void doUpdate() {
        ship = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }
}
