/*
 * Lists sales representatives from the srep table for lookups, fetching only selected columns
 * ordered by srepid. Two independent shared instances exist, one from getInstance and one from
 * getFindListInstance, both registered with InstanceMgr. doUpdate on either clears both, so each
 * is rebuilt and reloaded on its next request. The getters return one column of the row whose
 * srepid matches.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BQuerySimple;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * List salesrep - use for lookup
 * @see SRep
 */
public class SRepList extends BQuerySimple implements InstanceObserver {

    private static final Logger LOGGER = LoggerFactory.getLogger(SRepList.class);
    private static SRepList srepList = null;
    private static SRepList findList = null;

    public SRepList() {
        // Only these columns are selected.
        super(BDM.getDefault(), "srep", "srepid",
                "srepid, srepname, sreptype, active, addr, phone, mobile, email");
        initialize();
        dataset.open();
    }

    private void initialize() {
        setOrderBy("srepid");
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

    /**
     * A separate instance from getInstance's, with its own dataset, so moving the cursor in one
     * does not move the other.
     */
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

    public String getSRepName(String srepid) {
        return find("srepid", srepid, "srepname");
    }

    public String getSRepAddr(String srepid) {
        return find("srepid", srepid, "addr");
    }

    public String getSRepPhone(String srepid) {
        return find("srepid", srepid, "phone");
    }

    public String getSRepMobile(String srepid) {
        return find("srepid", srepid, "mobile");
    }

    public String getSRepEmail(String srepid) {
        return find("srepid", srepid, "email");
    }

    /**
     * True when some row has this srepid; the lookup uses a scratch row, so the dataset cursor is
     * not moved.
     */
    public boolean isSRepIDValid(String srepid) {
        DataRow lookup = new DataRow(dataset, "srepid");
        DataRow row = new DataRow(dataset);
        lookup.setString("srepid", srepid);
        return dataset.lookup(lookup, row, Locate.FIRST);
    }

    @Override
    public void Load() throws Exception {
        // Passes null and the orderBy that initialize set to srepid.
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate() {
        // Both statics are cleared, so an update notice to either list drops both shared
        // instances.
        srepList = null;
        findList = null;
    }
}
