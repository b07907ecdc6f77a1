/*
 * A Long-keyed combo box of the branches available to the signed-in user. The constructor loads
 * nothing. A caller must invoke load(true), which takes the user ID from BAuthMgr, binds that
 * user's BranchList (key id, display name) and sets the localized tooltip. load(false) leaves the
 * box unbound and without a tooltip.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.BranchList;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JCboBranch extends BCboComboBoxLong implements ResourceGetter {

    private static final Logger logger = LoggerFactory.getLogger(JCboBranch.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    private Long branchid_default;
    private Long usrid;

    public JCboBranch() {
        // Right-click handling in the base combo box is switched off for every instance.
        this.setEnableRightClickEvent(false);
        boolean loadData = System.getProperty("api.key") != null;
    }
    
    public void load(boolean loadData) {
        if (loadData) {
            usrid = BAuthMgr.getDefault().getUserID();
            // BranchList is fetched per user ID, so the list reflects whoever is signed in when
            // load runs.
            setListDataSet(BranchList.getInstance(usrid).getDataSet());
            setListKeyName("id");
            setListDisplayName("name");
            initLang();
        }
    }

    private void initLang() {
        setToolTipText(getResourcesUI("toolTipText"));
    }

    public String getResourcesUI(String key) {
        // Keys resolve against the runtime class, so a subclass reads its own resource entries.
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
}
