/*
 * Lets the cashier choose which recap sections go with a cash-deposit reprint, and tells the
 * caller whether REPRINT was confirmed. Each time the dialog is shown, setVisible reloads the four
 * recap checkboxes from the ConfMgr config, resets isNextFlow to false and sets the F9 label to
 * offer either ticking or clearing all four. The user toggles boxes by mouse or with F5 to F8,
 * flips all four with F9, and confirms with REPRINT or F10. Confirming writes the four choices
 * back to the config, sets isNextFlow to true and disposes the window. CANCEL or the window's
 * close button leave isNextFlow false, so a caller reads isIsNextFlow after the dialog goes away.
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

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

public class DlgOptionReprintSetoranKasir extends JBDialog {

    /**
     * Created lazily by getInstance; nothing in this class sets it back to null, so the first
     * instance is reused from then on.
     */
    private static DlgOptionReprintSetoranKasir singleton = null;
    /**
     * CHECK and UNCHECK serve both as the F9 label's display text and as its only record of which
     * toggle comes next. UNCHECK contains CHECK as a substring, and that fixes the order of the
     * tests in actCheck.
     */
    private String CHECK = "Centang Semua";
    private String UNCHECK = "Jangan Centang Semua";
    /**
     * Result of the latest showing: true only after the REPRINT handler ran, and set back to false
     * by every setVisible(true) before the dialog appears.
     */
    private boolean isNextFlow = false;

    /**
     * Meant to be read once the dialog is gone; while the dialog is open it is false, because only
     * the REPRINT handler sets it to true after a showing starts.
     */
    public boolean isIsNextFlow() {
        return isNextFlow;
    }

    /**
     * This returns one shared dialog for the whole application. dispose() in the button handlers
     * does not clear it, so later calls re-show the same instance with its fields intact.
     */
    public static synchronized DlgOptionReprintSetoranKasir getInstance() {
        if (singleton == null) {
            singleton = new DlgOptionReprintSetoranKasir();
        }
        return singleton;
    }

    /**
     * Builds the dialog over ScreenManager's parent window with the title "Option Reprint", then
     * creates and labels the components in init. The checkbox states come from the config only
     * later, in setVisible.
     */
    public DlgOptionReprintSetoranKasir() {
        super(ScreenManager.getParent(), "Option Reprint");
        ScreenManager.setCenter(this);
        init();
    }

    private void init() {
        // initComponents must run first because it creates every component field; the text and key
        // setup that follow would hit null fields if moved ahead of it.
        initComponents();
        initTextComponents();
        initKeyStroke();
        // jCheckBox1 is disabled in initComponents, and no key, save or load step touches it, so
        // it stays ticked and unchangeable for the life of the dialog.
        jCheckBox1.setSelected(true);
    }

    /**
     * Replaces the resource-bundle texts set in initComponents with CustomColor-formatted texts
     * that pair each caption with its shortcut key. Only the REPRINT button uses
     * getCustomTextColor2.
     */
    private void initTextComponents() {
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        jCheckBox1.setText(CustomColor.getCustomTextColor("Setoran Kasir", ""));
        chkPayment.setText(CustomColor.getCustomTextColor("Rekap Non Tunai", "(F5)"));
        chkCustomer.setText(CustomColor.getCustomTextColor("Rekap Per Customer", "(F6)"));
        chkItem.setText(CustomColor.getCustomTextColor("Rekap Per Item", "(F7)"));
        chkFaktur.setText(CustomColor.getCustomTextColor("Rekap Per Faktur", "(F8)"));
        // The label starts out offering select-all, but setVisible replaces this text every time
        // the dialog opens, based on the stored settings.
        lblAutoCheck.setText(CustomColor.getCustomTextColor(CHECK, "(F9)"));
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2("REPRINT", "(F10)"));
    }

    /**
     * Binds F5 to F10 on the root pane with WHEN_IN_FOCUSED_WINDOW, so the keys work whichever
     * child component has focus while this dialog's window is focused. Each key name in the input
     * map must match the name used in the action map, or that key does nothing.
     */
    private void initKeyStroke() {
        Action actPayment = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The enabled test lets a disabled checkbox ignore its key; the if/else only
                // inverts the current selection, as a mouse click on the box would.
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
            @Override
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
            @Override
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

        Action actCheck = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (lblAutoCheck.isEnabled()) {
                   
                    // UNCHECK must be tested first: "Jangan Centang Semua" contains "Centang
                    // Semua", so a CHECK test placed first would match both label states and F9
                    // could never clear the boxes.
                    if (lblAutoCheck.getText().contains(UNCHECK)) {
                        setSettingChk(false);
                        lblAutoCheck.setText(CustomColor.getCustomTextColor(CHECK, "(F9)"));
                    } else if (lblAutoCheck.getText().contains(CHECK)) {
                        setSettingChk(true);
                        // After ticking all four, the label switches to offer the opposite action.
                        // Example: three boxes ticked and one clear means the label shows CHECK;
                        // F9 ticks all four and shows UNCHECK, and a second F9 clears all four
                        // rather than restoring the earlier mix.
                        lblAutoCheck.setText(CustomColor.getCustomTextColor(UNCHECK, "(F9)"));
                    }

                }
            }
        };

        Action actFaktur = new AbstractAction() {
            @Override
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

        Action actReprint = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // doClick fires btnSave's action listeners, so F10 runs btnSaveActionPerformed
                // exactly as a mouse click does, saving the choices and closing the dialog.
                btnSave.doClick();
            }
        };

        //Payment
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        getRootPane().getActionMap().put("F5", actPayment);

        //Customer
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        getRootPane().getActionMap().put("F6", actCustomer);

        //Item
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), "F7");
        getRootPane().getActionMap().put("F7", actItem);

        //Faktur
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "F8");
        getRootPane().getActionMap().put("F8", actFaktur);

        //Auto Check
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "F9");
        getRootPane().getActionMap().put("F9", actCheck);

        //Save
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), "F10");
        getRootPane().getActionMap().put("F10", actReprint);

    }

    /**
     * Writes each box as the text "true" or "false" under its own config key, then saves the
     * config. getSettingRekapSetoranfromLok reads the same four keys, so a key renamed here must
     * be renamed there too.
     */
    private void setSettingRekapSetorantoLok() {
        try {
            ConfMgr.getConfig().setString("PRINT_REKAPPAYMENT", String.valueOf(chkPayment.isSelected()));
            ConfMgr.getConfig().setString("PRINT_REKAPCUST", String.valueOf(chkCustomer.isSelected()));
            ConfMgr.getConfig().setString("PRINT_REKAPITEM", String.valueOf(chkItem.isSelected()));
            ConfMgr.getConfig().setString("PRINT_REKAPFAKTUR", String.valueOf(chkFaktur.isSelected()));
            ConfMgr.getConfig().Save();
        } catch (Exception ex) {
            // A failure while writing or saving is only logged; the REPRINT handler still disposes
            // the dialog, with isNextFlow already true.
            Exceptions.printStackTrace(ex);
        }
    }
    
    /**
     * Sets all four recap boxes at once and leaves jCheckBox1 and the F9 label alone; actCheck
     * updates the label itself after calling this.
     */
    private void setSettingChk(boolean status) {
        chkPayment.setSelected(status);
        chkCustomer.setSelected(status);
        chkItem.setSelected(status);
        chkFaktur.setSelected(status);
    }

    /**
     * Restores the four boxes from the same config keys that setSettingRekapSetorantoLok writes,
     * so each showing starts from the last confirmed choices.
     */
    private void getSettingRekapSetoranfromLok() {
        chkPayment.setSelected(Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPPAYMENT")));
        chkCustomer.setSelected(Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPCUST")));
        chkItem.setSelected(Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPITEM")));
        chkFaktur.setSelected(Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPFAKTUR")));
    }

    /**
     * True only when all four recap boxes are ticked. jCheckBox1 is left out, so a single cleared
     * recap box is enough to make it false.
     */
    private boolean ValidateChecked() {
        return chkPayment.isSelected() && chkCustomer.isSelected() && chkItem.isSelected() && chkFaktur.isSelected();
    }

    /**
     * Overridden so that each showing starts from the saved settings instead of whatever the
     * shared instance held the last time it was open.
     */
    @Override
    public void setVisible(boolean visible) {
       if (visible) {
           // Cleared before anything else so that a REPRINT from an earlier showing cannot carry
           // into this one.
           isNextFlow = false;
           getSettingRekapSetoranfromLok();
           // Brings the F9 label in line with the loaded boxes: all four ticked offers to clear
           // them, otherwise it offers to tick them. Example: stored values true, true, false,
           // true give false here, so the label offers "Centang Semua (F9)".
           if (ValidateChecked()) {
               lblAutoCheck.setText(CustomColor.getCustomTextColor(UNCHECK, "(F9)"));
           } else {
               lblAutoCheck.setText(CustomColor.getCustomTextColor(CHECK, "(F9)"));
           }
       }
        // Also runs when hiding; hiding skips the reload and leaves the boxes and the flag as they
        // are.
        super.setVisible(visible);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jSeparator2 = new JSeparator();
        bPosLbl1 = new BPosLbl();
        lblEsc = new BPosLbl();
        jPanel2 = new JPanel();
        jCheckBox1 = new JCheckBox();
        chkPayment = new JCheckBox();
        chkCustomer = new JCheckBox();
        chkItem = new JCheckBox();
        chkFaktur = new JCheckBox();
        lblAutoCheck = new JLabel();
        btnSave = new BPosBtn();
        btnCancel = new BPosBtn();

        // DISPOSE_ON_CLOSE closes the window without running either button handler. In that case
        // isNextFlow stays false, as reset when the dialog was shown.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new Color(255, 255, 255));

        jSeparator2.setForeground(new Color(190, 190, 190));

        bPosLbl1.setText(NbBundle.getMessage(DlgOptionReprintSetoranKasir.class, "DlgOptionReprintSetoranKasir.bPosLbl1.text")); // NOI18N
        bPosLbl1.setFont(new Font("Dialog", 1, 14)); // NOI18N

        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText(NbBundle.getMessage(DlgOptionReprintSetoranKasir.class, "DlgOptionReprintSetoranKasir.lblEsc.text")); // NOI18N
        lblEsc.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jPanel2.setBackground(new Color(255, 255, 255));

        jCheckBox1.setBackground(new Color(255, 255, 255));
        jCheckBox1.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jCheckBox1.setText(NbBundle.getMessage(DlgOptionReprintSetoranKasir.class, "DlgOptionReprintSetoranKasir.jCheckBox1.text")); // NOI18N
        // Disabled here and ticked in init, so this box can be neither clicked nor toggled by any
        // key.
        jCheckBox1.setEnabled(false);

        chkPayment.setBackground(new Color(255, 255, 255));
        chkPayment.setFont(new Font("Dialog", 1, 14)); // NOI18N
        chkPayment.setText(NbBundle.getMessage(DlgOptionReprintSetoranKasir.class, "DlgOptionReprintSetoranKasir.chkPayment.text")); // NOI18N

        chkCustomer.setBackground(new Color(255, 255, 255));
        chkCustomer.setFont(new Font("Dialog", 1, 14)); // NOI18N
        chkCustomer.setText(NbBundle.getMessage(DlgOptionReprintSetoranKasir.class, "DlgOptionReprintSetoranKasir.chkCustomer.text")); // NOI18N

        chkItem.setBackground(new Color(255, 255, 255));
        chkItem.setFont(new Font("Dialog", 1, 14)); // NOI18N
        chkItem.setText(NbBundle.getMessage(DlgOptionReprintSetoranKasir.class, "DlgOptionReprintSetoranKasir.chkItem.text")); // NOI18N

        chkFaktur.setBackground(new Color(255, 255, 255));
        chkFaktur.setFont(new Font("Dialog", 1, 14)); // NOI18N
        chkFaktur.setText(NbBundle.getMessage(DlgOptionReprintSetoranKasir.class, "DlgOptionReprintSetoranKasir.chkFaktur.text")); // NOI18N

        lblAutoCheck.setFont(new Font("Dialog", 1, 14)); // NOI18N
        lblAutoCheck.setHorizontalAlignment(SwingConstants.LEFT);
        lblAutoCheck.setText(NbBundle.getMessage(DlgOptionReprintSetoranKasir.class, "DlgOptionReprintSetoranKasir.lblAutoCheck.text")); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblAutoCheck)
                    .addComponent(chkFaktur, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(chkItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(chkCustomer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(chkPayment, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jCheckBox1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The stretchable 18-pixel gap keeps the F9 label at least that far below the last
        // checkbox and absorbs any extra height.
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

        btnSave.setText(NbBundle.getMessage(DlgOptionReprintSetoranKasir.class, "DlgOptionReprintSetoranKasir.btnSave.text")); // NOI18N
        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setPreferredSize(new Dimension(120, 35));
        btnSave.setPressedColor(new Color(51, 51, 51));
        btnSave.setRollOverColor(new Color(102, 102, 102));
        btnSave.setRoundBorderColor(new Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(Color.white);
        // The F10 binding reaches this listener too, through doClick, so both paths end in
        // btnSaveActionPerformed.
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        btnCancel.setText(NbBundle.getMessage(DlgOptionReprintSetoranKasir.class, "DlgOptionReprintSetoranKasir.btnCancel.text")); // NOI18N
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

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jSeparator2)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 56, Short.MAX_VALUE)
                        .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5)
                        .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 33, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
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

        // pack sizes the dialog to the preferred sizes given by the layouts above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        // Showing the dialog clears this flag. Only the REPRINT handler sets it to true.
        isNextFlow = true;
        // The flag is set first, then the settings are saved, then the dialog is disposed; the
        // saved choices become the defaults the next time setVisible(true) loads them.
        setSettingRekapSetorantoLok();
        dispose();
    }//GEN-LAST:event_btnSaveActionPerformed

    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        // Leaves the config unchanged, so the boxes go back to the last saved choices the next
        // time the dialog opens.
        isNextFlow = false;
        dispose();
    }//GEN-LAST:event_btnCancelActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosLbl bPosLbl1;
    /**
     * All created in initComponents; the four chk fields are the only components whose state is
     * saved to and restored from the config.
     */
    private BPosBtn btnCancel;
    private BPosBtn btnSave;
    private JCheckBox chkCustomer;
    private JCheckBox chkFaktur;
    private JCheckBox chkItem;
    private JCheckBox chkPayment;
    private JCheckBox jCheckBox1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSeparator jSeparator2;
    private JLabel lblAutoCheck;
    private BPosLbl lblEsc;
    // End of variables declaration//GEN-END:variables
}
