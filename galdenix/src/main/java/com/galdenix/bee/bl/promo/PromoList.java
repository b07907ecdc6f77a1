/*
 * Keeps the active rows of the promo table in memory and narrows them step by step to the ones
 * that apply to the current sale. getInstance builds one shared instance, loads the table on a
 * separate thread and waits for that thread to end. The sale-side methods then pass lists through
 * mapPromo, and each stage reads the list the stage before it left: newSale checks branch, date
 * and day of week, bpChanged checks the customer, pmtdChanged checks the given ids, and
 * timeChanged checks the time. initPromo runs the four stages in that order and stores the
 * customer id and id list, so a reload can run them again. The other public methods look up one
 * promo by id in the loaded dataset and return one field, or a value derived from it, with a fixed
 * default when the id is not found.
 */
package com.galdenix.bee.bl.promo;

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
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements BThread so that run can be the body of the loader thread, and InstanceObserver so
 * that doUpdate can drop the shared instance.
 */
public class PromoList extends BQuerySimple implements InstanceObserver, BThread {

    /**
     * The shared instance created by getInstance. doUpdate sets it back to null, so the next
     * getInstance call builds and loads a new one.
     */
    private static PromoList singleton;
    /**
     * The loader thread started by Load(). getInstance waits until this thread is no longer alive
     * before it returns the instance.
     */
    private Thread instanceThread;
    private static final Logger LOGGER = LoggerFactory.getLogger(PromoList.class);

    public PromoList() {
        super(BDM.getDefault(), "promo", "id", "*");
        initTable();
        // Sorts by category, then priority, then descending on the item, item group, brand and
        // all-item target flags, then id. newSale walks the dataset forward, so every filtered
        // list keeps this order.
        setOrderBy("promo_cat, priority, istargetitem desc, istargetitgrp1 desc, istargetbrand desc, istargetallitem desc, id");
    }

    /**
     * Holds the filter stages by key: NEWSALE, BPCHANGED, PMTDCHANGED and TIMECHANGED, plus one
     * key per category in the private init methods. Each list holds DataRow copies rather than
     * dataset positions, so later cursor moves do not change them.
     */
    private Map<String, List<DataRow>> mapPromo = new HashMap<>();

    /**
     * Search row with isactive true and isvoid false, used only by newSale.
     */
    private DataRow lookupRow;

    /**
     * Scratch copy of the current match in newSale. Each match gets a new DataRow, so the stored
     * lists never share one object.
     */
    private DataRow resultRow;

    /**
     * Customer id stored by initPromo. loadingProcess runs the filters again only when
     * BHelp.isNullOrZero reports false for it.
     */
    private Long bp_id;

    /**
     * Id list stored by initPromo and passed again on each rebuild. It may be null.
     */
    private List<Long> listPmtd;

    /**
     * The method is static synchronized, so two first callers cannot build two instances. The
     * first call creates the instance, starts its load on a new thread and registers it with
     * InstanceMgr. Every call then spins in an empty loop until that thread ends, so the method
     * only returns once the load has finished. The spin holds the class lock, not the instance
     * lock, so loadingProcess can still take the instance lock in the meantime.
     */
    public static synchronized PromoList getInstance() {
        if (singleton == null) {
            singleton = new PromoList();
            singleton.Load();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        if (singleton.instanceThread != null) {
            while (singleton.instanceThread.isAlive()) {
            }
        }
        return singleton;
    }

    /**
     * Builds one Column per promo field with its Variant type, then passes them to
     * JBHelp.initColumns together with the dataset, key names and table name that BQuerySimple
     * provides.
     */
    private void initTable() {
        Column[] cols = new Column[]{
            new Column("id", "id", com.borland.dx.dataset.Variant.LONG),
            new Column("code", "code", com.borland.dx.dataset.Variant.STRING),
            new Column("type", "type", com.borland.dx.dataset.Variant.STRING),
            new Column("rabat_id", "rabat_id", com.borland.dx.dataset.Variant.LONG),
            new Column("isactive", "isactive", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("isbranch", "isbranch", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("branch_id", "branch_id", com.borland.dx.dataset.Variant.LONG),
            new Column("isperiode", "isperiode", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("startdate", "startdate", com.borland.dx.dataset.Variant.DATE),
            new Column("enddate", "enddate", com.borland.dx.dataset.Variant.DATE),
            new Column("istime", "istime", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("starttime", "starttime", com.borland.dx.dataset.Variant.TIME),
            new Column("endtime", "endtime", com.borland.dx.dataset.Variant.TIME),
            new Column("isdow", "isdow", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("dowexp", "dowexp", com.borland.dx.dataset.Variant.STRING),
            new Column("isbpgrp1", "isbpgrp1", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("bpgrp1_id", "bpgrp1_id", com.borland.dx.dataset.Variant.LONG),
            new Column("isminamt", "isminamt", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("minamt", "minamt", com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("isseatlimit", "isseatlimit", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("seatlimit", "seatlimit", com.borland.dx.dataset.Variant.INT),
            new Column("seatlimit_type", "seatlimit_type", com.borland.dx.dataset.Variant.STRING),
            new Column("istargetitem", "istargetitem", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("item_id", "item_id", com.borland.dx.dataset.Variant.LONG),
            new Column("istargetitgrp1", "istargetitgrp1", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("itemgrp1_id", "itemgrp1_id", com.borland.dx.dataset.Variant.LONG),
            new Column("istargetbrand", "istargetbrand", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("brand_id", "brand_id", com.borland.dx.dataset.Variant.LONG),
            new Column("istargetvendor", "istargetvendor", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("vendor_id", "vendor_id", com.borland.dx.dataset.Variant.LONG),
            new Column("ispersonallimit", "ispersonallimit", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("personallimit", "personallimit", com.borland.dx.dataset.Variant.INT),
            new Column("personallimit_type", "personallimit_type", com.borland.dx.dataset.Variant.STRING),
            new Column("ispayment", "ispayment", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("payment_type", "payment_type", com.borland.dx.dataset.Variant.STRING),
            new Column("isminqty", "isminqty", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("minqty", "minqty", com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("isminqtymultiply", "isminqtymultiply", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("priority", "priority", com.borland.dx.dataset.Variant.SHORT),
            new Column("dealtype_id", "dealtype_id", com.borland.dx.dataset.Variant.LONG),
            new Column("isdealsameitem", "isdealsameitem", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("ispriceoveride", "ispriceoveride", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("item_discexp", "item_discexp", com.borland.dx.dataset.Variant.STRING),
            new Column("item_price", "item_price", com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("isbonusitem", "isbonusitem", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("isotheritem", "isotheritem", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("isallitem", "isallitem", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("iskupon", "iskupon", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("ispoint", "ispoint", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("custpoint_id", "custpoint_id", com.borland.dx.dataset.Variant.LONG),
            new Column("isluckyprize", "isluckyprize", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("prize_every", "prize_every", com.borland.dx.dataset.Variant.INT),
            new Column("created_by", "created_by", com.borland.dx.dataset.Variant.LONG),
            new Column("created_at", "created_at", com.borland.dx.dataset.Variant.TIMESTAMP),
            new Column("updated_by", "updated_by", com.borland.dx.dataset.Variant.LONG),
            new Column("updated_at", "updated_at", com.borland.dx.dataset.Variant.TIMESTAMP),
            new Column("name", "name", com.borland.dx.dataset.Variant.STRING),
            new Column("isdiskon", "isdiskon", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("deal_item_id", "deal_item_id", com.borland.dx.dataset.Variant.LONG),
            new Column("deal_qty", "deal_qty", com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("reqrtype", "reqrtype", com.borland.dx.dataset.Variant.STRING),
            new Column("offertype", "offertype", com.borland.dx.dataset.Variant.STRING),
            new Column("maxqty", "maxqty", com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("ismaxqty", "ismaxqty", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("promo_cat", "promo_cat", com.borland.dx.dataset.Variant.STRING),
            new Column("note", "note", com.borland.dx.dataset.Variant.STRING),
            new Column("ismulti", "ismulti", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("isvoid", "isvoid", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("apply_after_minlimit", "apply_after_minlimit", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("use_product_condition", "use_product_condition", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("pmtd_id", "pmtd_id", com.borland.dx.dataset.Variant.STRING),
            new Column("target_reward", "target_reward", com.borland.dx.dataset.Variant.STRING),
            new Column("target_bpgrp1", "target_bpgrp1", com.borland.dx.dataset.Variant.STRING),
            new Column("ispmtd", "ispmtd", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("istargetallitem", "istargetallitem", com.borland.dx.dataset.Variant.BOOLEAN),
            new Column("inv_discexp", "inv_discexp", com.borland.dx.dataset.Variant.STRING),
            new Column("promodisp", "promodisp", com.borland.dx.dataset.Variant.STRING)
        };
        BLUtil.setDataPreferredOrdinal(cols);
        for (com.borland.dx.dataset.Column col : cols) {
            // Upper-cases each name in place on the same Column objects that initColumns then
            // receives.
            col.setColumnName(col.getColumnName().toUpperCase());
        }
        JBHelp.initColumns(dataset, cols, idNames, tableName);
    }

    @Override
    public void Load() {
        // Starts a new thread on this object, whose run calls loadingProcess. The thread is kept
        // in the field so getInstance can wait on it. The method returns at once.
        instanceThread = new Thread(this);
        instanceThread.start();
    }

    /**
     * Runs the full loadingProcess before counting, so each call also rebuilds the filter lists
     * when a customer id is set.
     */
    public synchronized int getRowCount() {
        loadingProcess();
        return dataset.getRowCount();
    }

    @Override
    public void doUpdate() {
        // Drops only the shared reference. A caller that already holds the old instance keeps
        // using it, and the next getInstance builds, loads and registers a new one.
        if (singleton != null) {
            singleton = null;
        }
    }

    /**
     * Runs on the loader thread, or on the caller's thread from getRowCount. Filters are rebuilt
     * only when a customer id was set before, so a reload keeps the per-sale lists current.
     */
    public synchronized void loadingProcess() {
        try {
            Load(null);
            // Marks id as the row id column after the base-class Load(null).
            dataset.setRowId("id", true);
            // bp_id is null until initPromo has run, so the first load leaves mapPromo empty.
            if (!BHelp.isNullOrZero(bp_id)) {
                initPromo(bp_id,listPmtd);
            }
        } catch (Exception ex) {
            // Any failure during the load or the rebuild is logged and swallowed. The loader
            // thread therefore ends normally and getInstance stops waiting.
            LOGGER.error("", ex);
        }
    }

    @Override
    public void run() {
        loadingProcess();
    }

    /**
     * Stores the customer id and the id list first, so a later loadingProcess can replay them. It
     * then runs the four stages in the order each needs: newSale fills NEWSALE, bpChanged reads
     * it, pmtdChanged reads BPCHANGED and timeChanged reads PMTDCHANGED.
     */
    public synchronized void initPromo(Long bp_id,List<Long> listPmtd) {
        mapPromo.clear();
        this.bp_id = bp_id;
        this.listPmtd = listPmtd;
        newSale();
        bpChanged(bp_id);
        pmtdChanged(listPmtd);
        timeChanged();
    }

    //init promo
    public synchronized void newSale() {
        // Clearing the whole map also drops every later stage. bpChanged, pmtdChanged and
        // timeChanged must therefore run afterwards to fill them again.
        mapPromo.clear();
        List<DataRow> list = new ArrayList<>();
        lookupRow = new DataRow(dataset, new String[]{"isactive", "isvoid"});
        lookupRow.setBoolean("isactive", true);
        lookupRow.setBoolean("isvoid", false);
        // locate with FIRST, then NEXT, visits every row with isactive true and isvoid false in
        // sort order and moves the dataset cursor. copyTo takes a snapshot of each row before it
        // is checked.
        if (dataset.locate(lookupRow, Locate.FIRST)) {
            resultRow = new DataRow(dataset);
            dataset.copyTo(resultRow);
            // A row is kept only if PromoHelper's validateBranch, validateDate and validateDow all
            // return true. && stops at the first false, so later checks do not run for that row.
            if (PromoHelper.getInstance().validateBranch(resultRow)
                    && PromoHelper.getInstance().validateDate(resultRow)
                    && PromoHelper.getInstance().validateDow(resultRow)) {
                list.add(resultRow);
            }
            while (dataset.locate(lookupRow, Locate.NEXT)) {
                resultRow = new DataRow(dataset);
                dataset.copyTo(resultRow);
                if (PromoHelper.getInstance().validateBranch(resultRow)
                        && PromoHelper.getInstance().validateDate(resultRow)
                        && PromoHelper.getInstance().validateDow(resultRow)) {
                    list.add(resultRow);
                }
            }
        }
        // When nothing matches, NEWSALE is left absent rather than empty. bpChanged treats an
        // absent key the same as an empty list.
        if (!list.isEmpty()) {
            mapPromo.put("NEWSALE", list);
        }
    }

    /**
     * Empties the old BPCHANGED list in place, so a list a caller got from getList("BPCHANGED") is
     * emptied too. When no row passes, that emptied list stays in the map instead of being
     * removed.
     */
    public synchronized void bpChanged(Long bp_id) {
        if (mapPromo.get("BPCHANGED") != null) {
            mapPromo.get("BPCHANGED").clear();
        }
        List<DataRow> list = new ArrayList<>();
        if (mapPromo.get("NEWSALE") != null) {
            mapPromo.get("NEWSALE").stream().forEach((dr) -> {
                // Keeps a row only when PromoHelper.validateBP accepts it for the id passed in,
                // which may be null.
                if (PromoHelper.getInstance().validateBP(dr, bp_id)) {
                    list.add(dr);
                }
            });
        }
        if (!list.isEmpty()) {
            mapPromo.put("BPCHANGED", list);
        }
        // PromoDList receives the new list every time, even when it is empty and not stored in the
        // map.
        PromoDList.getInstance().Load(list);
    }
    
    /**
     * Clears the old list in place, as bpChanged does. With a non-empty id list, each row is
     * tested against every id and added once for each id that passes, so a row that passes for ids
     * 3 and 7 appears twice. With a null or empty list, each row gets a single validatePmtd(dr,
     * null) test.
     */
    public synchronized void pmtdChanged(List<Long> listPmtd) {
        if (mapPromo.get("PMTDCHANGED") != null) {
            mapPromo.get("PMTDCHANGED").clear();
        }
        List<DataRow> list = new ArrayList<>();
        if (mapPromo.get("BPCHANGED") != null) {
            mapPromo.get("BPCHANGED").stream().forEach((dr) -> {
                if (listPmtd != null && !listPmtd.isEmpty()){
                    for (Long pmtd_id : listPmtd) {
                        if (PromoHelper.getInstance().validatePmtd(dr, pmtd_id)){
                            list.add(dr);
                        }
                    }
                }else{
                    if (PromoHelper.getInstance().validatePmtd(dr, null)){
                        list.add(dr);
                    }
                }
            });
        }
        if (!list.isEmpty()) {
            mapPromo.put("PMTDCHANGED", list);
        }
    }

    /**
     * Unlike the two stages before it, this stage never clears the old list. It replaces
     * TIMECHANGED with a new list, or removes the key when nothing passes, so
     * getList("TIMECHANGED") then returns null rather than an empty list.
     */
    public synchronized void timeChanged() {
        List<DataRow> list = new ArrayList<>();
        if (mapPromo.get("PMTDCHANGED") != null) {
            mapPromo.get("PMTDCHANGED").stream().forEach((dr) -> {
                if (PromoHelper.getInstance().validateTime(dr)) {
                    list.add(dr);
                }
            });
        }
        if (!list.isEmpty()) {
            mapPromo.put("TIMECHANGED", list);
        } else {
            if (mapPromo.containsKey("TIMECHANGED")) {
                mapPromo.remove("TIMECHANGED");
            }
        }
    }

    /**
     * Copies the BPCHANGED rows whose promo_cat equals XX exactly (case-sensitive) under the key
     * XX, or removes that key when none match. The three methods below do the same for XY,
     * DISCMASTER and BONUS.
     */
    private void initPromoDiskonProduk() {
        List<DataRow> list = new ArrayList<>();
        if (mapPromo.get("BPCHANGED") != null) {
            mapPromo.get("BPCHANGED").stream().forEach((dr) -> {
                if (dr.getString("promo_cat").equals("XX")) {
                    list.add(dr);
                }
            });
        }
        if (!list.isEmpty()) {
            mapPromo.put("XX", list);
        } else {
            if (mapPromo.containsKey("XX")) {
                mapPromo.remove("XX");
            }
        }
    }

    private void initPromoTebusMurah() {
        List<DataRow> list = new ArrayList<>();
        if (mapPromo.get("BPCHANGED") != null) {
            mapPromo.get("BPCHANGED").stream().forEach((dr) -> {
                if (dr.getString("promo_cat").equals("XY")) {
                    list.add(dr);
                }
            });
        }
        if (!list.isEmpty()) {
            mapPromo.put("XY", list);
        } else {
            if (mapPromo.containsKey("XY")) {
                mapPromo.remove("XY");
            }
        }
    }

    private void initPromoDiskonBelanja() {
        List<DataRow> list = new ArrayList<>();
        if (mapPromo.get("BPCHANGED") != null) {
            mapPromo.get("BPCHANGED").stream().forEach((dr) -> {
                if (dr.getString("promo_cat").equals("DISCMASTER")) {
                    list.add(dr);
                }
            });
        }
        if (!list.isEmpty()) {
            mapPromo.put("DISCMASTER", list);
        } else {
            if (mapPromo.containsKey("DISCMASTER")) {
                mapPromo.remove("DISCMASTER");
            }
        }
    }

    private void initPromoBonus() {
        List<DataRow> list = new ArrayList<>();
        if (mapPromo.get("BPCHANGED") != null) {
            mapPromo.get("BPCHANGED").stream().forEach((dr) -> {
                if (dr.getString("promo_cat").equals("BONUS")) {
                    list.add(dr);
                }
            });
        }
        if (!list.isEmpty()) {
            mapPromo.put("BONUS", list);
        } else {
            if (mapPromo.containsKey("BONUS")) {
                mapPromo.remove("BONUS");
            }
        }
    }

    /**
     * Returns the map's own list, not a copy, or null when the key is absent. A later bpChanged or
     * pmtdChanged call can empty a list the caller is still holding.
     */
    public synchronized List<DataRow> getList(String tipe) {
        return mapPromo.get(tipe);
    }

    /**
     * The customer id last given to initPromo, or null before initPromo has run.
     */
    public Long getBpID() {
        return bp_id;
    }
    
    /**
     * The id list last given to initPromo, returned as stored, which may be null.
     */
    public List<Long> getListPmtd() {
        return listPmtd;
    }

    /**
     * Local lookup and result rows hide the fields, so these getters never touch the scratch rows
     * of newSale. Returns null when no row has this id.
     */
    public String getName(Long promoid) {
        String result = null;
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        // The id must not be null. setLong takes a primitive long, so a null Long throws
        // NullPointerException on unboxing, here and in every getter below that sets the id.
        lookupRow.setLong("id", promoid);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            result = resultRow.getString("name");
        }
        return result;
    }

    /**
     * Returns minqty only when isminqty is set. Otherwise, and for an unknown id, it returns ZERO,
     * so ZERO also means no minimum.
     */
    public BigDecimal getMinimalQty(Long promoid) {
        BigDecimal result = BigDecimal.ZERO;
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", promoid);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            if (resultRow.getBoolean("isminqty")) {
                result = resultRow.getBigDecimal("minqty");
            }
        }
        return result;
    }

    public boolean isMaxQty(Long id) {
        // Wraps the id in a LONG Variant before setting it. Variant.setLong also takes a primitive
        // long, so the same rule on null applies.
        com.borland.dx.dataset.Variant longVar = new com.borland.dx.dataset.Variant(com.borland.dx.dataset.Variant.LONG);
        longVar.setLong(id);
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setVariant("id", longVar);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBoolean("ismaxqty");
        }
        return false;
    }

    /**
     * Returns maxqty only when ismaxqty is set, and ZERO otherwise or for an unknown id. Use
     * isMaxQty to tell a real limit of zero apart from no limit.
     */
    public BigDecimal getMaximalQty(Long promoid) {
        BigDecimal result = BigDecimal.ZERO;
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", promoid);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            if (resultRow.getBoolean("ismaxqty")) {
                result = resultRow.getBigDecimal("maxqty");
            }
        }
        return result;
    }

    /**
     * Returns minamt without checking isminamt. ZERO comes back only when the id is not found.
     */
    public BigDecimal getMinimalAmount(Long id) {
        BigDecimal result = BigDecimal.ZERO;
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", id);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            result = resultRow.getBigDecimal("minamt");
        }
        return result;
    }

    /**
     * Each category test is a separate if and ignores case. Since a row has one category, at most
     * one test matches. Example: promo_cat bonus with isdealsameitem false and
     * use_product_condition true gives BUYXGETY. Returns null for an unknown id or any other
     * category.
     */
    public String getDealMode(Long id) {
        String result = null;
        DataRow resultRow = new DataRow(dataset);
        DataRow lookupRow = new DataRow(dataset, "id");
        lookupRow.setLong("id", id);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            if (resultRow.getString("promo_cat").equalsIgnoreCase("XX")) {
                result = "DISKONITEM";
            }
            if (resultRow.getString("promo_cat").equalsIgnoreCase("DISCMASTER")) {
                result = "DISKONMASTER";
            }
            if (resultRow.getString("promo_cat").equalsIgnoreCase("BONUS")) {
                if (resultRow.getBoolean("isdealsameitem")) {
                    result = "BUYXGETX";
                } else if (resultRow.getBoolean("use_product_condition")) {
                    result = "BUYXGETY";
                } else {
                    result = "MINTOTALBONUSITEM";
                }
            }
            if (resultRow.getString("promo_cat").equalsIgnoreCase("XY")) {
                if (resultRow.getBoolean("use_product_condition")) {
                    result = "TEBUSMURAH";
                } else {
                    result = "MINTOTALTEBUSMURAH";
                }
            }
        }
        return result;
    }

    /**
     * Matches BONUS regardless of case. Returns false for an unknown id.
     */
    public boolean isBonus(Long id) {
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", id);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            if (resultRow.getString("promo_cat").equalsIgnoreCase("BONUS")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The boxed result is never null: it is ismulti, or false for an unknown id.
     */
    public Boolean isMulti(Long id) {
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", id);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBoolean("ismulti");
        }
        return false;
    }

    /**
     * Returns reqrtype as stored, or null for an unknown id.
     */
    public String getReqrType(Long id) {
        String result = null;
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", id);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            result = resultRow.getString("reqrtype");
        }
        return result;
    }

    /**
     * Defaults to 1 rather than null, so an unknown id reads as priority 1.
     */
    public Short getPriority(Long id) {
        Short result = 1;
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", id);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            result = resultRow.getShort("priority");
        }
        return result;
    }

    public Boolean isDiskon(Long id) {
        // Returns isdiskon, or false for an unknown id.
        com.borland.dx.dataset.Variant longVar = new com.borland.dx.dataset.Variant(com.borland.dx.dataset.Variant.LONG);
        longVar.setLong(id);
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setVariant("id", longVar);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBoolean("isdiskon");
        }
        return false;
    }
    
    /**
     * A DISCMASTER promo, in any case, returns inv_discexp, and every other promo that is found
     * returns item_discexp. The expression string comes back as stored, and null means the id is
     * unknown.
     */
    public String getDiskon(Long id) {
        String result = null;
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", id);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            if (resultRow.getString("promo_cat").equalsIgnoreCase("DISCMASTER")){
                result = resultRow.getString("inv_discexp");
            }else{
                result = resultRow.getString("item_discexp");
            }
        }
        return result;
    }

    public Boolean isPriceOveride(Long id) {
        // Returns ispriceoveride, or false for an unknown id.
        com.borland.dx.dataset.Variant longVar = new com.borland.dx.dataset.Variant(com.borland.dx.dataset.Variant.LONG);
        longVar.setLong(id);
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setVariant("id", longVar);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBoolean("ispriceoveride");
        }
        return false;
    }

    /**
     * Returns item_price whether or not ispriceoveride is set. ZERO comes back only for an unknown
     * id.
     */
    public BigDecimal getPriceOveride(Long id) {
        BigDecimal result = BigDecimal.ZERO;
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", id);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            result = resultRow.getBigDecimal("item_price");
        }
        return result;
    }

    public Boolean isMinQtyMultiply(Long id) {
        // Returns isminqtymultiply, or false for an unknown id.
        com.borland.dx.dataset.Variant longVar = new com.borland.dx.dataset.Variant(com.borland.dx.dataset.Variant.LONG);
        longVar.setLong(id);
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setVariant("id", longVar);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBoolean("isminqtymultiply");
        }
        return false;
    }

    /**
     * Returns deal_qty as stored, or ZERO for an unknown id.
     */
    public BigDecimal getDealQty(Long id) {
        BigDecimal result = BigDecimal.ZERO;
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", id);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            result = resultRow.getBigDecimal("deal_qty");
        }
        return result;
    }

    public Boolean isUse_product_condition(Long id) {
        // Returns use_product_condition, or false for an unknown id. The same flag decides between
        // the deal modes in getDealMode.
        com.borland.dx.dataset.Variant longVar = new com.borland.dx.dataset.Variant(com.borland.dx.dataset.Variant.LONG);
        longVar.setLong(id);
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setVariant("id", longVar);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBoolean("use_product_condition");
        }
        return false;
    }
    
    public Boolean isTargetallitem(Long id) {
        // Returns istargetallitem, or false for an unknown id.
        com.borland.dx.dataset.Variant longVar = new com.borland.dx.dataset.Variant(com.borland.dx.dataset.Variant.LONG);
        longVar.setLong(id);
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setVariant("id", longVar);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBoolean("istargetallitem");
        }
        return false;
    }

    public Boolean isApply_after_minlimit(Long id) {
        // Returns apply_after_minlimit, or false for an unknown id.
        com.borland.dx.dataset.Variant longVar = new com.borland.dx.dataset.Variant(com.borland.dx.dataset.Variant.LONG);
        longVar.setLong(id);
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setVariant("id", longVar);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBoolean("apply_after_minlimit");
        }
        return false;
    }

    /**
     * Returns target_reward as stored, or null for an unknown id.
     */
    public String getTargetReward(Long id) {
        String result = null;
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", id);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            result = resultRow.getString("target_reward");
        }
        return result;
    }

    /**
     * Returns promo_cat with its stored case, unlike the case-insensitive tests in getDealMode.
     */
    public String getPromoCat(Long id) {
        String result = null;
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", id);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            result = resultRow.getString("promo_cat");
        }
        return result;
    }

    /**
     * Ranks the target flags: item 1, item group together with brand 2, item group alone 3, brand
     * alone 4, all items 5. The first true test wins, so a row with both istargetitem and
     * istargetbrand set is level 1. Returns null when no flag is set or the id is unknown, and
     * istargetvendor is not checked.
     */
    public Short getLevel(Long id) {
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", id);
        Short level = null;
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            if (resultRow.getBoolean("istargetitem")) {
                level = 1;
            } else if (resultRow.getBoolean("istargetitgrp1") && resultRow.getBoolean("istargetbrand")) {
                level = 2;
            } else if (resultRow.getBoolean("istargetitgrp1")) {
                level = 3;
            } else if (resultRow.getBoolean("istargetbrand")) {
                level = 4;
            } else if (resultRow.getBoolean("istargetallitem")) {
                level = 5;
            }
        }
        return level;
    }

    /**
     * Reuses one pair of rows for both lookups. If the second id is missing, resultRow still holds
     * the first promo but typePromo2 stays null, so the result is false. The comparison is
     * case-sensitive.
     */
    public boolean isSameType(Long promo_id1, Long promo_id2) {
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setLong("id", promo_id1);
        String typePromo1 = null;
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            typePromo1 = resultRow.getString("promo_cat");
        }
        String typePromo2 = null;
        lookupRow.setLong("id", promo_id2);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            typePromo2 = resultRow.getString("promo_cat");
        }
        if (typePromo1 != null && typePromo2 != null) {
            if (typePromo1.equals(typePromo2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the derived modes, so two BONUS promos whose flags give BUYXGETX and
     * MINTOTALBONUSITEM do not match. Returns false when either id is unknown or its category has
     * no mode.
     */
    public boolean isSameDealMode(Long promo_id1, Long promo_id2) {
        String dealModePromo1 = getDealMode(promo_id1);
        String dealModePromo2 = getDealMode(promo_id2);
        if (dealModePromo1 != null && dealModePromo2 != null) {
            if (dealModePromo1.equals(dealModePromo2)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns ispmtd, or false for an unknown id.
     */
    public boolean isPmtd(Long id){
        com.borland.dx.dataset.Variant longVar = new com.borland.dx.dataset.Variant(com.borland.dx.dataset.Variant.LONG);
        longVar.setLong(id);
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setVariant("id", longVar);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBoolean("ispmtd");
        }
        return false;
    }
    
}
