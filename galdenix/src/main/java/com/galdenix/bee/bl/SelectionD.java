/*
 * Holds one shared copy of the selectiond table, whose rows are keyed by selection_id, dno and
 * itemid together. getInstance creates it through BTableProvider, loads it with the inherited Load
 * and registers it with InstanceMgr. doUpdate clears the cached copy, so the next getInstance call
 * builds a fresh one. No ordering is set on this table.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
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

public class SelectionD extends BTable implements InstanceObserver,
        ResourceGetter, FindIdAble, Locatable {

    private static SelectionD singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private final static Logger LOGGER = LoggerFactory.
            getLogger(SelectionD.class);

    public SelectionD() {
        super(BDM.getDefault(), "selectiond",
                "selection_id, dno, itemid", "");
        initTable();
    }

    private void initTable() {
        Column[] cols1 = new Column[]{
            new Column("selection_id", "selection_id", Variant.LONG),
            new Column("dno", getResourcesBL("dno"), Variant.SHORT),
            new Column("itemid", getResourcesBL("itemid"), Variant.STRING)
        };

        // Columns from addAdditionalColumn are appended before createDataSet so they are part of
        // the dataset. selection_id is captioned with its own name instead of a resource text.
        cols1 = addAdditionalColumn(cols1);
        createDataSet(cols1);
        dataset.open();
    }

    public static synchronized SelectionD getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(
                    SelectionD.class);
            try {
                // A failed Load is only logged, and the instance is still cached and registered,
                // so callers may see an empty table.
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(SelectionD.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(SelectionD.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(SelectionD.class, key);
    }
}
