package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.bl.function.DataSetFinder;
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

/**
 * Brand class representing the brand table in db.
 *
 */
public class Brand extends BTable implements InstanceObserver, ResourceGetter, Locatable, FindIdAble {

    /**
     * Table model for brand, keyed by brandid and ordered by name. It is refreshed through
     * doUpdate.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(Brand.class);
    private static Brand singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public Brand() {
        super(BDM.getDefault(), "brand", "brandid", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("code", getResourcesBL("col.code"), Variant.STRING),
            new Column("name", getResourcesBL("col.name"), Variant.STRING),
            new Column("id", "id", Variant.LONG),
            new Column("active", "active", Variant.BOOLEAN)};
        cols = addAdditionalColumn(cols);
        createDataSet(cols);
        // The order is set after createDataSet but before the dataset is opened and loaded.
        setOrderBy("name");
        dataset.open();
    }

    /**
     * This has an effect only while nothing is cached. It never replaces an existing instance.
     */
    public static void setSingleton(Brand brand) {
        if (singleton == null) {
            singleton = brand;
        }
    }

    public synchronized static Brand getInstance() {
        if (null == singleton) {
            singleton = BTableProvider.createTable(Brand.class);
            try {
                // A load failure is only logged. The instance is still cached and registered, so
                // it may hold no rows until the next doUpdate.
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    public String getBrandName(String id) {
        return find("id", id, "name");
    }

    /**
     * The caller chooses which column to match. The brandid of the matching row is returned.
     */
    public String getBrandCode(String fieldname, String value) {
        return find(fieldname, value, "brandid");
    }

    /**
     * Matches on the code column and returns name.
     */
    public String getDesc(String code) {
        return find("code", code, "name");
    }

    @Override
    public void Load() throws Exception {
        // Loads with no first argument and the name order set in initBTable.
        super.Load(null, orderBy);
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

    /**
     * doUpdate() merupakan method yang wajib di implement dari
     * InstanceObserver. Method ini digunakan untuk set kembali instance dari
     * Brand jadi null. Hal ini di maksudkan untuk me-refresh kembali nilai yang
     * ada pada DataSetnya.
     */
    @Override
    public void doUpdate() {
        singleton = null;
    }

    /**
     * getResourcesUI digunakan untuk mendapapatkan message atau label dari UI
     *
     * @param key
     * @return
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(Brand.class, key);
    }

    /**
     * getResourcesBL digunakan untuk mendapapatkan message atau label dari BL
     *
     * @param key
     * @return
     */
    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Brand.class, key);
    }

    /**
     * getResourcesLib digunakan untuk mendapapatkan message atau label dari lib
     *
     * @param key
     * @return
     */
    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Brand.class, key);
    }

    public String getBrandId(Long id) {
        // The id is wrapped in a type-5 Variant to match the id column. Unboxing a null id into
        // setLong throws NullPointerException.
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        return find("id", longVar, "brandid");
    }

    /**
     * The finder is tried only when the cached table returns null. A null finder means only the
     * cache is searched. For example, an id missing from the cache but present in the finder's
     * data still yields its brandid.
     */
    public String getBrandId(Long id, DataSetFinder finder) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        String retval = find("id", longVar, "brandid");
        if (retval == null && finder != null) {
            retval = finder.find("id", longVar, "brandid");
        }
        return retval;
    }

}
