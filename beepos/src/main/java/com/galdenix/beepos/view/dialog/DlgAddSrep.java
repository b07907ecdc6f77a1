/*
 * Singleton dialog that adds a salesperson through the SRep business object. Each showing clears
 * the fields and the previous selection. Save starts a new record, fills name and, if given,
 * mobile, validates and stores it, and only then publishes the id and name and closes with OK. Any
 * failure shows an error and leaves the dialog open with the typed values.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.bl.SRep;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.borland.dx.dataset.DataSet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers a new salesperson (name and mobile number). getSelectedID is the new id and
 * getSelectedObject its name.
 */
public class DlgAddSrep extends JBDialogLong {

    private static final Logger LOGGER = LoggerFactory.getLogger(DlgAddSrep.class);
    /**
     * One shared instance, created on first use under the class lock.
     */
    private static DlgAddSrep singleton;
    private final BPosTxtField txtName = new BPosTxtField();
    private final BPosTxtField txtMobile = new BPosTxtField();
    private PnlPOSStandard pnlPos;

    public static synchronized DlgAddSrep getInstance() {
        if (singleton == null) {
            singleton = new DlgAddSrep();
        }
        return singleton;
    }

    private DlgAddSrep() {
        super(ScreenManager.getParent(), "Tambah Sales");
        JPanel pnlFields = new JPanel(new GridLayout(2, 2, 8, 8));
        pnlFields.add(new JLabel("Nama :"));
        pnlFields.add(txtName);
        pnlFields.add(new JLabel("No. HP :"));
        pnlFields.add(txtMobile);
        // Enter in the mobile field saves, the same as the save button.
        txtMobile.addActionListener(e -> save());
        BPosBtn btnSave = new BPosBtn();
        btnSave.setText("SIMPAN");
        btnSave.addActionListener(e -> save());
        BPosBtn btnCancel = new BPosBtn();
        btnCancel.setText("CANCEL (ESC)");
        btnCancel.addActionListener(e -> Cancel());
        JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBtn.add(btnCancel);
        pnlBtn.add(btnSave);
        getContentPane().setLayout(new BorderLayout(8, 8));
        getContentPane().add(pnlFields, BorderLayout.CENTER);
        getContentPane().add(pnlBtn, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(440, 170));
        setTopFocusComponent(txtName);
        pack();
    }

    /**
     * The POS screen the salesperson is added from; its window owns the messages.
     */
    public void setPnlPos(PnlPOSStandard pnlPos) {
        this.pnlPos = pnlPos;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Without this, a cancelled showing would still report the id from the previous save.
            resetSelection();
            txtName.setText("");
            txtMobile.setText("");
            ScreenManager.setCenter(this);
        }
        super.setVisible(visible);
    }

    private void save() {
        SRep srep = SRep.getInstance();
        try {
            srep.New();
            DataSet ds = srep.getDataSet();
            ds.setString("name", txtName.getText().trim());
            // A blank mobile number leaves the column unset instead of storing an empty text.
            if (!txtMobile.getText().trim().isEmpty()) {
                ds.setString("mobile", txtMobile.getText().trim());
            }
            // Validation runs before saving, so an exception here stops both the save and the
            // selection.
            srep.validate_data();
            srep.saveChanges();
            // The id is read after saveChanges, once the row is stored.
            setSelectedID(ds.getLong("id"));
            setSelectedObject(ds.getString("name"));
            OK();
        } catch (Exception ex) {
            // The error title is the dialog title alone when pnlPos is null, otherwise the dialog
            // title followed by " - " and the POS screen's title.
            MessageUtil.showAutoErrorMessage(getTitle() + (pnlPos != null ? " - " + pnlPos.getTitle() : ""), ex, LOGGER);
        }
    }
}
