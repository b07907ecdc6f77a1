/*
 * Maps the cadj table, keyed by cadjno, into a BTable whose dataset declares 28 columns, from
 * amounts and rates to flags and audit stamps. One instance is built through BTableProvider, then
 * loaded and registered with InstanceMgr on first use. doUpdate drops it so the next call reloads.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

public class CAdj extends BTable implements InstanceObserver {

    private static CAdj singleton = null;
    private static final Logger LOGGER = LoggerFactory.getLogger(CAdj.class);

    public CAdj() {
        super(BDM.getDefault(), "cadj", "cadjno", "");
        // Captions are the column names themselves; the amount and rate columns use BIGDECIMAL,
        // cadjdate is a DATE, and crtdate and upddate are TIMESTAMPs.
        Column[] cols = {
            new Column("cadjno", "cadjno", Variant.STRING),
            new Column("cadjtype", "cadjtype", Variant.STRING),
            new Column("crcid", "crcid", Variant.STRING),
            new Column("deptid", "deptid", Variant.STRING),
            new Column("empid", "empid", Variant.STRING),
            new Column("prjid", "prjid", Variant.STRING),
            new Column("cadjdate", "cadjdate", Variant.DATE),
            new Column("cadjamt", "cadjamt", Variant.BIGDECIMAL),
            new Column("excrate", "excrate", Variant.BIGDECIMAL),
            new Column("fisrate", "fisrate", Variant.BIGDECIMAL),
            new Column("branchid", "branchid", Variant.STRING),
            new Column("bpid", "bpid", Variant.STRING),
            new Column("reftype", "reftype", Variant.STRING),
            new Column("refno", "refno", Variant.STRING),
            new Column("cashid", "cashid", Variant.STRING),
            new Column("cadjaccno", "cadjaccno", Variant.STRING),
            new Column("cadjstatus", "cadjstatus", Variant.STRING),
            new Column("cadjnote", "cadjnote", Variant.STRING),
            new Column("isautogen", "isautogen", Variant.BOOLEAN),
            new Column("islocked", "islocked", Variant.BOOLEAN),
            new Column("isposted", "isposted", Variant.BOOLEAN),
            new Column("crtby", "crtby", Variant.STRING),
            new Column("crtdate", "crtdate", Variant.TIMESTAMP),
            new Column("updby", "updby", Variant.STRING),
            new Column("upddate", "upddate", Variant.TIMESTAMP),
            new Column("isdraft", "isdraft", Variant.BOOLEAN),
            new Column("id", "id", Variant.LONG),
            new Column("isvoid", "isvoid", Variant.BOOLEAN)};

        // The dataset is created from these columns and opened before any Load, so an instance has
        // its column structure even when the later load fails.
        createDataSet(cols);
        dataset.open();
    }

    public synchronized static CAdj getInstance() {
        if (null == singleton) {
            singleton = BTableProvider.createTable(CAdj.class);
            try {
                // A failed load is only logged; the instance is still cached and registered.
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
        // The next getInstance builds, loads and registers a fresh instance.
        singleton = null;
    }
}
