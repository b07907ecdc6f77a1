/*
 * Holds the price table as one shared BTable: one row per item, price level and currency, each
 * with three prices and three discount expressions. getInstance builds it through BTableProvider,
 * loads every row sorted by pricelvl_id and registers it with InstanceMgr; doUpdate drops the
 * cached reference. After a load, lookup searches by item and currency, and lookupPriceLevel by
 * level. Both leave the match in resultRow, which LevelHarga also fills, so each search overwrites
 * the last result. FilterCrc stores a currency that filterRow applies when the dataset is
 * refiltered. LevelHarga adds missing level rows for an item, taking the levels from PrcLvl's
 * dataset.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.RowFilterResponse;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Prc extends BTable implements CalcFieldsListener,
        RowFilterListener, InstanceObserver, ResourceGetter, ColumnChangeListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(Prc.class);
    /**
     * Search columns for lookup; lookupRowItemCrc is rebuilt from them on each Load.
     */
    private final String[] lookcol = {"item_id", "crc_id"};
    private static Prc prc = null;
    /**
     * Currency applied by filterRow; null or zero shows every currency.
     */
    private Long crc_id = null;
    private DataRow lookupRowItemCrc;
    private DataRow lookupRowPrclvl;
    private DataRow resultRow;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private final String[] findExistLvlCols = new String[]{"item_id",
        "pricelvl_id", "crc_id"};
    private DataRow findExistLvlRow;

    /**
     * Creates a new instance of prc
     */
    public Prc() {
        // The composite key is item, level and currency, so one item holds one row per level for
        // each currency.
        super(BDM.getDefault(), "price", "item_id, pricelvl_id, crc_id", "");

        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("item_id", getResourcesBL("col.item_id"),
            Variant.LONG),
            new Column("pricelvl_id", getResourcesBL("col.pricelvl_id"),
            Variant.LONG),
            new Column("crc_id", getResourcesBL("col.crc_id"),
            Variant.LONG),
            new Column("price1", getResourcesBL("col.price1"),
            Variant.BIGDECIMAL),
            new Column("discexp1", getResourcesBL("col.disc1exp"),
            Variant.STRING),
            new Column("price2", getResourcesBL("col.price2"),
            Variant.BIGDECIMAL),
            new Column("discexp2", getResourcesBL("col.disc2exp"),
            Variant.STRING),
            new Column("price3", getResourcesBL("col.price3"),
            Variant.BIGDECIMAL),
            new Column("discexp3", getResourcesBL("col.disc3exp"),
            Variant.STRING),
            new Column("pricedate", getResourcesBL("col.pricedate"),
            Variant.DATE),
            new Column("lastpurcprice", getResourcesBL("col.lastpurcprice"),
            Variant.BIGDECIMAL),
            new Column("lastavgcost", getResourcesBL("col.lastavgcost"),
            Variant.BIGDECIMAL),
            new Column("updated_at", getResourcesBL("col.updated_at"),
            Variant.TIMESTAMP),
            new Column("updated_by", getResourcesBL("col.updated_by"),
            Variant.LONG),
            new Column("pricelvlname", getResourcesBL("col.pricelvlname"),
            Variant.STRING)
        };
        cols = addAdditionalColumn(cols);
        // Preferred ordinals and BigDecimal scales are set on the columns before the dataset is
        // created from them.
        BLUtil.setDataPreferredOrdinal(cols);
        BLUtil.setBigDecimalScale(cols);

        HashMap<String, com.borland.dx.dataset.Column> hm = JBSQL.
                ColumnsToHashMap(cols);
        // pricelvlname is made a calculated column and marked not resolvable, so its value is
        // never written back to the price table on save.
        JBSQL.setCalc(hm.get("pricelvlname"));
        hm.get("pricelvlname").setResolvable(false);

        createDataSet(cols);
        setOrderBy("pricelvl_id");

        // If registering a listener fails, the error is only logged and the dataset still opens
        // without that listener.
        try {
            dataset.addCalcFieldsListener(this);
            dataset.addRowFilterListener(this);
        } catch (com.borland.dx.dataset.DataSetException ex) {
            LOGGER.error("DataSet Exception", ex);
        } catch (java.util.TooManyListenersException ex) {
            LOGGER.error("TooManyListenerException",
                    ex);
        }
        dataset.open();
        // Built here as well as in Load(filter, orderby), because the no-argument Load does not
        // rebuild it; LevelHarga can therefore run after either load.
        findExistLvlRow = new DataRow(dataset, findExistLvlCols);
    }

    public static synchronized Prc getInstance() {
        if (prc == null) {
            prc = BTableProvider.createTable(
                    Prc.class);
            try {
                prc.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }

            InstanceMgr.getInstance().addObserver(prc);
        }

        return prc;
    }

    @Override
    public void Load(String filter, String orderby) throws Exception {
        super.Load(filter, orderby);
        // The lookup rows are rebuilt after each load so they bind to the reloaded dataset. Until
        // a Load has run, they are null.
        lookupRowItemCrc = new DataRow(dataset, lookcol);
        lookupRowPrclvl = new DataRow(dataset, "pricelvl_id");
        findExistLvlRow = new DataRow(dataset, findExistLvlCols);
        resultRow = new DataRow(dataset);
    }

    public boolean lookup(Long item_id, Long crc_id) {
        BHelp.setLong2(lookupRowItemCrc, "item_id", item_id);
        BHelp.setLong2(lookupRowItemCrc, "crc_id", crc_id);
        // On true, the first row matching both values is copied into resultRow for the caller to
        // read.
        return dataset.lookup(lookupRowItemCrc, resultRow, Locate.FIRST);
    }

    public boolean lookupPriceLevel(Long pricelvl_id) {
        BHelp.setLong2(lookupRowPrclvl, "pricelvl_id", pricelvl_id);
        return dataset.lookup(lookupRowPrclvl, resultRow, Locate.FIRST);
    }

    public void LevelHarga(Long item_id, Long crc_id) {
        // Adds a price row for every price level not yet present for this item and currency
        DataSet ds = PrcLvl.getInstance().getDataSet();
        // Bypass is switched on for the additions below and switched off again after the loop.
        setBypass(true);
        int rowCount = ds.getRowCount();

        // Each level row in PrcLvl is checked against the loaded prices. For example, with levels
        // 1, 2 and 3 and rows present for levels 1 and 3, only level 2 gets a new row.
        for (int i = 0; i < rowCount; i++) {
            ds.goToRow(i);
            BHelp.setLong2(findExistLvlRow, "item_id", item_id);
            BHelp.setLong2(findExistLvlRow, "pricelvl_id",
                    ds.getLong("pricelvl_id"));
            BHelp.setLong2(findExistLvlRow, "crc_id", crc_id);

            boolean exist = dataset.lookup(findExistLvlRow, resultRow,
                    Locate.FIRST);
            if (!exist) {
                addNewRow(item_id, ds.getLong("pricelvl_id"), crc_id);
            }
        }
        setBypass(false);
    }

    private void addNewRow(Long item_id, Long pricelvl_id, Long crc_id) {
        // A fresh row gets only the three key values; every price and discount column stays unset.
        DataRow newrow = new DataRow(dataset);
        newrow.setLong("item_id", item_id);
        newrow.setLong("pricelvl_id", pricelvl_id);
        newrow.setLong("crc_id", crc_id);
        dataset.addRow(newrow);
    }

    /**
     * Filters the rows to the given currency.
     *
     * @param crc_id
     */
    public void FilterCrc(Long crc_id) {
        this.crc_id = crc_id;
        // refilter runs filterRow over the rows again, using the new currency.
        getDataSet().refilter();
    }

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            // Any save error is rethrown through PKExceptionFactory, carrying its detail and the
            // ex.pk message.
            throw PKExceptionFactory.INSTANCE.createException(BHelp.
                    getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }
    }

    @Override
    public void filterRow(ReadRow readRow,
            RowFilterResponse rowFilterResponse) {
        // A row is kept when no currency is set or when its crc_id equals crc_id. With crc_id 2,
        // rows in currency 2 stay and rows in currency 5 are hidden.
        if ((BHelp.isNullOrZero(crc_id) || BHelp.compare(readRow.getLong(
                "crc_id"), crc_id)) == false) {
            rowFilterResponse.ignore();
        } else {
            rowFilterResponse.add();
        }
    }

    public void LoadItem(Long item_id) {
        LoadItem(item_id, null);
    }

    public void LoadItem(Long item_id,
            Long crc_id) {
        try {
            // A null or zero currency loads every currency of the item; otherwise only rows for
            // that item and currency are loaded.
            if (BHelp.isNullOrZero(crc_id)) {
                Load(String.format("item_id=%s", item_id));
            } else {
                Load(String.format("item_id=%s AND crc_id=%s", item_id,
                        crc_id));
            }
        } catch (Exception ex) {
            LOGGER.error("", ex);
        }
    }

    @Override
    public void Load() throws Exception {
        // Unlike Load(filter, orderby), this does not rebuild findExistLvlRow; it keeps the one
        // made in initBTable.
        super.Load(null, orderBy);
        lookupRowItemCrc = new DataRow(dataset, lookcol);
        lookupRowPrclvl = new DataRow(dataset, "pricelvl_id");
        resultRow = new DataRow(dataset);
    }

    @Override
    public void doUpdate() {
        prc = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(Prc.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Prc.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Prc.class, key);
    }

    @Override
    public void changed(DataSet dataSet,
            com.borland.dx.dataset.Column column,
            Variant variant) {
    }

    @Override
    public void validate(DataSet dataSet,
            com.borland.dx.dataset.Column column,
            Variant variant) throws Exception, DataSetException {
    }
}
