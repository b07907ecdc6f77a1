/*
 * Holds one access entry per object and access type, each with an acsenable flag and an acsval
 * string. getInstance builds one shared table through BTableProvider, loads it sorted by objid
 * then acstype, and registers it with InstanceMgr. doUpdate clears the cached instance, so the
 * next getInstance builds and loads a fresh one. objid is hidden from display before the dataset
 * is created.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObjAcl extends BTable implements InstanceObserver, ResourceGetter, Locatable {

    private static final Logger LOGGER =
            LoggerFactory.getLogger(ObjAcl.class);

    /**
     * Null until first getInstance and again after doUpdate.
     */
    private static ObjAcl objacl = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public ObjAcl() {
        // The composite key objid,acstype allows one row per access type of each object.
        super(BDM.getDefault(), "objacl", "objid,acstype", "");
        initBTable();
    }

    private void initBTable() {
        Column cols[] =
                {
                    new Column("objid", getResourcesBL("col.objid"), Variant.STRING),
                    new Column("acstype", getResourcesBL("col.acstype"), Variant.STRING),
                    new Column("acsenable", getResourcesBL("col.acsenable"), Variant.BOOLEAN),
                    new Column("acsval", getResourcesBL("col.acsval"), Variant.STRING)
                };
        cols = addAdditionalColumn(cols);
        // The sort follows the key columns, so all access types of one object sit together.
        setOrderBy("objid,acstype");
        // The map gives access to a column by name. objid is hidden here before createDataSet,
        // which builds the dataset from these columns.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column) hm.get("objid")).setVisible(0);
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Loads once and caches. Load errors are logged and the instance is returned anyway.
     */
    public static synchronized ObjAcl getInstance() {
        if (objacl == null) {
            objacl = BTableProvider.createTable(ObjAcl.class);
            try {
                objacl.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            // Registered even if Load failed, so doUpdate can still discard it.
            InstanceMgr.getInstance().addObserver(objacl);
        }
        return objacl;
    }

    @Override
    public void Load() throws Exception {
        // Uses the orderBy set in initBTable, so loaded rows come back ordered by objid, then
        // acstype.
        super.Load(null, this.orderBy);
    }

    @Override
    public void doUpdate() {
        objacl = null;
    }

    public String getResourcesUI(String key) {
        // getClass() picks the runtime class, so a subclass would read its own resources rather
        // than these.
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
}
