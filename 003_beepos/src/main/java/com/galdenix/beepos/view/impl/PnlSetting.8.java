package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.RptTrans;
import com.galdenix.bee.bl.SettingChecker;
import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.log.sql.LogQuery;
import com.galdenix.bee.bl.log.sql.LogQueryBackup;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.bee.conf.ZipMgr;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.bl.util.FileUtil;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.NotaPanelHost;
import com.galdenix.beepos.view.PanelView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BNavBtn;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.component.JCboPrinter;
import com.galdenix.beepos.view.dialog.DlgEksportDesainNota;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.res.PostgreSQLProperties;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.api.iface.DetachDeviceService;
import com.galdenix.cloud.syncengine.client.app.DBUtil;
import com.galdenix.cloud.syncengine.client.app.DataDM;
import com.galdenix.cloud.syncengine.client.app.JobMgr;
import com.galdenix.cloud.syncengine.client.app.TokenUtil;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.cloud.syncengine.client.exception.converter.ConnectionExceptionMessageConverter;
import com.galdenix.cloud.syncengine.client.model.DetachPost;
import com.galdenix.cloud.syncengine.client.model.DetachReturn;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.report.BTextReport;
import com.galdenix.lib.report.TextPrinting;
import com.galdenix.lib.swing.ExtensionFileFilter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.intellij.ui.JBCardLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.schedulers.SwingScheduler;

public class PnlSetting extends AbstractPOSPanel implements SyncKeyStatus, AppView, ResourceGetter, NotaPanelHost{

    private final RptTrans rpttrans = new RptTrans();
    private boolean desainTerbuka = false;
    private final JBCardLayout cardLayout = new JBCardLayout();

    private Posses pos;

    private static final Logger LOGGER = LoggerFactory.getLogger(PnlSetting.class);
    DataSet ds = lis.getDataSet();
    
    DataSet crd = creds.getDataSet();
    
    PanelView pnlView;
    
    /**
     * The selected printer, or null when nothing is selected, is stored and saved first. The
     * printer name used for the test page is then read back from the configuration.
     */
    private void print()
    {
        if(jCboPrinter1.getSelectedItem()!=null)
            ConfMgr.getInstance().setString("PRINTER",
                    jCboPrinter1.getSelectedItem().toString());
        else
            ConfMgr.getInstance().setString("PRINTER", null);
        try {
            ConfMgr.getInstance().Save();
        } catch (Exception ex) {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.saveprinter"), ex, LOGGER);
        }
        String rptPOS = "TESPRINT";        
        // The header and detail text reports share the "TESPRINT" layout and the same dataset. The
        // detail is attached as a sub-report of the header.
        btrp = new BTextReport(BDM.getDefault(),"POS_RPT",rptPOS,ds);
        btrd = new BTextReport(BDM.getDefault(),"POSD_RPT",rptPOS,ds);
        btrp.addSubReport(btrd);
        btrp.process();
        TextPrinting p = new TextPrinting(btrp);
        
        String textPrint = ConfMgr.getConfig().getValByTag("PRINTER");
        if(textPrint == null || textPrint.length() <= 0)
        {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.settingprinter"), getResourcesUI("msg.ex.settingprinter"), LOGGER);
        }
        
        p.setPrint(textPrint);
        p.setshowPrintDialog(false);
        
        p.print();
    }
    
    private void lepasLisensi(boolean resetDb) {
        ScreenManager.setCursorThinking(this);
        try {
            pos = Posses.getInstance();
            pos.Load("starttime IS NOT NULL AND endtime IS NULL");
            // Counts the cashier sessions that are open (started, not ended). With none, pending
            // sales are uploaded and then the license is detached. With one, the user is sent to
            // close the cashier first. With several, the operation is refused.
            switch (pos.getRowCount()) {
                case 0:
                    checkUploadData(resetDb);
                    break;
                case 1:
                    checkTutupKasir(resetDb);
                    break;
                default:
                    String msgHeader="";
                    if(resetDb)
                        msgHeader = getResourcesUI("msg.header.ex.logout");
                    else
                        msgHeader = getResourcesUI("msg.header.ex.releaselicense");
                    showAutoErrorMessage(msgHeader, getResourcesUI("msg.ex.multiactiveposses"), LOGGER);
                    break;
            }
        } catch (Exception ex) {
            String msgHeader = "";
            if(resetDb)
                msgHeader = getResourcesUI("msg.header.ex.logout");
            else
                msgHeader = getResourcesUI("msg.header.ex.releaselicense");
            showAutoErrorMessage(msgHeader, ex, LOGGER);
        }
        ScreenManager.setCursorDefault(this);
    }
    private void checkTutupKasir(boolean resetDb) {
        String msgHeader="";
        if(resetDb)
            msgHeader = getResourcesUI("msg.header.ex.logout");
        else
            msgHeader = getResourcesUI("msg.header.ex.releaselicense");
        int tutupKasir = MessageUtil.showAutoOptionErrorMessage(msgHeader, getResourcesUI("msg.ex.activeposses"), LOGGER, getResourcesUI("dlgactiveposses.option1.text"), getResourcesUI("dlgactiveposses.option2.text"));
        // Only the second option leads anywhere: it switches to the cashier panel. Any other
        // choice leaves the license attached.
        if (tutupKasir == 2)
        {
            pnlView.switchToPanel("kasir");
        }
    }
    private void checkUploadData(boolean resetDb) throws Exception {
        ScreenManager.setCursorThinking(this);
        DlgSync dlg = DlgSync.getInstance();
        // The callback runs when the upload finishes. If the upload failed, the user may still
        // confirm to detach, and that discards what was not uploaded. Either way the sync dialog
        // is disposed.
        dlg.autoUpload("UPLOADSALE", () -> {
            if (UploadUtil_V2.isError()) {
                ScreenManager.setCursorDefault(this);
                boolean isConfirmation = false;
                Throwable t = (Throwable) UploadUtil_V2.getProgress().get(3);
                String msgHeader="";
                String msgBody="";
                if(resetDb)
                {
                    msgHeader = getResourcesUI("msg.header.ex.logout");
                    msgBody = getResourcesUI("msg.body.ex.synclogout");
                }
                else
                {
                    msgHeader = getResourcesUI("msg.header.ex.releaselicense");
                    msgBody = getResourcesUI("msg.body.ex.syncreleaselicense");
                }
                isConfirmation = MessageUtil.showAutoConfirmErrorMessage(msgHeader, msgBody, t, LOGGER);
                if (isConfirmation) {
                    detachLisensi(resetDb);
                }
                dlg.dispose();
            } else {
                detachLisensi(resetDb);
                dlg.dispose();
            }
        });
        ScreenManager.setCursorDefault(this);
    }

    private boolean isNumeric(char c) {

        boolean b = false;

        if (!(c >= '0' && c <= '9')
                && !(c == '\b')
                && !(c == '\u007f')
                && !(c == '\n')
                && !(c == '\t')
                && !(c == ',')
                && !(c == '.')
                && !(c == '+')
                && !(c == '%')) {
            b = true;
        }

        return b;
    }

    private boolean detachSuccess = false;

    /**
     * Asks the server to detach this device. The request runs on the io scheduler and its
     * callbacks are delivered on the Swing thread, so they may update the UI directly.
     */
    private void detachLisensi(boolean resetDb) throws Exception {
        ScreenManager.setCursorThinking(this);
        DetachDeviceService service = ApiProvider.getInstance().createService(DetachDeviceService.class);

        DetachPost detach = new DetachPost();
        detach.setClientId(crd.getString("client_id"));
        detach.setClientSecret(crd.getString("client_secret"));

        service.detachLic(detach.DetachPost())
                .subscribeOn(Schedulers.io())
                .observeOn(SwingScheduler.getInstance())
                .subscribe(new Observer<DetachReturn>() {
                    @Override
                    public void onSubscribe(Disposable dspsbl) {
                        System.out.println("onSubscribe");
                        setCursorDefault();
                    }

                    @Override
                    public void onNext(DetachReturn d) {
                        System.out.println(d.getMessage());
                        // Success is only recorded here. onComplete acts on it after the stream
                        // ends, and a false status leads to no logout.
                        if (d.getStatus()) {
                            detachSuccess = true;
                        }
                    }

                    @Override
                    public void onError(Throwable thrwbl) {
                        setCursorDefault();
                        System.out.println(thrwbl);
                        Throwable t = null;
                        boolean showError = true;
                        try {
                            // This one server message is handled by refreshing the login token and
                            // sending the detach request again. No error is shown while the retry
                            // is pending.
                            if(thrwbl.getMessage().contains("User sedang dipakai, konfirmasi untuk memaksa login")) {
                                JSONObject response = TokenUtil.getInstance().ReloadRefreshTokenLoginDevice();
                                if(response.getBoolean("status")) {
                                    showError = false;
                                    detachLisensi(resetDb);
                                } else {
                                    // If the refresh fails, the raw JSON response is chained under
                                    // a session-expired error. When the response carries a
                                    // "message", that message becomes the outermost text.
                                    Throwable ex = BeeposExceptionHandler.getException(getResourcesUI("msg.ex.sessionexpired"), thrwbl);
                                    Throwable ex2 = new Exception(response.toString(), ex);
                                    if (!response.isNull("message")) {
                                        String message = response.getString("message");
                                        Throwable ex3 = BeeposExceptionHandler.getException(message, ex2);
                                        ex2 = ex3;
                                    }
                                    Throwable ex4 = BeeposExceptionHandler.getException(ex2, ConnectionExceptionMessageConverter.class, PnlSettingNew.class);
                                    t = ex4;
                                }
                            } else {
                                t = BeeposExceptionHandler.getException(thrwbl, ConnectionExceptionMessageConverter.class, PnlSettingNew.class);
                            }
                        } catch (Exception ex) {
                            Throwable e =BeeposExceptionHandler.getException(thrwbl, ConnectionExceptionMessageConverter.class, PnlSettingNew.class);
                            t = new Exception(BeeposExceptionHandler.getExceptionDetail(ex), e);
                        }
                        if(showError) {
                            String msgHeader="";
                            if(resetDb)
                                msgHeader = getResourcesUI("msg.header.ex.logout");
                            else
                                msgHeader = getResourcesUI("msg.header.ex.releaselicense");
                            showAutoErrorMessage(msgHeader, getResourcesUI("msg.body.ex.releaselicense"), t, LOGGER);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // After a successful detach the local session is cleared and the JVM
                        // exits. Nothing after this line runs.
                        if (detachSuccess) {
                            setCursorThinking();
                            doLogout(resetDb);
                            setCursorDefault();
                            System.exit(0);
                        }
                    }
                });
    }
    
    /**
     * Keeps the current tokens under ".old" keys before clearing the account properties. Then it
     * nulls every license field of the credential row and saves it, before writing the log entry
     * that uses the same row's id.
     */
    public void doLogout(boolean resetDb){
        SystemProperties props = SystemProperties.getDefault();
        props.putSystemProperty("access_token.old",props.getSystemProperty("access_token"));
        props.putSystemProperty("refresh_token.old",props.getSystemProperty("refresh_token"));
        props.removeProperties("email");
        props.removeProperties("setup.config");
        props.persistProperties();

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
        LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.ok.releaselicence")));
        if(resetDb) {
            try {
                resetDB();
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.ok.logout")));
            showMessage(getResourcesUI("msg.header.ok.logout"), getResourcesUI("msg.body.ok.logout"));
        } else showMessage(getResourcesUI("msg.header.ok.releaselicense"), getResourcesUI("msg.body.ok.releaselicense"));
    }

    private void UpdateIsUsedCashier() {
        // Long.valueOf throws NumberFormatException when "cashier.id" is absent or not numeric.
        Long cashier_id = Long.valueOf(SystemProperties.getDefault().getSystemProperty("cashier.id"));
        DataSet dsPos = Pos.getInstance().getDataSet();
        DataRow lookuprow = new DataRow(dsPos, new String[]{"id"});

        lookuprow.setLong("id", cashier_id);
        // 32: locate the first matching row
        if(dsPos.locate(lookuprow, 32)){
            dsPos.setBoolean("is_used", false);
            dsPos.saveChanges();
        }
    }
    
    /**
     * Each step has its own try block, so one failing step shows its message and the rest still
     * run.
     */
    public void resetDB() throws IOException
    {
        SystemProperties props = SystemProperties.getDefault();
        try {
            //export desain nota sebelum hapus ---------------------------------
            try {
                // Receipt designs are exported first, because the database they live in is about
                // to be reset.
                DlgEksportDesainNota.getInstance().eksportDesainNotaAll();
            } catch (Exception e) {
                showAutoErrorMessage(getResourcesUI("msg.header.ex.exportrpt"), e, LOGGER);
            }
            //------------------------------------------------------------------
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
            String backuplogpath = null;

            String dbpath = FileInfo.getInstance().getDBPath();
            File dir = new File(dbpath);
            // The backup folder sits next to the database folder, named with a timestamp. For
            // example, "dbpos" becomes "dbpos.yyyy-MM-dd HH.mm.ss". The time uses dots because
            // colons are not valid in Windows file names.
            StringBuilder backupdbpath =new StringBuilder(dbpath);
            backupdbpath.append(".");
            backupdbpath.append(sdf.format(BHelp.getCurrentDateTime()));
            File dirBackup = new File(backupdbpath.toString());

            try{
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }catch(Exception e){
                Exceptions.printStackTrace(e);
            }

            if (dir.exists()) {
                try{
                    // A rename is tried first. If it fails, for example across file systems, the
                    // folder is copied and then deleted.
                    if(!dir.renameTo(dirBackup)){
                        FileUtils.copyDirectory(dir, dirBackup);
                        deleteDir(dir);
                    }
                }catch(Exception e){
                    Exceptions.printStackTrace(e);
                }
            }

            //cek backup dbpos
            try {
                if (!dirBackup.exists()) {
                    dirBackup.mkdirs();
                }
                // If the backup folder still cannot be created, the exception skips the database
                // reset. backuplogpath then stays null, so the log is only checked instead of
                // backed up.
                if(!dirBackup.exists()) {
                    throw BeeposExceptionHandler.getException(getResourcesUI("msg.ex.createfolderbackup"));
                }

                //drop and recreate database pg
                backuplogpath = backupdbpath.toString();
                System.out.println("Path Folder dbpos : "+ dir.getPath());
                System.out.println("Path Folder Backup dbpos : "+ backupdbpath.toString());

                //Try release connection
                BDM.resetConnection();
                DBUtil.resetDatabase(DataDM.getDefault().getDbName(),
                        backupdbpath.toString());
            } catch (Exception ex) {
                showAutoErrorMessage(getResourcesUI("msg.header.ex.backupdb"), ex, LOGGER);
            }

            //Remove database name from pg prop
            try {
                PostgreSQLProperties pgProp = PostgreSQLProperties.getDefault();
                pgProp.removeProperties(PostgreSQLProperties.DB_NAME);
                pgProp.persistProperties();
            } catch (Exception ex) {
                showAutoErrorMessage(getResourcesUI("msg.header.ex.resetpgprop"), ex, LOGGER);
            }
            if(backuplogpath != null) {
                LogQueryBackup.backupLog(backuplogpath, true);
            } else {
                LogQueryBackup.cekBackupLog(false);
            }

            //reset local xml
            try {
                // Local.xml is archived under the timestamp and then truncated to empty. After
                // that, default local settings are written in its place.
                ConfMgr.getInstance().resetLocalxml(sdf.format(BHelp.getCurrentDateTime()));

                File fileLocal = new File(FileInfo.getInstance().getPath()+FileInfo.getInstance().getFileSeparator()+"Local.xml");
                if(fileLocal.exists())
                {
                    try {
                        BufferedWriter bw = new BufferedWriter(new FileWriter(fileLocal.getPath()));
                        bw.write("");
                        bw.flush();bw.close();
                    } catch (Exception e){}

                }

                SettingChecker checker = new SettingChecker(FileInfo.getInstance().getPath()+ System.getProperty("file.separator"));
                checker.createDefaultLocalSetting();

            } catch (Exception ex) {
                showAutoErrorMessage(getResourcesUI("msg.header.ex.resetlocal"), ex, LOGGER);
            }

            //reset beepos.prop
            try {
                // A false result means beepos.prop could not be reset. It is reported without
                // stopping the remaining steps.
                if(!props.resetProperties(sdf.format(BHelp.getCurrentDateTime())))
                {
                    showAutoErrorMessage(getResourcesUI("msg.ex.resetbeeprop"), LOGGER);
                }
            } catch (Exception ex) {
                showAutoErrorMessage(getResourcesUI("msg.header.ex.resetbeeprop"), ex, LOGGER);
            }

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private BTextReport btrp,btrd;
    
    public void backupData()
    {
        backupData(null);
    }

    /**
     * defaultNameZip is the name to preselect. A null or empty value falls back to
     * "BPD_<company>_<cashier>_<datetime>", with colons removed so it is a valid file name.
     */
    private void backupData(String defaultNameZip)
    {
        String dbpath =FileInfo.getInstance().getDBPath();
        String cmpName = Cmp.getInstance().getCmpName();
        String cashier = Pos.getInstance().getName(POSBLUtil.getCashierProp());
        String dbBackupName = cmpName+"_"+cashier;
        String pathDBBackup = dbpath+FileInfo.getInstance().
                getFileSeparator() + dbBackupName +".bee";
        
        JFileChooser jfc = new JFileChooser();
        FileFilter filter1 = new ExtensionFileFilter("ZIP (*.zip)", 
                new String[] {"ZIP"});
        jfc.setFileFilter(filter1);

        String defaultNameZipTmp = defaultNameZip;
        if(defaultNameZipTmp == null || defaultNameZipTmp.length() <= 0) {
            defaultNameZipTmp = "BPD_"+ dbBackupName +"_"+BHelp.getCurrentDateTime();
            defaultNameZipTmp = defaultNameZipTmp.replaceAll(":","");
        }
        jfc.setSelectedFile(new File(defaultNameZipTmp));
        if (jfc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            String selectedFile = jfc.getSelectedFile().getAbsolutePath();
            if (selectedFile != null && selectedFile.length() > 0) {

                String nameZip = selectedFile;
                // ".zip" is appended only when the chosen path does not already end with it.
                if(!selectedFile.endsWith(".zip"))
                nameZip = nameZip + ".zip";   
                
                File file = new File(nameZip);
                if(file.exists())
                {
                    boolean result = MessageUtil.showConfirmMessage(getResourcesUI("msg.header.fileexist"), 
                            getResourcesUI("msg.body.fileexist"));
                    // If the user declines to overwrite, the save dialog opens again with the same
                    // name. Returning here avoids running the backup twice.
                    if(!result) {
                        backupData(nameZip);
                        return;
                    }
                }
                ScreenManager.setCursorThinking(this);
                try {
                    // The ".bee" file in the database folder is deleted before the backup and
                    // again in finally, so no copy of it stays behind whether the backup succeeds
                    // or fails.
                    FileUtil.deleteFile(pathDBBackup);
                    DBUtil.backupDatabasePG(DataDM.getDefault().getDbName(),
                            dbpath, dbBackupName);
                    
                    ZipMgr zip = new ZipMgr();
                    zip.doCopy(nameZip);
                    showMessage(getResourcesUI("ok.backupdata"));
                } catch (Exception ex) {
                    showAutoErrorMessage(getResourcesUI("msg.header.ex.backupdata"), ex, LOGGER);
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
     * Deletes depth-first, because File.delete fails on a non-empty directory. Failed deletions
     * are ignored.
     */
    private void deleteDir(File file) {
        File[] files = file.listFiles();
        if(files!=null) { //null when the file is not a directory
            for(File f: files) {
                deleteDir(f);
            }
        }
        file.delete();
    }

    private void setCursorDefault() {
        ScreenManager.setCursorDefault(this);
    }

    private void setCursorThinking() {
        ScreenManager.setCursorThinking(this);
    }
    
    private JFrame f;
    
    JPanel currentPanel;
    
    /**
     * Swipes to the sync card with no completion action, then records it as the current panel and
     * highlights its nav button.
     */
    private void showSync() {
        cardLayout.swipe(pnlMainGroup, "sync", JBCardLayout.SwipeDirection.FORWARD, () -> {
            
        });
        currentPanel = panelSinkronisasi;
        setActiveNav(btnSync);
    }

    private void showLisensi() {
        cardLayout.swipe(pnlMainGroup, "lisensi", JBCardLayout.SwipeDirection.FORWARD, () -> {
            
        });
        currentPanel = panelLisensi;
        setActiveNav(btnLisensi);
    }
    /**
     * Starts a blank design with line feed and page limit off. It disables copying and marks no
     * design as open, so doSave refuses until one is opened.
     */
    private void doNew()
    {
        try {
            rpttrans.New();
            rpttrans.getDataSetMaster().setBoolean("sendlf",false);
            rpttrans.getDataSetMaster().setBoolean("limitpage",false);
            btnCopyRpt.setEnabled(false);
            desainTerbuka = false;
        } catch (Exception e) {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.newdesain"), e, LOGGER);
        }
    }
    
    /**
     * The checks run in order: a design must be open, the code must not be blank, and it must not
     * contain a space character. Only ' ' is rejected; other whitespace passes.
     */
    public void doSave()
    {
       if(!desainTerbuka)
       {
           showAutoErrorMessage(getResourcesUI("msg.header.ex.desainbelumdibuka"), getResourcesUI("msg.ex.desainbelumdibuka"), LOGGER);
           return;
       }
       String kode = txtRptId.getText();
       if (kode == null || kode.trim().isEmpty()) {
            showAutoErrorMessage(getResourcesUI("msg.ex.kodedesainkosong"), LOGGER);
            txtRptId.requestFocus(); //kembalikan ke kode
            return;
       }
       
       if (kode.contains(" ")) {
            showAutoErrorMessage(getResourcesUI("msg.ex.space"), LOGGER);
            kembalikanKodeDesain();
            return;
       }
        try {
            rpttrans.Save();
            LogHelper.setLogInfoAuto(this.getClass(), String.format(getResourcesUI("log.ok.savedesain"), txtRptId.getText()));
            showOkSimpan("menu.desainnota");
            btnCopyRpt.setEnabled(false);
        } catch (Exception ex) {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.savedesain"), ex, LOGGER);
        }
    }

    private com.galdenix.beepos.view.component.BPosBtn btnCopyRpt;
    private com.galdenix.beepos.view.component.BNavBtn btnLisensi;
    private com.galdenix.beepos.view.component.BNavBtn btnSync;
    private com.galdenix.beepos.view.component.JCboPrinter jCboPrinter1;
    private javax.swing.JPanel panelLisensi;
    private javax.swing.JPanel panelSinkronisasi;
    private javax.swing.JPanel pnlMainGroup;
    private com.galdenix.beepos.view.component.BPosTxtField txtRptId;

}
