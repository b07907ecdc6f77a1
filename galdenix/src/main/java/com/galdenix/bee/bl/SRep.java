/*
 * Binds the srep table of sales representatives, keyed by srepid. getInstance creates one shared
 * instance, loads it once and registers it with InstanceMgr, so doUpdate can drop it and the next
 * getInstance call rebuilds it. New presets defaults for a fresh row, saveChanges rewraps save
 * failures through PKExceptionFactory, and validate_data checks the required fields. Lookups
 * translate the numeric id to srepid, optionally falling back to a DataSetFinder, and isUpload
 * reads a rep's status.
 */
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
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRep extends BTable implements InstanceObserver, ResourceGetter, Locatable, FindIdAble {

    private static final Logger LOGGER = LoggerFactory.getLogger(SRep.class);
    /**
     * Shared instance, set by getInstance or setSingleton and cleared by doUpdate.
     */
    private static SRep srep = null;

    //======================= LocaleInstance ===================================
    private final LocaleInstance l = LocaleInstance.getInstance();

    public SRep() {
        super(BDM.getDefault(), "srep", "srepid","");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("srepid", getResourcesBL("col.srepid"),
            Variant.STRING),
            new Column("stateid", getResourcesBL("col.stateid"),
            Variant.STRING),
            new Column("countryid", getResourcesBL("col.countryid"),
            Variant.STRING),
            new Column("cityid", getResourcesBL("col.cityid"),
            Variant.STRING),
            new Column("srepname", getResourcesBL("col.srepname"),
            Variant.STRING),
            new Column("sreptype", getResourcesBL("col.sreptype"),
            Variant.STRING),
            new Column("addr", getResourcesBL("col.addr"),
            Variant.STRING),
            new Column("zipcode", getResourcesBL("col.zipcode"),
            Variant.STRING),
            new Column("phone", getResourcesBL("col.phone"),
            Variant.STRING),
            new Column("mobile", getResourcesBL("col.mobile"),
            Variant.STRING),
            new Column("email", getResourcesBL("col.email"),
            Variant.STRING),
            new Column("status", getResourcesBL("col.status"),
            Variant.STRING),
            new Column("arlimitamt", getResourcesBL("col.arlimitamt"),
                       Variant.BIGDECIMAL),
            new Column("passwd", getResourcesBL("col.passwd"), Variant.STRING),
            new Column("active", getResourcesBL("col.active"),
            Variant.BOOLEAN),
            new Column("id", "id", Variant.LONG)
        };
        cols = addAdditionalColumn(cols);
        setOrderBy("srepid");
        this.createDataSet(cols);
        dataset.open();
    }

    public static synchronized SRep getInstance() {
        if (srep == null) {
            // The instance is assigned before Load, so a failed load still leaves a non-null,
            // possibly empty table, and observer registration happens either way.
            srep = BTableProvider.createTable(SRep.class);
            try {
                srep.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(srep);
        }
        return srep;
    }


    /**
     * Installs the given table only while no instance exists; otherwise the existing one is kept
     * and the argument ignored.
     */
    public static void setSingleton(SRep dbsrep) {
        if (srep == null) {
            srep = dbsrep;
        }
    }

    @Override
    public void New() {
        // After BTable creates the row, the transaction code and defaults are set. Because srepid
        // is preset to AUTO, a new row passes the srepid check in validate_data. active starts
        // true and passwd gets a fixed preset value.
        super.New();
        super.setTransCode("SREP");
        getDataSet().setString("srepid", "AUTO");
        getDataSet().setBoolean("active", true);
        dataset.setString("passwd", "d4703f297aedf447c7dd85db46a3d075");
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            // Any save failure is rethrown as the exception PKExceptionFactory builds from the
            // failure detail text, the original exception and the localized ex.pk message.
            throw PKExceptionFactory.INSTANCE.createException(
                    BHelp.getExceptionDetail(ex),
                    ex,
                    getResourcesBL("ex.pk"));
        }
    }

    /**
     * srepid is checked first, then srepname; a null or empty value fails with that field's
     * localized message, so srepname is not checked once srepid fails.
     */
    public void validate_data() throws Exception {
        if (getDataSet().isNull("srepid")
                || getDataSet().getString("srepid").length() == 0) {
            throw new Exception(getResourcesBL("ex.srepid"));
        }
        if (getDataSet().isNull("srepname")
                || getDataSet().getString("srepname").length() == 0) {
            throw new Exception(getResourcesBL("ex.srepname"));
        }
    }

    /**
     * Force to recreate singleton instance. Activity done: srep = null;
     */
    @Override
    public void doUpdate() {
        srep = null;
    }

    //=========================Resources===========================================
    @Override
    public String getResourcesUI(String key) {
        // Messages are looked up under SRep.class rather than getClass, so a subclass instance
        // still resolves SRep's keys.
        return l.getMessageUI(SRep.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(SRep.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(SRep.class, key);
    }

    //============================= Helper =====================================
    public String getSRepId(Long id) {
        // The id is wrapped in a LONG Variant to match the id column's type for find.
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        return find("id", longVar, "srepid");
    }

    public String getSRepId(Long id, DataSetFinder finder) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        String retval = find("id", longVar, "srepid");
        // The finder is consulted only when the local table returns null; a null finder leaves the
        // local result as the answer.
        if (null == retval && null != finder) {
            retval = finder.find("id", longVar, "srepid");
        }
        return retval;
    }

    /**
     * Check SREP status
     */
    public boolean isUpload(String srepid) {
        // A null or empty id returns true, and an unknown id returns false. A found row returns
        // false only when its status is RD, and true otherwise, including when status is null.
        boolean upload = true;
        if (srepid != null && !srepid.equals("")) {
            DataRow lookup = new DataRow(dataset, "srepid");
            DataRow row = new DataRow(dataset);
            lookup.setString("srepid", srepid);
            boolean bFound = dataset.lookup(lookup, row, Locate.FIRST);
            if (bFound) {
                if (!row.isNull("status") && row.getString("status").equals("RD")) {
                    upload = false;
                }
            } else {
                upload = false;
            }
        }
        return upload;
    }

}
