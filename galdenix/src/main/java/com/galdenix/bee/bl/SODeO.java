/*
 * Defines the sodeo table, each row pairing a sono with a deono. The constructor builds the two
 * columns, hides deono, orders rows by sono and opens the dataset. There are no listeners and no
 * shared instance, and text lookups go through LocaleInstance keyed by the runtime class.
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

public class SODeO extends BTable implements ResourceGetter {

    private static Logger logger = LoggerFactory.getLogger(SODeO.class);

    private LocaleInstance l = LocaleInstance.getInstance();

    public SODeO() {
        super(BDM.getDefault(), "sodeo", "sono,deono", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {new Column("sono", getResourcesBL("col.sono"), Variant.STRING),
                new Column("deono", getResourcesBL("col.deono"), Variant.STRING)
        };
        cols = addAdditionalColumn(cols);
        // cols[1] is deono only as long as addAdditionalColumn leaves the first two entries in
        // place.
        cols[1].setVisible(0);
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
