/*
 * Keeps one shared, lazily loaded copy of the sal table, with columns salid and salname sorted by
 * salid. getInstance builds the table through BTableProvider, loads it and registers it with
 * InstanceMgr. doUpdate then drops the cached copy, so the next getInstance call builds and loads
 * a fresh one. Captions and texts are looked up through LocaleInstance, keyed on the runtime
 * class.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

public class Salutation extends BTable implements InstanceObserver, ResourceGetter {
    private static final Logger logger = LoggerFactory.
            getLogger(Salutation.class);

    private final LocaleInstance l = LocaleInstance.getInstance();
    private static Salutation sal = null;

    public Salutation() {
        super(BDM.getDefault(), "sal", "salid", "");
        // The field l is already set here, because field initializers run as soon as the super
        // constructor returns, so getResourcesBL can supply the captions.
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("salid", getResourcesBL("col.salid"), Variant.STRING),
            new Column("salname", getResourcesBL("col.salname"), Variant.STRING)
        };
        cols = addAdditionalColumn(cols);
        setOrderBy("salid");
        createDataSet(cols);
        cols[0].setWidth(8);
        dataset.open();
    }

    public static synchronized Salutation getInstance() {
        if (sal == null) {
            sal = BTableProvider.createTable(Salutation.class);
            try {
                // A failed load is only logged, and the instance is still cached and registered.
                sal.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(sal);
        }
        return sal;
    }

    @Override
    public void Load() throws Exception {
        // Loads using the salid order set by setOrderBy in initBTable.
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate() {
        sal = null;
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
