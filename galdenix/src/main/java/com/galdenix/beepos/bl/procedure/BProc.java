/*
 * Base for named database procedures: parameters collect in mapParams by name, then execute or
 * executeQuery runs against the held data module.
 */
package com.galdenix.beepos.bl.procedure;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BProc {

  /**
   * Keeps insertion order; adding a name again replaces its value but keeps its first position.
   */
  protected Map<String, Object> mapParams = new LinkedHashMap<String, Object>();

  protected String procName;
  protected com.galdenix.lib.data.BDM bdm;

  public BProc(com.galdenix.lib.data.BDM bdm, String procName) {
    this.bdm = bdm;
    this.procName = procName;
  }

  public abstract void execute() throws Exception;

  public abstract Object executeQuery() throws Exception;

  public void paramAdd(String columnName, Object value) {
    mapParams.put(columnName, value);
  }

}
