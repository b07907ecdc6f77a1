/*
 * Holds report band rows from the rband table, keyed by rptid and rowno and ordered by rowno,
 * behind one lazily created shared instance. getInstance builds and loads the instance on first
 * use. No method here resets the static reference, so the same instance is returned on every later
 * call.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RBand extends BTable implements ResourceGetter {

    private static final Logger LOGGER = LoggerFactory.getLogger(RBand.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static RBand singleton = null;

    public RBand() {
        super(BDM.getDefault(), "rband", "rptid,rowno", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("rptid", getResourcesBL("col.rptid"), com.borland.dx.dataset.Variant.STRING),
            new Column("rowno", getResourcesBL("col.rowno"), com.borland.dx.dataset.Variant.SHORT),
            new Column("bandtype", getResourcesBL("col.bandtype"), com.borland.dx.dataset.Variant.STRING),
            new Column("bandtext", getResourcesBL("col.bandtext"), com.borland.dx.dataset.Variant.STRING),
            new Column("bandopt", getResourcesBL("col.bandopt"), com.borland.dx.dataset.Variant.STRING)
        };
        cols = addAdditionalColumn(cols);
        // These edits work by position: index 0 is rptid, which is hidden, and index 3 is
        // bandtext, which is widened to 100. Both indexes assume addAdditionalColumn keeps the
        // declared columns at the front of the array.
        cols[0].setVisible(0);
        cols[3].setWidth(100);
        setOrderBy("rowno");
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Synchronized so two concurrent first calls cannot create two instances. A Load failure is
     * only logged, and the instance is still kept and returned.
     */
    public synchronized static RBand getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(com.galdenix.bee.bl.RBand.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        return singleton;
    }

    @Override
    public String getResourcesUI(String key) {
        // Resource lookups use the RBand class, even when called on a subclass.
        return l.getMessageUI(com.galdenix.bee.bl.RBand.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(com.galdenix.bee.bl.RBand.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(com.galdenix.bee.bl.RBand.class, key);
    }
}
