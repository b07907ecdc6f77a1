/*
 * Shared lookup of term type codes and their descriptions, created and fully loaded once by
 * getInstance and dropped by doUpdate so the next call rebuilds it.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

public class TermType extends BTable implements InstanceObserver, ResourceGetter, Locatable {
	private static final Logger LOGGER = LoggerFactory.getLogger(TermType.class);
	private final LocaleInstance l = LocaleInstance.getInstance();
	private static TermType termtype = null;

	/**
	 *
	 * @see #getInstance()
	 */
	public TermType() {
		// termtypedesc is given to BTable as the key column.
		super(BDM.getDefault(), "termtype", "termtypedesc", "");
		initBTable();
	}

	private void initBTable() {
		Column[] cols = new Column[]{
				new Column("termtype", getResourcesBL("col.termtype"), Variant.STRING),
				new Column("termtypedesc", getResourcesBL("col.termtypedesc"), Variant.STRING)
		};
        cols=addAdditionalColumn(cols);
		// createDataSet runs with the "termtype" order; the order is then switched to
		// "termtypedesc", which Load passes on, so loaded rows are sorted by description.
		setOrderBy("termtype");
		createDataSet(cols);
		setOrderBy("termtypedesc");
        dataset.open();
	}

	/**
	 * The singleton pattern.
	 *
	 * @return TermType object instance.
	 */
	public static synchronized TermType getInstance() {
		if (termtype == null) {
			termtype = BTableProvider.createTable(TermType.class);
			try {
				// A load failure is logged and the instance is still registered and returned,
				// possibly empty.
				termtype.Load();
			} catch (Exception ex) {
				LOGGER.error("", ex);
			}
			InstanceMgr.getInstance().addObserver(termtype);
		}
		return termtype;
	}

	public String getTermTypeDesc(String termtype) {
		// Returns the termtypedesc of the row whose termtype equals the argument, found through
		// BTable.find.
		return find("termtype", termtype, "termtypedesc");
	}

	public void Load() throws Exception {
		super.Load(null, orderBy);
	}

	public void doUpdate() {
		termtype = null;
	}

	@Override
	public String getResourcesUI(String key) {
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
