/*
 * Holds a read-only view of emp (id, code, name, active) as one shared, observer-registered query
 * for looking up employee names, codes and ids. getInstance builds and loads it once and logs a
 * failed load; doUpdate drops it so that the next call reloads it.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BQuerySimple;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmpList extends BQuerySimple implements InstanceObserver {

  private static Logger logger = LoggerFactory.getLogger(EmpList.class);
  private static EmpList empList = null;

  public EmpList() {
    super(BDM.getDefault(), "emp", "id", "id,code,name,active");
    dataset.open();
  }

  public static synchronized EmpList getInstance() {
    if (empList == null) {
      empList = new EmpList();
      try {
        empList.Load();
      } catch (Exception ex) {
        logger.error("", ex);

      }
      InstanceMgr.getInstance().addObserver(empList);
    }
    return empList;
  }

  public String getEmpName(Long id) {
    return find("id", id, "name");
  }

  public String getCode(Long id) {
    return find("id", id, "code");
  }

  /**
   * Copies the first row with this code into a scratch row and returns its id, or null when no row
   * matches; the cursor does not move.
   */
  public Long getID(String code) {
    DataRow lookuprow = new DataRow(dataset, "code");
    DataRow resultrow = new DataRow(dataset);
    lookuprow.setString("code", code);

    if (dataset.lookup(lookuprow, resultrow, Locate.FIRST)) {
      return resultrow.getLong("id");
    }
    return null;
  }

  @Override
  public void doUpdate() {
    empList = null;
  }

}
