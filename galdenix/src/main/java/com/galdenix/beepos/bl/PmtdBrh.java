/*
 * Holds the pmtdbrh table, whose rows pair a pmtd_id with a branch_id, as one lazily built shared
 * table. getInstance builds it, loads it and registers it with InstanceMgr. When doUpdate fires,
 * the cached reference is dropped, so the next getInstance call builds and loads a new table.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PmtdBrh extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private final LocaleInstance l = LocaleInstance.getInstance();

    private static final Logger LOGGER = LoggerFactory.getLogger(UsrDevice.class);
    private static PmtdBrh singleton;

    public PmtdBrh() {
        super(BDM.getDefault(), "pmtdbrh", "id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[]{
            new com.galdenix.lib.data.Column("id", "id", 5),
            new com.galdenix.lib.data.Column("pmtd_id", "pmtd_id", 5),
            new com.galdenix.lib.data.Column("branch_id", "branch_id", 5)
        };
        // Columns from the base class are appended to the three declared ones, and the dataset is
        // built from the combined array.
        cols = addAdditionalColumn(cols);
        setOrderBy("id");
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized PmtdBrh getInstance() {
        if (singleton == null) {
            singleton = new PmtdBrh();
            try {
                singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        // All three resource getters look messages up under UsrDevice.class rather than this
        // class.
        return l.getMessageUI(UsrDevice.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(UsrDevice.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(UsrDevice.class, key);
    }
}
