package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.provider.BTableProvider;

public class SAdj extends BTable implements InstanceObserver{

    private static SAdj singleton = null;
    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger(SAdj.class);
    
    public SAdj(){
        super(BDM.getDefault(), "sadj", "sadjno", "");
        com.galdenix.lib.data.Column[] cols = new com.galdenix.lib.data.Column[]{
            new com.galdenix.lib.data.Column("sadjno", "sadjno", 16),
            new com.galdenix.lib.data.Column("sadjdate", "sadjdate", 15),
            new com.galdenix.lib.data.Column("branchid", "branchid", 16),
            new com.galdenix.lib.data.Column("empid", "empid", 16),
            new com.galdenix.lib.data.Column("bpid", "bpid", 16),
            new com.galdenix.lib.data.Column("reftype", "reftype", 16),
            new com.galdenix.lib.data.Column("refno", "refno", 16),
            new com.galdenix.lib.data.Column("trxtype", "trxtype", 16),
            new com.galdenix.lib.data.Column("trxitype", "trxitype", 16),
            new com.galdenix.lib.data.Column("sadjmtd", "sadjmtd", 16),
            new com.galdenix.lib.data.Column("isdraft", "isdraft", 11),
            new com.galdenix.lib.data.Column("isvoid", "isvoid", 11),
            new com.galdenix.lib.data.Column("sadjstatus", "sadjstatus", 16),
            new com.galdenix.lib.data.Column("sadjnote", "sadjnote", 16),
            new com.galdenix.lib.data.Column("created_by", "created_by", 5),
            new com.galdenix.lib.data.Column("created_at", "created_at", 15),
            new com.galdenix.lib.data.Column("updated_by", "updated_by", 5),
            new com.galdenix.lib.data.Column("updated_at", "updated_at", 15),
            new com.galdenix.lib.data.Column("sadjaccno", "sadjaccno", 16),
        };
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Builds the table through BTableProvider, loads it and registers it with InstanceMgr. A load
     * failure is only logged; the instance is still cached and registered.
     */
    public static synchronized SAdj getInstance(){
        if (singleton == null){
            singleton = (SAdj) BTableProvider.createTable(SAdj.class);
            try{
                singleton.Load();
            }catch(Exception ex){
                LOGGER.error("", ex);
            }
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
