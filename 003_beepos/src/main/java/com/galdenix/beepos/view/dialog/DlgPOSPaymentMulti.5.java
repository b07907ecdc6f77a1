package com.galdenix.beepos.view.dialog;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.abstraction.dlg.AbstractPOSPaymentDialogCustom;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.JCboPmtd;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dbswing.JdbLabel;
import com.borland.dx.dataset.NavigationListener;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * This is a payment dialog built on AbstractPOSPaymentDialogCustom. Its screen is built once in
 * initComponents, and each button, text field, combo box, table and window event is routed from
 * there to a handler method of this class.
 */
public class DlgPOSPaymentMulti extends AbstractPOSPaymentDialogCustom implements ResourceGetter, PropertyChangeListener, NavigationListener, LoadingView {


    private BPosBtn btnAdd;
    private BPosBtn btnCancel;
    private BPosBtn btnCard;
    private BPosBtn btnCredit;
    private BPosBtn btnDebet;
    private BPosBtn btnDelete;
    private BPosBtn btnEdit;
    private BPosBtn btnEmoney;
    private JButton btnF5;
    private BPosBtn btnSave;
    private BPosBtn btnTunai;
    private BPosBtn btnVoucher;
    private JCboPmtd jCboPmtd;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel24;
    private JLabel jLabel26;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private BPosTbl jtblSaleD;
    private JLabel lblCC;
    private JLabel lblCash;
    private JLabel lblDC;
    private JdbLabel lblKembali;
    private JLabel lblSave;
    private JdbLabel lblTerbilang;
    private JdbLabel lblTotal;
    private JLabel lblTrackNo;
    private JdbLabel lblTunai;
    private JLabel lblVoucher;
    private JPanel pnlAddCC;
    private JPanel pnlAddCash;
    private JPanel pnlAddCash1;
    private JPanel pnlAddDC;
    private JPanel pnlCC;
    private JPanel pnlCaraByr;
    private JPanel pnlCash;
    private JPanel pnlDC;
    private JPanel pnlEmoney;
    private JPanel pnlMainGroup;
    private JPanel pnlVoucher;
    private BPosTxtField txtCardNote1;
    private BPosTxtField txtNominal;
    private BPosTxtField txtNominal1;
    private BPosTxtField txtPayment;
    private BPosTxtField txtRcvAmt1;
    private BPosTxtField txtSurcAmt;
    private BPosTxtField txtSurcExp;
    private BPosTxtField txtTrackNo;
    private BPosTxtField txtVoucherAmt;
    private BPosTxtField txtVoucherNo;
    private BPosTxtField txtVoucherNote;

    // Creates the payment screen components, lays them out and wires their listeners.
    private void initComponents() {

        // Every component is constructed before any of them is configured or laid out. The layout
        // groups below refer to components declared much further down, and GroupLayout rejects a
        // null component, so a configuration block must never run before the constructor of a
        // component it places.
        jLabel10 = new JLabel();
        btnF5 = new JButton();
        jLabel26 = new JLabel();
        lblCC = new JLabel();
        jLabel33 = new JLabel();
        lblDC = new JLabel();
        jLabel34 = new JLabel();
        lblVoucher = new JLabel();
        jLabel35 = new JLabel();
        lblCash = new JLabel();
        pnlCaraByr = new JPanel();
        txtNominal = new BPosTxtField();
        jPanel3 = new JPanel();
        pnlCash = new JPanel();
        jLabel6 = new JLabel();
        txtPayment = new BPosTxtField();
        pnlAddCash = new JPanel();
        pnlDC = new JPanel();
        pnlAddDC = new JPanel();
        pnlCC = new JPanel();
        jLabel24 = new JLabel();
        jCboPmtd = new JCboPmtd();
        lblTrackNo = new JLabel();
        txtNominal1 = new BPosTxtField();
        jLabel31 = new JLabel();
        jLabel30 = new JLabel();
        txtSurcExp = new BPosTxtField();
        txtSurcAmt = new BPosTxtField();
        txtRcvAmt1 = new BPosTxtField();
        jLabel29 = new JLabel();
        txtCardNote1 = new BPosTxtField();
        pnlAddCC = new JPanel();
        txtTrackNo = new BPosTxtField();
        jLabel32 = new JLabel();
        pnlVoucher = new JPanel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        txtVoucherNo = new BPosTxtField();
        txtVoucherAmt = new BPosTxtField();
        txtVoucherNote = new BPosTxtField();
        pnlAddCash1 = new JPanel();
        btnAdd = new BPosBtn();
        btnDebet = new BPosBtn();
        btnCredit = new BPosBtn();
        pnlEmoney = new JPanel();
        jLabel9 = new JLabel();
        jLabel11 = new JLabel();
        lblSave = new JLabel();
        jLabel13 = new JLabel();
        btnVoucher = new BPosBtn();
        jPanel6 = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        lblTotal = new JdbLabel();
        lblTerbilang = new JdbLabel();
        jPanel7 = new JPanel();
        pnlMainGroup = new JPanel();
        jPanel4 = new JPanel();
        btnTunai = new BPosBtn();
        btnCard = new BPosBtn();
        btnEmoney = new BPosBtn();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jtblSaleD = new BPosTbl();
        jPanel5 = new JPanel();
        btnDelete = new BPosBtn();
        btnEdit = new BPosBtn();
        jPanel10 = new JPanel();
        jLabel2 = new JLabel();
        lblTunai = new JdbLabel();
        jLabel7 = new JLabel();
        lblKembali = new JdbLabel();
        jSeparator1 = new JSeparator();
        jSeparator2 = new JSeparator();
        btnSave = new BPosBtn();
        btnCancel = new BPosBtn();

        jLabel10.setText("[F1]");

        btnF5.setBackground(new java.awt.Color(255, 255, 255));
        btnF5.setText("DEPOSIT [F5]");
        btnF5.setMargin(new java.awt.Insets(3, 3, 3, 3));
        btnF5.addActionListener(this::btnF5ActionPerformed);

        jLabel26.setBackground(new java.awt.Color(255, 255, 255));
        // Font style 1 is Font.BOLD and style 0 is Font.PLAIN; the third argument is the size in
        // points, here 24.
        jLabel26.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        jLabel26.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel26.setText("Credit Card :");
        // JLabel is not opaque by default, so the white background set above would not be painted
        // without this call. The same holds for each of the summary labels below.
        jLabel26.setOpaque(true);

        lblCC.setBackground(new java.awt.Color(255, 255, 255));
        lblCC.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        lblCC.setText("0");
        lblCC.setOpaque(true);

        jLabel33.setBackground(new java.awt.Color(255, 255, 255));
        jLabel33.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        jLabel33.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel33.setText("Debit Card :");
        jLabel33.setOpaque(true);

        lblDC.setBackground(new java.awt.Color(255, 255, 255));
        lblDC.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        lblDC.setHorizontalAlignment(SwingConstants.LEFT);
        lblDC.setText("0");
        lblDC.setOpaque(true);

        jLabel34.setBackground(new java.awt.Color(255, 255, 255));
        jLabel34.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        jLabel34.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel34.setText("Voucher :");
        jLabel34.setOpaque(true);

        lblVoucher.setBackground(new java.awt.Color(255, 255, 255));
        lblVoucher.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        lblVoucher.setHorizontalAlignment(SwingConstants.LEFT);
        lblVoucher.setText("0");
        lblVoucher.setOpaque(true);

        jLabel35.setBackground(new java.awt.Color(255, 255, 255));
        jLabel35.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        jLabel35.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel35.setText("Tunai :");
        jLabel35.setOpaque(true);

        lblCash.setBackground(new java.awt.Color(255, 255, 255));
        lblCash.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        lblCash.setHorizontalAlignment(SwingConstants.LEFT);
        lblCash.setText("0");
        lblCash.setOpaque(true);

        pnlCaraByr.setBackground(new java.awt.Color(255, 255, 255));

        // pnlCaraByr holds no components. Its gaps only give it a preferred size of 794x320 that
        // can grow.
        GroupLayout pnlCaraByrLayout = new GroupLayout(pnlCaraByr);
        pnlCaraByr.setLayout(pnlCaraByrLayout);
        pnlCaraByrLayout.setHorizontalGroup(
                pnlCaraByrLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 794, Short.MAX_VALUE)
        );
        pnlCaraByrLayout.setVerticalGroup(
                pnlCaraByrLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 320, Short.MAX_VALUE)
        );

        txtNominal.setBackground(new java.awt.Color(238, 238, 238));
        txtNominal.setHorizontalAlignment(SwingConstants.RIGHT);
        txtNominal.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtNominal.setPreferredSize(new Dimension(170, 32));

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 158, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 59, Short.MAX_VALUE)
        );

        pnlCash.setBackground(new java.awt.Color(255, 255, 255));
        // All payment panels (pnlCash, pnlDC, pnlCC, pnlVoucher and pnlEmoney) share this 837x220
        // preferred size. An explicit preferred size is what a parent layout reads, whatever the
        // panel's own GroupLayout would compute, and the 220 matches the fixed height of
        // pnlMainGroup in jPanel7.
        pnlCash.setPreferredSize(new Dimension(837, 220));

        jLabel6.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel6.setText("TUNAI:");

        txtPayment.setBackground(new java.awt.Color(238, 238, 238));
        txtPayment.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPayment.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtPayment.setPreferredSize(new Dimension(255, 32));
        txtPayment.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtPaymentFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtPaymentFocusLost(evt);
            }
        });
        // The action event fires when Enter is pressed in txtPayment. It arrives in addition to
        // the key events for that same keystroke.
        txtPayment.addActionListener(this::txtPaymentActionPerformed);
        // For a character key, Swing delivers keyPressed, then keyTyped, then keyReleased, so the
        // three handlers see one keystroke in that order. keyTyped never fires for keys that
        // produce no character, such as the function keys or the arrows.
        txtPayment.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPaymentKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                txtPaymentKeyReleased(evt);
            }

            public void keyTyped(KeyEvent evt) {
                txtPaymentKeyTyped(evt);
            }
        });

        pnlAddCash.setBackground(new java.awt.Color(255, 255, 255));
        // This is an empty 150x35 slot. Its preferred width of 100 is never used, because
        // pnlCashLayout places it with minimum, preferred and maximum all set to 150. Only the
        // height of 35 comes from this call.
        pnlAddCash.setPreferredSize(new Dimension(100, 35));

        GroupLayout pnlAddCashLayout = new GroupLayout(pnlAddCash);
        pnlAddCash.setLayout(pnlAddCashLayout);
        pnlAddCashLayout.setHorizontalGroup(
                pnlAddCashLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 150, Short.MAX_VALUE)
        );
        pnlAddCashLayout.setVerticalGroup(
                pnlAddCashLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 35, Short.MAX_VALUE)
        );

        GroupLayout pnlCashLayout = new GroupLayout(pnlCash);
        pnlCash.setLayout(pnlCashLayout);
        // In the first row, a 40-pixel indent and the label come first, then txtPayment held at
        // its preferred 255 width; the 471 container gap is the part that stretches. The second
        // row is trailing: a stretchable gap pushes pnlAddCash to the right, 36 pixels in from the
        // edge.
        pnlCashLayout.setHorizontalGroup(
                pnlCashLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlCashLayout.createSequentialGroup()
                                .addGap(40, 40, 40)
                                .addComponent(jLabel6)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(txtPayment, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(471, Short.MAX_VALUE))
                        .addGroup(Alignment.TRAILING, pnlCashLayout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(pnlAddCash, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                .addGap(36, 36, 36))
        );
        // The 118 gap grows with the panel. This keeps pnlAddCash 23 pixels above the bottom while
        // the TUNAI row stays at the top. BASELINE aligns the label text with the text inside the
        // field, not with the field's edges.
        pnlCashLayout.setVerticalGroup(
                pnlCashLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlCashLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(pnlCashLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jLabel6)
                                        .addComponent(txtPayment, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED, 118, Short.MAX_VALUE)
                                .addComponent(pnlAddCash, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(23, 23, 23))
        );

        pnlDC.setBackground(new java.awt.Color(255, 255, 255));
        pnlDC.setPreferredSize(new Dimension(837, 220));

        pnlAddDC.setBackground(new java.awt.Color(255, 255, 255));
        // This is the same fixed 150-wide slot as pnlAddCash. Only the 35 height of this preferred
        // size takes effect.
        pnlAddDC.setPreferredSize(new Dimension(100, 35));

        GroupLayout pnlAddDCLayout = new GroupLayout(pnlAddDC);
        pnlAddDC.setLayout(pnlAddDCLayout);
        pnlAddDCLayout.setHorizontalGroup(
                pnlAddDCLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 150, Short.MAX_VALUE)
        );
        pnlAddDCLayout.setVerticalGroup(
                pnlAddDCLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 35, Short.MAX_VALUE)
        );

        GroupLayout pnlDCLayout = new GroupLayout(pnlDC);
        pnlDC.setLayout(pnlDCLayout);
        // The leading gap, the add slot and the right margin add up exactly to the panel's
        // preferred width: 651 + 150 + 36 = 837. Only the leading gap stretches, so the slot stays
        // 36 pixels from the right edge.
        pnlDCLayout.setHorizontalGroup(
                pnlDCLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlDCLayout.createSequentialGroup()
                                .addContainerGap(651, Short.MAX_VALUE)
                                .addComponent(pnlAddDC, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                .addGap(36, 36, 36))
        );
        // The vertical pieces fill the preferred height the same way: 162 + 35 + 23 = 220, with
        // the 162 gap taking any extra height.
        pnlDCLayout.setVerticalGroup(
                pnlDCLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlDCLayout.createSequentialGroup()
                                .addContainerGap(162, Short.MAX_VALUE)
                                .addComponent(pnlAddDC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(23, 23, 23))
        );

        pnlCC.setBackground(new java.awt.Color(255, 255, 255));
        pnlCC.setPreferredSize(new Dimension(837, 220));

        jLabel24.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel24.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel24.setText("CARA BAYAR :");

        jCboPmtd.setBackground(new java.awt.Color(238, 238, 238));
        jCboPmtd.setPreferredSize(new Dimension(255, 32));
        // A change of selection fires two item events when an item was already selected:
        // DESELECTED for the old item, then SELECTED for the new one. jCboPmtdItemStateChanged
        // receives both of them.
        jCboPmtd.addItemListener(this::jCboPmtdItemStateChanged);
        jCboPmtd.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jCboPmtdKeyPressed(evt);
            }
        });

        lblTrackNo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblTrackNo.setHorizontalAlignment(SwingConstants.RIGHT);
        lblTrackNo.setText("TRACK NO :");

        txtNominal1.setBackground(new java.awt.Color(238, 238, 238));
        txtNominal1.setHorizontalAlignment(SwingConstants.RIGHT);
        txtNominal1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtNominal1.setPreferredSize(new Dimension(255, 32));
        txtNominal1.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtNominal1FocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtNominal1FocusLost(evt);
            }
        });
        txtNominal1.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtNominal1KeyReleased(evt);
            }

            public void keyTyped(KeyEvent evt) {
                txtNominal1KeyTyped(evt);
            }
        });

        jLabel31.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel31.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel31.setText("TOTAL :");

        jLabel30.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel30.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel30.setText("SURCHARGE :");

        txtSurcExp.setBackground(new java.awt.Color(238, 238, 238));
        txtSurcExp.setHorizontalAlignment(SwingConstants.RIGHT);
        // txtSurcExp starts disabled, so it cannot take focus or typing and its focus and key
        // handlers do not fire until it is enabled. txtSurcAmt and txtRcvAmt1 below start disabled
        // in the same way.
        txtSurcExp.setEnabled(false);
        txtSurcExp.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtSurcExp.setPreferredSize(new Dimension(170, 32));
        txtSurcExp.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtSurcExpFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtSurcExpFocusLost(evt);
            }
        });
        txtSurcExp.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtSurcExpKeyReleased(evt);
            }

            public void keyTyped(KeyEvent evt) {
                txtSurcExpKeyTyped(evt);
            }
        });

        txtSurcAmt.setBackground(new java.awt.Color(238, 238, 238));
        txtSurcAmt.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSurcAmt.setEnabled(false);
        txtSurcAmt.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtSurcAmt.setPreferredSize(new Dimension(170, 32));

        txtRcvAmt1.setBackground(new java.awt.Color(238, 238, 238));
        txtRcvAmt1.setHorizontalAlignment(SwingConstants.RIGHT);
        txtRcvAmt1.setEnabled(false);
        txtRcvAmt1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtRcvAmt1.setPreferredSize(new Dimension(255, 32));
        // A text field fires its action event only on Enter, and only while it is enabled. This
        // handler therefore stays silent for as long as txtRcvAmt1 is disabled.
        txtRcvAmt1.addActionListener(this::txtRcvAmt1ActionPerformed);

        jLabel29.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel29.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel29.setText("KETERANGAN :");

        txtCardNote1.setBackground(new java.awt.Color(238, 238, 238));
        txtCardNote1.setHorizontalAlignment(SwingConstants.RIGHT);
        txtCardNote1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtCardNote1.setPreferredSize(new Dimension(255, 32));
        txtCardNote1.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtCardNote1FocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtCardNote1FocusLost(evt);
            }
        });
        txtCardNote1.addActionListener(this::txtCardNote1ActionPerformed);

        pnlAddCC.setBackground(new java.awt.Color(255, 255, 255));
        // This is the same fixed 150-wide slot as pnlAddCash. The parent layout overrides the
        // width of 100, and the height of 35 is kept.
        pnlAddCC.setPreferredSize(new Dimension(100, 35));

        GroupLayout pnlAddCCLayout = new GroupLayout(pnlAddCC);
        pnlAddCC.setLayout(pnlAddCCLayout);
        pnlAddCCLayout.setHorizontalGroup(
                pnlAddCCLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 150, Short.MAX_VALUE)
        );
        pnlAddCCLayout.setVerticalGroup(
                pnlAddCCLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 35, Short.MAX_VALUE)
        );

        txtTrackNo.setBackground(new java.awt.Color(238, 238, 238));
        txtTrackNo.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTrackNo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtTrackNo.setPreferredSize(new Dimension(255, 32));
        txtTrackNo.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtTrackNoFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtTrackNoFocusLost(evt);
            }
        });
        txtTrackNo.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtTrackNoKeyReleased(evt);
            }

            public void keyTyped(KeyEvent evt) {
                txtTrackNoKeyTyped(evt);
            }
        });

        jLabel32.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel32.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel32.setText("NOMINAL :");

        // In the right column, txtSurcExp is fixed at 57 wide, which overrides its preferred width
        // of 170. txtSurcAmt stretches so that the pair spans the same 255 as txtRcvAmt1 and
        // txtCardNote1: 57, one unrelated gap, then the rest of the 255.
        GroupLayout pnlCCLayout = new GroupLayout(pnlCC);
        pnlCC.setLayout(pnlCCLayout);
        // The top row is the CARA BAYAR label, fixed at 105, followed by jCboPmtd. The three
        // right-hand labels sit in a non-resizable group fixed at 111 wide. Below that, lblTrackNo
        // and jLabel32 share a non-resizable group, so NOMINAL takes the 105 width of TRACK NO.
        // txtNominal1 stretches to txtTrackNo's preferred 255, which keeps the two rows aligned.
        pnlCCLayout.setHorizontalGroup(
                pnlCCLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlCCLayout.createSequentialGroup()
                                .addGap(23, 23, 23)
                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(pnlCCLayout.createSequentialGroup()
                                                .addComponent(jLabel24, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addComponent(jCboPmtd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addGap(29, 29, 29)
                                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(jLabel31, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel30, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel29, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)))
                                        .addGroup(pnlCCLayout.createSequentialGroup()
                                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(lblTrackNo, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
                                                        .addComponent(jLabel32, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(txtNominal1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(txtTrackNo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                                .addPreferredGap(ComponentPlacement.UNRELATED, 12, Short.MAX_VALUE)
                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(Alignment.TRAILING, pnlCCLayout.createParallelGroup(Alignment.LEADING, false)
                                                .addGroup(pnlCCLayout.createSequentialGroup()
                                                        .addComponent(txtSurcExp, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                                        .addComponent(txtSurcAmt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addComponent(txtRcvAmt1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(txtCardNote1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(pnlAddCC, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(37, Short.MAX_VALUE))
        );
        // The combo box shares a baseline with the surcharge fields. Below that row, the left
        // column (track number, nominal) and the right column (total, note, add slot) are separate
        // sequential groups inside one parallel group. Their rows are spaced independently and
        // need not line up with each other.
        pnlCCLayout.setVerticalGroup(
                pnlCCLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlCCLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jLabel24, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 34, Short.MAX_VALUE)
                                        .addGroup(pnlCCLayout.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(jLabel30)
                                                .addComponent(txtSurcExp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(txtSurcAmt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jCboPmtd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(pnlCCLayout.createSequentialGroup()
                                                .addGap(8, 8, 8)
                                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.BASELINE)
                                                        .addComponent(jLabel31)
                                                        .addComponent(txtRcvAmt1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addGap(8, 8, 8)
                                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.BASELINE)
                                                        .addComponent(jLabel29)
                                                        .addComponent(txtCardNote1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(ComponentPlacement.RELATED, 49, Short.MAX_VALUE)
                                                .addComponent(pnlAddCC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addContainerGap())
                                        .addGroup(pnlCCLayout.createSequentialGroup()
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(txtTrackNo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblTrackNo, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                                                .addGap(8, 8, 8)
                                                .addGroup(pnlCCLayout.createParallelGroup(Alignment.BASELINE)
                                                        .addComponent(jLabel32, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txtNominal1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );

        pnlVoucher.setBackground(new java.awt.Color(255, 255, 255));
        pnlVoucher.setPreferredSize(new Dimension(837, 220));

        jLabel3.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel3.setText("KODE:");

        jLabel4.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel4.setText("NOMINAL:");

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel5.setText("KETERANGAN:");

        txtVoucherNo.setBackground(new java.awt.Color(238, 238, 238));
        txtVoucherNo.setHorizontalAlignment(SwingConstants.RIGHT);
        txtVoucherNo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        // The 19-pixel preferred width matters only where the layout defers to it.
        // pnlVoucherLayout gives txtVoucherNo a preferred 255 and fixes txtVoucherNote at 255.
        // txtVoucherAmt stretches to that same 255 because it shares a non-resizable group with
        // txtVoucherNo.
        txtVoucherNo.setPreferredSize(new Dimension(19, 32));
        txtVoucherNo.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtVoucherNoFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtVoucherNoFocusLost(evt);
            }
        });
        txtVoucherNo.addActionListener(this::txtVoucherNoActionPerformed);

        txtVoucherAmt.setBackground(new java.awt.Color(238, 238, 238));
        txtVoucherAmt.setHorizontalAlignment(SwingConstants.RIGHT);
        txtVoucherAmt.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtVoucherAmt.setPreferredSize(new Dimension(19, 32));
        txtVoucherAmt.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtVoucherAmtFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtVoucherAmtFocusLost(evt);
            }
        });
        txtVoucherAmt.addActionListener(this::txtVoucherAmtActionPerformed);
        txtVoucherAmt.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtVoucherAmtKeyTyped(evt);
            }

            public void keyReleased(KeyEvent evt) {
                txtVoucherAmtKeyReleased(evt);
            }
        });

        txtVoucherNote.setBackground(new java.awt.Color(238, 238, 238));
        txtVoucherNote.setHorizontalAlignment(SwingConstants.RIGHT);
        txtVoucherNote.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtVoucherNote.setPreferredSize(new Dimension(19, 32));
        txtVoucherNote.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtVoucherNoteFocusGained(evt);
            }
        });
        txtVoucherNote.addActionListener(this::txtVoucherNoteActionPerformed);

        pnlAddCash1.setBackground(new java.awt.Color(255, 255, 255));
        // The voucher panel's slot is sized like the others. Its width is fixed at 150 by
        // pnlVoucherLayout, and its height of 35 comes from here.
        pnlAddCash1.setPreferredSize(new Dimension(100, 35));

        GroupLayout pnlAddCash1Layout = new GroupLayout(pnlAddCash1);
        pnlAddCash1.setLayout(pnlAddCash1Layout);
        pnlAddCash1Layout.setHorizontalGroup(
                pnlAddCash1Layout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 150, Short.MAX_VALUE)
        );
        pnlAddCash1Layout.setVerticalGroup(
                pnlAddCash1Layout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 35, Short.MAX_VALUE)
        );

        GroupLayout pnlVoucherLayout = new GroupLayout(pnlVoucher);
        pnlVoucher.setLayout(pnlVoucherLayout);
        // jLabel3 and jLabel4 are added with TRAILING alignment, so the KODE and NOMINAL labels
        // line up on their right edges. The gap between the two field columns has a minimum of 18,
        // a preferred size of 27 and no maximum, so it absorbs extra width.
        pnlVoucherLayout.setHorizontalGroup(
                pnlVoucherLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, pnlVoucherLayout.createSequentialGroup()
                                .addGroup(pnlVoucherLayout.createParallelGroup(Alignment.TRAILING)
                                        .addGroup(pnlVoucherLayout.createSequentialGroup()
                                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(pnlAddCash1, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(pnlVoucherLayout.createSequentialGroup()
                                                .addGap(40, 40, 40)
                                                .addGroup(pnlVoucherLayout.createParallelGroup(Alignment.LEADING)
                                                        .addComponent(jLabel3, Alignment.TRAILING)
                                                        .addComponent(jLabel4, Alignment.TRAILING))
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addGroup(pnlVoucherLayout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(txtVoucherNo, GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
                                                        .addComponent(txtVoucherAmt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addGap(18, 27, Short.MAX_VALUE)
                                                .addComponent(jLabel5)
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addComponent(txtVoucherNote, GroupLayout.PREFERRED_SIZE, 255, GroupLayout.PREFERRED_SIZE)))
                                .addGap(36, 36, 36))
        );
        // The KETERANGAN and KODE rows sit in one parallel group, so they share a top edge.
        // NOMINAL sits 12 pixels below them, and the 74 gap stretches to keep the add slot 23
        // pixels above the bottom.
        pnlVoucherLayout.setVerticalGroup(
                pnlVoucherLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlVoucherLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(pnlVoucherLayout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(pnlVoucherLayout.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(txtVoucherNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel5))
                                        .addGroup(pnlVoucherLayout.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(jLabel3)
                                                .addComponent(txtVoucherNo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addGap(12, 12, 12)
                                .addGroup(pnlVoucherLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(txtVoucherAmt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel4))
                                .addPreferredGap(ComponentPlacement.RELATED, 74, Short.MAX_VALUE)
                                .addComponent(pnlAddCash1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(23, 23, 23))
        );

        btnAdd.setForeground(new java.awt.Color(255, 255, 255));
        btnAdd.setText("ADD (F9)");
        btnAdd.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnAdd.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnAdd.setPreferredSize(new Dimension(140, 35));
        btnAdd.setPressedColor(new java.awt.Color(51, 51, 51));
        btnAdd.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnAdd.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnAdd.setRoundedCorner(true);
        btnAdd.setTxtColorClicked(Color.white);
        btnAdd.setTxtColorStart(Color.white);
        btnAdd.addActionListener(this::btnAddActionPerformed);

        btnDebet.setBackground(new java.awt.Color(166, 166, 166));
        btnDebet.setForeground(new java.awt.Color(51, 51, 51));
        // getResource returns null for a missing file, and ImageIcon then throws
        // NullPointerException, so one missing icon stops the whole dialog from being built. The
        // leading slash makes the path absolute from the classpath root rather than relative to
        // this package.
        btnDebet.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/debet.png"))); // NOI18N
        // The HTML text breaks the button label onto a second line. The 55-pixel preferred height
        // leaves room for both lines at 14-point bold next to the icon.
        btnDebet.setText("<html>DEBET (F2)<br>on going</html>");
        btnDebet.setDefaultColor(new java.awt.Color(190, 190, 190));
        btnDebet.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnDebet.setHorizontalAlignment(SwingConstants.LEFT);
        btnDebet.setPreferredSize(new Dimension(175, 55));
        btnDebet.setPressedColor(new java.awt.Color(51, 51, 51));
        btnDebet.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnDebet.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnDebet.setRoundedCorner(false);
        btnDebet.addActionListener(this::btnDebetActionPerformed);

        btnCredit.setBackground(new java.awt.Color(166, 166, 166));
        btnCredit.setForeground(new java.awt.Color(51, 51, 51));
        btnCredit.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/credit-card.png"))); // NOI18N
        btnCredit.setText("<html>CREDIT (F3)<br>on going</html>");
        btnCredit.setDefaultColor(new java.awt.Color(190, 190, 190));
        btnCredit.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnCredit.setHorizontalAlignment(SwingConstants.LEFT);
        btnCredit.setPreferredSize(new Dimension(175, 55));
        btnCredit.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCredit.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCredit.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnCredit.setRoundedCorner(false);
        btnCredit.addActionListener(this::btnCreditActionPerformed);

        pnlEmoney.setBackground(new java.awt.Color(255, 255, 255));
        pnlEmoney.setPreferredSize(new Dimension(837, 220));

        jLabel9.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/check-circle 24x24.png"))); // NOI18N

        jLabel11.setFont(new java.awt.Font("Dialog", 0, 18)); // NOI18N
        jLabel11.setText("Pembayaran GoPay telah diterima.");

        lblSave.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        lblSave.setText("SAVE (F12)");

        jLabel13.setFont(new java.awt.Font("Dialog", 0, 18)); // NOI18N
        jLabel13.setText("untuk melanjutkan.");

        GroupLayout pnlEmoneyLayout = new GroupLayout(pnlEmoney);
        pnlEmoney.setLayout(pnlEmoneyLayout);
        // After a fixed 235-pixel indent comes the icon. lblSave (100) and jLabel13 (150) sit 2
        // pixels apart on the line under the message, and the 294 trailing gap stretches with the
        // panel.
        pnlEmoneyLayout.setHorizontalGroup(
                pnlEmoneyLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlEmoneyLayout.createSequentialGroup()
                                .addGap(235, 235, 235)
                                .addComponent(jLabel9)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(pnlEmoneyLayout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(pnlEmoneyLayout.createSequentialGroup()
                                                .addComponent(lblSave, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                                .addGap(2, 2, 2)
                                                .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(jLabel11))
                                .addContainerGap(294, Short.MAX_VALUE))
        );
        // CENTER aligns the icon and the message on their vertical centers. The 74 gap above and
        // the stretchable 87 gap below place the two text lines in the middle band of the
        // 220-pixel height.
        pnlEmoneyLayout.setVerticalGroup(
                pnlEmoneyLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlEmoneyLayout.createSequentialGroup()
                                .addGap(74, 74, 74)
                                .addGroup(pnlEmoneyLayout.createParallelGroup(Alignment.CENTER)
                                        .addComponent(jLabel11)
                                        .addComponent(jLabel9))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(pnlEmoneyLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(lblSave)
                                        .addComponent(jLabel13))
                                .addContainerGap(87, Short.MAX_VALUE))
        );

        btnVoucher.setBackground(new java.awt.Color(166, 166, 166));
        btnVoucher.setForeground(new java.awt.Color(51, 51, 51));
        btnVoucher.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/voucher.png"))); // NOI18N
        btnVoucher.setText("<html>VOUCHER (F3)<br>coming soon</html>");
        btnVoucher.setDefaultColor(new java.awt.Color(190, 190, 190));
        // btnVoucher is disabled, so a mouse click never reaches btnVoucherActionPerformed while
        // it stays in that state.
        btnVoucher.setEnabled(false);
        btnVoucher.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnVoucher.setHorizontalAlignment(SwingConstants.LEFT);
        btnVoucher.setPreferredSize(new Dimension(175, 55));
        btnVoucher.setPressedColor(new java.awt.Color(51, 51, 51));
        btnVoucher.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnVoucher.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnVoucher.setRoundedCorner(false);
        btnVoucher.addActionListener(this::btnVoucherActionPerformed);

        // DISPOSE_ON_CLOSE frees the window when the user closes it. JDialog notifies its window
        // listeners before it applies the close operation, so formWindowClosing always runs before
        // the dialog is disposed.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new java.awt.Color(255, 255, 255));
        // The dialog is not resizable, so the size computed by pack is the size the user gets.
        // This is set before pack so that pack measures with the final window decorations.
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            // windowActivated fires each time the dialog regains focus, not only the first time it
            // is shown, so formWindowActivated can run many times for one dialog.
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }

            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel6.setBackground(new java.awt.Color(255, 255, 255));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setBorder(BorderFactory.createTitledBorder(""));

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(192, 0, 15));
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("TOTAL :");

        lblTotal.setForeground(new java.awt.Color(192, 0, 15));
        lblTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        // lblTotal takes all the horizontal slack in jPanel1, so its right-aligned digits stay
        // flush with the panel's right edge. TOP alignment holds the 60-point text against the top
        // of its 87-pixel preferred height.
        lblTotal.setText("9,999,999");
        lblTotal.setVerticalAlignment(SwingConstants.TOP);
        lblTotal.setFont(new java.awt.Font("Dialog", 1, 60)); // NOI18N

        lblTerbilang.setForeground(new java.awt.Color(192, 0, 15));
        // HTML text wraps within the label's width, and jPanel1Layout fixes that width at 426. A
        // long amount in words therefore runs onto several lines instead of widening the panel.
        lblTerbilang.setText("<html><i>Sembilan Ratus Sembilan Puluh Sembilan Ribu Sembilan Ratus Sembilan Puluh Sembilan</i></html>");
        lblTerbilang.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblTerbilang.setHorizontalTextPosition(SwingConstants.LEFT);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jLabel1)
                                        .addComponent(lblTerbilang, GroupLayout.PREFERRED_SIZE, 426, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblTotal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        // jLabel1 sits alone at the top. lblTotal and lblTerbilang share a baseline, so the amount
        // in words sits on the same text line as the large digits.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(lblTotal, GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE)
                                .addComponent(lblTerbilang, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jPanel7.setBackground(new java.awt.Color(255, 255, 255));
        jPanel7.setBorder(BorderFactory.createLineBorder(new java.awt.Color(190, 190, 190)));
        jPanel7.setPreferredSize(new Dimension(1014, 220));

        pnlMainGroup.setBackground(new java.awt.Color(255, 255, 255));
        // The minimum width of 628 is larger than the preferred width of 380. In jPanel7 the
        // layout uses 628 as the floor and 834 as the preferred width, and it fixes the height at
        // 220 rather than 410. Neither preferred dimension set here reaches the screen.
        pnlMainGroup.setMinimumSize(new Dimension(628, 216));
        pnlMainGroup.setPreferredSize(new Dimension(380, 410));

        GroupLayout pnlMainGroupLayout = new GroupLayout(pnlMainGroup);
        pnlMainGroup.setLayout(pnlMainGroupLayout);
        pnlMainGroupLayout.setHorizontalGroup(
                pnlMainGroupLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );
        pnlMainGroupLayout.setVerticalGroup(
                pnlMainGroupLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 220, Short.MAX_VALUE)
        );

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));
        // There are three fixed rows and as many columns as needed. The three method buttons stack
        // in one column, each a third of the panel height. A fourth button would not add a fourth
        // row: GridLayout would open a second column, since ceil(4 / 3) = 2.
        jPanel4.setLayout(new GridLayout(3, 0));

        btnTunai.setBackground(new java.awt.Color(166, 166, 166));
        btnTunai.setForeground(new java.awt.Color(51, 51, 51));
        btnTunai.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/cash-multiple.png"))); // NOI18N
        btnTunai.setText("TUNAI (F1)");
        btnTunai.setToolTipText("");
        btnTunai.setDefaultColor(new java.awt.Color(190, 190, 190));
        btnTunai.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnTunai.setHorizontalAlignment(SwingConstants.LEFT);
        btnTunai.setPreferredSize(new Dimension(175, 55));
        btnTunai.setPressedColor(new java.awt.Color(51, 51, 51));
        btnTunai.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnTunai.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnTunai.setRoundedCorner(false);
        btnTunai.addActionListener(this::btnTunaiActionPerformed);
        jPanel4.add(btnTunai);

        btnCard.setBackground(new java.awt.Color(166, 166, 166));
        btnCard.setForeground(new java.awt.Color(51, 51, 51));
        btnCard.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/credit-card.png"))); // NOI18N
        btnCard.setText("<html>CARD (F2)</html>");
        btnCard.setDefaultColor(new java.awt.Color(190, 190, 190));
        btnCard.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnCard.setHorizontalAlignment(SwingConstants.LEFT);
        btnCard.setPreferredSize(new Dimension(175, 55));
        btnCard.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCard.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCard.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnCard.setRoundedCorner(false);
        btnCard.addActionListener(this::btnCardActionPerformed);
        jPanel4.add(btnCard);

        btnEmoney.setBackground(new java.awt.Color(166, 166, 166));
        btnEmoney.setForeground(new java.awt.Color(51, 51, 51));
        btnEmoney.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/wallet.png"))); // NOI18N
        btnEmoney.setText("<html>QRIS (F4)<br>coming soon</html>");
        btnEmoney.setDefaultColor(new java.awt.Color(190, 190, 190));
        // btnEmoney is disabled in the same way, so btnEmoneyActionPerformed is not reached by a
        // click while it stays disabled.
        btnEmoney.setEnabled(false);
        btnEmoney.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnEmoney.setHorizontalAlignment(SwingConstants.LEFT);
        btnEmoney.setPreferredSize(new Dimension(175, 55));
        btnEmoney.setPressedColor(new java.awt.Color(51, 51, 51));
        btnEmoney.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnEmoney.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnEmoney.setRoundedCorner(false);
        btnEmoney.addActionListener(this::btnEmoneyActionPerformed);
        jPanel4.add(btnEmoney);

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        // The method buttons keep their preferred width of 175. pnlMainGroup takes the rest of the
        // width, preferring 834 and never narrower than its minimum of 628.
        jPanel7Layout.setHorizontalGroup(
                jPanel7Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel7Layout.createSequentialGroup()
                                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(pnlMainGroup, GroupLayout.DEFAULT_SIZE, 834, Short.MAX_VALUE))
        );
        // jPanel4 stretches to the full height of jPanel7, so the three grid rows share that
        // height. pnlMainGroup stays at exactly 220.
        jPanel7Layout.setVerticalGroup(
                jPanel7Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(pnlMainGroup, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
        );

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        // AUTO_RESIZE_ALL_COLUMNS spreads every width change across all columns. The table
        // therefore always tracks the viewport width, and jScrollPane1 never shows a horizontal
        // scrollbar.
        jtblSaleD.setAutoResizeMode(BPosTbl.AUTO_RESIZE_ALL_COLUMNS);
        jtblSaleD.setEnableDeleteAction(false);
        jtblSaleD.setEnabledAppendRow(false);
        jtblSaleD.setFont(new java.awt.Font("Dialog", 1, 16)); // NOI18N
        jtblSaleD.setHeaderBackground(new java.awt.Color(192, 0, 15));
        jtblSaleD.setHeaderFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jtblSaleD.setHeaderFontColor(new java.awt.Color(255, 255, 255));
        jtblSaleD.setHeaderHeight(30);

        jtblSaleD.setHeightHeader(40);
        jtblSaleD.setPopupMenuEnabled(false);
        jtblSaleD.setRowHeaderVisible(false);
        jtblSaleD.setRowHeight(30);
        jtblSaleD.setSelectionBackground(new java.awt.Color(214, 214, 214));
        jtblSaleD.setSelectionForeground(new java.awt.Color(192, 0, 15));
        jtblSaleD.setShowHorizontalLines(false);
        jtblSaleD.customHeader();
        jtblSaleD.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jtblSaleDKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                jtblSaleDKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(jtblSaleD);

        jPanel5.setBackground(new java.awt.Color(255, 255, 255));

        btnDelete.setText("DELETE (F8)");
        btnDelete.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnDelete.setPreferredSize(new Dimension(34, 35));
        btnDelete.setPressedColor(new java.awt.Color(51, 51, 51));
        btnDelete.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnDelete.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnDelete.setRoundedCorner(true);
        btnDelete.addActionListener(this::btnDeleteActionPerformed);

        btnEdit.setText("EDIT (F7)");
        btnEdit.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnEdit.setPreferredSize(new Dimension(34, 35));
        btnEdit.setPressedColor(new java.awt.Color(51, 51, 51));
        btnEdit.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnEdit.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnEdit.setRoundedCorner(true);
        btnEdit.addActionListener(this::btnEditActionPerformed);

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // The stretch gap, which starts at zero, pushes EDIT (110) and DELETE (138) to the right
        // edge. These fixed widths replace the preferred width of 34, while the height of 35 is
        // kept.
        jPanel5Layout.setHorizontalGroup(
                jPanel5Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(btnEdit, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(btnDelete, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE))
        );
        jPanel5Layout.setVerticalGroup(
                jPanel5Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel5Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(btnDelete, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(btnEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                                        .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jScrollPane1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 604, Short.MAX_VALUE))
                                .addGap(0, 0, Short.MAX_VALUE))
        );
        // The table is fixed at 222 high, with the buttons 18 pixels below it. Any leftover height
        // goes to the trailing container gap, so the buttons never move down.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel10.setBackground(new java.awt.Color(255, 255, 255));

        jLabel2.setFont(new java.awt.Font("Dialog", 1, 22)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("PEMBAYARAN :");

        lblTunai.setHorizontalAlignment(SwingConstants.RIGHT);
        lblTunai.setText("9,999,999");
        lblTunai.setFont(new java.awt.Font("Dialog", 1, 46)); // NOI18N

        jLabel7.setFont(new java.awt.Font("Dialog", 1, 22)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(192, 0, 15));
        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("KEMBALI :");

        lblKembali.setForeground(new java.awt.Color(192, 0, 15));
        lblKembali.setHorizontalAlignment(SwingConstants.RIGHT);
        lblKembali.setText("9,999,999");
        lblKembali.setFont(new java.awt.Font("Dialog", 1, 46)); // NOI18N

        jSeparator1.setForeground(new java.awt.Color(190, 190, 190));

        jSeparator2.setForeground(new java.awt.Color(190, 190, 190));

        btnSave.setText("SAVE (F12)");
        btnSave.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSave.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnSave.setPreferredSize(new Dimension(34, 35));
        btnSave.setPressedColor(new java.awt.Color(51, 51, 51));
        btnSave.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnSave.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorClicked(Color.white);
        btnSave.setTxtColorStart(Color.white);
        btnSave.addActionListener(this::btnSaveActionPerformed);

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnCancel.setPreferredSize(new Dimension(34, 35));
        btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(this::btnCancelActionPerformed);

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        // The amounts and separators span the full column width. CANCEL (148) and SAVE (142) are
        // pushed to the right by a gap that prefers 76 and can grow, or shrink to zero.
        jPanel10Layout.setHorizontalGroup(
                jPanel10Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel10Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(lblTunai, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jSeparator2)
                                        .addComponent(jSeparator1)
                                        .addComponent(lblKembali, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(jPanel10Layout.createSequentialGroup()
                                                .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                                                        .addComponent(jLabel2)
                                                        .addComponent(jLabel7))
                                                .addContainerGap())
                                        .addGroup(jPanel10Layout.createSequentialGroup()
                                                .addGap(0, 76, Short.MAX_VALUE)
                                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE))))
        );
        // The order from top to bottom is fixed: PEMBAYARAN, lblTunai, separator, KEMBALI,
        // lblKembali, separator. CANCEL and SAVE then share a baseline 20 pixels lower, and the
        // final container gap takes any slack.
        jPanel10Layout.setVerticalGroup(
                jPanel10Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel10Layout.createSequentialGroup()
                                .addComponent(jLabel2)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(lblTunai, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jLabel7)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(lblKembali, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(20, 20, 20)
                                .addGroup(jPanel10Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        // There is a 25-pixel margin on each side. jPanel7 prefers 1017 wide, so the preferred
        // content width is at least 25 + 1017 + 25 = 1067, and jPanel1 stretches to the same
        // column width.
        jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addGap(25, 25, 25)
                                .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 16, Short.MAX_VALUE))
                                        .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, 1017, Short.MAX_VALUE)
                                        .addComponent(jPanel1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(25, 25, 25))
        );
        // jPanel7 is fixed at 222 high: the 220 given to pnlMainGroup plus its 1-pixel line border
        // above and below. jPanel2 and jPanel10 share a non-resizable parallel group, so both get
        // the taller of their two preferred heights and their bottoms line up.
        jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sizes the dialog from the preferred sizes of everything configured above. It must
        // stay after the last layout is set, or the dialog would be measured without those
        // components.
        pack();
    }

}
