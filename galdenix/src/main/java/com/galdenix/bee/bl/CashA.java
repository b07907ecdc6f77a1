/*
 * Keeps the casha table of cash transactions as one shared in-memory table; each row carries a
 * cashid, a date, reference fields, an amount, status flags, a currency and rates. getInstance
 * builds, loads and registers the instance, and doUpdate clears it. Other code, such as Cash when
 * it checks a currency change, reloads this same instance with its own filter and limit. The
 * instance listens to its own column changes so that a row's crcid follows the currency that
 * CashList gives for its cashid.
 */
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

public class CashA extends BTable implements ColumnChangeListener, ResourceGetter, InstanceObserver {

    private static final Logger logger = LoggerFactory.getLogger(CashA.class);
    /**
     * The field initializer runs before the constructor body, so the captions built in initBTable
     * can use it.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static CashA singleton = null;

    public CashA() {
        super(BDM.getDefault(), "casha", "cashano", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("cashano", getResourcesBL("col.cashano"), Variant.STRING),
            new Column("bpid", getResourcesBL("col.bpid"), Variant.STRING),
            new Column("empid", getResourcesBL("col.empid"), Variant.STRING),
            new Column("cashid", getResourcesBL("col.cashid"), Variant.STRING),
            new Column("cashadate", getResourcesBL("col.cashadate"), Variant.DATE),
            new Column("cashatype", getResourcesBL("col.cashatype"), Variant.STRING),
            new Column("inout", getResourcesBL("col.inout"), Variant.STRING),
            new Column("reftype", getResourcesBL("col.reftype"), Variant.STRING),
            new Column("refno", getResourcesBL("col.refno"), Variant.STRING),
            new Column("amount", getResourcesBL("col.amount"), Variant.BIGDECIMAL),
            new Column("cashanote", getResourcesBL("col.cashanote"), Variant.STRING),
            new Column("cashastatus", getResourcesBL("col.cashastatus"), Variant.STRING),
            new Column("isautogen", getResourcesBL("col.isautogen"), Variant.BOOLEAN),
            new Column("crtby", getResourcesBL("col.crtby"), Variant.STRING),
            new Column("crtdate", getResourcesBL("col.crtdate"), Variant.TIMESTAMP),
            new Column("updby", getResourcesBL("col.updby"), Variant.STRING),
            new Column("upddate", getResourcesBL("col.upddate"), Variant.TIMESTAMP),
            new Column("deptid", getResourcesBL("col.deptid"), Variant.STRING),
            new Column("prjid", getResourcesBL("col.prjid"), Variant.STRING),
            new Column("branchid", getResourcesBL("col.branchid"), Variant.STRING),
            new Column("isreconciled", getResourcesBL("col.isreconciled"), Variant.BOOLEAN),
            new Column("islocked", getResourcesBL("col.islocked"), Variant.BOOLEAN),
            new Column("isdraft", getResourcesBL("col.isdraft"), Variant.BOOLEAN),
            new Column("crcid", getResourcesBL("col.crcid"), Variant.STRING),
            new Column("perid", getResourcesBL("col.perid"), Variant.STRING),
            new Column("excrate", getResourcesBL("col.excrate"), Variant.BIGDECIMAL),
            new Column("fisrate", getResourcesBL("col.fisrate"), Variant.BIGDECIMAL)
        };

        cols = addAdditionalColumn(cols);
        // BLUtil adjusts the column list before createDataSet builds the dataset from it.
        BLUtil.setBigDecimalScale(cols);

        createDataSet(cols);

        try {
            // Only column changes are observed. A failed registration is logged, and the dataset
            // then opens without the crcid syncing.
            dataset.addColumnChangeListener(this);
        } catch (DataSetException | TooManyListenersException ex) {
            logger.error("", ex);
        }

        dataset.open();

    }

    public static synchronized CashA getInstance() {

        // The instance is shared, so a caller that reloads it with a filter or limit changes what
        // every other holder sees until the next Load.
        if (singleton == null) {

            singleton = BTableProvider.createTable(CashA.class);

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
        // Skipping crcid stops the setString below from calling back into this method for its own
        // change. Because any other column also triggers the reset, editing amount, for example,
        // replaces a crcid that was entered by hand.
        if (bypass || "crcid".equalsIgnoreCase(dc.getColumnName())) {
            return;
        }

        // Keep the row's currency in line with the selected cash account
        dataset.setString("crcid", CashList.getInstance().getCrcID(dataset.getString("cashid")));

    }

    @Override
    public void validate(com.borland.dx.dataset.DataSet dataset, com.borland.dx.dataset.Column dc, com.borland.dx.dataset.Variant variant) throws Exception, DataSetException {

    }

    @Override
    public String getResourcesUI(String key) {
        // getClass returns the runtime class, so a subclass looks up messages under its own class.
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
        // Clearing the reference makes the next getInstance build and load a fresh instance.
        // Holders of the old one keep using it.
        singleton = null;
    }

}
