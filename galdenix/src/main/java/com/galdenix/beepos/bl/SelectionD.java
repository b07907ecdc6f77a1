/*
 * Describes the selectiond table, the item rows of a selection, keyed on selection_id, dno and
 * item_id, with only those three columns. One cached instance is registered with InstanceMgr, and
 * doUpdate clears the cache so the next getInstance builds and loads a fresh one. The three
 * getters fetch messages keyed by SelectionD.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.InstanceObserver;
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

public class SelectionD extends BTable implements InstanceObserver,
        ResourceGetter, FindIdAble, Locatable {

    private static SelectionD singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private final static Logger LOGGER = LoggerFactory.getLogger(SelectionD.class);

    public SelectionD() {
        // Three-column composite key, so the same item can appear under a selection once per
        // detail number.
        super(BDM.getDefault(), "selectiond", "selection_id, dno, item_id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[3];
        cols[0] = new Column("selection_id", "selection_id", Variant.LONG);
        cols[1] = new Column("dno", "dno", Variant.SHORT);
        cols[2] = new Column("item_id", "item_id", Variant.LONG);

        cols = addAdditionalColumn(cols);
        // No order is set before the dataset is created.
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Synchronized so only one instance is built; a load failure is logged and the instance is
     * still registered and cached.
     */
    public synchronized static SelectionD getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(SelectionD.class);
            try {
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

    public String getResourcesUI(String key) {
        return l.getMessageUI(SelectionD.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(SelectionD.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(SelectionD.class, key);
    }
}
