/*
 * Reads the four sync properties into combos when built and lets the user edit them. On save it
 * checks that the fields the chosen mode needs are filled, writes the values and persists the
 * property store. The checkbox starts ticked only when sync.mode exists, so that one property
 * alone decides whether auto sync counts as on. The static addRow and button helpers are
 * package-visible and also build the form of DlgLokSet.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.JCboMinUpData;
import com.galdenix.beepos.view.component.JCboMode;
import com.galdenix.beepos.view.component.JCboTime;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Automatic sync schedule: mode (up, down, updown), download time, upload time and minimum upload.
 * The values are the system properties sync.mode, update.time, upload.time and min.upload that the
 * settings screen and the job scheduler read. Turning auto sync off removes all four.
 */
public class DlgSetTimeJob extends JBDialog {

    /**
     * The shared default property store. save changes it and then calls persistProperties; CANCEL
     * calls neither.
     */
    private final SystemProperties props = SystemProperties.getDefault();
    private final JCheckBox chkAuto = new JCheckBox("Sinkronisasi otomatis");
    private final JCboMode syncMode = new JCboMode();
    private final JCboTime timeDownload = new JCboTime();
    private final JCboTime timeUpload = new JCboTime();
    private final JCboMinUpData cboMinUpload = new JCboMinUpData();

    public DlgSetTimeJob(Frame frame, String title) {
        super(frame, title);
        initComponents();
        // Only sync.mode is checked here. Stored times with no mode still leave the box unticked,
        // though the combos show them.
        chkAuto.setSelected(props.getSystemProperty("sync.mode") != null);
        syncMode.setKeyValue(props.getSystemProperty("sync.mode"));
        timeDownload.setKeyValue(props.getSystemProperty("update.time"));
        timeUpload.setKeyValue(props.getSystemProperty("upload.time"));
        cboMinUpload.setKeyValue(props.getSystemProperty("min.upload"));
        ScreenManager.setCenter(this);
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // GridLayout(0, 2) allows any number of rows of two cells: the label goes on the left and
        // the field on the right.
        JPanel pnlForm = new JPanel(new GridLayout(0, 2, 8, 8));
        pnlForm.setBackground(Color.WHITE);
        pnlForm.setBorder(BorderFactory.createEmptyBorder(20, 25, 10, 25));
        chkAuto.setBackground(Color.WHITE);
        pnlForm.add(chkAuto);
        // The empty label fills the right-hand cell, so the checkbox row does not shift the later
        // label/field pairs out of their columns.
        pnlForm.add(new JLabel());
        addRow(pnlForm, "Mode", syncMode);
        addRow(pnlForm, "Jam Download", timeDownload);
        addRow(pnlForm, "Jam Upload", timeUpload);
        addRow(pnlForm, "Minimal Upload", cboMinUpload);

        JPanel pnlButton = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlButton.setBackground(Color.WHITE);
        pnlButton.add(button("CANCEL", "(ESC)", false, () -> dispose()));
        pnlButton.add(button("SIMPAN", "(F12)", true, this::save));
        getContentPane().add(pnlForm, java.awt.BorderLayout.CENTER);
        getContentPane().add(pnlButton, java.awt.BorderLayout.SOUTH);
        pack();
    }

    /**
     * Each call adds two cells in order, so callers must always add pairs to keep labels in the
     * left column.
     */
    static void addRow(JPanel pnl, String label, JComponent comp) {
        pnl.add(new JLabel(label));
        pnl.add(comp);
    }

    /**
     * A red main button gets F12; the other one Esc (through the dialog's own Esc binding).
     */
    static BPosBtn button(String text, String key, boolean main, Runnable action) {
        BPosBtn btn = new BPosBtn();
        // The main button uses the second text style of CustomColor, the other button the first.
        btn.setText(main ? CustomColor.getCustomTextColor2(text, key) : CustomColor.getCustomTextColor(text, key));
        btn.setPreferredSize(new Dimension(130, 35));
        btn.setPressedColor(new Color(51, 51, 51));
        btn.setRollOverColor(new Color(102, 102, 102));
        btn.setRoundBorderColor(new Color(138, 138, 138));
        btn.setRoundedCorner(true);
        if (main) {
            btn.setDefaultColor(new Color(192, 0, 15));
            btn.setTxtColorStart(Color.white);
            // F12 is bound only for the main button, for the whole focused window. It calls
            // doClick, so the same action listener runs as with a mouse click.
            btn.registerKeyboardAction(e -> btn.doClick(), javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F12, 0),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
        // The Runnable runs on every click, including one triggered by F12.
        btn.addActionListener(e -> action.run());
        return btn;
    }

    /**
     * Same rules as the settings screen: "up" needs upload time and minimum upload, "down" needs
     * download time, "updown" needs all three.
     */
    private void save() {
        if (chkAuto.isSelected()) {
            String mode = syncMode.getKeyValue();
            String update = timeDownload.getKeyValue();
            String upload = timeUpload.getKeyValue();
            String minUpload = cboMinUpload.getKeyValue();
            // Modes are compared ignoring case. Any other non-null mode needs neither time and
            // passes the check.
            boolean needUp = "up".equalsIgnoreCase(mode) || "updown".equalsIgnoreCase(mode);
            boolean needDown = "down".equalsIgnoreCase(mode) || "updown".equalsIgnoreCase(mode);
            // && binds tighter than ||, so this fails when there is no mode, when an upload mode
            // lacks the upload time or the minimum, or when a download mode lacks the download
            // time. Example: mode "down" with only a download time passes; "updown" with no
            // minimum upload fails.
            if (mode == null || needUp && (upload == null || minUpload == null) || needDown && update == null) {
                new DlgError("Data belum lengkap");
                return;
            }
            props.putSystemProperty("sync.mode", mode);
            // Optional values are written only when present. A value left empty keeps any older
            // stored value: switching to "down" leaves the previous upload.time in place.
            if (update != null) {
                props.putSystemProperty("update.time", update);
            }
            // The upload time and the minimum are written together or not at all. One without the
            // other writes neither.
            if (upload != null && minUpload != null) {
                props.putSystemProperty("upload.time", upload);
                props.putSystemProperty("min.upload", minUpload);
            }
        } else {
            // Switching auto sync off removes all four keys, so the next open shows the box
            // unticked and the combos empty.
            for (String key : new String[]{"sync.mode", "upload.time", "update.time", "min.upload"}) {
                props.removeProperties(key);
            }
        }
        // Both branches reach this line, so the store is persisted and the dialog closes. A failed
        // check has already returned and leaves the dialog open.
        props.persistProperties();
        dispose();
    }
}
