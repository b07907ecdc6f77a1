/*
 * Keeps the payment receipt lines of sales as a dataset on table salecrcv, shared through one
 * lazily created instance. The constructor builds the columns, marks three display columns as
 * calculated, registers itself as listener and opens the dataset, after which getInstance loads
 * it. On each row calc, the payment method name and index and the cash name are filled from the
 * Pmtd and Cash singletons. Editing pmtd_id posts the row, and editing rcvamt raises a property
 * change with the new amount.
 */
package com.galdenix.beepos.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Payment receipt lines of a sale in table "salecrcv", keyed by id and ordered by sale_id.
 */
public class SaleCRcv extends BTable implements CalcFieldsListener,
        ColumnChangeListener, ResourceGetter {

    private static final Logger logger = LoggerFactory.getLogger(SaleCRcv.class);
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Only the key column "id" is passed here; the columns, calc setup, listeners and open all
     * happen in initBTable.
     */
    public SaleCRcv() {
        super(BDM.getDefault(), "salecrcv", "id", "");
        initBTable();
    }

    private void initBTable() {
        // pmtd_id is the only entry whose two name arguments differ, so code reading this column
        // by name must use pmtd_id as given first.
        com.galdenix.lib.data.Column[] cols = new com.galdenix.lib.data.Column[]{
            new com.galdenix.lib.data.Column("id", "id", 5),
            new com.galdenix.lib.data.Column("sale_id", "sale_id", 5),
            new com.galdenix.lib.data.Column("pmtd_id", "edc_id", 5),
            new com.galdenix.lib.data.Column("pmtdname", "pmtdname", 16),
            new com.galdenix.lib.data.Column("rcvamt", "rcvamt", 10),
            new com.galdenix.lib.data.Column("cash_id", "cash_id", 5),
            new com.galdenix.lib.data.Column("card_no", "card_no", 16),
            new com.galdenix.lib.data.Column("track_no", "track_no", 16),
            new com.galdenix.lib.data.Column("mdrexp", "mdrexp", 10),
            new com.galdenix.lib.data.Column("mdramt", "mdramt", 10),
            new com.galdenix.lib.data.Column("surcexp", "surcexp", 10),
            new com.galdenix.lib.data.Column("surcamt", "surcamt", 10),
            new com.galdenix.lib.data.Column("note", "note", 16),
            new com.galdenix.lib.data.Column("cashname", "cashname", 16),
            new com.galdenix.lib.data.Column("pmtd_idx", "pmtd_idx", 4)
        };
        cols = addAdditionalColumn(cols);
        // The lookup map is built from the merged array, so the name lookups below also see any
        // columns that addAdditionalColumn appended.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        // pmtdname, cashname and pmtd_idx are calculated columns, filled in calcFields from
        // cash_id and pmtd_id.
        JBSQL.setCalc((com.borland.dx.dataset.Column) hm.get("pmtdname"));
        JBSQL.setCalc((com.borland.dx.dataset.Column) hm.get("cashname"));
        JBSQL.setCalc((com.borland.dx.dataset.Column) hm.get("pmtd_idx"));
        setOrderBy("sale_id");
        createDataSet(cols);
        // A failure to add either listener is only logged and the dataset is still opened, so rows
        // would then load without their calculated names.
        try {
            dataset.addCalcFieldsListener(this);
            dataset.addColumnChangeListener(this);
        } catch (DataSetException ex) {
            logger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            logger.error("TooManyListenerException", ex);
        }
        // Opening after the listeners are attached lets the first loaded rows already get
        // cashname, pmtdname and pmtd_idx.
        dataset.open();
    }

    /**
     * Read and written only inside the synchronized getInstance, so concurrent first calls create
     * a single instance.
     */
    private static SaleCRcv singleton;

    public static synchronized SaleCRcv getInstance() {
        if (singleton == null) {
            // A Load failure is only logged. This instance is never registered as an observer, so
            // it stays cached once created.
            singleton = BTableProvider.createTable(SaleCRcv.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
        }
        return singleton;
    }

    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        // The two checks are independent and match the column name case-insensitively, so a column
        // named "PMTD_ID" also posts.
        if (column.getColumnName().equalsIgnoreCase("pmtd_id")) {
            // Changing pmtd_id posts the current row at once. Other columns, rcvamt included, do
            // not post it.
            dataset.post();
        }
        if (column.getColumnName().equalsIgnoreCase("rcvamt")) {
            // Listeners receive the new rcvamt with a null old value.
            firePropertyChange("rcvamt", null, dataset.getBigDecimal("rcvamt"));
        }

    }

    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant)
            throws Exception, DataSetException {

    }

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean b) {
        // The names and index come from the Cash and Pmtd singletons on every calc, keyed by the
        // row's ids.
        dataRow.setString("cashname", Cash.getInstance().getName(readRow.getLong("cash_id")));
        dataRow.setString("pmtdname", Pmtd.getInstance().getName(readRow.getLong("pmtd_id")));
        // The same pmtd_id lookup is done twice, once for the name and once for the index.
        dataRow.setInt("pmtd_idx", Pmtd.getInstance().getIdx(readRow.getLong("pmtd_id")));
    }

    /**
     * Each resource getter passes this class to the shared locale instance, so messages are looked
     * up under SaleCRcv.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

}
