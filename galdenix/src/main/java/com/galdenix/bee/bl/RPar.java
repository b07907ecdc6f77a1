/*
 * Defines the rpar table, keyed by rptid and rparid, with eight string columns, and shares it
 * through a singleton that is built and loaded on the first getInstance call. The constructor
 * builds the columns, adjusts their display by name, creates the dataset, then registers this
 * object as the dataset's change listener before opening it. Through that listener, postRow clears
 * any row whose rparid is null before it is posted.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RPar extends BTable implements ResourceGetter, DataChangeListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(RPar.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static RPar singleton = null;

    public RPar() {
        super(BDM.getDefault(), "rpar", "rptid,rparid", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("rptid", getResourcesBL("col.rptid"), com.borland.dx.dataset.Variant.STRING),
            new Column("rparid", getResourcesBL("col.rparid"), com.borland.dx.dataset.Variant.STRING),
            new Column("rparfunc", getResourcesBL("col.rparfunc"), com.borland.dx.dataset.Variant.STRING),
            new Column("rparreset", getResourcesBL("col.rparreset"), com.borland.dx.dataset.Variant.STRING),
            new Column("rparexp", getResourcesBL("col.rparexp"), com.borland.dx.dataset.Variant.STRING),
            new Column("rparalign", getResourcesBL("col.rparalign"), com.borland.dx.dataset.Variant.STRING),
            new Column("rpardesc", getResourcesBL("col.rpardesc"), com.borland.dx.dataset.Variant.STRING),
            new Column("rparformat", getResourcesBL("col.rparformat"), com.borland.dx.dataset.Variant.STRING)
        };
        // Settings below look columns up by name rather than by array position, so columns this
        // call adds cannot shift which column each setting hits.
        cols = addAdditionalColumn(cols);
        BLUtil.setDataPreferredOrdinal(cols);
        // The map is keyed by column name; a name missing from it yields null, and the cast call
        // then throws a NullPointerException.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column) hm.get("rptid")).setVisible(0);
        ((Column) hm.get("rparexp")).setVisible(0);
        ((Column) hm.get("rparalign")).setWidth(8);
        // Sorting is by rparid alone, so rows of different rptid values interleave when several
        // reports are loaded.
        setOrderBy("rparid");
        // The dataset must exist before the listener is added and before it is opened below.
        createDataSet(cols);

        // If registration fails, the dataset still opens but postRow never runs, so rows without
        // rparid are no longer emptied.
        try {
            dataset.addDataChangeListener(this);
        } catch (Exception ex) {
            LOGGER.error("", ex);
        }

        // Opening only after registration means postRow already applies to the first posted row.
        dataset.open();
    }

    /**
     * Lazily builds one shared instance; a failed Load is only logged, and nothing here clears the
     * cache.
     */
    public synchronized static RPar getInstance() {
        // The synchronized method makes this check and the creation happen once, even when several
        // threads call it together.
        if (singleton == null) {
            singleton = BTableProvider.createTable(com.galdenix.bee.bl.RPar.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        return singleton;
    }

    @Override
    public void postRow(DataChangeEvent dce) throws Exception {
        // validasi inputdata disini
        if (getDataSet().isNull("rparid")) {
            // Only a null rparid empties the row; an empty string still posts.
            getDataSet().emptyRow();
        }
    }

    /**
     * Changes are ignored; only the posting hook in postRow does any work.
     */
    @Override
    public void dataChanged(DataChangeEvent dce) {
    }

    @Override
    public String getResourcesUI(String key) {
        // Keys resolve against RPar's class, so column captions come from RPar's own resource
        // messages.
        return l.getMessageUI(com.galdenix.bee.bl.RPar.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(com.galdenix.bee.bl.RPar.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(com.galdenix.bee.bl.RPar.class, key);
    }
}
