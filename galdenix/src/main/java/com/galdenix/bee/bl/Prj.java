/*
 * Keeps the prj project table as one shared, lazily loaded BTable. getInstance builds it, loads
 * its rows ordered by prjid and registers it with InstanceMgr, and doUpdate drops the static
 * reference so the next getInstance call rebuilds it. getDesc and getPrjId search the loaded rows,
 * and one getPrjId overload falls back to a DataSetFinder when the id is not found locally.
 * Editing a row goes through New, then validate_data, then saveChanges, which turns database key
 * errors into localized messages.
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
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Prj extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Prj.class);
    /**
     * Shared instance; null until the first getInstance call and again after doUpdate.
     */
    private static Prj prj;

    private final LocaleInstance l = LocaleInstance.getInstance();

    public Prj() {
        super(BDM.getDefault(), "prj", "prjid", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("prjid", getResourcesBL("col.prjid"), com.borland.dx.dataset.Variant.STRING),
            new Column("prjname", getResourcesBL("col.prjname"), com.borland.dx.dataset.Variant.STRING),
            new Column("empid", getResourcesBL("col.empid"), com.borland.dx.dataset.Variant.STRING),
            new Column("bpid", getResourcesBL("col.bpid"), com.borland.dx.dataset.Variant.STRING),
            new Column("upprjid", getResourcesBL("col.upprjid"), com.borland.dx.dataset.Variant.STRING),
            new Column("startdate", getResourcesBL("col.startdate"), com.borland.dx.dataset.Variant.DATE),
            new Column("enddate", getResourcesBL("col.enddate"), com.borland.dx.dataset.Variant.DATE),
            new Column("completion", getResourcesBL("col.completion"), com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("prjlvl", getResourcesBL("col.prjlvl"), com.borland.dx.dataset.Variant.SHORT),
            new Column("active", getResourcesBL("col.active"), com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("id", "id", com.borland.dx.dataset.Variant.LONG)
        };
        // The dataset is created from the array returned here, so any columns this call adds
        // become part of the table.
        cols = addAdditionalColumn(cols);
        setOrderBy("prjid");
        createDataSet(cols);
        // Indexes the Column objects by name so single columns can be adjusted without depending
        // on their position in the array.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        // modifikasi field disini
        ((Column) hm.get("prjid")).setWidth(4);
        ((Column) hm.get("active")).setWidth(4);
        ((Column) hm.get("empid")).setVisible(0);
        ((Column) hm.get("bpid")).setVisible(0);
        ((Column) hm.get("upprjid")).setVisible(0);
        ((Column) hm.get("completion")).setVisible(0);
        ((Column) hm.get("prjlvl")).setVisible(0);
        dataset.open();
    }

    /**
     * Synchronized so two concurrent first calls cannot build two tables. A Load failure is only
     * logged, and the instance is still cached and returned until doUpdate clears it.
     */
    public synchronized static Prj getInstance() {
        if (prj == null) {
            prj = BTableProvider.createTable(com.galdenix.bee.bl.Prj.class);
            try {
                prj.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(prj);
        }
        return prj;
    }

    /**
     * Returns the prjname of the row whose prjid equals id, through the inherited find.
     */
    public String getDesc(String id) {
        return find("prjid", id, "prjname");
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
            // The exception detail text is searched for constraint prefixes. pk_ is tested before
            // fk_, and any other failure is rethrown with its detail text only.
            if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
                throw new Exception(getResourcesBL("ex.pk"));
            } else if (BHelp.getExceptionDetail(ex).indexOf("fk_") > 0) {
                throw new Exception(getResourcesBL("ex.havechild"));
            } else {
                throw new Exception(BHelp.getExceptionDetail(ex));
            }
        }
    }

    /**
     * Checks the current row. prjid and then prjname must be non-null and non-empty, and only the
     * first failure is reported. When both pass, empty empid and bpid strings are turned into
     * null, so no empty key value is saved.
     */
    public void validate_data() throws Exception {
        // validasi input
        if (getDataSet().isNull("prjid") || getDataSet().getString("prjid").length() == 0) {
            throw new Exception(getResourcesBL("ex.prjid"));
        } else if (getDataSet().isNull("prjname") || getDataSet().getString("prjname").length() == 0) {
            throw new Exception(getResourcesBL("ex.prjname"));
        } else {
            if (!getDataSet().isNull("empid") && getDataSet().getString("empid").length() == 0) {
                getDataSet().setString("empid", null);
            }
            if (!getDataSet().isNull("bpid") && getDataSet().getString("bpid").length() == 0) {
                getDataSet().setString("bpid", null);
            }
        }
    }

    @Override
    public void New() {
        super.New();
        // A new row gets the PRJ transaction code and the literal AUTO in prjid, so the
        // required-prjid check in validate_data passes. active is set to true.
        super.setTransCode("PRJ");
        getDataSet().setString("prjid", "AUTO");
        getDataSet().setBoolean("active", true);
    }

    /**
     * Clearing the static reference makes the next getInstance call build, load and register a
     * fresh table. Callers that kept the old reference still see its rows.
     */
    @Override
    public void doUpdate() {
        // update bits instance
        prj = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(com.galdenix.bee.bl.Prj.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(com.galdenix.bee.bl.Prj.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(com.galdenix.bee.bl.Prj.class, key);
    }

    /**
     * The id column is a LONG, so the key is wrapped in a LONG Variant before find. Returns the
     * prjid of the matching row.
     */
    public String getPrjId(Long id) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        return find("id", longVar, "prjid");
    }

    public String getPrjId(Long id, DataSetFinder finder) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        String retval = find("id", longVar, "prjid");
        // The finder is asked only when the local table has no row with that id. With a null
        // finder the result can stay null.
        if (retval == null && finder != null) {
            retval = finder.find("id", longVar, "prjid");
        }
        return retval;
    }
}
