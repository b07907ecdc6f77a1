package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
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

/**
 * Header table "sreq" keyed by sreqno. getInstance keeps one shared, loaded copy, and doUpdate
 * drops it so the next call builds a fresh one.
 */
public class Sreq extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Sreq.class);
    private static Sreq singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public Sreq() {
        super(BDM.getDefault(), "sreq", "sreqno", "");
        initBTable();
    }

    private void initBTable() {
        // column types are Borland Variant type codes
        Column cols[]
                = new Column[]{
                    new Column("sreqno", getResourcesBL("col.sreqno"), 16),
                    new Column("sreqdate", getResourcesBL("col.sreqdate"), 13),
                    new Column("branchid", getResourcesBL("col.branchid"), 16),
                    new Column("empid", getResourcesBL("col.empid"), 16),
                    new Column("sreqnote", getResourcesBL("col.sreqnote"), 16),
                    new Column("totalitem", getResourcesBL("col.totalitem"), 10),
                    new Column("totalqty", getResourcesBL("col.totalqty"), 10),
                    new Column("version", getResourcesBL("col.version"), 5),
                    new Column("status", getResourcesBL("col.status"), 16),
                    new Column("crtby", getResourcesBL("col.crtby"), 16),
                    new Column("crtdate", getResourcesBL("col.crtdate"), 15),
                    new Column("updby", getResourcesBL("col.updby"), 16),
                    new Column("upddate", getResourcesBL("col.crtdate"), 15),
                    new Column("isdraft", getResourcesBL("col.isdraft"), 11),
                    new Column("isvoid", getResourcesBL("col.isvoid"), 11),
                    new Column("cmpname", getResourcesBL("col.cmpname"), 16),
                    new Column("cmpownername", getResourcesBL("col.cmpownername"), 16),
                    new Column("cmpaddr", getResourcesBL("col.cmpaddr"), 16),
                    new Column("cmpphone", getResourcesBL("col.cmpphone"), 16),
                    new Column("cmpcity", getResourcesBL("col.cmpcity"), 16),
                    new Column("cmptaxregno", getResourcesBL("col.cmptaxregno"), 16),
                    new Column("cmpvatregno", getResourcesBL("col.cmpvatregno"), 16),
                    new Column("cmpvatregdate", getResourcesBL("col.cmpvatregdate"), 13),
                    new Column("empname", getResourcesBL("col.empname"), 16)
                };
        // Extra columns are appended before the scale is set, so the appended decimal columns get
        // the same scale.
        cols = addAdditionalColumn(cols);
        // All decimal columns, including appended ones, get the configured scale.
        BLUtil.setBigDecimalScale(cols);
        // Every name looked up below is in cols, so none of these lookups returns null.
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
        // Rows load in document number order.
        setOrderBy("sreqno");
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Built and loaded at most once, under the class lock. If Load throws, the error is only
     * logged, and the table is still cached and returned as it stands until doUpdate clears it.
     */
    public static synchronized Sreq getInstance() {
        if (singleton == null) {
            singleton = (Sreq)BTableProvider.createTable(Sreq.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        return singleton;
    }

    @Override
    public void Load(String filter) throws Exception {
        super.Load(filter);
    }

    @Override
    public void doUpdate() {
        // Clearing the cache makes the next getInstance create and load a new table.
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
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
