/*
 * Serves srep lookups by id for name, code and contact fields, plus a code-to-id lookup and an id
 * existence check. Both cached instances register with InstanceMgr, and a doUpdate on either
 * clears both caches, so each is rebuilt and reloaded on its next accessor call.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BQuerySimple;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A query over srep loading id, code, name, address, phone, mobile, email and active, ordered by code. It keeps two
 * independent cached instances.
 */
public class SRepList extends BQuerySimple implements InstanceObserver {

    private static final Logger LOGGER = LoggerFactory.getLogger(SRepList.class);
    private static SRepList srepList = null;
    private static SRepList findList = null;

    public SRepList() {
        // The dataset is opened with this column list before Load fills it, using the code
        // ordering set in initialize.
        super(BDM.getDefault(), "srep", "id", "id, code, name, address, phone, mobile, email, active");
        initialize();
        dataset.open();
    }

    private void initialize() {
        setOrderBy("code");
    }

    public static synchronized SRepList getInstance() {
        if (srepList == null) {
            srepList = new SRepList();
            try {
                srepList.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(srepList);
        }
        return srepList;
    }

    public static synchronized SRepList getFindListInstance() {
        if (findList == null) {
            findList = new SRepList();
            try {
                findList.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(findList);
        }
        return findList;
    }

    public String getSRepName(Long id) {
        return find("id", id, "name");
    }

    public String getAddress(Long id) {
        return find("id", id, "address");
    }

    public String getPhone(Long id) {
        return find("id", id, "phone");
    }

    public String getMobile(Long id) {
        return find("id", id, "mobile");
    }

    public String getEmail(Long id) {
        return find("id", id, "email");
    }

    public String getCode(Long id) {
        return find("id", id, "code");
    }

    public Long getID(String code) {
        return findLong("code", code, "id");
    }

    /**
     * True when any loaded row has the id; no other field is checked.
     */
    public boolean isSRepIDValid(Long id) {
        DataRow readRow = new DataRow(dataset, "id");
        DataRow dataRow = new DataRow(dataset);

        BHelp.setLong2(readRow, "id", id);
        return dataset.lookup(readRow, dataRow, Locate.FIRST);
    }

    @Override
    public void Load() throws Exception {
        // Loads with no filter, so every srep row is read, in the code ordering.
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate() {
        // Clears both caches, whichever instance is notified.
        srepList = null;
        findList = null;
    }
}
