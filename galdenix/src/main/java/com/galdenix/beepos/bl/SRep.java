/*
 * Maintains the srep master table, keyed and ordered by id, with lookups between id, code and
 * name. getInstance builds, loads and registers one shared instance with InstanceMgr, and doUpdate
 * drops it so the next getInstance rebuilds it. New fills defaults, validate_data checks the
 * required fields, and saveChanges reports failures through the primary-key exception factory.
 * updateIDStatusNotUpload moves rows whose status is RD onto fresh ids, while isUpload reports
 * whether a row is not marked RD.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.util.QueryUtil;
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

public class SRep extends BTable
        implements InstanceObserver, ResourceGetter, Locatable, FindIdAble {

    private static final Logger LOGGER = LoggerFactory.getLogger(SRep.class);
    private static SRep srep = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public SRep() {
        super(BDM.getDefault(), "srep", "id", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("id", getResourcesBL("col.id"), Variant.LONG),
            new Column("code", getResourcesBL("col.code"), Variant.STRING),
            new Column("regency_code", getResourcesBL("col.regency_code"), Variant.STRING),
            new Column("name", getResourcesBL("col.name"), Variant.STRING),
            new Column("status", getResourcesBL("col.status"), Variant.STRING),
            new Column("address", getResourcesBL("col.address"), Variant.STRING),
            new Column("zipcode", getResourcesBL("col.zipcode"), Variant.STRING),
            new Column("phone", getResourcesBL("col.phone"), Variant.STRING),
            new Column("mobile", getResourcesBL("col.mobile"), Variant.STRING),
            new Column("email", getResourcesBL("col.email"), Variant.STRING),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
            new Column("created_at", getResourcesBL("col.created_at"), Variant.TIMESTAMP),
            new Column("created_by", getResourcesBL("col.created_by"), Variant.LONG),
            new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP),
            new Column("updated_by", getResourcesBL("col.updated_by"), Variant.LONG)
        };

        cols = addAdditionalColumn(cols);
        setOrderBy("id");
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized SRep getInstance() {
        if (srep == null) {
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
     * Installs an externally built instance only while none is cached; an existing instance is
     * never replaced here.
     */
    public static void setSingleton(SRep dbsrep) {
        if (srep == null) {
            srep = dbsrep;
        }
    }

    @Override
    public void New() {
        // New rows carry the SREP transaction code, start with code AUTO and are marked active.
        super.New();
        super.setTransCode("SREP");
        getDataSet().setString("code", "AUTO");
        getDataSet().setBoolean("active", true);
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            // Any save failure is rethrown as the exception built from its detail text and the
            // ex.pk message, so callers see a single exception kind.
            super.saveChanges();
        } catch (Exception ex) {
            throw PKExceptionFactory.INSTANCE.createException(BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }
    }

    public void validate_data() throws Exception {
        // Code and name must both be non-null and non-empty; code is checked first, so a row
        // missing both reports only the code error.
        if (getDataSet().isNull("code") || getDataSet().getString("code").length() == 0) {
            throw new Exception(getResourcesBL("ex.code"));
        }

        if (getDataSet().isNull("name") || getDataSet().getString("name").length() == 0) {
            throw new Exception(getResourcesBL("ex.name"));
        }

    }

    @Override
    public void doUpdate() {
        srep = null;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(SRep.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(SRep.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(SRep.class, key);
    }

    public Long getID(String code) {
        return findLong("code", code, "id");
    }

    public String getCode(Long id) {
        return find("id", id, "code");
    }

    public String getCode(Long id, DataSetFinder finder) {
        // Falls back to the finder only when the local table has no code for the id; for that
        // search the id is wrapped in a LONG Variant.
        String retval = find("id", id, "code");
        if (retval == null && (finder != null)) {
            Variant longVar = new Variant(Variant.LONG);
            BHelp.setLong2(longVar, id);
            retval = finder.find("id", longVar, "code");
        }
        return retval;
    }

    public String getName(Long id) {
        return find("id", id, "name");
    }

    public boolean isUpload(Long id) {
        // Returns true for a found row whose status is null or anything but RD, and false when the
        // status is RD or no row has the id.
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);

        BHelp.setLong2(lookupRow, "id", id);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            if (!resultRow.isNull("status")) {
                if (resultRow.getString("status").equals("RD")) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public Long updateIDStatusNotUpload(Long id, Long last_id) {
        // Gives every row with this id and status RD a new id. A null or zero last_id takes the
        // next id from QueryUtil; otherwise ids count up from it, e.g. last_id 10 with two
        // matching rows yields ids 11 and 12 and returns 12. With no match, the input last_id
        // comes back unchanged. The cursor returns to its starting row.
        int bookmark = dataset.getRow();
        DataRow lookupRow = new DataRow(dataset, new String[]{"id", "status"});
        lookupRow.setString("status", "RD");
        BHelp.setLong2(lookupRow, "id", id);
        if (dataset.locate(lookupRow, Locate.FIRST)) {
            if (BHelp.isNullOrZero(last_id)) {
                last_id = QueryUtil.getNextID("srep");
            } else {
                last_id = last_id + 1;
            }
            dataset.setLong("id", last_id);
            // untuk kemungkinan ada data yang bentrok kembali id nya
            while (dataset.locate(lookupRow, Locate.NEXT)) {
                if (BHelp.isNullOrZero(last_id)) {
                    last_id = QueryUtil.getNextID("srep");
                } else {
                    last_id = last_id + 1;
                }
                dataset.setLong("id", last_id);
            }

        }
        dataset.goToRow(bookmark);
        return last_id;
    }

    public boolean updateIDStatusNotUpload(Long id) {
        // Starting from null, a true result means at least one RD row matched and was given a
        // nonzero id.
        Long last_id = updateIDStatusNotUpload(id, null);
        return !BHelp.isNullOrZero(last_id);
    }
}
