/*
 * Defines the socons table, each row pairing a sono with a consno. The constructor builds both
 * columns, orders rows by sono and opens the dataset, so the table is usable as soon as it is
 * created. It registers no listeners and keeps no shared instance, and its text lookups go through
 * LocaleInstance keyed by the runtime class.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

public class SOCons extends BTable implements ResourceGetter {

    private static Logger logger = LoggerFactory.getLogger(SOCons.class);

    private LocaleInstance l = LocaleInstance.getInstance();

    public SOCons() {
        super(BDM.getDefault(), "socons", "sono,consno", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {new Column("sono", getResourcesBL("col.sono"), Variant.STRING),
                new Column("consno", getResourcesBL("col.consno"), Variant.STRING)
        };
        cols = addAdditionalColumn(cols);
        setOrderBy("sono");
        createDataSet(cols);
        dataset.open();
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
