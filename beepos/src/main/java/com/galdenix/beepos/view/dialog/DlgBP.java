/*
 * A search dialog for members: the user narrows by code, name and phone, the matches fill a table,
 * and the chosen row's id, name and currency id are handed back through OK(). refresh builds a
 * SELECT over bp with LEFT JOINs to addresses, types, accounts, currencies and a point total, adds
 * AND filters from the fields, combos and bp_id, opens qds and rebinds dataSetView, which the
 * table shows. In browse mode the query without its LIMIT also goes to a PartialLoadJTable for
 * lazy paging. In edit mode the cells can be edited, QdsListener copies each edit to every row of
 * the same member, address or account, and OK writes the rows into the BP, BPAcc and BPAddress
 * datasets. When a search finds nothing, doSync has the sync engine download matches, reloads, and
 * can offer to create the member through DlgAddBP.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.log.sql.LogQueryBackup;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.BP;
import com.galdenix.beepos.bl.BPAcc;
import com.galdenix.beepos.bl.BPAccList;
import com.galdenix.beepos.bl.BPAddress;
import com.galdenix.beepos.bl.Plugin;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.util.DatabaseUtil;
import com.galdenix.beepos.bl.util.GlobalRefresh;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.util.BPConstant;
import com.galdenix.beepos.util.TransactionValidation;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.abstraction.dlg.AbstractBPDialog;
import com.galdenix.beepos.view.component.BCrcCellPainter;
import com.galdenix.beepos.view.component.ComponentResources;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.JCboCrc;
import com.galdenix.beepos.view.component.PartialLoadJTable;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.dialog.message.PnlMessage;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.cloud.syncengine.client.util.SyncKeyConstants;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.abstraction.Paginable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dataswing.BCellEditor;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgBP extends AbstractBPDialog implements InstanceObserver, ResourceGetter, Paginable, SyncKeyConstants, LoadingView, BPConstant {

	/**
	 * Passed to DlgErrorDetail and showErrorMessage so load and save failures are also logged.
	 */
	private static Logger logger = LoggerFactory.getLogger(DlgBP.class);

	@Override
	public void doUpdate() {
		// InstanceMgr callback: dropping the cached dialog makes the next getInstance build and
		// register a fresh one; the old instance is not closed here.
		singleton = null;
	}

	/**
	 * editMode keeps its false default, so init takes the browse path with partial loading.
	 */
	public DlgBP() {
		super(ScreenManager.getParent(), "Daftar Member");
		init();
	}

	public DlgBP(boolean editMode) {
		super(ScreenManager.getParent(), "Daftar Member");

		// Must be set before init, because init reads isEditMode() to choose between initModeEdit
		// and initPartialLoad, and initTable and refresh read it on every load.
		this.editMode = editMode;

		init();
	}

	public DlgBP(Frame parent) {
		super(parent, "Daftar Member");
		init();
	}

	public DlgBP(Dialog parent) {
		super(parent, "Daftar Member");
		init();
	}

	// <editor-fold defaultstate="collapsed" desc="INIT & NEW-INSTANCE">
	private static DlgBP singleton = null;

	/**
	 * Lazily builds one browse-mode dialog and registers it with InstanceMgr, so doUpdate can
	 * later clear it; synchronized so two threads cannot both create it.
	 */
	public synchronized static DlgBP getInstance() {
		if (singleton == null) {
			singleton = new DlgBP();
			InstanceMgr.getInstance().addObserver(singleton);
		}

		return singleton;
	}

	/**
	 * Table starts read-only; edit mode relies on the per-column editable flags that initTable
	 * sets after each load.
	 */
	private void initForm() {
		TableUtilCustom.setReadOnlyTable(bPosTbl1, true);
		txtBpName.showHints(true);
	}

	private boolean resetOnClose = true;
	/**
	 * Read by txtBpIDFocusLost: when false, the next focus loss of the code field pulls focus back
	 * to it once, and the flag then goes back to true.
	 */
	private boolean allowLostFocus = true;
	/**
	 * Static, so it is shared by every instance; setVisible(true) sets it and close() clears it.
	 */
	private static boolean isvisible = false;
	/**
	 * When true, close() clears bpid_default, so the next showing runs a normal search instead of
	 * reloading the same member.
	 */
	private boolean resetBpIDDefaultOnClose = true;
	private boolean editMode = false;
	/**
	 * Both hotkey flags are turned off by initModeEdit, which stops F1 from opening DlgAddBP and
	 * Ctrl+F5 from clearing the search fields.
	 */
	private boolean enableHotKeyF1 = true;
	private boolean enableHotCtrlF5 = true;
	/**
	 * Attached to qds only in edit mode, in initModeEdit.
	 */
	private QdsListener qdsListener = new QdsListener();
	/**
	 * Re-entrancy guard: updateBp, autoSetValue and updateBpAcc set it while they write into qds,
	 * so the column-change events those writes raise are ignored by QdsListener instead of
	 * starting another round of updates.
	 */
	boolean dataChange = false;

	public static boolean isIsvisible() {
		return isvisible;
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="EVENT">
	private final StringBuffer filtNama = new StringBuffer();
	/**
	 * Matched against t.bptype_code by refresh; setBPType replaces it, and null or empty removes
	 * the type filter.
	 */
	private String bptype = "CUST";

	public static final int TYPE_VENDOR = 1;
	public static final int TYPE_CUSTOMER = 0;
	public static final int TYPE_REFERRER = 2;
	public static final int TYPE_NULL = -1;

	/**
	 * Holds the rows of the latest query; it is closed and reopened by every refresh, and in edit
	 * mode its storage is what the table edits.
	 */
	private final QueryDataSet qds = new QueryDataSet();

	private final JPopupMenu popUpMenu = new JPopupMenu();

	private final String crcid = null;

	/**
	 * Bound to focusing the code field in initKeyStroke.
	 */
	private final KeyStroke kF4 = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0,
			false);
	private final KeyStroke kF2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0,
			false);
	/**
	 * Set by setBPType and setActive when a filter changes, and cleared at the end of each
	 * refresh.
	 */
	private boolean doRefresh = false;
	private boolean doF2Event = true;

	/**
	 * True makes refresh match bp.code with JBSQL.filterUpperLike; false makes it use exact quoted
	 * equality. Edit mode sets it to false, and getSelectedObject(Long) switches it off for one
	 * load.
	 */
	private boolean loadByLIKE = true;
	private boolean refreshOnVisible = true;

	private final LocaleInstance l = LocaleInstance.getInstance();

	// <editor-fold defaultstate="collapsed" desc="initKeyStroke()">
	private void initKeyStroke() {
		// All bindings use the root pane's WHEN_IN_FOCUSED_WINDOW map, so the keys work whichever
		// child has focus: F4, F6 and F8 focus the code, name and phone fields, F12 presses OK and
		// Ctrl+F5 clears the search.
		Action actF4 = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				requestFocusTxtField(txtBpID);
			}
		};

		Action actF6 = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				requestFocusTxtField(txtBpName);
			}
		};

		Action actF8 = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				requestFocusTxtField(txtBpMobile);
			}
		};
		
		
		Action actReset = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				actReset();
			}
		};
		
		Action actOK = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Clicking the button rather than calling a method keeps F12 on the same path as
				// the OK button: select in browse mode, save in edit mode.
				btnSave.doClick();
			}
		};

		InputMap inputMap = this.getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = this.getRootPane().getActionMap();

		inputMap.put(kF4, "F4");
		actionMap.put("F4", actF4);

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
		actionMap.put("F6", actF6);

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "F8");
		actionMap.put("F8", actF8);

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
		actionMap.put("F12", actOK);

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.CTRL_MASK), "CTRL+F5");
		actionMap.put("CTRL+F5", actReset);
	}

	/**
	 * Ctrl+F5 does nothing in edit mode, where initModeEdit turned the flag off.
	 */
	private void actReset() {
		if( !enableHotCtrlF5 ) return;

		doReset();
	}

	/**
	 * Clears only the text filters and restores their hints; it does not reload the table.
	 * loadBpID and close also call it, so a stale search text cannot narrow a later load.
	 */
	private void doReset() {
		txtBpID.setText("");
		txtBpName.setText("");
		txtBpMobile.setText("");
		txtBpName.showHints(true);
		txtBpMobile.showHints(true);
	}

	private void initExpandToolbar() {
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="initTable()">
	public void initTable() {
		// Column indexes follow the SELECT order in refresh: 0 bpid, 1 bpname, 2 crcsymbol, 3
		// crcid, 4 addr, 5 mobile, 6 qty, 7 id, 8 addr_id, 9 bpacc_id. Changing that select list
		// means changing these indexes too. refresh calls this after each open because reopening
		// qds rebuilds its columns.
		boolean pluginPoin = Plugin.getInstance().isInstalled("POINT");

		BUtil.setEnabledAllColumnDataSet(qds, false);

		// INITIALIZE QDS-COLUMN
		qds.getColumn(0).setCaption(l.getMessageBL(BP.class, "col.bpid")); qds.getColumn(0).setWidth(7); //0
		qds.getColumn(1).setCaption(l.getMessageBL(BP.class, "col.bpname")); qds.getColumn(1).setWidth(11); //1

		// Both currency columns share one caption and only one is shown: the symbol in browse
		// mode, and the id with a currency combo editor in edit mode.
		qds.getColumn(2).setCaption("MU"); qds.getColumn(2).setWidth(1);
		qds.getColumn(3).setCaption("MU"); qds.getColumn(3).setWidth(1);

		qds.getColumn(4).setCaption( l.getMessageBL(BPAddress.class, "col.addr") ); qds.getColumn(4).setWidth( 14 ); //4
		qds.getColumn(5).setCaption(l.getMessageBL(BPAddress.class, "col.phone") );	qds.getColumn(5).setWidth(7);	//5

		qds.getColumn(6).setCaption("Poin"); qds.getColumn(6).setEditable( false ); qds.getColumn(6).setWidth(2);
		// The point total is shown only when the "POINT" plugin is installed.
		if( pluginPoin ) qds.getColumn(6).setVisible(1); else qds.getColumn(6).setVisible(0);

		// The three id columns stay in the dataset because selection, save and QdsListener read
		// them by name, but they are hidden.
		qds.getColumn(7).setVisible(0); //7
		qds.getColumn(8).setVisible(0); //8
		qds.getColumn(9).setVisible(0); //9

		// In edit mode code, name, address and phone can be edited, and the currency column is
		// swapped from symbol to id.
		if( isEditMode() ) {
			qds.getColumn(5).setEditable(true);
			qds.getColumn(4).setEditable(true);
			qds.getColumn(3).setEditable(false);
			qds.getColumn(2).setEditable(true);
			qds.getColumn(1).setEditable(true);
			qds.getColumn(0).setEditable(true);

			qds.getColumn(3).setVisible(1);
			qds.getColumn(2).setVisible(0);

			// JCboCrc lets the cell pick a currency and BCrcCellPainter draws the stored id.
			qds.getColumn(3).setItemEditor( new BCellEditor( new JCboCrc()) );
			qds.getColumn(3).setItemPainter( new BCrcCellPainter());
		} else {
			qds.getColumn(5).setEditable(false);
			qds.getColumn(4).setEditable(false);
			qds.getColumn(3).setEditable(false);
			qds.getColumn(2).setEditable(false);
			qds.getColumn(1).setEditable(false);
			qds.getColumn(0).setEditable(false);

			qds.getColumn(3).setVisible(0);
			qds.getColumn(2).setVisible(1);
		}
	}
	// </editor-fold>

	public void setType(String type) {
		// Clears the type combo's key value only; the bptype field that refresh filters on is left
		// as it was.
		jCboBPType1.setKeyValue(null);
	}

	/**
	 * Currency id of the chosen member. setVisible(true) clears it; OK in browse mode fills it
	 * from the row's crcid, and showDialogAddMember fills it from DlgAddBP or BPAccList.
	 */
	private Long selectedCrcID;




	@Override
	public Long getCrcID() {
		return selectedCrcID;
	}

	private void setSelectedCrcID(Long crcid) {
		this.selectedCrcID = crcid;
	}




	/**
	 * Builds the query, reopens qds and rebinds the table's view. Filters are joined with AND, so
	 * a name "ani" plus a phone "0812" keeps only rows matching both. Rows already on screen are
	 * replaced, not merged.
	 */
	public void refresh(boolean isfavorit) throws Exception {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT DISTINCT ");
		sql.append("bp.code AS bpid, bp.name AS bpname, crc.symbol AS crcsymbol, ")
				.append("crc.id AS crcid, a.address AS addr, a.phone AS mobile, CAST(p.qty AS NUMERIC(25,4)) AS qty, bp.id, a.id AS addr_id, acc.id AS bpacc_id FROM bp ");
		sql.append("LEFT JOIN bpaddr a ON bp.id=a.bp_id ");
		sql.append("LEFT JOIN bpbptype t ON bp.id=t.bp_id ");
		sql.append("LEFT JOIN bpaccount acc ON acc.bp_id=bp.id ");
		sql.append("LEFT JOIN crc ON crc.id=acc.crc_id ");
		// Per-member point total: sums qtyavail_total over stock whose expdate is null or after
		// today.
		sql.append("LEFT JOIN (")
				.append("SELECT bp_id, CAST(SUM(qtyavail_total) AS NUMERIC(19,4)) as qty FROM pointstockin ")
				.append("WHERE (CAST(expdate AS DATE) > current_date OR expdate IS NULL)")
				.append("GROUP BY bp_id) p ON bp.id=p.bp_id");

		StringBuffer filter = new StringBuffer();

		if (isfavorit) {
			JBSQL.ANDFilter(filter, "isfavorit = true");
		}

		// Key value null or "" means no active filter; "TRUE" and "FALSE" filter bp.active, and
		// any other value adds nothing.
		if (jCboAktif1.getKeyValue() == null || jCboAktif1.getKeyValue().equals("")) {
			// no filter on active state
		} else if (jCboAktif1.getKeyValue().equals("TRUE")) {
			JBSQL.ANDFilter(filter, "bp.active = true");
		} else if (jCboAktif1.getKeyValue().equals("FALSE")) {
			JBSQL.ANDFilter(filter, "bp.active = false");
		}
		if (bptype != null && bptype.length() > 0) {
			JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("t.bptype_code", bptype));
		}

		// A code typed in browse mode is a pattern match; with loadByLIKE off (edit mode, or a
		// lookup by id) it must equal bp.code exactly.
		if (!txtBpID.getText().isEmpty() || txtBpID.getText().length() > 0) {
			if( loadByLIKE )
				JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("bp.code", txtBpID.getText()));
			else
				JBSQL.ANDFilter(filter, String.format("bp.code=%s", BHelp.QuoteSingle(txtBpID.getText())));
		}

		if (!txtBpName.getText().isEmpty() || txtBpName.getText().length() > 0) {
			JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("bp.name", txtBpName.getText()));
		}

		if (!txtBpMobile.getText().isEmpty() || txtBpMobile.getText().length() > 0) {
			JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("a.phone", txtBpMobile.getText()));
		}

		// bp_id is only set during loadBpID and getSelectedObject(Long), and it narrows the query
		// to that one member id.
		if( !BHelp.isNullOrZero(bp_id) ) {
			JBSQL.ANDFilter(filter, "bp.id = " + bp_id);
		}

		// exclude deleted member from the list
		JBSQL.ANDFilter(filter, "bp.code NOT LIKE " + BHelp.QuoteSingle("%-DEL"));

		JBSQL.setWHERE(sql, filter);

		// Ordering by code, then by ids, keeps a member's account and address rows next to each
		// other, which matters when QdsListener copies edits across them.
		JBSQL.setORDERBY(sql, "bp.code, bp.name, bp.id, acc.id, a.id");

		// Taken before LIMIT is added, so the partial loader gets the unlimited query and can
		// fetch further pages itself.
		String sqlWithoutLimit = sql.toString();

		// limit starts at 50 and setLimit can change it; null loads every matching row.
		if( limit != null )
			JBSQL.setLIMIT(sql, String.valueOf(limit));

		// qds must be closed before its query can be replaced and reopened.
		if( qds.isOpen() ) qds.close();
        
		if( isEditMode() ) {
			qds.setMetaDataUpdate(MetaDataUpdate.NONE);
			qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
			qds.open();

			// Only the five editable columns are marked as row ids in edit mode; browse mode marks
			// every column.
			qds.setRowId("bpid", true);
			qds.setRowId("bpname", true);
			qds.setRowId("crcid", true);
			qds.setRowId("addr", true);
			qds.setRowId("mobile", true);
		}
		else {
			qds.setMetaDataUpdate(MetaDataUpdate.NONE);
			qds.setQuery(new QueryDescriptor(BDM.getDefault()
					.getDatabase(), sql.toString()));
			qds.open();
			// The partial loader is reset for each new search, then given the page size and the
			// unlimited query, so scrolling continues from this result rather than an older one.
			qds.setAllRowIds(true);
        
			partialLoadJTable.reset();
			partialLoadJTable.setmLimit(limit);
			partialLoadJTable.setQuery( new StringBuffer(sqlWithoutLimit));
		}

		// Must run after open, since captions, widths and visibility apply to the columns the
		// query just produced.
		initTable();

		// The table is bound to dataSetView, so rebinding it to the new storage is what makes the
		// new rows appear.
		dataSetView.close();
		dataSetView.setStorageDataSet(qds.getStorageDataSet());
		dataSetView.open();

		doRefresh = false;
		
		// With the "CACHEDLIST" registry flag on, a single match is not preselected.
		if (Reg.getInstance().getValueBoolean("CACHEDLIST")) {
			return;		
		}
		
		// A lone match presets only the selected name (column 1); the id and currency are set
		// later by OK.
		if (dataSetView.getRowCount() == 1) {
			setSelectedObject(dataSetView.getString(1));
		}
	}

	/**
	 * Shows a two-button question: returns true only when showOptionMessage answers 2; answers 0
	 * and 1, and any other value, give false.
	 */
	private boolean OfferNewBPFromSearch() {
		Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<Integer, Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put(PnlMessage.TEXT, "TIDAK");
		map.put(PnlMessage.STYLE, 2);
		map.put(PnlMessage.HOTKEY, "ESC");
		map.put(PnlMessage.KEY_EVENT, KeyEvent.VK_ESCAPE);
		map.put(PnlMessage.MAIN, false);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put(PnlMessage.TEXT, "YA, BUAT MEMBER");
		map2.put(PnlMessage.STYLE, 1);
		map2.put(PnlMessage.HOTKEY, "F12");
		map2.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F12);
		map2.put(PnlMessage.MAIN, true);

		mapBtnProperties.put(1, map);
		mapBtnProperties.put(2, map2);

		String message = "Data member "
				+ "tidak ditemukan! Buat member sekarang?";

		int option = MessageUtil.showOptionMessage(message, mapBtnProperties);
		if (option == 0) {
			return false;
		} else if (option == 1) {
			return false;
		} else if (option == 2) {
			return true;
		}

		return false;
	}
	// </editor-fold>

	private PnlPOSStandard pnlPos;

	/**
	 * @param pnlPos
	 *            the pnlPos to set
	 */
	@Override
	public void setPnlPos(PnlPOSStandard pnlPos) {
		this.pnlPos = pnlPos;
	}

	/**
	 * Besides storing the type, the combo is set to match and doRefresh is raised; nothing reloads
	 * until the next Load.
	 */
	@Override
	public void setBPType(String bptype) {
		this.bptype = bptype;
		jCboBPType1.setKeyValue(bptype);
		doRefresh = true;
	}

	@Override
	public void setActive(String active) {
        jCboAktif1.setKeyValue(active);
		doRefresh = true;
	}

	/**
	 * Page size for refresh and the partial loader; 50 until setLimit changes it.
	 */
	private Integer limit = 50;

	@Override
	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	@Override
	public String getBPType() {
		return bptype;
	}

	@Override
	public String getBPName() {
		return getSelectedObject().toString();
	}

	/**
	 * F1 opens the add-member dialog, except in edit mode where initModeEdit cleared the flag.
	 */
	protected void f1Action() {
		if( !enableHotKeyF1 ) return;

		showDialogAddMember();
	}

	private void showDialogAddMember() {
		showDialogAddMember(false);
	}
	
	/**
	 * With getDataFromSearch true, the add dialog is prefilled from the current search text. After
	 * the add dialog is shown, a new member id is copied here together with its name and currency
	 * (from the add dialog, or from BPAccList when it has none) and this dialog is confirmed;
	 * otherwise a code searched for in the add dialog is loaded here.
	 */
	private void showDialogAddMember(boolean getDataFromSearch) {
		DlgAddBP dlg = DlgAddBP.getInstance();
		
		if (getDataFromSearch) {
			dlg.setMapDataAwal(getDataFromSearch());
		}

		// If the shared add dialog is already open it is not opened again; this dialog is
		// cancelled instead.
		if (!dlg.isVisible()) {
			dlg.setPnlPos(pnlPos);
			dlg.setVisible(true);
			if (!BHelp.isNullOrZero(dlg.getSelectedID())) {
				setSelectedID(dlg.getSelectedID());
				setSelectedObject(dlg.getSelectedObject());

				if (!BHelp.isNullOrZero(dlg.getCrcID())) {
					setSelectedCrcID(dlg.getCrcID());
				} else {
					setSelectedCrcID(BPAccList.getInstance().getCrcID(
							dlg.getSelectedID()));
				}
				this.OK();
			} else if( !BHelp.isNullOrZero(dlg.getBpidSearch()) ) {
				loadBpID(dlg.getBpidSearch());
			}
		} else {
			this.Cancel();
		}
	}

	/**
	 * Keys are label strings, so they must match whatever DlgAddBP.setMapDataAwal looks up.
	 */
	private Map getDataFromSearch() {
		Map<String,String> mapBP = new HashMap<String, String>();

		mapBP.put("Kode Member", txtBpID.getText());
		mapBP.put("Nama Member", txtBpName.getText());
		mapBP.put("No. Telephone", txtBpMobile.getText());

		return mapBP;
	}
	
	
	public void setResetBpIDDefaultOnClose(boolean resetBpIDDefaultOnClose) {
		this.resetBpIDDefaultOnClose = resetBpIDDefaultOnClose;
	}

	/**
	 * When set, setVisible loads only this member instead of running the normal search.
	 */
	private Long bpid_default = null;

	/**
	 * @param bpid
	 *            the bpid_default to set
	 */
	@Override
	public void setBpIDDefault(Long bpid) {
		this.bpid_default = bpid;
	}

	/**
	 * Fields are cleared first so their text cannot narrow the id lookup. Load catches its own
	 * exceptions, so bp_id is cleared after a failed load as well.
	 */
	public void loadBpID(Long bpid) {
		doReset();
		this.bp_id = bpid;
		
		Load();
		
		this.bp_id = null;
	}

	/**
	 * Each non-empty field must have at least 3 characters; empty fields pass. The fields are
	 * checked as code, name, then phone, and the first short one takes focus: code "" and name
	 * "an" gives false with focus on the name field.
	 */
	private boolean is3digit(){
		if (!txtBpID.getText().isEmpty() && txtBpID.getText().length() < 3) {
			txtBpID.requestFocus();
			return false;
		}

		if (!txtBpName.getText().isEmpty() && txtBpName.getText().length() < 3) {
			txtBpName.requestFocus();
			return false;
		}

		if (!txtBpMobile.getText().isEmpty() && txtBpMobile.getText().length() < 3) {
			txtBpMobile.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * Search criteria passed to the sync engine by doSync; only non-empty fields get a key.
	 */
	private Map<String,Object> map;

	/**
	 * Runs after a local search finds nothing. With any criteria, it asks the sync engine to
	 * download matching members and reloads when the download ends; with all fields empty it just
	 * reloads. After the reload, a single match named in the name field is confirmed, and an empty
	 * result offers to create a member prefilled from the search.
	 */
	private void doSync(){
		if (is3digit()) {
			// setting map
			map = new HashMap<String, Object>();
			if (!txtBpID.getText().isEmpty()) {
				map.put("bpcode", txtBpID.getText());
			}

			if (!txtBpName.getText().isEmpty()) {
				map.put("name", txtBpName.getText());
			}

			if (!txtBpMobile.getText().isEmpty()) {
				map.put("phone", txtBpMobile.getText());
			}

			if (!map.isEmpty()) {
				// The callback is registered before the download starts so it is in place when the
				// download finishes; it re-enables the fields before reloading the now-synced
				// data.
				DataUtil.setAction(() -> {
					hideLoading();

					Load();

					if (checkBPisOne()) {
						btnSave.doClick();
					} else if (checkBPisEmpty()) {
						if (OfferNewBPFromSearch()) {
							showDialogAddMember(true);
						}
					}
				});
				// setMap and setSaveSyncAt are set through static calls right before dlData, so
				// they apply to this download request.
				DataUtil.setMap(map);
				DataUtil.setSaveSyncAt(false);
				// Disables the search fields and shows the wait cursor until the callback's
				// hideLoading.
				showLoading();
				DataUtil.dlData("SYNCPAKETBP");
			} else {
				Load();

				if (checkBPisOne()) {
					btnSave.doClick();
				} else if (checkBPisEmpty()) {
					if (OfferNewBPFromSearch()) {
						showDialogAddMember(true);
					}
				}
			}
		} else {
			// The error dialog is shown by its constructor; nothing is loaded.
			new DlgError("Masukkan minimal 3 digit huruf!");
		}
	}

	/**
	 * Search entry point for Enter in the code and phone fields, the name field's action, and OK
	 * when the view is closed. Browse mode confirms a lone match found with a name, and falls back
	 * to doSync when nothing matched; edit mode only reloads.
	 */
	protected void f5Action() {
		Load();

		if( !isEditMode() ) {
			if (checkBPisOne()) {
				btnSave.doClick();
			} else if (checkBPisEmpty()) {
				doSync();
			}
		}
	}

	@Override
	public void setVisible(boolean visible) {
		// Loading happens before super.setVisible, so the table is filled when the dialog appears.
		if (visible) {
			// Written through this, but the field is static and so shared by all instances.
			this.isvisible = true;
			// Clears the previous choice so a cancelled showing does not return an old currency.
			setSelectedCrcID(null);
			ScreenManager.setCenter(this);
			// With no default member, only favourites are listed when the BP dataset has any,
			// otherwise the normal search runs.
			if (BHelp.isNullOrZero(bpid_default)) {
				if (isFavorit()) {
					this.Load(true);
				} else {
					this.Load();
				}
				requestFocusTxtField(txtBpID);
			} else
				loadBpID(bpid_default);
		} else {
			// Hiding runs close(), which resets the flag, the default id and the search fields.
			this.close();
		}

		super.setVisible(visible);
	}

	/**
	 * True when any row of the BP dataset has isfavorit set; the found row is copied into
	 * resultRow and then discarded.
	 */
	private boolean isFavorit() {
		boolean result = false;
		DataSet dsBp = BP.getInstance().getDataSet();
		DataRow resultRow = new DataRow(dsBp); // lookup result as a new temporary row
		DataRow lookupRow = new DataRow(dsBp, "isfavorit");
		lookupRow.setBoolean("isfavorit", true);

		if (dsBp.lookup(lookupRow, resultRow,
				com.borland.dx.dataset.Locate.FIRST)) {
			result = true;
		}
		return result;
	}

	@Override
	public void Load() {
		Load(false);
	}

	/**
	 * Load
	 *
	 * @param isfavorit
	 *            : hanya tampilkan member favorit
	 */
	public void Load(boolean isfavorit) {
		// Wraps refresh with the wait cursor. A failure is shown in DlgErrorDetail and logged,
		// leaving the table as the failed refresh left it, and finally restores the cursor on both
		// paths.
		try {
			ScreenManager.setCursorThinking(this);
			refresh(isfavorit);
			// Focus moves to the table so arrow keys, Enter or a double click can pick a row right
			// away.
			bPosTbl1.requestFocus();

		} catch (Exception ex) {
			String message = l.getMessageUI(null, "ex.load");
			showMessage(message, ex, logger, getResourcesUI("log.ex.load"));
			return;
		} finally {
			ScreenManager.setCursorDefault(this);
		}
	}

	/**
	 * Shows the message, the exception and the log text together.
	 */
	public void showMessage(String message, Exception exception, Logger logger,
			String logMsg) {
		new DlgErrorDetail(message, exception, logger, logMsg);
	}

	/**
	 * Temporary id filter read by refresh; it is null except during loadBpID and
	 * getSelectedObject(Long).
	 */
	private Long bp_id;

	/**
	 * Returns the selected name only when the view's current row has the given id. With nothing
	 * selected, it reloads by exact id and returns whatever refresh preselected, which happens
	 * only for a single match. When a different member is selected it returns null.
	 */
	@Override
	public Object getSelectedObject(Long id) {
		Object retval = this.getSelectedObject();

		if( retval != null && BHelp.compare(id, dataSetView.getLong("id")) ) {
			return retval;
		} else if( retval == null ) {
			// The search fields are not cleared here, so their text still combines with the id
			// filter.
			bp_id = id;
			loadByLIKE = false;

			try {
				this.Load();
			} finally {
				// Always restored to true, whatever the mode.
				loadByLIKE = true;
				bp_id = null;
			}

			return getSelectedObject();
		}

		return null;
	}

	// <editor-fold defaultstate="collapsed" desc="generated code">
	private void resetFilter() {
        // Index -1 clears each combo's selection; the salesman picker's key value is set to null.
        jCboAktif1.setSelectedIndex(-1);
        jCboBPGrp1.setSelectedIndex(-1);
		jCboBPType1.setSelectedIndex(-1);
		pikSrep.setKeyValue(null);
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

        // The view is created empty and rebound to each new qds storage by refresh.
        dataSetView = new com.borland.dx.dataset.DataSetView();
        jBStatusbarDialog1 = new com.galdenix.lib.dataswing.JBStatusbarDialog();
        pikSrep1 = new com.galdenix.beepos.view.component.PikSrep();
        jCboBPType1 = new com.galdenix.beepos.view.component.JCboBPType();
        jCboBPGrp1 = new com.galdenix.beepos.view.component.JCboBPGrp();
        jPanel5 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jCboAktif1 = new com.galdenix.beepos.view.component.JCboAktif();
        pikSrep = new com.galdenix.beepos.view.component.PikSrep();
        jPanel3 = new javax.swing.JPanel();
        bPosLbl6 = new com.galdenix.beepos.view.component.BPosLbl();
        bPosLbl1 = new com.galdenix.beepos.view.component.BPosLbl();
        lblEsc = new com.galdenix.beepos.view.component.BPosLbl();
        jSeparator2 = new javax.swing.JSeparator();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        txtId = new javax.swing.JLabel();
        txtNama = new javax.swing.JLabel();
        txtBpID = new com.galdenix.beepos.view.component.BPosTxtField();
        txtBpName = new com.galdenix.beepos.view.component.BPosTxtField();
        jPanel9 = new javax.swing.JPanel();
        txtBpMobile = new com.galdenix.beepos.view.component.BPosTxtField();
        txtMobile = new javax.swing.JLabel();
        bPosLbl8 = new com.galdenix.beepos.view.component.BPosLbl();
        jScrollPane1 = new javax.swing.JScrollPane();
        bPosTbl1 = new com.galdenix.beepos.view.component.BPosTbl();
        jPanel8 = new javax.swing.JPanel();
        btnCancel = new com.galdenix.beepos.view.component.BPosBtn();
        btnSave = new com.galdenix.beepos.view.component.BPosBtn();
        bPosLbl7 = new com.galdenix.beepos.view.component.BPosLbl();

        pikSrep1.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        pikSrep1.setOpaque(false);

        jCboBPType1.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 12)); // NOI18N
        jCboBPType1.setPreferredSize(new java.awt.Dimension(140, 25));

        jCboBPGrp1.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 12)); // NOI18N
        jCboBPGrp1.setPreferredSize(new java.awt.Dimension(140, 25));

        jPanel5.setOpaque(false);

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel5.setText("Salesman:");

        jLabel4.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel4.setText("Aktif:");

        jCboAktif1.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 12)); // NOI18N
        jCboAktif1.setPreferredSize(new java.awt.Dimension(140, 25));

        pikSrep.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        pikSrep.setOpaque(false);

        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .add(0, 20, Short.MAX_VALUE)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pikSrep, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 301, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .add(jPanel5Layout.createSequentialGroup()
                .add(59, 59, 59)
                .add(jLabel4)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jCboAktif1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 160, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(jLabel5)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(pikSrep, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE))
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(15, 15, 15)
                        .add(jLabel4))
                    .add(jPanel5Layout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jCboAktif1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
        );

        // DISPOSE_ON_CLOSE with a windowClosing listener that calls close(), so closing with the
        // window button also resets the search fields and the default id.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));

        // The hint labels show F5, Ctrl+F5 and F1; initModeEdit hides the Ctrl+F5 and F1 ones.
        bPosLbl6.setText("<html><i><font color = rgb(192,0,15)>( F5 TO REFRESH )</font></i></html>");
        bPosLbl6.setFont(new java.awt.Font("Dialog", 1, 14));
        bPosLbl6.setPreferredSize(new java.awt.Dimension(104, 17));

        bPosLbl1.setText("MEMBER");
        bPosLbl1.setFont(new java.awt.Font("Dialog", 1, 14));

        // The close icon is loaded from the classpath.
        lblEsc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new java.awt.Font("Dialog", 1, 14));

        jSeparator2.setForeground(new java.awt.Color(190, 190, 190));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        jPanel2.setOpaque(false);

        txtId.setFont(new java.awt.Font("Dialog", 1, 14));
        txtId.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtId.setText("Kode: (F4)");

        txtNama.setFont(new java.awt.Font("Dialog", 1, 14));
        txtNama.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtNama.setText("Nama: (F6)");

        txtBpID.setColumns(10);
        txtBpID.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtBpID.setFont(new java.awt.Font("Dialog", 1, 14));
        txtBpID.setHints("Masukkan Kode Member");
        txtBpID.setPreferredSize(new java.awt.Dimension(148, 32));
        // Focus handlers hide the hint text while typing and restore it on focus loss.
        txtBpID.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtBpIDFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtBpIDFocusLost(evt);
            }
        });
        txtBpID.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBpIDKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtBpIDKeyTyped(evt);
            }
        });

        txtBpName.setColumns(10);
        txtBpName.setFont(new java.awt.Font("Dialog", 1, 14));
        txtBpName.setHints("Masukkan Nama Member");
        txtBpName.setPreferredSize(new java.awt.Dimension(148, 32));
        txtBpName.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtBpNameFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtBpNameFocusLost(evt);
            }
        });
        txtBpName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtBpNameActionPerformed(evt);
            }
        });
        txtBpName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBpNameKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtBpNameKeyTyped(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, txtId)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, txtNama))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(txtBpName, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 317, Short.MAX_VALUE)
                    .add(txtBpID, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.CENTER)
                    .add(txtBpID, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtId))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.CENTER)
                    .add(txtNama)
                    .add(txtBpName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(0, 0, Short.MAX_VALUE))
        );

        jPanel9.setOpaque(false);

        txtBpMobile.setColumns(10);
        txtBpMobile.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtBpMobile.setFont(new java.awt.Font("Dialog", 1, 14));
        txtBpMobile.setHints("Masukkan No. Hp Member");
        txtBpMobile.setPreferredSize(new java.awt.Dimension(148, 32));
        txtBpMobile.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtBpMobileFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtBpMobileFocusLost(evt);
            }
        });
        txtBpMobile.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBpMobileKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtBpMobileKeyTyped(evt);
            }
        });

        txtMobile.setFont(new java.awt.Font("Dialog", 1, 14));
        txtMobile.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtMobile.setText("No. Hp (F8)");

        org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel9Layout.createSequentialGroup()
                .add(0, 57, Short.MAX_VALUE)
                .add(txtMobile)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtBpMobile, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 287, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(txtBpMobile, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(txtMobile))
        );

        bPosLbl8.setText("<html><i><font color = rgb(192,0,15)>(CTRL+F5 TO RESET FILTER)</font></i></html>");
        bPosLbl8.setFont(new java.awt.Font("Dialog", 1, 14));
        bPosLbl8.setPreferredSize(new java.awt.Dimension(104, 17));

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(bPosLbl8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 235, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(bPosLbl8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 35, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
        );

        bPosTbl1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The table shows dataSetView, not qds directly, so refresh only has to rebind the view.
        bPosTbl1.setDataSet(dataSetView);
        bPosTbl1.setFont(new java.awt.Font("Dialog", 1, 16));
        bPosTbl1.setHeaderBackground(new java.awt.Color(192, 0, 15));
        bPosTbl1.setHeaderFont(new java.awt.Font("Dialog", 1, 14));
        bPosTbl1.setHeaderFontColor(new java.awt.Color(255, 255, 255));
        bPosTbl1.setHeightHeader(30);
        bPosTbl1.setRowHeaderVisible(false);
        bPosTbl1.setRowHeight(25);
        bPosTbl1.setSelectionBackground(new java.awt.Color(214, 214, 214));
        bPosTbl1.setSelectionForeground(new java.awt.Color(192, 0, 15));
        bPosTbl1.setShowHorizontalLines(false);
        bPosTbl1.customHeader();
        bPosTbl1.setFillsViewportHeight(true);
        // In browse mode a double click confirms the clicked row through the OK button.
        bPosTbl1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                bPosTbl1MouseClicked(evt);
            }
        });
        bPosTbl1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                bPosTbl1KeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(bPosTbl1);

        jPanel8.setOpaque(false);
        // Right-aligned flow layout holds the Cancel and OK buttons.
        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 0));

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new java.awt.Dimension(130, 35));
        btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        jPanel8.add(btnCancel);

        btnSave.setText("OK (F12)");
        btnSave.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSave.setPreferredSize(new java.awt.Dimension(120, 35));
        btnSave.setPressedColor(new java.awt.Color(51, 51, 51));
        btnSave.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnSave.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(java.awt.Color.white);
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        jPanel8.add(btnSave);

        bPosLbl7.setText("<html><i><font color = rgb(192,0,15)>( F1 TO NEW MEMBER )</font></i></html>");
        bPosLbl7.setFont(new java.awt.Font("Dialog", 1, 14));
        bPosLbl7.setPreferredSize(new java.awt.Dimension(104, 17));

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                .add(25, 25, 25)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jScrollPane1)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(bPosLbl7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 187, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(bPosLbl6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 167, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jPanel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel3Layout.createSequentialGroup()
                        .add(bPosLbl1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(lblEsc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jSeparator2)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(25, 25, 25))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(bPosLbl1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblEsc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(bPosLbl6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 35, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(bPosLbl7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 35, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(20, 20, 20))
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

	private void formWindowOpened(java.awt.event.WindowEvent evt) {
	}

	/**
	 * A single row counts only when the name field has text, so a lone match from a code or phone
	 * search alone is not confirmed automatically.
	 */
	private boolean checkBPisOne() {
		if( dataSetView.getRowCount() == 1 && !txtBpName.getText().isEmpty() ) return true;
		else return false;
	}

	/**
	 * An empty result is what starts the remote sync path.
	 */
	private boolean checkBPisEmpty() {
		if( dataSetView.getRowCount() == 0 ) return true;
		else return false;
	}

	/**
	 * Both calls are made to return focus to the code field.
	 */
	private void requestFocusDefault() {
		this.txtBpID.requestFocus();
		this.txtBpID.requestFocusInWindow();
	}

	/**
	 * Enter on the dialog itself presses OK.
	 */
	private void formKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_formKeyPressed
		if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
			btnSave.doClick();
		}
	}// GEN-LAST:event_formKeyPressed

	/**
	 * Sets id and name from the current row but not the currency id.
	 */
	private void btnOK1ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnOK1ActionPerformed
		setSelectedID(dataSetView.getLong("id"));
		setSelectedObject(dataSetView.getString(1));
		this.OK();
	}// GEN-LAST:event_btnOK1ActionPerformed

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
		this.Cancel();
	}

	private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {
		// Browse mode returns the current row; edit mode saves every row.
		if( !isEditMode() ) {
			if (this.dataSetView.isOpen()) {
				// A row with an empty code is not returned and the dialog stays open.
				if (dataSetView.getString(0).isEmpty()
						|| dataSetView.getString(0).length() == 0)
					return;
				setSelectedID(this.dataSetView.getLong("id"));
				setSelectedObject(this.dataSetView.getString(1));
				// The currency comes from the crcid column, which is null for a member with no
				// account row.
				setSelectedCrcID(this.dataSetView.getLong("crcid"));
				this.OK();
			} else {
				// With the view closed there is no row to pick, so a search is run instead.
				f5Action();
			}
		} else {
			// In edit mode OK means save: validate, write the three datasets, then close.
			save();
		}
	}

	/**
	 * Enter in the table confirms the current row, but only in browse mode, where the cells are
	 * not edited.
	 */
	private void bPosTbl1KeyPressed(java.awt.event.KeyEvent evt) {
		if( !isEditMode() && evt.getKeyCode() == KeyEvent.VK_ENTER ) {
			btnSave.doClick();
		}
	}

	private void bPosTbl1MouseClicked(java.awt.event.MouseEvent evt) {
		if( !isEditMode() && evt.getClickCount() == 2 ) {
			btnSave.doClick();
		}
	}

	/**
	 * True for any character other than a digit, backspace, delete, enter, tab, comma, dot, plus
	 * or percent. The KeyEvent codes for those four keys share their values with the characters,
	 * so the char comparison works: 'a' gives true, '5' and '+' give false.
	 */
	private boolean isNotNumeric(char c) {
		boolean b = false;

		if ((c < '0' || c > '9') // number
				&& c != KeyEvent.VK_BACK_SPACE // backspace
				&& c != KeyEvent.VK_DELETE // delete
				&& c != KeyEvent.VK_ENTER // enter
				&& c != KeyEvent.VK_TAB // tab
				&& c != ','
				&& c != '.'
				&& c != '+'
				&& c != '%'
				) {
			b = true;
		}

		return b;
	}

	private void txtBpIDFocusGained(java.awt.event.FocusEvent evt) {
		txtBpID.showHints(false);
	}

	private void txtBpIDFocusLost(java.awt.event.FocusEvent evt) {
		// allowLostFocus is reset to true right after, so a pulled-back focus happens only once.
		if (!allowLostFocus) {
			requestFocusDefault();
		}
		allowLostFocus = true;

		txtBpID.showHints(true);
		// Collapses any selection left by requestFocusTxtField's selectAll.
		txtBpID.setSelectionEnd(0);
	}

	private void txtBpNameFocusGained(java.awt.event.FocusEvent evt) {
		txtBpName.showHints(false);
	}

	private void txtBpNameFocusLost(java.awt.event.FocusEvent evt) {
		txtBpName.showHints(true);
		txtBpName.setSelectionEnd(0);
	}

	private void txtBpMobileFocusGained(java.awt.event.FocusEvent evt) {
		txtBpMobile.showHints(false);
	}

	private void txtBpMobileFocusLost(java.awt.event.FocusEvent evt) {
		txtBpMobile.showHints(true);
		txtBpMobile.setSelectionEnd(0);
	}

	/**
	 * TAB reaches this listener only because initTextField disabled focus traversal keys; it moves
	 * from the code field to the name field.
	 */
	private void txtBpIDKeyTyped(java.awt.event.KeyEvent evt) {
		switch (evt.getKeyChar()) {
		case KeyEvent.VK_TAB :
			requestFocusTxtField(txtBpName);
			break;
		default:
			break;
		}
	}

	/**
	 * TAB moves from the name field to the phone field.
	 */
	private void txtBpNameKeyTyped(java.awt.event.KeyEvent evt) {
		switch (evt.getKeyChar()) {
		case KeyEvent.VK_TAB :
			requestFocusTxtField(txtBpMobile);
			break;
		default:
			break;
		}
	}

	/**
	 * Enter in the code field searches; Down moves to the name field.
	 */
	private void txtBpIDKeyPressed(java.awt.event.KeyEvent evt) {
		switch (evt.getKeyCode()) {
		case KeyEvent.VK_ENTER :
			f5Action();
			break;
		case KeyEvent.VK_DOWN :
			requestFocusTxtField(txtBpName);
			break;
		default:
			break;
		}
	}

	/**
	 * Enter is not handled here; the name field's ActionListener runs the search instead.
	 */
	private void txtBpNameKeyPressed(java.awt.event.KeyEvent evt) {
		switch (evt.getKeyCode()) {
		case KeyEvent.VK_DOWN :
			requestFocusTxtField(txtBpMobile);
			break;
		case KeyEvent.VK_UP :
			requestFocusTxtField(txtBpID);
			break;
		default:
			break;
		}
	}

	/**
	 * Down moves into the table so the result can be picked from the keyboard; Enter searches.
	 */
	private void txtBpMobileKeyPressed(java.awt.event.KeyEvent evt) {
		switch (evt.getKeyCode()) {
		case KeyEvent.VK_DOWN :
			bPosTbl1.requestFocus();
			bPosTbl1.requestFocusInWindow();
			break;
		case KeyEvent.VK_UP :
			requestFocusTxtField(txtBpName);
			break;
		case KeyEvent.VK_ENTER :
			f5Action();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on Enter in the name field.
	 */
	private void txtBpNameActionPerformed(java.awt.event.ActionEvent evt) {
		this.f5Action();
	}

	/**
	 * Consuming the event keeps disallowed characters out of the phone field.
	 */
	private void txtBpMobileKeyTyped(java.awt.event.KeyEvent evt) {
		if (isNotNumeric(evt.getKeyChar())) {
			evt.consume();
		}
	}

	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		close();
	}

	/**
	 * Shared by setVisible(false) and the window-closing handler, so both reset the static visible
	 * flag and the search fields.
	 */
	private void close() {
		isvisible = false;
		// Keeps the default member for the next showing only when
		// setResetBpIDDefaultOnClose(false) was called.
		if (resetBpIDDefaultOnClose)
			setBpIDDefault(null);

		doReset();
	}

	/**
	 * Text already in the field is selected, so typing replaces it rather than appending to it.
	 */
	private void requestFocusTxtField(com.galdenix.beepos.view.component.BPosTxtField txtField) {
		txtField.requestFocus();
		if (txtField.getText() != null && txtField.getText().length() > 0) {
			txtField.selectAll();
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.beepos.view.component.BPosLbl bPosLbl1;
    private com.galdenix.beepos.view.component.BPosLbl bPosLbl6;
    private com.galdenix.beepos.view.component.BPosLbl bPosLbl7;
    private com.galdenix.beepos.view.component.BPosLbl bPosLbl8;
    private com.galdenix.beepos.view.component.BPosTbl bPosTbl1;
    private com.galdenix.beepos.view.component.BPosBtn btnCancel;
    private com.galdenix.beepos.view.component.BPosBtn btnSave;
	private com.borland.dx.dataset.DataSetView dataSetView;
	private com.galdenix.lib.dataswing.JBStatusbarDialog jBStatusbarDialog1;
    private com.galdenix.beepos.view.component.JCboAktif jCboAktif1;
	private com.galdenix.beepos.view.component.JCboBPGrp jCboBPGrp1;
    private com.galdenix.beepos.view.component.JCboBPType jCboBPType1;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSeparator jSeparator2;
    private com.galdenix.beepos.view.component.BPosLbl lblEsc;
    private com.galdenix.beepos.view.component.PikSrep pikSrep;
	private com.galdenix.beepos.view.component.PikSrep pikSrep1;
    private com.galdenix.beepos.view.component.BPosTxtField txtBpID;
    private com.galdenix.beepos.view.component.BPosTxtField txtBpMobile;
    private com.galdenix.beepos.view.component.BPosTxtField txtBpName;
    private javax.swing.JLabel txtId;
    private javax.swing.JLabel txtMobile;
    private javax.swing.JLabel txtNama;
	// End of variables declaration//GEN-END:variables

	// </editor-fold>
	public boolean useBarcode = true;

	private void initLang() {
	}

	/**
	 * Messages are looked up under this class's key in the UI, BL and Lib resource sets.
	 */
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

	@Override
	public void setResetOnClose(boolean resetOnClose) {
		this.resetOnClose = resetOnClose;
	}

	/**
	 * Enabling or disabling the combos does not change the bptype or active filters until the next
	 * Load.
	 */
	@Override
	public void setEnabledBPType(boolean b) {
        jCboBPType1.setEnabled(b);
    }

	@Override
	public void setEnabledActive(boolean a) {
        jCboAktif1.setEnabled(a);
    }

	/**
	 * Components must be built before text, key bindings and form settings are applied, and the
	 * mode branch comes last, so editMode must be set before init runs.
	 */
	private void init() {
		initComponents();
		initComponentText();
		initTextField();
		initLang();
		initForm();
		// Centred here, and centred again in setVisible each time it is shown.
		ScreenManager.setCenter(this);
		initKeyStroke();
		initExpandToolbar();
		this.setBackground(ComponentResources.DIALOG_BACKGROUND);

		if( isEditMode() )
			initModeEdit();
		else
			initPartialLoad();
	}

	private PartialLoadJTable partialLoadJTable;

	/**
	 * Browse mode only, so partialLoadJTable stays null in edit mode; refresh touches it only in
	 * its browse branch. It drives lazy loading through the table and its scroll pane.
	 */
	private void initPartialLoad() {
		partialLoadJTable = new PartialLoadJTable();
		partialLoadJTable.setbPosTbl(bPosTbl1);
		partialLoadJTable.setjScrollPane(jScrollPane1);
		partialLoadJTable.setupLazyLoad();
	}

	/**
	 * With traversal keys disabled, TAB is delivered to the key listeners that move focus between
	 * the fields in a fixed order.
	 */
	private void initTextField() {
		txtBpID.setFocusTraversalKeysEnabled(false);
		txtBpName.setFocusTraversalKeysEnabled(false);
		txtBpMobile.setFocusTraversalKeysEnabled(false);
	}

	/**
	 * Replaces the generated labels with CustomColor text, which shows the hotkey part styled
	 * apart from the label.
	 */
	private void initComponentText() {
		lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
		btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
		btnSave.setText(CustomColor.getCustomTextColor2("OK", "(F12)"));
		txtId.setText(CustomColor.getCustomTextColor("Kode ", "(F4)"));
		txtNama.setText(CustomColor.getCustomTextColor("Nama ", "(F6)"));
		txtMobile.setText(CustomColor.getCustomTextColor("No. Hp ", "(F8)"));
	}

	private void txtFieldSetEnabled(boolean b) {
		txtBpID.setEnabled(b);
		txtBpName.setEnabled(b);
		txtBpMobile.setEnabled(b);
	}

	/**
	 * Called just before the sync download starts; the field is disabled so typing cannot change
	 * the criteria mid-download, and the sync callback calls hideLoading.
	 */
	@Override
	public void showLoading() {
		txtFieldSetEnabled(false);
		ScreenManager.setCursorThinking(this);
	}

	@Override
	public void hideLoading() {
		txtFieldSetEnabled(true);
		ScreenManager.setCursorDefault(this);
	}

	@Override
	public void showMessage(String message, Exception exception) {
		new DlgErrorDetail(message, exception);
	}

	//=========== BEGIN ( HELPER / ACCESS LIBRARY )==========
	private void initModeEdit() {
		// Edit mode shows a fixed member list: the search fields are read-only, the F1 and Ctrl+F5
		// hints and keys are turned off and the table popup menu is disabled.
		txtBpID.setEditable(false);
		txtBpName.setEditable(false);
		txtBpMobile.setEditable(false);

		bPosLbl8.setVisible(false);
		bPosLbl7.setVisible(false);

		enableHotKeyF1 = false;
		enableHotCtrlF5 = false;

		bPosTbl1.setPopupMenuEnabled(false);

		// Exact code matching, so loadBpID-style lookups return only that code.
		loadByLIKE = false;

		// The column-change listener is attached only in this mode, which keeps rows of the same
		// member consistent while editing.
		try {
			qds.addColumnChangeListener(qdsListener);
		} catch (TooManyListenersException ex) {
			Exceptions.printStackTrace(ex);
		} catch (DataSetException ex) {
			Exceptions.printStackTrace(ex);
		}
	}

	private boolean isEditMode() {
		return editMode;
	}

	/**
	 * Reacts after a cell value changes. Since the joins give several rows per member, an edit is
	 * copied to every row sharing the key: code and name by member id, address and phone by
	 * addr_id, currency by bpacc_id. For a member id 7 with two addresses, renaming one row
	 * renames both.
	 */
	public class QdsListener implements ColumnChangeListener {

		@Override
		public void changed(DataSet ds, Column c, Variant var) {
			// Writes made by the copy helpers come back here; the guard stops them from copying
			// again.
			if( dataChange ) return;

			String columnName = c.getColumnName();

			if( columnName.equalsIgnoreCase("bpid") ) updateBp(columnName, ds.getLong("id"), ds.getString("bpid"));
			else if( columnName.equalsIgnoreCase("bpname") ) updateBp(columnName, ds.getLong("id"), ds.getString("bpname"));
			else if( columnName.equalsIgnoreCase("addr") ) autoSetValue(columnName, ds.getLong("addr_id"), ds.getString("addr"), "addr_id");
			else if( columnName.equalsIgnoreCase("mobile") ) autoSetValue(columnName, ds.getLong("addr_id"), ds.getString("mobile"), "addr_id");
			else if( columnName.equalsIgnoreCase("crcid") ) updateBpAcc(columnName, ds.getLong("bpacc_id"), ds.getLong("crcid"));
		}

		/**
		 * No per-column validation; validateSave checks every row before saving.
		 */
		@Override
		public void validate(DataSet ds, Column c, Variant var) throws Exception, DataSetException {
		}
	}

	/**
	 * Walks every row of the view, moving its cursor, and throws on the first problem, so only one
	 * message is shown per try. Code, name, currency and phone are required, phone and code must
	 * pass UHelp.isContainsNonDigit, and then the code must be free.
	 */
	private void validateSave() throws Exception {
		/*--------MSG-PERINGATAN-----------------------------*/
		if( dataSetView.getRowCount() == 0 ) {
			// Saving an empty list is refused.
			throw BeeposExceptionHandler.getException("Tidak ada member yang di input kan !");
		}

		for( int i=0; i < dataSetView.getRowCount(); i++) {
			dataSetView.goToRow(i);

			String bpid = dataSetView.getString("bpid");
			String bpname = dataSetView.getString("bpname");
			Long crcid = dataSetView.getLong("crcid");
			String phone = dataSetView.getString("mobile");

			if( bpid == null || bpid.length() == 0 ) {
				throw BeeposExceptionHandler.getException("Kode member tidak boleh kosong!");
			}

			if( bpname == null || bpname.length() == 0 ) {
				throw BeeposExceptionHandler.getException("Nama member tidak boleh kosong!");
			}

			// BHelp.isNullOrZero also rejects a 0 currency id.
			if( BHelp.isNullOrZero(crcid) ) {
				throw BeeposExceptionHandler.getException("Mata uang member tidak boleh kosong!");
			}

			if( phone == null || phone.length() == 0 ) {
				throw BeeposExceptionHandler.getException("Telepon member tidak boleh kosong!");
			}

			// A phone such as "0812-33" fails here because of the dash.
			if( phone != null && phone.length() > 0  && UHelp.isContainsNonDigit(phone) )
				throw  BeeposExceptionHandler.getException("Telepon member harus angka!");

			if( bpid != null && bpid.length() > 0  && UHelp.isContainsNonDigit(bpid) )
				throw  BeeposExceptionHandler.getException("Kode member harus angka!");

			// Uses the cursor set by goToRow above, since validateBpID reads the row's id from
			// dataSetView.
			validateBpID(bpid);
		}
	}

	/**
	 * Accepts the code the current row's member already has. Otherwise rejects a code already
	 * found in the BP dataset, and also a code for which TransactionValidation.doCheckBp reports
	 * true.
	 */
	private void validateBpID(String bpid) throws Exception {
		DataSet dsBp = BP.getInstance().getDataSet();
		// Looks up the member of the current row by id in the BP dataset.
		DataRow lookupOwn = new DataRow(dsBp, "id");
		lookupOwn.setLong("id", dataSetView.getLong("id"));
		DataRow ownRow = new DataRow(dsBp);
		// A row whose code is unchanged passes, so unedited members do not clash with themselves.
		if( dsBp.lookup(lookupOwn, ownRow, Locate.FIRST) && bpid.equals(ownRow.getString("code")) )
			return;

		// The code treats a non-null result as the code already being in use.
		String vbpcode = BP.getInstance().find("code", bpid, "code");

		if(vbpcode != null)
			throw  BeeposExceptionHandler.getException("Kode member " + bpid + " sudah ada! ");

		// A second check against TransactionValidation, for codes that pass the dataset lookup.
		if( TransactionValidation.doCheckBp(bpid) )
			throw  BeeposExceptionHandler.getException("Kode member " + bpid + " sudah pernah dibuat! ");
	}

	/**
	 * Validates, then copies each edited row into the shared BP, BPAddress and BPAcc datasets,
	 * saves all three in one DatabaseUtil.saveChanges call, reloads the global BP data and
	 * confirms. On any failure it shows the error and, once edits may have been made, reloads the
	 * BP data so the shared datasets drop the unsaved values.
	 */
	private void save() {
		boolean doLoadBPInstance = false;

		try {
			validateSave();
			BP bpdb = BP.getInstance();
			BPAddress bpaddr = BPAddress.getInstance();
			BPAcc bpacc = BPAcc.getInstance();
			DataSet dsbp = bpdb.getDataSet();
			DataSet dsbpAcc = bpacc.getDataSet();
			DataSet dsbpAddr = bpaddr.getDataSet();
			DataRow lookuprowBp = new DataRow(dsbp, new String[] {"id"});
			DataRow lookuprowBpAddr = new DataRow(dsbpAddr, new String[] {"id"});
			DataRow lookuprowBpAcc = new DataRow(dsbpAcc, new String[] {"id"});
			// Ids for new address rows start from this value and are raised locally, so several
			// new addresses in one save get consecutive ids: next id 120 and two new addresses
			// give 120 and 121.
			Long vaddrid = QueryUtil.getNextID("bpaddr");

			doLoadBPInstance = true; // from here on, reload BP instances if saving fails

			for( int i=0; i < dataSetView.getRowCount(); i++) {
				dataSetView.goToRow(i);
				String bpid = dataSetView.getString("bpid");
				String bpname = dataSetView.getString("bpname");
				Long crcid = dataSetView.getLong("crcid");

				String addr = dataSetView.getString("addr");
				String phone = dataSetView.getString("mobile");

				Long addr_id = null;

				// addr_id is null when the member has no address row, because of the LEFT JOIN.
				if( !dataSetView.isNull("addr_id") ) {
					addr_id = dataSetView.getLong("addr_id");
				}

				Long bpacc_id = dataSetView.getLong("bpacc_id");

				Long bp_id = dataSetView.getLong("id");

				lookuprowBp.setLong("id", bp_id);

				// locate moves the dataset cursor, and the set calls write to that row; a member
				// that is not found is skipped.
				if( dsbp.locate(lookuprowBp,  Locate.FIRST) ) {
					dsbp.setString("name", bpname);
					dsbp.setString("code", bpid);
				}

				// A new address row is added only when there is no address id and the address text
				// is not empty. With no addr_id and an empty address, neither address nor phone is
				// written.
				if( BHelp.isNullOrZero(addr_id) && addr != null && addr.length() > 0 ) {
					addAddr(vaddrid, bp_id, addr, phone, bpname);

					vaddrid = vaddrid + 1L;
				} else if( addr_id != null ) {
					lookuprowBpAddr.setLong("id", addr_id);

					if( dsbpAddr.locate(lookuprowBpAddr,  Locate.FIRST) ) {
						dsbpAddr.setString("address", addr);
						dsbpAddr.setString("phone", phone);
					}
				}

				// The account row is found by bpacc_id and gets the edited currency.
				lookuprowBpAcc.setLong("id", bpacc_id);

				if( dsbpAcc.locate(lookuprowBpAcc,  Locate.FIRST) ) {
					dsbpAcc.setLong("crc_id", crcid);
				}
			}

			ArrayList<DataSet> dsList = new ArrayList<DataSet>();

			dsList.add(dsbp);
			dsList.add(dsbpAcc);
			dsList.add(dsbpAddr);

			DataSet[] arrayOfDs = new DataSet[dsList.size()];
			dsList.toArray(arrayOfDs);

			// All three datasets are passed to one saveChanges call, in the order member, account,
			// address.
			DatabaseUtil.saveChanges(arrayOfDs);

			// Global refresh makes other screens see the saved members.
			reloadBPInstance();

			LogQueryBackup.resetLog();

			showMessage(l.getMessageUI(null, "ok.save"));

			// After the loops the view's cursor is on the last row, so that row's id becomes the
			// selected id.
			setSelectedID(dataSetView.getLong("id"));

			this.OK();
		} catch( Exception ex ) {
			showErrorMessage("Gagal Simpan Member !", ex, logger);

			// Only reloads once doLoadBPInstance is set, so a validation failure skips the reload,
			// and a reload failure gets its own message.
			try {
				if (doLoadBPInstance)
					reloadBPInstance();
			} catch (Exception ex1) {
				showErrorMessage("Gagal Load Data Member !", ex1, logger);
			}
		}
	}

	private void reloadBPInstance() throws Exception {
		GlobalRefresh.doRefreshAllBP();
	}

	/**
	 * Builds a complete address row for a member and adds it to the shared BPAddress dataset; it
	 * is written to the database later, by saveChanges in save. The row is marked as both billing
	 * and shipping address, named after the member, with "Kantor" as its note.
	 */
	private void addAddr(Long vaddrid, Long bpid, String addr, String phone, String bpname) {
		DataSet dsAddr = BPAddress.getInstance().getDataSet();
		DataRow dr = new DataRow(dsAddr);

		dr.setLong("id", vaddrid);
		dr.setLong("bp_id", bpid);
		dr.setString("regency_code", null);
		dr.setString("province_code", null);
		dr.setString("name", bpname);
		dr.setString("address", addr);
		dr.setString("phone", phone);
		dr.setBoolean("isbilladdr", true);
		dr.setBoolean("isshipaddr", true);
		dr.setString("greeting", "");
		dr.setString("note", "Kantor");

		// Audit fields take the current user id and the current time for both creation and update.
		Long usr_id = BAuthMgr.getDefault().getUserID();

		BHelp.setLong(dr, "created_by", usr_id);
		BHelp.setLong(dr, "updated_by", usr_id);
		dr.setTimestamp("created_at", BHelp.getCurrentDateTime());
		dr.setTimestamp("updated_at", BHelp.getCurrentDateTime());

		dsAddr.addRow(dr);
	}

	/**
	 * Sets the column on every qds row whose id matches: locate FIRST finds the first, then locate
	 * NEXT walks the rest. dataChange is raised around the writes so QdsListener ignores the
	 * events they cause.
	 */
	private void updateBp(String column, Long id, String newValue) {
		dataChange = true;
		DataRow lookuprowBp = new DataRow(qds, new String[] {"id"});

		BHelp.setLong2(lookuprowBp, "id", id);

		if( qds.locate(lookuprowBp, Locate.FIRST) ) {
			qds.setString(column, newValue);

			while( qds.locate(lookuprowBp, Locate.NEXT) )
				qds.setString(column, newValue);
		}

		dataChange = false;
	}

	/**
	 * Same copy loop as updateBp, matching on the column named in columnOldValue (addr_id for
	 * address and phone) and writing a string value.
	 */
	private void autoSetValue(String columnNewValue, Long oldValue, String newValue, String columnOldValue) {
		dataChange = true;

		DataRow lookuprow = new DataRow(qds, new String[] {columnOldValue});

		lookuprow.setLong(columnOldValue, oldValue);

		if( qds.locate(lookuprow, Locate.FIRST) ) {
			qds.setString(columnNewValue, newValue);

			while( qds.locate(lookuprow, Locate.NEXT) )
				qds.setString(columnNewValue, newValue);
		}

		dataChange = false;
	}

	/**
	 * Same copy loop keyed by bpacc_id, writing a Long, so every row of one account shows the new
	 * currency.
	 */
	private void updateBpAcc(String column, Long id, Long newValue) {
		dataChange = true;
		DataRow lookuprow = new DataRow(qds, new String[] {"bpacc_id"});

		BHelp.setLong2(lookuprow, "bpacc_id", id);

		if( qds.locate(lookuprow, Locate.FIRST) ) {
			qds.setLong(column, newValue);

			while( qds.locate(lookuprow, Locate.NEXT) )
				qds.setLong(column, newValue);
		}

		dataChange = false;
	}
	//=========== END ( HELPER / ACCESS LIBRARY )==========
}
