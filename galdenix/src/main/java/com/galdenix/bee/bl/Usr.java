/*
 * Wraps the "usr" table, keyed by "usrid", as one shared in-memory dataset of user rows. Lookups
 * answer a user's fields either by the text user ID or by the numeric "id" column. getInstance
 * builds and loads the dataset on first use and registers it with InstanceMgr. doUpdate clears the
 * static reference so the next getInstance call rebuilds and reloads it. Removal goes through a
 * separate spUsr_Remove object instead of editing the dataset.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.bee.bl.procedure.spUsr_Remove;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tabel untuk menyimpan data User.<br>
 * Digunakan Singleton pattern.<br>
 */
public class Usr extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Usr.class);
    private static Usr singleton = null;
    private final spUsr_Remove spusr_remove = new spUsr_Remove();
    private final LocaleInstance l = LocaleInstance.getInstance();

    public Usr() {
        // The base class gets table "usr" and key "usrid"; initBTable then defines the columns and
        // opens the dataset, so it is ready before any Load.
        super(BDM.getDefault(), "usr", "usrid", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("usrid", getResourcesBL("col.usrid"), Variant.STRING),
            new Column("empid", getResourcesBL("col.empid"), Variant.STRING),
            new Column("usrname", getResourcesBL("col.usrname"), Variant.STRING),
            new Column("passwd", getResourcesBL("col.passwd"), Variant.STRING),
            new Column("lastlogintime", getResourcesBL("col.lastlogintime"), Variant.TIMESTAMP),
            new Column("lastloginfrom", getResourcesBL("col.lastloginfrom"), Variant.STRING),
            new Column("disabled", getResourcesBL("col.disabled"), Variant.BOOLEAN),
            new Column("id", "id", Variant.LONG),
            new Column("auth_key", "auth_key", Variant.STRING),
            new Column("pin", "pin", Variant.STRING)};
        // addAdditionalColumn may return a different array, so the result is reassigned; the name
        // map and createDataSet below both use the extended array.
        cols = addAdditionalColumn(cols);

        setOrderBy("usrid");
        HashMap<String, com.borland.dx.dataset.Column> map = JBSQL.ColumnsToHashMap(cols);
        // "id" and "passwd" are marked invisible (visible 0) on the column definitions through the
        // name map, before createDataSet builds the dataset from them.
        map.get("id").setVisible(0);
        map.get("passwd").setVisible(0);

        createDataSet(cols);
        dataset.open();

    }

    /**
     * Takes effect only while no instance is cached; once getInstance or an earlier call has set
     * one, the argument is ignored until doUpdate clears it.
     */
    public static void setSingleton(Usr usr) {
        if (singleton == null) {
            singleton = usr;
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. A failed Load is only
     * logged, so callers can still receive an instance with no loaded rows.
     */
    public synchronized static Usr getInstance() {
        if (singleton == null) {
            singleton = new Usr();
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }

        return singleton;
    }

    /**
     * Mengambil nama user dari tabel jika userid = id
     *
     * @param id
     * @return jika sukses nilai string nama user tersbut
     */
    public String getUserName(String id) {
        return find("usrid", id, "usrname");
    }

    /**
     * The value is wrapped in a LONG Variant so it matches the Variant.LONG type of the "id"
     * column.
     */
    public String getUserNameFromCode(Long id) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        return find("id", longVar, "usrname");
    }

    public String getUserNameFromCode(String id) {
        // Long.valueOf throws NumberFormatException for text such as "A1" and for null, before any
        // lookup runs.
        Long tmpId = Long.valueOf(id);
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(tmpId);
        return find("id", longVar, "usrname");
    }

    /**
     * Ambil EmpID dari tabel user dengan userid = param id
     *
     * @param id
     * @return
     */
    public String getEmpID(String id) {
        return find("usrid", id, "empid");
    }

    public String getEmpID(Long id) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        return find("id", longVar, "empid");
    }

    /**
     * Ambil password dari tabel user dengan userid = param id
     *
     * @param id
     * @return
     */
    public String getPassword(String id) {
        return find("usrid", id, "passwd");
    }

    public String getPasswordByID(Long id) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        return find("id", longVar, "passwd");
    }

    public String getAuthKey(Long id) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        return find("id", longVar, "auth_key");
    }

    /**
     * Mendapatkan nilai UserID.<br>
     *
     * @param id
     * @return
     */
    public String getUsrId(Long id) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        return find("id", longVar, "usrid");
    }

    /**
     * The loaded rows are searched first. Only when that yields null and a finder is supplied is
     * the finder asked with the same column and value, so a non-null local result is never
     * replaced.
     */
    public String getUsrId(Long id, DataSetFinder finder) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        String retval = find("id", longVar, "usrid");
        if (retval == null && finder != null) {
            retval = finder.find("id", longVar, "usrid");
        }
        return retval;
    }

    /**
     * Uses the first row whose "id" matches. It returns false both for an unknown id and for a row
     * with disabled set to true, so only a found, not-disabled user counts as active.
     */
    public boolean isActive(Long id) {
        DataRow resultRow = new DataRow(dataset);
        DataRow lookupRow = new DataRow(dataset, "id");
        lookupRow.setLong("id", id);
        if (dataset.lookup(lookupRow, resultRow, com.borland.dx.dataset.Locate.FIRST)) {
            return !resultRow.getBoolean("disabled");
        } else {
            return false;
        }
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            throw PKExceptionFactory.INSTANCE.createException(BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }

    }

    /**
     * Checks only the dataset's current row. An empty or null usrid is reported first, and usrname
     * is checked only when usrid passes.
     */
    public void validate_data() throws Exception {

        if (getDataSet().isNull("usrid") || getDataSet().getString("usrid").length() == 0) {
            throw new Exception(getResourcesBL("ex.usrid"));
        } else if (getDataSet().isNull("usrname") || getDataSet().getString("usrname").length() == 0) {
            throw new Exception(getResourcesBL("ex.usrname"));
        }
    }

    /**
     * Passes the user ID to spusr_remove and lets its exceptions reach the caller unchanged. The
     * cached dataset is not reloaded here.
     */
    public void delete(String usrid) throws Exception {
        try {
            spusr_remove.execute(usrid);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

}
