/*
 * Gives shared access to the grp table as a BTable ordered by grpid, with lookups from the numeric
 * id to grpid. getInstance creates the table through BTableProvider, loads it, logging any
 * failure, and registers it with InstanceMgr so doUpdate can drop it. The getGrpId variants can
 * fall back to a DataSetFinder. For editing, validate_data checks the current row and saveChanges
 * turns primary-key errors into a localized message.
 */
package com.galdenix.bee.bl;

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
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tabel Grup.
 *
 */
public class Grp extends BTable implements InstanceObserver, ResourceGetter, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Grp.class);
    /**
     * Null until getInstance or setSingleton fills it; doUpdate resets it.
     */
    private static Grp grp = null;
    /**
     * Locale instance.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Default constructor.
     */
    public Grp() {
        super(BDM.getDefault(), "grp", "grpid", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("grpid", getResourcesBL("col.grpid"), Variant.STRING),
            new Column("grpname", getResourcesBL("col.grpname"), Variant.STRING),
            new Column("id", "id", Variant.LONG),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN)};

        cols = addAdditionalColumn(cols);
        // The order is set before createDataSet, so it is already in place when getInstance first
        // calls Load.
        setOrderBy("grpid");
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Dapatkan instance Grp.
     *
     * @return instance Grp
     */
    public static synchronized Grp getInstance() {
        if (grp == null) {
            grp = BTableProvider.createTable(Grp.class);
            try {
                grp.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(grp);
        }
        return grp;
    }

    @Override
    public void Load() throws Exception {
        // Passes null as the first argument together with the orderBy prepared during
        // construction.
        super.Load(null, orderBy);
    }

    public String getGrpId(Long id) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        // The id goes in a LONG Variant to match the id column's type; a null id throws
        // NullPointerException when unboxed.
        return find("id", longVar, "grpid");
    }

    public String getGrpId(Long id, DataSetFinder finder) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        String retval = find("id", longVar, "grpid");
        // The finder is tried only when this table has no row with that id, and it searches the
        // same id column for grpid.
        if (retval == null && finder != null) {
            retval = finder.find("id", longVar, "grpid");
        }
        return retval;
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            // A detail holding pk_ after its first character becomes the localized ex.pk message.
            // Other failures are rethrown with only the detail text, so the original exception is
            // not attached.
            if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
                throw new Exception(getResourcesBL("ex.pk"));
            } else {
                throw new Exception(BHelp.getExceptionDetail(ex));
            }
        }
    }

    /**
     * Validates the dataset's current row: grpid must be non-null and non-empty first, then
     * grpname. The first failing check throws with its localized message.
     */
    public void validate_data() throws Exception {
        if (getDataSet().isNull("grpid")
                || (getDataSet().getString("grpid").length() == 0)) {
            throw new Exception(getResourcesBL("ex.grpid"));
        }

        if (getDataSet().isNull("grpname")
                || (getDataSet().getString("grpname").length() == 0)) {
            throw new Exception(getResourcesBL("ex.grpname"));
        }
    }

    @Override
    public void doUpdate() {
        grp = null;
    }

    /**
     * Sets an instance built elsewhere only when none exists; unlike getInstance it neither loads
     * nor registers it.
     */
    public static void setSingleton(Grp newGrp) {
        if (grp == null) {
            grp = newGrp;
        }
    }

    /**
     * The getters pass getClass(), so a subclass would read messages under its own class.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }
}
