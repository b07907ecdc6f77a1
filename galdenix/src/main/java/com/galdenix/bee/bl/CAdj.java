package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Table model for cadj, keyed by cadjno. It is refreshed through doUpdate.
 */
public class CAdj extends BTable implements InstanceObserver {

    private static CAdj singleton = null;
    private static final Logger LOGGER = LoggerFactory.getLogger(CAdj.class);

    public CAdj() {
        super(BDM.getDefault(), "cadj", "cadjno", "");
        // Every column is listed here, and addAdditionalColumn is not applied. This array defines
        // the whole dataset layout, so a column missing here is absent from the dataset.
        Column[] cols = {
            new Column("cadjno", "cadjno", 16),
            new Column("cadjtype", "cadjtype", 16),
            new Column("crcid", "crcid", 16),
            new Column("deptid", "deptid", 16),
            new Column("empid", "empid", 16),
            new Column("prjid", "prjid", 16),
            new Column("cadjdate", "cadjdate", 13),
            new Column("cadjamt", "cadjamt", 10),
            new Column("excrate", "excrate", 10),
            new Column("fisrate", "fisrate", 10),
            new Column("branchid", "branchid", 16),
            new Column("bpid", "bpid", 16),
            new Column("reftype", "reftype", 16),
            new Column("refno", "refno", 16),
            new Column("cashid", "cashid", 16),
            new Column("cadjaccno", "cadjaccno", 16),
            new Column("cadjstatus", "cadjstatus", 16),
            new Column("cadjnote", "cadjnote", 16),
            new Column("isautogen", "isautogen", 11),
            new Column("islocked", "islocked", 11),
            new Column("isposted", "isposted", 11),
            new Column("crtby", "crtby", 16),
            new Column("crtdate", "crtdate", 15),
            new Column("updby", "updby", 16),
            new Column("upddate", "upddate", 15),
            new Column("isdraft", "isdraft", 11),
            new Column("id", "id", 5),
            new Column("isvoid", "isvoid", 11)};

        createDataSet(cols);
        dataset.open();
    }

    public synchronized static CAdj getInstance() {
        if (null == singleton) {
            // A load failure is only logged. The instance is still cached and registered, so it
            // may hold no rows until the next doUpdate.
            singleton = (CAdj) BTableProvider.createTable(CAdj.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    /**
     * doUpdate() merupakan method yang wajib di implement dari
     * InstanceObserver. Method ini digunakan untuk set kembali instance dari
     * CAdj jadi null. Hal ini di maksudkan untuk me-refresh kembali nilai yang
     * ada pada DataSetnya.
     */
    @Override
    public void doUpdate() {
        singleton = null;
    }
}
