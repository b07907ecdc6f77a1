/*
 * Holds the obj table (name, mnemonic, parent id upobjid, module id, number, level and enabled
 * flag) as one lazily built shared instance keyed by objid. getInstance creates it through
 * BTableProvider, loads it ordered by objid and registers it with InstanceMgr. Both doUpdate and
 * resetInstance drop the cached instance so the next getInstance reloads. Names and mnemonics come
 * from the inherited find, while isEnabled goes through a private lookup that can reuse the last
 * matched row. saveChanges rewraps save errors, and validate_data rejects a row without objid.
 */
package com.galdenix.bee.bl;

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
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Obj extends BTable implements InstanceObserver, ResourceGetter, Locatable {

    private static final Logger LOGGER =
            LoggerFactory.getLogger(Obj.class);

    private static Obj obj = null;
    private DataRow resultrow;
    private DataRow lookuprow;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public Obj() {
        super(BDM.getDefault(), "obj", "objid", "");
        initBTable();
    }

    private void initBTable() {
        //init column and dataset
        Column[] cols = {
            new Column("objid", getResourcesBL("col.objid"), Variant.STRING),
            new Column("objname", getResourcesBL("col.objname"), Variant.STRING),
            new Column("mnemonic", getResourcesBL("col.mnemonic"), Variant.STRING),
            new Column("upobjid", getResourcesBL("col.upobjid"), Variant.STRING),
            new Column("modulid", getResourcesBL("col.modulid"), Variant.STRING),
            new Column("objno", getResourcesBL("col.objno"), Variant.SHORT),
            new Column("objlevel", getResourcesBL("col.objlevel"), Variant.SHORT),
            new Column("enabled", getResourcesBL("col.enabled"), Variant.BOOLEAN)
        };
        cols = addAdditionalColumn(cols);
        setOrderBy("objid");
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Returns the static cached instance, which is null after doUpdate or resetInstance until
     * getInstance runs again.
     */
    public Obj getObj() {
        return obj;
    }

    /**
     * Delegates to the inherited find, matching on objid and returning the mnemonic column;
     * getObjName does the same for objname.
     */
    public String getObjMnemonic(String ObjID) {
        return find("objid", ObjID, "mnemonic");
    }

    public String getObjName(String ObjID) {
        return find("objid", ObjID, "objname");
    }

    public static synchronized Obj getInstance() {
        if (obj == null) {
            obj = BTableProvider.createTable(Obj.class);
            // A failed Load is only logged, leaving lookuprow and resultrow unset while the
            // instance is still cached, registered and returned.
            try {
                obj.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(obj);
        }
        return obj;
    }

    public static void resetInstance() {
        obj = null;
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, this.orderBy);
        // lookuprow names only objid as its locate column; resultrow holds every column of the
        // match and is what isEnabled reads after each search.
        lookuprow = new DataRow(dataset, "objid");
        resultrow = new DataRow(dataset);
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            // Any save failure is rethrown through PKExceptionFactory with the cause's detail
            // text, the cause itself and the localized ex.pk message.
            throw PKExceptionFactory.INSTANCE.createException(BHelp.
                    getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }
    }

    public void validate_data() throws Exception {
        // Both a null and an empty objid are rejected with the localized ex.objid message.
        if (getDataSet().isNull("objid")
                || getDataSet().getString("objid").length() == 0) {
            throw new Exception(getResourcesBL("ex.objid"));
        }
    }

    @Override
    public void doUpdate() {
        obj = null;
    }

    /**
     * Returns true when resultrow holds the row for ObjID, either left from the previous call or
     * found by a fresh Locate.FIRST search.
     */
    private boolean lookup(String ObjID) {
        // reuse the previous lookup result when it already holds this object
        if (isMatchLastResult(ObjID)) {
           return true;
        }
        lookuprow.setString("objid", ObjID);
        return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
    }

    private boolean isMatchLastResult(String ObjID) {
        if (resultrow != null && ObjID != null) {
            // The comparison ignores case, so a request for abc reuses a row found for ABC; a null
            // ObjID never matches and always falls through to a search.
            if (resultrow.getString("objid").equalsIgnoreCase(ObjID)) {
                return true;
            }
        }
        return false;
    }

    public boolean isEnabled(String ObjID) {
        // An id that is not found yields false, the same answer as a disabled object.
        if (lookup(ObjID)) {
            return resultrow.getBoolean("enabled");
        }
        return false;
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
