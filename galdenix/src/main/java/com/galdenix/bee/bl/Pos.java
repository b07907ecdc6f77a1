/*
 * Holds the pos table, ordered by posid, in a shared table that links each posid to its cashid,
 * branchid, whid, cashbranchid and posdesc. getInstance builds, loads and registers the single
 * instance with InstanceMgr and logs load failures. setSingleton can install an existing object
 * only while no instance is set, and doUpdate clears it. The getters fetch one column through the
 * inherited find, by posid or by cashid or the numeric id. isExist treats a non-null result as
 * presence.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Pos extends BTable implements InstanceObserver, ResourceGetter,
        FindIdAble, Locatable {

    private final static Logger LOGGER = LoggerFactory.getLogger(Pos.class);
    private static Pos singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public Pos() {
        super(BDM.getDefault(), "pos", "posid", "");
        initBTable();
    }

    private void initBTable() {
        Column cols[] = new Column[]{
            new Column("posid", getResourcesBL("col.posid"), Variant.STRING),
            new Column("cashid", getResourcesBL("col.cashid"), Variant.STRING),
            new Column("posdesc", getResourcesBL("col.posdesc"), Variant.STRING),
            new Column("branchid", "Kode Cabang", Variant.STRING),
            new Column("whid", "Kode Gudang", Variant.STRING),
            new Column("cashbranchid", "Kode Kas Cabang", Variant.STRING),
            new Column("active", "active", Variant.BOOLEAN),
            new Column("id", "id", Variant.LONG),
            new Column("isused", "isused", Variant.BOOLEAN),
            new Column("isdelivered", getResourcesBL("col.isdelivered"), Variant.BOOLEAN),};
        cols = addAdditionalColumn(cols);
        // The order is recorded before the dataset is created; Load later passes orderBy to the
        // base Load, so rows come back sorted by posid.
        setOrderBy("posid");
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Takes effect only while no instance exists; an object set here is returned by getInstance
     * without being loaded or registered with InstanceMgr.
     */
    public static void setSingleton(Pos pos) {
        if (singleton == null) {
            singleton = pos;
        }
    }

    /**
     *
     * @return Instance of Pos this is a registered Observer Instance
     */
    public static synchronized Pos getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Pos.class);
            try {
                // A failed load is only logged; the instance is still registered and returned.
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
        super.saveChanges();
    }

    public String getPosId(String criteria) {
        // Reverse lookup: finds the row whose cashid equals criteria and returns its posid. The
        // getters below all key on posid and differ only in the column they return.
        return find("cashid", criteria, "posid");
    }

    public String getCashID(String criteria) {
        return find("posid", criteria, "cashid");
    }

    public String getCashBranchID(String criteria) {
        return find("posid", criteria, "cashbranchid");
    }

    public String getWhID(String criteria) {
        return find("posid", criteria, "whid");
    }

    public String getBranchID(String criteria) {
        return find("posid", criteria, "branchid");
    }

    public String getPosDesc(String criteria) {
        return find("posid", criteria, "posdesc");
    }

    /**
     * Find posid by id
     *
     * @param id
     * @return posid
     */
    public String getPosId(Long id) {
        // The id column is LONG, so the criterion is wrapped in a LONG Variant that matches the
        // column type.
        Variant var = new Variant(Variant.LONG);
        var.setLong(id);
        return find("id", var, "posid");
    }

    public boolean isExist(String posid) {
        // Looks up posid and returns posid, so the only question is whether find gives back a
        // non-null value.
        return find("posid", posid, "posid") != null;
    }

    @Override
    public void Load() throws Exception {
        // Passes the orderBy set during construction, so a reload keeps the posid order.
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(Pos.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Pos.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Pos.class, key);
    }

}
