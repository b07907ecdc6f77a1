/*
 * Collects the cash amount the cashier hands over, shown in a dialog titled "Setoran Kasir". The
 * amount field is bound to the "totactualcash" column of a Posses data set. Each key release
 * reformats the field and mirrors it into a large label prefixed with the default currency symbol.
 * OK, F12 and Enter all run btnSaveActionPerformed, which parses the text and asks for
 * confirmation when the amount is zero. On acceptance it stores the amount through
 * poss.setActualCash and sets the confirmation flag. Callers must call setPosses before showing
 * the dialog, then read isConfirmation once it closes.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.dialog.message.PnlMessage;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialogLong;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class DlgActualCash extends JBDialogLong {

    /**
     * Assigned only by setPosses and dereferenced on every accepted save, so setPosses must run
     * before the save path can be triggered.
     */
    private Posses poss;
    /**
     * Becomes true only when a save is accepted; cancel and window close leave it untouched, and
     * nothing in this class resets it to false.
     */
    private boolean confirmation = false;
    private BPosBtn btnCancel;
    private BPosBtn btnSave;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSeparator jSeparator1;
    private BPosLbl lblEsc;
    private JLabel lblNominal;
    private BPosLbl lblTitle;
    private BPosTxtField txtNominal;

    /**
     * The title passed to the superclass is the window title; all widgets are built by init before
     * the constructor returns.
     */
    public DlgActualCash() {
        super(ScreenManager.getParent(), "Setoran Kasir");
        init();
    }

    /**
     * The order matters: initTextComponents and initKeyStroke use fields that exist only after
     * initComponents, and centering runs after pack has set the window size.
     */
    private void init() {
        initComponents();
        initTextComponents();
        initKeyStroke();        

        ScreenManager.setCenter(this);
    }

    /**
     * Replaces the plain button and label texts set in initComponents with the text returned by
     * the CustomColor helpers.
     */
    private void initTextComponents() {
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2("OK", "(F12)"));
    }

    /**
     * F12 is bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so it works whichever child has
     * focus. It calls doClick, so it runs the same handler as a mouse click on OK.
     */
    private void initKeyStroke() {
         Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        };

        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        
        actionMap.put("F12", actOK);        
    }

    /**
     * Binds the amount field to the "totactualcash" column of the data set held by poss. Call this
     * before setVisible(true), which copies the field text into the big label.
     */
    public void setPosses(Posses poss) {
        this.poss = poss;
        txtNominal.setDataSet(poss.getDataSet());
        txtNominal.setColumnName("totactualcash");
    }

    public boolean isConfirmation() {
        return confirmation;
    }

    /**
     * Each time the dialog is shown, the big label is rebuilt from the current field text. The
     * field then gets focus with its text selected, so the first keystroke replaces the old value.
     * All of this runs before super.setVisible, the call that actually shows the window.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            ScreenManager.setCenter(this);                                                            
            
            // The format puts ". " after the symbol; for example, symbol "Rp" and field text
            // "200.000" give "Rp. 200.000".
            lblNominal.setText(String.format("%s. %s", 
                    Crc.getInstance().getSymbol(Crc.getInstance().getCrcID_Default()), txtNominal.getText()));
            txtNominal.requestFocus();
            txtNominal.selectAll();
        }
        super.setVisible(visible);
    }
    
    /**
     * Creates the widgets, sets their colours and fonts, and arranges them with nested
     * GroupLayouts: the amount row inside jPanel1, then jPanel1 inside jPanel2, then jPanel2
     * inside the content pane.
     */
    private void initComponents() {

        jPanel2 = new JPanel();
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        txtNominal = new BPosTxtField();
        jSeparator1 = new JSeparator();
        lblTitle = new BPosLbl();
        lblEsc = new BPosLbl();
        btnSave = new BPosBtn();
        btnCancel = new BPosBtn();
        lblNominal = new JLabel();

        // Closing the window disposes it, the same as Cancel, so confirmation keeps its current
        // value.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jPanel2.setBackground(new Color(255, 255, 255));

        jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(255, 255, 255))));
        jPanel1.setOpaque(false);

        jLabel3.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel3.setText("Nominal :");

        txtNominal.setBackground(new Color(238, 238, 238));
        txtNominal.setColumns(10);
        txtNominal.setHorizontalAlignment(SwingConstants.RIGHT);
        txtNominal.setFont(new Font("Dialog", 1, 14));
        // All three key events are forwarded to the txtNominalKey* handlers below: typed keys are
        // filtered, pressed keys catch Enter, and released keys reformat the text.
        txtNominal.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtNominalKeyTyped(evt);
            }
            public void keyPressed(KeyEvent evt) {
                txtNominalKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtNominalKeyReleased(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The label keeps its preferred width; the field starts at 456 pixels and can grow to fill
        // any extra horizontal space.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel3)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(txtNominal, GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(jLabel3)
                .addComponent(txtNominal, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
        );

        jSeparator1.setForeground(new Color(190, 190, 190));

        lblTitle.setText("SETORAN KASIR");
        lblTitle.setFont(new Font("Dialog", 1, 14));

        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", 1, 14));

        btnSave.setText("OK (F12)");
        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setPreferredSize(new Dimension(120, 35));
        btnSave.setPressedColor(new Color(51, 51, 51));
        btnSave.setRollOverColor(new Color(102, 102, 102));
        btnSave.setRoundBorderColor(new Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(Color.white);
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        lblNominal.setBackground(new Color(255, 255, 255));
        lblNominal.setFont(new Font("Dialog", 1, 48)); // NOI18N
        lblNominal.setForeground(new Color(192, 0, 15));
        lblNominal.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder text only; setVisible overwrites it with the real amount before the dialog
        // appears.
        lblNominal.setText("Rp. 200.000");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Buttons are pushed to the right by a flexible leading gap; the title, separator, big
        // label and amount panel share a column with fixed 25-pixel margins on both sides.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                        .addGap(25, 25, 25)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jSeparator1, Alignment.TRAILING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(lblNominal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addGap(25, 25, 25))
        );
        // Top to bottom the order is title row, separator, big amount label, amount panel, button
        // row, with fixed 18- and 20-pixel gaps.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(lblNominal)
                .addGap(18, 18, 18)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel2, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // Sizes the dialog to its preferred layout so that init can center it correctly.
        pack();
    }

    /**
     * Filtering of typed characters is left entirely to UHelp; this handler adds no checks of its
     * own.
     */
    private void txtNominalKeyTyped(KeyEvent evt) {
        UHelp.checkNumericOnKeyTyped(evt, txtNominal, null);
    }

    private void btnSaveActionPerformed(ActionEvent evt) {
        // A null or empty field is treated as zero without parsing, so a blank entry goes through
        // the zero confirmation below. For example, "" gives BigDecimal.ZERO, which triggers the
        // prompt.
        BigDecimal actualCash = txtNominal.getText() != null && txtNominal.getText().length() > 0 ? UHelp.parseBigDecimal(txtNominal.getText()) : BigDecimal.ZERO;
        
        boolean result = true;        
        // compareTo is used instead of equals because BigDecimal.equals takes scale into account.
        // With compareTo, a value such as 0.00 is also treated as zero and prompts.
        if( actualCash.compareTo(BigDecimal.ZERO) == 0 ){
            result = ValidateSetoranZero();
        }
        
        // Only the accepted path writes to poss, sets confirmation and calls OK(). On refusal,
        // focus returns to the field and the dialog stays open for another try.
        if(result){
            poss.setActualCash(actualCash);
            confirmation = true;
            OK();
        }else{
            txtNominal.requestFocus();
        }        
    }

    /**
     * Closes the dialog without writing an amount or setting confirmation.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * The text is reformatted first and copied to the big label second, so the label always shows
     * the formatted value rather than the raw keystrokes.
     */
    private void txtNominalKeyReleased(KeyEvent evt) {
        UHelp.rewriteToFormatDecimalOnKeyReleased(evt, txtNominal, true, false);
        lblNominal.setText(String.format("%s. %s", 
                Crc.getInstance().getSymbol(Crc.getInstance().getCrcID_Default()), txtNominal.getText()));
    }

    private void txtNominalKeyPressed(KeyEvent evt) {        
        // Enter goes through doClick, the same path as OK and F12, so a zero amount still gets the
        // confirmation prompt.
        if (evt.getKeyChar() == KeyEvent.VK_ENTER){
            btnSave.doClick();
        }            
    }
    
    /**
     * Shows a two-button prompt and returns true only when the option numbered 2 comes back. Any
     * other result counts as declining the zero amount, so btnSaveActionPerformed keeps the dialog
     * open.
     */
    private boolean ValidateSetoranZero(){
        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();
        
        // Button 1 is the cancel choice, bound to Escape and not marked main.
        Map<String, Object> map = new HashMap<>();        
        map.put(PnlMessage.TEXT,  "BATAL");
        map.put(PnlMessage.STYLE, 2);
        map.put(PnlMessage.HOTKEY, "ESC");
        map.put(PnlMessage.KEY_EVENT, KeyEvent.VK_ESCAPE);
        map.put(PnlMessage.MAIN, false);
        
        // Button 2 is the continue choice, bound to F12 and marked main.
        Map<String, Object> map2 = new HashMap<>();
        map2.put(PnlMessage.TEXT, "YA, LANJUTKAN");
        map2.put(PnlMessage.STYLE, 1);
        map2.put(PnlMessage.HOTKEY, "F12");
        map2.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F12);
        map2.put(PnlMessage.MAIN, true);        
        
        // The integer keys are the values compared against the result, so changing the key of the
        // continue button also requires changing the check below.
        mapBtnProperties.put(1, map);
        mapBtnProperties.put(2, map2);
        
        String message = "Yakin tetap melanjutkan setoran kasir bernilai Rp.0?";
        int option = MessageUtil.showOptionMessage(message,mapBtnProperties);
        return option == 2;
    }
}
