/*
 * Holds the "acctype1" lookup table, keyed by "code" and ordered by code, as a lazily built
 * singleton. getInstance creates it through BTableProvider and loads all rows. It registers the
 * instance with InstanceMgr, whose doUpdate call clears it so the next getInstance builds and
 * loads a fresh one. Messages come from the locale bundles for this class.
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
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccType1 extends BTable implements InstanceObserver, ResourceGetter, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(AccType1.class);

    private static AccType1 accType = null;

    private final LocaleInstance l = LocaleInstance.getInstance();

    public AccType1() {
        super(BDM.getDefault(), "acctype1", "code", "");
        initBTable();
    }

    /**
     * Widths are set after createDataSet, on the same column objects passed to it.
     */
    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("code", getResourcesBL("col.code"), Variant.STRING),
            new Column("name", getResourcesBL("col.name"), Variant.STRING),
            new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP)
        };
        cols = addAdditionalColumn(cols);
        setOrderBy("code");
        createDataSet(cols);
        cols[0].setWidth(7);
        cols[1].setWidth(18);
        dataset.open();
    }

    /**
     * A failed Load is logged and the possibly empty instance is still returned and registered.
     */
    public static synchronized AccType1 getInstance() {
        if (accType == null) {
            accType = BTableProvider.createTable(AccType1.class);
            try {
                accType.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(accType);
        }
        return accType;
    }

    /**
     * A null filter loads every row.
     */
    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate() {
        this.accType = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }
}
