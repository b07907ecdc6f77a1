/*
 * Builds a white Swing form with two text fields, txtWilayah above txtNomor, under the title text
 * "BAYAR TAGIHAN AIR", with Cancel and OK buttons at the bottom right. The constructor runs a
 * fixed chain of steps. initComponents creates and lays out every widget, initTextComponents swaps
 * five texts for CustomColor markup, initTraversalVector sets the field order, and initKeyStroke
 * binds the window-wide keys. Keys typed into txtNomor pass through txtNomorKeyTyped, which drops
 * characters that UHelp.isNotNumeric flags. Cancel, by click or Esc, ends in disposeSetupDialog,
 * which this class gets through DigitalGoodsFlow. Each time the form is shown, setVisible(true)
 * puts focus in txtWilayah and showPanel re-applies the hint display on both fields.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosToggleTxtField;
import com.galdenix.beepos.view.res.DigitalGoodsFlow;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;

/**
 * Form panel with two input fields, txtWilayah and then txtNomor, driven by function keys. F1 and
 * F2 focus the fields, F12 clicks OK and Esc clicks Cancel, from anywhere in the window.
 */
public class PnlPDAM extends javax.swing.JPanel implements DigitalGoodsFlow {

    /**
     * Filled once in initTraversalVector, with txtWilayah and then txtNomor. The list is passed to
     * UHelp.tra to build this panel's focus traversal policy, so add fields in the order they are
     * meant to be visited.
     */
    private Vector<JTextField> vector = new Vector<>();
    private BPosBtn btnCancel;
    private BPosBtn btnSave;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private BPosLbl lblEsc;
    /**
     * Holds a single space, right-aligned, in a 125-pixel slot beside txtNomor. Nothing in this
     * class changes its text after initComponents.
     */
    private BPosLbl lblOperator;
    private BPosLbl lblTitle;
    private BPosLbl lblTitle2;
    private BPosLbl lblTitle3;
    private JPanel pnlBottom;
    private JPanel pnlMiddle;
    private JPanel pnlTitle;
    /**
     * Both fields are BPosToggleTxtField rather than plain JTextField so they can show hint text
     * via setHints. They still fit the JTextField vector used for traversal.
     */
    private BPosToggleTxtField txtNomor;
    private BPosToggleTxtField txtWilayah;

    /**
     * Creates new form PnlPDAM
     */
    public PnlPDAM() {
        init();
    }

    private void init() {
        // initComponents must run first, because every later step reads fields it creates and
        // would hit null otherwise.
        initComponents();
        initTextComponents();
        initTraversalVector();
        // Bindings in the WHEN_IN_FOCUSED_WINDOW map act only while this panel sits in a window's
        // component hierarchy. Building the map here in the constructor is enough, because Swing
        // registers it once the panel is added to a window.
        initKeyStroke();
    }

    private void initTextComponents() {
        // These texts replace the plain ones set in initComponents, so changes made there to these
        // five texts have no visible effect.
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        lblTitle2.setText(CustomColor.getCustomTextColor("Wilayah", "(F1)"));
        lblTitle3.setText(CustomColor.getCustomTextColor("Nomor Pelanggan", "(F2)"));
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        // The OK text uses the second CustomColor variant, on a button whose start and clicked
        // text colors are set to white in initComponents. The other four texts use the first
        // variant.
        btnSave.setText(CustomColor.getCustomTextColor2("OK", "(F12)"));
    }

    private void initTraversalVector() {
        vector.add(txtWilayah);
        vector.add(txtNomor);
        // Without marking this panel as a policy provider, the policy set next would not be used
        // when focus moves between its children. The enclosing cycle root's policy would be used
        // instead.
        setFocusTraversalPolicyProvider(true);
        setFocusTraversalPolicy(UHelp.tra(vector));
    }

    private void initKeyStroke() {
        Action actSave = new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // doClick routes the key through the button's own action listener, so the keyboard
                // and the mouse share one code path and the button shows a press.
                btnSave.doClick();
            }
        };
        // Esc clicks btnCancel, so it reaches btnCancelActionPerformed and then
        // disposeSetupDialog, exactly like a mouse click on Cancel.
        Action actEsc = new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnCancel.doClick();
            }
        };
        Action actFocusWilayah = new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Both focus calls are made. requestFocusInWindow alone does nothing if the window
                // is not the focused one.
                txtWilayah.requestFocus();
                txtWilayah.requestFocusInWindow();
                // The text is selected only when non-blank, so the next keystroke replaces the
                // existing value. A field holding only spaces gets no selection.
                if (!txtWilayah.getText().trim().isEmpty()) {
                    txtWilayah.selectAll();
                }
            }
        };
        Action actFocusNomor = new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Same two-step focus request and non-blank selection as the F1 action, applied to
                // the customer number field.
                txtNomor.requestFocus();
                txtNomor.requestFocusInWindow();
                if (!txtNomor.getText().trim().isEmpty()) {
                    txtNomor.selectAll();
                }
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes these keys fire while any component in the window has
        // focus, not only this panel or its children.
        InputMap inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The input map turns a keystroke into a string name, and this panel's action map turns
        // that name into an action. A binding works only when both maps use the same string.
        ActionMap actionMap = getActionMap();

        // Modifier mask 0 matches only the bare key, so Shift+F12 or Ctrl+F12 do not trigger OK.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actSave);

        // Swing checks the focused component's own WHEN_FOCUSED bindings and its ancestors'
        // bindings before these window-wide ones. If a focused child in the window also binds
        // Escape, that child's action runs first and this one may not fire.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        actionMap.put("ESCAPE", actEsc);

        // F1 and F2 only move focus and select text. They never change a field's contents.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actFocusWilayah);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        actionMap.put("F2", actFocusNomor);
    }

    /**
     * Builds the component tree. jPanel1 fills this panel and stacks pnlTitle, pnlMiddle and
     * pnlBottom top to bottom. Each of the four panels is created here and given its own
     * GroupLayout.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jPanel1 = new JPanel();
        pnlTitle = new JPanel();
        jSeparator1 = new JSeparator();
        lblTitle = new BPosLbl();
        lblEsc = new BPosLbl();
        pnlMiddle = new JPanel();
        lblTitle2 = new BPosLbl();
        jSeparator3 = new JSeparator();
        txtWilayah = new BPosToggleTxtField();
        lblTitle3 = new BPosLbl();
        jSeparator4 = new JSeparator();
        lblOperator = new BPosLbl();
        txtNomor = new BPosToggleTxtField();
        pnlBottom = new JPanel();
        btnCancel = new BPosBtn();
        btnSave = new BPosBtn();

        // jPanel1, pnlTitle, pnlMiddle and pnlBottom all receive the same RGB 255,255,255
        // background.
        jPanel1.setBackground(new Color(255, 255, 255));

        pnlTitle.setBackground(new Color(255, 255, 255));

        jSeparator1.setForeground(new Color(190, 190, 190));

        lblTitle.setText("BAYAR TAGIHAN AIR");
        // Style 1 is Font.BOLD. The value 0 used for the text fields is Font.PLAIN.
        lblTitle.setFont(new Font("Dialog", 1, 14)); // NOI18N

        // The icon must be on the classpath at this path. If getResource finds nothing it returns
        // null, and the ImageIcon URL constructor then throws NullPointerException, so the panel
        // cannot be built.
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", 1, 14)); // NOI18N
        // Height 17 matches the fixed 17 given to lblEsc in the vertical group, so the baseline
        // row keeps the same height.
        lblEsc.setPreferredSize(new Dimension(63, 17));

        GroupLayout pnlTitleLayout = new GroupLayout(pnlTitle);
        pnlTitle.setLayout(pnlTitleLayout);
        // The flexible RELATED gap, with a maximum of Short.MAX_VALUE, takes all spare width
        // between lblTitle and lblEsc. This pushes the Esc label to the right edge, while
        // jSeparator1 spans the full width below both.
        pnlTitleLayout.setHorizontalGroup(
                pnlTitleLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlTitleLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(pnlTitleLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jSeparator1)
                                        .addGroup(pnlTitleLayout.createSequentialGroup()
                                                .addComponent(lblTitle, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED, DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(lblEsc, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)))
                                .addContainerGap())
        );
        // The top container gap is at least 13 pixels and can grow. The title row and separator
        // therefore sit at the bottom of pnlTitle when it gets extra height.
        pnlTitleLayout.setVerticalGroup(
                pnlTitleLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlTitleLayout.createSequentialGroup()
                                .addContainerGap(13, Short.MAX_VALUE)
                                .addGroup(pnlTitleLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(lblTitle, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                        .addComponent(lblEsc, PREFERRED_SIZE, 17, PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(jSeparator1, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
        );

        pnlMiddle.setBackground(new Color(255, 255, 255));

        lblTitle2.setText("Wilayah (F1)");

        // Both field underlines use a red foreground with a gray one-pixel line border.
        // jSeparator4 repeats these settings for txtNomor.
        jSeparator3.setForeground(new Color(204, 0, 51));
        jSeparator3.setBorder(BorderFactory.createLineBorder(new Color(102, 102, 102)));
        jSeparator3.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        // The field has no border. jSeparator3, placed directly below it with a zero gap, draws
        // its underline instead.
        txtWilayah.setBorder(null);
        txtWilayah.setForeground(new Color(192, 0, 15));
        txtWilayah.setToolTipText("Pilih Wilayah");
        txtWilayah.setFont(new Font("Dialog", 0, 24)); // NOI18N
        txtWilayah.setHints("Pilih Wilayah");
        // Key events are forwarded to the private handlers below, keeping the per-field logic out
        // of this layout code.
        txtWilayah.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                txtWilayahKeyReleased(evt);
            }

            @Override
            public void keyTyped(KeyEvent evt) {
                txtWilayahKeyTyped(evt);
            }
        });

        lblTitle3.setText("Nomor Pelanggan (F2)");

        jSeparator4.setForeground(new Color(204, 0, 51));
        jSeparator4.setBorder(BorderFactory.createLineBorder(new Color(102, 102, 102)));
        jSeparator4.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        lblOperator.setHorizontalAlignment(SwingConstants.RIGHT);
        lblOperator.setText(" ");
        lblOperator.setFont(new Font("Dialog", 1, 14)); // NOI18N

        txtNomor.setBorder(null);
        txtNomor.setForeground(new Color(192, 0, 15));
        txtNomor.setToolTipText("Masukkan nomor pelanggan");
        txtNomor.setFont(new Font("Dialog", 0, 24)); // NOI18N
        txtNomor.setHints("Contoh 0123456789");
        txtNomor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                txtNomorKeyTyped(evt);
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                txtNomorKeyReleased(evt);
            }
        });

        GroupLayout pnlMiddleLayout = new GroupLayout(pnlMiddle);
        pnlMiddle.setLayout(pnlMiddleLayout);
        // jSeparator3, jSeparator4 and txtWilayah span the full inner width. txtNomor shares its
        // row with the fixed 125-pixel lblOperator at zero gap, so txtNomor ends 125 pixels before
        // its underline ends. The two titles are left-aligned, and a trailing gap absorbs the rest
        // of the row.
        pnlMiddleLayout.setHorizontalGroup(
                pnlMiddleLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlMiddleLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(pnlMiddleLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jSeparator3)
                                        .addComponent(jSeparator4)
                                        .addGroup(pnlMiddleLayout.createSequentialGroup()
                                                .addComponent(txtNomor, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addGap(0, 0, 0)
                                                .addComponent(lblOperator, PREFERRED_SIZE, 125, PREFERRED_SIZE))
                                        .addComponent(txtWilayah, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(pnlMiddleLayout.createSequentialGroup()
                                                .addGroup(pnlMiddleLayout.createParallelGroup(Alignment.LEADING)
                                                        .addComponent(lblTitle3, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                        .addComponent(lblTitle2, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        // The txtNomor row group is built with resizable false, so txtNomor and lblOperator both
        // stay exactly 33 pixels high, the same height txtWilayah is fixed to. The bottom
        // container gap is at least 42 pixels.
        pnlMiddleLayout.setVerticalGroup(
                pnlMiddleLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlMiddleLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblTitle2, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(txtWilayah, PREFERRED_SIZE, 33, PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jSeparator3, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(lblTitle3, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(pnlMiddleLayout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(lblOperator, PREFERRED_SIZE, 33, PREFERRED_SIZE)
                                        .addComponent(txtNomor, PREFERRED_SIZE, 33, PREFERRED_SIZE))
                                .addComponent(jSeparator4, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addContainerGap(42, Short.MAX_VALUE))
        );

        pnlBottom.setBackground(new Color(255, 255, 255));

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        // btnSave is locked to 29 pixels high in the vertical group, even though its preferred
        // size asks for 35.
        btnSave.setText("OK (F12)");
        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setPreferredSize(new Dimension(120, 35));
        btnSave.setPressedColor(new Color(0, 0, 0));
        btnSave.setRollOverColor(new Color(51, 51, 51));
        btnSave.setRoundBorderColor(new Color(192, 0, 15));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorClicked(Color.white);
        btnSave.setTxtColorStart(Color.white);
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        GroupLayout pnlBottomLayout = new GroupLayout(pnlBottom);
        pnlBottom.setLayout(pnlBottomLayout);
        // The leading gap has a minimum of 392 pixels and pushes both buttons to the right.
        // pnlBottom's preferred width is therefore at least 392 + 130 + 120 = 642 pixels, plus the
        // related gap and the trailing container gap. That minimum drives the width of the whole
        // form.
        pnlBottomLayout.setHorizontalGroup(
                pnlBottomLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlBottomLayout.createSequentialGroup()
                                .addContainerGap(392, Short.MAX_VALUE)
                                .addComponent(btnCancel, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(btnSave, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addContainerGap())
        );
        pnlBottomLayout.setVerticalGroup(
                pnlBottomLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlBottomLayout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addGroup(pnlBottomLayout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(btnCancel, PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                        .addComponent(btnSave, PREFERRED_SIZE, 29, PREFERRED_SIZE))
                                .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Only a trailing container gap is added on the right. The three subpanels touch jPanel1's
        // left edge, and each adds its own inner container gaps.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(pnlTitle, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(pnlMiddle, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(pnlBottom, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // All three subpanels keep their preferred heights. The final gap, 0 to Short.MAX_VALUE,
        // takes any extra height, so the form stays packed at the top.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(pnlTitle, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(pnlMiddle, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(pnlBottom, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
        );

        // jPanel1 stretches to fill this panel in both directions, so the panel's own size is set
        // entirely by jPanel1's layout.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel1, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel1, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    private void txtWilayahKeyTyped(KeyEvent evt) {
    }

    private void txtWilayahKeyReleased(KeyEvent evt) {
    }

    /**
     * Consuming the keyTyped event stops the character from being inserted. For example, typing
     * 'a' is dropped, while '5' passes if isNotNumeric returns false for it. When a character is
     * rejected and the field holds no non-blank text, UHelp.setActiveHints is called on txtNomor
     * again.
     */
    private void txtNomorKeyTyped(KeyEvent evt) {
        if (UHelp.isNotNumeric(evt.getKeyChar())) {
            evt.consume();
            if (txtNomor.getText().trim().isEmpty()) {
                UHelp.setActiveHints(txtNomor);
            }
        }
    }

    private void txtNomorKeyReleased(KeyEvent evt) {
    }

    private void btnCancelActionPerformed(ActionEvent evt) {
        // disposeSetupDialog is not declared in this class or in JPanel, so it comes from
        // DigitalGoodsFlow. Both the Cancel click and the Esc binding end here.
        disposeSetupDialog();
    }

    private void btnSaveActionPerformed(ActionEvent evt) {
    }

    /**
     * Only setVisible(true) schedules the focus step. Calling setVisible(false) just hides the
     * panel. Unlike the F1 action, this path places the caret at the end of the text instead of
     * selecting it.
     */
    @Override
    public void setVisible(boolean flag) {
        if (flag) {
            // Focus is requested later on the event queue, after super.setVisible below has run,
            // because a focus request on a component that is not yet showing is ignored.
            SwingUtilities.invokeLater(() -> {
                txtWilayah.requestFocus();
                if (!txtWilayah.getText().trim().isEmpty()) {
                    // The caret goes to the end of the untrimmed text so typing appends. Blank or
                    // whitespace-only text is left alone.
                    txtWilayah.setCaretPosition(txtWilayah.getText().length());
                }
            });
        }
        super.setVisible(flag);
    }

    @Override
    public void showPanel() {
        // Called through DigitalGoodsFlow. It re-applies the hint display on both fields each time
        // the panel is shown.
        UHelp.setActiveHints(txtWilayah);
        UHelp.setActiveHints(txtNomor);
    }
}
