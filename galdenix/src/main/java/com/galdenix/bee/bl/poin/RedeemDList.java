/*
 * Gives a reloadable view of the redeemd table that answers whether a redeem applies to a given
 * branch id or BPGrp id. getInstance builds, loads and registers the shared instance with
 * InstanceMgr. A later doUpdate call drops that instance, so the next getInstance rebuilds it and
 * reloads it. Group checks climb from a group through its parents via BPGrp.getUpID until a match
 * is found or the chain ends.
 */
package com.galdenix.bee.bl.poin;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.BLUtil;
import com.galdenix.beepos.bl.BPGrp;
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

public class RedeemDList extends BQuerySimple implements InstanceObserver, BThread {

    private static RedeemDList singleton;
    private Thread instanceThread;
    private static final Logger LOGGER = LoggerFactory.getLogger(RedeemDList.class);
    /**
     * Holds the group ids already visited in one checkBpGrp walk, so a cycle in the parent chain
     * cannot recurse forever. checkBpGrp clears it at the start of each call. It is an instance
     * field, so every call on the shared instance uses the same list.
     */
    private List<Long> list_BpGrp_UpID_Tmp = new ArrayList<Long>();

    public RedeemDList() {
        super(BDM.getDefault(), "redeemd", "redeem_id, type, value", "*");
        initTable();
    }

    public static synchronized RedeemDList getInstance() {
        if (singleton == null) {
            singleton = new RedeemDList();
            singleton.Load();
            InstanceMgr.getInstance().addObserver(singleton);
        }

        // wait until a running load thread has finished
        if (singleton.instanceThread != null) {
            while (singleton.instanceThread.isAlive()) {
            }
        }

        return singleton;
    }

    private void initTable() {
        Column[] cols = new Column[]{
            new Column("redeem_id", "redeem_id", Variant.LONG),
            new Column("type", "type", Variant.STRING),
            new Column("value", "value", Variant.LONG)
        };

        BLUtil.setDataPreferredOrdinal(cols);
        for (com.borland.dx.dataset.Column col : cols) {
            col.setColumnName(col.getColumnName().toUpperCase());
        }

        JBHelp.initColumns(dataset, cols, idNames, tableName);
    }

    @Override
    public void Load() {
        loadingProcess();
    }

    /**
     * Reloads on every call, so the count is current but each call pays for a full reload.
     */
    public int getRowCount() {
        Load();
        return dataset.getRowCount();
    }

    /**
     * Only clears the static reference. Callers that already hold the old instance keep using it,
     * and the next getInstance builds and loads a fresh one.
     */
    @Override
    public void doUpdate() {
        if (singleton != null) {
            singleton = null;
        }
    }

    /**
     * Load failures are logged and swallowed, so callers of Load and run never see an exception.
     */
    public void loadingProcess() {
        try {
            Load(null);
        } catch (Exception ex) {
            LOGGER.error("", ex);
        }
    }

    @Override
    public void run() {
        loadingProcess();
    }

    /**
     * Returns true only when a row matches redeem_id, type and value = id exactly. A null or zero
     * id returns false without searching. locate also moves the dataset's current row to the
     * match.
     */
    public boolean isSuitable(Long id, Long redeem_id, String type) {
        boolean result = false;

        if (BHelp.isNullOrZero(id)) {
            return result;
        }

        List<String> list = new ArrayList<String>();
        list.add("redeem_id");
        list.add("type");
        list.add("value");

        String[] array = new String[list.size()];
        list.toArray(array);

        DataRow lookupRow = new DataRow(getDataSet(), array);

        BHelp.setLong2(lookupRow, "redeem_id", redeem_id);
        lookupRow.setString("type", type);
        BHelp.setLong2(lookupRow, "value", id);

        if (getDataSet().locate(lookupRow, Locate.FIRST)) {
            return true;
        }
        return result;
    }

    public boolean checkBranch(Long branch_id, Long redeem_id) {
        return isSuitable(branch_id, redeem_id, "BRANCH");
    }

    /**
     * Example: group 7 has parent 3, and 3 has parent 0. If 7 has no BPGRP1 row for the redeem,
     * group 3 is tried. If 3 also fails, the walk stops at the zero parent and returns false. A
     * null or zero bpgrp_id returns false at once.
     */
    public boolean checkBpGrp(Long bpgrp_id, Long redeem_id) {
        boolean isSuitable = false;
        if (!BHelp.isNullOrZero(bpgrp_id)) {
            list_BpGrp_UpID_Tmp.clear();
            isSuitable = isSuitableBpGrp(bpgrp_id, redeem_id);
        }

        return isSuitable;
    }

    /**
     * Recursive step. It stops climbing when the parent is null or zero, equals the group itself,
     * or has already been visited. Enter through checkBpGrp so that the visited list starts empty.
     */
    public boolean isSuitableBpGrp(Long bpgrp_id, Long redeem_id) {
        if (!list_BpGrp_UpID_Tmp.contains(bpgrp_id)) {
            list_BpGrp_UpID_Tmp.add(bpgrp_id);
        }
        boolean isSuitable = isSuitable(bpgrp_id, redeem_id, "BPGRP1");
        if (!isSuitable) {
            Long bpgrp_up_id = BPGrp.getInstance().getUpID(bpgrp_id);
            if (!BHelp.isNullOrZero(bpgrp_up_id) && !BHelp.compare(bpgrp_id, bpgrp_up_id)
                    && !list_BpGrp_UpID_Tmp.contains(bpgrp_up_id)) {
                isSuitable = isSuitableBpGrp(bpgrp_up_id, redeem_id);
            }
        }

        return isSuitable;
    }
}
