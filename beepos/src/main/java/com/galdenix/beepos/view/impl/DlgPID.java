/*
 * Asks for a PID, downloads the stock rows for that PID and the configured warehouse, and hands
 * back an item ID and the PID as the dialog's selection. setVisible(true) clears the field and
 * preloads stock for the item given by setItem. Enter in the field, F12, a picked hint and the
 * button all lead to btnSearchActionPerformed, which registers a callback on DataUtil and starts a
 * download. The callback re-enables input and runs actionLoadBC, which reads the Stock singleton's
 * dataset and then sets a selection, hands off to DlgItemListPID, or clears the selection before
 * disposing. itemID is the state these steps share, so setItem must come before setVisible.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.exception.DlgError;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Stock;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.dialog.DlgItemListPID;
import com.galdenix.beepos.view.intellihint.IntelliHintAccept;
import com.galdenix.beepos.view.intellihint.PickerIntelliHints;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import org.openide.util.Exceptions;

/**
 * Implements LoadingView so the download flow can lock and unlock input. Implements
 * IntelliHintAccept so the PID hint picker can filter rows and report a chosen value.
 */
public class DlgPID extends JBDialogLong implements LoadingView, IntelliHintAccept {

    /**
     * Created lazily by getInstance and reused after dispose, which is why dispose resets itemID.
     */
    private static DlgPID singleton;
    /**
     * Item the PID must belong to. Null or zero means no item was preset; isNullOrZero treats both
     * the same in doReset and in the confirm branch.
     */
    private Long itemID;
    /**
     * Rebuilt on each search with the PID and warehouse, then passed to DataUtil as the download
     * parameters.
     */
    private Map<String, Object> map;
    /**
     * Read once when the instance is built. A property value that is not a decimal long makes
     * Long.valueOf throw NumberFormatException, so construction fails.
     */
    private Long wh_id = Long.valueOf(SystemProperties.getDefault().getSystemProperty("wh.id"));
    private PickerIntelliHints hints;
    private BPosLbl bPosLbl1;
    private BPosBtn btnSearch;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSeparator jSeparator1;
    private BPosLbl lblEsc;
    private JLabel txtItemDesc;
    private BPosTxtField txtPID;

    public DlgPID() {
        super(ScreenManager.getParent(), "Input PID");
        init();
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized DlgPID getInstance() {
        if (singleton == null) {
            singleton = new DlgPID();
        }
        return singleton;
    }

    /**
     * Must be called before setVisible(true), because doReset reads itemID to fill the description
     * and preload stock.
     */
    public void setItem(Long itemid) {
        this.itemID = itemid;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            ScreenManager.setCenter(this);
            // Reset runs before focus is requested, so the field is already empty and the stock is
            // already loaded when the user starts typing.
            doReset();
            txtPID.requestFocus();
            txtPID.requestFocusInWindow();
        }
        super.setVisible(visible);
    }

    @Override
    public void dispose() {
        // Clears the preset item so the next showing of the shared instance starts without one
        // unless setItem is called again.
        this.itemID = null;
        super.dispose();
    }

    private void init() {
        // Must run first, because the key binding, hint picker and label text all use components
        // created here.
        initComponents();
        initKeyStroke();
        initHintComponent();
        // Replaces the plain "(Esc)" text that initComponents set on lblEsc.
        initComponentText();
        ScreenManager.setCenter(DlgPID.this);
    }

    private void initKeyStroke() {
        Action actF12 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSearch.doClick();
            }
        };

        // The WHEN_IN_FOCUSED_WINDOW map makes F12 fire whichever child has focus. The action only
        // clicks btnSearch, so it takes the same path as Enter.
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this.getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actF12);
    }

    private void initComponentText() {
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
    }

    private void initHintComponent() {
        if (null == hints) {
            // Built once, over the Stock dataset bound to the "pid" column, with this dialog
            // passed as the IntelliHintAccept whose filter and accept appear below.
            hints = new PickerIntelliHints(txtPID, Stock.getInstance().getDataSet(), "pid", "pid", null, DlgPID.this, 1);
        }
    }

    private void doReset() {
        txtPID.setText("");
        // Shows the item name only when an item was preset; otherwise the label is emptied.
        txtItemDesc.setText((!BHelp.isNullOrZero(itemID) ? ItemList.getInstance().getItemName(itemID) : ""));
        try {
            // Preloads stock for the preset item, or with no item when none is set. A failure is
            // only logged, so the dialog still opens with whatever data the dataset holds.
            Stock.getInstance().LoadID((!BHelp.isNullOrZero(itemID) ? itemID : null), null, wh_id);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        // Re-packs because the description text can change the preferred size.
        pack();
    }

    /**
     * Runs as the download callback. It reloads stock by PID and then branches on the row count.
     * With one row it fills itemID from the PID only when setItem gave none. With several rows it
     * passes the PID to DlgItemListPID and disposes this dialog with no selection of its own, so
     * the caller takes the list's choice.
     */
    private void actionLoadBC() {
        try {
            // Reloads by PID alone, ignoring any preset item, so the row count below covers every
            // item carrying this PID in the warehouse.
            Stock.getInstance().LoadID(null, txtPID.getText(), wh_id);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        DataSet dsStock = Stock.getInstance().getDataSet();

        if (dsStock.getRowCount() < 0) {
            new DlgError("Barang tidak ditemukan");
            return;
        } else if (dsStock.getRowCount() == 1) {
            if (itemID == null) {
                itemID = Stock.getInstance().getItemIDbyPID(txtPID.getText(), wh_id);
            }
        } else {
            // With zero rows this test fails and control falls through to the existence check with
            // itemID unchanged.
            if (dsStock.getRowCount() > 0) {
                DlgItemListPID dlg = DlgItemListPID.getInstance();
                dlg.setPID(txtPID.getText());
                dlg.setVisible(true);
                // Clears this dialog's selection before disposing so the caller does not read a
                // stale item.
                setSelectedID(null);
                dispose();
                return;
            }
        }

        // itemID may still be null here when the dataset was empty and no item was preset.
        if (Stock.getInstance().isPIDexist(itemID, txtPID.getText(), wh_id)) {
            setSelectedID(itemID);
            setSelectedObject(txtPID.getText());
            dispose();
        } else if (!BHelp.isNullOrZero(itemID)) {
            // Reached only when an item is known but the PID is not found for it. Confirming keeps
            // both the item and the unmatched PID as the selection.
            DlgConfirm dlg = new DlgConfirm(txtPID.getText().concat(" tidak ditemukan, Lanjutkan?"), 16);
            if (dlg.isConfirmation()) {
                setSelectedID(itemID);
                setSelectedObject(txtPID.getText());
                dispose();
            } else {
                setSelectedID(null);
                dispose();
            }
        } else {
            // No item is known and the PID did not match, so the dialog closes with no selection.
            new DlgError("Barang tidak ditemukan!");
            setSelectedID(null);
            dispose();
        }
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        jPanel1 = new JPanel();
        bPosLbl1 = new BPosLbl();
        jSeparator1 = new JSeparator();
        lblEsc = new BPosLbl();
        txtPID = new BPosTxtField();
        btnSearch = new BPosBtn();
        jPanel2 = new JPanel();
        txtItemDesc = new JLabel();

        // Closing the window also goes through the overridden dispose, so itemID is cleared either
        // way.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new Color(255, 255, 255));

        bPosLbl1.setText("MASUKKAN PID");
        bPosLbl1.setFont(new Font("Dialog", 1, 14));

        jSeparator1.setForeground(new Color(190, 190, 190));

        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png")));
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", 1, 14));

        txtPID.setBackground(new Color(238, 238, 238));
        txtPID.setColumns(10);
        txtPID.setFont(new Font("Dialog", 1, 14));
        txtPID.setHints("Masukkan PID Item");
        txtPID.setPreferredSize(new Dimension(148, 32));
        // Hides the field's hint on focus and shows it again when focus leaves.
        txtPID.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtPIDFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtPIDFocusLost(evt);
            }
        });
        // Enter in the field clicks the button, so both go through the same empty check and
        // download.
        txtPID.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtPIDActionPerformed(evt);
            }
        });
        txtPID.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                txtPIDKeyTyped(evt);
            }
        });

        btnSearch.setBackground(new Color(192, 0, 15));
        btnSearch.setText("CARI (Enter)");
        btnSearch.setDefaultColor(new Color(192, 0, 15));
        btnSearch.setFont(new Font("Dialog", 1, 14));
        btnSearch.setPreferredSize(new Dimension(34, 35));
        btnSearch.setPressedColor(new Color(51, 51, 51));
        btnSearch.setRollOverColor(new Color(102, 102, 102));
        btnSearch.setRoundBorderColor(new Color(178, 178, 178));
        btnSearch.setRoundedCorner(true);
        btnSearch.setTxtColorClicked(Color.white);
        btnSearch.setTxtColorStart(Color.white);
        btnSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSearchActionPerformed(evt);
            }
        });

        jPanel2.setBackground(new Color(255, 255, 255));

        txtItemDesc.setFont(new Font("Dialog", 1, 18));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(txtItemDesc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(txtItemDesc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE))
                                .addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                        .addGap(25, 25, 25)
                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                .addComponent(jSeparator1)
                                                .addGroup(jPanel1Layout.createSequentialGroup()
                                                        .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addComponent(txtPID, GroupLayout.DEFAULT_SIZE, 468, Short.MAX_VALUE)
                                                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .addGap(25, 25, 25))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtPID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        pack();
    }

    private void txtPIDFocusGained(FocusEvent evt) {
        txtPID.showHints(false);
    }

    private void txtPIDFocusLost(FocusEvent evt) {
        txtPID.showHints(true);
    }

    private void txtPIDActionPerformed(ActionEvent evt) {
        btnSearch.doClick();
    }

    private void btnSearchActionPerformed(ActionEvent evt) {
        // Blank input never starts a download; it only shows an error and leaves the dialog open.
        if (txtPID.getText() != null && txtPID.getText().length() > 0) {
            map = new HashMap<String, Object>();
            map.put("pid", txtPID.getText());
            map.put("wh_id", wh_id);
            // hideLoading runs before actionLoadBC, so the field is enabled again before any
            // error, confirm or list dialog from actionLoadBC appears.
            DataUtil.setAction(() -> {
                hideLoading();
                actionLoadBC();
            });
            // The callback and map are set on DataUtil before dlData starts the "STOCK" download,
            // so the download sees this search's PID and warehouse.
            DataUtil.setMap(map);
            DataUtil.setSaveSyncAt(false);
            // Disables the field and shows a busy cursor until the callback calls hideLoading.
            showLoading();
            DataUtil.dlData("STOCK");
        } else {
            new DlgError("PID tidak boleh kosong!");
        }
    }

    private void keyTyped(KeyEvent e) {
        char keyChar = e.getKeyChar();
        // Changes the typed character before the field inserts it; typing "a" puts "A" in the
        // field. Characters that are not lower case pass through unchanged.
        if (Character.isLowerCase(keyChar)) {
            e.setKeyChar(Character.toUpperCase(keyChar));
        }
    }

    private void txtPIDKeyTyped(KeyEvent evt) {
        keyTyped(evt);
    }

    @Override
    public void showLoading() {
        // Disabling the field stops Enter from firing while a download is pending.
        txtPID.setEnabled(false);
        ScreenManager.setCursorThinking(DlgPID.this);
    }

    @Override
    public void showMessage(String message) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void hideLoading() {
        txtPID.setEnabled(true);
        ScreenManager.setCursorDefault(DlgPID.this);
    }

    @Override
    public boolean filter(ReadRow row) {
        // Rows whose item_id BHelp.compare matches to -1 or -2 are left out of the hints; every
        // other row is offered.
        Long id = row.getLong("item_id");
        return ((!BHelp.compare(id, Long.valueOf(-1l))) && (!BHelp.compare(id, Long.valueOf(-2l))));
    }

    @Override
    public void accept(String value) {
        // A picked hint fills the field and runs the normal search, so it gets the same download
        // and checks as typed input.
        txtPID.setText(value);
        btnSearch.doClick();
    }

    @Override
    public void showMessage(String message, Exception exception) {
        // Shows the message together with the exception's details in a separate dialog.
        new DlgErrorDetail(message, exception);
    }

}
