/*
 * Swing dialog that records one cash adjustment against a cash register, either money paid in or
 * money taken out, through a CAdjTrans whose master dataset backs the amount field. The caller
 * picks the direction with setMode and fills the link columns with setNewCADJ before showing the
 * dialog. The user types an amount and a note and presses Save or F12. isValidate then copies both
 * into the dataset and checks them, and doSave signs the amount by mode, stamps the user and time,
 * saves, logs and closes. Keyboard shortcuts and a small focus policy keep the whole flow usable
 * without a mouse.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.beepos.bl.CAdjTrans;
import com.galdenix.beepos.bl.Cash;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.util.BackupDbUtil;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.abstraction.CAdjForm;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtArea;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as the CAdjForm view, the message and resource source (ResourceGetter) and the busy
 * indicator (LoadingView) for its own transaction, so business calls made here report back through
 * the same dialog.
 */
public class DlgCAdj extends JBDialogLong implements CAdjForm, ResourceGetter, LoadingView
{

    private static final Logger LOGGER = LoggerFactory.getLogger(DlgCAdj.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * The single transaction behind the dialog; field initialisers run before the constructor
     * body, so initComponents can already bind txtNominal to this object's master dataset.
     */
    private final CAdjTrans cadjtrans = new CAdjTrans();
    /**
     * Installed as the dialog's focus policy in initialize; see CadjTraversalPolicy for the Tab
     * order it gives.
     */
    CadjTraversalPolicy cadjTraversalPolicy = new CadjTraversalPolicy();
    private boolean selectAll = false;

    /**
     * Defaults to CASH_OUT, so a caller that never calls setMode records money leaving the
     * register; doSave reads this value to decide the sign of the stored amount.
     */
    private CadjMode mode = CadjMode.CASH_OUT;

    /**
     * Only stores the value; the title label changes on the next setVisible(true), so call this
     * before showing the dialog.
     */
    public void setMode(CadjMode mode)
    {
        this.mode = mode;
    }

    /**
     * Order matters: initComponents creates every component that initTable, initKeyStroke and
     * initComponentText then touch, and initialize runs last so the new record is started after
     * the amount field is bound.
     */
    public DlgCAdj(Frame parent, String pos) {
        super(parent, pos);
        initComponents();
        initTable();
        initKeyStroke();
        initComponentText();
        initialize();
    }

    /**
     * New() opens a fresh master record for the bound amount field to write into; the dialog is
     * then centred on screen.
     */
    private void initialize()
    {
        cadjtrans.New();
        setFocusTraversalPolicy(cadjTraversalPolicy);
        ScreenManager.setCenter(this);
    }

    /**
     * Gives the bound "amount" column a decimal display mask so txtNominal shows grouped decimals
     * rather than a raw number.
     */
    private void initTable()
    {
        DataSet ds = cadjtrans.getDataSetMaster();
        UHelp.setDisplayMask_FormatDecimal(ds, "amount");
    }

    /**
     * Refreshing the texts on each show lets a mode set after construction reach the title, and
     * re-centring covers a size change since the last show.
     */
    @Override
    public void setVisible(boolean bln)
    {
        if (bln)
        {
            initComponentText();
            ScreenManager.setCenter(this);
        }
        super.setVisible(bln);
    }

    /**
     * Rebuilds every label and button caption as HTML, putting the shortcut key in italics after
     * its text, and picks the title text from mode: the first text for CASH_OUT, the second for
     * CASH_IN.
     */
    private void initComponentText()
    {
        lblEsc.setText(getCustomTextColor("", "(Esc)"));
        lblAmount.setText(getCustomTextColor("JUMLAH", "(F1)"));
        lblNote.setText(getCustomTextColor("KETERANGAN", "(F2)"));
        btnCancel.setText(getCustomTextColor("CANCEL", "(ESC)"));
        btnSave.setText(getCustomTextColor2("SAVE", "(F12)"));
        if (mode == CadjMode.CASH_OUT)
        {
            bPosLbl1.setText("KAS KELUAR");
        } else
        {
            bPosLbl1.setText("KAS MASUK");
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    //<editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel1 = new JPanel();
        lblEsc = new com.galdenix.beepos.view.component.BPosLbl();
        jSeparator1 = new javax.swing.JSeparator();
        bPosLbl1 = new com.galdenix.beepos.view.component.BPosLbl();
        jPanel3 = new javax.swing.JPanel();
        lblAmount = new javax.swing.JLabel();
        lblNote = new javax.swing.JLabel();
        txtNominal = new com.galdenix.beepos.view.component.BPosTxtField();
        jScrollPane2 = new javax.swing.JScrollPane();
        txtNote = new com.galdenix.beepos.view.component.BPosTxtArea();
        btnSave = new com.galdenix.beepos.view.component.BPosBtn();
        btnCancel = new com.galdenix.beepos.view.component.BPosBtn();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new java.awt.Color(255, 255, 255));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        lblEsc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new java.awt.Font("Dialog", 1, 14));

        jSeparator1.setForeground(new java.awt.Color(190, 190, 190));

        bPosLbl1.setText("KAS KELUAR");
        bPosLbl1.setFont(new java.awt.Font("Dialog", 1, 14));

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));

        lblAmount.setFont(new java.awt.Font("Dialog", 1, 14));
        lblAmount.setText("JUMLAH (F1)");

        lblNote.setFont(new java.awt.Font("Dialog", 1, 14));
        lblNote.setText("KETERANGAN (F2)");

        txtNominal.setBackground(new java.awt.Color(238, 238, 238));
        // Binding to the "amount" column means the typed value and the dataset share one field,
        // which isValidate and doSave both read back.
        txtNominal.setColumnName("amount");
        txtNominal.setDataSet(cadjtrans.getDataSetMaster());
        txtNominal.setFont(new java.awt.Font("Dialog", 1, 14));
        txtNominal.setPreferredSize(new java.awt.Dimension(19, 32));
        txtNominal.setRoundedCorner(false);
        txtNominal.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtNominalKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNominalKeyTyped(evt);
            }
        });

        jScrollPane2.setBorder(null);

        txtNote.setBackground(new java.awt.Color(238, 238, 238));
        txtNote.setColumns(20);
        txtNote.setRows(5);
        // The note area has no bound column, so isValidate and doSave copy its text into "note"
        // and "note_emp" by hand.
        txtNote.setColumnName("");
        txtNote.setFont(new java.awt.Font("Dialog", 1, 14));
        jScrollPane2.setViewportView(txtNote);

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lblAmount, javax.swing.GroupLayout.PREFERRED_SIZE, 277, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtNominal, javax.swing.GroupLayout.PREFERRED_SIZE, 351, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblNote))
                        .addGap(0, 0, Short.MAX_VALUE))))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(lblAmount)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtNominal, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(lblNote)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 111, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        btnSave.setText("SAVE (F12)");
        btnSave.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSave.setFont(new java.awt.Font("Dialog", 1, 14));
        btnSave.setPreferredSize(new java.awt.Dimension(34, 35));
        btnSave.setPressedColor(new java.awt.Color(51, 51, 51));
        btnSave.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnSave.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(java.awt.Color.white);
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setFont(new java.awt.Font("Dialog", 1, 14));
        btnCancel.setPreferredSize(new java.awt.Dimension(34, 35));
        btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(bPosLbl1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblEsc, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 351, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 145, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, 124, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(25, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(24, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Each time the window becomes active, focus goes to the amount field; both calls are made so
     * focus lands even if one request is refused.
     */
    private void formWindowActivated(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowActivated
    {//GEN-HEADEREND:event_formWindowActivated
        txtNominal.requestFocus();
        txtNominal.requestFocusInWindow();
    }//GEN-LAST:event_formWindowActivated

    /**
     * Shared by a mouse click and the F12 binding, which calls btnSave.doClick; nothing is saved
     * unless isValidate returns true.
     */
    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnSaveActionPerformed
    {//GEN-HEADEREND:event_btnSaveActionPerformed
        if (isValidate())
        {
            doSave();
        }
    }//GEN-LAST:event_btnSaveActionPerformed

    /**
     * Closes without saving; the dialog uses DISPOSE_ON_CLOSE, so the window frame's close button
     * does the same.
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
    {//GEN-HEADEREND:event_btnCancelActionPerformed
        dispose();
    }//GEN-LAST:event_btnCancelActionPerformed

    private void txtNominalKeyTyped(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtNominalKeyTyped
    {//GEN-HEADEREND:event_txtNominalKeyTyped
        // Hands each typed key to the shared numeric-input check, with 19 passed as its limit for
        // this field.
        UHelp.checkNumericOnKeyTyped(evt, this.txtNominal, 19);
    }//GEN-LAST:event_txtNominalKeyTyped

    private void txtNominalKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtNominalKeyReleased
    {//GEN-HEADEREND:event_txtNominalKeyReleased
        // After each key is released the helper rewrites the field text into the decimal display
        // format, so the text seen by isValidate is the formatted form that UHelp.parseBigDecimal
        // reads.
        UHelp.rewriteToFormatDecimalOnKeyReleased(evt, txtNominal, false, true);
    }//GEN-LAST:event_txtNominalKeyReleased

    /**
     * Assumes isValidate has just run and put a positive amount and a non-empty note into the
     * master row. On any exception the error dialog is shown and this dialog stays open with the
     * user's input intact, and the finally block always restores the cursor.
     */
    @Override
    public void doSave()
    {
        try
        {
            ScreenManager.setCursorThinking(this);
            // Runs the transaction's own checks before any value is changed, so a failure here
            // leaves the row exactly as isValidate left it.
            cadjtrans.casha_validate();
            BTrans trans = getTrans();
            DataSet master = trans.getDataSetMaster();
            BigDecimal amount = master.getBigDecimal("amount");
            // The dataset holds the typed amount as a positive number; for a cash out it becomes
            // negative before storing, e.g. 1500 typed becomes -1500, and that signed value is
            // what validateCashIsEnough checks.
            if (mode == CadjMode.CASH_OUT)
            {
                amount = amount.negate();
                cadjtrans.validateCashIsEnough(amount);
            }
            // If a later step throws, the row keeps the signed amount, but a retry is still
            // correct because isValidate re-parses the text and writes the positive value back
            // first.
            master
                    .setBigDecimal("amount", amount);
            // Records the logged-in user's id and the current date and time on the row being
            // saved.
            BHelp.setLong(master, "updated_by", BAuthMgr.getDefault().getUserID());
            master.setTimestamp("updated_at", BHelp.getCurrentDateTime());
            // The same note text fills both note columns, matching what isValidate wrote, so edits
            // made after validation are still saved.
            master.setString("note", txtNote.getText());
            master.setString("note_emp", txtNote.getText());
            
            // Save comes before the backup and the log entry, so those two steps only run once the
            // record is stored.
            trans.Save();
            BackupDbUtil.doBackupLog();
            // The log line carries the user id and name, the number read from "trxno" after the
            // save, the stored amount negated and the note; for a cash out of 1500, the stored
            // -1500 is logged as 1500.
            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.ok.save"),
                    BAuthMgr.getDefault().getUserID(),
                    BAuthMgr.getDefault().getUserName(),
                    master.getString("trxno"),
                    master.getBigDecimal("amount").negate(),
                    txtNote.getText()));
            showMessage(getResourcesUI("ok.save"));
            // The dialog closes only on this successful path; every failure above jumps to the
            // catch and leaves it open.
            dispose();
        } catch (Exception ex)
        {
            // Passes the logger and a log text from this dialog's resources, so the error is both
            // shown with its detail and written to this class's log.
            showMessage(l.getMessageUI(null, "ex.save"), ex, LOGGER, getResourcesUI("log.ex.save"));
        } finally
        {
            ScreenManager.setCursorDefault(this);
        }
    }

    /**
     * Fills the columns that tie the adjustment to a register, an account and a reference row,
     * with reftype fixed to "POSSES". It must run after the constructor has started the record and
     * before saving, since doSave does not set them.
     */
    public void setNewCADJ(Long kasid, Long acc_id, Long posses_id)
    {
        DataSet master = getTrans().getDataSetMaster();
        BHelp.setLong(master, "cash_id", kasid);
        BHelp.setLong(master, "acc_cadj", acc_id);
        BHelp.setLong(master, "refid", posses_id);
        // The currency is not passed in but looked up from the Cash singleton by the same register
        // id, so it always matches kasid.
        BHelp.setLong(master, "crc_id", Cash.getInstance().getCrcID(kasid));
        master.setString("reftype", "POSSES");
    }

    /**
     * Builds label HTML: text1, then a space and text2 in red italics. For ("JUMLAH", "(F1)") the
     * caption reads "JUMLAH (F1)" with the key part coloured; an empty text1, as for lblEsc, shows
     * only the key.
     */
    private String getCustomTextColor(String text1, String text2)
    {
        return "<html>" + text1 + "<i><font color = \"rgb(192,0,15)\"> " + text2 + "</font></i></html>";
    }

    /**
     * Same as getCustomTextColor but with no colour, used for the Save button, whose own text
     * colour is set in initComponents.
     */
    private String getCustomTextColor2(String text1, String text2)
    {
        return "<html>" + text1 + "<i> " + text2 + "</i></html>";
    }

    /**
     * Returns true only when the amount is above zero and the note is non-empty. Otherwise it
     * shows one message, moves focus to the field at fault and returns false, checking the amount
     * first.
     */
    private boolean isValidate()
    {
        DataSet cadj = cadjtrans.getDataSetMaster();
        try
        {
            // copy the entered values into the dataset before checking them
            BigDecimal amount = UHelp.parseBigDecimal(txtNominal.getText());
            // If parsing fails, the catch only prints the exception, so the check below tests
            // whatever amount the row already held.
            cadj.setBigDecimal("amount", amount);
            cadj.setString("note", txtNote.getText());
            cadj.setString("note_emp", txtNote.getText());
        } catch (Exception ex)
        {
            System.out.println(ex);
        }
        
        boolean b = true;
        // The empty-text test catches a cleared field whose row still has an older value. Typing 0
        // or a negative number fails the first test and asks for the nominal; 1,500 with an empty
        // note passes it and asks for the note.
        if (cadj.getBigDecimal("amount").compareTo(BigDecimal.ZERO) > 0 && !txtNominal.getText().isEmpty())
        {
            if (txtNote.getText() == null || txtNote.getText().isEmpty())
            {
                showMessage(getResourcesUI("validate.note"));
                txtNote.requestFocus();
                b = false;
            }
        } else
        {
            showMessage(getResourcesUI("validate.nominal"));
            txtNominal.requestFocus();
            b = false;
        }
        return b;
    }

    /**
     * Returns the same CAdjTrans object as getCAdjTrans, typed as the generic BTrans.
     */
    @Override
    public BTrans getTrans()
    {
        return cadjtrans;
    }

    /**
     * Starts a new master record on the dialog's transaction, the same call initialize makes.
     */
    @Override
    public void doNew()
    {
        getTrans().New();
    }

    @Override
    public void doOpen()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void doEdit()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void doEdit(Long id)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void doCancel()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void doDelete()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void doVoid()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void doPrint()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void doRefresh()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setTransState(int i)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public JInternalFrame getFormComponent()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Binds F12, F1 and F2 on the root pane with WHEN_IN_FOCUSED_WINDOW, so each key works
     * whichever child holds focus, including inside the note area.
     */
    private void initKeyStroke()
    {
        Action actSave = new AbstractAction()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Goes through the button so F12 takes exactly the same validate-then-save path as
                // a mouse click.
                btnSave.doClick();
            }
        };

        Action actFocusAmount = new AbstractAction()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // F1 moves focus to the amount field, calling both focus methods as the window
                // activation handler does.
                txtNominal.requestFocus();
                txtNominal.requestFocusInWindow();
                selectAll = true;
            }
        };

        Action actFocusNote = new AbstractAction()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // F2 moves focus into the note area.
                txtNote.requestFocus();
                txtNote.requestFocusInWindow();          
            }
        };

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actSave);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        getRootPane().getActionMap().put("F1", actFocusAmount);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        getRootPane().getActionMap().put("F2", actFocusNote);
    }

    @Override
    public CAdjTrans getCAdjTrans()
    {
        return cadjtrans;
    }

    /**
     * The two directions doSave knows: CASH_OUT stores the amount negated and checks that the
     * register holds enough cash, and CASH_IN stores it as typed.
     */
    public enum CadjMode
    {
        CASH_IN, CASH_OUT
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.beepos.view.component.BPosLbl bPosLbl1;
    private com.galdenix.beepos.view.component.BPosBtn btnCancel;
    private com.galdenix.beepos.view.component.BPosBtn btnSave;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JLabel lblAmount;
    private com.galdenix.beepos.view.component.BPosLbl lblEsc;
    private javax.swing.JLabel lblNote;
    private com.galdenix.beepos.view.component.BPosTxtField txtNominal;
    private com.galdenix.beepos.view.component.BPosTxtArea txtNote;
    // End of variables declaration//GEN-END:variables

    @Override
    public void showLoading()
    {
        ScreenManager.setCursorThinking(this);
    }

    /**
     * Creates a DlgError with the text; the object is not kept, so any display is up to that
     * class.
     */
    @Override
    public void showMessage(String message)
    {
        new DlgError(message);
    }

    @Override
    public void showMessage(String message, Exception exception)
    {
        new DlgErrorDetail(message, exception);
    }

    /**
     * Used by doSave for errors so the exception, the logger and a log text are all handed to
     * DlgErrorDetail.
     */
    public void showMessage(String message, Exception exception, Logger logger, String errorLog)
    {
        new DlgErrorDetail(message, exception, logger, errorLog);
    }

    /**
     * Each resource lookup passes this class, so the keys used here such as "ok.save" and
     * "validate.note" belong to this dialog.
     */
    @Override
    public String getResourcesUI(String key)
    {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key)
    {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key)
    {
        return l.getMessageLib(this.getClass(), key);
    }

    /**
     * Pairs with showLoading by restoring the normal cursor, as doSave's finally block does.
     */
    @Override
    public void hideLoading()
    {
        ScreenManager.setCursorDefault(this);
    }

    /**
     * Gives Tab a fixed order between the two inputs. From the amount field focus moves to the
     * note; from any other component it returns to the amount field with its text selected. First,
     * last and default component are all the note.
     */
    class CadjTraversalPolicy extends FocusTraversalPolicy
    {

        @Override
        public Component getComponentAfter(Container aContainer, Component aComponent)
        {
            // Only txtNominal is tested, so focus moves from the amount to the note and from the
            // note back to the amount.
            if (aComponent == txtNominal)
            {
                return txtNote;
            }
            // Selecting all before returning lets the next typed digit replace the old amount
            // instead of adding to it.
            txtNominal.selectAll();
            return txtNominal;
        }

        @Override
        public Component getComponentBefore(Container aContainer, Component aComponent)
        {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        /**
         * The window activation handler puts focus on the amount field itself, so this value
         * matters only where Swing asks the policy for a starting component.
         */
        @Override
        public Component getFirstComponent(Container aContainer)
        {
            return txtNote;
        }

        @Override
        public Component getLastComponent(Container aContainer)
        {
            return txtNote;
        }

        @Override
        public Component getDefaultComponent(Container aContainer)
        {
            return txtNote;
        }

    }

}
