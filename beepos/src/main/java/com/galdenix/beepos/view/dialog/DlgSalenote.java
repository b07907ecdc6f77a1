/*
 * Singleton dialog that edits one note column on the master data set of a BTrans. setTrans must be
 * called before showing, because setVisible reads the current note from that data set. Save writes
 * the trimmed text into the data set, logs the old and new values through LogHelper, marks the
 * showing as saved and closes with OK. Nothing in this code stores the transaction itself.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.galdenix.lib.i18n.LocaleInstance;
import com.borland.dx.dataset.DataSet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * Edits the note column of the transaction master. isSaved tells whether the last showing saved.
 */
public class DlgSalenote extends JBDialogLong {

    private static DlgSalenote singleton;
    private final JTextArea txtNote = new JTextArea(5, 40);
    private BTrans trans;
    /**
     * The column written, "note" unless setColumnNote chose another.
     */
    private String columnNote = "note";
    /**
     * Only passed on to the edit log.
     */
    private String posMode;
    private boolean saved;

    public static synchronized DlgSalenote getInstance() {
        if (singleton == null) {
            singleton = new DlgSalenote();
        }
        return singleton;
    }

    private DlgSalenote() {
        super(ScreenManager.getParent(), "Catatan");
        txtNote.setFont(new Font("Dialog", Font.PLAIN, 16));
        txtNote.setLineWrap(true);
        txtNote.setWrapStyleWord(true);
        BPosBtn btnSave = new BPosBtn();
        btnSave.setText("SIMPAN (F12)");
        btnSave.addActionListener(e -> save());
        BPosBtn btnCancel = new BPosBtn();
        btnCancel.setText("CANCEL (ESC)");
        btnCancel.addActionListener(e -> Cancel());
        JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBtn.add(btnCancel);
        pnlBtn.add(btnSave);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(txtNote), BorderLayout.CENTER);
        getContentPane().add(pnlBtn, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(520, 260));
        // F12 saves from anywhere in the window, like the save button.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F12"), "save");
        getRootPane().getActionMap().put("save", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });
        setTopFocusComponent(txtNote);
        pack();
    }

    public void setColumnNote(String columnNote) {
        this.columnNote = columnNote;
    }

    public void setPosMode(String posMode) {
        this.posMode = posMode;
    }

    public void setTrans(BTrans trans) {
        this.trans = trans;
    }

    public boolean isSaved() {
        return saved;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Reset on each showing so a cancelled edit reports false.
            saved = false;
            DataSet ds = trans.getDataSetMaster();
            // A null column is shown as an empty area.
            txtNote.setText(ds.isNull(columnNote) ? "" : ds.getString(columnNote));
            ScreenManager.setCenter(this);
        }
        super.setVisible(visible);
    }

    private void save() {
        DataSet ds = trans.getDataSetMaster();
        // The old value is captured before it is overwritten, so the log gets both values.
        String oldNote = ds.isNull(columnNote) ? null : ds.getString(columnNote);
        String note = txtNote.getText().trim();
        // an emptied note stays an empty text, which the note key reads
        ds.setString(columnNote, note);
        // The log records an emptied note as null. Example: a note of only spaces is stored as ""
        // and logged as null.
        LogHelper.setLogEditMaster(getClass(), LocaleInstance.getInstance().getMessageUI(null, "log.edit.nota.input"),
                posMode, columnNote, oldNote, note.isEmpty() ? null : note);
        saved = true;
        OK();
    }
}
