/*
 * Holds the business-partner type table, with a code and a description column, as one shared
 * instance ordered by code, and maps a code to its description and back. getInstance creates it
 * through BTableProvider, loads it and registers it with InstanceMgr, whose notice runs doUpdate
 * to drop it. The ResourceGetter methods supply localized text from LocaleInstance, and the column
 * captions come from them.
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
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BPType extends BTable implements InstanceObserver, ResourceGetter, Locatable {

    private final static Logger LOGGER = LoggerFactory.getLogger(BPType.class);
    private static BPType bpType = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public BPType() {
        super(BDM.getDefault(), "bptype", "bptype", ""); //DEFAULT ORDER
        initBTable();
    }

    /**
     * Captions come from the BL resources. The widths are set by index 0 and 1, so they rely on
     * the two base columns coming first after addAdditionalColumn.
     */
    private void initBTable() throws DataSetException {
        Column[] cols = new Column[]{
            new Column("bptype", getResourcesBL("col.bptype"), Variant.STRING),
            new Column("bptypedesc", getResourcesBL("col.bptypedesc"), Variant.STRING)
        };
        cols = addAdditionalColumn(cols);

        this.setOrderBy("bptype");

        createDataSet(cols);
        dataset.getColumn(0).setWidth(5);
        dataset.getColumn(1).setWidth(13);
        dataset.open();
    }

    /**
     * A failed Load is only logged; the instance is still stored, registered and returned.
     */
    public static synchronized BPType getInstance() {
        if (bpType == null) {
            bpType = BTableProvider.createTable(BPType.class);
            try {
                bpType.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(bpType);
        }
        return bpType;
    }

    /**
     * Searches the code column and returns the matching description.
     */
    public String getDesc(String bptype) {
        return find("bptype", bptype, "bptypedesc");
    }

    /**
     * Reverse of getDesc: it searches by description and returns the code.
     */
    public String getID(String bptypedesc) {
        return find("bptypedesc", bptypedesc, "bptype");
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate() {
        bpType = null;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(BPType.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(BPType.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(BPType.class, key);
    }
}
