/*
 * Loads the rows of the promod table, where each row pairs a promo_id with a type and a value, and
 * answers whether a given value belongs to a given promotion under a given type. A background
 * thread runs loadingProcess. It reads the whole table into one dataset, then refreshes four
 * per-type datasets and key maps for ITEM, BRAND, ITEMGRP1 and DEAL_ITEM. isSuitable answers those
 * four types from the maps and any other type by locating in the full dataset, and the group
 * checks walk up a parent chain. getInstance builds one shared instance and waits for its loader;
 * doUpdate discards it so the next call reloads.
 */
package com.galdenix.bee.bl.promo;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.BPGrp;
import com.galdenix.beepos.bl.ItGrp;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PromoDList implements InstanceObserver, BThread {

    /**
     * Shared instance, set to null by doUpdate so that the next getInstance builds and loads a
     * fresh one.
     */
    private static PromoDList singleton;
    private static final Logger LOGGER = LoggerFactory.getLogger(PromoDList.class);
    /**
     * Group ids already visited during one parent-chain walk in isSuitableBpGrp; checkBpgrp clears
     * it before each walk.
     */
    private List<Long> list_BpGrp_UpID_Tmp = new ArrayList<Long>();
    /**
     * Group ids already visited during one parent-chain walk in isSuitableItgrp; checkItgrp clears
     * it before each walk.
     */
    private List<Long> list_ItemGrp_UpID_Tmp = new ArrayList<Long>();
    /**
     * Every promod row, unfiltered; used for types that have no map of their own.
     */
    private QueryDataSet dataset = new QueryDataSet();
    private QueryDataSet datasetItem = new QueryDataSet();
    private QueryDataSet datasetBrand = new QueryDataSet();
    private QueryDataSet datasetItemGrp1 = new QueryDataSet();
    private QueryDataSet datasetDealItem = new QueryDataSet();
    /**
     * Promotions whose ids restrict the per-type queries; loadingProcess passes this field back
     * in, so it stays null until Load(List) is called with a list.
     */
    private List<DataRow> listPromo;
    /**
     * Reusable search row over promo_id, type and value, rebuilt on each load because it is bound
     * to the dataset.
     */
    private DataRow lookupRow;
    /**
     * Keys of the form promo_id|type|value, for example 12|ITEM|345; only presence matters, and
     * the value is always TRUE.
     */
    private final Map<String, Boolean> mapDatasetItem = new HashMap<String, Boolean>();
    private final Map<String, Boolean> mapDatasetBrand = new HashMap<String, Boolean>();
    private final Map<String, Boolean> mapDatasetItemGrp1 = new HashMap<String, Boolean>();
    private final Map<String, Boolean> mapDatasetDealItem = new HashMap<String, Boolean>();

    /**
     * The lock is held during the wait, so a concurrent caller blocks until the first load has
     * finished.
     */
    public static synchronized PromoDList getInstance() {
        if (singleton == null) {
            singleton = new PromoDList();
            singleton.Load();
            InstanceMgr.getInstance().addObserver(singleton);
        }

        // Callers only receive the instance after loadingProcess has completed, so the maps and
        // datasets are filled before any check runs.
        if (singleton.instanceThread != null) {
            // Busy-wait until the loading thread has finished
            while (singleton.instanceThread.isAlive()) {
            }
        }
        return singleton;

    }
    /**
     * Last loader thread started by Load(); getInstance polls it until it ends.
     */
    private Thread instanceThread;

    /**
     * Each call starts a new thread that runs loadingProcess again.
     */
    public void Load() {
        instanceThread = new Thread(this);
        instanceThread.start();
    }

    /**
     * Starts a fresh background reload but reads the count at once without waiting, so the value
     * comes from whatever the dataset holds at that moment.
     */
    public int getRowCount() {
        Load();
        return dataset.getRowCount();
    }

    @Override
    public void doUpdate() {
        // Clearing the reference makes the next getInstance create and reload the instance.
        if (singleton != null) {
            singleton = null;
        }
    }

    /**
     * The full dataset must be open before lookupRow is built from its columns, and both must
     * exist before the per-type load runs.
     */
    public synchronized void loadingProcess() {
        String sql = "SELECT * FROM promod";
        dataset.close();
        dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
        dataset.open();
        lookupRow = new DataRow(dataset,
                new String[]{"promo_id", "type", "value"});
        Load(listPromo);
    }

    /**
     * With a null list, filterPromoID stays empty and every row of each type is loaded. With a
     * list, only the non-null, non-zero ids are kept. Ids 5, 0 and 7 give AND promo_id IN (5,7). A
     * list with no usable id gives IN (0).
     */
    public synchronized void Load(List<DataRow> listPromo) {
        this.listPromo = listPromo;
        String filterPromoID = "";
        {
            boolean first = true;
            StringBuilder sbID = new StringBuilder();
            if (listPromo != null) {
                if (!listPromo.isEmpty()) {
                    for (DataRow drPromo : listPromo) {
                        Long id = drPromo.getLong("id");
                        if (!BHelp.isNullOrZero(id)) {
                            if (first) {
                                sbID.append(id);
                                first = false;
                            } else {
                                sbID.append(",").append(id);
                            }
                        }
                    }
                }
                if (sbID.length() <= 0) {
                    sbID.append("0");
                }
                filterPromoID = "AND promo_id IN (" + sbID.toString() + ")";
            }
        }

        // Item
        {
            String sqlItem = "SELECT * FROM promod WHERE type = 'ITEM' "
                    + filterPromoID;
            datasetItem.close();
            datasetItem.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sqlItem));
            datasetItem.open();
            // The map is cleared before refilling so that keys from an earlier load or filter do
            // not stay behind.
            mapDatasetItem.clear();
            for (int i = 0; i < datasetItem.rowCount(); i++) {
                datasetItem.goToRow(i);
                long promoId = datasetItem.getLong("promo_id");
                String type = datasetItem.getString("type");
                long value = datasetItem.getLong("value");
                // The key format must match the one isSuitable builds, or lookups miss.
                String key = promoId + "|" + type + "|" + value;
                mapDatasetItem.put(key, Boolean.TRUE);
            }
        }

        // Brand
        {
            String sqlBrand = "SELECT * FROM promod WHERE type = 'BRAND' "
                    + filterPromoID;
            datasetBrand.close();
            datasetBrand.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sqlBrand));
            datasetBrand.open();
            // The map is cleared before refilling so that stale brand keys are dropped.
            mapDatasetBrand.clear();
            for (int i = 0; i < datasetBrand.rowCount(); i++) {
                datasetBrand.goToRow(i);
                long promoId = datasetBrand.getLong("promo_id");
                String type = datasetBrand.getString("type");
                long value = datasetBrand.getLong("value");
                String key = promoId + "|" + type + "|" + value;
                mapDatasetBrand.put(key, Boolean.TRUE);
            }
        }

        // ItemGrp1
        {
            String sqlItemGrp1 = "SELECT * FROM promod WHERE type = 'ITEMGRP1' "
                    + filterPromoID;
            datasetItemGrp1.close();
            datasetItemGrp1.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sqlItemGrp1));
            datasetItemGrp1.open();
            // The map is cleared before refilling so that stale group keys are dropped.
            mapDatasetItemGrp1.clear();
            for (int i = 0; i < datasetItemGrp1.rowCount(); i++) {
                datasetItemGrp1.goToRow(i);
                long promoId = datasetItemGrp1.getLong("promo_id");
                String type = datasetItemGrp1.getString("type");
                long value = datasetItemGrp1.getLong("value");
                String key = promoId + "|" + type + "|" + value;
                mapDatasetItemGrp1.put(key, Boolean.TRUE);
            }
        }

        // DealItem
        {
            String sqlDealItem = "SELECT * FROM promod WHERE type = 'DEAL_ITEM' "
                    + filterPromoID;
            datasetDealItem.close();
            datasetDealItem.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sqlDealItem));
            datasetDealItem.open();
            // The map is cleared before refilling so that stale deal keys are dropped.
            mapDatasetDealItem.clear();
            for (int i = 0; i < datasetDealItem.rowCount(); i++) {
                datasetDealItem.goToRow(i);
                long promoId = datasetDealItem.getLong("promo_id");
                String type = datasetDealItem.getString("type");
                long value = datasetDealItem.getLong("value");
                String key = promoId + "|" + type + "|" + value;
                mapDatasetDealItem.put(key, Boolean.TRUE);
            }
        }
    }

    @Override
    public void run() {
        loadingProcess();
    }

    public DataSet getDataSet() {
        return dataset;
    }

    /**
     * A null or zero value is never suitable. For the four cached types, the answer depends only
     * on the map, even when the key is absent, so these types never fall through to the full
     * dataset.
     */
    public synchronized boolean isSuitable(Long value, Long promo_id, String type) {
        boolean result = false;
        if (BHelp.isNullOrZero(value)) {
            return result;
        }

        String key = promo_id + "|" + type + "|" + value;
        {
            if ((type != null)
                    && type.equals("ITEM")) {
                return mapDatasetItem.containsKey(key);
            } else if ((type != null)
                    && type.equals("BRAND")) {
                return mapDatasetBrand.containsKey(key);
            } else if ((type != null)
                    && type.equals("ITEMGRP1")) {
                return mapDatasetItemGrp1.containsKey(key);
            } else if ((type != null)
                    && type.equals("DEAL_ITEM")) {
                return mapDatasetDealItem.containsKey(key);
            }
        }

        // Types without a map, such as BRANCH, BPGRP1, DOWEXP and PMTD, are searched in the full
        // dataset by matching all three columns.
        DataSet ds = getDataSet();
        DataRow dr = lookupRow;
        BHelp.setLong2(dr, "promo_id", promo_id);
        dr.setString("type", type);
        BHelp.setLong2(dr, "value", value);
        if (ds.locate(dr, Locate.FIRST)) {
            return true;
        }

        return result;
    }

    public boolean checkBranch(Long branch_id, Long promo_id) {
        return isSuitable(branch_id, promo_id, "BRANCH");
    }

    public boolean checkBrand(Long brand_id, Long promo_id) {
        return isSuitable(brand_id, promo_id, "BRAND");
    }

    public boolean checkItgrp(Long itemgrp1_id, Long promo_id) {
        boolean isSuitable = false;
        if (!BHelp.isNullOrZero(itemgrp1_id)) {
            list_ItemGrp_UpID_Tmp.clear();
            isSuitable = isSuitableItgrp(itemgrp1_id, promo_id);
        }
        return isSuitable;
    }

    /**
     * The id is marked as visited first; on a miss, the walk moves to the parent from ItGrp. It
     * stops when the parent is null or zero, equals the current id, or was already visited, so a
     * cycle cannot recurse forever. For example, with 30 under 20 under 10 and the promo listing
     * 10, the walk checks 30, then 20, then 10 and returns true.
     */
    public boolean isSuitableItgrp(Long itemgrp1_id, Long promo_id) {
        if (!list_ItemGrp_UpID_Tmp.contains(itemgrp1_id)) {
            list_ItemGrp_UpID_Tmp.add(itemgrp1_id);
        }

        boolean isSuitable = isSuitable(itemgrp1_id, promo_id, "ITEMGRP1");
        if (!isSuitable) {
            Long itemgrp_up_id = ItGrp.getInstance().getUpID(itemgrp1_id);
            if (!BHelp.isNullOrZero(itemgrp_up_id)) {
                if (!BHelp.compare(itemgrp1_id, itemgrp_up_id)) {
                    if (!list_ItemGrp_UpID_Tmp.contains(itemgrp_up_id)) {
                        isSuitable = isSuitableItgrp(itemgrp_up_id, promo_id);
                    }
                }
            }
        }
        return isSuitable;
    }

    public boolean checkBpgrp(Long bpgrp1_id, Long promo_id) {
        boolean isSuitable = false;
        if (!BHelp.isNullOrZero(bpgrp1_id)) {
            list_BpGrp_UpID_Tmp.clear();
            isSuitable = isSuitableBpGrp(bpgrp1_id, promo_id);
        }
        return isSuitable;
    }

    /**
     * This works like isSuitableItgrp, but with BPGrp parents and the BPGRP1 type. That type has
     * no map, so each step is a locate in the full dataset.
     */
    public boolean isSuitableBpGrp(Long bpgrp1_id, Long promo_id) {
        if (!list_BpGrp_UpID_Tmp.contains(bpgrp1_id)) {
            list_BpGrp_UpID_Tmp.add(bpgrp1_id);
        }

        boolean isSuitable = isSuitable(bpgrp1_id, promo_id, "BPGRP1");
        if (!isSuitable) {
            Long bpgrp_up_id = BPGrp.getInstance().getUpID(bpgrp1_id);
            if (!BHelp.isNullOrZero(bpgrp_up_id)) {
                if (!BHelp.compare(bpgrp1_id, bpgrp_up_id)) {
                    if (!list_BpGrp_UpID_Tmp.contains(bpgrp_up_id)) {
                        isSuitable = isSuitableBpGrp(bpgrp_up_id, promo_id);
                    }
                }
            }
        }
        return isSuitable;
    }

    public boolean checkItem(Long item_id, Long promo_id) {
        return isSuitable(item_id, promo_id, "ITEM");
    }

    public boolean checkDealItem(Long item_id, Long promo_id) {
        return isSuitable(item_id, promo_id, "DEAL_ITEM");
    }

    public boolean checkDow(Long dowexp, Long promo_id) {
        return isSuitable(dowexp, promo_id, "DOWEXP");
    }

    public boolean checkPmtd(Long pmtd_id, Long promo_id) {
        return isSuitable(pmtd_id, promo_id, "PMTD");
    }

    /**
     * ITEM, BRAND, ITEMGRP1 and DEAL_ITEM read from their own dataset, which may be limited to the
     * promo list. Any other type searches the full dataset. The result is empty when nothing
     * matches.
     */
    public synchronized List<Long> getValue(Long promo_id, String type) {
        List<Long> list = new ArrayList<Long>();
        DataSet ds;
        if ((type != null)
                && type.equals("ITEM")) {
            ds = datasetItem;
        } else if ((type != null)
                && type.equals("BRAND")) {
            ds = datasetBrand;
        } else if ((type != null)
                && type.equals("ITEMGRP1")) {
            ds = datasetItemGrp1;
        } else if ((type != null)
                && type.equals("DEAL_ITEM")) {
            ds = datasetDealItem;
        } else {
            ds = getDataSet();
        }

        // This local row matches on promo_id and type only, so every value of that promotion and
        // type is collected; it hides the field of the same name.
        DataRow lookupRow = new DataRow(ds,
                new String[]{"promo_id", "type"});
        BHelp.setLong2(lookupRow, "promo_id", promo_id);
        lookupRow.setString("type", type);
        // Locate first match, then step through following matches
        if (ds.locate(lookupRow, Locate.FIRST)) {
            list.add(ds.getLong("value"));
            while (ds.locate(lookupRow, Locate.NEXT)) {
                list.add(ds.getLong("value"));
            }
        }
        return list;
    }

    /**
     * Values of type ITEM for the promotion.
     */
    public List<Long> getItemSyarat(Long promoid) {
        return getValue(promoid, "ITEM");
    }

    /**
     * Values of type DEAL_ITEM for the promotion.
     */
    public List<Long> getItemDeal(Long promoid) {
        return getValue(promoid, "DEAL_ITEM");
    }
}
