/*
 * Keeps stock rows keyed by item, warehouse and PID in one shared dataset, with five display
 * columns computed per row. initBTable builds the columns, marks the computed ones and registers
 * calcFields, which fills them from the item service and WhList. The lookup getters reload the
 * dataset through LoadID with a new filter and then read its current row, so each lookup replaces
 * what the shared instance holds. getInstance creates and registers the shared instance once;
 * doUpdate clears the reference so the next getInstance builds a new one.
 */
package com.galdenix.bee.bl;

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

public class Stock extends BTable implements	CalcFieldsListener,
		InstanceObserver,ResourceGetter {
	private static Logger logger = LoggerFactory.getLogger(Stock.class);
	private LocaleInstance l = LocaleInstance.getInstance();
	private static Stock stock = null;
	/**
	 * Item service used by calcFields for quantity descriptions; it is set from Item.getInstance()
	 * when the object is built and can be replaced through setItem.
	 */
	private ItemServices item = Item.getInstance();

	/**
	 *
	 * @see #getInstance()
	 */
	public Stock() {
		// Passes "itemid, whid, pid" to BTable as the key columns of the stock table.
		super(BDM.getDefault(), "stock", "itemid, whid, pid", "");
		initBTable();
	}

	private void initBTable() {
		Column[] cols = new Column[]{
				new Column("itemid", getResourcesBL("col.itemid"), Variant.STRING),
				new Column("whid", getResourcesBL("col.whid"), Variant.STRING),
				new Column("whname", getResourcesBL("col.whname"), Variant.STRING),
				new Column("location", getResourcesBL("col.location"), Variant.STRING),
				new Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL),
				new Column("pid", getResourcesBL("col.pid"), Variant.STRING),
				new Column("avgcost", getResourcesBL("col.avgcost"), Variant.BIGDECIMAL),
				new Column("qtymin", getResourcesBL("col.qtymin"), Variant.BIGDECIMAL),
				new Column("qtymax", getResourcesBL("col.qtymax"), Variant.BIGDECIMAL),
				new Column("qtyreorder", getResourcesBL("col.qtyreorder"), Variant.BIGDECIMAL),
				new Column("qtyx", getResourcesBL("col.qtyx"), Variant.BIGDECIMAL),
				new Column("qtypo", getResourcesBL("col.qtypo"), Variant.BIGDECIMAL),
				new Column("qtyxpo", getResourcesBL("col.qtyxpo"), Variant.BIGDECIMAL),
				new Column("qtyso", getResourcesBL("col.qtyso"), Variant.BIGDECIMAL),
				new Column("qtyxso", getResourcesBL("col.qtyxso"), Variant.BIGDECIMAL),
				new Column("qtydefect", getResourcesBL("col.qtydefect"), Variant.BIGDECIMAL),
				new Column("qtyxdefect", getResourcesBL("col.qtyxdefect"), Variant.BIGDECIMAL),
				new Column("expdate", getResourcesBL("col.expdate"), Variant.DATE),
				new Column("totcost", getResourcesBL("col.totcost"), Variant.BIGDECIMAL),
				new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
				new Column("lopdate", getResourcesBL("col.lopdate"), Variant.TIMESTAMP),
				new Column("lopusrid", getResourcesBL("col.lopusrid"), Variant.STRING),
				new Column("lopempid", getResourcesBL("col.lopempid"), Variant.STRING),
				new Column("qtydesc", getResourcesBL("col.qtydesc"), Variant.STRING),
				new Column("qtymindesc", getResourcesBL("col.qtymindesc"), Variant.STRING),
				new Column("qtymaxdesc", getResourcesBL("col.qtymaxdesc"), Variant.STRING),
				new Column("qtyreorderdesc", getResourcesBL("col.qtyreorderdesc"), Variant.STRING),
				new Column("subtotal", getResourcesBL("col.subtotal"), Variant.BIGDECIMAL),
				new Column("item_id", "item_id", Variant.LONG),
				new Column("wh_id", "wh_id", Variant.LONG),
				new Column("opname_emp_id","opname_emp_id",Variant.LONG),
				new Column("lastupdate","lastupdate",Variant.TIMESTAMP)
		};
		// The returned array replaces cols, so the ordinal setup and createDataSet also see the
		// columns it appends.
		cols = addAdditionalColumn(cols);
		BLUtil.setDataPreferredOrdinal(cols);
		setOrderBy("itemid,whid");
		createDataSet(cols);
		HashMap hm = JBSQL.ColumnsToHashMap(cols);
		// These five columns are the ones calcFields writes on each row, so they are marked
		// calculated here rather than read from the table.
		JBSQL.setCalc((Column) hm.get("qtydesc"));
		JBSQL.setCalc((Column) hm.get("qtymindesc"));
		JBSQL.setCalc((Column) hm.get("qtymaxdesc"));
		JBSQL.setCalc((Column) hm.get("qtyreorderdesc"));
		JBSQL.setCalc((Column) hm.get("whname"));
		// A registration failure is only logged; the dataset still opens, but the calculated
		// columns then get no values from calcFields.
		try {
			dataset.addCalcFieldsListener(this);
		} catch (DataSetException ex) {
			logger.error("DataSet Exception", ex);
		} catch (TooManyListenersException ex) {
			logger.error("TooManyListenerException", ex);
		}
		// Opened only after the listener is attached, so rows read from here on pass through
		// calcFields.
		dataset.open();
	}

	public void setItem(ItemServices it) {
		item = it;
	}

	/**
	 * The singleton pattern.
	 *
	 * @return Stock object instance.
	 */
	public static synchronized Stock getInstance() {
		// Synchronized lazy creation: concurrent first callers get the same instance, which is
		// registered with InstanceMgr only on creation.
		if (stock == null) {
			stock = BTableProvider.createTable(Stock.class);
			InstanceMgr.getInstance().addObserver(stock);
		}
		return stock;
	}

	/**
	 *
	 * This metode needs com.galdenix.bee.bl.ItemList to be initialized first !
	 * Example : Item.getInstance();
	 */
	public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
		// The four quantity columns are formatted by the item service using the same row itemid;
		// the raw BigDecimal, which may be null, is passed as read.
		dataRow.setString("qtydesc", item.getQtyDesc(readRow.getString("itemid"), readRow.getBigDecimal("qty")));
		dataRow.setString("qtymindesc", item.getQtyDesc(readRow.getString("itemid"), readRow.getBigDecimal("qtymin")));
		dataRow.setString("qtymaxdesc", item.getQtyDesc(readRow.getString("itemid"), readRow.getBigDecimal("qtymax")));
		dataRow.setString("qtyreorderdesc", item.getQtyDesc(readRow.getString("itemid"), readRow.getBigDecimal("qtyreorder")));
		// The warehouse name is looked up by whid in the WhList instance on every row calculation.
		dataRow.setString("whname", WhList.getInstance().getWhName(readRow.getString("whid")));
	}

	/**
	 * Method for searching stock by ID and or PID and or WH <p> If
	 * <code>whid==null</code> search on all warehouse, otherwise search on warehouse with
	 * <code>whid</code> value.
	 * @param itemid Item ID to find.
	 * @param pid PID to find
	 * @param whid WhID to find
	 */
	public void LoadID(String itemid, String pid, String whid) throws Exception {
		// Builds an AND-ed filter from the non-null arguments. Example: itemid "A", pid null, whid
		// "" adds only the ItemID filter, because an empty whid is skipped like null, while an
		// empty pid would still add its own filter.
		StringBuffer localSQL = new StringBuffer();
		if (itemid != null) {
			JBSQL.ANDFilter(localSQL, JBSQL.FilterID("ItemID", itemid));
		}
		if (pid != null) {
			// PID is matched case-insensitively, with the value passed through BHelp.QuoteSingle
			// before it enters the SQL text.
			JBSQL.ANDFilter(localSQL, "UPPER(PID) = UPPER("
					+ BHelp.QuoteSingle(pid, false) + ")");
		}
		if (whid != null && whid.length() > 0) {
			JBSQL.ANDFilter(localSQL, JBSQL.FilterID("WhID", whid));
		}
		Load(localSQL.toString());
	}

	/**
	 * Delete all PID in <code>itemid</code>.
	 * @param itemid ItemID for deletion.
	 */
	public void deleteStock(String itemid) {
		// Only rows already loaded in the dataset are searched; the loop keeps locating the first
		// remaining match and deleting it until no row with this itemid is left.
		DataRow lookupRow = new DataRow(dataset, "itemid");
		lookupRow.setString("itemid", itemid);
		while (dataset.locate(lookupRow, Locate.FIRST)) {
			dataset.deleteRow();
		}
	}

	/**
	 * Get Item ID from ProdCode
	 * @param pid
	 * @param whid
	 * @return Item ID
	 */
	public String getItemIDbyPID(String pid, String whid) {
		try {
			LoadID(null, pid, whid);
		} catch (Exception ex) {
			logger.error("", ex);
			return null;
		}
		// The two bounds together mean exactly one row; zero rows, or several rows such as one PID
		// in two warehouses when whid is null, give null.
		if (dataset.getRowCount() >= 1 && dataset.getRowCount() <= 1) {
			return dataset.getString("itemid");
		} else {
			return null;
		}
	}

	/**
	 * Get ProdCode from ItemID
	 * @param id
	 * @param whid Warehouse ID, if null search on all warehouse
	 * @return ProdCode
	 */
	public String getPID(String id, String whid) {
		try {
			LoadID(id, null, whid);
		} catch (Exception ex) {
			// Unlike getItemIDbyPID, a load failure is only logged, and the row check below still
			// runs on whatever the dataset holds.
			logger.error("", ex);
		}
		if (dataset.getRowCount() < 1) {
			return null;
		} else {
			// With several matching rows this returns the pid of the current row.
			return dataset.getString("pid");
		}
	}

	public BigDecimal getQty(String itemid, String pid, String whid) {
		try {
			LoadID(itemid, pid, whid);
		} catch (Exception ex) {
			logger.error("", ex);
			return null;
		}
		// Null for no match keeps a missing row apart from a stored zero quantity; isPIDexist
		// depends on that.
		if (dataset.getRowCount() < 1) {
			return null;
		} else {
			return dataset.getBigDecimal("qty");
		}
	}

	public BigDecimal getCost(String itemid, String whid) {
		try {
			LoadID(itemid, null, whid);
		} catch (Exception ex) {
			logger.error("", ex);
		}
		// With no row, cost is reported as zero rather than null.
		if (dataset.getRowCount() < 1) {
			return BigDecimal.ZERO;
		} else {
			return dataset.getBigDecimal("avgcost");
		}
	}

	public BigDecimal getQty(String itemid, String pid) {
		// A null whid leaves out the warehouse filter, so all warehouses are searched.
		return getQty(itemid, pid, null);
	}

	/**
	 * check if pid exist on the database
	 * @param pid
	 * @return PID exist or not exist
	 */
	public boolean isPIDexist(String itemid, String pid,
			String whid) {

		/*
		 * no record found gives a null qty, otherwise that means pid is real
		 */
		return getQty(itemid, pid, whid) != null;
	}

	public boolean isPIDexist(String itemid, String pid) {
		// Searches all warehouses, as whid is passed as null.
		return isPIDexist(itemid, pid, null);
	}

	public void doUpdate() {
		// Only the static reference is cleared; callers holding this object keep using it, while
		// the next getInstance creates a fresh table.
		stock = null;
	}

	@Override
	public String getResourcesUI(String key) {
		// Message lookups are keyed by the runtime class of this object.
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

}
