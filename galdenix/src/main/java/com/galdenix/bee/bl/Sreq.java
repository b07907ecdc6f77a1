/*
 * Defines the sreq header table: its columns, its row order and a shared instance that is created
 * on first use. The constructor builds the column set and opens the dataset. getInstance creates
 * one table through BTableProvider, loads it and registers it with InstanceMgr as an observer.
 * doUpdate drops that cached copy, so the next getInstance call builds and loads a new one. Column
 * captions come from the BL resource bundle for this class. The company and employee name columns
 * are display-only values that SreqTrans.initPrint fills before printing.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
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

public class Sreq extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Sreq.class);
    /**
     * Shared instance returned by getInstance; it is null until first requested and is set back to
     * null by doUpdate.
     */
    private static Sreq singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public Sreq() {
        // The third argument names sreqno, the same column initBTable uses for ordering; SreqD
        // passes its two-column form here.
        super(BDM.getDefault(), "sreq", "sreqno", "");
        initBTable();
    }

    private void initBTable() {
        // column types are Borland Variant type codes
        Column cols[]
                = new Column[]{
                    new Column("sreqno", getResourcesBL("col.sreqno"), Variant.STRING),
                    new Column("sreqdate", getResourcesBL("col.sreqdate"), Variant.DATE),
                    new Column("branchid", getResourcesBL("col.branchid"), Variant.STRING),
                    new Column("empid", getResourcesBL("col.empid"), Variant.STRING),
                    new Column("sreqnote", getResourcesBL("col.sreqnote"), Variant.STRING),
                    new Column("totalitem", getResourcesBL("col.totalitem"), Variant.BIGDECIMAL),
                    new Column("totalqty", getResourcesBL("col.totalqty"), Variant.BIGDECIMAL),
                    new Column("version", getResourcesBL("col.version"), Variant.LONG),
                    new Column("status", getResourcesBL("col.status"), Variant.STRING),
                    new Column("crtby", getResourcesBL("col.crtby"), Variant.STRING),
                    new Column("crtdate", getResourcesBL("col.crtdate"), Variant.TIMESTAMP),
                    new Column("updby", getResourcesBL("col.updby"), Variant.STRING),
                    new Column("upddate", getResourcesBL("col.crtdate"), Variant.TIMESTAMP),
                    new Column("isdraft", getResourcesBL("col.isdraft"), Variant.BOOLEAN),
                    new Column("isvoid", getResourcesBL("col.isvoid"), Variant.BOOLEAN),
                    new Column("cmpname", getResourcesBL("col.cmpname"), Variant.STRING),
                    new Column("cmpownername", getResourcesBL("col.cmpownername"), Variant.STRING),
                    new Column("cmpaddr", getResourcesBL("col.cmpaddr"), Variant.STRING),
                    new Column("cmpphone", getResourcesBL("col.cmpphone"), Variant.STRING),
                    new Column("cmpcity", getResourcesBL("col.cmpcity"), Variant.STRING),
                    new Column("cmptaxregno", getResourcesBL("col.cmptaxregno"), Variant.STRING),
                    new Column("cmpvatregno", getResourcesBL("col.cmpvatregno"), Variant.STRING),
                    new Column("cmpvatregdate", getResourcesBL("col.cmpvatregdate"), Variant.DATE),
                    new Column("empname", getResourcesBL("col.empname"), Variant.STRING)
                };
        // Extra columns from addAdditionalColumn are appended first, so the scale setting and the
        // name map below both see the final array.
        cols = addAdditionalColumn(cols);
        BLUtil.setBigDecimalScale(cols);
        // Builds a map from column name to column so the print-only columns can be marked. If one
        // of these names were dropped from the array above, get would return null and the
        // setResolvable call would throw a NullPointerException.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column) hm.get("cmpname")).setResolvable(false);
        ((Column) hm.get("cmpownername")).setResolvable(false);
        ((Column) hm.get("cmpaddr")).setResolvable(false);
        ((Column) hm.get("cmpphone")).setResolvable(false);
        ((Column) hm.get("cmpcity")).setResolvable(false);
        ((Column) hm.get("cmptaxregno")).setResolvable(false);
        ((Column) hm.get("cmpvatregno")).setResolvable(false);
        ((Column) hm.get("cmpvatregdate")).setResolvable(false);
        ((Column) hm.get("empname")).setResolvable(false);
        // Order and columns must be fixed before the dataset is created and then opened.
        setOrderBy("sreqno");
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized Sreq getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Sreq.class);
            try {
                // A failed load is only logged. The instance is still cached and registered, so
                // callers can receive a table that holds no rows.
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            // Registration happens once for each instance this method creates, right after the
            // load attempt.
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    @Override
    public void Load(String filter) throws Exception {
        super.Load(filter);
    }

    @Override
    public void doUpdate() {
        // Observer callback that clears the cache instead of reloading in place. References
        // already handed out keep the old table, while later getInstance calls get a freshly
        // loaded one.
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        // Every resource lookup is keyed by Sreq.class, so a subclass would share this bundle
        // rather than use its own.
        return l.getMessageUI(Sreq.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Sreq.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Sreq.class, key);
    }

}
