/*
 * Holds the itempos rows, one per item_id, with vcode, vcolor, note and an ispos flag, in one
 * shared dataset loaded sorted by item_id. getInstance builds, loads and registers the table with
 * InstanceMgr unless setSingleton has already supplied one. doUpdate clears the reference so the
 * next call rebuilds the table. Save failures come back as a PKExceptionFactory exception that
 * carries the BL message for "ex.pk".
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemPos extends BTable implements InstanceObserver, ResourceGetter, Locatable, FindIdAble {

    private static final Logger LOGGER = LoggerFactory.getLogger(ItemPos.class);
    private static ItemPos singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public ItemPos() {
        super(BDM.getDefault(), "itempos", "item_id", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("item_id", "item_id", Variant.LONG),
            new Column("vcode", "vcode", Variant.STRING),
            new Column("vcolor", "vcolor", Variant.STRING),
            new Column("note", "note", Variant.STRING),
            new Column("ispos", "ispos", Variant.BOOLEAN),
            new Column("created_at", "created_at", Variant.TIMESTAMP),
            new Column("created_by", "created_by", Variant.LONG),
            new Column("updated_at", "updated_at", Variant.TIMESTAMP),
            new Column("updated_by", "updated_by", Variant.LONG),};
        cols = addAdditionalColumn(cols);
        this.createDataSet(cols);
        // Set here so that Load, which passes this.orderBy, sorts by item_id.
        this.setOrderBy("item_id");
        getDataSet().open();
    }

    /**
     * Installs a table built elsewhere only when no instance exists yet, and a later call is
     * ignored. The supplied table is not loaded or registered with InstanceMgr here, so
     * getInstance returns it as it was given.
     */
    public static void setSingleton(ItemPos itempos) {
        if (singleton == null) {
            singleton = itempos;
        }
    }

    public static synchronized ItemPos getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(ItemPos.class);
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
    public void Load() throws Exception {
        super.Load(null, this.orderBy);
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            throw PKExceptionFactory.INSTANCE.createException(BHelp.getExceptionDetail(ex),
                    ex, getResourcesBL("ex.pk"));
        }
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(ItemPos.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(ItemPos.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(ItemPos.class, key);
    }
}
