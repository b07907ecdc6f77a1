package com.galdenix.beepos.view.impl;
import com.galdenix.bee.bl.RptTrans;
import com.galdenix.bee.bl.SettingChecker;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.log.sql.LogQuery;
import com.galdenix.bee.bl.log.sql.LogQueryBackup;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.bee.conf.ZipMgr;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.util.FileUtil;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.PanelView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.dialog.DlgEksportDesainNota;
import com.galdenix.beepos.view.dialog.DlgRptDsg;
import com.galdenix.beepos.view.dialog.DlgSettings;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.res.PostgreSQLProperties;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.api.iface.DetachDeviceService;
import com.galdenix.cloud.syncengine.client.app.DBUtil;
import com.galdenix.cloud.syncengine.client.app.DataDM;
import com.galdenix.cloud.syncengine.client.app.JobMgr;
import com.galdenix.cloud.syncengine.client.app.TokenUtil;
import com.galdenix.cloud.syncengine.client.model.DetachPost;
import com.galdenix.cloud.syncengine.client.model.DetachReturn;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.swing.ExtensionFileFilter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.intellij.ui.JBCardLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.schedulers.SwingScheduler;

public class PnlSettingNew extends AbstractPOSPanel implements SyncKeyStatus, AppView, ResourceGetter {

    private final LocaleInstance l = LocaleInstance.getInstance();
    private DlgLokSet dlgLokSet;
    private DlgSettings dlgSysSetting;
    private DlgSetTimeJob dlgTime;
    private final RptTrans rpttrans = new RptTrans();
    private final JBCardLayout cardLayout = new JBCardLayout();
    JPanel currentPanel;
    /**
     * Set only by the detach response and read in onComplete. The shown code never sets it back to
     * false.
     */
    private boolean detachSuccess = false;
    DataSet crd = creds.getDataSet();
    private static final Logger LOGGER = LoggerFactory.getLogger(PnlSettingNew.class);
    private Long usrid;
    private String usrname;
    PanelView pnlView;
    private JFrame f;
    private BPosBtn btnCancel;
    private BPosBtn btnCopyRpt;
    private BPosBtn btnDesain;
    private BPosBtn btnLisensi;
    private BPosBtn btnLokal;
    private BPosBtn btnOpenLaporan1;
    private BPosBtn btnSync;
    private JTabbedPane jTabbedPane;
    private JPanel panelDesain;
    private JPanel panelLisensi;
    private JPanel panelLokal;
    private JPanel panelSinkronisasi;
    private JPanel pnlMainGroup;
    private BPosTxtField txtRptId;

    /**
     * Releases this device's license via the sync API and, when resetDb is true, also resets local
     * data. Nothing is torn down unless the server reports success.
     */
    private void detachLisensi(boolean resetDb) throws Exception {
        ScreenManager.setCursorThinking(this);
        DetachDeviceService service;
        service = (DetachDeviceService) ApiProvider.getInstance().createService(DetachDeviceService.class);
        DetachPost detach = new DetachPost();
        detach.setClientId(crd.getString("client_id"));
        detach.setClientSecret(crd.getString("client_secret"));

        // The request runs on an IO thread and the callbacks run on the Swing thread, so the
        // dialogs and cursor calls in them touch Swing from its own thread.
        service.detachLic(detach.DetachPost())
                .subscribeOn(Schedulers.io())
                .observeOn(SwingScheduler.getInstance())
                .subscribe(new Observer<DetachReturn>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        System.out.println("onSubscribe");
                        setCursorDefault();
                    }

                    @Override
                    public void onNext(DetachReturn t) {
                        System.out.println(t.getMessage());
                        // Only a true status marks success. A false status shows nothing here, and
                        // onComplete then does nothing.
                        if (t.getStatus()) {
                            detachSuccess = true;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        setCursorDefault();
                        System.out.println(e);
                        try {
                            // This matches the exact server text for a session in use elsewhere.
                            // The token is refreshed and the whole detach is retried with the same
                            // resetDb, so each such error sends a new request.
                            if (e.getMessage().contains("User sedang dipakai, konfirmasi untuk memaksa login")) {
                                JSONObject response = TokenUtil.getInstance().ReloadRefreshTokenLoginDevice();
                                if (response.getBoolean("status")) {
                                    detachLisensi(resetDb);
                                } else {
                                    showMessage(response.getString("message"));
                                }
                            } else {
                                if (resetDb) {
                                    showMessage(getResourcesUI("ex.resetdata"), new Exception(e), LOGGER, getResourcesUI("log.ex.resetdata"));
                                } else {
                                    showMessage(getResourcesUI("ex.releaselicense"), new Exception(e), LOGGER, getResourcesUI("log.ex.releaselicence"));
                                }
                            }
                        } catch (Exception ex) {
                            Exceptions.printStackTrace(ex);
                            showMessage(getResourcesUI("ex.releaselicense"), ex, LOGGER, getResourcesUI("log.ex.releaselicence"));
                        }
                    }

                    @Override
                    public void onComplete() {

                        // onComplete follows onNext, so detachSuccess already holds this
                        // response's result. On success the app logs out and the process ends with
                        // exit code 0.
                        if (detachSuccess) {
                            setCursorThinking();

                            doLogout(resetDb);

                            setCursorDefault();

                            System.exit(0);
                        }

                    }
                });
    }

    public void doLogout(boolean resetDb) {
        SystemProperties props = SystemProperties.getDefault();
        // The current tokens are kept under ".old" keys before email and setup.config are removed.
        // They are persisted before the credential row is cleared.
        props.putSystemProperty("access_token.old", props.getSystemProperty("access_token"));
        props.putSystemProperty("refresh_token.old", props.getSystemProperty("refresh_token"));
        props.removeProperties("email");
        props.removeProperties("setup.config");
        props.persistProperties();
        // The license fields are nulled but the row is kept, so its id can still be logged after
        // saveChanges.
        crd.setAssignedNull("client_id");
        crd.setAssignedNull("client_secret");
        crd.setAssignedNull("cmpname");
        crd.setAssignedNull("device_license");
        crd.setAssignedNull("plan");
        crd.setAssignedNull("license_expired");
        crd.setAssignedNull("serial_number");
        crd.saveChanges();

        LogQuery logQuery = new LogQuery();
        logQuery.createLog(LogQuery.EDIT, LogQuery.LISENSI, crd.getLong("id"));
        UpdateIsUsedCashier();
        JobMgr.destroyJob();
        LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.ok.releaselicence"), usrid, usrname));
        // An IOException from resetDB is only printed. The reset-data log line and success message
        // below still follow.
        if (resetDb) {
            try {
                resetDB();
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.ok.resetdata"), usrid, usrname));
            showMessage(getResourcesUI("ok.resetdata"), 14);
        } else {
            showMessage(getResourcesUI("ok.releaselicense"), 14);
        }

    }

    private void UpdateIsUsedCashier() {
        // Long.valueOf throws NumberFormatException when cashier.id is missing or not numeric.
        Long cashier_id = Long.valueOf(SystemProperties.getDefault().getSystemProperty("cashier.id"));
        DataSet dsPos = Pos.getInstance().getDataSet();
        DataRow lookuprow = new DataRow(dsPos, new String[]{"id"});
        lookuprow.setLong("id", cashier_id);
        // The row is changed and saved only when the cashier id is found. Otherwise the POS data
        // is left as it is.
        if (dsPos.locate(lookuprow, 32)) {
            dsPos.setBoolean("is_used", false);
            dsPos.saveChanges();
        }
    }

    /**
     * Each stage has its own try, so one failing stage does not stop the rest. The receipt designs
     * are exported first, before the database is reset.
     */
    public void resetDB() throws IOException {
        SystemProperties props = SystemProperties.getDefault();
        try {
            try {
                DlgEksportDesainNota.getInstance().eksportDesainNotaAll();
            } catch (Exception e) {
                showErrorMessage("Kesalahan export desain nota !", e, LOGGER);
            }

            // backup folder
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
            String backuplogpath = null;
            String dbpath = FileInfo.getInstance().getDBPath();
            File dir = new File(dbpath);
            // The backup folder is a sibling of the DB folder: dbpath plus "." plus the timestamp.
            StringBuilder backupdbpath = new StringBuilder(dbpath);
            backupdbpath.append(".");
            backupdbpath.append(sdf.format(BHelp.getCurrentDateTime()));
            File dirBackup = new File(backupdbpath.toString());
            try {
                // The DB folder is created if missing, so there is always something to move into
                // the backup.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } catch (Exception e) {
                Exceptions.printStackTrace(e);
            }

            if (dir.exists()) {
                try {
                    // If the rename fails, for example across file systems, the folder is copied
                    // and the source then deleted.
                    if (!dir.renameTo(dirBackup)) {
                        FileUtils.copyDirectory(dir, dirBackup);
                        deleteDir(dir);
                    }
                } catch (Exception e) {
                    Exceptions.printStackTrace(e);
                }
            }

            try {
                // The backup folder must exist even if the move failed. If it still cannot be
                // created, the database reset is skipped and backuplogpath stays null.
                if (!dirBackup.exists()) {
                    dirBackup.mkdirs();
                }
                if (!dirBackup.exists()) {
                    throw new Exception("Kesalahan membuat folder backup");
                }

                backuplogpath = backupdbpath.toString();
                System.out.println("Path Folder dbpos : " + dir.getPath());
                System.out.println("Path Folder Backup dbpos : " + backupdbpath.toString());
                // The connection is reset before DBUtil.resetDatabase runs, and the backup path is
                // passed on to it.
                BDM.resetConnection();
                DBUtil.resetDatabase(DataDM.getDefault().getDbName(), backupdbpath.toString());
            } catch (Exception ex) {
                showErrorMessage("Kesalahan backup database !", ex, LOGGER);
            }

            // update properties postgresql
            try {
                PostgreSQLProperties pgProp = PostgreSQLProperties.getDefault();
                pgProp.removeProperties(PostgreSQLProperties.DB_NAME);
                pgProp.persistProperties();
            } catch (Exception ex) {
                showErrorMessage("Kesalahan update postgresql.properties !", ex, LOGGER);
            }

            // backup bee_log
            if (backuplogpath != null) {
                LogQueryBackup.backupLog(backuplogpath, true);
            } else {
                LogQueryBackup.cekBackupLog(false);
            }

            // reset local xml
            try {
                // Local.xml is then emptied and rebuilt with the default local settings. Failures
                // while emptying it are ignored.
                ConfMgr.getInstance().resetLocalxml(sdf.format(BHelp.getCurrentDateTime()));
                File fileLocal = new File(FileInfo.getInstance().getPath() + FileInfo.getInstance().getFileSeparator() + "Local.xml");
                if (fileLocal.exists()) {
                    try {
                        BufferedWriter bw = new BufferedWriter(new FileWriter(fileLocal.getPath()));
                        bw.write("");
                        bw.flush();
                        bw.close();
                    } catch (Exception e) {
                    }
                }

                //create default local setting
                SettingChecker checker = new SettingChecker(FileInfo.getInstance().getPath() + System.getProperty("file.separator"));
                checker.createDefaultLocalSetting();
            } catch (Exception ex) {
                showErrorMessage("Kesalahan reset local.xml !", ex, LOGGER);
            }

            // reset bee.properties
            try {
                // A false result means the reset did not happen and is shown as a message, not
                // thrown.
                if (!props.resetProperties(sdf.format(BHelp.getCurrentDateTime()))) {
                    showMessage(getResourcesUI("ex.resetprop"));
                }
            } catch (Exception ex) {
                showErrorMessage("Kesalahan reset bee.properties !", ex, LOGGER);
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    public void backupData() {
        backupData(null);
    }

    /**
     * defaultNameZip preselects the file name. Null or empty falls back to a generated name.
     */
    private void backupData(String defaultNameZip) {
        final String dbpath = FileInfo.getInstance().getDBPath();
        final String cmpName = Cmp.getInstance().getCmpName();
        final String cashier = Pos.getInstance().getName(POSBLUtil.getCashierProp());
        final String dbBackupName = cmpName + "_" + cashier;
        // Example: cmpName "Toko" and cashier "K1" give dbBackupName "Toko_K1" and a temporary
        // dump at dbpath/Toko_K1.bee.
        final String pathDBBackup = dbpath + FileInfo.getInstance().getFileSeparator() + dbBackupName + ".bee";
        JFileChooser jfc = new JFileChooser();
        FileFilter filter1 = new ExtensionFileFilter("ZIP (*.zip)", new String[]{"ZIP"});
        jfc.setFileFilter(filter1);
        String defaultNameZipTmp = defaultNameZip;
        if (defaultNameZipTmp == null || defaultNameZipTmp.length() <= 0) {
            // The default is "BPD_" plus dbBackupName plus the current date-time, with colons
            // removed so it is a valid file name.
            defaultNameZipTmp = ("BPD_" + dbBackupName + "_" + BHelp.getCurrentDateTime()).replaceAll(":", "");
        }
        jfc.setSelectedFile(new File(defaultNameZipTmp));

        if (jfc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            String selectedFile = jfc.getSelectedFile().getAbsolutePath();
            if (selectedFile != null && selectedFile.length() > 0) {
                String nameZip = selectedFile;
                // The check is case-sensitive, so "data.ZIP" becomes "data.ZIP.zip".
                if (!selectedFile.endsWith(".zip")) {
                    nameZip = nameZip + ".zip";
                }

                if (new File(nameZip).exists()) {
                    int option = MessageUtil.showConfirmMessage("The file already exists. Do you want to replace it?", 14, Color.BLACK, null, null, null);
                    // Any answer other than 2 reopens the chooser with the same name preselected,
                    // and this call ends.
                    if (option != 2) {
                        backupData(nameZip);
                        return;
                    }
                }
                ScreenManager.setCursorThinking(this);
                try {
                    // Any dump left from an earlier run is removed before dumping. The finally
                    // block removes it again whether or not zipping succeeded.
                    FileUtil.deleteFile(pathDBBackup);
                    DBUtil.backupDatabasePG(DataDM.getDefault().getDbName(), dbpath, dbBackupName);

                    ZipMgr zip = new ZipMgr();
                    zip.doCopy(nameZip);

                    showMessage("Backup Data Sukses !");
                } catch (Exception ex) {
                    showMessage("Gagal Backup Data !", ex);
                } finally {
                    try {
                        FileUtil.deleteFile(pathDBBackup);
                    } catch (IOException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                    ScreenManager.setCursorDefault(this);
                }
            }
        }
    }

    /**
     * Deletes depth-first so each folder is empty before its own delete. listFiles returns null
     * for plain files, which ends the recursion. The delete results are not checked.
     */
    private void deleteDir(File file) {
        File[] contents = file.listFiles();
        if (contents != null) {
            for (File f : contents) {
                deleteDir(f);
            }
        }
        file.delete();
    }

    private void setCursorDefault() {
        ScreenManager.setCursorDefault(PnlSettingNew.this);
    }

    private void setCursorThinking() {
        ScreenManager.setCursorThinking(PnlSettingNew.this);
    }

    /**
     * The card name picks the view shown in pnlMainGroup. currentPanel and the highlighted button
     * are kept in step with it.
     */
    private void showSync() {
        cardLayout.swipe(pnlMainGroup, "sync", JBCardLayout.SwipeDirection.FORWARD, () -> {
        });
        currentPanel = panelSinkronisasi;
        updateBtnColor(btnSync);
    }

    private void showLisensi() {
        cardLayout.swipe(pnlMainGroup, "lisensi", JBCardLayout.SwipeDirection.FORWARD, () -> {
        });
        currentPanel = panelLisensi;
        updateBtnColor(btnLisensi);
    }

    /**
     * New designs start with sendlf and limitpage off. Copy stays disabled until an existing
     * design is opened.
     */
    private void doNew() {
        try {
            rpttrans.New();
            rpttrans.getDataSetMaster().setBoolean("sendlf", false);
            rpttrans.getDataSetMaster().setBoolean("limitpage", false);
            btnCopyRpt.setEnabled(false);
        } catch (Exception e) {
            showMessage(getResourcesUI("ex.newdesain"), e);
        }
    }

    public void doSave() {
        try {
            // Report ids may not contain spaces. The stored rptid is restored and selected so it
            // can be retyped.
            if (txtRptId.getText().contains(" ")) {
                showMessage(getResourcesUI("ex.space"));
                txtRptId.setText(rpttrans.getDataSetMaster().getString("rptid"));
                txtRptId.requestFocus();
                txtRptId.requestFocus();
                if (txtRptId.getText() != null && txtRptId.getText().length() > 0) {
                    txtRptId.selectAll();
                }
            } else {
                rpttrans.Save();
                LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.ok.savedesain"), usrid, usrname, txtRptId.getText()));
                showMessage(l.getMessageUI(null, "ok.save"));
                btnCopyRpt.setEnabled(false);
            }
        } catch (Exception ex) {
            showMessage(l.getMessageUI(null, "ex.save"), ex, LOGGER, getResourcesUI("log.ex.savedesain"));
            System.out.println(ex);
        }
    }

    private void doOpen() {
        DlgRptDsg dlgRptDsg = DlgRptDsg.getInstance();
        dlgRptDsg.setVisible(true);
        String retval = dlgRptDsg.getSelectedID();
        // Nothing is loaded when no id comes back. Load failures are ignored and leave the buttons
        // as they were.
        if (retval != null) {
            try {
                rpttrans.LoadID(retval);
                btnCopyRpt.setEnabled(true);
                btnCancel.setVisible(true);
                btnOpenLaporan1.setVisible(false);
            } catch (Exception e) {

            }
        }
        jTabbedPane.requestFocus();
    }

    private void showLokSet() {
        cardLayout.swipe(pnlMainGroup, "lokal", JBCardLayout.SwipeDirection.FORWARD, () -> {
        });
        currentPanel = panelLokal;
        updateBtnColor(btnLokal);
    }

    private void showSinkronisasi() {
        dlgTime = new DlgSetTimeJob(ScreenManager.getParent(),
                "Pengaturan Sinkronisasi");
        dlgTime.setVisible(true);
        this.setFocusable(false);
    }

    private void showDesignNota() {
        cardLayout.swipe(pnlMainGroup, "desain", JBCardLayout.SwipeDirection.FORWARD, () -> {
        });
        currentPanel = panelDesain;
        updateBtnColor(btnDesain);
    }

    private void showDlgLokset() {
        dlgLokSet = new DlgLokSet(ScreenManager.getParent(),
                "Pengaturan Lokal");
        dlgLokSet.setVisible(true);
        this.setFocusable(false);
    }

    private void showSysSetting() {
        dlgSysSetting = new DlgSettings(ScreenManager.getParent(),
                "Pengaturan Sistem");
        dlgSysSetting.setVisible(true);
        this.setFocusable(false);
    }

    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void showMessage(String message) {
        new DlgError(message);
    }

    public void showMessage(String message, int size) {
        new DlgError(message, size);
    }

    public void showMessage(String message, int size, int width, int height) {
        new DlgError(message, size, width, height);
    }

    @Override
    public void showMessage(String message, Exception exception) {
        new DlgErrorDetail(message, exception);
    }

    public void showMessage(String message, Exception exception, Logger logger, String logMsg) {
        new DlgErrorDetail(message, exception, logger, logMsg);
    }

    public void showMessage(String message, int size, Exception exception) {
        new DlgErrorDetail(message, size, exception);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }

    @Override
    public void setPanelViewListener(PanelView panelView) {
        pnlView = panelView;
    }

    @Override
    public void Load() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    // <editor-fold defaultstate="collapsed" desc="Get Resources Methods">
    /**
     * Get resources ui
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    /**
     * Get resources bl
     */
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    /**
     * Get resources lib
     */
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
    // </editor-fold>
}
