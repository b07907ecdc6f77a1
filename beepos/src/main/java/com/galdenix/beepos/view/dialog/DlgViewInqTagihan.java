/*
 * Shows the result of an inquiry (meter number, customer id, customer name, nominal, admin fee and
 * total) and lets the operator confirm or cancel payment. A caller first sets the item id and the
 * inquiry JSON, then calls setVisible(true). That call resets the outcome flag and fills the
 * labels from the JSON, the item's value in DgItem and the item's list price, deriving the admin
 * fee as their difference. After the dialog closes, the caller reads isNextflow, getRef2 and
 * getAdmfee. One shared instance comes from getInstance, and its fields carry over between
 * showings until they are set again.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.DgItem;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.list.factory.IPriceList;
import com.galdenix.beepos.bl.list.factory.IPriceListFactory;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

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
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.WindowConstants;

import org.json.JSONObject;

/**
 * Holds the inquiry JSON and item id set by the caller, plus ref2 and the admin fee computed from
 * them on each showing. Any value not overwritten before the next setVisible(true) is reused from
 * the previous showing.
 */
public class DlgViewInqTagihan extends JBDialog {

    private String itemid;
    private static DlgViewInqTagihan singleton;
    /**
     * Starts as an empty object, so showing the dialog before setJsondata makes setTextComponent
     * throw when its first getString finds no ref2 key.
     */
    private JSONObject jsondata = new JSONObject();

    /**
     * Null until setTextComponent has run at least once; after that it holds price minus nominal
     * from the latest showing.
     */
    public BigDecimal getAdmfee() {
        return admfee;
    }

    /**
     * Null until setTextComponent has run; it is copied from the inquiry's ref2 key each time the
     * dialog is shown.
     */
    public String getRef2() {
        return ref2;
    }

    /**
     * Whether the number is the meter (cust_id1) or the customer number (cust_id2) of the inquiry last shown, whose
     * ref2 and admin fee are kept here.
     */
    public boolean isCustomer(String no) {
        // The number passed in must not be null, since equals is called on it; optString gives a
        // default instead of throwing when a key is absent.
        return no.equals(jsondata.optString("cust_id1")) || no.equals(jsondata.optString("cust_id2"));
    }
    /**
     * Callers read this after the dialog closes to decide whether to go on with payment. Confirm
     * sets it to true and Cancel sets it to false. Each showing starts it at false, so closing
     * from the window frame leaves it false.
     */
    private boolean nextflow = false;
    /**
     * The price list is fetched once, when the dialog is constructed, and every later getPrice
     * call reuses it.
     */
    private final IPriceList iPriceList = IPriceListFactory.getInstance().
            getIPriceList();
    private String ref2;
    private BigDecimal admfee;

    /**
     * Must hold a decimal number as text, because setTextComponent and getPrice parse it with
     * Long.valueOf, which throws on null or non-numeric input.
     */
    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public void setJsondata(JSONObject jsondata) {
        this.jsondata = jsondata;
    }

    public boolean isNextflow() {
        return nextflow;
    }

    /**
     * Creates the dialog lazily on first call and hands back the same object afterwards. Because
     * confirm and cancel only dispose it, the same instance can be shown again with new data.
     */
    public static synchronized DlgViewInqTagihan getInstance() {
        if (singleton == null) {
            singleton = new DlgViewInqTagihan();
        }
        return singleton;
    }

    /**
     * Order matters: initComponents creates the buttons and labels that initKeyStroke and
     * TextComponentStyle use, and TextComponentStyle replaces the button texts that initComponents
     * set.
     */
    public DlgViewInqTagihan() {
        super(ScreenManager.getParent(), "Detail Tagihan PLN");
        initComponents();
        initKeyStroke();
        TextComponentStyle();
    }

    /**
     * Binds keys on the root pane with WHEN_IN_FOCUSED_WINDOW so they work whichever child has
     * focus. F12 and Enter share one action that calls doClick on the confirm button, so both keys
     * follow exactly the same path as a mouse click: nextflow becomes true and the dialog is
     * disposed.
     */
    private void initKeyStroke() {
        Action actF12 = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnConfirm.doClick();
            }
        };
        InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this.getRootPane().getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actF12);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
        actionMap.put("Enter", actF12);        
    }

    /**
     * Overwrites the plain texts from initComponents with CustomColor-styled ones. The Esc label
     * gets an empty main part, so only its key hint is styled.
     */
    private void TextComponentStyle() {
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        btnConfirm.setText(CustomColor.getCustomTextColor2("BAYAR", "(F12)"));
        btnCancel.setText(CustomColor.getCustomTextColor("BATAL", "(ESC)"));
    }

    /**
     * Fills every value label from the current jsondata and itemid. getString throws when ref2,
     * cust_id1, cust_id2 or cust_name is missing, and in that case the labels keep whatever they
     * showed before. The admin fee is the list price minus the item's value; for example, a price
     * of 22500 and a nominal of 20000 gives an admin fee of 2500.
     */
    public void setTextComponent() {
        ref2 = jsondata.getString("ref2");
        BigDecimal nominal = DgItem.getInstance().
                getValue(Long.valueOf(itemid));
        BigDecimal price = getPrice(itemid);
        
        // BigDecimal.subtract keeps the scale of the larger operand, and the result can be
        // negative if the list price is below the item's value.
        admfee = price.subtract(nominal);

        // replaceFirst groups the first four digits, the next four, then the rest, so
        // "12345678901" is shown as "1234-5678-901". The pattern is not anchored, so it applies to
        // the first run of nine or more digits anywhere in the string. A value with fewer than
        // nine consecutive digits is left unchanged.
        lblNoMeter.setText(
                jsondata.
                        getString("cust_id1").
                        replaceFirst("(\\d{4})(\\d{4})(\\d+)",
                                "$1-$2-$3"));

        lblIDPel.setText(
                jsondata.
                        getString("cust_id2").
                        replaceFirst("(\\d{4})(\\d{4})(\\d+)",
                                "$1-$2-$3"));
        lblCustName.setText(jsondata.getString("cust_name"));
        // The nominal is formatted without the currency symbol, unlike the admin fee and the total
        // below.
        lblNominal.setText(UHelp.formatCurrency(nominal));
        lblAdmFee.setText(getCurrencyFormat(admfee));
        lblTotal.setText(getCurrencyFormat(price));
    }
    
    /**
     * Looks up the list price in the currency whose id Crc finds for code IDR, using the item's
     * first unit from ItemList. Calling getListPrice directly means a null result from getPrice
     * would throw here.
     */
    private BigDecimal getPrice(String itemid) {
        Long id = Long.valueOf(itemid);
        return iPriceList.getPrice(Crc.getInstance().findLong("code", "IDR", "id"), id, ItemList.getInstance().getUnit1(id), null, null, null).getListPrice();
    }

    /**
     * Builds "symbol. amount" from the IDR symbol and UHelp's formatting. For a symbol S and an
     * amount formatted as A, the result is "S. A".
     */
    private String getCurrencyFormat(BigDecimal value) {
        String format = String.
                format("%s. %s", Crc.getInstance().getCrcSymbol("IDR"), UHelp.
                        formatCurrency(value));

        return format;
    }

    /**
     * On showing, the dialog is centred, nextflow is reset and the labels are filled before
     * super.setVisible, so the data is current when the dialog appears. If setTextComponent
     * throws, super.setVisible is never reached and nextflow stays false. Hiding with false
     * changes neither nextflow nor the labels.
     */
    @Override
    public void setVisible(boolean b) {
        if (b) {
            ScreenManager.setCenter(this);
            nextflow = false;
            setTextComponent();
        }
        super.setVisible(b);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">    //GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        lblCustName = new JLabel();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        lblNominal = new JLabel();
        jLabel4 = new JLabel();
        lblNoMeter = new JLabel();
        jLabel11 = new JLabel();
        lblAdmFee = new JLabel();
        jLabel14 = new JLabel();
        lblTotal = new JLabel();
        lblIDPel = new JLabel();
        jLabel7 = new JLabel();
        jSeparator1 = new JSeparator();
        btnConfirm = new BPosBtn();
        jPanel1 = new JPanel();
        bPosLbl1 = new BPosLbl();
        lblEsc = new BPosLbl();
        btnCancel = new BPosBtn();

        // Closing from the window frame disposes the dialog without touching nextflow, so it keeps
        // the false value set when the dialog was shown.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new Color(255, 255, 255));

        jPanel3.setBackground(new Color(255, 255, 255));

        jPanel2.setBackground(new Color(255, 255, 255));

        lblCustName.setFont(new Font("Dialog", 0, 14)); // NOI18N
        lblCustName.setText("......");

        jLabel3.setFont(new Font("Dialog", 0, 14)); // NOI18N
        jLabel3.setText("Nama Customer :");

        jLabel5.setFont(new Font("Dialog", 0, 14)); // NOI18N
        jLabel5.setText("Nominal :");

        lblNominal.setFont(new Font("Dialog", 1, 14)); // NOI18N
        lblNominal.setText("......");

        jLabel4.setFont(new Font("Dialog", 0, 14)); // NOI18N
        jLabel4.setText("No. Meter :");

        lblNoMeter.setFont(new Font("Dialog", 0, 14)); // NOI18N
        lblNoMeter.setText("......");

        jLabel11.setFont(new Font("Dialog", 0, 14)); // NOI18N
        jLabel11.setText("Admin Fee :");

        lblAdmFee.setFont(new Font("Dialog", 0, 14)); // NOI18N
        lblAdmFee.setText("......");

        jLabel14.setFont(new Font("Dialog", 0, 14)); // NOI18N
        jLabel14.setText("Total : ");

        lblTotal.setFont(new Font("Dialog", 1, 14)); // NOI18N
        lblTotal.setText("......");

        lblIDPel.setFont(new Font("Dialog", 0, 14)); // NOI18N
        lblIDPel.setText("......");

        jLabel7.setFont(new Font("Dialog", 0, 14)); // NOI18N
        jLabel7.setText("ID Pelanggan :");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Two columns: captions aligned to the trailing edge on the left, and value labels on the
        // right that stretch to the remaining width (lblIDPel asks for at least 271 px by
        // default).
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel3, Alignment.TRAILING)
                    .addComponent(jLabel11, Alignment.TRAILING)
                    .addComponent(jLabel14, Alignment.TRAILING)
                    .addComponent(jLabel5, Alignment.TRAILING)
                    .addComponent(jLabel4, Alignment.TRAILING)
                    .addComponent(jLabel7, Alignment.TRAILING))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(lblIDPel, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
                    .addComponent(lblTotal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblCustName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblAdmFee, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblNominal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblNoMeter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows run from top to bottom in this order: meter number, customer id, customer name,
        // nominal, admin fee, total. Each caption and its value share a baseline.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(lblNoMeter, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(lblIDPel, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(lblCustName))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(lblNominal))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(lblAdmFee))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(lblTotal))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jSeparator1.setForeground(new Color(190, 190, 190));

        btnConfirm.setText("BAYAR (F12)");
        btnConfirm.setDefaultColor(new Color(192, 0, 15));
        btnConfirm.setPreferredSize(new Dimension(120, 35));
        btnConfirm.setPressedColor(new Color(0, 0, 0));
        btnConfirm.setRollOverColor(new Color(51, 51, 51));
        btnConfirm.setRoundBorderColor(new Color(192, 0, 15));
        btnConfirm.setRoundedCorner(true);
        btnConfirm.setTxtColorClicked(Color.white);
        btnConfirm.setTxtColorStart(Color.white);
        // The click handler and the F12/Enter key action both go through this listener, because
        // doClick fires it.
        btnConfirm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnConfirmActionPerformed(evt);
            }
        });

        jPanel1.setBackground(new Color(255, 255, 255));

        bPosLbl1.setText("DETAIL TAGIHAN PLN");
        bPosLbl1.setFont(new Font("Dialog", 1, 16)); // NOI18N

        // getResource resolves against the classpath root because the path starts with a slash;
        // the icon file must be packaged at that location.
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", 1, 14)); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, 181, Short.MAX_VALUE)
                .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // This text is replaced by TextComponentStyle, which runs after initComponents in the
        // constructor.
        btnCancel.setText("BATALL (ESC)");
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

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The content panels sit 25 px from the left edge, while the buttons are pushed to the
        // right edge with cancel placed before confirm.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(jSeparator1)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(20, Short.MAX_VALUE))
            .addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(16, 16, 16))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 7, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(31, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        // Sizes the window to the preferred sizes of the layouts above; setTextComponent later
        // changes label texts without packing again.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * nextflow is set before dispose so that a caller reading isNextflow after the dialog closes
     * sees the confirmation.
     */
    private void btnConfirmActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnConfirmActionPerformed
        nextflow = true;
        this.dispose();
    }//GEN-LAST:event_btnConfirmActionPerformed

    /**
     * Sets nextflow to false explicitly, although setVisible(true) has already reset it.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        nextflow = false;
        dispose();
    }//GEN-LAST:event_btnCancelActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosLbl bPosLbl1;
    private BPosBtn btnCancel;
    private BPosBtn btnConfirm;
    private JLabel jLabel11;
    private JLabel jLabel14;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JSeparator jSeparator1;
    /**
     * These value labels show "......" until setTextComponent fills them, and they keep the last
     * values between showings.
     */
    private JLabel lblAdmFee;
    private JLabel lblCustName;
    private BPosLbl lblEsc;
    private JLabel lblIDPel;
    private JLabel lblNoMeter;
    private JLabel lblNominal;
    private JLabel lblTotal;
    // End of variables declaration//GEN-END:variables
}
