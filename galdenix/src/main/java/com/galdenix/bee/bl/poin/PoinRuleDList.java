/*
 * Holds the detail rows of point rules, each a (pointrule_id, type, value) triple, loaded from the
 * pointruled table on a background thread. Lookups ask whether a rule lists a given branch, brand,
 * item, item group or BP group under the type codes BRANCH, BRAND, ITEM, ITEMGRP1 and BPGRP1. The
 * group checks climb the parent chain of a group until a match is found. Two per-instance scratch
 * lists record the groups already visited during a climb. The singleton registers with
 * InstanceMgr; doUpdate drops it, so the next getInstance call builds and loads a fresh copy.
 */
package com.galdenix.bee.bl.poin;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.BLUtil;
import com.galdenix.beepos.bl.BPGrp;
import com.galdenix.beepos.bl.ItGrp;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BQuerySimple;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBHelp;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PoinRuleDList extends BQuerySimple implements InstanceObserver,
        BThread {

    private static PoinRuleDList singleton;
    private Thread instanceThread;
    private static final Logger LOGGER = LoggerFactory.getLogger(PoinRuleDList.class);
    /**
     * Groups visited during the current BP-group climb; cleared at the start of each checkBpGrp
     * call and shared by all callers of this instance.
     */
    private List<Long> list_BpGrp_UpID_Tmp = new ArrayList<Long>();
    /**
     * Same role as the BP list, but for item-group climbs started by checkItgrp.
     */
    private List<Long> list_ItemGrp_UpID_Tmp = new ArrayList<Long>();

    /**
     * Creates a new instance of PoinRuleDList
     */
    public PoinRuleDList() {
        super(BDM.getDefault(), "pointruled", "pointrule_id, type, value", "*");
        initTable();
    }

    /**
     * The first call creates the instance, starts its background load and registers it for update
     * notices. Every call then spins until that load thread has ended, so callers never see a
     * half-filled dataset.
     */
    public static synchronized PoinRuleDList getInstance() {
        if (singleton == null) {
            singleton = new PoinRuleDList();
            singleton.Load();
            InstanceMgr.getInstance().addObserver(singleton);

        }

        if (singleton.instanceThread != null) {
            while (singleton.instanceThread.isAlive()) {
            }
        }

        return singleton;
    }

    private void initTable() {

        Column cols[] = new Column[]{
            new Column("pointrule_id", "pointrule_id", Variant.LONG),
            new Column("type", "type", Variant.STRING),
            new Column("value", "value", Variant.LONG),};

        BLUtil.setDataPreferredOrdinal(cols);

        for (Column col : cols){
            col.setColumnName(col.getColumnName().toUpperCase());
        }

        JBHelp.initColumns(dataset, cols, idNames, tableName);
    }
    
    @Override
    public void Load() {
        // Each call starts a new loader thread and replaces the reference that getInstance and
        // getRowCount wait on.
        instanceThread = new Thread(this);
        instanceThread.start();
    }

    /**
     * Starts a background load only if none has been started, and returns the row count once the
     * load has ended.
     */
    @Override
    public int getRowCount() {
        if (instanceThread == null) {
            Load();
        }
        Thread loader = instanceThread;
        // Joining from the loader thread itself would wait forever, so the current thread is
        // compared first.
        if (loader != Thread.currentThread()) {
            try {
                loader.join();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }

        return dataset.getRowCount();
    }

    @Override
    public void doUpdate() {
        // Only clears the static reference; callers already holding the old instance keep using
        // it.
        if (singleton != null) {
            singleton = null;
        }
    }

    public void loadingProcess() {
        try {
            Load(null);

        } catch (Exception ex) {
            // The exception is logged and not rethrown, so the thread still ends and anyone
            // waiting for it is released.
            LOGGER.error("", ex);
        }
    }

    @Override
    public void run() {
        loadingProcess();
    }
    
    /**
     * Melakukan proses pembuatan datarow dan penelusuran list berdasarkan nilai
     * id|id grp|branch
     * @param value ID
     * @param pointrule_id PoinRule ID
     */
    public boolean isSuitable(Long value, Long pointrule_id, String type) {
        boolean result = false;

        // A null or zero value never matches, so an unresolved id such as a missing group yields
        // false.
        if (BHelp.isNullOrZero(value)) {
            return result;
        }

        List<String> list = new ArrayList<String>();
        list.add("pointrule_id");
        list.add("type");
        list.add("value");

        String[] array = new String[list.size()];
        list.toArray(array);

        DataRow lookupRow = new DataRow(this.getDataSet(), array);
        BHelp.setLong2(lookupRow, "pointrule_id", pointrule_id);
        lookupRow.setString("type", type);
        BHelp.setLong2(lookupRow, "value", value);
        // Matches only when all three columns equal the given values; the first match is enough.
        if (this.getDataSet().locate(lookupRow, Locate.FIRST)) {
            return !result;
        }
        return result;
    }
    
    public boolean checkBranch(Long branchid, Long poinruleid) {
        return isSuitable(branchid, poinruleid, "BRANCH");
    }

    public boolean checkBrand(Long brandid, Long poinruleid) {
        return isSuitable(brandid, poinruleid, "BRAND");
    }

    public boolean checkItgrp(Long itgrpid, Long poinruleid) {
        boolean isSuitable = false;
        if (!BHelp.isNullOrZero(itgrpid)) {
            // Clearing first makes each top-level check start with an empty visited set.
            list_ItemGrp_UpID_Tmp.clear();
            isSuitable = isSuitableItgrp(itgrpid, poinruleid);
        }
        return isSuitable;
    }

    public boolean isSuitableItgrp(Long itgrpid, Long poinruleid) {
        if (!list_ItemGrp_UpID_Tmp.contains(itgrpid)) {
            list_ItemGrp_UpID_Tmp.add(itgrpid);
        }

        boolean isSuitable = isSuitable(itgrpid, poinruleid, "ITEMGRP1");
        if (!isSuitable) {
            Long itemgrp_up_id = ItGrp.getInstance().getUpID(itgrpid);
            // The climb stops at a null or zero parent, at a group that is its own parent, or at a
            // group already visited, which ends cycles. Example: group 12 with parent 5, whose
            // parent is 0. Group 12 is checked, then 5; the climb stops at 0 and returns false
            // unless 12 or 5 is listed.
            if (!BHelp.isNullOrZero(itemgrp_up_id) && !BHelp.compare(itgrpid, itemgrp_up_id) && !list_ItemGrp_UpID_Tmp.contains(itemgrp_up_id)) {
                isSuitable = isSuitableItgrp(itemgrp_up_id, poinruleid);
            }
        }
        return isSuitable;
    }

    public boolean checkItem(Long itemid, Long poinruleid) {
        return isSuitable(itemid, poinruleid, "ITEM");
    }

    /**
     * Proses pengecekan required bp group pada poinrule
     */
    public boolean checkBpGrp(Long bpgrpid, Long poinruleid) {
        boolean isSuitable = false;
        if (!BHelp.isNullOrZero(bpgrpid)) {
            list_BpGrp_UpID_Tmp.clear();
            isSuitable = isSuitableBpGrp(bpgrpid, poinruleid);
        }
        return isSuitable;
    }

    public boolean isSuitableBpGrp(Long bpgrpid, Long poinruleid) {
        if (!list_BpGrp_UpID_Tmp.contains(bpgrpid)) {
            list_BpGrp_UpID_Tmp.add(bpgrpid);
        }

        boolean isSuitable = isSuitable(bpgrpid, poinruleid, "BPGRP1");
        if (!isSuitable) {
            Long bpgrp_up_id = BPGrp.getInstance().getUpID(bpgrpid);
            // Same stopping rules as the item-group climb: a null or zero parent, a self-parent,
            // or a group already in the visited list.
            if (!BHelp.isNullOrZero(bpgrp_up_id) && !BHelp.compare(bpgrpid, bpgrp_up_id) && !list_BpGrp_UpID_Tmp.contains(bpgrp_up_id)) {
                isSuitable = isSuitableBpGrp(bpgrp_up_id, poinruleid);
            }
        }
        return isSuitable;
    }

}
