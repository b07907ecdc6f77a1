/*
 * Gives shared access to configuration values held by ConfMgr, read by tag through getString and
 * written back through Save. Both the LocalSetting instance and its ConfMgr reference are static,
 * are registered with InstanceMgr, and are cleared together by doUpdate, so the next getInstance
 * call fetches them again.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.InstanceMgr;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalSetting implements InstanceObserver{
  private static Logger logger = LoggerFactory.getLogger(LocalSetting.class);
  /**
   * Static ConfMgr reference that every instance reads from; doUpdate sets it to null.
   */
  private static ConfMgr localSetPars;
  private static LocalSetting localsetting = null;

  public LocalSetting() {
    init();
  }

  public static synchronized LocalSetting getInstance() {
    if (localsetting == null) {
      localsetting = new LocalSetting();
      InstanceMgr.getInstance().addObserver(localsetting);
    }
    // The constructor's Load already assigns localSetPars, so this block runs only when an
    // instance is cached while localSetPars is null.
    if (localSetPars == null) {
      localSetPars = ConfMgr.getInstance();
      InstanceMgr.getInstance().addObserver(localSetPars);
    }
    return localsetting;
  }

  /**
   * Fetches ConfMgr only when no reference is held, so repeated calls keep the same one.
   */
  public void Load() {
    if (localSetPars == null) {
      localSetPars = ConfMgr.getInstance();
    }
  }

  public void Save() throws Exception {
    try {
      localSetPars.Save();
    }
    catch (Exception ex) {
      // The caught exception is rethrown unchanged.
      throw ex;
    }
  }

  /**
   * Reads through the static reference, so callers should get the object from getInstance, which
   * makes sure ConfMgr is set.
   */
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
