/*
 * Reads and queries the "stock" table, keyed by item, warehouse and PID, with quantities, costs,
 * limits and stock-count data per row. getInstance shares one instance, registered with
 * InstanceMgr and dropped by doUpdate, but it loads nothing. Each query method instead reloads the
 * data set through LoadID and then reads the current row, replacing whatever the shared data set
 * held. The columns whname, qtydesc, qtymindesc, qtymaxdesc and qtyreorderdesc are filled per row
 * by calcFields through ItemServices and WhList.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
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
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Stock extends BTable implements CalcFieldsListener,
        InstanceObserver, ResourceGetter {

    private static Logger logger = LoggerFactory.getLogger(Stock.class);
    private LocaleInstance l = LocaleInstance.getInstance();
    private static Stock stock = null;
    /**
     * Defaults to the ItemList singleton; setItem swaps in another ItemServices used by
     * calcFields.
     */
    private ItemServices item = ItemList.getInstance();

    public Stock() {
        super(BDM.getDefault(), "stock", "item_id, wh_id, pid", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("item_id", getResourcesBL("col.item_id"), Variant.LONG), //NOI18N
            new Column("wh_id", getResourcesBL("col.wh_id"), Variant.LONG), //NOI18N
            new Column("whname", getResourcesBL("col.whname"), Variant.STRING), //NOI18N
            new Column("location", getResourcesBL("col.location"), Variant.STRING), //NOI18N
            new Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL), //NOI18N
            new Column("pid", getResourcesBL("col.pid"), Variant.STRING), //NOI18N
            new Column("avgcost", getResourcesBL("col.avgcost"), Variant.BIGDECIMAL), //NOI18N
            new Column("qtymin", getResourcesBL("col.qtymin"), Variant.BIGDECIMAL), //NOI18N
            new Column("qtymax", getResourcesBL("col.qtymax"), Variant.BIGDECIMAL), //NOI18N
            new Column("qtyreorder", getResourcesBL("col.qtyreorder"), Variant.BIGDECIMAL), //NOI18N
            new Column("qtyx", getResourcesBL("col.qtyx"), Variant.BIGDECIMAL), //NOI18N
            new Column("qtypo", getResourcesBL("col.qtypo"), Variant.BIGDECIMAL), //NOI18N
            new Column("qtyxpo", getResourcesBL("col.qtyxpo"), Variant.BIGDECIMAL), //NOI18N
            new Column("qtyso", getResourcesBL("col.qtyso"), Variant.BIGDECIMAL), //NOI18N
            new Column("qtyxso", getResourcesBL("col.qtyxso"), Variant.BIGDECIMAL), //NOI18N
            new Column("qtydefect", getResourcesBL("col.qtydefect"), Variant.BIGDECIMAL), //NOI18N
            new Column("qtyxdefect", getResourcesBL("col.qtyxdefect"), Variant.BIGDECIMAL), //NOI18N
            new Column("expdate", getResourcesBL("col.expdate"), Variant.DATE), //NOI18N
            new Column("totcost", getResourcesBL("col.totcost"), Variant.BIGDECIMAL), //NOI18N
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN), //NOI18N
            new Column("opname_date", getResourcesBL("col.opname_date"), Variant.TIMESTAMP), //NOI18N
            new Column("opname_usr_id", getResourcesBL("col.opname_usr_id"), Variant.LONG), //NOI18N
            new Column("opname_emp_id", getResourcesBL("col.opname_emp_id"), Variant.LONG), //NOI18N
            new Column("_xt", getResourcesBL("col._xt"), Variant.BOOLEAN), //NOI18N
            new Column("subtotal", getResourcesBL("col.subtotal"), Variant.BIGDECIMAL), //NOI18N
            new Column("lastupdate", getResourcesBL("col.lastupdate"), Variant.TIMESTAMP), //NOI18N
            new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP), //NOI18N
            new Column("qtydesc", getResourcesBL("col.qtydesc"), Variant.STRING), //NOI18N
            new Column("qtymindesc", getResourcesBL("col.qtymindesc"), Variant.STRING), //NOI18N
            new Column("qtymaxdesc", getResourcesBL("col.qtymaxdesc"), Variant.STRING), //NOI18N
            new Column("qtyreorderdesc", getResourcesBL("col.qtyreorderdesc"), Variant.STRING)}; //NOI18N

        cols = addAdditionalColumn(cols);
        // Display order comes from BLUtil before the data set is created.
        BLUtil.setDataPreferredOrdinal(cols);
        setOrderBy("item_id,wh_id"); //NOI18N
        createDataSet(cols);
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        // These five columns are marked calculated, so their values come from calcFields.
        JBSQL.setCalc((Column) hm.get("qtydesc"));
        JBSQL.setCalc((Column) hm.get("qtymindesc"));
        JBSQL.setCalc((Column) hm.get("qtymaxdesc"));
        JBSQL.setCalc((Column) hm.get("qtyreorderdesc"));
        JBSQL.setCalc((Column) hm.get("whname"));
        try {
            // A registration failure is only logged; the data set still opens, and the calculated
            // columns are then not filled.
            dataset.addCalcFieldsListener(this);
        } catch (DataSetException ex) {
            logger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            logger.error("TooManyListenerException", ex);
        }
        dataset.open();
    }

    public void setItem(ItemServices itemServices) {
        this.item = itemServices;
    }

    public static synchronized Stock getInstance() {
        if (stock == null) {
            stock = BTableProvider.createTable(Stock.class);
            InstanceMgr.getInstance().addObserver(stock);
        }
        return stock;
    }

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        dataRow.setString("qtydesc", item.getQtyDesc(readRow.getLong("item_id"), readRow.getBigDecimal("qty")));
        dataRow.setString("qtymindesc", item.getQtyDesc(readRow.getLong("item_id"), readRow.getBigDecimal("qtymin")));
        dataRow.setString("qtymaxdesc", item.getQtyDesc(readRow.getLong("item_id"), readRow.getBigDecimal("qtymax")));
        dataRow.setString("qtyreorderdesc", item.getQtyDesc(readRow.getLong("item_id"), readRow.getBigDecimal("qtyreorder")));
        dataRow.setString("whname", WhList.getInstance().getWhName(readRow.getLong("wh_id")));
    }

    /**
     * Only the filters supplied are joined with AND. A null or zero item_id or wh_id, or a null
     * PID, is left out, so LoadID(5, null, 2) filters by item and warehouse. With nothing
     * supplied, an empty filter is passed to Load.
     */
    public void LoadID(Long item_id, String PID, Long wh_id) throws Exception {
        StringBuffer localSQL = new StringBuffer();
        if (!BHelp.isNullOrZero(item_id)) {
            JBSQL.ANDFilter(localSQL, JBSQL.FilterID("Item_ID", item_id)); //NOI18N
        }
        if (PID != null) {
            // PID is matched case-insensitively and quoted through BHelp.QuoteSingle.
            JBSQL.ANDFilter(localSQL, "UPPER(PID) = UPPER(" + BHelp.QuoteSingle(PID, false) + ")"); //NOI18N
        }
        if (!BHelp.isNullOrZero(wh_id)) {
            JBSQL.ANDFilter(localSQL, JBSQL.FilterID("Wh_ID", wh_id)); //NOI18N
        }
        Load(localSQL.toString());
    }

    public void deleteStock(Long item_id) {
        // The lookup row holds only item_id, so any warehouse or PID matches.
        DataRow lookupRow = new DataRow(dataset, "item_id");
        BHelp.setLong2(lookupRow, "item_id", item_id);  //NOI18N
        // Locate FIRST is repeated after each delete until no row matches. Only rows currently in
        // the data set are affected.
        while (dataset.locate(lookupRow, Locate.FIRST)) {
            dataset.deleteRow();
        }
    }

    /**
     * Returns null unless exactly one row matches. For example, a PID held by two items in the
     * same warehouse gives null. A load error is logged and gives null.
     */
    public Long getItemIDbyPID(String PID, Long wh_id) {
        try {
            LoadID(null, PID, wh_id);
        } catch (Exception ex) {
            logger.error("", ex);
            return null;
        }
        if (dataset.getRowCount() < 1 || dataset.getRowCount() > 1) {
            return null;
        } else {
            return dataset.getLong("item_id");
        }
    }

    public String getPID(Long item_id, Long wh_id) {
        try {
            // A load error is logged but not returned, so the row count below then reflects
            // whatever the data set already held.
            LoadID(item_id, null, wh_id);
        } catch (Exception ex) {
            logger.error("", ex);
        }
        if (dataset.getRowCount() < 1) {
            return null;
        } else {
            // With several matches (e.g. the same item in more warehouses when wh_id is null), the
            // pid of the current row is returned.
            return dataset.getString("pid");
        }
    }

    /**
     * Gives null on a load error or when nothing matches. A null wh_id searches every warehouse,
     * and with several rows the current row's qty is returned.
     */
    public BigDecimal getQty(Long item_id, String PID, Long wh_id) {
        try {
            LoadID(item_id, PID, wh_id);
        } catch (Exception ex) {
            logger.error("", ex);
            return null;
        }
        if (dataset.getRowCount() < 1) {
            return null;
        } else {
            return dataset.getBigDecimal("qty");
        }
    }

    /**
     * Gives zero, not null, when nothing matches. A load error is logged and then handled like
     * getPID's.
     */
    public BigDecimal getCost(Long item_id, Long wh_id) {
        try {
            LoadID(item_id, null, wh_id);
        } catch (Exception ex) {
            logger.error("", ex);
        }
        if (dataset.getRowCount() < 1) {
            return BigDecimal.ZERO;
        } else {
            return dataset.getBigDecimal("avgcost");
        }
    }

    public BigDecimal getQty(Long item_id, String PID) {
        return getQty(item_id, PID, null);
    }

    public boolean isPIDexist(Long item_id, String PID, Long wh_id) {
        // True when the load succeeds and finds at least one row, since getQty returns null only
        // otherwise.
        return getQty(item_id, PID, wh_id) != null;
    }

    public boolean isPIDexist(Long item_id, String PID) {
        return isPIDexist(item_id, PID, null);
    }

    @Override
    public void doUpdate() {
        stock = null;
    }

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
