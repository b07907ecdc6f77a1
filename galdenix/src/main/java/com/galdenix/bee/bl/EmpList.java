/*
 * Keeps one shared, loaded BQuerySimple over the emp table and resolves an empid to its empname
 * with find. getInstance builds and loads it once, logging a load failure instead of throwing. It
 * then registers it with InstanceMgr so doUpdate can clear it and the next request rebuilds it.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BQuerySimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmpList extends BQuerySimple implements InstanceObserver {

    private static Logger logger = LoggerFactory.getLogger(EmpList.class);
    private static EmpList empList = null;

    public EmpList() {
        super(BDM.getDefault(), "emp", "empid", "empid,empname,status");
        // Opened in the constructor, so the instance is usable even when the Load in getInstance
        // fails.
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

    public String getEmpName(String id) {
        return find("empid", id, "empname");
    }

    @Override
    public void doUpdate() {
        // Drops the shared instance; the next getInstance creates and loads a new one.
        empList = null;
    }
}
