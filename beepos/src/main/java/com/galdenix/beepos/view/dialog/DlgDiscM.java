/*
 * Edits the discount expression stored in the "discexp" column of a sale's master dataset. Each
 * time the dialog is shown, setVisible copies the stored value into the text field, swapping the
 * decimal point for a comma when the locale uses one. Typing is filtered key by key. OK (the
 * button, F12 or Enter) validates the text, writes it back with a dot separator and rejects it if
 * the master total becomes negative. One shared instance comes from getInstance and is dropped by
 * doUpdate; callers supply the transaction with setTrans and the POS panel with setForm before OK
 * is pressed, and Esc closes without writing.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.format.NumberFormats;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.factory.AbstractSaleTransFactory;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.BtnOK;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dbswing.JdbTextField;
import com.borland.dx.dataset.DataSet;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgDiscM extends JBDialogLong implements InstanceObserver, ResourceGetter {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(DlgDiscM.class);
    /**
     * Resolves UI, BL and library messages for the log entry written on save and for the
     * ResourceGetter methods below.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Holds the instance cached by getInstance and cleared by doUpdate; the title constructor
     * never sets it, so dialogs built that way stay separate from the cached one.
     */
    private static DlgDiscM singleton = null;
    /**
     * Initialised before any constructor body runs, so initComponents binds the price fields to
     * this transaction's detail dataset; a later setTrans replaces only this reference and does
     * not rebind those fields.
     */
    private SaleTrans saletrans = AbstractSaleTransFactory.getDefault().createSalePOSTrans();
    private int row;
    String input = null;
    final String SPECIAL_CHARACTERS = "+-/*.";
    /**
     * Static but written through the instance method setForm, so every instance shares the last
     * panel set; the save handler calls parent.getPosMode(), so setForm must run before OK is
     * pressed.
     */
    private static PnlPOSStandard parent;
    private BtnOK btnOK1;
    private BPosBtn btnSave;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSeparator jSeparator1;
    private BPosLbl lblEsc;
    private BPosLbl lblTitle;
    private BPosTxtField txtDisc;
    private JdbTextField txtListPrice;
    private JdbTextField txtPriceList;

/**
 * Builds, labels, binds keys and centres the dialog without showing it; getInstance uses this
 * constructor.
 */
public DlgDiscM() {
        super(ScreenManager.getParent(), "");
        init();
        initComponentText();
    }
    /**
     * Shows the dialog at once, because setVisible(true) is the last step; initLang is not called
     * here, so the label keeps its generated text "Diskon:" and the window title stays empty.
     */
    public DlgDiscM(String title) {
        
        super(ScreenManager.getParent(), "");
        initComponents();
        initComponentText();
        initKeyStroke();
        lblTitle.setText(title);
        ScreenManager.setCenter(this);
        setAlwaysOnTop(true);
        setVisible(true);
    }
    
    public String getInput() {
        return input;
    }
    
  /**
   * Removing the transfer handler disables paste and drag-and-drop into txtDisc, so text cannot
   * reach the field without passing the keyTyped filter.
   */
  private void initComponentText() {
    lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
    txtDisc.setTransferHandler(null);
  }

    /**
     * Creates the dialog lazily on the first call and registers it with InstanceMgr, so a later
     * doUpdate can discard it; every later call returns the same object until then.
     */
    public static DlgDiscM getInstance() {
        if (singleton == null) {
            singleton = new DlgDiscM();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    /**
     * Replaces the transaction that setVisible, setRow and the save handler read from.
     */
    public void setTrans(SaleTrans strans) {
        this.saletrans = strans;
    }
    
    /**
     * Reloads the field from the master "discexp" every time the dialog is shown, so text typed
     * during an earlier showing that was never saved is discarded.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            txtDisc.setText(saletrans.getDataSetMaster().getString("discexp"));
            String decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());
            // With a comma separator the stored "5.5+2" is shown as "5,5+2"; the dot is escaped
            // because replaceAll takes a regular expression.
            if (decimalSeparator.equals(",")) {
                txtDisc.setText(txtDisc.getText().replaceAll("\\.", ","));
            }
            // Focus and select-all let the first keystroke replace the whole old value.
            txtDisc.requestFocus();
            txtDisc.selectAll();
        }
        // Runs after the text is loaded, so the field is already filled when the window appears.
        super.setVisible(visible);
    }

    public void setForm(PnlPOSStandard pos){
        this.parent = pos;
    }
    
  private void initComponents() {//GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
        txtListPrice = new JdbTextField();
        txtPriceList = new JdbTextField();
        btnOK1 = new BtnOK();
        jPanel2 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtDisc = new BPosTxtField();
        jSeparator1 = new javax.swing.JSeparator();
        lblTitle = new BPosLbl();
        lblEsc = new BPosLbl();
        btnSave = new BPosBtn();

        // Bound to the "listprice" column of the detail dataset; pressing Enter in it only moves
        // focus to btnOK1.
        txtListPrice.setHorizontalAlignment(SwingConstants.RIGHT);
        txtListPrice.setColumnName("listprice");
        txtListPrice.setDataSet(saletrans.getDataSetDetail());
        txtListPrice.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        txtListPrice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtListPriceActionPerformed(evt);
            }
        });

        // Bound to the "pricelist" column but disabled, so it only displays the value.
        txtPriceList.setColumnName("pricelist");
        txtPriceList.setDataSet(saletrans.getDataSetDetail());
        txtPriceList.setEnabled(false);
        txtPriceList.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11)); // NOI18N

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255))));
        jPanel1.setOpaque(false);

        jLabel3.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel3.setText("Diskon:");

        txtDisc.setBackground(new java.awt.Color(238, 238, 238));
        txtDisc.setColumns(10);
        txtDisc.setHorizontalAlignment(SwingConstants.RIGHT);
        txtDisc.setColumnName("");
        txtDisc.setFont(new java.awt.Font("Dialog", Font.BOLD, 14)); // NOI18N
        // Select-all on focus gain and clearing the selection on focus loss keep a highlight from
        // lingering once the user leaves the field.
        txtDisc.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtDiscFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtDiscFocusLost(evt);
            }
        });
        // keyTyped fires before the character is inserted, so consuming the event discards that
        // character.
        txtDisc.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtDiscKeyTyped(evt);
            }
        });

        // Places the label 53 px from the left edge with txtDisc beside it, 416 px wide by default
        // and growing with the panel; the vertical group fixes the field height at 32 px.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(53, 53, 53)
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtDisc, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtDisc, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jSeparator1.setForeground(new java.awt.Color(190, 190, 190));

        lblTitle.setText("DISKON MASTER");
        lblTitle.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        lblEsc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        // This button carries the save logic; F12 and Enter reach it through doClick in
        // initKeyStroke.
        btnSave.setText("OK (F12)");
        btnSave.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSave.setPreferredSize(new java.awt.Dimension(120, 35));
        btnSave.setPressedColor(new java.awt.Color(51, 51, 51));
        btnSave.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnSave.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(Color.white);
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });


        // Stacks the title and Esc hint, the separator, the input panel and the right-aligned OK
        // button, with 25 px side margins.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(btnSave, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(25, 25, 25)
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, jSeparator1)
                            .add(jPanel2Layout.createSequentialGroup()
                                .add(lblTitle, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED, 352, Short.MAX_VALUE)
                                .add(lblEsc, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))))
                .add(25, 25, 25))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblTitle, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .add(lblEsc, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(btnSave, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
  }// </editor-fold>//GEN-END:initComponents

    private void txtListPriceActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtListPriceActionPerformed
        btnOK1.requestFocus();
    }//GEN-LAST:event_txtListPriceActionPerformed

    private void txtDiscFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtDiscFocusGained
        txtDisc.selectAll();
    }//GEN-LAST:event_txtDiscFocusGained

    private void txtDiscFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtDiscFocusLost
        txtDisc.setSelectionEnd(0);
    }//GEN-LAST:event_txtDiscFocusLost

    private void txtDiscKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtDiscKeyTyped
        // Drops characters that UHelp.isNotNumeric rejects; otherwise validateMaxText is given the
        // text as it was before this keystroke and the limit 25, and a false result also drops the
        // key.
        if (UHelp.isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        } else if (!UHelp.validateMaxText(txtDisc.getText(), 25)){
            evt.consume();
        }
    }//GEN-LAST:event_txtDiscKeyTyped

    private void btnSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
       DataSet ds = saletrans.getDataSetMaster();
       String disc = txtDisc.getText();
       // Logs the old and new discexp before validation, so rejected entries are logged as well.
       LogHelper.setLogEditMaster(getClass(), l.getMessageUI(null, "log.edit.nota.input"),
            parent.getPosMode(), "discexp", ds.getString("discexp"), txtDisc.getText()); 
       // When cekdiscexp rejects the field, discexp is reset to "0" rather than kept at its
       // previous value, and the dialog stays open.
       if (!UHelp.cekdiscexp(txtDisc)) {
            ds.setString("discexp", "0");
            new DlgError("Silahkan cek pengisian pada diskon");
        } else {
            DataSet dsDetail = saletrans.getDataSetDetail();
            // Re-positions the detail dataset on its current row before the master value is
            // written.
            dsDetail.goToRow(dsDetail.getRow());
            String decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());
            if (decimalSeparator.equals(",")) {
                // A comma separator turns the typed "10,5" into "10.5", so the dataset always
                // holds a dot; "," has no special meaning in a regular expression, so it matches
                // literally.
                ds.setString("discexp", disc.replaceAll(decimalSeparator, "."));
            } else {
                ds.setString("discexp", disc);
            }
            // The total is read only after discexp has been written, so it reflects any
            // recalculation that write causes; a negative total resets discexp to "0" and keeps
            // the dialog open.
            if (ds.getBigDecimal("total").compareTo(BigDecimal.ZERO) < 0){
                ds.setString("discexp", "0");
                new DlgError("Nilai total kurang dari nol");
            } else {
                OK();
            }
            
        }
    }//GEN-LAST:event_btnSaveActionPerformed

    /**
     * Public so callers outside the class can close the dialog through the parent's OK handling.
     */
    public void OK(){
        super.OK();
    }
    /**
     * Observer callback: clearing the cache makes the next getInstance build a fresh dialog and
     * register it again.
     */
    public void doUpdate() {
        singleton = null;
    }

    /**
     * Overrides the generated label text "Diskon:" with "Diskon" and sets the window title.
     */
    private void initLang() {
        setTitle("Diskon Master");
        jLabel3.setText("Diskon");
    }

    /**
     * All three lookups resolve keys against this class.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }
    
    /**
     * Moves the detail dataset cursor of the current transaction to the given row.
     */
    public void setRow(int row){
        this.row = row;
        saletrans.getDataSetDetail().goToRow(row);
    }

    /**
     * initComponents must run first, because initLang sets label text and initKeyStroke's actions
     * use btnSave.
     */
    private void init() {
        initComponents();
        initLang();
        initKeyStroke();
        ScreenManager.setCenter(this);
        txtDisc.requestFocus();

    }
    
    private void initKeyStroke(){
        // Uses doClick, so F12 and Enter go through exactly the same validation as a mouse click.
        Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        };
        
         // Closes without writing discexp; setTrans reassigns the same transaction, so no state
         // changes.
         Action fesc = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setTrans(saletrans);
                dispose();
            }
        };
        
         // WHEN_IN_FOCUSED_WINDOW makes these keys work whichever component inside the dialog has
         // focus.
         this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        this.getRootPane().getActionMap().put("F12", actOK);
        
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        this.getRootPane().getActionMap().put("E", actOK);

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        this.getRootPane().getActionMap().put("ESC", fesc);
    }
    
    
}
