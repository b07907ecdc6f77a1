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

/**
 * Cached singleton of the bns table, keyed and ordered by bnsno, and rebuilt after an instance
 * change.
 */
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
            new Column("bnsno", getResourcesBL("col.bnsno"), 16),
            new Column("tbptype", getResourcesBL("col.tbptype"), 16),
            new Column("titemtype", getResourcesBL("col.titemtype"), 16),
            new Column("custid", getResourcesBL("col.custid"), 16),
            new Column("brandid", getResourcesBL("col.brandid"), 16),
            new Column("itemid", getResourcesBL("col.itemid"), 16),
            new Column("bpgrpid", getResourcesBL("col.bpgrpid"), 16),
            new Column("itgrpid", getResourcesBL("col.itgrpid"), 16),
            new Column("vendorid", getResourcesBL("col.vendorid"), 16),
            new Column("ismulti", getResourcesBL("col.ismulti"), 11),
            new Column("startdate", getResourcesBL("col.startdate"), 13),
            new Column("enddate", getResourcesBL("col.enddate"), 13),
            new Column("bnsnote", getResourcesBL("col.bnsnote"), 16),
            new Column("minamt", getResourcesBL("col.minamt"), 10),
            new Column("active", getResourcesBL("col.active"), 11)};

        cols = addAdditionalColumn(cols);

        // Applied before createDataSet so BigDecimal columns such as minamt are built with their
        // scale.
        BLUtil.setBigDecimalScale(cols);

        // Must be set before any Load, since Load passes orderBy.
        setOrderBy("bnsno");
        createDataSet(cols);
        dataset.open();
    }

    /**
     * A failing Load is only logged. The table is still cached and returned.
     */
    public synchronized static Bns getInstance() {
        if (bns == null) {
            bns = BTableProvider.createTable(Bns.class);
            try {
                bns.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(bns);
        }
        return bns;
    }

    /**
     * Loads every row with a null filter, sorted by orderBy.
     */
    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate() {
        // The next getInstance builds, loads and registers a new table.
        bns = null;
    }

    //<editor-fold defaultstate="collapsed" desc="i18n Resourcegetter.">
    @Override
    public String getResourcesUI(String key) {
        // Messages are resolved under Bns.class, even for subclasses.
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
