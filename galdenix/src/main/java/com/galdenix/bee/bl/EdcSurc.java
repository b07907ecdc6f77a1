/*
 * Gives shared access to the edcsurc table, whose rows tie an edcid and cctype to expression and
 * account columns, as a BTable. getInstance creates the table through BTableProvider and loads it
 * once. It then registers the table with InstanceMgr so doUpdate can drop it. A load failure is
 * only logged, leaving an instance that may be empty. Column captions come from this class's BL
 * resources through LocaleInstance.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

/**
 * Tabel EDC Surchrage.
 *
 */
public class EdcSurc extends BTable implements ResourceGetter, InstanceObserver, Locatable {

    /**
     * Inisialisasi logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(EdcSurc.class);
    /**
     * Locale instance.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Null until getInstance or setSingleton fills it, and set back to null by doUpdate.
     */
    private static EdcSurc edcSurc;

    /**
     * Default constructor.
     */
    public EdcSurc() {
        super(BDM.getDefault(), "edcsurc", "edcsurcno, edcid", "");
        initBTable();
    }

    /**
     * Inisialisasi Kolom.
     */
    private void initBTable() {
        // All nine columns are strings. Each caption is read with getResourcesBL under the key
        // col.<column name>, so captions follow the locale held by LocaleInstance.
        Column[] cols = new Column[]{
            new Column("edcsurcno", getResourcesBL("col.edcsurcno"), Variant.STRING),
            new Column("edcid", getResourcesBL("col.edcid"), Variant.STRING),
            new Column("cctype", getResourcesBL("col.cctype"), Variant.STRING),
            new Column("cctypedesc", getResourcesBL("col.cctypedesc"), Variant.STRING),
            new Column("mdrexp", getResourcesBL("col.mdrexp"), Variant.STRING),
            new Column("surcexp", getResourcesBL("col.surcexp"), Variant.STRING),
            new Column("mdraccno", getResourcesBL("col.mdraccno"), Variant.STRING),
            new Column("surcaccno", getResourcesBL("col.surcaccno"), Variant.STRING),
            new Column("edcsurctype", getResourcesBL("col.edcsurctype"), Variant.STRING)};
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Dapatkan instance EdcSurc.
     *
     * @return instance EdcSurc
     */
    public static synchronized EdcSurc getInstance() {
        if (edcSurc == null) {
            edcSurc = BTableProvider.createTable(EdcSurc.class);
            try {
                // The error is logged and swallowed, so the caller still gets a registered
                // instance, possibly with no rows.
                edcSurc.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(edcSurc);
        }
        return edcSurc;
    }

    /**
     * Installs an instance built elsewhere only when none is set. It skips the Load and observer
     * registration that getInstance performs, and a later call leaves an existing instance in
     * place.
     */
    public static void setSingleton(EdcSurc newEdcSurc) {
        if (edcSurc == null) {
            edcSurc = newEdcSurc;
        }
    }

    /**
     * Fungsi untuk mendapatkan EdcSurc desc.
     *
     * @param id edcsurcno
     * @return cctypedesc
     */
    public String getEdcSurcDesc(String id) {
        // Searches by edcsurcno alone, although edcid is also listed with it in the constructor,
        // and returns the cctypedesc of the match that find picks.
        return find("edcsurcno", id, "cctypedesc");
    }

    /**
     * The three getters pass getClass(), so a subclass would read messages under its own class
     * instead of EdcSurc.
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

    @Override
    public void doUpdate() {
        // The next getInstance creates, loads and registers a new table.
        edcSurc = null;
    }

}
