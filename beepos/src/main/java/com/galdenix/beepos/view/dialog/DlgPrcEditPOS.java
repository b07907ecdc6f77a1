/*
 * Shows a dialog for editing the selling price of the current detail row of a sale transaction.
 * One instance is shared through getInstance and registered with InstanceMgr, whose doUpdate
 * callback drops it. Before showing the dialog, callers give it the panel (setForm), the
 * transaction (setTrans) and the row (setRow). When shown, it copies the row's listprice into the
 * price field as formatted currency. Save, F12 or Enter parses that text into listprice and logs
 * the old and new values, but restores the old price and shows an error when the new price is
 * below the row's discamt. Escape goes through dispose, which keeps the dialog open while the
 * price text is empty.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.InstanceObserver;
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
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import java.awt.Color;
import java.awt.Dimension;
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
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A dialog that observes instance resets and resolves its UI text through the locale resources
 * keyed by its own class.
 */
public class DlgPrcEditPOS extends JBDialogLong
        implements InstanceObserver, ResourceGetter {

    private static final Logger LOGGER = LoggerFactory.getLogger(
            DlgPrcEditPOS.class);
    /**
     * Shared source of UI, BL and library messages, also used for the log caption written on Save.
     */
    private final LocaleInstance locale = LocaleInstance.getInstance();
    /**
     * Cached dialog returned by getInstance; doUpdate sets it back to null.
     */
    private static DlgPrcEditPOS singleton = null;
    /**
     * Starts as a fresh POS transaction so the data-aware fields built in initComponents have a
     * detail dataset to bind to before setTrans replaces it.
     */
    private SaleTrans saletrans = AbstractSaleTransFactory.getDefault().
            createSalePOSTrans();
    /**
     * Set to true once the deferred preload in setVisible has filled and selected the price text.
     */
    private boolean selectAll = false;
    /**
     * Static, so one panel is shared by every instance; btnSaveActionPerformed reads its POS mode,
     * so setForm must have run before a Save.
     */
    private static PnlPOSStandard parent;

    /**
     * Parents the dialog on the ScreenManager window with an empty title, which initLang later
     * replaces from resources.
     */
    public DlgPrcEditPOS() {
        super(ScreenManager.getParent(), "");
        init();
    }

    /**
     * Overrides the plain "(Esc)" text set in initComponents with the custom-colored form, so it
     * must run after initComponents.
     */
    private void initComponentText() {
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
    }

    /**
     * The first call builds the dialog and registers it as an InstanceMgr observer; later calls
     * return the same object until doUpdate clears the field, after which a new dialog is built
     * and registered.
     */
    public static DlgPrcEditPOS getInstance() {
        if (singleton == null) {
            singleton = new DlgPrcEditPOS();
            InstanceMgr.getInstance().addObserver(singleton);
        }

        return singleton;
    }

    /**
     * Rebinds the fields shown in the layout to the new transaction's detail dataset; txtPrice is
     * never bound, so its text is loaded on show instead.
     */
    public void setTrans(SaleTrans strans) {
        this.saletrans = strans;
        txtItemDesc.setDataSet(strans.getDataSetDetail());
        txtPriceTax.setDataSet(strans.getDataSetDetail());
        bPosLbl2.setDataSet(strans.getDataSetDetail());

    }

    /**
     * On show, centers the dialog and queues the preload on the event thread, so the text is set,
     * focused and selected after pending events, including the window becoming visible.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            ScreenManager.setCenter(this);
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    // Reads listprice from the detail dataset's current row, so setRow must have
                    // positioned the cursor before the dialog is shown.
                    txtPrice.setText(UHelp.formatCurrency(saletrans.
                            getDataSetDetail().
                            getBigDecimal("listprice")));
                    txtPrice.requestFocus();
                    txtPrice.selectAll();
                    selectAll = true;
                }
            });
        }
        super.setVisible(visible);
    }

    /**
     * Closing with an empty price text shows an error and leaves the dialog open; any non-empty
     * text lets the dialog close.
     */
    @Override
    public void dispose() {
        if (txtPrice.getText().isEmpty()) {
            new DlgError("Kesalahan harga!!");
        } else {
            super.dispose();
        }
    }

    /**
     * Writes the static parent field, so the panel is shared across instances, including the new
     * dialog built after doUpdate.
     */
    public void setForm(PnlPOSStandard pos) {
        this.parent = pos;
    }

    /** Called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        txtListPrice = new JdbTextField();
        txtPriceList = new JdbTextField();
        btnOK1 = new BtnOK();
        lblItemDesc = new JLabel();
        txtItemDesc = new BPosTxtField();
        jPanel2 = new JPanel();
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        txtPrice = new BPosTxtField();
        txtPriceTax = new BPosTxtField();
        jLabel5 = new JLabel();
        bPosLbl2 = new BPosLbl();
        jSeparator1 = new JSeparator();
        bPosLbl1 = new BPosLbl();
        lblEsc = new BPosLbl();
        btnSave = new BPosBtn();

        txtListPrice.setHorizontalAlignment(SwingConstants.RIGHT);
        txtListPrice.setColumnName("listprice");
        txtListPrice.setDataSet(saletrans.getDataSetDetail());
        txtListPrice.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        txtListPrice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtListPriceActionPerformed(evt);
            }
        });

        txtPriceList.setColumnName("pricelist");
        txtPriceList.setDataSet(saletrans.getDataSetDetail());
        txtPriceList.setEnabled(false);
        txtPriceList.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N

        lblItemDesc.setFont(new Font("Dialog", 1, 14));
        lblItemDesc.setText("Nama");

        txtItemDesc.setColumns(10);
        txtItemDesc.setForeground(new Color(255, 255, 255));
        txtItemDesc.setHorizontalAlignment(SwingConstants.LEFT);
        txtItemDesc.setColumnName("itemname");
        txtItemDesc.setDataSet(saletrans.getDataSetDetail());
        txtItemDesc.setEnabled(false);
        txtItemDesc.setFont(new Font("Dialog", 1, 14));
        txtItemDesc.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtItemDescFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtItemDescFocusLost(evt);
            }
        });
        txtItemDesc.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtItemDescKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtItemDescKeyReleased(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtItemDescKeyTyped(evt);
            }
        });

        // Window-close from the title bar calls the overridden dispose, so the empty-price guard
        // applies there too.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);


        jPanel2.setBackground(new Color(255, 255, 255));

        jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(255, 255, 255))));
        jPanel1.setOpaque(false);

        jLabel3.setFont(new Font("Dialog", 1, 14));
        jLabel3.setText("Harga :");

        jLabel4.setFont(new Font("Dialog", 1, 14));
        jLabel4.setText("Harga + PPN :");

        // txtPrice is never given a dataset, unlike its neighbors, so typed text reaches listprice
        // only through btnSaveActionPerformed.
        txtPrice.setBackground(new Color(238, 238, 238));
        txtPrice.setColumns(10);
        txtPrice.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPrice.setColumnName("");
        txtPrice.setFont(new Font("Dialog", 1, 14));
        txtPrice.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtPriceFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtPriceFocusLost(evt);
            }
        });
        txtPrice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtPriceActionPerformed(evt);
            }
        });
        txtPrice.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPriceKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtPriceKeyReleased(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtPriceKeyTyped(evt);
            }
        });

        // Read-only display of the row's pricelist column, shown under the "Harga + PPN" label and
        // refreshed by the binding as the row changes.
        txtPriceTax.setEditable(false);
        txtPriceTax.setColumns(10);
        txtPriceTax.setColumnName("pricelist");
        txtPriceTax.setDataSet(saletrans.getDataSetDetail());
        txtPriceTax.setFont(new Font("Dialog", 1, 14));
        txtPriceTax.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtPriceTaxFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtPriceTaxFocusLost(evt);
            }
        });
        txtPriceTax.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtPriceTaxActionPerformed(evt);
            }
        });
        txtPriceTax.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPriceTaxKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtPriceTaxKeyTyped(evt);
            }
        });

        jLabel5.setFont(new Font("Dialog", 1, 14));
        jLabel5.setText("Nama Produk :");

        // Shows the current row's itemname; the "..." text appears until the binding supplies a
        // value.
        bPosLbl2.setText("...");
        bPosLbl2.setColumnName("itemname");
        bPosLbl2.setDataSet(saletrans.getDataSetDetail());
        bPosLbl2.setFont(new Font("Dialog", 1, 14));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jLabel5)
                .add(GroupLayout.TRAILING, jLabel3)
                .add(GroupLayout.TRAILING, jLabel4))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(bPosLbl2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(txtPrice, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE)
                .add(txtPriceTax, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
                );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                .add(bPosLbl2, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .add(jLabel5, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel3)
                .add(txtPrice, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtPriceTax, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .add(jLabel4))
                .addContainerGap())
                );

        jSeparator1.setForeground(new Color(190, 190, 190));

        bPosLbl1.setText("HARGA JUAL");
        bPosLbl1.setFont(new Font("Dialog", 1, 14));

        // The close icon is loaded from the classpath; the path must exist in the built resources
        // for ImageIcon to load it.
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", 1, 14));

        // btnSave is the single commit path: F12, Enter anywhere in the window and Enter inside
        // txtPrice all end in its click.
        btnSave.setText("OK (F12)");
        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setPreferredSize(new Dimension(120, 35));
        btnSave.setPressedColor(new Color(51, 51, 51));
        btnSave.setRollOverColor(new Color(102, 102, 102));
        btnSave.setRoundBorderColor(new Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(new Color(255, 255, 255));
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING)
                .add(jPanel2Layout.createSequentialGroup()
                .add(25, 25, 25)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, jSeparator1)
                .add(jPanel2Layout.createSequentialGroup()
                .add(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 384, Short.MAX_VALUE)
                .add(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .add(25, 25, 25))
                );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(18, 18, 18)
                .add(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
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

        // Sizes the dialog from the layouts' preferred sizes so that the later centering uses the
        // final dimensions.
        pack();
    }
    private void txtListPriceActionPerformed(ActionEvent evt) {                                             

        btnOK1.requestFocus();
    }                                            

    /**
     * Selecting the whole text on focus makes the next keystroke replace the old price instead of
     * appending to it.
     */
    private void txtPriceFocusGained(FocusEvent evt) {                                    

        txtPrice.selectAll();
    }                                    

    private void txtPriceFocusLost(FocusEvent evt) {                                   

        // Collapses the selection so no highlighted text remains after focus leaves.
        txtPrice.setSelectionEnd(0);
    }                                  

    private void txtPriceKeyTyped(KeyEvent evt) {                                  

        // Filters each typed character through UHelp with the argument 19 before it enters the
        // field.
        UHelp.checkNumericOnKeyTyped(evt, txtPrice, 19);
    }                                 

    private void txtPriceKeyPressed(KeyEvent evt) {                                    

        // A null TransferHandler turns off clipboard and drag-and-drop on the field, so pasted
        // text cannot skip the keyTyped filter.
        txtPrice.setTransferHandler(null);
        // A null listprice becomes zero on the first key press, so Save has an old value to log
        // and restore. This write goes to the dataset even if the dialog is later closed with
        // Escape.
        if (saletrans.getDataSetDetail().isNull("listprice")) {
            saletrans.getDataSetDetail().setBigDecimal("listprice",
                    new BigDecimal(0));
        }
    }                                   

    private void txtPriceTaxFocusGained(FocusEvent evt) {                                        
    }                                       

    private void txtPriceTaxFocusLost(FocusEvent evt) {                                      
    }                                     

    private void txtPriceTaxKeyTyped(KeyEvent evt) {                                     
    }                                    

    private void txtPriceTaxKeyPressed(KeyEvent evt) {                                       
        // Turns off paste and drop on the read-only tax field as well.
        txtPriceTax.setTransferHandler(null);
    }                                      

    private void btnSaveActionPerformed(ActionEvent evt) {                                        
        // Works on whichever detail row is current, as set by setRow.
        DataSet ds = saletrans.getDataSetDetail();
        // Keeps the previous price for the log entry and for the rollback below.
        BigDecimal tmpPrice = ds.getBigDecimal("listprice");
        BigDecimal prc = UHelp.parseBigDecimal(txtPrice.getText());

        // Snapshots the whole current row before listprice changes, so the log records the row as
        // it was before the edit.
        DataRow drValue = new DataRow(ds);
        ds.copyTo(drValue);

        LogHelper.setLogEditItem(getClass(),
                locale.getMessageUI(null, "log.edit.item.input"),
                parent.getPosMode(),
                "listprice", tmpPrice, prc, drValue);

        // Example: listprice 10000 and discamt 9000. Typing 8000 gives 8000 < 9000, so 10000 is
        // restored and an error appears. Typing 12000 passes the check and OK closes the dialog.
        // An equal value, such as 9000, also passes because only a negative compareTo result
        // rejects it.
        ds.setBigDecimal("listprice", prc);
        if (ds.getBigDecimal("listprice").compareTo(ds.getBigDecimal("discamt")) < 0) {
            ds.setBigDecimal("listprice", tmpPrice);
            new DlgError("Nilai subtotal kurang dari nol");
        } else {
            OK();
        }
    }                                       

    private void txtPriceTaxActionPerformed(ActionEvent evt) {                                            
    }                                           

    private void txtPriceKeyReleased(KeyEvent evt) {                                     
        // Re-formats the field's text as a decimal after each key release, with the flags true and
        // false passed to UHelp.
        UHelp.rewriteToFormatDecimalOnKeyReleased(evt, txtPrice, true, false);
    }                                    

    private void txtItemDescFocusGained(FocusEvent evt) {                                        
    }                                       

    private void txtItemDescFocusLost(FocusEvent evt) {                                      
    }                                     

    private void txtItemDescKeyTyped(KeyEvent evt) {                                     
    }                                    

    private void txtItemDescKeyPressed(KeyEvent evt) {                                       
    }                                      

    private void txtItemDescKeyReleased(KeyEvent evt) {                                        
    }                                       

    private void txtPriceActionPerformed(ActionEvent evt) {
        // Enter in the price field goes through the same Save path as the button.
        btnSave.doClick();
    }

    @Override
    public void OK() {
        super.OK();
    }

    @Override
    public void doUpdate() {
        // InstanceMgr callback that only forgets the cached instance; the current dialog object is
        // not disposed here, and the next getInstance builds and registers a new one.
        singleton = null;
    }

    /**
     * Applies BigDecimal.setScale with an int rounding mode; it throws ArithmeticException if the
     * mode forbids rounding and digits would be lost.
     */
    private static BigDecimal setScaling(BigDecimal bigDec, int scale, int roundMode) {
        return bigDec.setScale(scale, roundMode);
    }
    private BPosLbl bPosLbl1;
    private BPosLbl bPosLbl2;
    private BtnOK btnOK1;
    private BPosBtn btnSave;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSeparator jSeparator1;
    private BPosLbl lblEsc;
    private JLabel lblItemDesc;
    private BPosTxtField txtItemDesc;
    private JdbTextField txtListPrice;
    private BPosTxtField txtPrice;
    private JdbTextField txtPriceList;
    private BPosTxtField txtPriceTax;
    // End of variables declaration

    private void initLang() {
        // Replaces the title and the two price labels with text resolved for this class,
        // overriding the literal Indonesian labels set in initComponents.
        this.setTitle(getResourcesUI("title"));
        jLabel3.setText(getResourcesUI("jLabel3.text"));
        jLabel4.setText(getResourcesUI("jLabel4.text"));
    }

    @Override
    public String getResourcesUI(String key) {
        // Looks up the key in the UI message bundle tied to this class through LocaleInstance.
        return locale.getMessageUI(getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return locale.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return locale.getMessageLib(getClass(), key);
    }

    public void setRow(int row) {
        // Moves the detail dataset's cursor; the bound labels, the preload in setVisible and Save
        // all act on this row.
        saletrans.getDataSetDetail().goToRow(row);
    }

    /**
     * The order matters: components must exist before their text, language and key bindings are
     * set, and centering follows pack.
     */
    private void init() {
        initComponents();
        initComponentText();
        initLang();
        initKeyStroke();
        ScreenManager.setCenter(this);
        // A focus request on a window that is not yet displayed has no effect, which is why
        // setVisible requests focus again after showing.
        txtPrice.requestFocus();
    }

    private void initKeyStroke() {
        // Shared by F12 and Enter so both run the full Save check.
        Action actOK = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        };

        Action fesc = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Escape re-applies the current transaction and then calls dispose, so the
                // empty-price guard still decides whether the dialog closes; Escape does not roll
                // back listprice itself.
                setTrans(saletrans);
                dispose();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes these keys work whichever component inside the dialog has
        // focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actOK);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        getRootPane().getActionMap().put("E", actOK);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        getRootPane().getActionMap().put("ESC", fesc);

    }
}
