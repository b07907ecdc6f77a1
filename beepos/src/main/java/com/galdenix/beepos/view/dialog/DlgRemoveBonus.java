/*
 * Shows a confirmation dialog asking whether to remove the bonus items of a cancelled promo, with
 * a table that can be collapsed listing those items. The caller passes in the sale's promo data
 * set through setDataSet and the promo id through setPromoid, then calls setVisible(true). That
 * call copies the matching rows into a private SalePromo data set, looks up item codes and names,
 * and shows the dialog only if at least one row was found. YES (or F12) sets the confirmation flag
 * and NO sets it false; both then dispose the dialog. The caller reads the answer with
 * isConfirmation.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.promo.Promo;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.SalePromo;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dataswing.BPosBtn;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements LoadingView so the dialog can report its own load errors through DlgError and
 * DlgErrorDetail, and ResourceGetter so it can look up messages from the locale bundles keyed by
 * this class.
 */
public class DlgRemoveBonus extends JBDialogLong implements ResourceGetter,
		LoadingView {

	private static final Logger LOGGER = LoggerFactory.getLogger(DlgRemoveBonus.class);

	/**
	 * Created lazily by getInstance; the public constructor still allows separate instances.
	 */
	private static DlgRemoveBonus singleton = null;

	/**
	 * Source rows supplied by the caller. Here it is only searched and copied from, never edited,
	 * although locate moves its cursor.
	 */
	private DataSet dsSalePromo;
	/**
	 * Owns the rows the table displays. It is cleared and refilled on every refresh, so rows from
	 * an earlier promo never carry over.
	 */
	private SalePromo salePromo = new SalePromo();

	private Long promoid;
	/**
	 * True only after YES is pressed. It is reset to false each time the dialog is shown.
	 */
	private boolean confirmation = false;
	boolean show = false;
	private final LocaleInstance l = LocaleInstance.getInstance();

	/**
	 * The fixed title is passed to the parent dialog, with the screen manager's window as owner.
	 */
	public DlgRemoveBonus() {
		super(ScreenManager.getParent(), "Batal Bonus");
		init();

	}

	/**
	 * @return com.galdenix.beepos.view.dialog.DlgRemoveBonus
	 */
	public static synchronized DlgRemoveBonus getInstance() {
		if (singleton == null) {
			singleton = new DlgRemoveBonus();
		}

		return singleton;
	}

	/**
	 * The order matters: initComponents creates the buttons and labels that the text and
	 * key-binding steps use. Centering comes after pack, so the final size is known.
	 */
	private void init() {
		initComponents();
		initTextComponents();
		initKeyStroke();
		ScreenManager.setCenter(this);
	}

	/**
	 * Replaces the plain texts set in initComponents with coloured key-hint labels.
	 */
	private void initTextComponents() {
		btnOK.setText(CustomColor.getCustomTextColor2("YES", "(F12)"));
		btnNO.setText(CustomColor.getCustomTextColor("NO", "(ESC)"));

		lblDetail.setText(CustomColor.getCustomTextColor("Detail", "(F1)"));

	}

	/**
	 * Only F12 is bound here. It is registered on the root pane with WHEN_IN_FOCUSED_WINDOW, so it
	 * fires whichever child has focus.
	 */
	private void initKeyStroke() {
		Action actOK = new AbstractAction() {

            @Override
			public void actionPerformed(ActionEvent e) {
				// doClick runs btnOK's listener, so the keystroke and a mouse click follow the
				// same path: set confirmation, then dispose.
				btnOK.doClick();
			}
		};

		InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = getRootPane().getActionMap();

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");

		actionMap.put("F12", actOK);

	}

	/**
	 * Any exception from refresh or from the promo name lookup is caught here and shown in a
	 * detail error dialog that also logs through LOGGER. The setVisible caller then sees whatever
	 * rows were loaded before the failure.
	 */
	private void load() {
		try {
			refresh();
			lblMessage.setText(String.format("Promo %s dibatalkan. Hapus item bonus dari daftar ?", Promo.getInstance().getName(promoid)));
		} catch (Exception ex) {
			showMessage(l.getMessageUI(null, "ex.load"), ex, LOGGER, getResourcesUI("log.ex.load"));
		}
	}

	/**
	 * Collects every row of dsSalePromo whose promo_id equals promoid and whose promo_role is "D".
	 * It uses a locate FIRST followed by repeated locate NEXT with the same lookup row. For
	 * example, three matching rows give one add before the loop and two inside it.
	 */
	private void refresh() {
		// Clearing first keeps the result limited to the current promo.
		salePromo.getDataSet().deleteAllRows();
		DataRow resultRow = new DataRow(salePromo.getDataSet());
		// The lookup row holds only the two search columns, so locate compares just promo_id and
		// promo_role.
		DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"promo_id", "promo_role"});

		lookupRow.setLong("promo_id", promoid);
		lookupRow.setString("promo_role", "D");

		if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
			// copyTo writes the located current row of dsSalePromo into resultRow. That one
			// DataRow is reused and added once for each match.
			dsSalePromo.copyTo(resultRow);
			
			Long item_id = resultRow.getLong("item_id");
			// Code and name are filled from ItemList only for a real item id. A null or zero id
			// leaves whatever copyTo put in those columns.
			if(!BHelp.isNullOrZero(item_id)){
				resultRow.setString("item_code", ItemList.getInstance().getCode(item_id));
				resultRow.setString("itemname",ItemList.getInstance().getItemName(item_id));
			}
			salePromo.getDataSet().addRow(resultRow);

			while (dsSalePromo.locate(lookupRow, Locate.NEXT)) {
				dsSalePromo.copyTo(resultRow);
				item_id = resultRow.getLong("item_id");
				if(!BHelp.isNullOrZero(item_id)){
					resultRow.setString("item_code", ItemList.getInstance().getCode(item_id));
					resultRow.setString("itemname",ItemList.getInstance().getItemName(item_id));
				}
				salePromo.getDataSet().addRow(resultRow);
			}
		}
		// Runs even when nothing matched, so the table is always bound to the freshly cleared data
		// set.
		initTable();
	}

	/**
	 * Hides and locks every column first, then shows just four: row number, item code, item name
	 * and quantity. Any column added to SalePromo later stays hidden unless it is set up here.
	 */
	private void initTable() {
		int columnCount = salePromo.getDataSet().getColumnCount();

		for (int i = 0; i < columnCount; i++) {
			Column column = salePromo.getDataSet().getColumn(i);
			column.setVisible(0);
			column.setEditable(false);
		}
		
		Column column = salePromo.getDataSet().getColumn("saledno");
		// Under AUTO_RESIZE_ALL_COLUMNS these widths act mainly as proportions. The name column,
		// at 120, gets the largest share next to 40 for the code and 10 for each of the others.
		column.setWidth(10);
		column.setCaption("No");
		column.setVisible(1);

		column = salePromo.getDataSet().getColumn("item_code");
		column.setWidth(40);
		column.setCaption("Kode Item");
		column.setVisible(1);

		column = salePromo.getDataSet().getColumn("itemname");
		column.setWidth(120);
		column.setCaption("Nama Item");
		column.setVisible(1);

		column = salePromo.getDataSet().getColumn("promo_qty");
		column.setWidth(10);
		column.setCaption("Qty");
		column.setVisible(1);

		// Rebinding after the captions are set makes the table show the configured columns.
		tblItem.setDataSet(salePromo.getDataSet());
	}

	/**
	 * show is true while the detail panel is hidden. It starts false with the panel shown, so
	 * the first call collapses the panel and the next restores it. The panel is hidden rather than
	 * removed, so it keeps its place in the layout. The dialog height shrinks by the panel height
	 * and grows by its preferred height, so the message area keeps its size.
	 */
	protected void f1Action() {
		if (show) {
			jPanel2.setVisible(true);
			lblDetail.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/control_down.png")));
			setPreferredSize(new Dimension(this.getWidth(), this.getHeight()
					+ jPanel2.getPreferredSize().height));
			pack();
			show = false;
		} else {
			jPanel2.setVisible(false);
			lblDetail.setIcon(new ImageIcon((getClass().getResource("/com/galdenix/beepos/view/iconpos/control_up.png"))));
			setPreferredSize(new Dimension(this.getWidth(), this.getHeight()
					- jPanel2.getHeight()));
			pack();
			show = true;
		}

	}

	/**
	 * @param visible
	 */
	@Override
	public void setVisible(boolean visible) {
		// Showing needs setDataSet and setPromoid to have been called first. promoid is cleared
		// each time the dialog is hidden.
		if (visible) {
			if (dsSalePromo != null) {
				// Reset before loading, so returning early below also leaves the answer as false.
				confirmation = false;
				load();

				// nothing to confirm when the promo has no bonus rows
				if (salePromo.getRowCount() <= 0) {
					// Returns without showing anything. A caller that checks isConfirmation gets
					// false when the promo has no bonus rows.
					return;
				}

				ScreenManager.setCenter(this);
				super.setVisible(visible);
			} else {
				// Without a source data set the dialog is not shown at all; only an error dialog
				// appears.
				new DlgError("trans null!!");
			}
		} else {
			// Clears the promo id on hide so the next show depends on a fresh setPromoid.
			promoid = null;
			super.setVisible(visible);
		}

	}

	
	/**
	 * @param dsSalePromo
	 */
	public void setDataSet(DataSet dsSalePromo) {
		// Must be set before setVisible(true); refresh searches this data set.
		this.dsSalePromo = dsSalePromo;
	}

	
	/**
	 * @param promoid
	 */
	public void setPromoid(Long promoid) {
		this.promoid = promoid;
	}

	
	/**
	 * @return boolean
	 */
	public boolean isConfirmation() {
		// Reflects the last button pressed since the most recent show. It stays false if NO was
		// pressed or the dialog was never shown.
		return confirmation;
	}
	
	/**
	 * @see LoadingView#showLoading()
	 */
	public void showLoading() {
		// Switches this dialog's cursor to the busy cursor; hideLoading switches it back.
		ScreenManager.setCursorThinking(this);
	}

	/**
	 * @param message
	 * @see LoadingView#showMessage(java.lang.String)
	 */
	public void showMessage(String message) {
		new DlgError(message);
	}

	/**
	 * @param message
	 * @param exception
	 * @see LoadingView#showMessage(java.lang.String, java.lang.Exception)
	 */
	public void showMessage(String message, Exception exception) {
		new DlgErrorDetail(message, exception);
	}

	public void showMessage(String message, Exception exception, Logger logger, String logMsg) {
		new DlgErrorDetail(message, exception, logger, logMsg);
	}	

	/**
	 * Each of the three getters reads a different bundle from LocaleInstance, using this class as
	 * the lookup context.
	 */
	public String getResourcesUI(String key) {
		return l.getMessageUI(getClass(), key);
	}

	public String getResourcesBL(String key) {
		return l.getMessageBL(getClass(), key);
	}

	public String getResourcesLib(String key) {
		return l.getMessageLib(getClass(), key);
	}
	
	/**
	 * @see LoadingView#hideLoading()
	 */
	public void hideLoading() {
		ScreenManager.setCursorDefault(this);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
    @SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        lblMessage = new JLabel();
        lblDetail = new JLabel();
        btnOK = new BPosBtn();
        btnNO = new BPosBtn();
        lblMessage1 = new JLabel();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblItem = new BPosTbl();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new Color(255, 255, 255));

        lblMessage.setForeground(new Color(192, 0, 15));
        lblMessage.setHorizontalAlignment(SwingConstants.CENTER);
        lblMessage.setText("Promo bonus dibatalkan. Hapus item bonus ?");

        lblDetail.setHorizontalAlignment(SwingConstants.CENTER);
        // This icon is replaced by f1Action on each toggle.
        lblDetail.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/bl/control_up.png"))); // NOI18N
        lblDetail.setText("Detail (F1)\n");
        lblDetail.setHorizontalTextPosition(SwingConstants.LEFT);
        lblDetail.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblDetailMouseClicked(evt);
            }
        });

        btnOK.setText("YES (F12)");
        btnOK.setDefaultColor(new Color(192, 0, 15));
        btnOK.setRoundBorderColor(Color.gray);
        btnOK.setRoundedCorner(true);
        btnOK.setTxtColorStart(new Color(255, 255, 255));
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        btnNO.setText("NO (ESC)");
        btnNO.setPressedColor(new Color(51, 51, 51));
        btnNO.setRollOverColor(new Color(102, 102, 102));
        btnNO.setRoundBorderColor(Color.gray);
        btnNO.setRoundedCorner(true);
        btnNO.setTxtColorStart(new Color(0, 0, 0));
        btnNO.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNOActionPerformed(evt);
            }
        });

        // Font style 1 is bold.
        lblMessage1.setFont(new Font("Dialog", 1, 10)); // NOI18N
        lblMessage1.setForeground(new Color(192, 0, 15));
        lblMessage1.setHorizontalAlignment(SwingConstants.LEFT);
        lblMessage1.setText("*NO : harga normal");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The two 120-wide buttons sit side by side between flexible gaps of 0 to 158, which keeps
        // them centred as the width changes.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(0, 158, Short.MAX_VALUE)
                        .addComponent(btnNO, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(btnOK, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 158, Short.MAX_VALUE))
                    .addComponent(lblMessage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(lblMessage1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lblDetail, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The top panel stacks, from top to bottom: a 20-pixel gap, the message, the two buttons
        // on a shared baseline, and then the hint and the Detail toggle.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(lblMessage)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(btnOK, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnNO, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(lblMessage1)
                    .addComponent(lblDetail))
                .addContainerGap())
        );

        jPanel2.setBackground(new Color(255, 255, 255));

        tblItem.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tblItem.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // When this runs from the constructor, dsSalePromo is still null. initTable later binds
        // the table to the salePromo data set instead.
        tblItem.setDataSet(dsSalePromo);
        tblItem.setEditable(false);
        tblItem.setEnableDeleteAction(false);
        // Disabled and unfocusable, the table is a display only, so keyboard input reaches the
        // dialog's bindings rather than the grid.
        tblItem.setEnabled(false);
        tblItem.setEnabledAppendRow(false);
        tblItem.setFocusable(false);
        tblItem.setFont(new Font("Dialog", 1, 16)); // NOI18N
        tblItem.setHeaderBackground(new Color(192, 0, 15));
        tblItem.setHeaderFont(new Font("Dialog", 1, 14)); // NOI18N
        tblItem.setHeaderFontColor(new Color(255, 255, 255));
        tblItem.setHeightHeader(30);
        tblItem.setRequestFocusEnabled(false);
        tblItem.setRowHeaderVisible(false);
        tblItem.setRowHeight(25);
        tblItem.setSelectionBackground(new Color(214, 214, 214));
        tblItem.setSelectionForeground(new Color(192, 0, 15));
        tblItem.setShowHorizontalLines(false);
        tblItem.customHeader();
        tblItem.setFillsViewportHeight(true);
        jScrollPane1.setViewportView(tblItem);

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(
				Alignment.LEADING).addGroup(
				jPanel2Layout.createSequentialGroup().addContainerGap()
						.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE,
								566, Short.MAX_VALUE).addContainerGap()));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(
				Alignment.LEADING).addGroup(
				Alignment.TRAILING,
				jPanel2Layout
						.createSequentialGroup()
						.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE,
								122, Short.MAX_VALUE).addContainerGap()));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				Alignment.LEADING).addComponent(jPanel1,
				javax.swing.GroupLayout.DEFAULT_SIZE,
				javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
				jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE,
				javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		// jPanel1 is held at its preferred height while jPanel2 may grow up to Short.MAX_VALUE.
		// Any extra dialog height therefore goes to the item table.
		layout.setVerticalGroup(layout.createParallelGroup(
				Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addComponent(jPanel1,
						javax.swing.GroupLayout.PREFERRED_SIZE,
						javax.swing.GroupLayout.DEFAULT_SIZE,
						javax.swing.GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0)
						.addComponent(jPanel2,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A mouse click on the Detail label is the only path to f1Action shown here.
     */
    private void lblDetailMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblDetailMouseClicked
        f1Action();
    }//GEN-LAST:event_lblDetailMouseClicked

    private void btnOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        // The flag is set before dispose, so a caller that reads it after the dialog closes sees
        // the answer.
        confirmation = true;
        dispose();
    }//GEN-LAST:event_btnOKActionPerformed

    private void btnNOActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNOActionPerformed
        // Set explicitly so this NO always leaves the answer false.
        confirmation = false;
        dispose();
    }//GEN-LAST:event_btnNOActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosBtn btnNO;
    private BPosBtn btnOK;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JLabel lblDetail;
    private JLabel lblMessage;
    private JLabel lblMessage1;
    private BPosTbl tblItem;
    // End of variables declaration//GEN-END:variables

}
