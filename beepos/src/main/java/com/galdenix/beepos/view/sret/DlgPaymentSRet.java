/*
 * Shows the total of the current transaction, in large text with its currency symbol, and offers a
 * single save action on F12 or Enter. One shared instance comes from getInstance. Before it is
 * shown, the caller sets the transaction with setTrans and the owning panel with setParent. Saving
 * asks that panel for draft-edit access and then to save; only when both succeed is doSave set and
 * OK called. The caller reads isDoSave afterwards to learn whether the save went through.
 */
package com.galdenix.beepos.view.sret;

import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.SRetTrans;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.JFormBackgroundPanel;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSet;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgPaymentSRet extends JBDialog implements ResourceGetter {

    private static final Logger LOGGER = LoggerFactory.getLogger(DlgPaymentSRet.class);
    /**
     * Created lazily by the synchronized getInstance and reused afterwards. Disposing the dialog
     * does not clear it, so the next getInstance call returns the same object.
     */
    private static DlgPaymentSRet singleton;
    private SRetTrans trans;
    /**
     * True only after the parent panel's save returns true. It is set back to false on every
     * showing.
     */
    private boolean doSave = false;
    /**
     * The panel that checks access and performs the save. It must be set before btnSave is used,
     * since the handler calls it without a null check.
     */
    private PnlSret parent;
    protected LocaleInstance l = LocaleInstance.getInstance();
    private BPosBtn btnSave;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private JLabel labelAmount;
    private BPosLbl lblEsc;
    private BPosLbl lblTitle;
    private JFormBackgroundPanel mainPanel;

    public DlgPaymentSRet() {
        super(ScreenManager.getParent(), "");
        init();
    }

    public static synchronized DlgPaymentSRet getInstance() {
        if (null == singleton) {
            singleton = new DlgPaymentSRet();
        }
        return singleton;
    }

    public void setTrans(SRetTrans trans) {
        this.trans = trans;
    }

    public void setParent(PnlSret parent) {
        this.parent = parent;
    }

    public boolean isDoSave() {
        return doSave;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Resetting here means a save from an earlier showing of the shared instance cannot be
            // reported again.
            doSave = false;
            ScreenManager.setCenter(this);
            // setTrans must have been called before the dialog is shown, because its master
            // dataset supplies both crc_id and total.
            DataSet dsMaster = trans.getDataSetMaster();
            String crcid = Crc.getInstance().getSymbol(dsMaster.getLong("crc_id"));
            String total = UHelp.formatCurrency(dsMaster.getBigDecimal("total"));
            // When a symbol is found, the label is the symbol, a dot, a space and the formatted
            // total; for example, symbol "X" and total "1,500" give "X. 1,500". When getSymbol
            // returns null, the label shows only the formatted total.
            String amount = crcid != null ? String.format("%s. %s", crcid, total) : total;
            labelAmount.setText(amount);
        }
        super.setVisible(visible);
    }

    private void initComponents() {

        mainPanel = new JFormBackgroundPanel();
        labelAmount = new JLabel();
        jPanel1 = new JPanel();
        btnSave = new BPosBtn();
        jSeparator1 = new JSeparator();
        lblTitle = new BPosLbl();
        lblEsc = new BPosLbl();

        // Closing the window disposes it without running the save, so isDoSave stays false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        mainPanel.setBackground(new java.awt.Color(255, 255, 255));
        mainPanel.setBorder(null);

        labelAmount.setBackground(new java.awt.Color(0, 0, 0));
        labelAmount.setFont(new java.awt.Font("Dialog", 1, 48));
        labelAmount.setForeground(new java.awt.Color(192, 0, 15));
        labelAmount.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Placeholder only; setVisible(true) overwrites it with the transaction's total before the
        // dialog appears.
        labelAmount.setText("Rp.10,000,000");

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 5, 0));
        // <editor-fold defaultstate="collapsed" desc="Generated Code">

        btnSave.setText("SIMPAN (F12)");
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
        jPanel1.add(btnSave);

        jSeparator1.setForeground(new java.awt.Color(190, 190, 190));

        lblTitle.setText("PENGEMBALIAN UANG");
        lblTitle.setFont(new java.awt.Font("Dialog", 1, 14));
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png")));
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new java.awt.Font("Dialog", 1, 14));
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
                mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(mainPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(mainPanelLayout.createSequentialGroup()
                                        .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGroup(mainPanelLayout.createSequentialGroup()
                                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(labelAmount, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE)
                                                .addComponent(jSeparator1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE))
                                        .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        mainPanelLayout.setVerticalGroup(
                mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(labelAmount)
                        .addGap(18, 18, 18)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(30, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(mainPanel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        // </editor-fold>

        pack();
    }

    /**
     * Checks draft-edit access before saving, so the save is never tried without permission. If
     * the access check fails or save returns false, nothing changes and the dialog stays open with
     * doSave still false.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {
        if (parent.isAccessEditDraftAllowed(parent.isPreviousDraft())) {
            if (parent.save()) {
                doSave = true;
                OK();
            }
        }
    }

    /**
     * Components must exist before initComponentText sets their text and initKeyStroke reads the
     * root pane. The dialog is centred here and again on each showing.
     */
    private void init() {
        initComponents();
        initComponentText();
        initKeyStroke();
        ScreenManager.setCenter(this);
    }

    private void initComponentText() {
        this.setTitle(this.getResourcesUI("title"));
        lblTitle.setText(this.getResourcesUI("lblTitle.text"));
        // The label shows only a coloured "(ESC)" beside the close icon. This class binds no
        // Escape key itself.
        lblEsc.setText(CustomColor.getCustomTextColor("", "(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2(this.getResourcesUI("btnSave.text"), "(F12)"));
    }

    /**
     * Both keys route through btnSave.doClick, so a key press passes through the same access and
     * save checks as a mouse click.
     */
    private void initKeyStroke() {
        Action actOk = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        };
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actOk);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        actionMap.put("E", actOk);
    }

    /**
     * Looks up strings under this class's key space in the UI bundle, using the shared
     * LocaleInstance. The BL and Lib variants below do the same for their bundles.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(DlgPaymentSRet.class,
                key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(DlgPaymentSRet.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(DlgPaymentSRet.class, key);
    }
}
