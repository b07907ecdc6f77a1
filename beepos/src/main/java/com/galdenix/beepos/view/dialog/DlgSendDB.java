/*
 * A dialog that collects a unique code and a note, then uploads a file produced by ZipMgr.
 * Pressing Send or F12 runs btnSendActionPerformed, which validates both fields and checks the
 * code with UploadUtil_V2.checkHashCode. It then calls ZipMgr.doCopy and passes ZipMgr.getFileName
 * to sendDB, which hands the upload to the shared DlgSync. The completion callback reads
 * UploadUtil_V2's static error state and either offers a retry or disposes both dialogs.
 * getInstance shares one instance, and setVisible(true) clears both fields each time it is shown.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.conf.ZipMgr;
import com.galdenix.beepos.exception.DlgRetryDetail;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTxtArea;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dataswing.JBDialog;
import com.borland.dbswing.JdbLabel;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

import org.openide.util.Exceptions;

public class DlgSendDB extends JBDialog {

    /**
     * Created lazily by getInstance and never cleared here, so later calls return the same dialog
     * even after it has been disposed. The constructor is public, so callers can still build
     * separate instances.
     */
    private static DlgSendDB singleton;

    private String outputName
            = ("bpd_" + BHelp.getCurrentDateTime() + ".zip")
                    .replaceAll(":", "");

    public DlgSendDB() {
        super(ScreenManager.getParent(), "Kirim Data Lokal");
        init();
    }

    /**
     * Synchronized so that two threads making the first call at the same moment cannot each create
     * and store their own dialog.
     */
    public static synchronized DlgSendDB getInstance() {
        if (singleton == null) {
            singleton = new DlgSendDB();
        }
        return singleton;
    }

    private List<String> listFile = new ArrayList<String>() {
        {
            add("bee.properties");
            add("Local.xml");
            add("dbpos");
        }
    };

    /**
     * initComponents must run first because the next two steps use btnSend, btnCancel and the root
     * pane contents it creates; reversing the order would dereference null buttons.
     */
    private void init() {
        initComponents();
        initComponentText();
        initKeyStroke();
    }

    /**
     * Overwrites the plain captions set in initComponents with CustomColor-formatted text that
     * keeps the (ESC) and (F12) key hints.
     */
    private void initComponentText() {
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        btnSend.setText(CustomColor.getCustomTextColor2("SEND", "(F12)"));
    }

    /**
     * Binds on the root pane with WHEN_IN_FOCUSED_WINDOW, so the keys fire whichever child holds
     * focus, including the multi-line note area.
     */
    private void initKeyStroke() {

        Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // doClick sends the key through the button's own listener, so F12 gets the same
                // validation and upload path as a mouse click.
                btnSend.doClick();
            }
        };
        Action actCancel = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnCancel.doClick();
            }
        };

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        this.getRootPane().getActionMap().put("F12", actOK);

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        this.getRootPane().getActionMap().put("ESC", actCancel);

    }

    /**
     * Stops at the first failure and shows one error for it. Only null or zero length is rejected,
     * so a field of spaces passes. Example: code "abc" with an empty note fails the second check
     * and reports the note message.
     */
    private boolean validateText() {
        if (txtCode.getText() == null || txtCode.getText().length() < 1) {
            new DlgError("Kode unik tidak boleh kosong!!");
            return false;
        }

        if (txtNote.getText() == null || txtNote.getText().length() < 1) {
            new DlgError("Catatan tidak boleh kosong!!");
            return false;
        }

        return true;
    }

    /**
     * Selecting the existing text lets the next keystroke replace it. An empty field is only
     * focused.
     */
    private void requestDefaultFocus() {

        txtCode.requestFocus();
        if (txtCode.getText().length() > 0) {
            txtCode.selectAll();
        }
    }

    /**
     * Starts the upload of filename through the shared DlgSync and decides, in the callback, what
     * happens when it finishes.
     */
    private void sendDB(String filename) {
        DlgSync dlg = DlgSync.getInstance();
        dlg.autoUploadDB(txtCode.getText(), txtNote.getText(), filename, () -> {
            // Restores this dialog's cursor and lets the sync dialog drop below other windows
            // before any result dialog opens.
            ScreenManager.setCursorDefault(DlgSendDB.this);
            dlg.setAlwaysOnTop(false);

            // The outcome is read from UploadUtil_V2's static state, not from a return value, so
            // it reflects that class's most recent upload.
            if (UploadUtil_V2.isError()) {

                // The detail text shown is the entry at index 2 of UploadUtil_V2's progress list.
                DlgRetryDetail dlgRetry
                        = new DlgRetryDetail("Kesalahan upload!",
                                UploadUtil_V2.getProgress().get(2).toString());
                // On a retry, sendDB is called again with the same filename, so the upload repeats
                // without a new doCopy. A refusal closes both this dialog and the sync dialog.
                if (dlgRetry.isConfirmation()) {
                    sendDB(filename);
                } else {
                    DlgSendDB.this.dispose();
                    dlg.dispose();
                }
            } else {
                // A success also goes through DlgError, which here just carries the message text.
                new DlgError("Sukses upload");
                dlg.dispose();
                DlgSendDB.this.dispose();
            }
        });
        ScreenManager.setCursorDefault(this);
    }

    /**
     * Each time the dialog is shown, both fields are cleared, so the reused instance never shows
     * the previous code or note. Hiding the dialog skips the reset.
     */
    @Override
    public void setVisible(boolean visible) {

        if (visible) {
            ScreenManager.setCenter(this);
            txtCode.setText(null);
            txtNote.setText(null);
            requestDefaultFocus();
            ScreenManager.setCenter(this);
        }

        super.setVisible(visible);
    }

    /**
     * Builds the form: code field and note area beside their labels, Cancel to the left of Send,
     * 25 px side margins and 20 px top and bottom margins.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jdbLabel22 = new JdbLabel();
        panel1 = new Panel();
        txtCode = new BPosTxtField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        btnSend = new BPosBtn();
        btnCancel = new BPosBtn();
        jScrollPane1 = new JScrollPane();
        txtNote = new BPosTxtArea();

        // Closing the window disposes it without uploading, the same result as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        panel1.setBackground(new java.awt.Color(255, 255, 255));

        txtCode.setColumns(10);
        txtCode.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtCode.setFont(new java.awt.Font("Dialog", 1, 14));
        txtCode.setHints("Masukkan Email Member");
        txtCode.setPreferredSize(new java.awt.Dimension(148, 32));

        jLabel1.setText("Kode Unik");
        jLabel1.setToolTipText("");

        jLabel2.setText("Catatan");
        jLabel2.setToolTipText("");

        btnSend.setText("SEND (F12)");
        btnSend.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSend.setPreferredSize(new java.awt.Dimension(120, 35));
        btnSend.setPressedColor(new java.awt.Color(51, 51, 51));
        btnSend.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnSend.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnSend.setRoundedCorner(true);
        btnSend.setTxtColorStart(java.awt.Color.white);
        // Mouse clicks and the F12 binding both reach btnSendActionPerformed through this
        // listener.
        btnSend.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSendActionPerformed(evt);
            }
        });

        btnCancel.setText("NO (ESC)");
        btnCancel.setPreferredSize(new java.awt.Dimension(120, 35));
        btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        txtNote.setColumns(20);
        txtNote.setRows(5);
        txtNote.setFont(new java.awt.Font("Dialog", 1, 14));
        jScrollPane1.setViewportView(txtNote);

        GroupLayout panel1Layout = new GroupLayout(panel1);
        panel1.setLayout(panel1Layout);
        panel1Layout.setHorizontalGroup(
            panel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, panel1Layout.createSequentialGroup()
                .addGroup(panel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(panel1Layout.createSequentialGroup()
                        .addContainerGap(-1, Short.MAX_VALUE)
                        .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnSend, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addGroup(panel1Layout.createSequentialGroup()
                        .addGap(25, 25, 25)
                        .addGroup(panel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(panel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtCode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 463, Short.MAX_VALUE))))
                .addGap(25, 25, 25))
        );
        panel1Layout.setVerticalGroup(
            panel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(panel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(panel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(panel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnSend, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(panel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(panel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>                        

    /**
     * The steps run in this order: field validation, code check, doCopy, then sendDB. A failed
     * check shows an error and leaves the dialog open, and doCopy runs only for a code that
     * checkHashCode accepts.
     */
    private void btnSendActionPerformed(ActionEvent evt) {

        if (validateText()) {

            if (UploadUtil_V2.checkHashCode(txtCode.getText())) {

                ZipMgr zip = new ZipMgr();

                try {
                    zip.doCopy();

                    // sendDB runs only if doCopy returned normally, so a failed copy never starts
                    // an upload.
                    sendDB(zip.getFileName());
                } catch (Exception ex) {
                    // Any exception from doCopy or from starting the upload is logged and its
                    // message is shown. The dialog stays open so the user can try again.
                    Exceptions.printStackTrace(ex);
                    new DlgError(ex.getMessage());
                }
            } else {
                // After a rejected code, the code field gets focus again with its text selected
                // for correction.
                new DlgError("Kode unik tidak berlaku!!");
                requestDefaultFocus();
            }
        }
    }

    /**
     * Cancel only disposes the dialog. No zip or upload is started from here.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        dispose();
    }

    // Variables declaration - do not modify                     
    private BPosBtn btnCancel;
    private BPosBtn btnSend;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JdbLabel jdbLabel22;
    private Panel panel1;
    private BPosTxtField txtCode;
    private BPosTxtArea txtNote;
    // End of variables declaration                   
}
