/*
 * Wraps the whprv table as a BTable with columns whid, grpid, enable and acsval, each labelled
 * from BL resources. One instance is cached statically. getInstance builds and loads it lazily,
 * setSingleton installs one only while none is cached, and doUpdate, called through InstanceMgr,
 * clears the cache so the next getInstance reloads.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.openide.util.Exceptions;
import com.borland.dx.dataset.Variant;

public class WhPrv extends BTable implements ResourceGetter, Locatable, InstanceObserver {

    private final LocaleInstance l = LocaleInstance.getInstance();

    private static WhPrv singleton;

    public WhPrv() {
        super(BDM.getDefault(), "whprv",
                "whid, grpid", "");
        initBTable();
    }

    private void initBTable() {

        Column[] cols = {new Column("whid", getResourcesBL("col.whid"), Variant.STRING),
            new Column("grpid", getResourcesBL("col.grpid"), Variant.STRING),
            new Column("enable", getResourcesBL("col.acsenable"), Variant.BOOLEAN),
            new Column("acsval", getResourcesBL("col.acsval"), Variant.STRING),};

        this.createDataSet(cols);
        this.dataset.open();
    }

    /**
     * Each resource getter passes this class to LocaleInstance, so keys are looked up for WhPrv.
     */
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

    /**
     * Ignored while an instance is cached, so it only takes effect before the first getInstance or
     * after doUpdate.
     */
    public static void setSingleton(WhPrv whprv) {
        if (singleton == null) {
            singleton = whprv;
        }
    }

    public static synchronized WhPrv getInstance() {
        if (null == singleton) {
            singleton = new WhPrv();
            // A failed Load is only printed; the instance is still cached and registered as an
            // observer.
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
        if (singleton != null) {
            singleton = null;
        }
    }
}
