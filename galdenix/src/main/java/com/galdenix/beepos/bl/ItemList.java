/*
 * Caches item master rows from the item table (joined to itempos and, when the ITEMBRANCH plugin
 * is installed, item_branch) in one shared QueryDataSet and answers per-item questions from it:
 * names, codes, flags, units, tax codes, barcodes and quantity formatting. getInstance builds a
 * single instance; with CACHEDLIST on, it loads all items on a background thread and waits for
 * that thread before returning. The per-item getters go through lookup, which fills resultrow and
 * the unit1..unit3 fields, so those fields hold the item most recently resolved by lookup and the
 * no-argument getters read that state. With caching off, each lookup of a new item reloads the
 * dataset with just that row. addOrUpdateRow and deleteRow patch the cached rows in place, and
 * doUpdate drops the instance so the next getInstance reloads.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemList implements ItemServices, InstanceObserver, BThread {

    private static final Logger LOGGER = LoggerFactory.getLogger(ItemList.class);

    /**
     * Shared instance, created lazily by getInstance and cleared by doUpdate; null means the next
     * getInstance builds and loads a fresh one.
     */
    private static ItemList singleton = null;

    /**
     * Search key row over the id column, rebuilt on every Load; in cached mode lookup writes the
     * wanted id into it.
     */
    private DataRow lookuprow;
    /**
     * Holds the columns of the item most recently resolved by lookup; getString, getLong and
     * getBigDecimal read from it, so lookup (directly or through a per-item getter) must run
     * first. Every Load replaces it with a new empty row.
     */
    private DataRow resultrow;

    /**
     * Unit ids of the last looked-up item as given by Unit; unit2 and unit3 are set to 0 when the
     * matching description is null or empty, and the getters below treat 0 as no such unit.
     */
    private Long unit1;
    private Long unit2;
    private Long unit3;

    private String unit1Desc;
    private String unit2Desc;
    private String unit3Desc;

    /**
     * How many unit1 quantities make one unit2 or unit3, since getQtyZToQty1 multiplies a unit2
     * quantity by conv2 to get unit1; 0 when that unit is absent.
     */
    private BigDecimal conv2;
    private BigDecimal conv3;

    private final QueryDataSet dataset = new QueryDataSet();

    /**
     * Read from the registry once per instance. When true, the dataset holds the whole item list
     * and lookup searches it in memory; when false, lookup reloads one item from the database.
     */
    private final boolean isCached = Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST");

    /**
     * Set by getInstance after it starts the initial load and reset by each completed Load; while
     * true it lets a filterless Load run.
     */
    private boolean isLoadedOnInstance = false;

    /**
     * Thread started by Load(); getInstance polls it until it is no longer alive.
     */
    private Thread instanceThread;

    /**
     * Synchronized on the class, so concurrent first callers share one instance. With CACHEDLIST
     * on, the first call starts the background load. Each call then loops on isAlive while still
     * holding the class lock, so callers do not get the instance before the load thread has
     * finished, and other getInstance callers block meanwhile.
     */
    public static synchronized ItemList getInstance() {
        if (singleton == null) {
            singleton = new ItemList();
            if (Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST")) {
                singleton.Load();
                singleton.isLoadedOnInstance = true;
            }
        }
        // wait until the background load has finished
        if (singleton.instanceThread != null) {
            while (singleton.instanceThread.isAlive()) {
            }
        }
        return singleton;
    }

    public DataSet getDataSet() {
        return dataset;
    }

    /**
     * Asynchronous: runs loadingProcess on a new thread through run(). instanceThread keeps only
     * the most recently started thread for getInstance to wait on.
     */
    public void Load() {
        instanceThread = new Thread(this);
        instanceThread.start();
    }

    /**
     * Reloads the dataset with only the row whose id matches, replacing any rows it held before;
     * lookup uses it when caching is off.
     */
    public void LoadID(Long item_id) {
        Load(String.format("id=%s", item_id));
    }
    
    public void LoadItemShowing() {
       LoadItemShowing(null, null);
    }

    /**
     * Loads the items offered for sale at the POS. Codes ending in -DEL are left out. Items must
     * be active, with the sale and POS flags set. When branch.id is set and ITEMBRANCH is
     * installed, only the current branch's items are kept. PID items are left out unless
     * PID_ENABLED is set, and PKGASSORT items are always left out. Items without an itempos row
     * drop out because their null ispos fails = true. With both bounds given, the result is a
     * random subset.
     */
    public void LoadItemShowing(Integer minitem, Integer maxitem) {
        String filterBranch = null;
        if (System.getProperty("branch.id") != null && Plugin.getInstance().isInstalled("ITEMBRANCH")) {
            Long branchid = POSBLUtil.getBranchProp();
            // Keeps items with no item_branch row at all (null after the outer join) or with a row
            // for this branch; it depends on Load adding the ib join, which Load also does only
            // when ITEMBRANCH is installed.
            filterBranch = "AND (ib.item_id IS NULL OR ib.branch_id = " + branchid + ")";
        }
        // No leading WHERE, because Load prepends it; the trailing space after ispos = true
        // separates it from the branch clause, which starts with AND and no space.
        StringBuilder condition = new StringBuilder("i.code NOT LIKE " + BHelp.QuoteSingle("%-DEL") + " AND " +
                "active = true AND issale = true AND ip.ispos = true ");
        if (filterBranch != null) {
            condition.append(filterBranch);
        }
        if (!Reg.getInstance().getValueBoolean("PID_ENABLED")) {
            condition.append(" AND usepid = false");
        }
        condition.append(" AND i.itemtype_code != 'PKGASSORT'");
        Load(condition.toString(), minitem, maxitem);
    }

    /**
     * Synchronous load with an optional SQL WHERE fragment; a null or empty filter loads all rows,
     * but only while caching is on.
     */
    public void Load(String filter) {
        Load(filter, null, null);
    }

    /**
     * Because && binds before ||, this runs when the filter is non-empty or when caching or the
     * initial load is active; with caching off, a filterless call leaves the dataset as it was.
     * Otherwise it rebuilds the SQL, reopens the shared dataset and replaces lookuprow and
     * resultrow, which discards the last lookup result.
     */
    private void Load(String filter, Integer minitem, Integer maxitem) {
        if (filter != null && filter.length() != 0 || isCached || isLoadedOnInstance) {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT i.id, i.code, name1, name2, itemtype_code, itemgrp1_id, brand_id, active, purcunit, ");
            sql.append("saleunit, stockunit, usepid, unitdesc, qtymin, qtymax, qtyreorder, ispurc, isstock, ismfg, issale, ");
            sql.append("uniquepid, sousepid, pousepid, i.note ");
            sql.append("FROM item i ");
            // An outer join repeats an item row for each item_branch row it has; only a branch
            // clause such as the one in LoadItemShowing narrows this back.
            if (Plugin.getInstance().isInstalled("ITEMBRANCH")) {
                sql.append("LEFT OUTER JOIN item_branch ib ON ib.item_id = i.id ");
            }
            // Left join, so items without an itempos row still appear unless the filter tests ip
            // columns.
            sql.append("LEFT JOIN itempos ip ON ip.item_id=i.id ");
            if (filter != null && filter.length() > 0) {
                sql.append(" WHERE ").append(filter);
            }
            // With both bounds, rows come in random order and the LIMIT is itself random. Example:
            // min 5 and max 20 give RANDOM()*15+5, a limit from about 5 up to 20. If either bound
            // is missing, rows are sorted by name1 and then by code.
            if ((minitem != null) && (maxitem != null)) {
                sql.append(String.format(" ORDER BY RANDOM() limit (RANDOM()*(%2$s-%1$s)+%1$s)", minitem, maxitem));
            } else {
                sql.append(" ORDER BY i.name1, i.code");
            }
            // Closes the current rows before the query is swapped and reopened;
            // MetaDataUpdate.NONE is set before the new query is assigned.
            dataset.close();
            dataset.setMetaDataUpdate(MetaDataUpdate.NONE);
            dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
            dataset.open();
            dataset.setRowId("id", true);

            // Runs after open, so the visible property is set to 0 on the columns this query
            // produced.
            for (int i = 0; i < getDataSet().columnCount(); i++) {
                getDataSet().getColumn(i).setVisible(0);
            }
            // Both rows are rebuilt against the newly opened dataset; the old resultrow contents
            // are lost here.
            lookuprow = new DataRow(dataset, "id");
            resultrow = new DataRow(dataset);
            isLoadedOnInstance = false;
        }
    }

    /**
     * True when resultrow already holds this id, which lets lookup skip the dataset search or
     * reload; false while resultrow is null before the first Load.
     */
    private boolean isMatchLastResult(Long item_id) {
        if (resultrow != null) {
            if (BHelp.compareNotNullOrZero(resultrow.getLong("id"), item_id)) {
                return true;
            }
        }
        return false;
    }

    /* =========================================================================
     * start lookup items
     * ========================================================================= */
    public boolean lookup(Long item_id) {
        // Resolves an item by one of three paths: the same item as last time (resultrow kept),
        // cached (in-memory search on id), or uncached (reload just that row and copy it). Each
        // successful path re-reads all unit data from Unit, so the unit fields follow Unit even on
        // a repeat hit. On failure it returns false and leaves the unit fields untouched.
        Unit dbUnit = Unit.getInstance();
        if (isMatchLastResult(item_id)) {
            unit1 = dbUnit.getUnit1ID(item_id);
            unit1Desc = dbUnit.getUnit1Desc(item_id);
            unit2Desc = dbUnit.getUnit2Desc(item_id);
            // Example: an item with a single unit has an empty unit2 description, so unit2 becomes
            // 0 and conv2 ZERO; getUnit2 and getConv2 then return null and UnitScroll skips it.
            if ((unit2Desc == null) || (unit2Desc.length() <= 0)) {
                unit2 = 0L;
                conv2 = BigDecimal.ZERO;
            } else {
                unit2 = dbUnit.getUnit2ID(item_id);
                conv2 = dbUnit.getUnit2Conv(item_id);
            }

            unit3Desc = dbUnit.getUnit3Desc(item_id);
            if ((unit3Desc == null) || (unit3Desc.length() <= 0)) {
                unit3 = 0L;
                conv3 = BigDecimal.ZERO;
            } else {
                unit3 = dbUnit.getUnit3ID(item_id);
                conv3 = dbUnit.getUnit3Conv(item_id);
            }
            return true;
        } else if (isCached) {
            BHelp.setLong2(lookuprow, "id", item_id);
            if (dataset.lookup(lookuprow, resultrow, Locate.FIRST)) {
                unit1 = dbUnit.getUnit1ID(item_id);
                unit1Desc = dbUnit.getUnit1Desc(item_id);
                unit2Desc = dbUnit.getUnit2Desc(item_id);
                if ((unit2Desc == null) || (unit2Desc.length() <= 0)) {
                    unit2 = 0L;
                    conv2 = BigDecimal.ZERO;
                } else {
                    unit2 = dbUnit.getUnit2ID(item_id);
                    conv2 = dbUnit.getUnit2Conv(item_id);
                }

                unit3Desc = dbUnit.getUnit3Desc(item_id);
                if ((unit3Desc == null) || (unit3Desc.length() <= 0)) {
                    unit3 = 0L;
                    conv3 = BigDecimal.ZERO;
                } else {
                    unit3 = dbUnit.getUnit3ID(item_id);
                    conv3 = dbUnit.getUnit3Conv(item_id);
                }
                return true;
            } else {
                return false;
            }

        } else {
            // Uncached path: LoadID replaces the dataset contents with the matching row, so any
            // rows loaded earlier are gone after this call.
            LoadID(item_id);
            if (dataset.getRowCount() > 0) {
                // Copies the newly opened query's current row into resultrow.
                dataset.getDataRow(resultrow);
                unit1 = dbUnit.getUnit1ID(item_id);
                unit1Desc = dbUnit.getUnit1Desc(item_id);
                unit2Desc = dbUnit.getUnit2Desc(item_id);
                if ((unit2Desc == null) || (unit2Desc.length() <= 0)) {
                    unit2 = 0L;
                    conv2 = BigDecimal.ZERO;
                } else {
                    unit2 = dbUnit.getUnit2ID(item_id);
                    conv2 = dbUnit.getUnit2Conv(item_id);
                }

                unit3Desc = dbUnit.getUnit3Desc(item_id);
                if ((unit3Desc == null) || (unit3Desc.length() <= 0)) {
                    unit3 = 0L;
                    conv3 = BigDecimal.ZERO;
                } else {
                    unit3 = dbUnit.getUnit3ID(item_id);
                    conv3 = dbUnit.getUnit3Conv(item_id);
                }
                return true;
            }
        }

        return false;

    }

    /**
     * Opens the dataset on demand through loadingProcess; with caching off that Load(null) does
     * nothing.
     */
    public int getRowCount() {
        if (!dataset.isOpen()) {
            loadingProcess();
        }
        return dataset.getRowCount();
    }

    /**
     * unit1desc..unit3desc (matched case-insensitively) come from the fields lookup set; any other
     * name is read from resultrow, so both describe the last looked-up item.
     */
    public String getString(String fieldname) {
        if ((fieldname != null) && (fieldname.length() > 0) && fieldname.equalsIgnoreCase("unit1desc")) {
            return unit1Desc;
        } else if ((fieldname != null) && (fieldname.length() > 0) && fieldname.equalsIgnoreCase("unit2desc")) {
            return unit2Desc;
        } else if ((fieldname != null) && (fieldname.length() > 0) && fieldname.equalsIgnoreCase("unit3desc")) {
            return unit3Desc;
        } else {
            return resultrow.getString(fieldname);
        }
    }

    /**
     * Same split as getString; here unit2 and unit3 come back as 0, not null, when the item lacks
     * that unit.
     */
    public Long getLong(String fieldname) {
        if ((fieldname != null) && (fieldname.length() > 0) && fieldname.equalsIgnoreCase("unit1")) {
            return unit1;
        } else if ((fieldname != null) && (fieldname.length() > 0) && fieldname.equalsIgnoreCase("unit2")) {
            return unit2;
        } else if ((fieldname != null) && (fieldname.length() > 0) && fieldname.equalsIgnoreCase("unit3")) {
            return unit3;
        } else {
            return resultrow.getLong(fieldname);
        }
    }

    public String getStringValue(Long item_id, String fieldname) {
        if (lookup(item_id)) {
            return resultrow.getString(fieldname);
        }
        return null;
    }

    /**
     * No lookup here: the value belongs to whichever item lookup resolved last.
     */
    public BigDecimal getBigDecimal(String fieldname) {
        return resultrow.getBigDecimal(fieldname);
    }

    public BigDecimal getBigDecimalValue(Long item_id, String fieldname) {
        if (lookup(item_id)) {
            return resultrow.getBigDecimal(fieldname);
        }
        return null;
    }

    public BigDecimal getQtyMin(Long item_id) {
        if (lookup(item_id)) {
            return resultrow.getBigDecimal("qtymin");
        }
        return null;
    }

    /**
     * The item must resolve through lookup; the barcode itself comes from ItemBarcode by id.
     */
    public String getBarcode(Long item_id) {
        if (lookup(item_id)) {
            return ItemBarcode.getInstance().getBarCodeByItemID(item_id);
        }
        return null;
    }

    public BigDecimal getQtyMax(Long item_id) {
        if (lookup(item_id)) {
            return resultrow.getBigDecimal("qtymax");
        }
        return null;
    }

    public BigDecimal getQtyReorder(Long item_id) {
        if (lookup(item_id)) {
            return resultrow.getBigDecimal("qtyreorder");
        }
        return null;
    }

    /**
     * Tries the barcode table first. If that gives no usable id, or lookup rejects it, the input
     * is treated as an item code in the loaded dataset, so a scanned string equal to an item's
     * code still resolves. The code search sees only rows now in the dataset; with caching off
     * that is just the last loaded item.
     */
    public Long getItemIDByBarCode(String barcode) {
        ItemBarcode itemBarcode = ItemBarcode.getInstance();
        Long item_id = itemBarcode.getItemIDByBarCode(barcode);
        if (!BHelp.isNullOrZero(item_id)) {
            if (lookup(item_id)) {
                return item_id;
            }
        }

        DataRow readRow1 = new DataRow(dataset, "code");
        DataRow dataRow1 = new DataRow(dataset);
        readRow1.setString("code", barcode);
        if (dataset.lookup(readRow1, dataRow1,
                Locate.FIRST)) {
            item_id = dataRow1.getLong("id");
            if (lookup(item_id)) {
                return item_id;
            }
        }

        return null;
    }

    /**
     * Lookups by item code, for screens that still key items by the code (the old String item
     * id). Units are given by their description.
     */
    public String getItemDesc(String code) {
        // Chains code to id through getItemID, then id to name1.
        return getItemName(getItemID(code));
    }

    public String getBarCodeByItemID(String code) {
        return getBarcode(getItemID(code));
    }

    /**
     * Resolves the item's unit1 id, then maps it back to a description through getUnitDesc(Long,
     * Long).
     */
    public String getUnit1(String code) {
        Long item_id = getItemID(code);
        return getUnitDesc(item_id, getUnit1(item_id));
    }

    public String getUnit2(String code) {
        Long item_id = getItemID(code);
        return getUnitDesc(item_id, getUnit2(item_id));
    }

    public String getUnit3(String code) {
        Long item_id = getItemID(code);
        return getUnitDesc(item_id, getUnit3(item_id));
    }

    /**
     * Only the barcode table is consulted here; isCode covers item codes.
     */
    public boolean isBarcode(String barcode) {
        ItemBarcode itemBarcode = ItemBarcode.getInstance();
        Long item_id = itemBarcode.getItemIDByBarCode(barcode);
        if (!BHelp.isNullOrZero(item_id)) {
            if (lookup(item_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches the loaded rows by code and then confirms with lookup, which also leaves that item
     * in resultrow.
     */
    public boolean isCode(String code) {
        DataRow readRow1 = new DataRow(dataset, "code");
        DataRow dataRow1 = new DataRow(dataset);
        readRow1.setString("code", code);
        if (dataset.lookup(readRow1, dataRow1,
                Locate.FIRST)) {
            Long item_id = dataRow1.getLong("id");
            if (lookup(item_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Code is tried first, so a string that is one item's code and another item's barcode resolves
     * as the code.
     */
    public boolean isCodeOrBarcode(String val) {
        return isCode(val) || isBarcode(val);
    }

    /**
     * Same search as isCode, but it returns the id; null when the code is not among the loaded
     * rows or lookup rejects it.
     */
    public Long getItemID(String code) {
        DataRow readRow1 = new DataRow(dataset, "code");
        DataRow dataRow1 = new DataRow(dataset);
        readRow1.setString("code", code);
        if (dataset.lookup(readRow1, dataRow1,
                Locate.FIRST)) {
            Long item_id = dataRow1.getLong("id");
            if (lookup(item_id)) {
                return item_id;
            }
        }
        return null;
    }

    /**
     * Accepts the barcode's own unit only if Unit gives it a conversion above zero. Otherwise it
     * treats the input as an item code and returns that item's sale unit, which getUnit falls back
     * to unit1 for.
     */
    public Long getUnitByBarCode(String barcode) {
        ItemBarcode itemBarcode = ItemBarcode.getInstance();
        Long unit = itemBarcode.getUnitByBarCode(barcode);
        BigDecimal conv = Unit.getInstance().getConv(unit);
        if (!BHelp.isNullOrZero(unit) && conv.compareTo(BigDecimal.ZERO) > 0) {
            return unit;
        }
        DataRow readRow1 = new DataRow(dataset, "code");
        DataRow dataRow1 = new DataRow(dataset);
        readRow1.setString("code", barcode);
        if (dataset.lookup(readRow1, dataRow1,
                Locate.FIRST)) {
            Long item_id = dataRow1.getLong("id");
            if (lookup(item_id)) {
                return this.getSaleUnit(item_id);
            }
        }

        return null;
    }

    public Long getBrand(Long item_id) {
        if (lookup(item_id)) {
            return resultrow.getLong("brand_id");
        }
        return null;
    }

    public String getUnitDesc(Long item_id) {
        if (lookup(item_id)) {
            return resultrow.getString("unitdesc");
        }
        return null;
    }

    /**
     * The default supplier comes from ItemSupplier; lookup only requires the item to resolve.
     */
    public Long getVendorid(Long item_id) {
        if (lookup(item_id)) {
            return ItemSupplier.getInstance().getDefaultSupplier(item_id);
        }
        return null;
    }

    public Long getItGrp(Long item_id) {
        if (lookup(item_id)) {
            return resultrow.getLong("itemgrp1_id");
        }
        return null;
    }

    public boolean getUsePID(Long item_id) {
        if (lookup(item_id)) {
            return resultrow.getBoolean("usePID");
        }
        return false;
    }

    public boolean getPOUsePID(Long item_id) {
        if (lookup(item_id)) {
            return resultrow.getBoolean("POusePID");
        }
        return false;
    }

    public boolean getSOUsePID(Long item_id) {
        if (lookup(item_id)) {
            return resultrow.getBoolean("SOusePID");
        }
        return false;
    }

    /**
     * An empty tax code comes back as null, the same as no code.
     */
    public String getSaleTaxCode(Long item_id) {
        if (lookup(item_id)) {
            String saletax_code = ItemSaleTax.getInstance().getDefaultTaxCode(item_id);
            return (saletax_code == null || saletax_code.length() <= 0) ? null : saletax_code;
        }
        return null;
    }

    public String getPurcTaxCode(Long item_id) {
        if (lookup(item_id)) {
            String purctax_code = ItemPurcTax.getInstance().getDefaultTaxCode(item_id);
            return (purctax_code == null || purctax_code.length() <= 0) ? null : purctax_code;
        }
        return null;
    }

    @Override
    public String getCode(Long item_id) {
        if (lookup(item_id)) {
            return resultrow.getString("code");
        }
        return null;
    }

    @Override
    public String getItemName(Long item_id) {
        if (lookup(item_id)) {
            return resultrow.getString("name1");
        }
        return null;
    }

    @Override
    public String getItemName2(Long item_id) {
        if (lookup(item_id)) {
            return resultrow.getString("name2");
        }
        return null;
    }

    @Override
    public Long getUnit1(Long item_id) {
        if (lookup(item_id)) {
            return unit1;
        }
        return null;
    }

    /**
     * Null both for an unknown item and for an item with no second unit, since lookup stores 0
     * then.
     */
    @Override
    public Long getUnit2(Long item_id) {
        if (lookup(item_id) && !BHelp.isNullOrZero(unit2)) {
            return unit2;
        }
        return null;
    }

    @Override
    public Long getUnit3(Long item_id) {
        if (lookup(item_id) && !BHelp.isNullOrZero(unit3)) {
            return unit3;
        }
        return null;
    }

    /**
     * Like getUnit2, this is null when unit2 is absent, so a 0 conversion never reaches callers.
     */
    @Override
    public BigDecimal getConv2(Long item_id) {
        if (lookup(item_id) && !BHelp.isNullOrZero(unit2)) {
            return conv2;
        }
        return null;
    }

    @Override
    public BigDecimal getConv3(Long item_id) {
        if (lookup(item_id) && !BHelp.isNullOrZero(unit3)) {
            return conv3;
        }
        return null;
    }

    /**
     * Returns the item's own column (stockunit, purcunit or saleunit) unless
     * BHelp.isNullOrZeroLong flags it, and otherwise falls back to unit1; null only when lookup
     * fails.
     */
    private Long getUnit(Long item_id, String unittype) {
        if (lookup(item_id)) {
            if (!BHelp.isNullOrZeroLong(resultrow, unittype)) {
                return resultrow.getLong(unittype);
            } else {
                return unit1;
            }
        }
        return null;
    }

    /**
     * Maps a unit id to this item's matching description, checking unit1, then unit2, then unit3;
     * null for an unknown item or a unit that matches none of the three.
     */
    public String getUnitDesc(Long item_id, Long unit) {
        if (lookup(item_id)) {
            if (BHelp.compareNotNullOrZero(unit, unit1)) {
                return unit1Desc;
            } else if (BHelp.compareNotNullOrZero(unit, unit2)) {
                return unit2Desc;
            } else if (BHelp.compareNotNullOrZero(unit, unit3)) {
                return unit3Desc;
            }
        }
        return null;
    }

    public Long getStockUnit(Long item_id) {
        return getUnit(item_id, "stockunit");
    }

    public Long getPurcUnit(Long item_id) {
        return getUnit(item_id, "purcunit");
    }

    public Long getSaleUnit(Long item_id) {
        return getUnit(item_id, "saleunit");
    }

    /**
     * Reads any boolean column of the item row; an unknown item reads as false, so isActive and
     * the methods like it give the same answer for a missing item and for false.
     */
    public boolean getBooleanField(Long item_id, String columnname) {
        if (lookup(item_id)) {
            return resultrow.getBoolean(columnname);
        }
        return false;
    }

    public boolean isPurc(Long item_id) {
        return getBooleanField(item_id, "ispurc");
    }

    public boolean isStock(Long item_id) {
        return getBooleanField(item_id, "isstock");
    }

    public boolean isMfg(Long item_id) {
        return getBooleanField(item_id, "ismfg");
    }

    public boolean isSale(Long item_id) {
        return getBooleanField(item_id, "issale");
    }

    public boolean usePID(Long item_id) {
        return getBooleanField(item_id, "usepid");
    }

    public boolean isPIDUnique(Long item_id) {
        return getBooleanField(item_id, "uniquepid");
    }

    public boolean isActive(Long item_id) {
        return getBooleanField(item_id, "active");
    }

    private String isZero(int val) {
        if (val == 0) {
            return "0";
        } else {
            return String.valueOf(val);
        }
    }

    public boolean isItemValid(Long item_id) {
        return lookup(item_id);
    }

    /**
     * Cycles the selected unit: '+' goes unit1 to unit2 to unit3 and back to unit1, '-' goes the
     * other way, skipping units the item lacks. Example: unit1 10, unit2 20, no unit3: '+' from 20
     * gives 10 and '-' from 10 gives 20. A null or zero unit, an unknown item, another key, or a
     * unit matching none of the three is returned unchanged.
     */
    public Long UnitScroll(Long item_id, Long unit, char key) {
        Long newunit = null;
        if (!BHelp.isNullOrZero(unit)) {
            if (lookup(item_id)) {
                if (key == '+') {
                    if (BHelp.compareNotNullOrZero(unit, unit1)) {
                        if (!BHelp.isNullOrZero(unit2)) {
                            newunit = unit2;
                        } else {
                            newunit = unit1;
                        }
                    } else if (BHelp.compareNotNullOrZero(unit, unit2)) {
                        if (!BHelp.isNullOrZero(unit3)) {
                            newunit = unit3;
                        } else {
                            newunit = unit1;
                        }
                    } else if (BHelp.compareNotNullOrZero(unit, unit3)) {
                        // From unit3, '+' wraps to unit1, or to the next present unit when unit1
                        // is absent.
                        if (!BHelp.isNullOrZero(unit1)) {
                            newunit = unit1;
                        } else if (!BHelp.isNullOrZero(unit2)) {
                            newunit = unit2;
                        } else if (!BHelp.isNullOrZero(unit3)) {
                            newunit = unit3;
                        }
                    }
                } else if (key == '-') {
                    if (BHelp.compareNotNullOrZero(unit, unit1)) {
                        if (!BHelp.isNullOrZero(unit3)) {
                            newunit = unit3;
                        } else if (!BHelp.isNullOrZero(unit2)) {
                            newunit = unit2;
                        } else {
                            newunit = unit1;
                        }
                    } else if (BHelp.compareNotNullOrZero(unit, unit2)) {
                        if (!BHelp.isNullOrZero(unit1)) {
                            newunit = unit1;
                        } else {
                            newunit = unit2;
                        }
                    } else if (BHelp.compareNotNullOrZero(unit, unit3)) {
                        if (!BHelp.isNullOrZero(unit2)) {
                            newunit = unit2;
                        } else {
                            newunit = unit1;
                        }
                    }
                }
            }
        }
        if (newunit == null) {
            newunit = unit;
        }
        return newunit;
    }

    /**
     * Formats a unit1 quantity with the largest units first. Example with conv3 24, conv2 6 and
     * descriptions BOX, PACK, PCS: 31 gives 1 BOX (remainder 7), then 1 PACK (remainder 1), then 1
     * PCS, which reads '1 BOX, 1 PACK, 1 PCS'. -31 gives the same text with one leading '-', and 0
     * gives '0 PCS'. Null for a null or zero id or an unknown item.
     */
    @Override
    public String getQtyDesc(Long item_id, BigDecimal qty1) {
        if (BHelp.isNullOrZero(item_id)) {
            return null;
        }

        BigDecimal hasilbagi;
        StringBuilder buff = new StringBuilder();
        String minus = "";

        // Works on the magnitude; the sign is added back once in front of the whole text.
        BigDecimal tmp = qty1.abs();
        if (qty1.compareTo(BigDecimal.ZERO) < 0) {
            minus = "-";
        }

        if (!lookup(item_id)) {
            return null;
        }

        if (tmp.compareTo(BigDecimal.ZERO) == 0) {
            buff.append("0 ").append(unit1Desc);
        } else {
            // A unit is used only if it has a description and the remainder reaches its size.
            // Dividing with scale 0 and rounding DOWN gives the whole count, and the remainder
            // carries on to the smaller unit.
            if (unit3Desc != null && !unit3Desc.equalsIgnoreCase("") && tmp.compareTo(conv3) >= 0) {
                hasilbagi = (tmp.divide(conv3, 0, RoundingMode.DOWN));
                tmp = tmp.subtract(hasilbagi.multiply(conv3));
                buff.append(hasilbagi.toPlainString()).append(" ").append(unit3Desc);
            }
            if (unit2Desc != null && !unit2Desc.equalsIgnoreCase("") && tmp.compareTo(conv2) >= 0) {
                hasilbagi = (tmp.divide(conv2, 0, RoundingMode.DOWN));
                tmp = tmp.subtract(hasilbagi.multiply(conv2));
                if (buff.length() > 0) {
                    buff.append(", ");
                }
                buff.append(hasilbagi.toPlainString()).append(" ").append(unit2Desc);
            }
            if (tmp.compareTo(BigDecimal.ZERO) != 0) {
                if (buff.length() > 0) {
                    buff.append(", ");
                }
                // The leftover unit1 amount keeps its fraction without padding: 2.50 prints as
                // 2.5.
                buff.append(tmp.stripTrailingZeros().toPlainString()).append(" ").append(unit1Desc);
            }
        }

        return minus + buff.toString();
    }

    /**
     * Same split as getQtyDesc, but returned as numbers in QtyExplode, with each part carrying the
     * sign of qty1. Example with conv3 24 and conv2 6: -31 gives qty3 -1, qty2 -1, qty1 -1. Unlike
     * getQtyDesc there is no up-front id check: an unknown item returns null, and zero calls reset
     * instead of setting parts.
     */
    @Override
    public QtyExplode getQtyExplode(Long item_id, BigDecimal qty1) {
        BigDecimal hasilbagi;
        QtyExplode qtyexplode = new QtyExplode();

        BigDecimal tmp = qty1.abs();
        if (qty1.compareTo(BigDecimal.ZERO) < 0) {
            qtyexplode.minus = true;
        }

        if (!lookup(item_id)) {
            return null;
        }

        if (tmp.compareTo(BigDecimal.ZERO) == 0) {
            qtyexplode.reset();
        } else {
            if (unit3Desc != null && !unit3Desc.equalsIgnoreCase("") && tmp.compareTo(conv3) >= 0) {
                hasilbagi = (tmp.divide(conv3, 0, RoundingMode.DOWN));
                tmp = tmp.subtract(hasilbagi.multiply(conv3));
                qtyexplode.qty3 = hasilbagi;
                if (qtyexplode.minus) {
                    qtyexplode.qty3 = qtyexplode.qty3.negate();
                }
            }
            if (unit2Desc != null && !unit2Desc.equalsIgnoreCase("") && tmp.compareTo(conv2) >= 0) {
                hasilbagi = (tmp.divide(conv2, 0, RoundingMode.DOWN));
                tmp = tmp.subtract(hasilbagi.multiply(conv2));
                qtyexplode.qty2 = hasilbagi;
                if (qtyexplode.minus) {
                    qtyexplode.qty2 = qtyexplode.qty2.negate();
                }
            }
            if (tmp.compareTo(BigDecimal.ZERO) != 0) {
                qtyexplode.qty1 = tmp.stripTrailingZeros();
                if (qtyexplode.minus) {
                    qtyexplode.qty1 = qtyexplode.qty1.negate();
                }
            }
        }

        return qtyexplode;
    }

    /**
     * Converts qtyZ given in Unit to unit1: multiplied by conv2 for unit2, by conv3 for unit3,
     * unchanged for unit1. Example: 2 of unit2 with conv2 6 gives 12. The checks are not
     * exclusive, so when ids coincide the last match wins, and a unit matching none returns 0.
     */
    public BigDecimal getQtyZToQty1(Long item_id, BigDecimal qtyZ, Long Unit) {
        BigDecimal qty1 = new BigDecimal(0);
        if (!lookup(item_id)) {
            return null;
        }
        if (BHelp.isNullOrZero(Unit)) {
            return null;
        }
        if (BHelp.compareNotNullOrZero(Unit, unit1)) {
            qty1 = qtyZ;
        }
        if (BHelp.compareNotNullOrZero(Unit, unit2)) {
            qty1 = qtyZ.multiply(conv2);
        }
        if (BHelp.compareNotNullOrZero(Unit, unit3)) {
            qty1 = qtyZ.multiply(conv3);
        }

        return qty1;
    }

    /**
     * Inverse of getQtyZToQty1: divides by conv2 or conv3 to 20 significant digits with HALF_UP.
     * Example with conv2 6: 12 gives 2, and 1 gives 0.16666666666666666667. Null, zero and
     * unmatched units are handled the same way as there.
     */
    public BigDecimal getQty1ToQtyZ(Long item_id, BigDecimal qtyZ, Long Unit) {
        BigDecimal qty1 = new BigDecimal(0);
        MathContext mc = new MathContext(20, RoundingMode.HALF_UP);
        if (!lookup(item_id)) {
            return null;
        }
        if (BHelp.isNullOrZero(Unit)) {
            return null;
        }
        if (BHelp.compareNotNullOrZero(Unit, unit1)) {
            qty1 = qtyZ;
        }
        if (BHelp.compareNotNullOrZero(Unit, unit2)) {
            qty1 = qtyZ.divide(conv2, mc);
        }
        if (BHelp.compareNotNullOrZero(Unit, unit3)) {
            qty1 = qtyZ.divide(conv3, mc);
        }

        return qty1;
    }

    /**
     * Returns the next smaller unit: unit1 for unit1 or unit2, unit2 for unit3 when unit2 exists,
     * otherwise null. getUnit2 and getUnit3 already give null for absent units, and each of the
     * three calls runs lookup.
     */
    public Long getUnitUnder(Long item_id, Long unit) {
        if ((unit == null) || (unit == 0)) {
            return null;
        }

        Long localUnit1 = getUnit1(item_id);
        Long localUnit2 = getUnit2(item_id);
        Long localUnit3 = getUnit3(item_id);

        if (BHelp.compareNotNullOrZero(unit, localUnit1) || BHelp.compareNotNullOrZero(unit, localUnit2)) {
            return localUnit1;
        } else if (!BHelp.isNullOrZero(localUnit2)) {
            if (BHelp.compareNotNullOrZero(unit, localUnit3)) {
                return localUnit2;
            }
        }
        return null;
    }

    /* =========================================================================
     * end lookup items
     * ========================================================================= */
    public void deleteRow(Long item_id) {
        // Removes the item from the in-memory rows only; nothing is written to the database here,
        // and failures are logged and swallowed.
        try {
            DataRow lookupRow = new DataRow(dataset, "id");
            lookupRow.setLong("id", item_id);
            if (dataset.locate(lookupRow, Locate.FIRST)) {
                dataset.deleteRow();
            }
        } catch (Exception ex) {
            LOGGER.error("Error Delete Item Cache", ex);
        }
    }

    /**
     * Keeps the cache in step with an edited Item: updates the row with the same id or adds a new
     * one, then copies the fields through updateData. Errors are logged, not rethrown.
     */
    public void addOrUpdateRow(com.galdenix.beepos.bl.Item item) {
        try {
            DataSet ds = item.getDataSet();
            DataRow lookupRow = new DataRow(dataset, "id");
            lookupRow.setLong("id", ds.getLong("id"));
            if (dataset.locate(lookupRow, Locate.FIRST)) {
                updateData(ds);
            } else {
                // The new row becomes current and gets its id first, so updateData fills that row
                // and later lookups on id find it.
                dataset.insertRow(false);
                dataset.setLong("id", ds.getLong("id"));
                updateData(ds);
            }
        } catch (Exception ex) {
            LOGGER.error("Error Update Item Cache", ex);
        }
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    /**
     * Filterless Load; it loads everything only while caching or the initial load is active.
     */
    public void loadingProcess() {
        Load(null);
    }

    @Override
    public void run() {
        loadingProcess();
    }

    /**
     * Copies an Item's values into the dataset's current row, which the caller has located or
     * inserted. barcode, version and the acc* columns are written only when the dataset has them,
     * and the query in Load selects none of them.
     */
    private void updateData(DataSet ds) {
        dataset.setString("name1", ds.getString("name1"));
        dataset.setString("name2", ds.getString("name2"));
        if (dataset.hasColumn("barcode") != null) {
            dataset.setString("barcode", ds.getString("barcode"));
        }
        if (dataset.hasColumn("version") != null) {
            dataset.setLong("version", ds.getLong("version"));
        }
        dataset.setLong("brand_id", ds.getLong("brand_id"));
        dataset.setString("itemtype_code", ds.getString("itemtype_code"));
        dataset.setBoolean("usepid", ds.getBoolean("usepid"));
        dataset.setBoolean("uniquepid", ds.getBoolean("uniquepid"));
        dataset.setLong("itemgrp1_id", ds.getLong("itemgrp1_id"));
        if (dataset.hasColumn("accinv") != null) {
            dataset.setLong("accinv", ds.getLong("accinv"));
        }
        if (dataset.hasColumn("acccost") != null) {
            dataset.setLong("acccost", ds.getLong("acccost"));
        }
        if (dataset.hasColumn("accsale") != null) {
            dataset.setLong("accsale", ds.getLong("accsale"));
        }
        if (dataset.hasColumn("accsret") != null) {
            dataset.setLong("accsret", ds.getLong("accsret"));
        }
        dataset.setBoolean("ispurc", ds.getBoolean("ispurc"));
        dataset.setBoolean("isstock", ds.getBoolean("isstock"));
        dataset.setBoolean("ismfg", ds.getBoolean("ismfg"));
        dataset.setBoolean("issale", ds.getBoolean("issale"));
        dataset.setString("brand_id", ds.getString("brand_id"));
        dataset.setBoolean("active", ds.getBoolean("active"));
        dataset.setLong("purcunit", ds.getLong("purcunit"));
        dataset.setLong("saleunit", ds.getLong("saleunit"));
        dataset.setLong("stockunit", ds.getLong("stockunit"));
        dataset.setString("unitdesc", ds.getString("unitdesc"));
        dataset.setBigDecimal("qtymin", ds.getBigDecimal("qtymin"));
        dataset.setBigDecimal("qtymax", ds.getBigDecimal("qtymax"));
        dataset.setBigDecimal("qtyreorder", ds.getBigDecimal("qtyreorder"));
        dataset.setBoolean("sousepid", ds.getBoolean("sousepid"));
        dataset.setBoolean("pousepid", ds.getBoolean("pousepid"));
        dataset.setString("note", ds.getString("note"));
    }

}
