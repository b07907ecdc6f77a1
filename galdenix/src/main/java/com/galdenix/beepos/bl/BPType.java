/*
 * Holds the bptype table's code and name columns in one shared table and translates between a type
 * code and its name. getInstance creates the table through BTableProvider on the first call, loads
 * it ordered by code and registers it with InstanceMgr. doUpdate drops it so the next getInstance
 * builds a fresh one.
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
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BPType extends BTable implements InstanceObserver, ResourceGetter,
        Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(BPType.class);
    /**
     * Shared instance; null until the first getInstance and again after doUpdate.
     */
    private static BPType bpType = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public BPType() {
        super(BDM.getDefault(), "bptype", "code", "");
        initBTable(); 
    }

    /**
     * Column captions come from the BL message bundle. Widths are set by index, so they apply to
     * code and name only while those two stay first after addAdditionalColumn.
     */
    private void initBTable() throws DataSetException {
        Column[] cols = new Column[]{
            new Column("code", getResourcesBL("col.code"), Variant.STRING),
            new Column("name", getResourcesBL("col.name"), Variant.STRING)
        };

        cols = addAdditionalColumn(cols);
        setOrderBy("code");
        createDataSet(cols);
        dataset.getColumn(0).setWidth(5);
        dataset.getColumn(1).setWidth(13);
        dataset.open();
    }

    public static synchronized BPType getInstance() {
        if (bpType == null) {
            bpType = BTableProvider.createTable(BPType.class);

            // A failing Load is logged, and the instance is still registered and returned.
            try {
                bpType.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(bpType);
        }
        return bpType;

    }

    /**
     * Finds the row whose code equals the argument and returns its name; getCode does the reverse
     * search.
     */
    public String getName(String code) {
        return find("code", code, "name");
    }

    public String getCode(String name) {
        return find("name", name, "code");
    }

    /**
     * Loads with no filter, using the order set in initBTable.
     */
    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate() {
        bpType = null;
    }

    /**
     * Messages are keyed by this class and taken from the UI, BL or library bundle of the current
     * locale instance.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(BPType.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(BPType.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(BPType.class, key);
    }

}
