package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.Rpt;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.beepos.util.ImageResizer;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.PikNotaPOS;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.swing.ExtensionFileFilter;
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

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings panel for receipt printing: paper width, report selection per receipt type, automatic
 * printing, and the receipt logo.
 */
public class PnlSettingNew extends AbstractPOSPanel implements SyncKeyStatus, AppView, ResourceGetter
{
    /**
     * Pickers held in the same order as ConfMgr.ListRpt. processNota and setSettingNota pair the
     * two lists by index, so adding or reordering an entry in one list without the other writes
     * report ids under the wrong config tags.
     */
    private java.util.List<PikNotaPOS> ListPikRpt = new ArrayList<PikNotaPOS>();
    private static final Logger LOGGER = LoggerFactory.getLogger(PnlSettingNew.class);
    private Long usrid;
    private String usrname;
    private com.galdenix.beepos.view.component.BPosLbl BtnAutoPrint;
    private com.galdenix.beepos.view.component.BPosLbl btnAutoLogo;
    private com.galdenix.beepos.view.component.JCbo cboPaperWidth;
    private javax.swing.JLabel logoNota;
    private com.galdenix.beepos.view.component.PikNotaPOS pikPOS;
    private com.galdenix.beepos.view.component.PikNotaPOS pikPOSD;
    private com.galdenix.beepos.view.component.PikNotaPOS pikPOSPaid;
    private com.galdenix.beepos.view.component.PikNotaPOS pikSO;
    private com.galdenix.beepos.view.component.PikNotaPOS pikSOD;
    private com.galdenix.beepos.view.component.PikNotaPOS pikSOPaid;

    private void btnSinkronisasiActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSinkronisasiActionPerformed

        showSinkronisasi();
    }//GEN-LAST:event_btnSinkronisasiActionPerformed

    private void btnDesignNotaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDesignNotaActionPerformed

        showDesignNota();
    }//GEN-LAST:event_btnDesignNotaActionPerformed

    private void btnLokSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnLokSetActionPerformed

        showDlgLokset();
    }//GEN-LAST:event_btnLokSetActionPerformed

    private void btnDesainActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDesainActionPerformed

        showDesignNota();

    }//GEN-LAST:event_btnDesainActionPerformed

    private void btnSyncActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSyncActionPerformed

        showSync();
    }//GEN-LAST:event_btnSyncActionPerformed

    private void btnLokalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnLokalActionPerformed

        showLokSet();
    }//GEN-LAST:event_btnLokalActionPerformed

    private void btnOpenLaporan1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOpenLaporan1ActionPerformed

        doOpen();
    }//GEN-LAST:event_btnOpenLaporan1ActionPerformed

    private void btnSaveLokSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveLokSetActionPerformed

        doSaveLokal();
    }//GEN-LAST:event_btnSaveLokSetActionPerformed

    /**
     * change LogoNota Image
     */
    private void changeLogoNotaImage() {
        JFileChooser jfc = new JFileChooser();
        FileFilter filter = new ExtensionFileFilter("BMP, JPG, JPEG, PNG",
                new String[]{"BMP", "JPG", "JPEG", "PNG"});

        jfc.setFileFilter(filter);
        // Turning off the all-files filter means only BMP, JPG, JPEG and PNG files can be picked.
        jfc.setAcceptAllFileFilterUsed(false);
        jfc.setDialogType(JFileChooser.OPEN_DIALOG);

        int rv = jfc.showOpenDialog(ScreenManager.getParent());
        if (rv == JFileChooser.APPROVE_OPTION) {
            try {
                String pathlogoSource = imageMgr.getInstance().getLogoNotaFile().toString();
                // The resizer writes its output over the current logo file path. Preview and
                // storage happen only when it reports success, and both read from that path rather
                // than from the picked file.
                if (ImageResizer.resizeImage(jfc.getSelectedFile().toString(),
                                             pathlogoSource)) {
                    InputStream is = new BufferedInputStream(new FileInputStream(new File(pathlogoSource)));
                    if (is.markSupported()) {
                        is.mark(Integer.MAX_VALUE);
                    }
                    previewLogoNota(new File(pathlogoSource));
                    changeLogoNota(pathlogoSource);
                }
            } catch (Exception ex) {
                LogHelper.setLogError(this.getClass(), String.format(getResourcesUI("log.ex.pathlogonota"),
                                                                     usrid, usrname, ex), ex);
                showMessage(getResourcesUI("ex.pathlogonota"));
                System.out.println(ex.toString());
            }

        }
    }

    private void previewLogoNota(File file) {
        // A null file leaves the current preview as it is, and an unreadable image only prints its
        // stack trace.
        if (file != null) {
            try {
                logoNota.setIcon(new ImageIcon(ImageIO.read(file)));
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * change LogoNota
     * @param src
     */
    private void changeLogoNota(String src) {
        try {
            // This stores the image in the company record. The log entry and the success message
            // follow it.
            writeImageBodyToTable(src);
            LogHelper.setLogApp(this.getClass(),
                                String.format(getResourcesUI("log.ok.chnagelogo"), usrid, usrname));
            MessageUtil.showMessage(getResourcesUI("ok.changelogonota"));
        } catch (Exception ex) {
            MessageUtil
                    .showErrorMessage((getResourcesUI("ex.changelogonota")), ex, LOGGER);
            System.out.println(ex);
        }
    }

    /**
     * Copies src over the logo file in 127-byte chunks. For example, a 1000-byte file takes 7 full
     * reads (889 bytes) and one read of 111 bytes before read returns -1. Any failure returns
     * false rather than throwing.
     */
    private boolean writeImageBodyToDisk(String src) {
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            inputStream = new FileInputStream(new File(src));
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

    /**
     * Mengcopy image source ke file logo nota
     * @param srFile String, path file sumber.
     */
    private static void copyfile(String srFile) throws Exception {
        String logoSource = imageMgr.getInstance().getLogoNotaFile().toString();
        try {
            // Reject if the source and destination are the same.
            if (logoSource.equals(srFile)) {
                throw new IllegalArgumentException(
                        "Gagal");
            }
            // Convert the source image to BMP at the logo file path.
            File srcFile = new File(srFile);
            File dstFile = new File(logoSource);
            // The logo file always ends up as BMP, whatever the source format. Errors are printed
            // and swallowed here, so callers never receive them.
            imageMgr.getInstance().convertImage(srcFile, "bmp", dstFile);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    private static void writeImageBodyToTable(String urlLogonota) {
        try {
            InputStream is = null;
            try {
                BufferedImage image = ImageIO.read(new File(urlLogonota));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The image is re-encoded as BMP, so the logonota column holds BMP bytes whatever
                // format the file on disk has.
                ImageIO.write(image, "bmp", baos);
                is = new ByteArrayInputStream(baos.toByteArray());
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            // The column is filled and the company record saved in one step. A failure in either
            // is printed and not rethrown.
            Cmp.getInstance().getDataSet().setInputStream("logonota", is);
            Cmp.getInstance().saveChanges();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

    }

    /**
     * validate file Logo Nota
     * @param filePath String, request file path
     * @return boolean
     */
    private boolean validateImage(String filePath) {
        // The file must be under 768000 bytes (750 KiB). Width and height must each stay below
        // 1360 pixels. The first failing check shows its message and stops.
        if (BUtil.getFileSize(filePath) >= 768000L) {
            showMessage(getResourcesUI("ex.image.size"));
            return false;
        } else if (BUtil.getImageProperties(filePath).getWidth() >= 1360) {
            showMessage(getResourcesUI("ex.image.height"));
            return false;
        } else if (BUtil.getImageProperties(filePath).getHeight() >= 1360) {
            showMessage(getResourcesUI("ex.image.width"));
            return false;
        }
        return true;
    }

    /**
     * Switch Otomatis Cetak Nota
     */
    private void switchOtomatisCetakNotaAction() {
        /*feature otomatis cetak*/
        if (BtnAutoPrint.getName().equalsIgnoreCase("ON")) {
            BtnAutoPrint.setIcon(new ImageIcon(
                    getClass().getResource(
                    "/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            BtnAutoPrint.setName("OFF");
        } else {
            BtnAutoPrint.setIcon(new ImageIcon(
                    getClass().getResource(
                    "/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            BtnAutoPrint.setName("ON");
        }
    }

    /**
     * switch Otomatis Cetak Logo Action
     */
    private void switchOtomatisCetakLogoAction() {
        // Same toggle rule as the print switch: the name holds the state and is always written in
        // upper case.
        if (btnAutoLogo.getName().equalsIgnoreCase("ON")) {
            btnAutoLogo.setIcon(new ImageIcon(
                    getClass().getResource(
                    "/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            btnAutoLogo.setName("OFF");
        } else {
            btnAutoLogo.setIcon(new ImageIcon(
                    getClass().getResource(
                    "/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            btnAutoLogo.setName("ON");
        }
    }

    /**
     * Save Setting Otomatis Cetak Nota
     */
    private void saveSettingOtomatisCetakNota() {
        /*feature otomatis cetak*/
        String autoPrintOld = "OFF";

        // A missing AUTO_PRINT tag, or any value other than TRUE, counts as OFF for the logged old
        // state.
        if (ConfMgr.getConfig().getValByTag("AUTO_PRINT") != null && ConfMgr.getConfig().
                getValByTag("AUTO_PRINT").equalsIgnoreCase("TRUE")) {
            autoPrintOld = "ON";
        }

        String mode = BtnAutoPrint.getName();
        // The switch stores its state in the button name. A name other than exactly ON or OFF
        // leaves AUTO_PRINT and the log untouched.
        if (mode.equals("ON")) {
            ConfMgr.getConfig().setString("AUTO_PRINT", "TRUE");
            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI(
                    "log.autoprintnota"), usrid, usrname, autoPrintOld,
                                                               "ON"));
        } else if (mode.equals("OFF")) {
            ConfMgr.getConfig().setString("AUTO_PRINT", "FALSE");
            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI(
                    "log.autoprintnota"), usrid, usrname, autoPrintOld,
                                                               "OFF"));
        }

    }

    /**
     * save Setting Otomatis Cetak Logo
     * @param isSave boolean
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

        // Report rows and the config are always changed in memory above. They are written to
        // storage only when isSave is true.
        if (isSave) {
            try {
                DataSet dsMaster = Rpt.getInstance().getDataSet();
                dsMaster.saveChanges();
                ConfMgr.getInstance().Save();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Process Otomatis Cetak Logo
     * @param print boolean
     */
    private void ProcessOtomatisCetakLogo(boolean print) {
        Rpt rpt = Rpt.getInstance();
        DataSet dsMaster = rpt.getDataSet();
        // An empty report table is loaded first, so the loop below has rows to mark. A failed load
        // is only printed, and the loop then runs over whatever rows exist.
        if (dsMaster.getRowCount() < 1) {
            try {
                rpt.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        for (int i = 0; i < dsMaster.getRowCount(); i++) {
            dsMaster.goToRow(i);
            // Even with logo printing on, SREQ_MASTER, SREQ_DETAIL and POSSES reports and every
            // CONTINUOUS report get printlogo false. With print false, every row is set to false.
            if (print && !dsMaster.getString("rptgroup").equalsIgnoreCase("SREQ_MASTER")
                    && !dsMaster.getString("rptgroup").equalsIgnoreCase("SREQ_DETAIL")
                    && !dsMaster.getString("rptgroup").equalsIgnoreCase("POSSES")
                    && !dsMaster.getString("rptid").contains("CONTINUOUS")) {
                dsMaster.setBoolean("printlogo", true);
            } else {
                dsMaster.setBoolean("printlogo", false);
            }
        }
    }

    /**
     * Process Process Nota
     * @param width String
     */
    private void processNota(String width) {
        Rpt rptdb = Rpt.getInstance();

        for (int i = 0; i < ConfMgr.ListRpt.size(); i++) {

            String rptid = rptdb.getRptId((String) ConfMgr.ListRpt.get(i), width);

            // A report found for this width replaces both the picker and the config entry. With no
            // match, the picker falls back to the value already stored for that tag, and the
            // config is left as it was.
            if (rptid != null && rptid.length() > 0) {
                ListPikRpt.get(i).setKeyValue(rptid);
                ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(i), ListPikRpt.get(i).
                        getKeyValue());
            }
            else {
                ListPikRpt.get(i).setKeyValue(ConfMgr.getConfig().
                        getValByTag(
                        (String) ConfMgr.ListRpt.get(
                        i)));
            }
        }//END OF for 
    }

    /**
     * Set Setting Nota
     */
    private void setSettingNota() {
        String paper = cboPaperWidth.getSelectedItem().toString();
        // Reports are recomputed only when the chosen width differs from the stored
        // PAPER_WIDTH_RPT. Otherwise the current picker values are written back unchanged, tag by
        // tag, in ListRpt order.
        if (!(paper.equals(ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT")))) {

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
                // CONTINUOUS has no report set of its own. It starts from the 58 mm reports and
                // then overrides the sale, sale detail, SO, SO detail and both paid receipts. Each
                // picker is written to the config tag of its receipt type, looked up by name in
                // ListRpt.
                case "CONTINUOUS":
                    processNota("58");
                    ListPikRpt.get(ListPikRpt.indexOf(pikPOS)).setKeyValue("SALE_CONTINUOUS");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("POS_MASTER")), ListPikRpt.get(ListPikRpt.
                            indexOf(pikPOS))
                            .getKeyValue());


                    ListPikRpt.get(ListPikRpt.indexOf(pikPOSD)).setKeyValue("SALED_CONTINUOUS");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("POS_DETAIL")), ListPikRpt.get(ListPikRpt.
                            indexOf(pikPOSD))
                            .getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikSO)).setKeyValue("SO_CONTINUOUS");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("SO_MASTER")), ListPikRpt.get(ListPikRpt.
                            indexOf(pikSO))
                            .getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikSOD)).setKeyValue("SOD_CONTINUOUS");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("SO_DETAIL")), ListPikRpt.get(ListPikRpt.
                            indexOf(pikSOD))
                            .getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikSOPaid)).setKeyValue("SOPAID_CONTINUOUS");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("SO_PAID")), ListPikRpt.get(ListPikRpt.
                            indexOf(pikSOPaid))
                            .getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikPOSPaid)).setKeyValue("SALEPAID_CONTINUOUS");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("POS_PAID")),
                            ListPikRpt.get(ListPikRpt.indexOf(pikPOSPaid)).getKeyValue());
                    break;
                // WARTEL also starts from the 58 mm set but overrides only the master and detail
                // reports of sales and SO. The paid receipts keep their 58 mm ids.
                case "WARTEL":
                    processNota("58");
                    ListPikRpt.get(ListPikRpt.indexOf(pikPOS)).setKeyValue("POSWTL");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("POS_MASTER")), ListPikRpt.get(ListPikRpt.
                            indexOf(pikPOS))
                            .getKeyValue());


                    ListPikRpt.get(ListPikRpt.indexOf(pikPOSD)).setKeyValue("POSWTLD");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("POS_DETAIL")), ListPikRpt.get(ListPikRpt.
                            indexOf(pikPOSD))
                            .getKeyValue());
                    ListPikRpt.get(ListPikRpt.indexOf(pikSO)).setKeyValue("SOWTL");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("SO_MASTER")), ListPikRpt.get(ListPikRpt.
                            indexOf(pikSO))
                            .getKeyValue());

                    ListPikRpt.get(ListPikRpt.indexOf(pikSOD)).setKeyValue("SOWTLD");
                    ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(
                            ConfMgr.ListRpt.indexOf("SO_DETAIL")), ListPikRpt.get(ListPikRpt.
                            indexOf(pikSOD))
                            .getKeyValue());

                    break;
                default:
                    break;
            }//end of switch 
            // The log line reads PAPER_WIDTH_RPT before the next line overwrites it, so it records
            // the old and the new width. Swapping these two lines would log the new width twice.
            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI(
                    "log.sizepaper"), usrid,
                                                               usrname, ConfMgr.getConfig().getValByTag(
                    "PAPER_WIDTH_RPT"), paper));
            ConfMgr.getInstance().setString("PAPER_WIDTH_RPT", paper);
        }//end of if(!(paper.equals))
        else {
            for (int i = 0; i < ConfMgr.ListRpt.size(); i++) {
                ConfMgr.getInstance().setString((String) ConfMgr.ListRpt.get(i), ListPikRpt.get(i).getKeyValue());
            }
        }

        try {
            // The config is saved on both paths, even when the width is unchanged.
            ConfMgr.getInstance().Save();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
