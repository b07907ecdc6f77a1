/*
 * A dialog where the user picks which recap reports to print alongside the cashier deposit, saves
 * those picks to configuration, and reports whether the user confirmed. Each showing reloads the
 * four report check boxes from the config tags, function keys toggle single boxes or all of them,
 * and the Reprint button (also F10 or Enter) writes the boxes back, sets the reprint flag and
 * disposes the dialog. Esc or closing the window disposes without saving, leaving the flag false.
 * Callers get the shared instance from getInstance and read isReprint after the dialog closes.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.conf.ConfMgr;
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

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

/**
 * Disposing the dialog does not destroy the shared instance, so each later showing reuses the same
 * components and key bindings built once in the constructor.
 */
public class DlgChecklistPrint extends JBDialog {

    /**
     * Lazily created by getInstance; the public constructor can still build separate instances
     * that do not share this one.
     */
    private static DlgChecklistPrint singleton;
    /**
     * Text for the F9 label when pressing F9 will tick all boxes; it is a substring of UNCHECK,
     * which shapes the order of the tests in the F9 action.
     */
    private final String CHECK = "Centang Semua";
    /**
     * Text for the F9 label when pressing F9 will clear all boxes; the label's current text is the
     * only record of which way the next F9 will go.
     */
    private final String UNCHECK = "Jangan Centang Semua";

    /**
     * True only after Reprint was confirmed during the current showing; setVisible(true) clears
     * it, and Esc or the close button leave it false.
     */
    private boolean reprint = false;

    /**
     * Creates new form DlgChecklistPrint
     */
    public DlgChecklistPrint() {
        // The parent comes from ScreenManager and the title is empty, since the heading is drawn
        // by a label inside the dialog.
        super(ScreenManager.getParent(), "");
        init();
    }

    /**
     * Synchronized so two threads calling this at the same moment cannot each create an instance
     * and return different dialogs.
     */
    public static synchronized DlgChecklistPrint getInstance() {
        if (singleton == null) {
            singleton = new DlgChecklistPrint();
        }
        return singleton;
    }

    @Override
    public void setVisible(boolean visible) {
        // Preparation runs only on show; hiding goes straight to the superclass so the boxes keep
        // their state while the dialog closes.
        if (visible) {

            // Cleared before showing so a true left over from an earlier Reprint cannot be read as
            // confirmation of this showing.
            reprint = false;
            // The boxes are reloaded from config on every showing, so only ticks confirmed with
            // Reprint in an earlier session are carried over.
            getSettingRekapSetoranfromLok();
            // Centring comes after the boxes are loaded and before the superclass shows the
            // window, so it appears already in place.
            ScreenManager.setCenter(this);
        }
        super.setVisible(visible);
    }

    private void init() {
        // Runs before initComponentText so the texts set there replace the bundle texts assigned
        // by the generated code.
        initComponents();
        initComponentText();
        initKeyStroke();
    }

    /**
     * Replaces the bundle labels with CustomColor text that pairs each caption with its key hint,
     * such as F5 for the payment recap.
     */
    private void initComponentText() {
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        btnReprint.setText(CustomColor.getCustomTextColor2("REPRINT", "(F10)"));
        // This box is ticked and disabled in the generated code and has no key binding, so the
        // cashier deposit is always shown as included and cannot be changed.
        jCheckBox1.setText(CustomColor.getCustomTextColor("Setoran Kasir", ""));
        chkPayment.setText(CustomColor.getCustomTextColor("Resume Payment", "(F5)"));
        chkCustomer.setText(CustomColor.getCustomTextColor("Rekap Per Customer", "(F6)"));
        chkItem.setText(CustomColor.getCustomTextColor("Rekap Per Item", "(F7)"));
        chkFaktur.setText(CustomColor.getCustomTextColor("Rekap Per Faktur", "(F8)"));
        // Starts in the tick-all state whatever the boxes were loaded as, so with all four boxes
        // already ticked the first F9 ticks them again.
        lblAutoCheck.setText(CustomColor.getCustomTextColor(CHECK, "(F9)"));
    }

    private void initKeyStroke() {
        // F10 and Enter both use this action; doClick runs the button's listener, so the keys
        // follow exactly the same save-and-close path as a mouse click.
        Action actOK = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                btnReprint.doClick();
            }
        };

        Action actCancel = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                Cancel();
            }
        };

        // Flips the payment box on F5; the isEnabled check means a disabled box would ignore the
        // key. The F6 to F8 actions below follow the same pattern for their boxes.
        Action actPayment = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                if (chkPayment.isEnabled()) {
                    if (chkPayment.isSelected()) {
                        chkPayment.setSelected(false);
                    } else {
                        chkPayment.setSelected(true);
                    }
                }
            }
        };

        Action actCustomer = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                if (chkCustomer.isEnabled()) {
                    if (chkCustomer.isSelected()) {
                        chkCustomer.setSelected(false);
                    } else {
                        chkCustomer.setSelected(true);
                    }
                }
            }
        };

        Action actItem = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                if (chkItem.isEnabled()) {
                    if (chkItem.isSelected()) {
                        chkItem.setSelected(false);
                    } else {
                        chkItem.setSelected(true);
                    }
                }
            }
        };

        Action actFaktur = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                if (chkFaktur.isEnabled()) {
                    if (chkFaktur.isSelected()) {
                        chkFaktur.setSelected(false);
                    } else {
                        chkFaktur.setSelected(true);
                    }
                }
            }
        };

        // Toggles all four report boxes together and swaps the label so it names the opposite
        // action; F5 to F8 do not update this label.
        Action actCheck = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                if (lblAutoCheck.isEnabled()) {
                    // UNCHECK must be tested first because its text contains CHECK; testing CHECK
                    // first would match both label states and F9 could then only tick, never
                    // clear.
                    if (lblAutoCheck.getText().contains(UNCHECK)) {
                        setSettingChk(false);
                        lblAutoCheck.setText(CustomColor.getCustomTextColor(CHECK, "(F9)"));
                    } else if (lblAutoCheck.getText().contains(CHECK)) {
                        setSettingChk(true);
                        lblAutoCheck.setText(CustomColor.getCustomTextColor(UNCHECK, "(F9)"));
                    }
                }
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes each key work wherever focus sits inside the dialog, for
        // example while a check box holds focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), "F10");
        getRootPane().getActionMap().put("F10", actOK);

        // Enter is bound to the same action as F10, so pressing Enter anywhere in the dialog
        // confirms the reprint.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        getRootPane().getActionMap().put("E", actOK);

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        getRootPane().getActionMap().put("ESC", actCancel);

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        getRootPane().getActionMap().put("F5", actPayment);

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        getRootPane().getActionMap().put("F6", actCustomer);

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), "F7");
        getRootPane().getActionMap().put("F7", actItem);

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "F8");
        getRootPane().getActionMap().put("F8", actFaktur);

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "F9");
        getRootPane().getActionMap().put("F9", actCheck);
    }

    /**
     * Sets the four report boxes to one value; the fixed cashier deposit box is left as it is.
     */
    private void setSettingChk(boolean status) {
        chkPayment.setSelected(status);
        chkCustomer.setSelected(status);
        chkItem.setSelected(status);
        chkFaktur.setSelected(status);
    }

    /**
     * Boolean.valueOf yields true only for a case-insensitive "true", so a missing tag (null), an
     * empty value or any other text loads as an unticked box.
     */
    private void getSettingRekapSetoranfromLok() {
        chkPayment.setSelected(Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPPAYMENT")).booleanValue());
        chkCustomer.setSelected(Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPCUST")).booleanValue());
        chkItem.setSelected(Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPITEM")).booleanValue());
        chkFaktur.setSelected(Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPFAKTUR")).booleanValue());
    }

    /**
     * Stores each box as "true" or "false", the exact forms the loader reads back; the tag names
     * must match those in getSettingRekapSetoranfromLok.
     */
    private void setSettingRekapSetorantoLok() {
        try {
            ConfMgr.getConfig().setString("PRINT_REKAPPAYMENT", String.valueOf(chkPayment.isSelected()));
            ConfMgr.getConfig().setString("PRINT_REKAPCUST", String.valueOf(chkCustomer.isSelected()));
            ConfMgr.getConfig().setString("PRINT_REKAPITEM", String.valueOf(chkItem.isSelected()));
            ConfMgr.getConfig().setString("PRINT_REKAPFAKTUR", String.valueOf(chkFaktur.isSelected()));
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    @Override
    protected void Cancel() {
        dispose();
    }

    /**
     * Meaningful once the dialog has closed; reading it while the dialog is still open gives false
     * because setVisible cleared it.
     */
    public boolean isReprint() {
        return reprint;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jSeparator1 = new JSeparator();
        bPosLbl1 = new BPosLbl();
        lblEsc = new BPosLbl();
        jPanel2 = new JPanel();
        jCheckBox1 = new JCheckBox();
        chkPayment = new JCheckBox();
        chkCustomer = new JCheckBox();
        chkItem = new JCheckBox();
        chkFaktur = new JCheckBox();
        lblAutoCheck = new JLabel();
        btnReprint = new BPosBtn();

        // Closing with the window button disposes just like Esc, so the flag stays false and
        // nothing is saved.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new Color(255, 255, 255));

        jSeparator1.setForeground(new Color(190, 190, 190));

        bPosLbl1.setText(NbBundle.getMessage(DlgChecklistPrint.class, "DlgChecklistPrint.bPosLbl1.text")); // NOI18N
        bPosLbl1.setFont(new Font("Dialog", 1, 14)); // NOI18N

        // getResource is resolved against the classpath, so the icon must exist at this path or
        // creating the dialog fails.
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText(NbBundle.getMessage(DlgChecklistPrint.class, "DlgChecklistPrint.lblEsc.text")); // NOI18N
        lblEsc.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jPanel2.setBackground(new Color(255, 255, 255));
        // The titled border frames the check boxes as one group; its title comes from the bundle
        // under this class's key.
        jPanel2.setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(DlgChecklistPrint.class, "DlgChecklistPrint.jPanel2.border.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 1, 14))); // NOI18N

        jCheckBox1.setBackground(new Color(255, 255, 255));
        jCheckBox1.setFont(new Font("Dialog", 1, 14)); // NOI18N
        // Selected and disabled together, so the user sees this box ticked but cannot clear it.
        jCheckBox1.setSelected(true);
        jCheckBox1.setText(NbBundle.getMessage(DlgChecklistPrint.class, "DlgChecklistPrint.jCheckBox1.text")); // NOI18N
        jCheckBox1.setEnabled(false);

        chkPayment.setBackground(new Color(255, 255, 255));
        chkPayment.setFont(new Font("Dialog", 1, 14)); // NOI18N
        chkPayment.setText(NbBundle.getMessage(DlgChecklistPrint.class, "DlgChecklistPrint.chkPayment.text")); // NOI18N

        chkCustomer.setBackground(new Color(255, 255, 255));
        chkCustomer.setFont(new Font("Dialog", 1, 14)); // NOI18N
        chkCustomer.setText(NbBundle.getMessage(DlgChecklistPrint.class, "DlgChecklistPrint.chkCustomer.text")); // NOI18N

        chkItem.setBackground(new Color(255, 255, 255));
        chkItem.setFont(new Font("Dialog", 1, 14)); // NOI18N
        chkItem.setText(NbBundle.getMessage(DlgChecklistPrint.class, "DlgChecklistPrint.chkItem.text")); // NOI18N

        chkFaktur.setBackground(new Color(255, 255, 255));
        chkFaktur.setFont(new Font("Dialog", 1, 14)); // NOI18N
        chkFaktur.setText(NbBundle.getMessage(DlgChecklistPrint.class, "DlgChecklistPrint.chkFaktur.text")); // NOI18N

        lblAutoCheck.setFont(new Font("Dialog", 1, 14)); // NOI18N
        lblAutoCheck.setHorizontalAlignment(SwingConstants.LEFT);
        // This bundle text is overwritten by initComponentText, and from then on the label text
        // also decides what F9 does.
        lblAutoCheck.setText(NbBundle.getMessage(DlgChecklistPrint.class, "DlgChecklistPrint.lblAutoCheck.text")); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The inner parallel group is built non-resizable (false), so all five boxes take the same
        // width, based on the faktur box's preferred width of 220.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblAutoCheck)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(chkFaktur, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                        .addComponent(chkItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(chkCustomer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(chkPayment, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jCheckBox1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(68, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBox1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkPayment)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkCustomer)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkItem)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkFaktur)
                .addGap(18, 18, Short.MAX_VALUE)
                .addComponent(lblAutoCheck)
                .addContainerGap())
        );

        btnReprint.setText(NbBundle.getMessage(DlgChecklistPrint.class, "DlgChecklistPrint.btnReprint.text")); // NOI18N
        // The BPosBtn colour setters set the button's normal, pressed, rollover and border
        // colours; the white text colours keep the caption readable on the red fill.
        btnReprint.setDefaultColor(new Color(192, 0, 15));
        btnReprint.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnReprint.setIconTextGap(10);
        // The horizontal layout below fixes the button width at 137, so only the 35-pixel height
        // of this preferred size takes effect.
        btnReprint.setPreferredSize(new Dimension(150, 35));
        btnReprint.setPressedColor(new Color(51, 51, 51));
        btnReprint.setRollOverColor(new Color(102, 102, 102));
        btnReprint.setRoundBorderColor(new Color(138, 138, 138));
        btnReprint.setRoundedCorner(true);
        btnReprint.setTxtColorClicked(Color.white);
        btnReprint.setTxtColorStart(Color.white);
        btnReprint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnReprintActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The heading and the Esc label share a row with a stretchable gap between them, while the
        // leading zero gap pushes the Reprint button to the right edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jSeparator1)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(btnReprint, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnReprint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sizes the dialog to the preferred sizes computed by these layouts, so no explicit
        // window size is needed.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The steps run in order: the boxes are saved, the flag is set, then the dialog closes, so a
     * caller reading isReprint after the dialog has closed finds true.
     */
    private void btnReprintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnReprintActionPerformed
        setSettingRekapSetorantoLok();
        reprint = true;
        dispose();
    }//GEN-LAST:event_btnReprintActionPerformed


    // Variables declaration//GEN-BEGIN:variables
    private BPosLbl bPosLbl1;
    /**
     * Reached by mouse, F10 or Enter; every route ends in btnReprintActionPerformed.
     */
    private BPosBtn btnReprint;
    private JCheckBox chkCustomer;
    private JCheckBox chkFaktur;
    private JCheckBox chkItem;
    private JCheckBox chkPayment;
    /**
     * Display-only box for the cashier deposit; no shown method reads or saves its state.
     */
    private JCheckBox jCheckBox1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSeparator jSeparator1;
    /**
     * Shows the F9 hint, and its text is compared against CHECK and UNCHECK to choose between
     * ticking and clearing all boxes.
     */
    private JLabel lblAutoCheck;
    private BPosLbl lblEsc;
    // End of variables declaration//GEN-END:variables
}
