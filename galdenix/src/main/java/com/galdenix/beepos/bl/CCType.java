/*
 * Holds the cctype lookup table, keyed by cctype, whose rows carry a description, an active flag
 * and a dc column, as one shared instance. getInstance builds and loads it on first use and
 * registers it with InstanceMgr, and doUpdate clears it. setSingleton lets a caller supply the
 * instance when none exists yet.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.InstanceObserver;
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

public class CCType extends BTable implements InstanceObserver,
        ResourceGetter, Locatable {

    private static final Logger logger = LoggerFactory.getLogger(CCType.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static CCType cctype;

    public CCType() {
        super(BDM.getDefault(), "cctype", "cctype", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("cctype", getResourcesBL("col.cctype"), Variant.STRING),
            new Column("cctypedesc", getResourcesBL("col.cctypedesc"), Variant.STRING),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
            new Column("dc", getResourcesBL("col.dc"), Variant.STRING),};
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized CCType getInstance() {
        if (cctype == null) {
            cctype = BTableProvider.createTable(CCType.class);
            try {
                cctype.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(cctype);
        }
        return cctype;
    }

    /**
     * Does nothing when an instance is already set, so it cannot replace one; unlike getInstance
     * it neither loads rows nor registers an observer.
     */
    public static void setSingleton(CCType ccType) {
        if (cctype == null) {
            cctype = ccType;
        }
    }

    /**
     * The parameter shadows the static field of the same name; the lookup uses the argument.
     */
    public String getCCTypeDesc(String cctype) {
        return find("cctype", cctype, "cctypedesc");
    }

    @Override
    public void doUpdate() {
        cctype = null;
    }

    @Override
    public String getResourcesUI(String key) {
        // Resources are keyed by CCType.class, so a subclass still reads CCType's messages.
        return l.getMessageUI(CCType.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(CCType.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(CCType.class, key);
    }
}
