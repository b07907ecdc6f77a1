/*
 * Defines a table over "sadj", keyed by "sadjno", with nineteen columns whose captions are their
 * own names, and keeps one shared, loaded instance behind the synchronized getInstance. The
 * doUpdate callback drops that instance, so the next getInstance call builds, loads and registers
 * a fresh one.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.provider.BTableProvider;
import com.borland.dx.dataset.Variant;

public class SAdj extends BTable implements InstanceObserver{

    /**
     * Null until the first getInstance call, and null again after each doUpdate.
     */
    private static SAdj singleton = null;
    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger(SAdj.class);
    
    public SAdj(){
        super(BDM.getDefault(), "sadj", "sadjno", "");
        // Each caption is the raw column name, with no resource lookup.
        com.galdenix.lib.data.Column[] cols = new com.galdenix.lib.data.Column[]{
            new com.galdenix.lib.data.Column("sadjno", "sadjno", Variant.STRING),
            new com.galdenix.lib.data.Column("sadjdate", "sadjdate", Variant.TIMESTAMP),
            new com.galdenix.lib.data.Column("branchid", "branchid", Variant.STRING),
            new com.galdenix.lib.data.Column("empid", "empid", Variant.STRING),
            new com.galdenix.lib.data.Column("bpid", "bpid", Variant.STRING),
            new com.galdenix.lib.data.Column("reftype", "reftype", Variant.STRING),
            new com.galdenix.lib.data.Column("refno", "refno", Variant.STRING),
            new com.galdenix.lib.data.Column("trxtype", "trxtype", Variant.STRING),
            new com.galdenix.lib.data.Column("trxitype", "trxitype", Variant.STRING),
            new com.galdenix.lib.data.Column("sadjmtd", "sadjmtd", Variant.STRING),
            new com.galdenix.lib.data.Column("isdraft", "isdraft", Variant.BOOLEAN),
            new com.galdenix.lib.data.Column("isvoid", "isvoid", Variant.BOOLEAN),
            new com.galdenix.lib.data.Column("sadjstatus", "sadjstatus", Variant.STRING),
            new com.galdenix.lib.data.Column("sadjnote", "sadjnote", Variant.STRING),
            new com.galdenix.lib.data.Column("created_by", "created_by", Variant.LONG),
            new com.galdenix.lib.data.Column("created_at", "created_at", Variant.TIMESTAMP),
            new com.galdenix.lib.data.Column("updated_by", "updated_by", Variant.LONG),
            new com.galdenix.lib.data.Column("updated_at", "updated_at", Variant.TIMESTAMP),
            new com.galdenix.lib.data.Column("sadjaccno", "sadjaccno", Variant.STRING),
        };
        // The constructor loads no rows; getInstance calls Load after building the table.
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Builds the table through BTableProvider, loads it and registers it with InstanceMgr. A load
     * failure is only logged; the instance is still cached and registered.
     */
    public static synchronized SAdj getInstance(){
        // Because the method is synchronized, two threads calling getInstance at once cannot both
        // see null and create two instances.
        if (singleton == null){
            singleton = BTableProvider.createTable(SAdj.class);
            try{
                singleton.Load();
            }catch(Exception ex){
                // The message is empty, so the logged exception carries all the detail.
                LOGGER.error("", ex);
            }
            // Registration happens even when Load failed, so a later doUpdate can still discard a
            // partly loaded instance.
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    /**
     * Drops the cached instance so the next getInstance builds and loads a fresh one. Callers
     * holding the old reference keep using it.
     */
    @Override
    public void doUpdate() {
        singleton = null;
    }
}
