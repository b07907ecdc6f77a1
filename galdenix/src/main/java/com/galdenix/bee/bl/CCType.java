/*
 * Loads the cctype table into one shared in-memory table with a code, a description and an active
 * flag, whose column captions come from localized resources. getInstance builds, loads and
 * registers the instance with the instance manager on first use. setSingleton installs a prepared
 * instance only while none is cached, and doUpdate clears the cache so the next call rebuilds it.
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

public class CCType extends BTable implements InstanceObserver, ResourceGetter, Locatable {

    private static final Logger logger = LoggerFactory.getLogger(CCType.class);
    /**
     * It is initialized in the field declaration, so it is ready before the constructor body calls
     * initBTable, which reads captions through getResourcesBL.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static CCType cctype;

    public CCType() {
        super(BDM.getDefault(), "cctype", "cctype", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("cctype", getResourcesBL("col.cctype"), Variant.STRING),
            new Column("cctypedesc", getResourcesBL("col.cctypedesc"), Variant.STRING),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN)
        };
        // No order-by and no additional columns are set here, so only these three columns are
        // passed to createDataSet.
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

    public static void setSingleton(CCType ccType) {
        // It has no effect once an instance is cached, including one built by getInstance, so it
        // must be called before the first getInstance to take effect.
        if (cctype == null) {
            cctype = ccType;
        }
    }

    public String getCCTypeDesc(String id) {
        return find("cctype", id, "cctypedesc");
    }

    @Override
    public void doUpdate() {
        cctype = null;
    }

    @Override
    public String getResourcesUI(String key) {
        // Messages are looked up under CCType.class rather than the runtime class, so a subclass
        // shares these resource keys.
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
