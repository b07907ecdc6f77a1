/*
 * Keeps per-user settings from the "usrset" table, keyed by id and type, where each row stores a
 * value under a setting type. getInstance creates, loads and registers the shared instance on
 * first use, and setSingleton can preset one beforehand. doUpdate clears it. getBranchVal and
 * getCashVal read the "val" column by the string "kode" and a fixed type.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tabel untuk menyimpan setting User.<br>
 * Digunakan Singleton pattern.<br>
 */
public class UsrSet extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(UsrSet.class);
    private static UsrSet singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public UsrSet() {
        // The key spans two columns, "id,type", so one id can carry several setting types.
        super(BDM.getDefault(), "usrset", "id,type", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("id", "Kode", Variant.LONG),
            new Column("type", "Tipe", Variant.STRING),
            new Column("val", "Nilai", Variant.STRING),
            new Column("kode", "Kode String", Variant.STRING)};
        cols = addAdditionalColumn(cols);

        createDataSet(cols);
        dataset.open();

    }

    /**
     * Ignored once an instance is cached; only the first non-null assignment before getInstance
     * sticks.
     */
    public static void setSingleton(UsrSet usr) {
        if (singleton == null) {
            singleton = usr;
        }

    }

    /**
     * A Load failure is logged, and the instance is still cached and returned.
     */
    public synchronized static UsrSet getInstance() {
        if (singleton == null) {
            singleton = new UsrSet();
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
     * Mengambil nilai setting Branch dari tabel jika kode = id
     *
     * @param id
     * @return nilai setting Branch untuk kode tersebut
     */
    public String getBranchVal(String id) {
        // Matches kode against the argument and type against "Branch"; for example "U1" yields the
        // val of the row with kode "U1" and type "Branch".
        String[] searchCols = new String[]{"kode", "type"};
        String[] values = new String[]{id, "Branch"};
        return find(searchCols, values, "val");
    }

    /**
     * Same two-column lookup as getBranchVal, but with type "Cash".
     */
    public String getCashVal(String id) {
        String[] searchCols = new String[]{"kode", "type"};
        String[] values = new String[]{id, "Cash"};
        return find(searchCols, values, "val");
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            throw PKExceptionFactory.INSTANCE.createException(BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }

    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

}
