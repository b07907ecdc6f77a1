/*
 * Keeps the list of modules from the "modul" table with a flag for whether each is installed, and
 * answers isInstalled checks by code. Load fetches the rows ordered by code and then prepares two
 * reusable DataRows. LookUp holds only the code column as the search key, and resultRow receives
 * the matched row. getInstance builds, loads and registers one shared instance with InstanceMgr,
 * and doUpdate drops it for rebuilding.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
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

public class Modul extends BTable implements InstanceObserver,
        ResourceGetter, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Modul.class);
    private static Modul modul;
    /**
     * Created in Load, not in the constructor, so isInstalled depends on Load having run.
     */
    private DataRow LookUp;
    private DataRow resultRow;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public Modul() {
        super(BDM.getDefault(), "modul", "code", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("code", getResourcesBL("col.code"), Variant.STRING), //0
            new Column("name", getResourcesBL("col.name"), Variant.STRING), //1
            new Column("isinstalled", getResourcesBL("col.isinstalled"), Variant.BOOLEAN) //2			
        };
        cols = addAdditionalColumn(cols);
        setOrderBy("code");
        createDataSet(cols);
        dataset.open();
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
        // The buffers are created after the rows are loaded and are reused by every isInstalled
        // call, so all callers share them.
        LookUp = new DataRow(dataset, "code");
        resultRow = new DataRow(dataset);
    }

    public static synchronized Modul getInstance() {
        if (modul == null) {
            modul = BTableProvider.createTable(Modul.class);
            try {
                modul.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(modul);
        }
        return modul;
    }

    /**
     * Returns false when no row has the given code. For a row with code "A" and isinstalled true,
     * the lookup fills resultRow and true is returned.
     */
    public boolean isInstalled(String code) {
        boolean retval = false;
        LookUp.setString("code", code);
        // 32: case-insensitive lookup
        if (dataset.lookup(LookUp, resultRow, Locate.FIRST)) {
            retval = resultRow.getBoolean("isinstalled");
        }
        return retval;
    }

    @Override
    public void doUpdate() {
        modul = null;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(Modul.this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(Modul.this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(Modul.this.getClass(), key);
    }
}
