/*
 * Settings dialog with two checkboxes backed by SystemProperties. Their state is read when the
 * dialog is built. Save, by button or F12, writes both flags, persists once and disposes the
 * dialog.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * System settings: sync at login (login.autosync) and the system log (log.system). Both are
 * stored as system properties only while switched on, as the settings screen does.
 */
public class DlgSettings extends JBDialog {

    private final SystemProperties props = SystemProperties.getDefault();
    private final JCheckBox chkLoginSync = new JCheckBox("Sinkronisasi saat login");
    private final JCheckBox chkSystemLog = new JCheckBox("Log sistem");

    public DlgSettings(Frame frame, String title) {
        super(frame, title);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JPanel pnlForm = new JPanel(new GridLayout(0, 1, 8, 8));
        pnlForm.setBackground(Color.WHITE);
        pnlForm.setBorder(BorderFactory.createEmptyBorder(20, 25, 10, 25));
        for (JCheckBox chk : new JCheckBox[]{chkLoginSync, chkSystemLog}) {
            chk.setBackground(Color.WHITE);
            pnlForm.add(chk);
        }
        // Only whether the property exists counts, not its value. Any stored value, "false"
        // included, shows as checked.
        chkLoginSync.setSelected(props.getSystemProperty("login.autosync") != null);
        chkSystemLog.setSelected(props.getSystemProperty("log.system") != null);

        BPosBtn btnSave = new BPosBtn();
        btnSave.setText(CustomColor.getCustomTextColor2("SIMPAN", "(F12)"));
        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setTxtColorStart(Color.white);
        btnSave.setPreferredSize(new Dimension(130, 35));
        btnSave.setRoundedCorner(true);
        btnSave.addActionListener(e -> save());
        // F12 is registered for the focused window, so it saves whatever has focus.
        btnSave.registerKeyboardAction(e -> btnSave.doClick(), KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        JPanel pnlButton = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlButton.setBackground(Color.WHITE);
        pnlButton.add(btnSave);
        getContentPane().add(pnlForm, BorderLayout.CENTER);
        getContentPane().add(pnlButton, BorderLayout.SOUTH);
        pack();
        ScreenManager.setCenter(this);
    }

    /**
     * The log.system flag is mirrored into the JVM system properties, as the settings screen does.
     */
    private void save() {
        if (chkLoginSync.isSelected()) {
            props.putSystemProperty("login.autosync", "true");
        } else {
            // Switching off removes the property, which fits the check on presence when the dialog
            // is built.
            props.removeProperties("login.autosync");
        }
        // The JVM property is always cleared first. An unchecked box therefore leaves it absent,
        // and a checked one puts it back.
        System.getProperties().remove("log.system");
        if (chkSystemLog.isSelected()) {
            props.putSystemProperty("log.system", "true");
            System.getProperties().put("log.system", "true");
        } else {
            props.removeProperties("log.system");
        }
        // Both changes are persisted in one write before the dialog closes.
        props.persistProperties();
        dispose();
    }
}
