/*
 * Holds the bonus header table, keyed by bnsno, as one shared instance. Each row carries the
 * partner and item criteria, a date range, a minimum amount and an active flag. getInstance builds
 * the table, loads every row ordered by bnsno and registers it with the instance manager. doUpdate
 * clears the cached instance, so the next call reloads from scratch.
 */
package com.galdenix.bee.bl;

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

public class Bns extends BTable implements InstanceObserver, ResourceGetter {

    private static Logger logger = LoggerFactory.getLogger(Bns.class);
    private static Bns bns = null;
    private LocaleInstance l = LocaleInstance.getInstance();

    public Bns() {
        super(BDM.getDefault(), "bns", "bnsno", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("bnsno", getResourcesBL("col.bnsno"), Variant.STRING),
            new Column("tbptype", getResourcesBL("col.tbptype"), Variant.STRING),
            new Column("titemtype", getResourcesBL("col.titemtype"), Variant.STRING),
            new Column("custid", getResourcesBL("col.custid"), Variant.STRING),
            new Column("brandid", getResourcesBL("col.brandid"), Variant.STRING),
            new Column("itemid", getResourcesBL("col.itemid"), Variant.STRING),
            new Column("bpgrpid", getResourcesBL("col.bpgrpid"), Variant.STRING),
            new Column("itgrpid", getResourcesBL("col.itgrpid"), Variant.STRING),
            new Column("vendorid", getResourcesBL("col.vendorid"), Variant.STRING),
            new Column("ismulti", getResourcesBL("col.ismulti"), Variant.BOOLEAN),
            new Column("startdate", getResourcesBL("col.startdate"), Variant.DATE),
            new Column("enddate", getResourcesBL("col.enddate"), Variant.DATE),
            new Column("bnsnote", getResourcesBL("col.bnsnote"), Variant.STRING),
            new Column("minamt", getResourcesBL("col.minamt"), Variant.BIGDECIMAL),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN)};

        cols = addAdditionalColumn(cols);

        // Applies the common decimal scale to BigDecimal columns such as minamt before the dataset
        // is created from them.
        BLUtil.setBigDecimalScale(cols);

        // The order must be set before the dataset is created, because Load reads orderBy.
        setOrderBy("bnsno");
        createDataSet(cols);
        dataset.open();
    }

    public synchronized static Bns getInstance() {
        if (bns == null) {
            bns = BTableProvider.createTable(Bns.class);
            try {
                bns.Load();
            } catch (Exception ex) {
                // Errors are logged and the instance is still cached and registered, so later
                // calls do not retry the load.
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(bns);
        }
        return bns;
    }

    @Override
    public void Load() throws Exception {
        // A null filter loads every bonus row, sorted by the order set at init.
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate() {
        // The next getInstance builds a new instance and registers it again.
        bns = null;
    }

    //<editor-fold defaultstate="collapsed" desc="i18n Resourcegetter.">
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(Bns.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Bns.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Bns.class, key);
    }
    //</editor-fold>

}
