/*
 * A cash combo box bound to the signed-in user's CashList, keyed by cashid and showing cashdesc.
 * It also reports the selected cash's currency id to at most one CrcChangeObserver. When bcon.date
 * is set, construction picks a default cash: the local CashID setting if CashList accepts it,
 * otherwise the registry CASHID_DEFAULT, otherwise none. A CashAdapter restores that default when
 * a bound data set reports change ID 1. Every setSelectedItem call pushes the currency id through
 * fireCrcChange.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.CashList;
import com.galdenix.bee.bl.LocalSetting;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;

import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JButton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JCboCash extends BCboComboBox
        implements ResourceGetter, CrcChangeSubject {

    private static final Logger LOGGER = LoggerFactory.getLogger(JCboCash.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Default cash id chosen at startup. Null means no default, and it also lets setEnabled pass
     * its flag straight to right-click handling.
     */
    private String cashid_default = null;
    private Long usrid;
    private DataSet dataset;
    private JButton btnClear;

    /**
     * Holds at most MAX_OBSERVER entries; adds beyond that are dropped.
     */
    private final ArrayList<CrcChangeObserver> alObserver = new ArrayList<CrcChangeObserver>();
    private final int MAX_OBSERVER = 1;

    private void initLang() {
        setToolTipText(getResourcesUI("toolTipText"));
    }

    protected class CashAdapter implements DataChangeListener {

        public void postRow(DataChangeEvent e) throws Exception {
        }

        public void dataChanged(DataChangeEvent e) {
            // Only change ID 1 is treated as a refresh. The default key is reapplied only when a
            // non-empty default exists.
            if (e.getID() == 1 && cashid_default != null && cashid_default.length() > 0) {    //refresh
                setKeyValue(cashid_default);
            }
        }
    }
    /**
     * This single adapter is registered on every data set passed to setDataSet.
     */
    CashAdapter adp = new CashAdapter();

    public JCboCash() {
        initialize();
    }

    private void initialize() {
        boolean loadData = System.getProperty("bcon.date") != null;
        if (loadData) {
            usrid = BAuthMgr.getDefault().getUserID();

            setListDataSet(CashList.getInstance(usrid).getDataSet());
            setListKeyName("cashid");
            setListDisplayName("cashdesc");

            cashid_default = LocalSetting.getInstance().getString("CashID");
            // A candidate is used only if CashList.isMatchLastResult accepts it. For example, if
            // the local "C2" is rejected and the registry "C1" is accepted, the default becomes
            // "C1".
            if (CashList.getInstance(usrid).isMatchLastResult(cashid_default)) {
                cashid_default = LocalSetting.getInstance().getString("CashID");
            } else {
                if (CashList.getInstance(usrid).isMatchLastResult(Reg.getInstance().getValueString("CASHID_DEFAULT"))) {
                    cashid_default = Reg.getInstance().getValueString("CASHID_DEFAULT");
                } else {
                    cashid_default = null;
                }
            }
            // Re-applying the current enabled state runs the overridden setEnabled now that
            // cashid_default is known, so right-click handling is set from it.
            this.setEnabled(this.isEnabled());
            setKeyValue(cashid_default);
            initLang();
        }
    }

    @Override
    public void update(Graphics g) {

        // The button is created and added on the first update only; later repaints reuse it.
        if (btnClear == null) {
            btnClear = new JButton("Clear");
            add(btnClear);
        }
        super.update(g);
    }

    @Override
    public void setKeyValue(String key) {
        super.setKeyValue(key);
    }

    @Override
    public void setDataSet(DataSet ds) {
        // A null data set is ignored, so the previous binding and listener stay in place.
        if (ds != null) {
            super.setDataSet(ds);
            ds.addDataChangeListener(adp);
        }
    }

    @Override
    protected void populateItems() {
        super.populateItems();
    }

    @Override
    public void setEnabled(boolean b) {
        // Row count of the user's CashList is compared with that of the list from
        // CashList.getInstance() with no user argument.
        int rowCashPrv = CashList.getInstance(usrid).getDataSet().getRowCount();
        int rowCash = CashList.getInstance().getDataSet().getRowCount();
        super.setEnabled(b);
        // Right-click follows b when there is no default or the user's list has at least as many
        // rows. With a default set and 2 user rows against 5, it is turned off.
        if (cashid_default == null || rowCashPrv >= rowCash) {
            setEnableRightClickEvent(b);

        } else {
            setEnableRightClickEvent(false);
        }

    }
    
    @Override
    public void setSelectedItem(Object anObject) {
        super.setSelectedItem(anObject);
        // Observers are notified after super applies the selection, so getKeyValue already returns
        // the new key.
        fireCrcChange();
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    @Override
    public void addCrcChangeObserver(CrcChangeObserver observer) {
        if (alObserver.size() < MAX_OBSERVER) {
            alObserver.add(observer);
        }
    }

    @Override
    public void removeCrcChangeObserver(CrcChangeObserver observer) {
        // Removing an observer that was never added does nothing.
        int index = alObserver.indexOf(observer);
        if(index >= 0) {
            alObserver.remove(observer);
        }
    }

    @Override
    public void fireCrcChange() {
        alObserver.forEach(observer -> {
            // The currency id is looked up for each observer from the current user's CashList,
            // using the key of the current selection.
            String crcid = CashList.getInstance(BAuthMgr.getDefault().getUserID()).getCrcID(getKeyValue());
            observer.updateCrc(crcid);
        });
    }

}
