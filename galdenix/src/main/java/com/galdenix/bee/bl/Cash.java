/*
 * Keeps cash accounts as one shared in-memory table: balance, currency, account number, type and
 * reconcile flags. It enforces their rules while rows are edited and saved, by listening to its
 * own dataset. A cashtype change sets cashbank and the reconcile flags. A crcid change is rejected
 * once CashA holds transactions for the account. Posting a row fills a missing accno, or empties a
 * row that has no cashid. getInstance builds, loads and registers the instance, and doUpdate drops
 * it. saveChanges applies a row limit before saving and maps key violations to a localized
 * message.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.Acc;
import com.galdenix.beepos.bl.Defa;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.exception.BDBExceptionHandler;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.util.BLConst;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Cash extends BTable implements ColumnChangeListener, InstanceObserver, DataChangeListener, ResourceGetter, FindIdAble, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Cash.class);

    private static Cash singleton = null;
    private final LocaleInstance l;
    /**
     * Set through setBDBExceptionHandler; the crcid validation only checks whether it is null.
     */
    private BDBExceptionHandler handler;

    public Cash() {
        super(BDM.getDefault(), "cash", "cashid", "");
        // l is assigned before initBTable because the column captions are read through
        // getResourcesBL.
        l = LocaleInstance.getInstance();
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("cashid", getResourcesBL("col.cashid"), Variant.STRING),
            new Column("cashdesc", getResourcesBL("col.cashdesc"), Variant.STRING),
            new Column("cashbal", getResourcesBL("col.cashbal"), Variant.BIGDECIMAL),
            new Column("crcid", getResourcesBL("col.crcid"), Variant.STRING),
            new Column("cashtype", getResourcesBL("col.cashtype"), Variant.STRING),
            new Column("accno", getResourcesBL("col.accno"), Variant.STRING, true),
            new Column("cashbank", getResourcesBL("col.cashbank"), Variant.STRING),
            new Column("outbal", getResourcesBL("col.outbal"), Variant.BIGDECIMAL),
            new Column("basecashbal", getResourcesBL("col.basecashbal"), Variant.BIGDECIMAL),
            new Column("lopdate", getResourcesBL("col.lopdate"), Variant.DATE),
            new Column("empid", getResourcesBL("col.empid"), Variant.STRING),
            new Column("lopusrid", getResourcesBL("col.lopusrid"), Variant.STRING),
            new Column("isautoreconcilein", getResourcesBL("col.isautoreconcilein"), Variant.BOOLEAN),
            new Column("isautoreconcileout", getResourcesBL("col.isautoreconcileout"), Variant.BOOLEAN),
            new Column("islocked", getResourcesBL("col.islocked"), Variant.BOOLEAN),
            new Column("id", "id", Variant.LONG),
            new Column("active", "active", Variant.BOOLEAN)
        };
        cols = addAdditionalColumn(cols);
        BLUtil.setBigDecimalScale(cols);
        // The columns are gathered into a map by name, so these three can be hidden without
        // relying on their position in the array.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);

        ((Column) hm.get("islocked")).setVisible(0);
        ((Column) hm.get("isautoreconcilein")).setVisible(0);
        ((Column) hm.get("isautoreconcileout")).setVisible(0);

        createDataSet(cols);

        setOrderBy("cashid");

        // Registering this object routes column edits to changed and validate, and row events to
        // dataChanged and postRow. A failure is only logged, and the dataset still opens without
        // those rules.
        try {
            dataset.addColumnChangeListener(this);
            dataset.addDataChangeListener(this);
        } catch (DataSetException es) {
            LOGGER.error("DataSet Exception", es);
        } catch (TooManyListenersException et) {
            LOGGER.error("TooManyListenerException", et);
        }
        dataset.open();
    }

    public static void setSingleton(Cash cash) {
        if (singleton == null) {
            singleton = cash;
        }
    }

    public static synchronized Cash getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Cash.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }

        return singleton;
    }

    @Override
    public void New() {
        super.New();
        super.setTransCode("CASH");
        getDataSet().setString("cashid", "AUTO");
        // accno defaults to the account code stored under the ACCCASH default, and crcid defaults
        // to the code of the default currency.
        getDataSet().setString("accno", Acc.getInstance().getCode(Defa.getInstance().getValue("ACCCASH")));
        getDataSet().setString("crcid", Crc.getInstance().getCode(Crc.getInstance().getCrcID_Default()));
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    @Override
    public void saveChanges() throws Exception {
        try {

            // checkLimit either returns true or throws, so a blocked save goes through the same
            // error mapping below.
            if (checkLimit()) {
                super.saveChanges();
            }

        } catch (Exception ex) {
            if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
                throw new Exception(getResourcesBL("ex.pk"));
            } else {
                throw new Exception(BHelp.getExceptionDetail(ex));
            }
        }
    }

    private boolean checkLimit() throws Exception {
        // When the product string contains UKM, a save is refused once CashList already has two or
        // more rows. For example, with two rows this throws ex.limit formatted with 2. The count
        // comes from CashList, not from this table.
        if (BLConst.getPRODUK().contains("UKM") && CashList.getInstance().getRowCount() >= 2) {
            throw new Exception(String.format(getResourcesBL("ex.limit"), 2));
        }
        return true;
    }

    public void validate() throws Exception {
        // The checks run in order and the first failure is thrown. cashdesc is trimmed but the
        // codes are not, and accno is required only while the ACC module is installed.
        if (getDataSet().isNull("cashid") || getDataSet().getString("cashid").length() == 0) {
            throw new Exception(getResourcesBL("ex.cashid"));
        } else if (getDataSet().isNull("cashtype") || getDataSet().getString("cashtype").length() == 0) {
            throw new Exception(getResourcesBL("ex.cashtype"));
        } else if (getDataSet().isNull("cashdesc") || getDataSet().getString("cashdesc").trim().length() == 0) {
            throw new Exception(getResourcesBL("ex.cashdesc"));
        } else if (getDataSet().isNull("crcid") || getDataSet().getString("crcid").length() == 0) {
            throw new Exception(getResourcesBL("ex.crcid"));
        } else if (Modul.getInstance().isInstalled("ACC")
                && (getDataSet().isNull("accno") || getDataSet().getString("accno").length() == 0)) {
            throw new Exception(getResourcesBL("ex.accno"));
        }
    }

    public String getCashType(String cashid) {
        return find("cashid", cashid, "cashtype");
    }

    public String getCashDesc(String cashid) {
        return find("cashid", cashid, "cashdesc");
    }

    public String getAccNo(String cashid) {
        return find("cashid", cashid, "accno");
    }

    public String getCrcID(String cashid) {
        return find("cashid", cashid, "crcid");
    }

    public BigDecimal getCashbal(String cashid) {
        // Builds fresh lookup rows on each call so the balance comes back as a BigDecimal. Returns
        // null when no row has this cashid.
        DataRow lookupRow = new DataRow(dataset, "cashid");
        DataRow resultRow = new DataRow(dataset);

        lookupRow.setString("cashid", cashid);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBigDecimal("cashbal");
        } else {
            return null;
        }
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public void changed(com.borland.dx.dataset.DataSet dataset, com.borland.dx.dataset.Column dc, com.borland.dx.dataset.Variant variant) {
        if (dc.getColumnName().equalsIgnoreCase("cashtype")) {
            // Any cashtype equal to BANK, ignoring case, marks the account as bank (B). Any other
            // value marks it as cash (C) and turns both auto-reconcile flags on; the bank branch
            // leaves the flags as they were. Listeners then get a cashtype property event with the
            // new value.
            if (getDataSet().getString("cashtype").toUpperCase().equalsIgnoreCase("BANK")) {
                getDataSet().setString("cashbank", "B");
            } else {
                getDataSet().setString("cashbank", "C");
                getDataSet().setBoolean("isautoreconcilein", true);
                getDataSet().setBoolean("isautoreconcileout", true);
            }
            firePropertyChange("cashtype", null, dataset.getString("cashtype"));
        } else if (dc.getColumnName().equalsIgnoreCase("crcid")) {
        }
    }

    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
        if (column.getColumnName().equalsIgnoreCase("crcid")) {
            CashA cashA = CashA.getInstance();
            // Reloads the shared CashA instance with at most one row for this cashid, replacing
            // whatever it held. One row is enough to tell whether any transaction exists.
            cashA.setLimit(1);
            cashA.Load(String.format("cashid=%s", BHelp.QuoteSingle(dataSet.getString("cashid"))));
            // While validate runs, the dataset still holds the old currency; the proposed one
            // arrives in variant.
            String oldCrc = dataSet.getString("crcid");
            String newCrc = variant.getString();
            // The currency may not change once cash transactions exist for this account
            if (cashA.getDataSet().getRowCount() != 0 && !oldCrc.equals(newCrc)) {
                // With a handler set, the error is also passed to the static handleException
                // before throwing. Either way the exception rejects the new crcid: an account with
                // one transaction cannot move from currency A to B, while re-entering the same
                // code passes.
                if (handler != null) {
                    BDBExceptionHandler.handleException(new DataSetException(getResourcesBL("ex.crcidchange")));
                    throw new DataSetException(getResourcesBL("ex.crcidchange"));
                } else {
                    throw new DataSetException(getResourcesBL("ex.crcidchange"));
                }
            }

        }
    }

    @Override
    public void dataChanged(com.borland.dx.dataset.DataChangeEvent event) {

    }

    @Override
    public void postRow(com.borland.dx.dataset.DataChangeEvent event) throws Exception {
        // Posting a row with a cashid fills an empty accno with the ACCCASH default account.
        // Posting a row without a cashid empties the row instead.
        if (!getDataSet().isNull("cashid") && getDataSet().getString("cashid").length() > 0) {
            if (dataset.getString("accno").equalsIgnoreCase("") && dataset.getString("accno").length() == 0) {
                dataset.setString("accno", Acc.getInstance().getCode(Defa.getInstance().getValue("ACCCASH")));
            }
        } else {
            getDataSet().emptyRow();
        }
    }

    public void setBDBExceptionHandler(BDBExceptionHandler handler) {
        this.handler = handler;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(Cash.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Cash.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Cash.class, key);
    }

    public String getCashId(Long id) {
        // id must not be null, because it is unboxed into a LONG Variant to match the type of the
        // id column.
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        return find("id", longVar, "cashid");
    }

    public String getCashId(Long id, DataSetFinder finder) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        String retval = find("id", longVar, "cashid");
        // The finder is consulted only when a finder was given and this table has no row with that
        // id.
        if (retval == null && finder != null) {
            retval = finder.find("id", longVar, "cashid");
        }
        return retval;
    }

}
