/*
 * Holds the modul table (id, name, installed flag, version) as one lazily built shared instance
 * and answers whether a module id is installed. getInstance creates the table through
 * BTableProvider, loads it ordered by modulid and registers it with InstanceMgr. doUpdate drops
 * the cached instance so the next getInstance builds and reloads a fresh one. isInstalled relies
 * on the two rows that Load creates.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Modul extends BTable implements InstanceObserver, ResourceGetter, Locatable {

    private static final Logger LOGGER =
            LoggerFactory.getLogger(Modul.class);

    private static Modul modul;
    private DataRow LookUp;
    private DataRow resultRow;

    private final LocaleInstance l = LocaleInstance.getInstance();

    public Modul() {
        super(BDM.getDefault(), "modul", "modulid", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("modulid", getResourcesBL("col.modulid"), Variant.STRING),
            new Column("modulname", getResourcesBL("col.modulname"), Variant.STRING),
            new Column("isinstalled", getResourcesBL("col.isinstalled"), Variant.BOOLEAN),
            new Column("version", getResourcesBL("col.version"), Variant.STRING)
        };
        cols = addAdditionalColumn(cols);
        setOrderBy("modulid");
        createDataSet(cols);
        dataset.open();
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, this.orderBy);
        // LookUp names only modulid as its locate column, so searches match on that column alone;
        // resultRow receives every column of the matched row.
        LookUp = new DataRow(dataset, "modulid");
        resultRow = new DataRow(dataset);
    }

    public static synchronized Modul getInstance() {
        if (modul == null) {
            modul = BTableProvider.createTable(Modul.class);
            // A failed Load is only logged; the instance is still cached, registered and returned.
            try {
                modul.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(modul);
        }
        return modul;
    }

    public boolean isInstalled(String id) {
        boolean retval = false;
        LookUp.setString("modulid", id);
        // Locate.FIRST takes the first row whose modulid equals id; with no match retval keeps
        // false, so an unknown id reads as not installed.
        if (dataset.lookup(LookUp, resultRow, Locate.FIRST)) {
            retval = resultRow.getBoolean("isinstalled");
        }
        return retval;
    }

    @Override
    public void doUpdate() {
        // Clearing the cache makes the next getInstance create and load a new table, picking up
        // changed data.
        modul = null;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }
}
