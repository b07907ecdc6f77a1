/*
 * Keeps the rows of the bpgrp1 table (id, code, name, level, up_id, active flag and
 * created/updated columns) in one shared instance that getInstance builds, loads and registers
 * with InstanceMgr, and that doUpdate drops. Column labels come from the localized BL messages.
 * getCode and getUpID look up fields by id, and getCode can fall back to an outside DataSetFinder.
 * A data change reloads the shared instance.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BPGrp extends BTable implements DataChangeListener,
    InstanceObserver, ResourceGetter, Locatable {
    private static Logger logger = LoggerFactory.getLogger(BPGrp.class);

    public BPGrp() {
        // Passes 1 as the active value used for column visibility.
        this(1);

    }

    public BPGrp(int active) {
        super(BDM.getDefault(), "bpgrp1", "id", "");
        initBTable(active);
    }

    private static BPGrp bpgrp = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * l is already set here even though it is declared below the constructors: field initializers
     * run after the super constructor and before initBTable.
     */
    private void initBTable(int active) throws DataSetException {
        Column cols[] = new Column[] {
            new Column("id", getResourcesBL("col.id"), Variant.LONG),
            new Column("code", getResourcesBL("col.code"), Variant.STRING),
            new Column("name", getResourcesBL("col.name"), Variant.STRING),
            new Column("level", getResourcesBL("col.level"), Variant.SHORT),
            new Column("up_id", getResourcesBL("col.up_id"), Variant.LONG),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
            new Column("created_at", getResourcesBL("col.created_at"),
                       Variant.TIMESTAMP),
            new Column("created_by", getResourcesBL("col.created_by"),
                       Variant.LONG),
            new Column("updated_at", getResourcesBL("col.updated_at"),
                       Variant.TIMESTAMP),
            new Column("updated_by", getResourcesBL("col.updated_by"),
                       Variant.LONG)
        };
        cols = addAdditionalColumn(cols);
        setOrderBy("code");
        createDataSet(cols);
        // Columns 1 and 2 get widths 5 and 13, and active is handed to setVisible for columns 3
        // and 4.
        dataset.getColumn(1).setWidth(5);
        dataset.getColumn(2).setWidth(13);
        dataset.getColumn(3).setVisible(active);
        dataset.getColumn(4).setVisible(active);
        dataset.open();
    }

    /**
     * A Load failure is only logged, so the instance is still kept, registered and returned.
     */
    public static synchronized BPGrp getInstance() {
        if (bpgrp == null) {
            bpgrp = BTableProvider.createTable(BPGrp.class);
            try {
                bpgrp.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(bpgrp);

        }
        return bpgrp;
    }

    /**
     * Takes effect only while no instance exists; it neither loads nor registers with InstanceMgr.
     */
    public static void setSingleton(BPGrp Bpgrp) {
        if (bpgrp == null) {
            bpgrp = Bpgrp;
        }
    }

    /**
     * Accepts every posted row without checks.
     */
    public void postRow(DataChangeEvent dataChangeEvent) throws
        Exception {}

    /**
     * Reloads the shared instance, not necessarily this object; if it was dropped, getInstance
     * first builds and loads a new one and Load then runs again. Failures are only logged.
     */
    public void dataChanged(DataChangeEvent dataChangeEvent) {
        try {
            getInstance().Load();
        } catch (Exception ex) {
            logger.error("", ex);
        }
    }

    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    /**
     * Drops the shared instance so the next getInstance builds and loads a new one.
     */
    public void doUpdate() {
        bpgrp = null;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(BPGrp.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(BPGrp.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(BPGrp.class, key);
    }

    public String getCode(Long id) {
        return find("id", id, "code");
    }

    /**
     * When the local search gives null and finder is given, the id is wrapped in a LONG Variant
     * and the same id-to-code search runs through finder.
     */
    public String getCode(Long id, DataSetFinder finder) {
        String retval = find("id", id, "code");
        if (retval == null && finder != null) {
            Variant longVar = new Variant(Variant.LONG);
            BHelp.setLong2(longVar, id);
            retval = finder.find("id", longVar, "code");
        }
        return retval;
    }

    /**
     * Returns the up_id of the row with this id, read through findLong.
     */
    public Long getUpID(Long id) {
        return findLong("id", id, "up_id");
    }

}
