/*
 * Holds the "obj" table of objects keyed by code, each with a name, mnemonic, parent code, module
 * and submodule codes, level, enabled flag and type. The mnemonic and name are read through find.
 * Enabled checks use a private lookup that reuses two DataRows created in Load and skips the
 * dataset search when the last matched row already has the requested code. getInstance builds,
 * loads and registers one shared instance with InstanceMgr; doUpdate and resetInstance both clear
 * it. saveChanges turns any save failure into a primary-key exception with a localized message.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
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

    private static final Logger LOGGER = LoggerFactory.getLogger(Obj.class);
    private static Obj obj = null;
    /**
     * Holds the full values of the row most recently matched by lookup, and serves as the cache
     * checked by isMatchLastResult.
     */
    private DataRow resultrow;

    private DataRow lookuprow;

    private final LocaleInstance l = LocaleInstance.getInstance();

    public Obj() {
        super(BDM.getDefault(), "obj", "code", "");

        //create dataset
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("code", getResourcesBL("col.code"), Variant.STRING), //0
            new Column("name", getResourcesBL("col.name"), Variant.STRING), //1
            new Column("mnemonic", getResourcesBL("col.mnemonic"), Variant.STRING), //2
            new Column("up_code", getResourcesBL("col.up_code"), Variant.STRING), //3
            new Column("modul_code", getResourcesBL("col.modul_code"), Variant.STRING), //4
            new Column("level", getResourcesBL("col.level"), Variant.SHORT), //5
            new Column("enabled", getResourcesBL("col.enabled"), Variant.BOOLEAN), //6
            new Column("submodul_code", getResourcesBL("col.submodul_code"), Variant.STRING), //7
            new Column("type", getResourcesBL("col.type"), Variant.STRING), //8
            new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP),
        };
        cols = addAdditionalColumn(cols);

        setOrderBy("code");

        createDataSet(cols);

        dataset.open();
    }

    /**
     * Returns the static shared instance, not necessarily this object. It gives null after
     * doUpdate or resetInstance until getInstance runs again.
     */
    public Obj getObj() {
        return obj;
    }

    public String getObjMnemonic(String code) {
        return find("code", code, "mnemonic");
    }

    public String getObjName(String code) {
        return find("code", code, "name");
    }

    public static synchronized Obj getInstance() {
        if (obj == null) {
            obj = BTableProvider.createTable(Obj.class);
            try {
                obj.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(obj);
        }
        return obj;
    }

    /**
     * Clears the shared reference just as doUpdate does, so the next getInstance creates, loads
     * and registers a new instance.
     */
    public static void resetInstance() {
        obj = null;
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
        //create a row that is used as a buffer in using lookup method
        //this row will containf fields corresponding to assumed primarycolumnname below
        lookuprow = new DataRow(dataset, "code");
        // create a row that will contain field values once a lookup operation get successful
        resultrow = new DataRow(dataset);
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            // Every failure from the base save, whatever its cause, is rethrown as the factory's
            // primary-key exception. That exception carries the original as its cause, its detail
            // text, and the "ex.pk" message.
            throw PKExceptionFactory.INSTANCE.createException(
                    BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }
    }

    /**
     * Checks only the current row of the dataset: a null or zero-length code throws with the
     * "ex.code" message.
     */
    public void validate_data() throws Exception {
        if ((getDataSet().isNull("code")) || (getDataSet().getString("code").length() == 0)) {
            throw new Exception(getResourcesBL("ex.code"));
        }
    }

    @Override
    public void doUpdate() {
        obj = null;
    }

    private boolean lookup(String code) {

        // For example, if the last lookup matched code "A1", a call with "a1" returns true at once
        // and resultrow keeps its values.
        if (isMatchLastResult(code)) {
            return true;
        } else {
            lookuprow.setString("code", code);
        }

        // 32: case-insensitive lookup
        return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
    }

    private boolean isMatchLastResult(String code) {
        // The comparison ignores case, in line with the case-insensitive dataset lookup. A null
        // code never matches and falls through to a dataset search.
        if (resultrow != null && code != null
                && resultrow.getString("code").equalsIgnoreCase(code)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gives false when the code is not found; otherwise it gives the enabled flag of the matched
     * row.
     */
    public boolean isEnabled(String code) {
        boolean result = false;
        if (lookup(code)) {
            result = resultrow.getBoolean("enabled");
        }
        return result;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(Obj.this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(Obj.this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(Obj.this.getClass(), key);
    }

}
