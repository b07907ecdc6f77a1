package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.Rpt;
import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.beepos.util.ImageResizer;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.NotaPanelHost;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.JCbo;
import com.galdenix.beepos.view.component.JCboPrinter;
import com.galdenix.beepos.view.component.PikNotaPOS;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.OSInfo;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.swing.ExtensionFileFilter;
import com.borland.dbswing.JdbTextField;
import com.borland.dx.dataset.DataSet;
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
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * PnlSetting store configuration point of sale
 */
public class PnlSetting extends AbstractPOSPanel implements SyncKeyStatus, AppView, ResourceGetter, NotaPanelHost {

    private JComboBox<String> cboFormatDigitalTimbangan;
    private BPosLbl BtnAutoPrint;
    private BPosLbl btnAutoLogo;
    private BPosLbl bPosLblActiveCust;
    private JLabel logoNota;
    private JdbTextField txtLogoNotaPrinter;
    private JCbo cboPaperWidth; //Paper Width
    private PikNotaPOS pikPOS,
            pikPOSD,
            pikPOSPaid,
            pikSO,
            pikSOD,
            pikSOPaid;
    private JCboPrinter jCboPrinter1;

    /**
     * Position i must hold the picker for ConfMgr.ListRpt.get(i). processNota and setSettingNota
     * index both lists with the same i, and the list must be at least as long as ConfMgr.ListRpt.
     */
    private List<PikNotaPOS> ListPikRpt = new ArrayList<>();
    private PnlAddBPFavorit pnlBPFavorit = PnlAddBPFavorit.getInstance();

    private static final Logger LOGGER = LoggerFactory.getLogger(PnlSetting.class);

    

    private void btnSinkronisasiActionPerformed(java.awt.event.ActionEvent evt) {
        showSinkronisasi();
    }

    private void btnDesignNotaActionPerformed(java.awt.event.ActionEvent evt) {
        showDesignNota();
    }

    private void btnLokSetActionPerformed(java.awt.event.ActionEvent evt) {
        showDlgLokset();
    }

    private void btnDesainActionPerformed(java.awt.event.ActionEvent evt) {
        showDesignNota();
    }

    private void btnSyncActionPerformed(java.awt.event.ActionEvent evt) {
        showSync();
    }

    private void btnLokalActionPerformed(java.awt.event.ActionEvent evt) {
        showLokSet();
    }

    private void btnDisplayCustomerActionPerformed(java.awt.event.ActionEvent evt) {
        showDisplayCustomer();
    }

    private void btnOpenLaporan1ActionPerformed(java.awt.event.ActionEvent evt) {
        doOpen();
    }

    private void btnSaveLokSetActionPerformed(java.awt.event.ActionEvent evt) {
        doSaveLokal();
    }

    private void btnSaveDisplayCustomerActionPerformed(java.awt.event.ActionEvent evt) {
        doSaveDisplayCustomer();
    }

    private void changeLogoNotaImage() {

        final JFileChooser jfc = new JFileChooser();

        javax.swing.filechooser.FileFilter filter1 = new ExtensionFileFilter("BMP, JPG, JPEG, PNG", new String[]{"BMP", "JPG", "JPEG", "PNG"});

        jfc.setFileFilter(filter1);
        jfc.setAcceptAllFileFilterUsed(false);
        jfc.setDialogType(JFileChooser.OPEN_DIALOG);

        int rv = jfc.showOpenDialog(ScreenManager.getParent());

        if (rv == JFileChooser.APPROVE_OPTION) {

            InputStream is;

            try {
                String pathlogoSource = imageMgr.getInstance().getLogoNotaFile().toString();

                // The resized image replaces the file at the logo nota path, and that file is both
                // previewed and stored. A false result leaves the preview and the stored logo
                // unchanged.
                if (ImageResizer.resizeImage(jfc.getSelectedFile().toString(), pathlogoSource)) {
                    is = new BufferedInputStream(new FileInputStream(new File(pathlogoSource)));
                    if (is.markSupported()) {
                        is.mark(Integer.MAX_VALUE);
                    }
                    previewLogoNota(new File(pathlogoSource));
                    changeLogoNota(pathlogoSource);
                }
            } catch (Exception ex) {
                showAutoErrorMessage(BeeposExceptionHandler.getException(getResourcesUI("msg.ex.pathlogonota"), ex), LOGGER);
                System.out.println(ex.toString());
            }
        }
    }

    /**
     * A null file leaves the current icon in place, and an unreadable file only prints a stack
     * trace.
     */
    private void previewLogoNota(File file) {
        if (file != null) {
            try {
                logoNota.setIcon(new javax.swing.ImageIcon(javax.imageio.ImageIO.read(file)));

            } catch (IOException ex) {
               Exceptions.printStackTrace(ex);

            }
        }
    }

    /**
     * The success log and message come only after the image is written to the table, so a thrown
     * error shows the error message instead.
     */
    private void changeLogoNota(String src) {

        try {

            writeImageBodyToTable(src);
            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.ok.changelogonota")));
            MessageUtil.showMessage(getResourcesUI("msg.header.ok.changelogonota"), getResourcesUI("msg.body.ok.changelogonota"));
        } catch (Exception ex) {
            MessageUtil.showAutoErrorMessage(getResourcesUI("msg.header.ex.changelogonota"), ex, LOGGER);
            System.out.println(ex);
        }

    }

    /**
     * Copies src over the logo nota file in 127-byte chunks. Returns false on any failure, which
     * can leave the target partly written. Both streams are closed in every case.
     */
    private boolean writeImageBodyToDisk(String src) {

        try {

            InputStream inputStream = null;

            OutputStream outputStream = null;

            inputStream = new FileInputStream(new File(src));

            String logoNotaFile = imageMgr.getInstance().getLogoNotaFile().toString();

            try {

                int read = 0;

                byte[] buffer = new byte[127];

                outputStream = new FileOutputStream(new File(logoNotaFile));

                while ((read = inputStream.read(buffer)) != -1) {

                    outputStream.write(buffer, 0, read);

                }

                outputStream.flush();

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

        return true;

    }

    /**
     * Converts the source to BMP at the logo nota path. A source equal to that path is rejected.
     * Every failure, including that one, is caught and only printed, so callers never receive an
     * exception.
     */
    private static void copyfile(String srFile) throws Exception {

        String logoSource = imageMgr.getInstance().getLogoNotaFile().toString();

        try {

            if (logoSource.equals(srFile)) {

                throw new IllegalArgumentException("Gagal");
            } else {

                File f1 = new File(srFile);
                File f2 = new File(logoSource);
                imageMgr.getInstance().convertImage(f1, "bmp", f2);

            }
        } catch (Exception e) {

            System.out.println(e.getMessage());
        }

    }

    /**
     * Re-encodes the image as BMP and stores it in the "logonota" column of Cmp, then saves. If
     * reading or encoding fails, the column is set from a null stream.
     */
    private static void writeImageBodyToTable(String urlLogonota) {

        try {
            InputStream fis = null;
            try {
                // ImageIO.read returns null for a format it cannot decode. ImageIO.write then
                // throws, and that is caught below.
                BufferedImage image = ImageIO.read(new File(urlLogonota));
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                ImageIO.write(image, "bmp", os);
                fis = new ByteArrayInputStream(os.toByteArray());
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }

            Cmp.getInstance().getDataSet().setInputStream("logonota", fis);

            Cmp.getInstance().saveChanges();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private boolean validateImage(String filePath) {

        // Accepts files under 750 * 1024 = 768,000 bytes and images whose width and height are
        // each below 1360 pixels. For example, 1360 x 800 is rejected.
        if (BUtil.getFileSize(filePath) >= 750 * 1024) {
            showMessage(getResourcesUI("msg.header.imgsize"), getResourcesUI("msg.body.imgsize"));
            return false;
        }

        if (BUtil.getImageProperties(filePath).getWidth() >= 1360) {
            showMessage(getResourcesUI("msg.header.imgsize"), getResourcesUI("msg.body.imgwidth"));
            return false;
        }

        if (BUtil.getImageProperties(filePath).getHeight() >= 1360) {
            showMessage(getResourcesUI("msg.header.imgsize"), getResourcesUI("msg.body.imgheight"));
            return false;
        }

        return true;
    }

    private void switchOtomatisCetakNotaAction() {

        // The button's name holds the switch state. Any name other than "ON" (ignoring case)
        // switches to ON.
        if (BtnAutoPrint.getName().equalsIgnoreCase("ON")) {
            BtnAutoPrint.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            BtnAutoPrint.setName("OFF");
        } else {
            BtnAutoPrint.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            BtnAutoPrint.setName("ON");
        }

    }

    private void switchOtomatisCetakLogoAction() {

        if (btnAutoLogo.getName().equalsIgnoreCase("ON")) {

            btnAutoLogo.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            btnAutoLogo.setName("OFF");
        } else {
            btnAutoLogo.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            btnAutoLogo.setName("ON");
        }

    }

    /**
     * The old state counts as ON only when AUTO_PRINT is "TRUE" in any case; a missing or other
     * value counts as OFF.
     */
    private void saveSettingOtomatisCetakNota() {

        String autoPrintOld;

        autoPrintOld = "OFF";

        if (ConfMgr.getConfig().getValByTag("AUTO_PRINT") != null && ConfMgr.getConfig().getValByTag("AUTO_PRINT").equalsIgnoreCase("TRUE")) {
            autoPrintOld = "ON";
        }

        String mode = BtnAutoPrint.getName();
        if (mode.equals("ON")) {
            ConfMgr.getConfig().setString("AUTO_PRINT", "TRUE");
            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.autoprintnota"), autoPrintOld, "ON"));
        } else if (mode.equals("OFF")) {
            ConfMgr.getConfig().setString("AUTO_PRINT", "FALSE");
            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.autoprintnota"), autoPrintOld, "OFF"));

        }
    }

    /**
     * A button name other than exactly "ON" or "OFF" changes nothing. With isSave false, the
     * caller is responsible for saving Rpt and ConfMgr; doSaveLokal does this after all settings
     * are set.
     */
    private void saveSettingOtomatisCetakLogo(boolean isSave) {

        String mode = btnAutoLogo.getName();
        if (mode.equals("ON")) {
            ProcessOtomatisCetakLogo(true);
            ConfMgr.getConfig().setString("AUTO_PRINT_LOGO", "TRUE");
        } else if (mode.equals("OFF")) {
            ProcessOtomatisCetakLogo(false);
            ConfMgr.getConfig().setString("AUTO_PRINT_LOGO", "FALSE");
        }
        if (isSave) {
            //save to dataset and Db
            try {
                DataSet dsMaster = Rpt.getInstance().getDataSet();
                dsMaster.saveChanges();

                ConfMgr.getInstance().Save();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }

    }

    //khusus otomatis cetak ke printnota Parm
    private void ProcessOtomatisCetakLogo(boolean print) {

        // Loads the report table first if it is empty, so a first use still has rows to mark. The
        // flags are only set in the dataset; a caller must save it with saveChanges().
        Rpt rpt = Rpt.getInstance();
        DataSet dsMaster = rpt.getDataSet();

        if (dsMaster.getRowCount() < 1) {
            try {
                rpt.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        // With print on, every report gets the logo except the SREQ_MASTER, SREQ_DETAIL and POSSES
        // groups and any rptid containing CONTINUOUS. With print off, every row is cleared.
        for (int i = 0; i < dsMaster.getRowCount(); i++) {
            dsMaster.goToRow(i);
            //List Exception  SREQ_DETAIL, SREQ_MASTER, POSSES, CONTINUOUS
            if (print && (!dsMaster.getString("rptgroup").equalsIgnoreCase("SREQ_MASTER")
                    && !dsMaster.getString("rptgroup").equalsIgnoreCase("SREQ_DETAIL")
                    && !dsMaster.getString("rptgroup").equalsIgnoreCase("POSSES")
                    && !dsMaster.getString("rptid").contains("CONTINUOUS"))) {

                dsMaster.setBoolean("printlogo", true);
            } else {
                dsMaster.setBoolean("printlogo", false);
            }

        }

    }

    /*Proses pemilihan nota berdasarkan lebar kertas*/
    private void processNota(String width) {

        // For each report tag, looks up the report for this paper width. If there is none, or it
        // is empty, the picker falls back to the configured value and the config entry for that
        // tag is left unchanged.
        String rptid;
        Rpt rptdb = Rpt.getInstance();

        for (int i = 0; i < ConfMgr.ListRpt.size(); i++) {

            rptid = rptdb.getRptId(ConfMgr.ListRpt.get(i), width);
            if (rptid != null && rptid.length() > 0) {
                ListPikRpt.get(i).setKeyValue(rptid);
                ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(i), ListPikRpt.get(i).getKeyValue());
            } else {

                ListPikRpt.get(i).setKeyValue(ConfMgr.getConfig().getValByTag(ConfMgr.ListRpt.get(i)));
            }
        }
    }

    /**
     * Both combos must have a selection before anything is saved.
     */
    private boolean isLokalSettingValid() {
        if (cboPaperWidth.getSelectedItem() == null) {
            showAutoErrorMessage(getResourcesUI("msg.ex.paperwidth"),
                    LOGGER);
            return false;
        }

        if (cboFormatDigitalTimbangan.getSelectedItem() == null) {
            showAutoErrorMessage(getResourcesUI("msg.ex.formatdigital"),
                    LOGGER);
            return false;
        }

        return true;
    }
    
    /**
     * Returns "" for no selection, so the paper switch and the config values never see null.
     */
    private String selectedText(javax.swing.JComboBox combo) {
        Object item = combo.getSelectedItem();
        return item == null ? "" : item.toString();
    }
    
    /**
     * Re-picks every nota only when the selected width differs from the stored PAPER_WIDTH_RPT;
     * otherwise the pickers' current values are written back as they are. Ends by saving ConfMgr
     * itself, so doSaveLokal's later Save writes that state again.
     */
    private void setSettingNota() {
        String paper = selectedText(cboPaperWidth);
        /*PRoses Pemilihan Nota Berdasarkan Paper
        Nota Berdasarkan Paperwidth
         */
        if (!paper.equals(ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT"))) {

            switch (paper) {
                case "58":
                    processNota(paper);

                    break;
                case "76":
                    processNota(paper);

                    break;
                case "80":
                    processNota(paper);
                    break;
                case "CONTINUOUS":
                    // CONTINUOUS and WARTEL first take the full 58 set and then override single
                    // entries. Each picker is paired with its ConfMgr.ListRpt tag by name, so
                    // pikPOS must keep matching "POS_MASTER", and so on.
                    processNota("58");

                    ListPikRpt.get(ListPikRpt.indexOf(pikPOS)).setKeyValue("SALE_CONTINUOUS");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("POS_MASTER")), ListPikRpt.get(ListPikRpt.indexOf(pikPOS)).getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikPOSD)).setKeyValue("SALED_CONTINUOUS");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("POS_DETAIL")), ListPikRpt.get(ListPikRpt.indexOf(pikPOSD)).getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikSO)).setKeyValue("SO_CONTINUOUS");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("SO_MASTER")), ListPikRpt.get(ListPikRpt.indexOf(pikSO)).getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikSOD)).setKeyValue("SOD_CONTINUOUS");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("SO_DETAIL")), ListPikRpt.get(ListPikRpt.indexOf(pikSOD)).getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikSOPaid)).setKeyValue("SOPAID_CONTINUOUS");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("SO_PAID")), ListPikRpt.get(ListPikRpt.indexOf(pikSOPaid)).getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikPOSPaid)).setKeyValue("SALEPAID_CONTINUOUS");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("POS_PAID")), ListPikRpt.get(ListPikRpt.indexOf(pikPOSPaid)).getKeyValue());

                    break;
                case "WARTEL":

                    processNota("58");

                    // WARTEL overrides only the four master and detail notas, so POS_PAID and
                    // SO_PAID keep their 58 reports.
                    ListPikRpt.get(ListPikRpt.indexOf(pikPOS)).setKeyValue("POSWTL");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("POS_MASTER")), ListPikRpt.get(ListPikRpt.indexOf(pikPOS)).getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikPOSD)).setKeyValue("POSWTLD");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("POS_DETAIL")), ListPikRpt.get(ListPikRpt.indexOf(pikPOSD)).getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikSO)).setKeyValue("SOWTL");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("SO_MASTER")), ListPikRpt.get(ListPikRpt.indexOf(pikSO)).getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikSOD)).setKeyValue("SOWTLD");
                    ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(ConfMgr.ListRpt.indexOf("SO_DETAIL")), ListPikRpt.get(ListPikRpt.indexOf(pikSOD)).getKeyValue());

                    break;
            }
            // Logged before PAPER_WIDTH_RPT is overwritten, so the message shows the old width
            // next to the new one.
            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.sizepaper"),
                    ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT"), paper));

            ConfMgr.getInstance().setString("PAPER_WIDTH_RPT", paper);
        } else {
            for (int i = 0; i < ConfMgr.ListRpt.size(); i++) {
                ConfMgr.getInstance().setString(ConfMgr.ListRpt.get(i), ListPikRpt.get(i).getKeyValue());
            }
        }

        try {
            ConfMgr.getInstance().Save();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
    private void doSaveLokal() {
        if (!isLokalSettingValid()) {
            return;
        }
        showLoading();
        
        // The old values are read before any setting is written, so the log lines below can show
        // old against new.
        String tagTextOld,
                digitalBalanceOld,
                printerlogonotaOld,
                activebilltoold;
        SystemProperties props = SystemProperties.getDefault();

        try {

            tagTextOld = ConfMgr.getConfig().getValByTag("PRINTER");

            digitalBalanceOld = ConfMgr.getConfig().getValByTag("FORMAT_TIMBANGAN_DIGITAL");

            printerlogonotaOld = props.getSystemProperty("printer.logonota");

            activebilltoold = "OFF";
            if (props.getSystemProperty("active.billto") != null && props.getSystemProperty("active.billto").equalsIgnoreCase("true")) {
                activebilltoold = "ON";
            }

            //<editor-fold defaultstate="collapsed" desc=" Setting Nota Kertas ">
            setSettingNota();
            //</editor-fold>


            //<editor-fold defaultstate="collapsed" desc=" Setting Member Favorit ">
            pnlBPFavorit.saveMemberFav();
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc=" Setting Otomatis Cetak Nota ">
            saveSettingOtomatisCetakNota();
            //</editor-fold>


            //<editor-fold defaultstate="collapsed" desc=" Setting Otomatis Cetak Logo Nota ">
            saveSettingOtomatisCetakLogo(false);
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc=" Setting Default Printer ">
            if (jCboPrinter1.getSelectedItem() != null && (!jCboPrinter1.getSelectedItem().equals(ConfMgr.getConfig().getValByTag("PRINTER"))
                    && OSInfo.isWindows())) {

                // printer name passed as separate arguments, not spliced into a command line
                String printerName = jCboPrinter1.getSelectedItem().toString();
                Runtime.getRuntime().exec(new String[]{"cscript",
                        "C:\\Windows\\System32\\Printing_Admin_Scripts\\en-US\\prncnfg.vbs",
                        "-t", "-p", printerName, "+shared", "-h", printerName});

            }

            // PRINTER is overwritten only after the comparison above, so the Windows printer
            // command runs only when the selection has changed.
            ConfMgr.getInstance().setString("PRINTER", jCboPrinter1.getSelectedItem() != null ? jCboPrinter1.getSelectedItem().toString() : null);
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc=" Setting Digital Balance ">
            ConfMgr.getInstance().setString("FORMAT_TIMBANGAN_DIGITAL", selectedText(cboFormatDigitalTimbangan));
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc=" Setting Active Bill To Customer ">
            props.putSystemProperty("active.billto", bPosLblActiveCust.getName().equalsIgnoreCase("ON") ? "true" : "false");
            //</editor-fold>

            props.putSystemProperty("printer.logonota", txtLogoNotaPrinter.getText());

            // The system properties, the report dataset (printlogo flags) and ConfMgr are each
            // persisted separately. A failure here jumps to the error message, and the steps
            // already done stay saved.
            props.persistProperties();

            DataSet dsMaster = Rpt.getInstance().getDataSet();
            dsMaster.saveChanges();

            ConfMgr.getInstance().Save();

            // Reloads the panel from what was just saved.
            initValue();

            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.textprint"),
                    tagTextOld, jCboPrinter1.getSelectedItem()));

            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.timbangandigital"),
                    digitalBalanceOld, cboFormatDigitalTimbangan.getSelectedItem()));

            //nilai ON lbl Active Billto 
            if (bPosLblActiveCust.getName().equalsIgnoreCase("ON")) {
                LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.confirmcust"), activebilltoold, "ON"));
            } else {
                LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.confirmcust"), activebilltoold, "OFF"));
            }

            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.printerlogonota"),
                    printerlogonotaOld, props.getSystemProperty("printer.logonota")));

            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.ok.savelocal")));

            showOkSimpan("menu.lokal");

        } catch (Exception ex) {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.save"), ex, LOGGER);
            System.out.println(ex);
        }

        // Reached after both success and a caught exception. The validation return happens before
        // showLoading, so nothing is left shown in that case.
        hideLoading();
    }



}
