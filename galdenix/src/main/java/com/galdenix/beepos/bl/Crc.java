/*
 * Keeps an in-memory copy of the crc currency rows (code, name, symbol, exchange and fiscal rates,
 * default flag), and exposes lookups by id, code or default flag. getInstance builds and loads a
 * shared instance on its first call, and doUpdate clears it so the next call builds a new one. The
 * id and default-flag lookups copy the first matching row into resultrow, and the rate and
 * default-id getters read from there. Before saving, every row is checked for a zero rate, and
 * validate keeps the rates of the default currency at one.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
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

/**
 * Sebagai cache lokal untuk
 * data yang ada di database untuk tabel crc.
 */

public class Crc extends BTable implements InstanceObserver,
		ResourceGetter, ColumnChangeListener, DataChangeListener,
		FindIdAble,Locatable {

	private static final Logger LOGGER = LoggerFactory.getLogger(Crc.class);

	/**
	 * Key row over the id column only; lookup writes the wanted id into it.
	 */
	private DataRow lookuprow;
	/**
	 * Key row over the isdefault column, used by lookupDefault.
	 */
	private DataRow lookuprowdefault;
	/**
	 * Receives the whole first matching row from either lookup, so it holds the row of the last
	 * successful lookup.
	 */
	private DataRow resultrow;
	private static Crc singleton = null;
	private final LocaleInstance l = LocaleInstance.getInstance();

	public Crc() {
		super(BDM.getDefault(), "crc", "id", "");
		initBTable();
	}

	/**
	 * The widths below are set by array index (1 is code, 3 symbol, 4 excrate), so inserting a
	 * column ahead of these changes which column gets which width.
	 */
	private void initBTable() {
		Column[] cols = new Column[]{
			new Column("id", getResourcesBL("col.id"), Variant.LONG),
			new Column("code", getResourcesBL("col.code"), Variant.STRING),
			new Column("name", getResourcesBL("col.name"), Variant.STRING),
			new Column("symbol", getResourcesBL("col.symbol"), Variant.STRING),
			new Column("excrate", getResourcesBL("col.excrate"), Variant.BIGDECIMAL),
			new Column("fisrate", getResourcesBL("col.fisrate"), Variant.BIGDECIMAL),
			new Column("isdefault", getResourcesBL("col.isdefault"), Variant.BOOLEAN),
			new Column("ratetype", getResourcesBL("col.ratetype"), Variant.STRING),
			new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
			new Column("created_at", getResourcesBL("col.created_at"), Variant.TIMESTAMP),
			new Column("created_by", getResourcesBL("col.created_by"), Variant.LONG),
			new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP),
			new Column("updated_by", getResourcesBL("col.updated_by"), Variant.LONG)};

		cols = addAdditionalColumn(cols);

		setOrderBy("code");
		createDataSet(cols);

		HashMap<String, com.borland.dx.dataset.Column> hm = JBSQL.ColumnsToHashMap(cols);

		// isdefault is reached through the name-keyed map, so its width does not depend on its
		// position in the array.
		hm.get("isdefault").setWidth(8);

		cols[1].setWidth(12);
		cols[3].setWidth(7);
		cols[4].setWidth(7);

		// Registering this object makes validate run on column edits and postRow run on posts; a
		// failure here is only logged, and the dataset still opens without those checks.
		try {
			dataset.addColumnChangeListener(this);
			dataset.addDataChangeListener(this);
		} catch (DataSetException ex) {
			LOGGER.error("Dataset Error", ex);
		} catch (TooManyListenersException ex) {
			LOGGER.error("Listener Error", ex);
		}
		dataset.open();
	}

	/**
	 * Load data tanpa filter,
	 * sebaiknya tidak sering2 dipanggil.
	 */
	@Override
	public void Load() throws Exception {
		// Loads every row with no filter, in code order, then rebuilds the lookup rows against the
		// reloaded dataset.
		super.Load(null, orderBy);
		initLookup();
	}

	/**
	 * The DataRows take the dataset's current columns, which is why Load and setSingleton rebuild
	 * them.
	 */
	private void initLookup() {
		lookuprow = new DataRow(dataset, "id");
		lookuprowdefault = new DataRow(dataset, "isdefault");
		resultrow = new DataRow(dataset);
	}

	/**
	 * Installs the given table only while no shared instance exists, and ignores it otherwise; it
	 * builds the lookup rows because Load may never have run on that table.
	 */
	public static void setSingleton(Crc crc) {
		if (singleton == null) {
			singleton = crc;
			singleton.initLookup();
		}
	}

	/**
	 * Synchronized so that concurrent first calls create one table. If Load fails, the error is
	 * logged and the instance is still kept and registered, so callers get a table that may be
	 * empty until doUpdate clears it.
	 */
	public static synchronized Crc getInstance() {
		if (singleton == null) {
			singleton = BTableProvider.createTable(Crc.class);
			try {
				singleton.Load();
			} catch (Exception ex) {
				LOGGER.error("", ex);
			}
			InstanceMgr.getInstance().addObserver(singleton);
		}
		return singleton;
	}

	/**
	 * Builds the lookup rows on demand. Returns true and fills resultrow when a row has this id;
	 * on false, resultrow keeps whatever it held before.
	 */
	public boolean lookup(Long id) {
		if (null == lookuprow) {
			initLookup();
		}
		BHelp.setLong2(lookuprow, "id", id);
		return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
	}

	/**
	 * Unlike lookup, it expects lookuprowdefault to exist already, from Load, setSingleton or an
	 * earlier lookup.
	 */
	public boolean lookupDefault(Boolean isdefault) {
		lookuprowdefault.setBoolean("isdefault", isdefault);
		return dataset.lookup(lookuprowdefault, resultrow, Locate.FIRST);
	}

	public String getName(Long id) {
		return find("id", id, "name");
	}

	public String getSymbol(Long id) {
		return find("id", id, "symbol");
	}

	/** The symbol of the currency with this code, e.g. "IDR". */
	public String getCrcSymbol(String code) {
		return find("code", code, "symbol");
	}

	/**
	 * Returns null, not zero, when no row has this id.
	 */
	public BigDecimal getExcRate(Long id) {
		if (this.lookup(id)) {
			return resultrow.getBigDecimal("excrate");
		}
		return null;
	}

	public BigDecimal getFisRate(Long id) {
		if (this.lookup(id)) {
			return resultrow.getBigDecimal("fisrate");
		}
		return null;
	}

	/**
	 * Takes the first row whose isdefault is true and returns null when no row has the flag.
	 */
	public Long getCrcID_Default() {
		if (lookupDefault(true)) {
			return resultrow.getLong("id");
		}
		return null;
	}

	@Override
	public void saveChanges() throws Exception {
		try {
			if (checkExcrateFisrate()) {
				super.saveChanges();
			}
		} catch (Exception ex) {
			throw (PKExceptionFactory.INSTANCE.createException(BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk")));
		}
	}

	@Override
	public void doUpdate() {
		singleton = null;
	}

	/**
	 * Moves the cursor over every row and throws on the first zero excrate or fisrate; compareTo
	 * treats 0.00 the same as 0. It never returns false.
	 */
	private boolean checkExcrateFisrate() throws Exception {
		for (int i = 0; i < dataset.getRowCount(); i++) {
			dataset.goToRow(i);
			if (dataset.getBigDecimal("excrate").compareTo(BigDecimal.ZERO) == 0) {
				throw new Exception(getResourcesBL("col.excrateiszero"));
			}
			if (dataset.getBigDecimal("fisrate").compareTo(BigDecimal.ZERO) == 0) {
				throw new Exception(getResourcesBL("col.fisrateiszero"));
			}
		}
		return true;
	}

	@Override
	public String getResourcesUI(String key) {
		return l.getMessageUI(Crc.class, key);
	}

	@Override
	public String getResourcesBL(String key) {
		return l.getMessageBL(Crc.class, key);
	}

	@Override
	public String getResourcesLib(String key) {
		return l.getMessageLib(Crc.class, key);
	}

	@Override
	public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant value) {
	}

	@Override
	public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant value) throws Exception, DataSetException {
		// The check is skipped while bypass is set.
		if (bypass) {
			return;
		}
		// For a row flagged as default, a new excrate or fisrate must compare equal to one: 1.0000
		// passes, 1.05 throws ex.crcdefault. Other columns and non-default rows are not checked.
		String columnName = column.getColumnName();
		//jika isdefault true dan kolom excrate/fisrate diubah ke nilai selain 1 (satu)
		if (dataSet.getBoolean("isdefault") && ("excrate".equalsIgnoreCase(columnName) || "fisrate".equalsIgnoreCase(columnName)) && value.getBigDecimal().compareTo(BigDecimal.ONE) != 0) {
			throw new DataSetException(getResourcesBL("ex.crcdefault"));
		}
	}

	@Override
	public void postRow(DataChangeEvent dce) throws Exception {
		// A row posted with a null or empty code is emptied.
		if (getDataSet().isNull("code") || getDataSet().getString("code").length() == 0) {
			getDataSet().emptyRow();
		}
	}

	@Override
	public void dataChanged(DataChangeEvent dce) {

	}

	public String getCode(Long id) {
		return find("id", id, "code");
	}

	/**
	 * Asks the given finder only when this table has no code for the id, passing the id wrapped in
	 * a LONG Variant; with a null finder this behaves like getCode(Long).
	 */
	public String getCode(Long id, DataSetFinder finder) {
		String retval = find("id", id, "code");
		if (retval == null && finder != null) {
			Variant longVar = new Variant(Variant.LONG);
			BHelp.setLong2(longVar, id);
			retval = finder.find("id", longVar, "code");
		}
		return retval;
	}

}
