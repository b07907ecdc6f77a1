/*
 * Reads and writes tagged string settings through one static ConfMgr shared by every LocalSetting
 * object, and Save writes them through ConfMgr.Save. getInstance creates the shared LocalSetting
 * and registers it with InstanceMgr. doUpdate clears both static fields. After that, getString,
 * setString and Save need the ConfMgr rebuilt, which getInstance (through the constructor) or Load
 * does.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.InstanceMgr;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalSetting implements InstanceObserver {

    private static Logger logger = LoggerFactory.getLogger(com.galdenix.bee.bl.LocalSetting.class);
    private static ConfMgr localSetPars;
    private static LocalSetting localsetting = null;

    public static synchronized LocalSetting getInstance() {

        if (localsetting == null) {
            localsetting = new LocalSetting();
            InstanceMgr.getInstance().addObserver(localsetting);
        }

        if (localSetPars == null) {
            localSetPars = new ConfMgr();
            InstanceMgr.getInstance().addObserver(localSetPars);
        }
        return localsetting;
    }

    public LocalSetting() {
        this.init();
    }

    /**
     * Creates the ConfMgr only when it is absent, so repeated calls keep the same settings object.
     */
    public void Load() {
        if (localSetPars == null) {
            localSetPars = new ConfMgr();
        }
    }

    public void Save() throws Exception {
        try {
            localSetPars.Save();
        } catch (Exception ex) {
            throw ex;
        }
    }

    public void setString(String tag,
            String value) {
        localSetPars.setString(tag, value);
    }

    public String getString(String tag) {
        return localSetPars.getValByTag(tag);
    }

    @Override
    public void doUpdate() {
        localSetPars = null;
        localsetting = null;
    }

    private void init() {
        this.Load();
    }
}
