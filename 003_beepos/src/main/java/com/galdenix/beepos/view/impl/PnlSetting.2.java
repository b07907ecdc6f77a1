package com.galdenix.beepos.view.impl;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.util.PoleDisplayLibUtil;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.NotaPanelHost;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BFlatBtn;
import com.galdenix.beepos.view.component.BNavBtn;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BTabbedPane;
import com.galdenix.beepos.view.component.BText;
import com.galdenix.beepos.view.res.HardwareProperties;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.OSInfo;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dbswing.JdbCheckBox;
import com.borland.dbswing.JdbLabel;
import com.borland.dbswing.JdbTextArea;
import com.borland.dbswing.JdbTextField;
import com.intellij.ui.JBCardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import org.openide.util.Exceptions;

/**
 * Settings screen holding the local, customer display, design, sync and license cards. It also
 * hosts the nota panels for PnlSettingNota through NotaPanelHost.
 */
public class PnlSetting extends AbstractPOSPanel implements SyncKeyStatus, AppView, ResourceGetter, NotaPanelHost {

    JPanel currentPanel;
    private BPosLbl bPosLbl10;
    private BPosLbl bPosLbl12;
    private BPosLbl bPosLbl15;
    private BPosLbl bPosLbl16;
    private BPosLbl bPosLbl17;
    private BPosLbl bPosLbl18;
    private BPosLbl bPosLbl24;
    private BPosLbl bPosLbl25;
    private BPosLbl bPosLbl28;
    private BPosLbl bPosLbl29;
    private BPosLbl bPosLbl32;
    private BPosLbl bPosLbl4;
    private BPosLbl bPosLbl43;
    private BPosLbl bPosLbl44;
    private BPosLbl bPosLbl45;
    private BPosLbl bPosLbl46;
    private BPosLbl bPosLbl47;
    private BPosLbl bPosLbl5;
    private BPosLbl bPosLbl51;
    private BPosLbl bPosLbl52;
    private BPosLbl bPosLbl53;
    private BPosLbl bPosLbl54;
    private BPosLbl bPosLbl55;
    private BPosLbl bPosLbl56;
    private BPosLbl bPosLbl57;
    private BPosLbl bPosLbl58;
    private BPosLbl bPosLbl6;
    private BPosLbl bPosLbl67;
    private BPosLbl bPosLbl68;
    private BPosLbl bPosLbl69;
    private BPosLbl bPosLbl7;
    private BPosLbl bPosLbl70;
    private BPosLbl bPosLbl72;
    private BPosLbl bPosLbl73;
    private BPosLbl bPosLbl74;
    private BPosLbl bPosLbl75;
    private BPosLbl bPosLbl76;
    private BPosLbl bPosLbl77;
    private BPosLbl bPosLbl78;
    private BPosLbl bPosLbl79;
    private BPosLbl bPosLbl8;
    private BPosLbl bPosLbl80;
    private BPosLbl bPosLbl9;
    private BPosBtn btnCancel;
    private BPosBtn btnChangeLogo;
    private BPosBtn btnCopyRpt;
    private BNavBtn btnDesain;
    private BNavBtn btnDisplayCustomer;
    private BPosBtn btnDownloadLogo;
    private BFlatBtn btnExit1;
    private BPosBtn btnExportDesain;
    private BPosBtn btnImportDesain;
    private BPosBtn btnLepas1;
    private BNavBtn btnLisensi;
    private BNavBtn btnLokal;
    private BPosBtn btnOpenLaporan1;
    private BFlatBtn btnReset;
    private BNavBtn btnSync;
    private BPosBtn btnTestConnection;
    private JComboBox<String> cboDriver;
    private JComboBox<String> cboFormatDigitalTimbangan;
    private JComboBox<String> cboSerial;
    private JdbCheckBox chkPrintLogo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private BTabbedPane jTabbedPane;
    private BTabbedPane jTabbedPane2;
    private BTabbedPane jTabbedPane3;
    private BTabbedPane jTabbedPaneDisplayCustomer;
    private JdbCheckBox jdbCheckBox1;
    private JdbCheckBox jdbCheckBox2;
    private JdbCheckBox jdbCheckBox3;
    private JdbCheckBox jdbCheckBox4;
    private JdbCheckBox jdbCheckBox5;
    private JdbLabel jdbLabel21;
    private JdbLabel jdbLabel22;
    private JdbLabel jdbLabel23;
    private JdbLabel jdbLabel24;
    private JdbLabel jdbLabel25;
    private JdbLabel jdbLabel26;
    private JdbTextArea jdbTextArea1;
    private BPosLbl lbLCleanLog;
    private BPosLbl lbLPeriodeLog;
    private BPosLbl lbLSistemLog;
    private BPosLbl lbLoginAutoSink;
    private BPosLbl lbLoginAutoSink1;
    private BPosLbl lbLoginAutoSink2;
    private BPosLbl lblAutoSink;
    private BText lblCapDatabase;
    private BText lblCapDevice;
    private BText lblCapNomor;
    private BText lblCapPaket;
    private BPosLbl lblChooseDNS;
    private BText lblDesainDesc;
    private BText lblDesainTitle;
    private BText lblDisplayCustomerDesc;
    private BText lblDisplayCustomerTitle;
    private BPosLbl lblDown;
    private BText lblExpiredCap;
    private JLabel lblInfoUploadData;
    private JLabel lblLepasLisensi;
    private BText lblLisensiDesc;
    private BText lblLogoutTitle;
    private BText lblLokalDesc;
    private BText lblLokalTitle;
    private BPosLbl lblMode;
    private BText lblResetData;
    private BPosLbl lblSetDNS;
    private BText lblSyncDesc;
    private BText lblSyncTitle;
    private BPosLbl lblUp;
    private JLabel logoNota;
    private JPanel panelDesain;
    private JPanel pnlLogoLnx;
    private JdbTextField txtLogoNotaPrinter;

    /**
     * Tab titles are set by index, so each index must follow the order the tabs were added to that
     * pane. A missing tab makes setTitleAt fail at startup.
     */
    private void initTextComponent() {
        lblLepasLisensi.setText("<html><b><font color=\"red\">Lepas Lisensi</font><br>Jika ingin mengganti kasir atau sekadar lepas lisensi dan database yang digunakan masih akan sama.<br>Pastikan semua data sudah terupload sebelum melakukan \"Lepas Lisensi\". (Proses dilakukan secara online)</b></html>");
        cboDriver.setBackground(new Color(255, 255, 255));
        cboSerial.setBackground(new Color(255, 255, 255));
        cboFormatDigitalTimbangan.setBackground(new Color(255, 255, 255));

        //lisensi
        btnExit1.setText(getResourcesUI("btnExit1.text"));
        btnLisensi.setText(getResourcesUI("btnLisensi.text"));
        lblLisensiDesc.setText(getResourcesUI("lblLisensiDesc.text"));
        lblExpiredCap.setText(getResourcesUI("lblExpiredCap.text"));
        lblCapDatabase.setText(getResourcesUI("lblCapDatabase.text"));
        lblCapPaket.setText(getResourcesUI("lblCapPaket.text"));
        lblCapNomor.setText(getResourcesUI("lblCapNomor.text"));
        lblCapDevice.setText(getResourcesUI("lblCapDevice.text"));
        lblLogoutTitle.setText(getResourcesUI("lblLogoutTitle.text"));
        lblResetData.setText(getResourcesUI("lblResetData.text"));
        btnReset.setText(getResourcesUI("btnReset.text"));
        btnSync.setText(getResourcesUI("btnSync.text"));
        lblSyncTitle.setText(getResourcesUI("lblSyncTitle.text"));
        lblSyncDesc.setText(getResourcesUI("lblSyncDesc.text"));
        //sinkronisasi
        jTabbedPane3.setTitleAt(0, getResourcesUI("jTabbedPane3.title1"));
        bPosLbl32.setText(getResourcesUI("bPosLbl32.text"));
        lbLoginAutoSink.setText(getResourcesUI("lbLoginAutoSink.text"));
        jLabel1.setText(getResourcesUI("jLabel1.text"));
        lblAutoSink.setText(getResourcesUI("lblAutoSink.text"));
        lblMode.setText(getResourcesUI("lblMode.text"));
        lblDown.setText(getResourcesUI("lblDown.text"));
        lblUp.setText(getResourcesUI("lblUp.text"));
        lblInfoUploadData.setText(getResourcesUI("lblInfoUploadData.text"));
        jTabbedPane3.setTitleAt(1, getResourcesUI("jTabbedPane3.title2"));
        lbLSistemLog.setText(getResourcesUI("lbLSistemLog.text"));
        lbLCleanLog.setText(getResourcesUI("lbLCleanLog.text"));
        lbLPeriodeLog.setText(getResourcesUI("lbLPeriodeLog.text"));
        jLabel5.setText(getResourcesUI("jLabel5.text"));
        bPosLbl25.setText(getResourcesUI("bPosLbl25.text"));
        jLabel2.setText(getResourcesUI("jLabel2.text"));
        jLabel3.setText(getResourcesUI("jLabel3.text"));
        jTabbedPane3.setTitleAt(2, getResourcesUI("jTabbedPane3.title3"));
        lblSetDNS.setText(getResourcesUI("lblSetDNS.text"));
        lblChooseDNS.setText(getResourcesUI("lblChooseDNS.text"));
        btnTestConnection.setText(getResourcesUI("btnTestConnection.text"));
        //desain
        btnDesain.setText(getResourcesUI("btnDesain.text"));
        lblDesainTitle.setText(getResourcesUI("lblDesainTitle.text"));
        lblDesainDesc.setText(getResourcesUI("lblDesainDesc.text"));
        btnOpenLaporan1.setText(getResourcesUI("btnOpenLaporan1.text"));
        btnExportDesain.setText(getResourcesUI("btnExportDesain.text"));
        btnImportDesain.setText(getResourcesUI("btnImportDesain.text"));
        btnCancel.setText(getResourcesUI("btnCancel.text"));
        bPosLbl4.setText(getResourcesUI("bPosLbl4.text"));
        bPosLbl5.setText(getResourcesUI("bPosLbl5.text"));
        btnCopyRpt.setText(getResourcesUI("btnCopyRpt.text"));
        jTabbedPane2.setTitleAt(0, getResourcesUI("jTabbedPane2.title1"));
        bPosLbl6.setText(getResourcesUI("bPosLbl6.text"));
        bPosLbl10.setText(getResourcesUI("bPosLbl10.text"));
        bPosLbl12.setText(getResourcesUI("bPosLbl12.text"));
        bPosLbl15.setText(getResourcesUI("bPosLbl15.text"));
        bPosLbl16.setText(getResourcesUI("bPosLbl16.text"));
        bPosLbl24.setText(getResourcesUI("bPosLbl24.text"));
        bPosLbl17.setText(getResourcesUI("bPosLbl17.text"));
        bPosLbl18.setText(getResourcesUI("bPosLbl18.text"));
        jdbCheckBox1.setText(getResourcesUI("jdbCheckBox1.text"));
        jdbCheckBox2.setText(getResourcesUI("jdbCheckBox2.text"));
        jdbCheckBox3.setText(getResourcesUI("jdbCheckBox3.text"));
        jdbCheckBox4.setText(getResourcesUI("jdbCheckBox4.text"));
        jdbCheckBox5.setText(getResourcesUI("jdbCheckBox5.text"));
        chkPrintLogo.setText(getResourcesUI("chkPrintLogo.text"));
        jTabbedPane2.setTitleAt(1, getResourcesUI("jTabbedPane2.title2"));
        jTabbedPane2.setTitleAt(2, getResourcesUI("jTabbedPane2.title3"));
        ((TitledBorder) jdbTextArea1.getBorder()).setTitle(getResourcesUI("textAreaExpressionRpt.border.title"));
        jTabbedPane2.setTitleAt(3, getResourcesUI("jTabbedPane2.title4"));
        //display customer
        btnDisplayCustomer.setText(getResourcesUI("btnDisplayCustomer.text"));
        lblDisplayCustomerTitle.setText(getResourcesUI("lblDisplayCustomerTitle.text"));
        lblDisplayCustomerDesc.setText(getResourcesUI("lblDisplayCustomerDesc.text"));
        jTabbedPaneDisplayCustomer.setTitleAt(0, getResourcesUI("jTabbedPaneDisplayCustomer.title1"));
        jTabbedPaneDisplayCustomer.setTitleAt(1, getResourcesUI("jTabbedPaneDisplayCustomer.title2"));
        jdbLabel23.setText(getResourcesUI("jdbLabel23.text"));
        jdbLabel24.setText(getResourcesUI("jdbLabel24.text"));
        jdbLabel25.setText(getResourcesUI("jdbLabel25.text"));
        jdbLabel26.setText(getResourcesUI("jdbLabel26.text"));
        //lainnya
        btnLokal.setText(getResourcesUI("btnLokal.text"));
        lblLokalTitle.setText(getResourcesUI("lblLokalTitle.text"));
        lblLokalDesc.setText(getResourcesUI("lblLokalDesc.text"));
        jTabbedPane.setTitleAt(0, getResourcesUI("jTabbedPane.title1"));
        bPosLbl58.setText(getResourcesUI("bPosLbl58.text"));
        bPosLbl69.setText(getResourcesUI("bPosLbl69.text"));
        bPosLbl28.setText(getResourcesUI("bPosLbl28.text"));
        bPosLbl7.setText(getResourcesUI("bPosLbl7.text"));
        btnLepas1.setText(getResourcesUI("btnLepas1.text"));
        jTabbedPane.setTitleAt(1, getResourcesUI("jTabbedPane.title2"));
        bPosLbl8.setText(getResourcesUI("bPosLbl8.text"));
        bPosLbl9.setText(getResourcesUI("bPosLbl9.text"));
        bPosLbl29.setText(getResourcesUI("bPosLbl29.text"));
        bPosLbl43.setText(getResourcesUI("bPosLbl43.text"));
        bPosLbl45.setText(getResourcesUI("bPosLbl45.text"));
        bPosLbl44.setText(getResourcesUI("bPosLbl44.text"));
        bPosLbl55.setText(getResourcesUI("bPosLbl55.text"));
        bPosLbl67.setText(getResourcesUI("bPosLbl67.text"));
        bPosLbl68.setText(getResourcesUI("bPosLbl68.text"));
        bPosLbl70.setText(getResourcesUI("bPosLbl70.text"));
        bPosLbl72.setText(getResourcesUI("bPosLbl72.text"));
        bPosLbl51.setText(getResourcesUI("bPosLbl51.text"));
        bPosLbl74.setText(getResourcesUI("bPosLbl74.text"));
        bPosLbl73.setText(getResourcesUI("bPosLbl73.text"));
        bPosLbl46.setText(getResourcesUI("bPosLbl46.text"));
        bPosLbl47.setText(getResourcesUI("bPosLbl47.text"));
        bPosLbl52.setText(getResourcesUI("bPosLbl52.text"));
        bPosLbl57.setText(getResourcesUI("bPosLbl57.text"));
        bPosLbl80.setText(getResourcesUI("bPosLbl80.text"));
        bPosLbl56.setText(getResourcesUI("bPosLbl56.text"));
        bPosLbl53.setText(getResourcesUI("bPosLbl53.text"));
        bPosLbl75.setText(getResourcesUI("bPosLbl75.text"));
        bPosLbl76.setText(getResourcesUI("bPosLbl76.text"));
        bPosLbl77.setText(getResourcesUI("bPosLbl77.text"));
        bPosLbl78.setText(getResourcesUI("bPosLbl78.text"));
        bPosLbl79.setText(getResourcesUI("bPosLbl79.text"));
        bPosLbl54.setText(getResourcesUI("bPosLbl54.text"));
        jTabbedPane.setTitleAt(2, getResourcesUI("jTabbedPane.title3"));
        jdbLabel21.setText(getResourcesUI("jdbLabel21.text"));
        jdbLabel22.setText(getResourcesUI("jdbLabel22.text"));
        btnDownloadLogo.setText(getResourcesUI("btnDownloadLogo.text"));
        btnChangeLogo.setText(getResourcesUI("btnChangeLogo.text"));
        jTabbedPane.setTitleAt(3, getResourcesUI("jTabbedPane.title4"));
        lbLoginAutoSink1.setText(getResourcesUI("lbLoginAutoSink1.text"));
        lbLoginAutoSink2.setText(getResourcesUI("lbLoginAutoSink2.text"));
        jTabbedPane.setTitleAt(4, getResourcesUI("jTabbedPane.title5"));
        jTabbedPane.setTitleAt(5, getResourcesUI("jTabbedPane.title6"));
    }

    /**
     * The Linux logo panel is shown on every OS that is not Windows.
     */
    private void initLogo() {
        SystemProperties props = SystemProperties.getDefault();

        if (OSInfo.isWindows()) {
            pnlLogoLnx.setVisible(false);
        } else {
            pnlLogoLnx.setVisible(true);
        }

        // A logo file that cannot be read or decoded is only printed. The icon stays as it was,
        // and the printer logo setting below is still loaded.
        try {
            logoNota.setIcon(new ImageIcon(ImageIO.read(imageMgr.getInstance().getLogoNotaFile())));
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        String logoNotaPrinter = props.getSystemProperty("printer.logonota");
        txtLogoNotaPrinter.setText(logoNotaPrinter);
    }

    /**
     * The layout must be set before the cards are added. The card names here are the keys used to
     * switch cards elsewhere. currentPanel and the active nav button must match the card swiped to
     * first, which is "lokal".
     */
    private void initCardLayout() {
        pnlMainGroup.setLayout(cardLayout);
        pnlMainGroup.add("lokal", panelLokal);
        pnlMainGroup.add("displaycustomer", panelDisplayCustomer);
        pnlMainGroup.add("desain", panelDesain);
        pnlMainGroup.add("sync", panelSinkronisasi);
        pnlMainGroup.add("lisensi", panelLisensi);
        cardLayout.swipe(pnlMainGroup, "lokal", JBCardLayout.SwipeDirection.FORWARD);
        currentPanel = panelLokal;
        setActiveNav(btnLokal);

        // A new PnlSettingNota is built on every call. It gets its back-reference to this panel
        // before its own card layout is built.
        pnlSettingNota = new PnlSettingNota();
        pnlSettingNota.setPnlSetting(this);
        pnlSettingNota.initCardLayoutNota();

        // The nota container has its own card layout with a single card, so it is shown directly.
        pnlSettingNotaContainer.setLayout(cardLayout_SettingNota);
        pnlSettingNotaContainer.add("setting_nota", pnlSettingNota);
        cardLayout_SettingNota.swipe(pnlSettingNotaContainer, "setting_nota", JBCardLayout.SwipeDirection.FORWARD);
    }

    /**
     * The header resource is a format string whose placeholder receives the translated menu name.
     * keyMenu is a resource key, not display text.
     */
    private void showOkSimpan(String keyMenu) {
        showMessage(String.format(getResourcesUI("msg.header.ok.savemenu"), getResourcesUI(keyMenu)));
    }

    /**
     * Saves the slider settings first; if they throw, the pole display is not saved and the error
     * message is shown instead. hideLoading is reached on success and after a caught exception.
     */
    private void doSaveDisplayCustomer() {
        showLoading();
        try {
            pnlSliderSettings.saveChanges();
            boolean perluRestart = savePoleDisplay();

            // The success message always comes first, and the restart notice is added only when a
            // pole display value actually changed.
            showOkSimpan("menu.displaycustomer");

            if (perluRestart) {
                showMessage(getResourcesUI("msg.header.changecustdisplay"),
                        getResourcesUI("msg.body.changecustdisplay"));
            }
        } catch (Exception ex) {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.save"), ex, LOGGER);
        }
        hideLoading();
    }

    private boolean savePoleDisplay() {
        HardwareProperties hardprops = HardwareProperties.getDefault();

        // Bandingkan nilai lama vs baru sebelum disimpan; key tiap komponen
        // ditulis eksplisit.
        boolean ischange = isPoleDisplayChanged(hardprops);

        // Writes happen only after isPoleDisplayChanged has read the stored values; moving them
        // above it would compare the new values with themselves and never report a change. A null
        // combo selection leaves the stored port or driver as it was.
        if (cboSerial.getSelectedItem() != null) {
            hardprops.putSystemProperty("poledisplay.serialport", cboSerial.getSelectedItem().toString());
        }
        if (cboDriver.getSelectedItem() != null) {
            hardprops.putSystemProperty("poledisplay.driver", cboDriver.getSelectedItem().toString());
        }
        // The welcome lines are written unconditionally, unlike the combos above, so whatever the
        // text fields hold replaces the stored text.
        hardprops.putSystemProperty("welcome.line1", txtWelcomeLine1.getText());
        hardprops.putSystemProperty("welcome.line2", txtWelcomeLine2.getText());

        // Persist before copying the library files, so runCopyFile runs only once the new port and
        // driver are on disk.
        hardprops.persistProperties();

        // The copy runs only on a detected change. Saving the same values again, or saving for the
        // first time with no stored keys, skips it.
        if (ischange) {
            PoleDisplayLibUtil.runCopyFile();
        }

        // The caller uses this result to decide whether to show the restart notice.
        return ischange;
    }

    /**
     * True jika ada salah satu setting pole display (serial port, driver,
     * atau welcome line 1/2) yang berubah nilainya dibanding tersimpan.
     */
    private boolean isPoleDisplayChanged(HardwareProperties hardprops) {
        // The || chain stops at the first differing key, so later keys are not read once one
        // change is found.
        return isPropChanged(hardprops, "poledisplay.serialport", selectedOrNull(cboSerial))
                || isPropChanged(hardprops, "poledisplay.driver", selectedOrNull(cboDriver))
                || isPropChanged(hardprops, "welcome.line1", txtWelcomeLine1.getText())
                || isPropChanged(hardprops, "welcome.line2", txtWelcomeLine2.getText());
    }

    /**
     * Counts as a change only when both the stored and the new value exist and differ ignoring
     * case. A key never saved before is not a change, and neither is a cleared combo. For example,
     * stored "COM3" against new "com3" gives false, and stored "COM3" against new "COM4" gives
     * true.
     */
    private boolean isPropChanged(HardwareProperties hardprops, String key, String nilaiBaru) {
        String nilaiLama = hardprops.getSystemProperty(key);
        return nilaiLama != null && nilaiBaru != null && !nilaiLama.equalsIgnoreCase(nilaiBaru);
    }

    /**
     * Returns null for an empty selection, which isPropChanged treats as "no change".
     */
    private String selectedOrNull(JComboBox combo) {
        Object item = combo.getSelectedItem();
        return item == null ? null : item.toString();
    }

    /**
     * NotaPanelHost accessors return the panels held by this screen, so the nota settings render
     * into these containers.
     */
    @Override
    public JPanel getPnlNota() {
        return pnlNota;
    }

    @Override
    public JPanel getPnlNotaSetoran() {
        return pnlNotaSetoran;
    }

    @Override
    public JPanel getPnlNotaDigitalGoods() {
        return pnlNotaDG;
    }

    /**
     * The configured printer is added as an item, so calling this again adds a duplicate entry.
     */
    private void initValue() {
        jCboPrinter1.addItem(ConfMgr.getConfig().getValByTag("PRINTER"));

        getSettingNota();

        // set version
        String version = ConfMgr.getConfig().getValByTag("VERSION");
        // Without a VERSION tag the version label keeps whatever text it had.
        if (version != null) {
            lblVersion.setText(getResourcesUI("lblVersion.text").concat(version));
        }
    }

    public void setJFrame(JFrame frame) {
        this.f = frame;
    }


    /**
     * Needs setJFrame to have been called first, because f is dereferenced right away. Call it
     * once per frame, or each window close will click exit once for every listener added.
     */
    @Override
    public void initKeyStroke() {
        // Closing the window, Shift+Esc and the exit button all go through btnExit1.doClick, so
        // exit handling lives in one place.
        f.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                btnExit1.doClick();
            }
        });
        Action actClose = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnExit1.doClick();
            }
        };

        Action actSave = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                doFooterAction();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes the bindings fire whichever child component has focus. The
        // string keys only link each InputMap entry to its ActionMap entry and must match.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, InputEvent.SHIFT_MASK),
                        "SHIFT-ESC");
        getRootPane().getActionMap().put("SHIFT-ESC", actClose);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0),
                        "F12");
        getRootPane().getActionMap().put("F12", actSave);
    }
}
