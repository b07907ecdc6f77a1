/*
 * Gives shared access to the emp table as a BTable and resolves employees by empid or by the
 * numeric id column. getInstance creates the table through BTableProvider, loads it, logging any
 * failure, and registers it with InstanceMgr so doUpdate can drop it. The getEmpName lookups retry
 * Load when the dataset is empty. The getEmpId variants can fall back to a DataSetFinder. For
 * editing, New seeds a row, validate_data checks the current row, and saveChanges turns
 * primary-key errors into a localized message.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.function.DataSetFinder;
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

/**
 *
 * @table emp
 */
public class Emp extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Emp.class);
    /**
     * Locale instance.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Null until getInstance or setSingleton fills it; doUpdate resets it so the next getInstance
     * rebuilds.
     */
    private static Emp singleton;

    /**
     * Fungsi untuk read data.
     */
    public Emp() {
        super(BDM.getDefault(), "emp", "empid", "");
        initBTable();
    }

    private void initBTable() {
        // Besides the captioned string columns, active and id use fixed labels. The id column is a
        // LONG, which the Long-based lookups below search.
        Column[] cols = new Column[]{
            new Column("empid", getResourcesBL("col.empid"), Variant.STRING),
            new Column("countryid", getResourcesBL("col.countryid"), Variant.STRING),
            new Column("stateid", getResourcesBL("col.stateid"), Variant.STRING),
            new Column("cityid", getResourcesBL("col.cityid"), Variant.STRING),
            new Column("empname", getResourcesBL("col.empname"), Variant.STRING),
            new Column("emptitle", getResourcesBL("col.emptitle"), Variant.STRING),
            new Column("emptype", getResourcesBL("col.emptype"), Variant.STRING),
            new Column("addr", getResourcesBL("col.addr"), Variant.STRING),
            new Column("zipcode", getResourcesBL("col.zipcode"), Variant.STRING),
            new Column("phone", getResourcesBL("col.phone"), Variant.STRING),
            new Column("mobile", getResourcesBL("col.mobile"), Variant.STRING),
            new Column("email", getResourcesBL("col.email"), Variant.STRING),
            new Column("status", getResourcesBL("col.status"), Variant.STRING),
            new Column("active", "active", Variant.BOOLEAN),
            new Column("id", "id", Variant.LONG)};

        cols = addAdditionalColumn(cols);
        createDataSet(cols);
        dataset.open();
    }

    public String getEmpName(String empid) {
        // An empty dataset triggers one Load attempt; if that fails it is logged and the lookup
        // then returns null.
        if (getDataSet().getRowCount() == 0) {
            try {
                Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        // lookup copies the first row whose empid matches into dataRow without moving the dataset
        // cursor.
        DataRow readRow = new DataRow(dataset, "empid");
        DataRow dataRow = new DataRow(dataset);
        readRow.setString("empid", empid);
        if (dataset.lookup(readRow, dataRow, Locate.FIRST)) {
            return dataRow.getString("empname");
        }
        return null;
    }

    /**
     * A null id throws NullPointerException when unboxed by setLong; an unknown id returns null.
     */
    public String getEmpName(Long id) {
        if (getDataSet().getRowCount() == 0) {
            try {
                Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        DataRow readRow = new DataRow(dataset, "id");
        DataRow dataRow = new DataRow(dataset);
        readRow.setLong("id", id);
        if (dataset.lookup(readRow, dataRow, Locate.FIRST)) {
            return dataRow.getString("empname");
        }
        return null;
    }

    /**
     * Wraps the id in a LONG Variant so it compares with the id column's type. A null id fails
     * when unboxed.
     */
    public String getEmpId(Long id) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        return find("id", longVar, "empid");
    }

    public String getEmpId(Long id, DataSetFinder finder) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        String retval = find("id", longVar, "empid");
        // The finder is consulted only when this table has no match, and it searches the same id
        // column for empid.
        if (retval == null && finder != null) {
            retval = finder.find("id", longVar, "empid");
        }
        return retval;
    }

    /**
     * Installs an instance built elsewhere only when none exists; it is neither loaded nor
     * registered with InstanceMgr here.
     */
    public static void setSingleton(Emp emp) {
        if (singleton == null) {
            singleton = emp;
        }
    }

    public static synchronized Emp getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Emp.class);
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
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            // A detail containing pk_ after its first character becomes the localized ex.pk
            // message. Any other failure is rethrown as a plain Exception carrying only the detail
            // text.
            if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
                throw new Exception(getResourcesBL("ex.pk"));
            } else {
                throw new Exception(BHelp.getExceptionDetail(ex));
            }
        }
    }

    /**
     * Checks the dataset's current row, empid first, so a row missing both values reports only the
     * empid message.
     */
    public void validate_data() throws Exception {
        //cek kode
        if (getDataSet().isNull("empid")
                || (getDataSet().getString("empid").length() == 0)) {
            throw new Exception(getResourcesBL("ex.empid"));
        }

        if (getDataSet().isNull("empname")
                || (getDataSet().getString("empname").length() == 0)) {
            throw new Exception(getResourcesBL("ex.empname"));
        }
    }

    @Override
    public void New() {
        super.New();
        super.setTransCode("EMP");
        // Seeds empid with the text AUTO, so a new row already passes the empid check in
        // validate_data.
        getDataSet().setString("empid", "AUTO");
    }

    @Override
    public void doUpdate() {

        singleton = null;
    }

    /**
     * These getters name Emp.class directly, so subclasses still read Emp's messages.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(Emp.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(Emp.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(Emp.class, key);
    }
}
