/*
 * Holds the department table and shares one loaded copy of it through getInstance. That copy is
 * registered with InstanceMgr as an observer, and doUpdate drops it so the next getInstance call
 * builds and reloads a fresh one. Editing goes through New, validate_data and saveChanges.
 * saveChanges turns database key failures into localized messages.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

public class Dept extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Dept.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * The shared instance handed out by getInstance. It is reset to null by doUpdate.
     */
    private static Dept dept = null;

    public Dept() {
        super(BDM.getDefault(),
                "dept", "deptid", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("deptid", getResourcesBL("col.deptid"), Variant.STRING),
            new Column("updeptid", getResourcesBL("col.updeptid"), Variant.STRING),
            new Column("deptname", getResourcesBL("col.deptname"), Variant.STRING),
            new Column("deptnote", getResourcesBL("col.deptnote"), Variant.STRING),
            new Column("deptlvl", getResourcesBL("col.deptlvl"), Variant.SHORT),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
            new Column("id", "id", Variant.LONG)
        };

        cols = addAdditionalColumn(cols);

        setOrderBy("deptid");
        createDataSet(cols);
        // The columns are looked up by name after createDataSet, so their widths and visibility do
        // not depend on array positions shifted by addAdditionalColumn.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column) hm.get("deptid")).setWidth(4);
        ((Column) hm.get("active")).setWidth(4);
        ((Column) hm.get("updeptid")).setVisible(0);
        ((Column) hm.get("deptlvl")).setVisible(0);

        dataset.open();
    }

    /**
     * Creates and loads the table on first use only. A failed Load is logged, and the half-loaded
     * instance is still cached and registered, so later calls return it without retrying.
     */
    public static synchronized Dept getInstance() {
        if (dept == null) {
            dept = BTableProvider.createTable(Dept.class);
            try {
                dept.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(dept);
        }
        return dept;
    }

    /**
     * Looks up the row whose deptid equals id and returns its deptname.
     */
    public String getDesc(String id) {
        return find("deptid", id, "deptname");
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    /**
     * translates database key violations into readable messages
     *
     * @throws java.lang.Exception
     */
    @Override
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            // The exception detail text is checked for "pk_" first, then "fk_". A match gives the
            // primary-key message or the has-children message. Anything else is rethrown as a new
            // exception carrying only the detail text, not the original cause.
            if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
                throw new Exception(getResourcesBL("ex.pk"));
            } else if (BHelp.getExceptionDetail(ex).indexOf("fk_") > 0) {
                throw new Exception(getResourcesBL("ex.havechild"));
            } else {
                throw new Exception(BHelp.getExceptionDetail(ex));
            }
        }

    }

    public void validate_data() throws Exception {
        // Checks the current row only. A null or zero-length deptid is reported before deptname is
        // checked, so only the first failure is raised.
        if (getDataSet().isNull("deptid") || getDataSet().getString("deptid").length() == 0) {
            throw new Exception(getResourcesBL("ex.deptid"));
        } else if (getDataSet().isNull("deptname") || getDataSet().getString("deptname").length() == 0) {
            throw new Exception(getResourcesBL("ex.deptname"));
        }
    }

    @Override
    public void New() {
        super.New();
        super.setTransCode("DEPT");
        // A fresh row gets the literal "AUTO" as deptid and starts active. That means
        // validate_data does not reject the id field of a new department.
        getDataSet().setString("deptid", "AUTO");
        getDataSet().setBoolean("active", true);
    }

    @Override
    public void doUpdate() {
        // Clears the cached instance. The object already handed out stays usable, but the next
        // getInstance creates and reloads a new one.
        dept = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(Dept.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Dept.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Dept.class, key);
    }

}
