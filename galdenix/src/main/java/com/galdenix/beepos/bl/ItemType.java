/*
 * Holds the itemtype rows, keyed by code and sorted by name, with flags such as isstock, ispurc,
 * issale and ismfg, in one shared dataset. Its column captions come from the localized BL
 * messages. getInstance builds the table through BTableProvider, loads it, logs any Load failure
 * and registers it with InstanceMgr. doUpdate clears the reference so the next call rebuilds the
 * table.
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

public class ItemType extends BTable implements InstanceObserver, ResourceGetter, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(ItemType.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static ItemType itemType = null;

    public ItemType() {
        super(BDM.getDefault(), "itemtype", "code", "");
        initBTable();
    }

    private void initBTable() throws DataSetException {
        // Captions come through getResourcesBL, which uses the field l. Instance field
        // initializers run after super(...) returns and before initBTable, so l is already set at
        // this point.
        Column[] cols = new Column[]{
            new Column("code", getResourcesBL("col.code"), Variant.STRING),
            new Column("name", getResourcesBL("col.name"), Variant.STRING),
            new Column("isstock", getResourcesBL("col.isstock"), Variant.BOOLEAN),
            new Column("ispurc", getResourcesBL("col.ispurc"), Variant.BOOLEAN),
            new Column("issale", getResourcesBL("col.issale"), Variant.BOOLEAN),
            new Column("ismfg", getResourcesBL("col.ismfg"), Variant.BOOLEAN),
            new Column("usepid", getResourcesBL("col.usepid"), Variant.BOOLEAN),
            new Column("uniquepid", getResourcesBL("col.uniquepid"), Variant.BOOLEAN),
            new Column("sousepid", getResourcesBL("col.sousepid"), Variant.BOOLEAN),
            new Column("pousepid", getResourcesBL("col.pousepid"), Variant.BOOLEAN),
            new Column("idx", getResourcesBL("col.idx"), Variant.LONG),
            new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP)
        };

        cols = addAdditionalColumn(cols);

        // Load passes this.orderBy, so rows come back sorted by name.
        this.setOrderBy("name");

        createDataSet(cols);
        // Widths 8 and 13 go to the columns at index 0 and 1 of the dataset.
        getDataSet().getColumn(0).setWidth(8);
        getDataSet().getColumn(1).setWidth(13);
        this.getDataSet().open();
    }

    public static synchronized ItemType getInstance() {
        if (itemType == null) {
            itemType = BTableProvider.createTable(ItemType.class);
            try {
                itemType.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(itemType);
        }
        return itemType;
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, this.orderBy);
    }

    @Override
    public void doUpdate() {
        itemType = null;
    }

    /**
     * All three lookups key their messages by the runtime class from getClass() rather than by
     * ItemType.class.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }
}
