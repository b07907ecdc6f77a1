/*
 * Holds warehouse master data from the "wh" table, keyed by "whid", as one shared dataset ordered
 * by whid. getInstance obtains the instance through BTableProvider, loads it and registers it with
 * InstanceMgr. doUpdate drops it so the next call reloads, and setSingleton can preset it first.
 * Lookups translate between the text whid, the numeric id and the warehouse name.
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
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tabel untuk penyimpanan data Warehouse.<br>
 * Digunakan Singleton pattern.<br>
 */
public class Wh extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Wh.class);
    private static Wh singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public Wh() {
        super(BDM.getDefault(), "wh", "whid", "");
        initBTable();
    }

    private void initBTable() throws DataSetException {
        Column[] cols = new Column[]{
            new Column("whid", getResourcesBL("col.whid"), Variant.STRING),
            new Column("whtype", getResourcesBL("col.whtype"), Variant.STRING),
            new Column("whname", getResourcesBL("col.whname"), Variant.STRING),
            new Column("isautoreconcilein", getResourcesBL("col.isautoreconcilein"), Variant.BOOLEAN),
            new Column("isautoreconcileout", getResourcesBL("col.isautoreconcileout"), Variant.BOOLEAN),
            new Column("id", "id", Variant.LONG),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN)
        };
        // The possibly extended column array is reassigned before createDataSet uses it.
        cols = addAdditionalColumn(cols);

        createDataSet(cols);
        // Display setup runs after createDataSet. Index 1 is whtype in the array order and is
        // hidden together with the two auto-reconcile flags; width 5 goes to whid (index 0) and 14
        // to whname (index 2).
        dataset.getColumn(1).setVisible(0);
        dataset.getColumn("isautoreconcilein").setVisible(0);
        dataset.getColumn("isautoreconcileout").setVisible(0);
        setOrderBy("whid");
        dataset.getColumn(0).setWidth(5);
        dataset.getColumn(2).setWidth(14);
        dataset.open();

    }

    /**
     * Takes effect only while no instance is cached; later calls are ignored until doUpdate clears
     * it.
     */
    public static void setSingleton(Wh wh) {
        if (singleton == null) {
            singleton = wh;
        }
    }

    /**
     * Synchronized first-call creation through BTableProvider. A failed Load is only logged, so
     * the returned instance may hold no rows.
     */
    public synchronized static Wh getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Wh.class);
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
     * Mendapatkan nilai WhName berdasarkan WhID.<br>
     *
     * @param ID
     * @return
     */
    public String getWhName(String ID) {
        return find("whid", ID, "whname");
    }

    /**
     * Mendapatkan nilai WhName berdasarkan Id.<br>
     *
     * @param ID (Warehouse.id)
     * @return
     */
    public String getWhName(Long ID) {
        // The id is wrapped in a LONG Variant so it matches the type of the "id" column.
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(ID);
        return find("id", longVar, "whname");
    }

    /**
     * Mendapatkan nilai WhID berdasarkan Id.<br>
     *
     * @param id (Warehouse.id)
     * @return
     */
    public String getWhId(Long id) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        return find("id", longVar, "whid");
    }

    /**
     * Mendapatkan nilai Id berdasarkan WhID.
     *
     * @param whid
     * @return
     */
    public String getId(String whid) {
        // The LONG "id" column is read back through find, which returns it as a String.
        return find("whid", whid, "id");
    }

    @Override
    public void Load() throws Exception {
        // Loads with no filter argument, ordered by "whid".
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(Wh.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Wh.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Wh.class, key);
    }

}
