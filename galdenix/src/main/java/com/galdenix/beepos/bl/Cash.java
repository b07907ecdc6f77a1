/*
 * Manages the cash table, whose rows carry a code, name, type, currency, balances and ledger
 * account, as one shared instance that also listens to its own dataset. New fills defaults,
 * postRow empties rows without a code or fills a missing account, and changed turns on auto
 * reconciliation for types other than BANK. saveChanges enforces a two-row limit on UKM products
 * and maps pk_ failures to a localized message. The lookup helpers read single fields by id or
 * code from the loaded rows, and getCode can fall back to a DataSetFinder.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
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

public class Cash extends BTable implements ColumnChangeListener,
        InstanceObserver, DataChangeListener, ResourceGetter, FindIdAble,
        Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Cash.class);
    /**
     * Shared instance, set either by getInstance or by setSingleton and cleared by doUpdate.
     */
    private static Cash singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private BDBExceptionHandler handler;

    public Cash() {
        super(BDM.getDefault(), "cash", "id", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("id", getResourcesBL("col.id"), Variant.LONG),
            new Column("code", getResourcesBL("col.code"), Variant.STRING),
            new Column("name", getResourcesBL("col.name"), Variant.STRING),
            new Column("crc_id", getResourcesBL("col.crc_id"), Variant.LONG),
            new Column("cashtype_code", getResourcesBL("col.cashtype_code"), Variant.STRING),
            new Column("isautoreconcilein", getResourcesBL("col.isautoreconcilein"), Variant.BOOLEAN),
            new Column("isautoreconcileout", getResourcesBL("col.isautoreconcileout"), Variant.BOOLEAN),
            new Column("cashbal", getResourcesBL("col.cashbal"), Variant.BIGDECIMAL),
            new Column("basecashbal", getResourcesBL("col.basecashbal"), Variant.BIGDECIMAL),
            new Column("outbal", getResourcesBL("col.outbal"), Variant.BIGDECIMAL),
            new Column("acc_id", getResourcesBL("col.acc_id"), Variant.LONG),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
            new Column("created_at", getResourcesBL("col.created_at"), Variant.TIMESTAMP),
            new Column("created_by", getResourcesBL("col.created_by"), Variant.LONG),
            new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP),
            new Column("updated_by", getResourcesBL("col.updated_by"), Variant.LONG)
        };
        cols = addAdditionalColumn(cols);
        BLUtil.setBigDecimalScale(cols);
        // Columns are looked up by name through this map to hide the two reconcile flags; changed
        // sets those flags when the cash type changes.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column) hm.get("isautoreconcilein")).setVisible(0);
        ((Column) hm.get("isautoreconcileout")).setVisible(0);
        createDataSet(cols);
        setOrderBy("code");
        // The table listens to its own dataset, which drives changed and postRow. A registration
        // failure is only logged and the dataset still opens, leaving those hooks inactive.
        try {
            dataset.addColumnChangeListener(this);
            dataset.addDataChangeListener(this);
        } catch (DataSetException ex) {
            LOGGER.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            LOGGER.error("TooManyListenerException", ex);
        }
        dataset.open();
    }

    /**
     * Installs the given instance only when none exists; it is neither loaded nor registered with
     * InstanceMgr here.
     */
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
        // The transaction code is set after super.New, then the row gets its defaults; acc_id uses
        // the same ACCCASH default that postRow falls back to.
        super.setTransCode("CASH");
        getDataSet().setString("code", "AUTO");
        getDataSet().setLong("acc_id", Defa.getInstance().getValue("ACCCASH"));
        getDataSet().setLong("crc_id", Crc.getInstance().getCrcID_Default());
        getDataSet().setBoolean("active", true);
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            if (checkLimit()) {
                super.saveChanges();
            }
        } catch (Exception ex) {
            // A detail text with pk_ after its first character is reported with the localized
            // ex.pk message; any other failure is rethrown with its detail text.
            if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
                throw new Exception(getResourcesBL("ex.pk"));
            }
            throw new Exception(BHelp.getExceptionDetail(ex));
        }
    }

    /**
     * Either throws or returns true. Example: on a product whose name contains UKM with 2 rows
     * already in CashList, the save is refused with ex.limit formatted with 2; with 1 row it
     * proceeds.
     */
    private boolean checkLimit() throws Exception {
        if (BLConst.getPRODUK().contains("UKM")
                && CashList.getInstance().getRowCount() >= 2) {
            throw new Exception(String.format(
                    getResourcesBL("ex.limit"), 2));
        }
        return true;
    }

    /**
     * Checks run in order and the first failure throws: code, cash type, name (blank after trim
     * counts as empty), currency (null or zero), then the account only when the ACC module is
     * installed.
     */
    public void validate() throws Exception {
        if (getDataSet().isNull("code") || getDataSet().getString("code").length() == 0) {
            throw new Exception(getResourcesBL("ex.code"));
        } else if (getDataSet().isNull("cashtype_code") || getDataSet().getString("cashtype_code").length() == 0) {
            throw new Exception(getResourcesBL("ex.cashtype_code"));
        } else if (getDataSet().isNull("name") || getDataSet().getString("name").trim().length() == 0) {
            throw new Exception(getResourcesBL("ex.name"));
        } else if (getDataSet().isNull("crc_id") || getDataSet().getLong("crc_id") == 0) {
            throw new Exception(getResourcesBL("ex.crc_id"));
        } else if (Modul.getInstance().isInstalled("ACC")) {
            if ((getDataSet().isNull("acc_id") && getDataSet().getLong("acc_id") == 0)) {
                throw new Exception(getResourcesBL("ex.acc_id"));
            }
        }
    }

    public String getCashType(Long id) {
        return find("id", id, "cashtype_code");
    }

    public String getName(Long id) {
        return find("id", id, "name");
    }

    public Long getAccID(Long id) {
        return findLong("id", id, "acc_id");
    }

    public Long getCrcID(Long id) {
        return findLong("id", id, "crc_id");
    }

    /**
     * Uses a DataRow lookup on id instead of find, returning the cashbal value of the first match
     * or null when no row has that id.
     */
    public BigDecimal getCashbal(Long id) {
        DataRow LookupRow = new DataRow(dataset, "id");
        DataRow result = new DataRow(dataset);
        LookupRow.setLong("id", id);
        if (dataset.lookup(LookupRow, result, Locate.FIRST)) {
            return result.getBigDecimal("cashbal");
        } else {
            return null;
        }
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        // Column names are compared case-insensitively. Any type other than BANK, in any letter
        // case, sets both reconcile flags to true, while BANK leaves them as they are; listeners
        // then get the new type through firePropertyChange with no old value.
        if (column.getColumnName().equalsIgnoreCase("cashtype_code")) {
            if (!getDataSet().getString("cashtype_code").toUpperCase().equalsIgnoreCase("BANK")) {
                getDataSet().setBoolean("isautoreconcilein", true);
                getDataSet().setBoolean("isautoreconcileout", true);
            }
            firePropertyChange("cashtype_code", null, dataSet.getString("cashtype_code"));
        } else if (column.getColumnName().equalsIgnoreCase("crc_id")) {
        }
    }

    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
    }

    @Override
    public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        // A row posted with a null or empty code is emptied; otherwise a null or zero acc_id is
        // replaced with the ACCCASH default.
        if (getDataSet().isNull("code") || getDataSet().getString("code").length() <= 0) {
            getDataSet().emptyRow();
        } else {
            if (dataset.isNull("acc_id") || dataset.getLong("acc_id") == 0) {
                dataset.setLong("acc_id", Defa.getInstance().getValue("ACCCASH"));
            }
        }
    }

    @Override
    public void dataChanged(DataChangeEvent event) {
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

    public String getCode(Long id) {
        return find("id", id, "code");
    }

    public String getCode(Long id, DataSetFinder finder) {
        String retval = find("id", id, "code");
        // When the loaded rows have no match, the id is wrapped in a LONG Variant and the finder
        // is asked for the code; with a null finder the result stays null.
        if(retval == null && finder != null){
            Variant longVar = new Variant(Variant.LONG);
            BHelp.setLong2(longVar, id);
            retval = finder.find("id", longVar, "code");
        }
        return retval;
    }
    
    /**
     * Looks the id up by code in the loaded rows.
     */
    public Long getID(String code){
        return findLong("code", code, "id");
    }
}
