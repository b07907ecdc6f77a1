/*
 * Loads point rules from the pointrule table into an in-memory dataset and sorts the rules that
 * apply to the current sale into named lists in mapPoin. getInstance creates the single instance,
 * whose Load starts a thread: run calls loadingProcess, which fills the dataset and, if a member
 * id is already set, rebuilds the lists. initRule must follow a finished load. It fills the lists
 * in a fixed chain: NEWSALE, then BPCHANGED built from NEWSALE, then ITEM_ITEMGRP_AMOUNT and BP
 * built from BPCHANGED. The id-based getters read single rule fields straight from the loaded
 * dataset.
 */
package com.galdenix.bee.bl.poin;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.BLUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BQuerySimple;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBHelp;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PoinRuleList extends BQuerySimple implements InstanceObserver, BThread {

    /**
     * Shared instance; doUpdate drops it so the next getInstance builds and loads a fresh one.
     */
    private static PoinRuleList singleton;
    /**
     * Thread started by Load; getInstance waits on it so callers never see a half-loaded dataset.
     */
    private Thread instanceThread;
    private static final Logger LOGGER = LoggerFactory.getLogger(PoinRuleList.class);
    /**
     * Keys are NEWSALE, BPCHANGED, ITEM_ITEMGRP_AMOUNT and BP; a key is missing or holds an empty
     * list when no rule qualified.
     */
    private Map<String, List<DataRow>> mapPoin = new HashMap();
    /**
     * Reused by newSale to hold the search values active=true and isvoid=false; resultrow holds
     * each match copied out of it.
     */
    private DataRow lookuprow;
    private DataRow resultrow;
    /**
     * Member id from the last initRule call; loadingProcess uses it to rebuild the lists after a
     * reload, and null or zero skips that rebuild.
     */
    private Long bpid = null;

    public PoinRuleList() {
        super(BDM.getDefault(), "pointrule", "id", "*");

        initTable();

        // Sorts by the four target flags in the same precedence getLevel uses, then by id, so the
        // rule lists keep that order.
        setOrderBy("istargetitem desc, istargetitemgrp1 desc, istargetbrand desc, istargetallitem desc, id");

    }

    private void initTable() {
        Column[] cols = new Column[]{new Column("id", "id", Variant.LONG),
            new Column("code", "code", Variant.STRING),
            new Column("name", "name", Variant.STRING),
            new Column("priority", "priority", Variant.SHORT),
            new Column("pointype_code", "pointype_code", Variant.STRING),
            new Column("ismultiple", "ismultiple", Variant.BOOLEAN),
            new Column("amount", "amount", Variant.BIGDECIMAL),
            new Column("qtypoin", "qtypoin", Variant.BIGDECIMAL),
            new Column("isbranch", "isbranch", Variant.BOOLEAN),
            new Column("isbpgrp1", "isbpgrp1", Variant.BOOLEAN),
            new Column("isperiode", "isperiode", Variant.BOOLEAN),
            new Column("active", "active", Variant.BOOLEAN),
            new Column("isvoid", "isvoid", Variant.BOOLEAN),
            new Column("created_at", "created_at", Variant.TIMESTAMP),
            new Column("created_by", "created_by", Variant.LONG),
            new Column("updated_at", "updated_at", Variant.TIMESTAMP),
            new Column("updated_by", "updated_by", Variant.LONG),
            new Column("startdate", "startdate", Variant.TIMESTAMP),
            new Column("enddate", "enddate", Variant.TIMESTAMP),
            new Column("minamt", "minamt", Variant.BIGDECIMAL),
            new Column("istargetitem", "istargetitem", Variant.BOOLEAN),
            new Column("istargetitemgrp1", "istargetitemgrp1", Variant.BOOLEAN),
            new Column("istargetbrand", "istargetbrand", Variant.BOOLEAN),
            new Column("istargetallitem", "istargetallitem", Variant.BOOLEAN),
            new Column("isactiveperiod", "istargetallitem", Variant.BOOLEAN),
            new Column("periodtype_code", "periodtype_code", Variant.STRING),
            new Column("xday", "xday", Variant.SHORT),
            new Column("xyear", "xyear", Variant.SHORT)
        };

        // Column names are uppercased after the ordinal setup and before the columns are
        // registered on the dataset.
        BLUtil.setDataPreferredOrdinal(cols);

        for (com.borland.dx.dataset.Column col : cols) {
            col.setColumnName(col.getColumnName().toUpperCase());
        }

        JBHelp.initColumns(dataset, cols, idNames, tableName);

    }

    /**
     * The first call creates the instance, starts its load thread and registers it with
     * InstanceMgr. Every call then spins until the load thread has ended, so the caller gets a
     * filled dataset, at the cost of blocking.
     */
    public static synchronized PoinRuleList getInstance() {
        if (singleton == null) {
            singleton = new PoinRuleList();
            singleton.Load();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        if (singleton.instanceThread != null) {
            while (singleton.instanceThread.isAlive()) {
            }
        }
        return singleton;
    }

    @Override
    public DataSet getDataSet() {
        return this.dataset;
    }

    @Override
    public void Load() {
        instanceThread = new Thread(this);
        instanceThread.start();
    }

    /**
     * Only clears the shared reference; the current object and its lists stay usable by whoever
     * still holds them.
     */
    @Override
    public void doUpdate() {
        if (singleton != null) {
            singleton = null;
        }
    }

    /**
     * Runs on the load thread. Load(null) is the superclass query load, and setRowId marks id as
     * the row key. Any exception is logged and not rethrown, so a failed load leaves an empty or
     * partly filled dataset.
     */
    public void loadingProcess() {
        try {
            Load(null);
            dataset.setRowId("id", true);
            if (!BHelp.isNullOrZero(bpid)) {
                initRule(bpid);
            }
        } catch (Exception ex) {
            LOGGER.error("", ex);
        }
    }

    @Override
    public void run() {
        loadingProcess();
    }

    /**
     * Clearing mapPoin first stops lists from an earlier member surviving a call. The calls must
     * keep this order because each step reads the list the step before it wrote.
     */
    public void initRule(Long bpid) {
        mapPoin.clear();
        this.bpid = bpid;
        newSale();
        bpChanged(bpid);
        initItemAndAmountRule();
        initMemberRule();
    }

    public Long getBpID() {
        return this.bpid;
    }

    /**
     * Walks every active, non-void rule with locate FIRST and then NEXT. Each match is copied into
     * its own DataRow, so list entries do not follow the dataset cursor. A rule is kept only if
     * PoinHelper accepts both its branch and its date. When none pass, NEWSALE is simply not set.
     */
    public void newSale() {
        List<DataRow> list = new ArrayList();
        lookuprow = new DataRow(this.dataset, new String[]{"active", "isvoid"});
        lookuprow.setBoolean("active", true);
        lookuprow.setBoolean("isvoid", false);

        if (dataset.locate(lookuprow, Locate.FIRST)) {
            resultrow = new DataRow(dataset);
            dataset.copyTo(resultrow);
            if (PoinHelper.getInstance().validateBranch(resultrow, "POINRULE")
                    && PoinHelper.getInstance().validateDate(resultrow)) {
                list.add(resultrow);
            }
            while (dataset.locate(lookuprow, Locate.NEXT)) {
                resultrow = new DataRow(dataset);
                dataset.copyTo(resultrow);
                if (PoinHelper.getInstance().validateBranch(resultrow, "POINRULE")
                        && PoinHelper.getInstance().validateDate(resultrow)) {
                    list.add(resultrow);
                }
            }
        }
        if (!list.isEmpty()) {
            mapPoin.put("NEWSALE", list);
        }
    }

    /**
     * Empties any old BPCHANGED list in place, then keeps the NEWSALE rules that PoinHelper
     * validates for this member. If none pass, the key keeps the emptied list instead of being
     * removed.
     */
    public void bpChanged(Long bpid) {
        if (mapPoin.get("BPCHANGED") != null) {
            mapPoin.get("BPCHANGED").clear();
        }

        List<DataRow> list = new ArrayList();
        if (mapPoin.get("NEWSALE") != null) {
            mapPoin.get("NEWSALE").stream().forEach(dr -> {
                if (PoinHelper.getInstance().validateBP(dr, "POINRULE", bpid)) {
                    list.add(dr);
                }
            });
        }
        if (!list.isEmpty()) {
            mapPoin.put("BPCHANGED", list);
        }
    }

    /**
     * Keeps rules whose pointype_code is ITEM, AMOUNT or ITEMGRP, and removes the key when none
     * match.
     */
    private void initItemAndAmountRule() {
        List<DataRow> list = new ArrayList();
        if (mapPoin.get("BPCHANGED") != null) {
            mapPoin.get("BPCHANGED").stream().forEach(dr -> {
                if (dr.getString("pointype_code").equals("ITEM")
                        || dr.getString("pointype_code").equals("AMOUNT")
                        || dr.getString("pointype_code").equals("ITEMGRP")) {
                    list.add(dr);
                }

            });
        }
        if (!list.isEmpty()) {
            mapPoin.put("ITEM_ITEMGRP_AMOUNT", list);
        } else if (mapPoin.containsKey("ITEM_ITEMGRP_AMOUNT")) {
            mapPoin.remove("ITEM_ITEMGRP_AMOUNT");
        }
    }

    /**
     * Same pattern as initItemAndAmountRule, but only for pointype_code BP.
     */
    private void initMemberRule() {
        List<DataRow> list = new ArrayList();
        if (mapPoin.get("BPCHANGED") != null) {
            mapPoin.get("BPCHANGED").stream().forEach(dr -> {
                if (dr.getString("pointype_code").equals("BP")) {
                    list.add(dr);
                }

            });

        }
        if (!list.isEmpty()) {
            mapPoin.put("BP", list);
        } else if (mapPoin.containsKey("BP")) {
            mapPoin.remove("BP");
        }
    }

    /**
     * Returns null for a key that was never set or was removed, so callers must check for null.
     */
    public List<DataRow> getList(String rule) {
        return mapPoin.get(rule);
    }

    /**
     * This and the getters below look up one rule by id. They return null when no row matches,
     * except isMultiple, which returns false.
     */
    public Short getPriority(Long id) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        DataRow resultRow = new DataRow(dataset);
        BHelp.setLong2(lookupRow, "id", id);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getShort("priority");
        }
        return null;
    }

    public String getPoinType(Long id) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        DataRow resultRow = new DataRow(dataset);
        BHelp.setLong2(lookupRow, "id", id);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getString("pointype_code");
        }
        return null;
    }

    public BigDecimal getQtyPoin(Long id) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        DataRow resultRow = new DataRow(dataset);
        BHelp.setLong2(lookupRow, "id", id);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBigDecimal("qtypoin");
        }
        return null;
    }

    public Boolean isMultiple(Long id) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        DataRow resultRow = new DataRow(dataset);
        BHelp.setLong2(lookupRow, "id", id);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBoolean("ismultiple");
        }
        return false;
    }

    /**
     * Gives the most specific target of a rule. istargetitem wins first (1), then item group
     * together with brand (2), item group alone (3), brand (4) and all items (5). For example, a
     * rule with istargetitemgrp1=true, istargetbrand=true and istargetitem=false gets 2. A rule
     * with no flags set, or an unknown id, gets null.
     */
    public Integer getLevel(Long id) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", id);
        Integer level = null;
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            if (resultRow.getBoolean("istargetitem")) {
                level = 1;
            }
            //istargetitemgrp1=true, istargetbrand=true, istargetitem=false
            else if (resultRow.getBoolean("istargetitemgrp1")
                    && resultRow.getBoolean("istargetbrand")) {
                level = 2;
            } //istargetitemgrp1=true, istargetitem=false
            else if (resultRow.getBoolean("istargetitemgrp1")) {
                level = 3;
            } //istargetbrand
            else if (resultRow.getBoolean("istargetbrand")) {
                level = 4;
            } //istargetallitem
            else if (resultRow.getBoolean("istargetallitem")) {
                level = 5;
            }
        }
        return level;
    }

    public BigDecimal getAmount(Long id) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", id);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBigDecimal("amount");
        }
        return null;
    }

    public BigDecimal getMinAmt(Long id) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", id);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBigDecimal("minamt");
        }
        return null;
    }

    /**
     * True only for AMOUNT, ITEM or ITEMGRP. An unknown id gives a null type and so returns false.
     */
    public boolean isItemOrAmountRule(Long poinrule_id) {
        String pointype_code = getPoinType(poinrule_id);

        if (pointype_code != null
                && (pointype_code.equals("AMOUNT")
                || pointype_code.equals("ITEM")
                || pointype_code.equals("ITEMGRP"))) {
            return true;
        }
        return false;
    }

    /**
     * True only when the rule's type is BP.
     */
    public boolean isNewMemberRule(Long poinrule_id) {
        String pointype_code = getPoinType(poinrule_id);

        if (pointype_code != null && pointype_code.equals("BP")) {
            return true;
        }
        return false;
    }
}
