package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cash transaction table keyed by cashano. Cash also uses it to check whether an account has any
 * transactions.
 */
public class CashA extends BTable implements ColumnChangeListener, ResourceGetter, InstanceObserver {

    private static final Logger logger = LoggerFactory.getLogger(CashA.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static CashA singleton = null;

    public CashA() {
        super(BDM.getDefault(), "casha", "cashano", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("cashano", getResourcesBL("col.cashano"), 16),
            new Column("bpid", getResourcesBL("col.bpid"), 16),
            new Column("empid", getResourcesBL("col.empid"), 16),
            new Column("cashid", getResourcesBL("col.cashid"), 16),
            new Column("cashadate", getResourcesBL("col.cashadate"), 13),
            new Column("cashatype", getResourcesBL("col.cashatype"), 16),
            new Column("inout", getResourcesBL("col.inout"), 16),
            new Column("reftype", getResourcesBL("col.reftype"), 16),
            new Column("refno", getResourcesBL("col.refno"), 16),
            new Column("amount", getResourcesBL("col.amount"), 10),
            new Column("cashanote", getResourcesBL("col.cashanote"), 16),
            new Column("cashastatus", getResourcesBL("col.cashastatus"), 16),
            new Column("isautogen", getResourcesBL("col.isautogen"), 11),
            new Column("crtby", getResourcesBL("col.crtby"), 16),
            new Column("crtdate", getResourcesBL("col.crtdate"), 15),
            new Column("updby", getResourcesBL("col.updby"), 16),
            new Column("upddate", getResourcesBL("col.upddate"), 15),
            new Column("deptid", getResourcesBL("col.deptid"), 16),
            new Column("prjid", getResourcesBL("col.prjid"), 16),
            new Column("branchid", getResourcesBL("col.branchid"), 16),
            new Column("isreconciled", getResourcesBL("col.isreconciled"), 11),
            new Column("islocked", getResourcesBL("col.islocked"), 11),
            new Column("isdraft", getResourcesBL("col.isdraft"), 11),
            new Column("crcid", getResourcesBL("col.crcid"), 16),
            new Column("perid", getResourcesBL("col.perid"), 16),
            new Column("excrate", getResourcesBL("col.excrate"), 10),
            new Column("fisrate", getResourcesBL("col.fisrate"), 10)
        };

        // Scale is applied after addAdditionalColumn so the added columns are included.
        cols = addAdditionalColumn(cols);
        BLUtil.setBigDecimalScale(cols);

        createDataSet(cols);

        // The listener needs the dataset made by createDataSet. If registration fails, the error
        // is only logged and crcid no longer follows cashid.
        try {
            dataset.addColumnChangeListener(this);
        } catch (DataSetException | TooManyListenersException ex) {
            logger.error("", ex);
        }

        dataset.open();

    }

    /**
     * Load errors are logged, not thrown. The instance is cached and registered either way.
     */
    public static synchronized CashA getInstance() {

        if (singleton == null) {

            singleton = (CashA) BTableProvider.createTable(CashA.class);

            try {
                singleton.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }

            InstanceMgr.getInstance().addObserver(singleton);
        }

        return singleton;
    }

    /**
     * Runs for a change to any column other than crcid, not just cashid, and re-reads crcid from
     * CashList for the current cashid. Returns early when bypass is set.
     */
    @Override
    public void changed(com.borland.dx.dataset.DataSet dataset, com.borland.dx.dataset.Column dc, com.borland.dx.dataset.Variant variant) {
        if (bypass || "crcid".equalsIgnoreCase(dc.getColumnName())) {
            return;
        }

        // Keep the row's currency in line with the selected cash account
        dataset.setString("crcid", CashList.getInstance().getCrcID(dataset.getString("cashid")));

    }

    /**
     * No column-level checks are made, so every change is accepted.
     */
    @Override
    public void validate(com.borland.dx.dataset.DataSet dataset, com.borland.dx.dataset.Column dc, com.borland.dx.dataset.Variant variant) throws Exception, DataSetException {

    }

    @Override
    public String getResourcesUI(String key) {
        // getClass() lets a subclass resolve keys under its own class.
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

    @Override
    public void doUpdate() {
        // The next getInstance builds and loads a fresh table.
        singleton = null;
    }

}
