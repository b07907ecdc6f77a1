/*
 * Holds the branch table, sorted by branchname, and shares it through one cached instance.
 * InstanceMgr can drop that instance, so the next getInstance builds and loads a fresh copy.
 * Lookups convert between branchid, branchname and the numeric id with the inherited find, and
 * saveChanges rethrows failures through PKExceptionFactory.
 */
package com.galdenix.bee.bl;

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
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Branch extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Branch.class);
    private static Branch singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public Branch() {
        super(BDM.getDefault(), "branch", "branchid", "");
        initBTable();
    }

    private void initBTable() {
        // Column captions come from the BL resources, except id, which is captioned with its own
        // name.
        Column[] cols = {
            new Column("branchid", getResourcesBL("col.branchid"), Variant.STRING),
            new Column("branchname", getResourcesBL("col.branchname"), Variant.STRING),
            new Column("id", "id", Variant.LONG),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN)};
        cols = addAdditionalColumn(cols);
        // The sort set here is the orderBy that Load passes to the base load.
        setOrderBy("branchname");
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Only fills an empty cache; an instance already cached is never replaced.
     */
    public static void setSingleton(Branch branch) {
        if (singleton == null) {
            singleton = branch;
        }
    }

    public synchronized static Branch getInstance() {
        if (null == singleton) {
            singleton = BTableProvider.createTable(Branch.class);
            // A failed load is only logged; the instance is still cached and registered, so
            // callers get it with whatever rows it holds.
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    public String getBranchName(String branchid) {
        return find("branchid", branchid, "branchname");
    }

    public String getBranchId(Long id) {
        // The id is wrapped in a LONG Variant to match the id column's type; a null id throws
        // NullPointerException when it is unboxed for setLong.
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        return find("id", longVar, "branchid");

    }

    /**
     * saveChanges override method dari BTable supaya bisa handle exception.
     *
     * @throws Exception
     */
    @Override
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            throw PKExceptionFactory.INSTANCE.createException(BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate() {
        // Clearing the cache makes the next getInstance create, load and register a new instance.
        singleton = null;
    }

    /**
     * getResourcesUI digunakan untuk mendapapatkan message atau label dar UI
     *
     * @param key
     * @return key
     */
    @Override
    public String getResourcesUI(String key) {
        // Keyed on Branch.class rather than getClass(), so subclasses also read Branch's messages.
        return l.getMessageUI(Branch.class, key);
    }

    /**
     * getResourcesBL digunakan untuk mendapapatkan message atau label dar BL
     *
     * @param key
     * @return key
     */
    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Branch.class, key);
    }

    /**
     * getResourcesLib digunakan untuk mendapapatkan message atau label dar lib
     *
     * @param key
     * @return key;
     */
    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Branch.class, key);
    }
}
