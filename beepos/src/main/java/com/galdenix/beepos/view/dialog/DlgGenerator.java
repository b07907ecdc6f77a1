/*
 * Dialog that reads four text fields (transaction count, minimum items, maximum items and a code)
 * and, on OK, builds a SaleGenerator from the three numbers. It only does so when the typed code
 * matches the system property "galdenix.generator.code", ignoring case. The constructor builds and
 * sizes the widgets through initComponents, then centres the dialog via ScreenManager. The OK
 * handler reports the outcome through DlgError and, on success, queues the inherited Cancel() on
 * the event thread; the CANCEL button calls Cancel() directly.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.bl.SaleGenerator;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.openide.util.Exceptions;

/**
 * Owner window and centring both come from ScreenManager, so the dialog is placed relative to
 * whatever parent ScreenManager holds when it is constructed.
 */
public class DlgGenerator extends JBDialog {

    private BPosBtn btnCancel;
    private BPosBtn btnSave;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel8;
    private JLabel txtId;
    private JLabel txtId1;
    private JLabel txtId2;
    private JLabel txtId3;
    /**
     * Compared against the system property and never parsed, so any text may be typed here; only
     * an exact case-insensitive match enables generation.
     */
    private BPosTxtField txtKode;
    /**
     * Parsed with Integer.valueOf in btnSaveActionPerformed; empty or non-numeric text throws
     * NumberFormatException there, which the handler catches and shows in a DlgError.
     */
    private BPosTxtField txtMaxItem;
    private BPosTxtField txtMinItem;
    private BPosTxtField txtTransaction;

    public DlgGenerator() {

        // The empty string is passed as the dialog title.
        super(ScreenManager.getParent(), "");
        initComponents();
        // Centring runs after initComponents because pack() at its end is what gives the dialog a
        // real size to centre.
        ScreenManager.setCenter(this);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel8 = new JPanel();
        btnCancel = new BPosBtn();
        btnSave = new BPosBtn();
        jPanel2 = new JPanel();
        txtId = new JLabel();
        txtTransaction = new BPosTxtField();
        txtId1 = new JLabel();
        txtMinItem = new BPosTxtField();
        txtId2 = new JLabel();
        txtMaxItem = new BPosTxtField();
        txtKode = new BPosTxtField();
        txtId3 = new JLabel();

        // Closing the window disposes it, so each DlgGenerator is used for a single showing.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        jPanel8.setOpaque(false);
        // Right-aligned flow with a 5-pixel horizontal gap and no vertical gap; with the add order
        // below, CANCEL sits left of OK.
        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 0));

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new java.awt.Dimension(130, 35));
        btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        jPanel8.add(btnCancel);

        btnSave.setText("OK (F12)");
        btnSave.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSave.setPreferredSize(new java.awt.Dimension(120, 35));
        btnSave.setPressedColor(new java.awt.Color(51, 51, 51));
        btnSave.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnSave.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(Color.white);
        btnSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        jPanel8.add(btnSave);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        txtId.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtId.setHorizontalAlignment(SwingConstants.RIGHT);
        txtId.setText("Jumlah Transaksi");

        txtTransaction.setColumns(10);
        // Disabled text is drawn white, the same colour as the panel background behind the fields.
        txtTransaction.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtTransaction.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtTransaction.setHints("Masukkan Kode Member");
        txtTransaction.setPreferredSize(new java.awt.Dimension(148, 32));

        txtId1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtId1.setHorizontalAlignment(SwingConstants.RIGHT);
        txtId1.setText("Minimal Item");

        txtMinItem.setColumns(10);
        txtMinItem.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtMinItem.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtMinItem.setHints("Masukkan Kode Member");
        txtMinItem.setPreferredSize(new java.awt.Dimension(148, 32));

        txtId2.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtId2.setHorizontalAlignment(SwingConstants.RIGHT);
        txtId2.setText("Maksimal Item");

        txtMaxItem.setColumns(10);
        txtMaxItem.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtMaxItem.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtMaxItem.setHints("Masukkan Kode Member");
        txtMaxItem.setPreferredSize(new java.awt.Dimension(148, 32));

        txtKode.setColumns(10);
        txtKode.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtKode.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtKode.setHints("Masukkan Kode Member");
        txtKode.setPreferredSize(new java.awt.Dimension(148, 32));

        txtId3.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtId3.setHorizontalAlignment(SwingConstants.RIGHT);
        txtId3.setText("Kode Unik");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Horizontally the form is two columns: all labels share one column, and all fields share
        // a second column that may stretch up to Short.MAX_VALUE when the dialog widens.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(txtId)
                                .addComponent(txtId1)
                                .addComponent(txtId2)
                                .addComponent(txtId3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(txtKode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(txtMaxItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(txtMinItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(txtTransaction, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
        );
        // Vertically there are four rows, each pairing a field with its label centred on one line
        // and separated by unrelated-size gaps. The last container gap can grow to
        // Short.MAX_VALUE, so extra height collects below the rows rather than enlarging the
        // fields.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(txtTransaction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtId))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(txtMinItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtId1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(txtMaxItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtId2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(txtKode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtId3))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The leading elastic gap (0 to Short.MAX_VALUE) pushes the button panel to the right
        // edge, while the form panel spans the full width.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                        .addGap(0, 0, Short.MAX_VALUE)
                                        .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
        );
        // Form above, buttons below; the form panel takes any extra height and the button panel
        // stays at its preferred height.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
        );

        // The content pane holds only jPanel1, which fills it in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the dialog from the preferred sizes set above, for example 148x32 per field and
        // 130x35 and 120x35 for the buttons.
        pack();
    }

    /**
     * Delegates to the inherited Cancel().
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        Cancel();
    }

    private void btnSaveActionPerformed(ActionEvent evt) {
        final String code = txtKode.getText();
        // If the property is unset, getProperty returns null and equalsIgnoreCase(null) is false,
        // so every attempt falls to the error branch. Example: with the property "abc12", typing
        // "ABC12" passes and "abc1" does not.
        if (code != null && code.length() > 0 && code.equalsIgnoreCase(System.getProperty("galdenix.generator.code"))) {
            try {
                // The busy cursor is set before any parsing, and the finally block restores it on
                // both success and failure.
                ScreenManager.setCursorThinking(this);
                // The three arguments are evaluated left to right. With inputs "10", "2" and "x",
                // the third Integer.valueOf throws, the constructor is never called, and control
                // jumps to the catch block. Constructing the generator is the only use this method
                // makes of the three numbers.
                SaleGenerator generator
                        = new SaleGenerator(
                                Integer.valueOf(txtTransaction.getText()),
                                Integer.valueOf(txtMinItem.getText()),
                                Integer.valueOf(txtMaxItem.getText())
                        );
                // Reached only if parsing and the constructor both complete without throwing;
                // DlgError is used here to show the success text.
                new DlgError("Sukses!!");
                // Deferred with invokeLater, so Cancel() runs after this handler, including its
                // finally block that restores the cursor, has finished.
                SwingUtilities.invokeLater(() -> {
                    Cancel();
                });
            } catch (Exception e) {
            // Logs the full stack trace through the platform's Exceptions utility before showing
            // the message to the user.
            Exceptions.printStackTrace(e);
                // Shows the exception's own message. The dialog stays open with its fields
                // unchanged, so the user can correct the input and press OK again.
                new DlgError(e.getMessage());
            } finally {
            // Runs whether or not an exception was thrown, so the cursor never stays in the busy
            // state after this handler.
            ScreenManager.setCursorDefault(this);
            }
        } else {
            // A wrong or empty code gets only a generic error; nothing is parsed and the dialog
            // stays open.
            new DlgError("Error!!");
            return;
        }

    }

}
