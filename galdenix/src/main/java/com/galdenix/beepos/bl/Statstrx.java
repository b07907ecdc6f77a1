/*
 * Keeps a shared, lazily loaded copy of the "statstrx" rows (id, code, name and audit columns)
 * ordered by code. getInstance creates and loads it once and registers it with InstanceMgr.
 * doUpdate drops the cached instance, so the next getInstance call builds and loads a fresh one.
 * getCode and getName read a column from the row with a given id.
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

public class Statstrx extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Statstrx.class);
    /**
     * Holds the shared instance; null until the first getInstance call and again after doUpdate.
     */
    private static Statstrx tag;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public Statstrx() {
        super(BDM.getDefault(), "statstrx", "id", "");  //NOI18N
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("id", getResourcesBL("col.id"), Variant.LONG), //NOI18N
            new Column("code", getResourcesBL("col.code"), Variant.STRING), //NOI18N
            new Column("name", getResourcesBL("col.name"), Variant.STRING), //NOI18N
            new Column("created_at", getResourcesBL("col.created_at"), Variant.TIMESTAMP), //NOI18N
            new Column("created_by", getResourcesBL("col.created_by"), Variant.LONG), //NOI18N
            new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP), //NOI18N
            new Column("updated_by", getResourcesBL("col.updated_by"), Variant.LONG)}; //NOI18N

        // Extra columns from the base class are appended before the data set is built.
        cols = addAdditionalColumn(cols);
        setOrderBy("code");
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Synchronized so that concurrent first calls create and register only one instance.
     */
    public static synchronized Statstrx getInstance() {
        if (tag == null) {
            tag = BTableProvider.createTable(Statstrx.class);
            try {
                // A load failure is only logged; the instance is still cached and returned,
                // possibly with no rows.
                tag.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex); //NOI18N
            }
            InstanceMgr.getInstance().addObserver(tag);
        }
        return tag;
    }

    public String getCode(Long id) {
        return find("id", id, "code"); //NOI18N
    }

    public String getName(Long id) {
        return find("id", id, "name"); //NOI18N
    }

    @Override
    public void doUpdate() {
        tag = null;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(Statstrx.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(Statstrx.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(Statstrx.class, key);
    }
}
