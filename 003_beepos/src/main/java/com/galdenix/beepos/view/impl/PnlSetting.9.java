package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.RptTrans;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.NotaPanelHost;
import com.galdenix.beepos.view.PanelView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BNavBtn;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.BTabbedPane;
import com.galdenix.beepos.view.dialog.DlgRptDsg;
import com.galdenix.beepos.view.dialog.DlgSettings;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.intellij.ui.JBCardLayout;
import javax.swing.JPanel;

/**
 * Settings panel. Switches between the settings cards, opens the dialogs for
 * sync, local and system settings, handles opening a report design, shows
 * the loading cursor and looks up localized resources.
 */
public class PnlSetting extends AbstractPOSPanel implements SyncKeyStatus, AppView, ResourceGetter, NotaPanelHost {

    private final LocaleInstance l = LocaleInstance.getInstance();

    private DlgLokSet dlgLokSet;
    private DlgSettings dlgSysSetting;

    private DlgSetTimeJob dlgTime;

    private final RptTrans rpttrans = new RptTrans();
    private boolean desainTerbuka = false;

    /** Card layout yang menangani transisi animated per panel. */
    private final JBCardLayout cardLayout = new JBCardLayout();

    /** Panel konten aktif saat ini. */
    JPanel currentPanel;
    PanelView pnlView;
    private BPosBtn btnCancel;
    private BPosBtn btnCopyRpt;
    private BNavBtn btnDesain;
    private BNavBtn btnDisplayCustomer;
    private BNavBtn btnLokal;
    private BPosBtn btnOpenLaporan1;
    private BTabbedPane jTabbedPane;
    private JPanel panelDesain;
    private JPanel panelDisplayCustomer;
    private JPanel panelLokal;
    private JPanel pnlMainGroup;
    private BPosTxtField txtRptId;

    private void kembalikanKodeDesain() {
        // Refills the field with the rptid of the current master row and focuses it.
        txtRptId.setText(rpttrans.getDataSetMaster().getString("rptid"));

        txtRptId.requestFocus();
        // Selects the text only when there is some, so typing replaces the existing code.
        if (txtRptId.getText() != null && txtRptId.getText().length() > 0) {
            txtRptId.selectAll();
        }
    }

    /**
     * Opens the report design picker and loads the chosen design; the selected ID is read as soon
     * as setVisible returns.
     */
    private void doOpen() {
        DlgRptDsg dlgRptDsg = DlgRptDsg.getInstance();

        dlgRptDsg.setVisible(true);

        String retval = dlgRptDsg.getSelectedID();
        // A null ID leaves the loaded design, the flag and the buttons as they were.
        if (retval != null) {
            try {
                rpttrans.LoadID(retval);
                // The flag and button states change only after LoadID succeeds; if it throws, they
                // keep their previous values.
                desainTerbuka = true;
                btnCopyRpt.setEnabled(true);
                btnCancel.setVisible(true);
                btnOpenLaporan1.setVisible(false);
            } catch (Exception e) {
            }
        }
        // Focus goes to the tab pane whether or not a design was loaded.
        jTabbedPane.requestFocus();
    }

    private void showLokSet() {
        cardLayout.swipe(pnlMainGroup, "lokal", JBCardLayout.SwipeDirection.FORWARD, () -> {});
        // currentPanel and the active nav button follow the card named in the swipe call; keep the
        // three in step when adding cards.
        currentPanel = panelLokal;
        setActiveNav(btnLokal);
    }

    private void showDisplayCustomer() {
        cardLayout.swipe(pnlMainGroup, "displaycustomer", JBCardLayout.SwipeDirection.FORWARD);
        currentPanel = panelDisplayCustomer;
        setActiveNav(btnDisplayCustomer);
    }

    private void showSinkronisasi() {
        // Each call builds a new dialog; the field only holds the most recent one.
        dlgTime = new DlgSetTimeJob(ScreenManager.getParent(), "Pengaturan Sinkronisasi");
        dlgTime.setVisible(true);
        this.setFocusable(false);
    }

    private void showDesignNota() {
        cardLayout.swipe(pnlMainGroup, "desain", JBCardLayout.SwipeDirection.FORWARD, () -> {});
        currentPanel = panelDesain;
        setActiveNav(btnDesain);
    }

    private void showDlgLokset() {
        dlgLokSet = new DlgLokSet(ScreenManager.getParent(), "Pengaturan Lokal");
        dlgLokSet.setVisible(true);
        this.setFocusable(false);
    }

    private void showSysSetting() {
        dlgSysSetting = new DlgSettings(ScreenManager.getParent(), "Pengaturan Sistem");
        dlgSysSetting.setVisible(true);
        this.setFocusable(false);
    }

    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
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

    /**
     * Message lookups are keyed by this class.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
}
