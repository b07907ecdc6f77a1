/*
 * Defines the in-memory table for the deodeli table, whose rows pair a deono with a delino and are
 * keyed on both columns together. The constructor builds the two string columns, lets
 * addAdditionalColumn extend them, hides one, and opens the dataset. Message lookups are resolved
 * against the runtime class.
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

public class DeoDeli extends BTable implements ResourceGetter {

    private static Logger logger = LoggerFactory.getLogger(DeoDeli.class);
    private LocaleInstance l = LocaleInstance.getInstance();

    public DeoDeli() {
        super(BDM.getDefault(),
                "deodeli", "deono,delino", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("deono", getResourcesBL("col.deono"), Variant.STRING), //0
            new Column("delino", getResourcesBL("col.delino"), Variant.STRING), //1
        };

        cols = addAdditionalColumn(cols);
        // The index refers to the array returned by addAdditionalColumn, so this hides whatever
        // column sits second in that array.
        cols[1].setVisible(0);

        createDataSet(cols);
        dataset.open();
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

}
