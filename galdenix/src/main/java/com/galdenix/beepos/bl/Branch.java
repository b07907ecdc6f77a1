/*
 * Exposes the "branch" table as a shared table object sorted by name, with a getter for each of
 * several columns by branch id. getInstance creates and loads the instance through BTableProvider
 * and registers it with InstanceMgr, so doUpdate can clear it. setSingleton can install an
 * instance instead, but only when none is cached. saveChanges converts any save failure into a
 * primary-key exception with a localized message.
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

public class Branch extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Branch.class);
    /**
     * Cached instance shared by getInstance and setSingleton; doUpdate resets it to null.
     */
    private static Branch singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public Branch() {
        super(BDM.getDefault(), "branch", "id", "");
        initBTable();
    }

    private void initBTable() {

        Column[] cols = new Column[]{
            new Column("id", getResourcesBL("col.id"), Variant.LONG),
            new Column("code", getResourcesBL("col.code"), Variant.STRING),
            new Column("name", getResourcesBL("col.name"), Variant.STRING),
            new Column("cmpname", getResourcesBL("col.cmpname"), Variant.STRING),
            new Column("phone", getResourcesBL("col.phone"), Variant.STRING),
            new Column("fax", getResourcesBL("col.fax"), Variant.STRING),
            new Column("address", getResourcesBL("col.address"), Variant.STRING),
            new Column("taxregno", getResourcesBL("col.taxregno"), Variant.STRING),
            new Column("vatregno", getResourcesBL("col.vatregno"), Variant.STRING),
            new Column("custdeft_id", getResourcesBL("col.custdeft_id"), Variant.LONG),
            new Column("regency_code", getResourcesBL("col.regency_code"), Variant.STRING),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
            new Column("version", getResourcesBL("col.version"), Variant.LONG),
            new Column("created_at", getResourcesBL("col.created_at"), Variant.TIMESTAMP),
            new Column("created_by", getResourcesBL("col.created_by"), Variant.LONG),
            new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP),
            new Column("updated_by", getResourcesBL("col.updated_by"), Variant.LONG)
        };

        cols = addAdditionalColumn(cols);

        // The sort column is set before the dataset is created; Load later passes orderBy to the
        // base load.
        setOrderBy("name");
        createDataSet(cols);

        dataset.open();

    }

    /**
     * Fills only an empty slot, so it never replaces an existing instance. This path neither loads
     * the given object nor registers it with InstanceMgr.
     */
    public static void setSingleton(Branch branch) {
        if (singleton == null) {
            singleton = branch;
        }
    }

    public static synchronized Branch getInstance() {
        if (singleton == null) {
            // BTableProvider creates the object, and the constructor runs initBTable, so the
            // columns exist before Load.
            singleton = BTableProvider.createTable(Branch.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                // Load errors are logged and the instance is still cached, so later calls return
                // it without retrying the load.
                LOGGER.error("", ex);
            }
            // Registration lets a later doUpdate clear the cached instance so the table is built
            // again.
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    /**
     * Each getter looks up the row whose id equals the argument and returns one column. For
     * example, getCode(7L) reads "code" from the row with id 7.
     */
    public String getName(Long id) {
        return find("id", id, "name");
    }

    public String getCode(Long id) {
        return find("id", id, "code");
    }

    public String getBranchPhone(Long id) {
        return find("id", id, "phone");
    }

    public String getBranchAddress(Long id) {
        return find("id", id, "address");
    }

    public String getBranchCmp(Long id) {
        return find("id", id, "cmpname");
    }

    public String getBranchTax(Long id) {
        return find("id", id, "taxregno");
    }

    /**
     * Uses findLong because custdeft_id is declared as a LONG column.
     */
    public Long getCustID(Long id) {
        return findLong("id", id, "custdeft_id");
    }

    public String getBranchFax(Long id) {
        return find("id", id, "fax");
    }

    public String getBranchVat(Long id) {
        return find("id", id, "vatregno");
    }

    @Override
    public void saveChanges() throws Exception {
        try {

            super.saveChanges();
        } catch (Exception ex) {
            // Any exception from the base save is rethrown through PKExceptionFactory, carrying
            // the detail text from BHelp, the original cause and the localized "ex.pk" message.
            throw PKExceptionFactory.INSTANCE.createException(BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }
    }

    @Override
    public void Load() throws Exception {
        // Reloads through the two-argument base Load, passing null as the first argument and the
        // current orderBy.
        super.Load(null, orderBy);

    }

    @Override
    public void doUpdate() {
        // Clears the shared reference; the next getInstance creates a fresh, reloaded instance.
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(Branch.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Branch.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Branch.class, key);
    }

}
