/*
 * Provides a fixed two-row lookup table of "lunas" codes, F and N, each with a description taken
 * from the BL resource bundle. The rows are added in memory when the dataset is built, and
 * getInstance never calls Load, so the content comes from this code rather than the database. The
 * shared instance registers with InstanceMgr, whose doUpdate callback drops it; the next
 * getInstance then builds it again and re-reads the descriptions.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Lunas extends BTable implements InstanceObserver, ResourceGetter {

    private static final Logger logger = LoggerFactory.getLogger(Lunas.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static Lunas lunas = null;

    public Lunas() {
        super(BDM.getDefault(), "lunas", "lunas", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("lunas", getResourcesBL("col.lunas"), Variant.STRING), //0
            new Column("lunasdesc", getResourcesBL("col.lunasdesc"), Variant.STRING) //1
        };
        cols = addAdditionalColumn(cols);

        setOrderBy("lunas");

        createDataSet(cols);
        dataset.open();

        // One DataRow buffer is refilled for both rows. Each addRow call puts the current values
        // into the dataset before the buffer is overwritten for the next row.
        DataRow row = new DataRow(dataset);
        row.setString(0, "F");
        row.setString(1, getResourcesBL("row.f"));
        dataset.addRow(row);
        row.setString(0, "N");
        row.setString(1, getResourcesBL("row.n"));
        dataset.addRow(row);
    }

    public static synchronized Lunas getInstance() {
        if (lunas == null) {
            lunas = BTableProvider.createTable(Lunas.class);
            InstanceMgr.getInstance().addObserver(lunas);
        }
        return lunas;
    }

    @Override
    public void doUpdate() {
        // Only clears the reference; the next getInstance creates and registers a fresh instance.
        lunas = null;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(Lunas.this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(Lunas.this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(Lunas.this.getClass(), key);
    }
}
