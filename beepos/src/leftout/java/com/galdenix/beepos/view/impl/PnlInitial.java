/*
 * Shows a progress bar while the setup flow downloads initial data, then moves the flow on.
 * flowStarted registers the panel with ProgresBarMgr and checks SyncStatus for a PRICE row. If the
 * row is missing, it gives DataUtil a success callback and a failure callback, then starts the
 * SYNCPAKETITEM download. doUpdate reads DataUtil.getProgress, where index 0 is the percentage,
 * index 1 the caption and index 2 the error detail. flowFinished unregisters the panel before
 * handing off to SetupFlow.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.exception.DlgRetryDetail;
import com.galdenix.bee.conf.ProgresBarMgr;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.ScreenManager;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.res.SetupFlow;
import com.galdenix.beepos.view.res.SystemProperties;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.cloud.syncengine.client.bl.SyncStatus;
import com.galdenix.cloud.syncengine.client.util.SyncKeyConstants;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import java.text.DecimalFormat;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.openide.util.Exceptions;

public class PnlInitial extends JPanel implements LoadingView, SetupFlow, SyncKeyConstants, SyncKeyStatus, InstanceObserver {

    /**
     * Formats up to two decimals and drops trailing zeros: 42.567 becomes "42.57", 42.5 becomes
     * "42.5" and 100.0 becomes "100".
     */
    private DecimalFormat df = new DecimalFormat("#.##");

    public PnlInitial() {
        initComponents();
    }
    SystemProperties props = SystemProperties.getDefault();

    /**
     * Reloads sync status and reports whether a row with sync_key PRICE exists. A failed Load is
     * only printed, and the check goes on with whatever data the dataset holds.
     */
    private boolean isPriceDownloaded() {
        SyncStatus syncStatus = SyncStatus.getInstance();
        try {
            syncStatus.Load();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        DataSet dsSync = syncStatus.getDataSet();

        DataRow lookupRow = new DataRow(dsSync, "SYNC_KEY");
        lookupRow.setString("sync_key", "PRICE");

        // An empty status table returns false before locate is called. Otherwise locate searches
        // with option value 32.
        return (syncStatus.getRowCount() == 0) ? false : dsSync.locate(lookupRow, 32);
    }

    /**
     * A single progress bar, drawn with its text and stretched across the width, sits 102 px from
     * the top at a height of 46 px.
     */
    private void initComponents() {

        progressMigrate = new JProgressBar();

        progressMigrate.setForeground(new java.awt.Color(192, 0, 15));
        progressMigrate.setStringPainted(true);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(progressMigrate, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(102, 102, 102)
                                .addComponent(progressMigrate, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void showMessage(String message) {
        new DlgError(message);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }

    @Override
    public void flowStarted() {

        // The observer is registered before any download starts, so every progress update reaches
        // doUpdate.
        ProgresBarMgr.getInstance().addObserver(PnlInitial.this);
        showLoading();
        progressMigrate.setString("Downloading Initial Data ... 0%");

        if (!isPriceDownloaded()) {

            // The first callback runs on success and ends this step. The second runs on failure.
            DataUtil.setAction(
                    () -> {
                        hideLoading();
                        flowFinished();
                    },
                    () -> {
                        hideLoading();
                        // Index 2 of the progress list carries the error detail, which is printed
                        // and shown in the retry dialog.
                        System.out.println(DataUtil.getProgress().get(2).toString());
                        DlgRetryDetail dlg = new DlgRetryDetail("Terjadi kesalahan, ulangi proses download!", DataUtil.getProgress().get(2).toString());
                        if (dlg.isConfirmation()) {
                            // Retry runs the whole flow again, including the price check.
                            // Declining ends the application with status 0.
                            flowStarted();
                        } else {
                            System.exit(0);
                        }
                    });

            DataUtil.dlData("SYNCPAKETITEM");
        } else {
            // Price data is already present, so no download happens and the step ends at once.
            hideLoading();
            flowFinished();
        }

    }

    @Override
    public void flowFinished() {
        // Unregistering first stops doUpdate from being called after this step has ended.
        ProgresBarMgr.getInstance().removeObserver(PnlInitial.this);
        SetupFlow.super.flowFinished();
    }

    private JProgressBar progressMigrate;

    /**
     * Called through ProgresBarMgr with the current download state. For a progress of 37.5, the
     * bar value becomes 37 because intValue drops the fraction. The text becomes the caption from
     * index 1 followed by "37.5%".
     */
    public void doUpdate() {
        List<Object> data = DataUtil.getProgress();
        progressMigrate.setValue(((Double) data.get(0)).intValue());
        progressMigrate.setString(data.get(1).toString().concat(df.format(data.get(0))).concat("%"));
    }
}
