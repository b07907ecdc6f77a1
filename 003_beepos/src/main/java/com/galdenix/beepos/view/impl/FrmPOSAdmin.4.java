package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.Cmp;
import com.galdenix.bee.bl.Rpt;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.util.ImageResizer;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.PanelView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.JCboMinUpData;
import com.galdenix.beepos.view.component.JCboMode;
import com.galdenix.beepos.view.component.JCboPrinter;
import com.galdenix.beepos.view.component.JCboTime;
import com.galdenix.beepos.view.component.JCboTimeCleanup;
import com.galdenix.beepos.view.component.PikNotaPOS;
import com.galdenix.beepos.view.dialog.DlgCopyRpt;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.OSInfo;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.swing.ExtensionFileFilter;
import com.borland.dbswing.JdbTextField;
import com.borland.dx.dataset.DataSet;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.filechooser.FileFilter;
import org.openide.util.Exceptions;

public class FrmPOSAdmin extends AbstractPOSPanel implements SyncKeyStatus, AppView {

    JFrame f = new JFrame("SETTING");
    private final LocaleInstance l = LocaleInstance.getInstance();
    SystemProperties props = SystemProperties.getDefault();
    DataSet ds = lis.getDataSet();
    /**
     * Order must match ConfMgr.ListRpt, since processNota and setSettingNota pair them by index.
     */
    private List<PikNotaPOS> ListPikRpt = new ArrayList<PikNotaPOS>();
    private PnlAddBPFavorit pnlBPFavorit = PnlAddBPFavorit.getInstance();
    private JLabel logoNota;
    PanelView pnlView = null;

    private BPosLbl BtnAutoPrint;
    private BPosLbl bPosLblActiveCust;
    private BPosLbl bPosLblAutoSync;
    private BPosLbl bPosLblLoginAutoSync;
    private BPosBtn btnCancel;
    private BPosBtn btnOpenLaporan1;
    private JComboBox<String> cboFormatDigitalTimbangan;
    private JComboBox<String> cboPaperWidth;
    private BPosLbl computernamelabel;
    private BPosLbl expdatelabel;
    private JCboMinUpData jCboMinUpData;
    private JCboPrinter jCboPrinter1;
    private PikNotaPOS pikPOS;
    private PikNotaPOS pikPOSD;
    private PikNotaPOS pikPOSPaid;
    private PikNotaPOS pikSO;
    private PikNotaPOS pikSOD;
    private PikNotaPOS pikSOPaid;
    private JCboMode syncMode;
    private JCboTimeCleanup timeClean;
    private JCboTime timeDownload;
    private JCboTime timeUpload;
    private JdbTextField txtLogoNotaPrinter;
    private BPosTxtField txtRptId;

    private void btnSinkronisasiActionPerformed(ActionEvent evt) {
        showSinkronisasi();
    }

    private void btnDesignNotaActionPerformed(ActionEvent evt) {
        showDesignNota();
    }

    private void btnLokSetActionPerformed(ActionEvent evt) {
        showDlgLokset();
    }

    private void btnDesainActionPerformed(ActionEvent evt) {
        showDesignNota();
    }

    private void btnSyncActionPerformed(ActionEvent evt) {
        showSync();
    }

    private void btnLokalActionPerformed(ActionEvent evt) {
        showLokSet();
    }

    private void btnOpenLaporan1ActionPerformed(ActionEvent evt) {
        doOpen();
    }

    private void btnSaveLokSetActionPerformed(ActionEvent evt) {
        doSaveLokal();
    }

    private void changeLogoNotaImage() {
        JFileChooser jfc = new JFileChooser();
        FileFilter filter1 = new ExtensionFileFilter("BMP, JPG, JPEG, PNG",
                new String[]{"BMP", "JPG", "JPEG", "PNG"});
        jfc.setFileFilter(filter1);
        jfc.setAcceptAllFileFilterUsed(false);
        jfc.setDialogType(JFileChooser.OPEN_DIALOG);
        int rv = jfc.showOpenDialog(ScreenManager.getParent());

        if (rv == JFileChooser.APPROVE_OPTION) {
            try {
                String pathlogoSource = imageMgr.getInstance().getLogoNotaFile().toString();
                // The chosen file is resized into the logo path. If resizing reports false,
                // nothing else happens.
                if (ImageResizer.resizeImage(jfc.getSelectedFile().toString(), pathlogoSource)) {
                    InputStream is = new BufferedInputStream(new FileInputStream(new File(pathlogoSource)));
                    if (is.markSupported()) {
                        is.mark(Integer.MAX_VALUE);
                    }
                    // The preview is shown before the database write, so it appears even if saving
                    // fails.
                    previewLogoNota(new File(pathlogoSource));
                    changeLogoNota(pathlogoSource);
                }
            } catch (Exception ex) {
                new DlgError("Path Logonota tidak ditemukan");
                Exceptions.printStackTrace(ex);
                System.out.println(ex.toString());
            }
        }
    }

    private void previewLogoNota(File file) {
        if (file != null) {
            try {
                logoNota.setIcon(new ImageIcon(ImageIO.read(file)));
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    private void changeLogoNota(String src) {
        try {
            writeImageBodyToTable(src);
            // The new logo takes effect only after a restart.
            new DlgError("Logo berhasil diubah. Silakan Restart Beepos Anda untuk menggunakannya.", 16);
        } catch (Exception ex) {
            new DlgError("Logo gagal " + ex.getMessage());
            System.out.println(ex);
        }
    }

    /**
     * Copies the file byte for byte, in 127-byte chunks, to the logo path. Any I/O failure gives
     * false. Both streams are closed in finally.
     */
    private boolean writeImageBodyToDisk(String src) {
        try {
            OutputStream outputStream = null;
            InputStream inputStream = new FileInputStream(new File(src));
            String logoNotaFile = imageMgr.getInstance().getLogoNotaFile().toString();
            try {
                byte[] fileReader = new byte[127];
                outputStream = new FileOutputStream(new File(logoNotaFile));
                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (Exception ex) {
            return false;
        }
    }

    private static void copyfile(String srFile) throws Exception {
        String logoSource = imageMgr.getInstance().getLogoNotaFile().toString();
        try {
            // Converting a file onto itself is refused. Despite the throws clause, every failure
            // here is only printed.
            if (logoSource.equals(srFile)) {
                throw new IllegalArgumentException("Gagal");
            }
            File f1 = new File(srFile);
            File f2 = new File(logoSource);
            // The source is converted to BMP at the logo path.
            imageMgr.getInstance().convertImage(f1, "bmp", f2);
        } catch (Exception e) { // Catch exception if any
            System.out.println(e.getMessage());
        }
    }

    /**
     * The image is re-encoded as BMP, then stored in the "logonota" column of Cmp and saved. If
     * reading or encoding fails, fis stays null and is still passed to setInputStream.
     */
    private static void writeImageBodyToTable(String urlLogonota) {
        try {
            InputStream fis = null;
            try {
                BufferedImage image = ImageIO.read(new File(urlLogonota));
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                ImageIO.write(image, "bmp", os);
                fis = new ByteArrayInputStream(os.toByteArray());
            } catch (Exception ex) {
                // Read failures are only printed here, so the column update below still runs.
                Exceptions.printStackTrace(ex);
            }
            Cmp.getInstance().getDataSet().setInputStream("logonota", fis);
            Cmp.getInstance().saveChanges();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private boolean validateImage(String filePath) {
        // Limits are a file under 768000 bytes (750 KiB) and width and height under 1360 px.
        // Checks run in this order, and only the first failure is shown.
        if (BUtil.getFileSize(filePath) >= 768000) {
            new DlgError("image size");
            return false;
        } else if (BUtil.getImageProperties(filePath).getWidth() >= 1360) {
            new DlgError("image width");
            return false;
        } else if (BUtil.getImageProperties(filePath).getHeight() >= 1360) {
            new DlgError("image height");
            return false;
        }
        return true;
    }

    private void switchOtomatisCetakNotaAction() {
        // The switch state lives in the label's name, "ON" or "OFF", and the icon is swapped to
        // match.
        if (BtnAutoPrint.getName().equalsIgnoreCase("ON")) {
            BtnAutoPrint.setIcon(new javax.swing.ImageIcon(getClass().
                    getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            BtnAutoPrint.setName("OFF");
        } else {
            BtnAutoPrint.setIcon(new javax.swing.ImageIcon(getClass().
                    getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            BtnAutoPrint.setName("ON");
        }
    }

    private void saveSettingOtomatisCetakNota() {
        // A name other than "ON" or "OFF" leaves AUTO_PRINT as it was.
        String mode = BtnAutoPrint.getName();
        if (mode.equals("ON")) {
            ConfMgr.getConfig().setString("AUTO_PRINT", "TRUE");
        } else if (mode.equals("OFF")) {
            ConfMgr.getConfig().setString("AUTO_PRINT", "FALSE");
        }

    }

    private void processNota(String width) {
        Rpt rptdb = Rpt.getInstance();
        String rptid;
        // Entry i of ListPikRpt must belong to key i of ConfMgr.ListRpt, and ListPikRpt needs at
        // least as many entries. When no report exists for this width, the picker falls back to
        // the stored config value for that key.
        for (int i = 0; i < ConfMgr.ListRpt.size(); i++) {
            rptid = rptdb.getRptId((String) ConfMgr.ListRpt.get(i), width);
            if (rptid != null && rptid.length() > 0) {
                ListPikRpt.get(i).setKeyValue(rptid);
                ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(i), ListPikRpt.get(i).getKeyValue());
            } else {
                ListPikRpt.get(i).setKeyValue(ConfMgr.getConfig().getValByTag((String) ConfMgr.ListRpt.get(i)));

            }
        }

    }

    private void setSettingNota() {
        String paper = cboPaperWidth.getSelectedItem().toString();
        // Report ids are looked up again only when the paper width changed. Otherwise the current
        // picker values are written back unchanged.
        if (!paper.equals(ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT"))) {
            switch (paper) {
                case "58":
                    processNota("58");
                    break;
                case "76":
                    processNota("76");
                    break;
                case "80":
                    processNota("80");
                    break;
                case "CONTINUOUS":
                    // Starts from the 58 mm ids, then replaces the six sale and order reports with
                    // continuous ones. processNota must run first, or it would overwrite these
                    // values.
                    processNota("58");
                    //update jika pake continuous
                    ListPikRpt.get(ListPikRpt.indexOf(pikPOS)).setKeyValue("SALE_CONTINUOUS");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("POS_MASTER")), ListPikRpt.get(ListPikRpt.indexOf(pikPOS)).getKeyValue());
                    ListPikRpt.get(ListPikRpt.indexOf(pikPOSD)).setKeyValue("SALED_CONTINUOUS");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("POS_DETAIL")), ListPikRpt.get(ListPikRpt.indexOf(pikPOSD)).getKeyValue());
                    ListPikRpt.get(ListPikRpt.indexOf(pikSO)).setKeyValue("SO_CONTINUOUS");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("SO_MASTER")), ListPikRpt.get(ListPikRpt.indexOf(pikSO)).getKeyValue());
                    ListPikRpt.get(ListPikRpt.indexOf(pikSOD)).setKeyValue("SOD_CONTINUOUS");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("SO_DETAIL")), ListPikRpt.get(ListPikRpt.indexOf(pikSOD)).getKeyValue());
                    ListPikRpt.get(ListPikRpt.indexOf(pikSOPaid)).setKeyValue("SOPAID_CONTINUOUS");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("SO_PAID")), ListPikRpt.get(ListPikRpt.indexOf(pikSOPaid)).getKeyValue());
                    ListPikRpt.get(ListPikRpt.indexOf(pikPOSPaid)).setKeyValue("SALEPAID_CONTINUOUS");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("POS_PAID")), ListPikRpt.get(ListPikRpt.indexOf(pikPOSPaid)).getKeyValue());
                    break;
                case "WARTEL":
                    // Like CONTINUOUS, but only the four master and detail reports are replaced.
                    // Both paid reports keep their 58 mm ids.
                    processNota("58");
                    //update jika wartel
                    ListPikRpt.get(ListPikRpt.indexOf(pikPOS)).setKeyValue("POSWTL");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("POS_MASTER")), ListPikRpt.get(ListPikRpt.indexOf(pikPOS)).getKeyValue());
                    ListPikRpt.get(ListPikRpt.indexOf(pikPOSD)).setKeyValue("POSWTLD");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("POS_DETAIL")), ListPikRpt.get(ListPikRpt.indexOf(pikPOSD)).getKeyValue());
                    ListPikRpt.get(ListPikRpt.indexOf(pikSO)).setKeyValue("SOWTL");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("SO_MASTER")), ListPikRpt.get(ListPikRpt.indexOf(pikSO)).getKeyValue());
                    ListPikRpt.get(ListPikRpt.indexOf(pikSOD)).setKeyValue("SOWTLD");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("SO_DETAIL")), ListPikRpt.get(ListPikRpt.indexOf(pikSOD)).getKeyValue());
                    break;
                default:
                    break;
            }
            // Stored after the switch, so a later save with the same width takes the write-back
            // branch.
            ConfMgr.getInstance().setString("PAPER_WIDTH_RPT", paper);
        } else {
            for (int i = 0; i < ConfMgr.ListRpt.size(); i++) {
                ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(i), ListPikRpt.get(i).getKeyValue());
            }
        }
        try {
            // A failed save is only printed. The caller still continues.
            ConfMgr.getInstance().Save();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private void doSaveLokal() {
        SystemProperties props = SystemProperties.getDefault();
        try {
            //conf rpt pos
            setSettingNota();
            //conf favorit
            pnlBPFavorit.saveMemberFav();
            //conf otomatis cetak nota
            saveSettingOtomatisCetakNota();
            // Compared against the stored PRINTER before it is replaced below. The share command
            // runs only on Windows and only when the printer changed. The process is started and
            // not waited for, and its exit status is not read.
            if (jCboPrinter1.getSelectedItem() != null && !jCboPrinter1.getSelectedItem().equals(ConfMgr.getConfig().getValByTag("PRINTER"))) {
                if (OSInfo.isWindows()) {
                    Runtime.getRuntime().exec("cscript "
                            + "C:\\Windows\\System32\\Printing_Admin_Scripts\\en-US\\prncnfg.vbs -t -p "
                            + "\"" + jCboPrinter1.getSelectedItem().toString() + "\""
                            + " +shared -h "
                            + "\"" + jCboPrinter1.getSelectedItem().toString() + "\"");
                }
            }
            //conf printer
            ConfMgr.getInstance().setString("PRINTER", jCboPrinter1.getSelectedItem() != null ? jCboPrinter1.getSelectedItem().toString() : null);
            //conf cbo format digital timbangan
            ConfMgr.getInstance().setString("FORMAT_TIMBANGAN_DIGITAL", cboFormatDigitalTimbangan.getSelectedItem().toString());
            //conf time clean
            if (timeClean.getSelectedItem() != null) {
                // The cleanup time is saved only when one is selected.
                props.putSystemProperty("clean.time", timeClean.getKeyValue());
            }

            //conf billto
            props.putSystemProperty("active.billto", bPosLblActiveCust.getName().equalsIgnoreCase("ON") ? "true" : "false");

            props.putSystemProperty("printer.logonota", txtLogoNotaPrinter.getText());
            props.persistProperties();
            // Both stores are saved here, after setSettingNota already saved ConfMgr once.
            ConfMgr.getInstance().Save();
            // Reloads the form from what was just saved.
            initValue();
            new DlgError(l.getMessageUI(null, "ok.save"));
        } catch (Exception ex) {
            new DlgError(l.getMessageUI(null, "ex.save"));
            System.out.println(ex);
        }
    }

    private void btnSaveSyncActionPerformed(ActionEvent evt) {
        String upload;
        String update;
        String minimupload;
        String syncmode;
        
        // Login auto-sync is saved independently of the auto-sync switch below. It is removed
        // rather than set to false.
        if (bPosLblLoginAutoSync.getName().equalsIgnoreCase("ON")) {
            props.putSystemProperty("login.autosync", "true");
        } else {
            props.removeProperties("login.autosync");
        }
        if (bPosLblAutoSync.getName().equalsIgnoreCase("ON")) {
            upload = timeUpload.getKeyValue();
            minimupload = jCboMinUpData.getKeyValue();
            update = timeDownload.getKeyValue();
            syncmode = syncMode.getKeyValue();
            if (syncmode != null) {
                // "up" needs an upload time and "down" a download time. "updown" is refused only
                // when both are missing.
                if (syncmode.equalsIgnoreCase("up") && upload == null) {
                    new DlgError("Tidak boleh ada yang kosong !");
                } else if (syncmode.equalsIgnoreCase("down") && update == null) {
                    new DlgError("Tidak boleh ada yang kosong !");
                } else if (syncmode.equalsIgnoreCase("updown") && (update == null && upload == null)) {
                    new DlgError("Tidak boleh ada yang kosong !");
                } else {
                    props.putSystemProperty("sync.mode", syncmode);
                    if (update != null) {
                        props.putSystemProperty("update.time", update);
                    }
                    // Upload time and minimum upload are stored only as a pair. A missing minimum
                    // also drops the upload time.
                    if (upload != null && minimupload != null) {
                        props.putSystemProperty("upload.time", upload);
                        props.putSystemProperty("min.upload", minimupload);
                    }
                    // Properties are persisted only after validation passes. On an error dialog
                    // nothing from this branch is written.
                    props.persistProperties();
                    new DlgError("Settings saved, OK !");
                }
            } else {
                new DlgError("Tidak boleh ada yang kosong !");
            }
        } else {
            // Turning auto-sync off clears all four sync keys, so none of them survive from an
            // earlier setup.
            props.removeProperties("sync.mode");
            props.removeProperties("upload.time");
            props.removeProperties("update.time");
            props.removeProperties("min.upload");
            props.persistProperties();
            new DlgError("Settings saved, OK !");
        }
    }

    private void btnLisensiActionPerformed(ActionEvent evt) {
        String date = new SimpleDateFormat("dd MMM yyyy").format(ds.getDate("expdate"));
        // The computer name is the text between the first and the last "-" of deviceinfo, e.g.
        // "X-KASIR01-Y" gives "KASIR01". The value needs at least two dashes, or substring throws.
        String computername = ds.getString("deviceinfo").substring(ds.getString("deviceinfo").indexOf("-") + 1, ds.getString("deviceinfo").lastIndexOf("-"));
        expdatelabel.setText(date);
        computernamelabel.setText(computername);

        showLisensi();
    }

    /**
     * dipanggil ketika button lepas lisensi ditekan
     *
     * @param evt
     */
    private void btnLepasActionPerformed(ActionEvent evt) {
        // The license is released only after the user confirms.
        DlgConfirm dlg = new DlgConfirm("Anda yakin melakukan proses lepas lisensi?", 13);
        if (dlg.isConfirmation()) {
            lepasLisensi(false);
        }
    }

    private void btnCopyRptActionPerformed(ActionEvent evt) {
        DlgCopyRpt dlg = DlgCopyRpt.getInstance();
        dlg.setRpt(txtRptId.getText());
        dlg.setVisible(true);
    }

    private void btnExit1ActionPerformed(ActionEvent evt) {
        backAction();
    }

    private void backAction() {
        // The object is set before switching, so the main menu panel receives it on display.
        pnlView.setObject("mainmenu");
        pnlView.switchToPanel("mainmenu");
        new logout().doBack(f);
    }

    /**
     * Cancelling resets the form and shows the open button again in place of cancel.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        doNew();
        btnCancel.setVisible(false);
        btnOpenLaporan1.setVisible(true);
    }

    private void bPosTxtField3KeyTyped(KeyEvent evt) {
        // The key is dropped whenever isNumeric returns true for it. The handlers below do the
        // same.
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField4KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField5KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField6KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField7KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField8KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField9KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField10KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField12KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }

    private void bPosTxtField13KeyTyped(KeyEvent evt) {
        if (isNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }
}
