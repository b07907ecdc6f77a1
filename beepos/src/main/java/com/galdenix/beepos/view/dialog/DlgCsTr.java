/*
 * Shows a Swing dialog for entering one cash transfer. Its input fields are data-aware components
 * bound to columns of the master dataset from presenter.getTrans(), so typing writes into that
 * dataset row and not into fields of this class. Construction builds the widgets, binds the
 * function keys, relabels them, centres the dialog and then calls presenter.setup(). Saving starts
 * from the button, F12 or Enter in jdbTextArea1, and each of these goes through
 * btnSaveActionPerformed. Choosing a destination cash account re-runs the check that decides which
 * exchange-rate field is editable.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.Pos;
import com.galdenix.beepos.bl.procedure.spPOS_TarikSetor;
import com.galdenix.beepos.presenter.dialog.CsTrPresenter;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtArea;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.JCboCash;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDatePicker;
import com.galdenix.lib.dataswing.JBDialog;
import com.borland.dbswing.JdbCheckBox;
import com.borland.dbswing.JdbTextArea;
import com.borland.dbswing.JdbTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

public class DlgCsTr extends JBDialog implements DlgCsTrView {

    private boolean posStatus = false;
    private String possesNo = null;
    private final spPOS_TarikSetor spc = new spPOS_TarikSetor();
    private final spPOS_TarikSetor spt = new spPOS_TarikSetor();
    /**
     * Built in a field initializer, so it already exists when the constructor calls
     * initComponents, which asks it for the master dataset to bind every data-aware field. It
     * receives this dialog, typed as DlgCsTrView, to call back into the view.
     */
    private final CsTrPresenter presenter = new CsTrPresenter(this);

    /**
     * Uses the caller's title and otherwise runs the same initialize sequence as the one-argument
     * constructor.
     */
    public DlgCsTr(Frame parent, String title) {
        super(parent, title);
        initialize();
    }

    public DlgCsTr(Frame parent) {
        super(parent, "Mutasi Kas");
        initialize();
    }

    /**
     * The order matters: initKeyStroke and initComponentText use components that only exist after
     * initComponents. initComponentText also runs later so its HTML labels replace the plain texts
     * set in initComponents. presenter.setup() runs last, when every bound field exists.
     */
    private void initialize() {
        initComponents();
        initKeyStroke();
        initComponentText();
        ScreenManager.setCenter(this);
        presenter.setup();
    }

    @Override
    public void setVisible(boolean visible) {
        // Re-centres on every show, not only once at construction, so the dialog is also centred
        // when it is shown again.
        if (visible) {
            ScreenManager.setCenter(this);
        }
        super.setVisible(visible);
    }

    public void setDlgCsTr(boolean posStatus, String no) {
        this.posStatus = posStatus;
        possesNo = no;
    }

    /**
     * Each label becomes HTML with its key hint in italics; for example lblAmount turns from
     * "JUMLAH (F3)" into "<html>JUMLAH<i><font color = "rgb(192,0,15)"> (F3)</font></i></html>".
     * lblNote gets the text "KETERANGAN" in place of "CATATAN".
     */
    private void initComponentText() {
        lblEsc.setText(getCustomTextColor("", "(Esc)"));
        lblDate.setText(getCustomTextColor("TANGGAL", "(F1)"));
        lblDest.setText(getCustomTextColor("KAS TUJUAN", "(F2)"));
        lblAmount.setText(getCustomTextColor("JUMLAH", "(F3)"));
        lblNote.setText(getCustomTextColor("KETERANGAN", "(F4)"));
        btnCancel.setText(getCustomTextColor("CANCEL", "(ESC)"));
        btnSave.setText(getCustomTextColor2("SAVE", "(F12)"));
    }

    /**
     * Creates the widgets and binds each data-aware one to a column of the presenter's master
     * dataset. It then lays out two nested panels and packs the dialog to its preferred size.
     */
    private void initComponents() {

        chkIsDraft = new JdbCheckBox();
        txtRateSource = new JdbTextField();
        txtRateDest = new JdbTextField();
        jScrollPane1 = new JScrollPane();
        jdbTextArea1 = new JdbTextArea();
        jPanel2 = new JPanel();
        lblEsc = new BPosLbl();
        jSeparator1 = new JSeparator();
        bPosLbl1 = new BPosLbl();
        jPanel1 = new JPanel();
        lblTrxNo = new JLabel();
        lblAmount = new JLabel();
        cboDest = new JCboCash();
        lblNote = new JLabel();
        lblDest = new JLabel();
        dateTrx = new JBDatePicker();
        lblDate = new JLabel();
        txtTrxNo = new BPosTxtField();
        txtNominal = new BPosTxtField();
        jScrollPane2 = new JScrollPane();
        txtNote = new BPosTxtArea();
        btnSave = new BPosBtn();
        btnCancel = new BPosBtn();

        chkIsDraft.setBackground(new Color(204, 204, 204));
        chkIsDraft.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkIsDraft.setText("Draft");
        // Bound to the isdraft column of the same master row as the visible fields.
        chkIsDraft.setColumnName("isdraft");
        chkIsDraft.setDataSet(presenter.getTrans().getDataSetMaster());
        chkIsDraft.setFont(new Font("Dialog", 1, 11));
        chkIsDraft.setMargin(new Insets(0, 0, 0, 0));
        chkIsDraft.setOpaque(false);

        // The two exchange-rate fields are bound to excrate1 and excrate2. checkEditable turns
        // their editability on and off, and its result depends on the selected cash accounts.
        txtRateSource.setColumnName("excrate1");
        txtRateSource.setDataSet(presenter.getTrans().getDataSetMaster());
        txtRateSource.setFont(new Font("Bitstream Vera Sans", 0, 11));

        txtRateDest.setColumnName("excrate2");
        txtRateDest.setDataSet(presenter.getTrans().getDataSetMaster());
        txtRateDest.setFont(new Font("Bitstream Vera Sans", 0, 11));

        jScrollPane1.setBackground(new Color(255, 255, 255));
        jScrollPane1.setFont(new Font("Bitstream Vera Sans", 0, 11));

        jdbTextArea1.setColumns(20);
        jdbTextArea1.setRows(5);
        // Bound to the same cstrnote column as txtNote, so both components show and edit the same
        // value.
        jdbTextArea1.setColumnName("cstrnote");
        jdbTextArea1.setDataSet(presenter.getTrans().getDataSetMaster());
        // In this area Enter does not insert a newline. It clicks Save, see
        // jdbTextArea1KeyPressed.
        jdbTextArea1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jdbTextArea1KeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(jdbTextArea1);

        // Closing the window disposes it, which has the same effect as the Cancel button.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Each time the window gets activated, focus moves back to the amount field.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        jPanel2.setBackground(new Color(255, 255, 255));

        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", 1, 14));

        jSeparator1.setForeground(new Color(190, 190, 190));

        bPosLbl1.setText("TARIK SETORAN");
        bPosLbl1.setFont(new Font("Dialog", 1, 14));

        jPanel1.setBackground(new Color(255, 255, 255));

        lblTrxNo.setFont(new Font("Dialog", 1, 14));
        lblTrxNo.setText("NO. MUTASI");

        lblAmount.setFont(new Font("Dialog", 1, 14));
        lblAmount.setText("JUMLAH (F3)");

        cboDest.setBackground(new Color(238, 238, 238));
        // Bound to cashid2, the same column name that checkEditable passes to the presenter for
        // the destination account. Each selection fires cboDestActionPerformed.
        cboDest.setColumnName("cashid2");
        cboDest.setDataSet(presenter.getTrans().getDataSetMaster());
        cboDest.setFont(new Font("Dialog", 1, 14));
        cboDest.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cboDestActionPerformed(evt);
            }
        });

        lblNote.setFont(new Font("Dialog", 1, 14));
        lblNote.setText("CATATAN (F4)");

        lblDest.setFont(new Font("Dialog", 1, 14));
        lblDest.setText("KAS TUJUAN (F2)");

        dateTrx.setBackground(new Color(255, 255, 255));
        // Bound to the cstrdate column. F1 moves focus here.
        dateTrx.setColumnName("cstrdate");
        dateTrx.setDataSet(presenter.getTrans().getDataSetMaster());
        dateTrx.setFont(new Font("Dialog", 1, 14));

        lblDate.setFont(new Font("Dialog", 1, 14));
        lblDate.setText("TANGGAL (F1)");

        txtTrxNo.setBackground(new Color(238, 238, 238));
        txtTrxNo.setColumns(10);
        // Bound to the cstrno column. No function key is assigned to this field.
        txtTrxNo.setColumnName("cstrno");
        txtTrxNo.setDataSet(presenter.getTrans().getDataSetMaster());
        txtTrxNo.setFont(new Font("Dialog", 1, 14));

        txtNominal.setBackground(new Color(238, 238, 238));
        txtNominal.setColumns(10);
        // Bound to the cstramt column. The key filter and the focus listeners below restrict what
        // can be typed and select the whole value on entry.
        txtNominal.setColumnName("cstramt");
        txtNominal.setDataSet(presenter.getTrans().getDataSetMaster());
        txtNominal.setFont(new Font("Dialog", 1, 14));
        txtNominal.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtNominalFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                txtNominalFocusLost(evt);
            }
        });
        txtNominal.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                txtNominalKeyTyped(evt);
            }
        });

        jScrollPane2.setBorder(null);

        txtNote.setBackground(new Color(238, 238, 238));
        txtNote.setColumns(20);
        txtNote.setRows(5);
        txtNote.setColumnName("cstrnote");
        txtNote.setDataSet(presenter.getTrans().getDataSetMaster());
        txtNote.setFont(new Font("Dialog", 1, 14));
        jScrollPane2.setViewportView(txtNote);

        // The form has two columns: the transfer number and the destination account on the left,
        // the date and the amount on the right. The note area spans both. The left column is at
        // least 165 px wide, and the date and amount fields are fixed at 140 and 165 px.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(lblNote)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(cboDest, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(lblTrxNo, GroupLayout.Alignment.LEADING)
                .addComponent(txtTrxNo, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE))
                .addComponent(lblDest))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lblAmount)
                .addComponent(dateTrx, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblDate)
                .addComponent(txtNominal, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)))
                .addComponent(jScrollPane2))
                .addGap(0, 0, 0))
        );
        // The rows are 32 px input fields with 18 px gaps between the label pairs. The note scroll
        // pane is fixed at 111 px high, and a stretchable gap takes up any extra height.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblTrxNo)
                .addComponent(lblDate))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(txtTrxNo, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addComponent(dateTrx, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lblDest)
                .addComponent(lblAmount))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(cboDest, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtNominal, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(lblNote)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // The red default color 192,0,15 matches the hint color used by getCustomTextColor. That
        // is why this button's label is built with getCustomTextColor2 instead.
        btnSave.setText("SAVE (F12)");
        btnSave.setToolTipText("");
        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setFont(new Font("Dialog", 1, 14));
        btnSave.setPressedColor(new Color(51, 51, 51));
        btnSave.setRollOverColor(new Color(102, 102, 102));
        btnSave.setRoundBorderColor(new Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(Color.white);
        btnSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setFont(new Font("Dialog", 1, 14));
        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        // Around the form there are 25 px side margins. The title and the Esc label sit at
        // opposite ends of the top row, and Cancel (145 px) and Save (124 px) are pushed to the
        // right edge by a stretchable gap.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jSeparator1)
                .addContainerGap())
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(25, 25, 25))
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)))
                .addGap(25, 25, 25))))
        );
        // From top to bottom: a 20 px top gap, the header row, a 2 px separator, the form and the
        // buttons. The bottom container gap is at least 17 px.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(17, Short.MAX_VALUE))
        );

        // jPanel2 can grow at most to its preferred size in both directions, so the content never
        // stretches beyond the packed layout.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        // Sizes the dialog to the preferred size of the layout, so later text changes do not
        // resize it unless pack runs again.
        pack();
    }

    /**
     * Rate editability is only re-evaluated while the presenter reports a non-null cash id.
     * Otherwise the current editable states stay as they are.
     */
    private void cboDestActionPerformed(ActionEvent evt) {
        if (presenter.isCashIdNotNull()) {
            checkEditable();
        }
    }

    /**
     * Both focus calls are made. Which field ends up focused is not tracked between activations,
     * so every activation resets focus to the amount field.
     */
    private void formWindowActivated(WindowEvent evt) {
        txtNominal.requestFocus();
        txtNominal.requestFocusInWindow();
    }

    /**
     * Only the Enter key code acts. doClick runs the same action listener as a mouse click, so the
     * same presenter check decides whether a save happens.
     */
    private void jdbTextArea1KeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            btnSave.doClick();
        }
    }

    /**
     * The save runs only when presenter.isTransLocked() returns true, and the dialog is passed to
     * saveSetoran. When it returns false, the user sees the "Trans Lock!" error and nothing is
     * saved.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {
        if (presenter.isTransLocked()) {
            presenter.saveSetoran(this);
        } else {
            showErrorMessage("Trans Lock!");
        }
    }

    /**
     * Disposes without touching the dataset. Whatever the bound fields have already written stays
     * in the master row.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    /**
     * A consumed keyTyped event inserts nothing. So '.', ',' and '-' are dropped, and an amount
     * typed by hand can only contain digits.
     */
    private void txtNominalKeyTyped(KeyEvent evt) {
        if (!isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    /**
     * Selecting everything on entry lets the next digit replace the whole old amount instead of
     * being appended to it.
     */
    private void txtNominalFocusGained(FocusEvent evt) {
        this.txtNominal.selectAll();
    }

    /**
     * Setting the selection end to 0 also pulls the selection start to 0, so the selection
     * collapses and nothing stays highlighted after focus leaves.
     */
    private void txtNominalFocusLost(FocusEvent evt) {
        this.txtNominal.setSelectionEnd(0);
    }

    // Accepts digits plus backspace, delete, enter and tab
    private boolean isNumeric(char c) {
        // Example: '7' and Tab pass, so b stays true. 'a' or '.' fail every test, so b becomes
        // false and txtNominalKeyTyped consumes the event.
        boolean b = true;
        if (!((c >= '0' && c <= '9') || c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE || c == KeyEvent.VK_ENTER || c == KeyEvent.VK_TAB)) {
            b = false;
        }
        return b;
    }

    /**
     * Cash account 1 and cash account 2 are each compared with the default currency, by column
     * name. A rate field is editable only when exactly one account matches. Example: cashid1
     * matches and cashid2 does not, so txtRateSource is locked and txtRateDest is editable. When
     * both match, both fields are locked.
     */
    private void checkEditable() {
        boolean equalDefa1 = presenter.isCashCrcEqualToDefault("cashid1");
        boolean equalDefa2 = presenter.isCashCrcEqualToDefault("cashid2");
        if (equalDefa1) {
            txtRateSource.setEditable(false);
        } else {
            txtRateSource.setEditable(true);
        }
        if (equalDefa2) {
            txtRateDest.setEditable(false);
        } else {
            txtRateDest.setEditable(true);
        }
        // When neither account matches, this block locks both fields. It overrides the two
        // editable settings that the branches above just made.
        if (!equalDefa1 && !equalDefa2) {
            txtRateSource.setEditable(false);
            txtRateDest.setEditable(false);
        }
    }

    /**
     * Required by DlgCsTrView. The body is empty, so a call to it has no effect on this dialog.
     */
    @Override
    public void collectCash(Pos pos) {
    }

    /**
     * The presenter fills in the source account, the destination account, the amount and the POS
     * id. Focus then moves to the amount field so the user can adjust it first.
     */
    public void newSetorFromPOS(String kasAsal, String kasTujuan, BigDecimal setor, String posid) {
        presenter.setSetorFromPoS(kasAsal, kasTujuan, setor, posid);
        txtNominal.requestFocus();
    }

    /**
     * Wraps text2 in italics with the 192,0,15 color inside an HTML label. text1 is inserted as
     * is, so an empty text1 shows only the hint, as with lblEsc.
     */
    private String getCustomTextColor(String text1, String text2) {
        return "<html>" + text1
                + "<i><font color = \"rgb(192,0,15)\"> "
                + text2 + "</font></i></html>";
    }

    /**
     * The same HTML as getCustomTextColor without the font color, so the hint keeps the
     * component's own text color. The white text on the red Save button is one example.
     */
    private String getCustomTextColor2(String text1, String text2) {
        return "<html>" + text1
                + "<i> "
                + text2 + "</i></html>";
    }

    /**
     * The bindings use WHEN_IN_FOCUSED_WINDOW on the root pane, so F1–F4 and F12 work whichever
     * child component has focus. F12 calls btnSave.doClick(), so it goes through the same
     * presenter check as a click.
     */
    private void initKeyStroke() {
        Action actSave = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        };
        Action ActFocusDate = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dateTrx.requestFocus();
                dateTrx.requestFocusInWindow();
            }
        };
        Action ActFocusKas = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cboDest.requestFocus();
                cboDest.requestFocusInWindow();
            }
        };
        Action ActFocusAmount = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtNominal.requestFocus();
                txtNominal.requestFocusInWindow();
            }
        };
        Action ActFocusNote = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtNote.requestFocus();
                txtNote.requestFocusInWindow();
            }
        };

        // Every key is registered in the input map under a name and then linked to its Action in
        // the action map by that same name. The two maps must use the same string, or the key does
        // nothing.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        this.getRootPane().getActionMap().put("F12", actSave);

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        this.getRootPane().getActionMap().put("F1", ActFocusDate);

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        this.getRootPane().getActionMap().put("F2", ActFocusKas);

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        this.getRootPane().getActionMap().put("F3", ActFocusAmount);

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        this.getRootPane().getActionMap().put("F4", ActFocusNote);
    }

    private BPosLbl bPosLbl1;
    private BPosBtn btnCancel;
    private BPosBtn btnSave;
    private JCboCash cboDest;
    private JdbCheckBox chkIsDraft;
    private JBDatePicker dateTrx;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JdbTextArea jdbTextArea1;
    private JLabel lblAmount;
    private JLabel lblDate;
    private JLabel lblDest;
    private BPosLbl lblEsc;
    private JLabel lblNote;
    private JLabel lblTrxNo;
    /**
     * This is the amount field. Focus comes here when the window is activated, after
     * newSetorFromPOS, and with F3.
     */
    private BPosTxtField txtNominal;
    private BPosTxtArea txtNote;
    /**
     * Like txtRateSource, this field's editable state is set only by checkEditable.
     */
    private JdbTextField txtRateDest;
    private JdbTextField txtRateSource;
    private BPosTxtField txtTrxNo;
}
