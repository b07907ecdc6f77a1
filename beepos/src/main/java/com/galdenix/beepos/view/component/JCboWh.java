/*
 * Long-keyed combo box for choosing an id from WhList, scoped to the logged-in user. When the
 * bcon.date system property is set, init loads that user's list, picks a default from
 * POSBLUtil.getWhProp or the WHSALE registry value, and selects it. WhAdapter, hooked onto each
 * data set by setDataSet, reselects that default after a change event with ID 1, and setEnabled
 * decides whether right-click stays on.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.WhList;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JCboWh Class untuk menampilkan List Gudang.
 *
 */
public class JCboWh extends BCboComboBoxLong implements ResourceGetter {

    private static final Logger logger = LoggerFactory.getLogger(JCboWh.class);

    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Set by init and read by both WhAdapter and setEnabled; null or zero means no default.
     */
    private Long whid_default = null;
    private final String whidAdd = null;
    /**
     * Filled only when bcon.date is set; otherwise setEnabled passes null to WhList.getInstance.
     */
    private Long usrid;

    private void initLang() {
        setToolTipText(getResourcesUI("toolTipText"));
    }

    private void init() {

        boolean loadData = System.getProperty("bcon.date") != null;
        if (loadData) {

            usrid = BAuthMgr.getDefault().getUserID();

            setListDataSet(WhList.getInstance(usrid).getDataSet());
            setListKeyName("id");
            setListDisplayName("name");

            whid_default = POSBLUtil.getWhProp();
            // Example: property 3 matched gives 3; otherwise WHSALE 8 matched gives 8; if neither
            // matches the default is null.
            if (WhList.getInstance(usrid).isMatchLastResult(whid_default)){
                whid_default = POSBLUtil.getWhProp();
            } else if (WhList.getInstance(usrid).isMatchLastResult(Reg.getInstance().getValueLong("WHSALE"))){
                whid_default = Reg.getInstance().getValueLong("WHSALE");
            } else {
                whid_default=null;
            }

            // Runs the override below again now that whid_default is known, so the right-click
            // state reflects the chosen default.
            setEnabled(isEnabled()); 
            setKeyValue(whid_default);

            initLang();
        }
    }

    protected class WhAdapter implements DataChangeListener {

        public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        }

        public void dataChanged(DataChangeEvent dataChangeEvent) {
            // restore the default warehouse after the data set reports change id 1
            if (dataChangeEvent.getID() == 1) {
                if (!BHelp.isNullOrZero(whid_default)) {
                    setKeyValue(whid_default);
                }
            }
        }
    }

    /**
     * Field initialisers run before the constructor body, so adp exists when init runs.
     */
    WhAdapter adp = new WhAdapter();

    public JCboWh() {
        init();
    }

    @Override
    public void setDataSet(DataSet ds) {
        super.setDataSet(ds);
        ds.addDataChangeListener(adp);
    }

    @Override
    public void setEnabled(boolean b) {
        // Example: 2 rows for this user against 5 in the unscoped list with no default turns
        // right-click off even when enabled; with a default it follows b.
        int rowWhPrv=WhList.getInstance(usrid).getDataSet().getRowCount();
        int rowWh=WhList.getInstance().getDataSet().getRowCount();
        
        super.setEnabled(b);

        if (BHelp.isNullOrZero(whid_default) && rowWhPrv<rowWh){
            setEnableRightClickEvent(false);
        } else {
            setEnableRightClickEvent(b);
        }                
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
}
