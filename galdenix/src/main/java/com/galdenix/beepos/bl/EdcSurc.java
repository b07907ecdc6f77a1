/*
 * Holds the edcsurc table, whose rows attach card types, MDR and surcharge expressions, accounts
 * and a surcharge type to a terminal through edc_id, as one shared loaded table. Its lifecycle
 * matches Edc: getInstance builds, loads and registers with InstanceMgr once, doUpdate drops the
 * instance so the next getInstance reloads, and setSingleton only fills an empty slot.
 * EdcList.LoadByEdcType joins this table on edc_id and edcsurctype.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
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

public class EdcSurc extends BTable implements ResourceGetter, InstanceObserver, Locatable {

    private final static Logger logger = LoggerFactory.getLogger(EdcSurc.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static EdcSurc edcSurc;

    public EdcSurc() {
        // The key is given as the pair id and edc_id.
        super(BDM.getDefault(), "edcsurc", "id, edc_id", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("id", getResourcesBL("col.id"), Variant.LONG),
            new Column("edcsurcno", getResourcesBL("col.edcsurcno"), Variant.STRING),
            new Column("edc_id", getResourcesBL("col.edc_id"), Variant.LONG),
            new Column("cctype", getResourcesBL("col.cctype"), Variant.STRING),
            new Column("cctypedesc", getResourcesBL("col.cctypedesc"), Variant.STRING),
            new Column("mdrexp", getResourcesBL("col.mdrexp"), Variant.STRING),
            new Column("surcexp", getResourcesBL("col.surcexp"), Variant.STRING),
            new Column("mdracc_id", getResourcesBL("col.mdracc_id"), Variant.LONG),
            new Column("surcacc_id", getResourcesBL("col.surcacc_id"), Variant.LONG),
            new Column("edcsurctype", getResourcesBL("col.edcsurctype"), Variant.STRING)};
        // Unlike Edc, addAdditionalColumn is not called, so the data set has exactly these ten
        // columns.
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized EdcSurc getInstance() {
        if (edcSurc == null) {
            edcSurc = BTableProvider.createTable(EdcSurc.class);
            try {
                // A failed Load is only logged; the instance is still kept, registered and
                // returned.
                edcSurc.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(edcSurc);
        }
        return edcSurc;
    }

    public static void setSingleton(EdcSurc instance) {
        if (edcSurc == null) {
            edcSurc = instance;
        }
    }

    @Override
    public String getResourcesUI(String key) {
        // this.getClass() makes a subclass look up messages under its own class, whereas Edc
        // always uses Edc.class.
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

    @Override
    public void doUpdate() {
        edcSurc = null;
    }
}
