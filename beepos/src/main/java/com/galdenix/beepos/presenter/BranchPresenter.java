/*
 * Saves the chosen branch in the shared SystemProperties store, then downloads a branch data
 * package; when the download succeeds, it persists the properties and ends the setup step.
 * refreshBP registers a success action and a failure action with DataUtil before it starts the
 * download. On failure, a retry dialog either repeats refreshBP or exits the process. Other
 * methods record the installed version in the Version table, refresh the sync dialog, and open the
 * main menu with the configured background update job.
 */
package com.galdenix.beepos.presenter;

import com.galdenix.bee.bl.Branch;
import com.galdenix.beepos.bl.Version;
import com.galdenix.bee.bl.constants.VersionConstant;
import com.galdenix.beepos.exception.DlgRetryDetail;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.view.ConfigView;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.impl.FrmMainMenu;
import com.galdenix.beepos.view.res.SetupFlow;
import com.galdenix.beepos.view.res.SetupFlowMgr;
import com.galdenix.beepos.view.res.SystemProperties;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.cloud.syncengine.client.app.JobMgr;
import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataSet;

import java.sql.Timestamp;

import org.openide.util.Exceptions;

public class BranchPresenter {
    private final ConfigView view;
    /**
     * Shared property store; most methods reassign it from getDefault before use.
     */
    SystemProperties props = SystemProperties.getDefault();
    private String kodeKasir;
    public BranchPresenter(ConfigView view) {
        this.view = view;
    }
    
    public void saveConfig(String branchid) {
        view.showLoading();
        if (null == branchid) {
            view.showMessage("Cabang tidak boleh kosong !");
            view.hideLoading();
        } else {
            props = SystemProperties.getDefault();
            // The branch code is looked up as an ID through the branchid column; toString needs a
            // non-null ID.
            Long branchId = Branch.getInstance().getIdByColumn("branchid", branchid);
            // These puts are not persisted here; persistProperties runs only after the download in
            // refreshBP succeeds.
            props.putSystemProperty("branch.id", branchId.toString());
            props.putSystemProperty("setup.config", "true");
            refreshBP();
        }
    }
    
    public void refresh() {
        DlgSync dlg = DlgSync.getInstance();
        // Starts the INITIAL update through the sync dialog. The POS combo is reset only if the
        // dialog is not visible once autoUpdate returns.
        dlg.autoUpdate("INITIAL");
        if (!dlg.isVisible()) {
            view.resetJCboPOS();
        }
    }
    
    public void refreshBP() {
        view.showLoading();
        // Both actions are registered before dlData starts the download, so DataUtil can call one
        // of them when it ends. The success action persists the properties, shows the saved
        // message and finishes the setup flow, which requires the view to be a SetupFlow.
        DataUtil.setAction(() -> {
            props = SystemProperties.getDefault();
            props.persistProperties();
            view.hideLoading();
            view.showMessage("Settings saved, OK !");
            ((SetupFlow) view).flowFinished();
        },
        () -> {
            view.hideLoading();
            // The failure detail is read from index 2 of DataUtil's progress list.
            System.out.println(DataUtil.getProgress().get(2).toString());
            DlgRetryDetail dlg = new DlgRetryDetail("Kesalahan Update!", DataUtil.getProgress().get(2).toString());
            if (dlg.isConfirmation()) {
                // A retry calls refreshBP again, which registers fresh actions and repeats the
                // download; declining ends the JVM.
                refreshBP();
            } else {
                System.exit(0);
            }
        });
        DataUtil.dlData("SYNCPAKETBP");
    }
    
    public void setVersion(String versi) {
        String text = VersionConstant.VERSIONDATE;
        // The version-date constant must be in Timestamp format, yyyy-[m]m-[d]d hh:mm:ss[.f...];
        // otherwise valueOf throws IllegalArgumentException.
        Timestamp ts = Timestamp.valueOf(text);

        Version dbVersion = Version.getInstance();
        DataSet dsVersion = dbVersion.getDataSet();
        // A row is inserted only when locateByStringColumn finds no row for this version, so two
        // calls with the same version add one row.
        if (!dbVersion.locateByStringColumn("version", versi)) {
            dsVersion.insertRow(false);
            dsVersion.setString("version", versi);
            dsVersion.setTimestamp("versiondate", ts);
            dsVersion.setTimestamp("installationdate", BHelp.getCurrentDateTime());
            try {
                dbVersion.saveChanges();
            } catch (Exception ex) {
                // A failed save is only printed, and the new row is not retried.
                Exceptions.printStackTrace(ex);
            }
        }
    }
    
    private void beforeStartApp() {
        InstanceMgr.getInstance().notifyObserver();
        InstanceMgr.getInstance().clear();

        props = SystemProperties.getDefault();
    }

    private void startAppJob() {
        props = SystemProperties.getDefault();
        String syncauto = SystemProperties
                .getDefault().getSystemProperty("sync.auto");

        // Auto sync runs only when sync.auto equals true, ignoring case. Mode time starts
        // startInitialUpdateJob, mode certaintime starts startInitialCornUpdateJob, and any other
        // mode starts no job.
        if (syncauto != null && syncauto.equalsIgnoreCase("true")) {
            if (props.getSystemProperty("sync.mode").equalsIgnoreCase("time")) {
                JobMgr.startInitialUpdateJob();
            } else if (props.getSystemProperty("sync.mode").equalsIgnoreCase("certaintime")) {
                JobMgr.startInitialCornUpdateJob();
            }
        }
    }

    public void startFrmMain() {
        view.showLoading();
        // Runs in this order: shared instances are reset before the main frame is fetched, the
        // setup frame is disposed before the main frame is shown, and background jobs start only
        // after the frame is displayed.
        beforeStartApp();
        FrmMainMenu frm = FrmMainMenu.getInstance();
        SetupFlowMgr.getInstance().disposeSetupFrame();
        frm.display();
        view.hideLoading();
        startAppJob();
    }

    
}
