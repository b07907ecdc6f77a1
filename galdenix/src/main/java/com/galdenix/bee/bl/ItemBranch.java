/*
 * Lazily builds one shared table of item-to-branch rows. The constructor defines the id, itemid
 * and branchid columns plus any additional ones, orders them by id, then creates and opens the
 * dataset; getInstance then calls Load to fill it. Each new instance registers with InstanceMgr as
 * an observer, and doUpdate drops the cached reference so the next getInstance builds a fresh
 * instance.
 */
package com.galdenix.bee.bl;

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
import com.borland.dx.dataset.Variant;

/**
 * Table for "itembranch" rows pairing itemid with branchid, keyed by id.
 */
public class ItemBranch extends BTable implements InstanceObserver,ResourceGetter,FindIdAble,Locatable{
    /**
     * Field initializers run before the constructor body, so this is set before initTable calls
     * getResourcesBL.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(UsrDevice.class);
    /**
     * Read and assigned by getInstance under the class lock, and cleared by doUpdate.
     */
    private static ItemBranch singleton;

    public ItemBranch() {
        super(BDM.getDefault(), "itembranch", "id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = {
            new Column("id", "id", Variant.LONG),
            new Column("itemid", getResourcesBL("itemid"), Variant.STRING),
            new Column("branchid", getResourcesBL("branchid"), Variant.STRING)
        };

        // The returned array replaces cols, so any extra columns become part of the dataset that
        // createDataSet builds.
        cols = addAdditionalColumn(cols);
        this.setOrderBy("id");
        this.createDataSet(cols);
        // The dataset is opened here so it is usable before getInstance calls Load.
        dataset.open();
    }

    /**
     * Built with new rather than BTableProvider. A failed Load is printed and the instance is
     * still cached.
     */
    public static synchronized ItemBranch getInstance() {
        if (singleton == null) {
            singleton = new ItemBranch();
            try {
                singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            // Registration runs even when Load threw.
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }
    
    @Override
    public void doUpdate() {
        // Clearing the cached instance makes the next getInstance rebuild and reload it.
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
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
