/*
 * Keeps the tax table in one shared, loaded instance, checks the current row's required fields,
 * and forwards edits of the two account columns as property change events. getInstance creates the
 * table, loads it fully ordered by taxid and registers it with InstanceMgr; saveChanges reloads
 * the shared instance after a save. doUpdate drops the shared reference so the next getInstance
 * rebuilds it.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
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

public class Tax extends BTable implements	InstanceObserver,
		ResourceGetter, ColumnChangeListener, Locatable {
	private static final Logger LOGGER = LoggerFactory.getLogger(Tax.class);
	private final LocaleInstance l = LocaleInstance.getInstance();
	private static Tax singleton = null;

	/**
	 *
	 * @see #getInstance()
	 */
	public Tax() {
		// taxid is given to BTable as the key column.
		super(BDM.getDefault(), "tax", "taxid", "");
		initBTable();
	}

	private void initBTable() {
		Column[] cols = new Column[]{
				new Column("taxid", getResourcesBL("col.taxid"), Variant.STRING),
				new Column("taxname", getResourcesBL("col.taxname"), Variant.STRING),
				new Column("accpurctax", getResourcesBL("col.accpurctax"), Variant.STRING, true),
				new Column("accsaletax", getResourcesBL("col.accsaletax"), Variant.STRING, true),
				new Column("taxexp", getResourcesBL("col.taxexp"), Variant.STRING),
				new Column("taxexpunreg", getResourcesBL("col.taxexpunreg"), Variant.STRING),
				new Column("active", "active", Variant.BOOLEAN)
		};
        cols=addAdditionalColumn(cols);
		BLUtil.setDataPreferredOrdinal(cols);
		setOrderBy("taxid");
		createDataSet(cols);
		try {
			// Lets changed() see each column edit of the tax dataset.
			dataset.addColumnChangeListener(this);
		} catch (DataSetException ex) {
			LOGGER.error("DataSet Exception", ex);
		} catch (TooManyListenersException ex) {
			LOGGER.error("TooManyListenerException", ex);
		}
        dataset.open();
	}

	public static void setSingleton(Tax tax) {
		// Takes effect only while no shared instance exists; the instance set here is neither
		// loaded nor registered with InstanceMgr, unlike one made by getInstance.
		if (singleton == null) {
			singleton = tax;
		}
	}

	/**
	 * The singleton pattern.
	 *
	 * @return Tax object instance.
	 */
	public static synchronized Tax getInstance() {
		if (singleton == null) {
			singleton = BTableProvider.createTable(Tax.class);
			// A load failure is logged and the instance is still stored, registered and returned,
			// possibly without rows.
			try {
				singleton.Load();
			} catch (Exception ex) {
				LOGGER.error("", ex);
			}
			InstanceMgr.getInstance().addObserver(singleton);
		}
		return singleton;
	}

	public void saveChanges() throws Exception {
		super.saveChanges();
		// Reloads the shared instance, which need not be this object; if the reference was
		// cleared, getInstance first creates and loads a new one, so it is loaded twice.
		getInstance().Load();
	}

	public String getTaxName(String taxid) {
		return find("taxid", taxid, "taxname");
	}

	public String getTaxExp(String taxid) {
		return find("taxid", taxid, "taxexp");
	}

	public void Load() throws Exception {
		// A null filter with orderBy ("taxid") loads every tax row.
		super.Load(null, orderBy);
	}

	public void validate() throws Exception {
		// Checks taxid, taxname, accpurctax, accsaletax and taxexp in that order and throws the
		// localized message for the first that fails. taxname and taxexp are trimmed, so "  " is
		// rejected there, while taxid and the account columns only need a non-empty value.
		if (!getDataSet().isNull("taxid") && !getDataSet().getString("taxid").isEmpty()) {
			if (!getDataSet().isNull("taxname") && !getDataSet().getString("taxname").trim().isEmpty()) {
				if (!getDataSet().isNull("accpurctax") && !getDataSet().getString("accpurctax").isEmpty()) {
					if (!getDataSet().isNull("accsaletax") && !getDataSet().getString("accsaletax").isEmpty()) {
						if (!getDataSet().isNull("taxexp") && !getDataSet().getString("taxexp").trim().isEmpty()) {
						} else {
							throw new Exception(getResourcesBL("ex.taxexp"));
						}
					} else {
						throw new Exception(getResourcesBL("ex.accsaletax"));
					}
				} else {
					throw new Exception(getResourcesBL("ex.accpurctax"));
				}
			} else {
				throw new Exception(getResourcesBL("ex.taxname"));
			}
		} else {
			throw new Exception(getResourcesBL("ex.taxid"));
		}
	}

	public void doUpdate() {
		singleton = null;
	}

	@Override
	public String getResourcesUI(String key) {
		return l.getMessageUI(Tax.class, key);
	}

	@Override
	public String getResourcesBL(String key) {
		return l.getMessageBL(Tax.class, key);
	}

	@Override
	public String getResourcesLib(String key) {
		return l.getMessageLib(Tax.class, key);
	}

	public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
		// Column names are compared case-insensitively; the event carries null as the old value
		// and the new account value from the dataset.
		if(column.getColumnName().equalsIgnoreCase("accpurctax")){
			firePropertyChange("accpurctax", null, dataSet.getString("accpurctax"));
		}else if(column.getColumnName().equalsIgnoreCase("accsaletax")){
			firePropertyChange("accsaletax", null, dataSet.getString("accsaletax"));
		}
	}

    /**
     * Accepts every value; the row-level checks are in validate().
     */
    public void validate(DataSet ds, com.borland.dx.dataset.Column col, Variant value) throws Exception, DataSetException {
        
    }
}
