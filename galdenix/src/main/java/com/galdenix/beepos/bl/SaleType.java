/*
 * Describes the saletype lookup table of codes and names, ordered by code. One cached instance is
 * registered with InstanceMgr, and doUpdate drops the cached reference so the next getInstance
 * builds, loads and registers a fresh one. saveChanges checks the name of the current row, then
 * saves. Any failure from either step is rethrown as a plain Exception with BHelp's detail text.
 * The three getters read messages keyed by this class.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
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

public class SaleType extends BTable implements InstanceObserver, Locatable,
        ResourceGetter {

    private static final Logger LOGGER = LoggerFactory.getLogger(SaleType.class);
    private final LocaleInstance l = LocaleInstance.getInstance();

    private static SaleType tabel = null;

    public SaleType() {
        super(BDM.getDefault(), "saletype", "code", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[2];
        cols[0] = new Column("code", getResourcesBL("col.code"), Variant.STRING);
        cols[1] = new Column("name", getResourcesBL("col.name"), Variant.STRING);
        cols = addAdditionalColumn(cols);
        setOrderBy("code");
        createDataSet(cols);
        // Display widths are set after createDataSet, on the same column objects.
        cols[0].setWidth(7);
        cols[1].setWidth(18);
        dataset.open();
    }

    public synchronized static SaleType getInstance() {
        if (tabel == null) {
            tabel = BTableProvider.createTable(
                    com.galdenix.beepos.bl.SaleType.class);
            try {
                tabel.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            // Registration happens only on creation, so each rebuilt instance registers itself
            // once.
            InstanceMgr.getInstance().addObserver(tabel);
        }
        return tabel;
    }

    @Override
    public void Load() throws Exception {
        // Loads with null as the first argument and the code order set in initBTable.
        super.Load(null, orderBy);
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            validate();
            dataset.saveChanges();
        } catch (Exception ex) {
            throw new Exception(BHelp.getExceptionDetail(ex));
        }
    }

    private void validate() throws Exception {
        if (getDataSet().isNull("name") || getDataSet().getString("name").length() == 0) {
            throw new Exception(getResourcesBL("ex.name"));
        }
    }

    @Override
    public void doUpdate() {
        // Only the static reference is cleared; callers still holding the old instance keep using
        // it.
        tabel = null;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
}
