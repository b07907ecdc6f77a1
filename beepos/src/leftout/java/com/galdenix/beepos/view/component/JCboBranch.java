/*
 * Branch picker that stays empty until load(true) is called. That call records the current user's
 * ID, fills the list from the shared branch data set keyed by branchid and shown by branchname,
 * and takes the tooltip from the localized UI resources. The three resource getters delegate to
 * LocaleInstance with this class as the lookup key.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.BranchList;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JCboBranch extends BCboComboBox implements ResourceGetter {
    private static final Logger logger = LoggerFactory.getLogger(JCboBranch.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    private String branchid_default;
    private String usrid;

    public JCboBranch() {
    }

    /**
     * With check false the call does nothing, leaving the list, the stored user ID and the tooltip
     * unset.
     */
    public void load(boolean check) {
        if (check) {
            this.usrid = BAuthMgr.getDefault().getUserID();
            setListDataSet(BranchList.getInstance().getDataSet());
            setListKeyName("branchid");
            setListDisplayName("branchname");
            initLang();
        }
    }

    private void initLang() {
        setToolTipText(getResourcesUI("toolTipText"));
    }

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
