/*
 * Defines the sadjd table, keyed by the pair sadjno, sadjdno, and exposes one shared, lazily
 * loaded instance of it. getInstance builds that instance through BTableProvider, loads it and
 * registers it with InstanceMgr. doUpdate drops the cached reference, so the next getInstance call
 * builds and loads a new one.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.provider.BTableProvider;
import com.borland.dx.dataset.Variant;

public class SAdjD extends BTable implements InstanceObserver{
    private static SAdjD singleton = null;
    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger(SAdjD.class);

    public SAdjD() {
        // The key is the pair sadjno, sadjdno, given as one comma-separated string.
        super(BDM.getDefault(), "sadjd", "sadjno, sadjdno", "");
        // The line number sadjdno is a SHORT, and quantities and costs are BIGDECIMAL.
        com.galdenix.lib.data.Column[] cols = new com.galdenix.lib.data.Column[]{
            new com.galdenix.lib.data.Column("sadjno", "sadjno", Variant.STRING),
            new com.galdenix.lib.data.Column("sadjdno", "saddjno", Variant.SHORT),
            new com.galdenix.lib.data.Column("itemid", "itemid", Variant.STRING),
            new com.galdenix.lib.data.Column("whid", "whid", Variant.STRING),
            new com.galdenix.lib.data.Column("pid", "pid", Variant.STRING),
            new com.galdenix.lib.data.Column("qty", "qty", Variant.BIGDECIMAL),
            new com.galdenix.lib.data.Column("unit", "unit", Variant.STRING),
            new com.galdenix.lib.data.Column("conv", "conv", Variant.BIGDECIMAL),
            new com.galdenix.lib.data.Column("qtyx", "qtyx", Variant.BIGDECIMAL),
            new com.galdenix.lib.data.Column("oldcost", "oldcost", Variant.BIGDECIMAL),
            new com.galdenix.lib.data.Column("newcost", "newcost", Variant.BIGDECIMAL),
            new com.galdenix.lib.data.Column("deptid", "deptid", Variant.STRING),
            new com.galdenix.lib.data.Column("prjid", "prjid", Variant.STRING),
            new com.galdenix.lib.data.Column("sadjdnote", "sadjnote", Variant.STRING),
        };
        // The dataset is built from these columns and opened here, before getInstance calls Load
        // on the instance.
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Same lifecycle as SAdj: created through BTableProvider, loaded once and registered with
     * InstanceMgr. Load failures are only logged.
     */
    public static synchronized SAdjD getInstance(){
        // Only the first call, or the first call after doUpdate, builds an instance.
        if (singleton == null){
            singleton = BTableProvider.createTable(SAdjD.class);
            try{
                // If Load throws, the error is only logged, and the instance is still cached,
                // registered and returned.
                singleton.Load();
            }catch(Exception ex){
                LOGGER.error("", ex);
            }
            // Registered as an InstanceObserver, whose doUpdate callback resets the cache.
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    /**
     * Clears the cached instance; the next getInstance builds and loads a new one.
     */
    @Override
    public void doUpdate() {
        singleton = null;
    }
}
