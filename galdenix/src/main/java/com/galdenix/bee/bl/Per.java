/*
 * Keeps the rows of the "per" table in memory as one shared instance and answers questions about
 * periods: which one is active, a period's description, its start and end, and which period comes
 * before a given one. getInstance builds and loads the table once and registers it with
 * InstanceMgr. doUpdate drops the static reference, so the next getInstance call builds and loads
 * a fresh table. Both Load overloads create two reusable rows: lookuprow holds a perid key and
 * resultrow receives each match. The lookup methods share resultrow as a one-entry cache, so each
 * successful lookup replaces the row that the next call checks first.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deskripsi : BEE periode table class
 *
 */
public class Per extends BTable implements InstanceObserver, ResourceGetter {

    private static final Logger LOGGER = LoggerFactory.getLogger(Per.class);

    /**
     * Shared instance handed out by getInstance; it is null until first use and again after
     * doUpdate.
     */
    private static Per per;

    /**
     * Both rows stay null until a Load overload has run, and the id-based lookups return null (or
     * 0) until then. resultrow is overwritten by every successful lookup, including
     * getPeriodeActive, so it holds whichever row was found last.
     */
    private DataRow lookuprow, resultrow;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public Per() {
        super(BDM.getDefault(), "per", "perid", "");
        initBTable();
    }

    /**
     * *
     * inisialisasi BTable
     */
    private void initBTable() {
        Column[] cols = {
            new Column("perid", getResourcesBL("col.perid"), Variant.STRING),
            new Column("fyear", getResourcesBL("col.fyear"), Variant.STRING),
            new Column("perdesc", getResourcesBL("col.perdesc"), Variant.STRING),
            new Column("peryear", getResourcesBL("col.peryear"), Variant.SHORT),
            new Column("perno", getResourcesBL("col.perno"), Variant.SHORT),
            new Column("perstart", getResourcesBL("col.perstart"), Variant.DATE),
            new Column("perend", getResourcesBL("col.perend"), Variant.DATE),
            new Column("perstatus", getResourcesBL("col.perstatus"), Variant.STRING),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN)
        };
        // The dataset is created from the array that addAdditionalColumn returns, not from the
        // list written above.
        cols = addAdditionalColumn(cols);
        setOrderBy("perid");
        createDataSet(cols);
        dataset.open();
    }

    @Override
    public void Load(String filter, String orderby) throws Exception {
        // The table's own orderBy field is passed instead of the orderby argument, so rows keep
        // the order set in initBTable; the lookup rows are recreated on every load.
        super.Load(filter, this.orderBy);
        lookuprow = new DataRow(dataset, "perid");
        resultrow = new DataRow(dataset);
    }

    /**
     * *
     * dapatkan instance dari table
     *
     * @return instance dari table
     */
    public static synchronized Per getInstance() {
        // The table is created lazily under the class lock. A failed load is only logged and the
        // instance is still registered and returned; resultrow then stays null, so the id-based
        // lookups return null.
        if (per == null) {
            per = BTableProvider.createTable(Per.class);
            try {
                per.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(per);
        }
        return per;
    }

    /**
     * *
     * dapatkan Periode yang sedang aktif
     *
     * @return ID dari periode yang sedang aktif
     */
    public String getPeriodeActive() {
        // Only the active column is matched, and Locate.FIRST takes the first active row in the
        // loaded order. The match is copied into resultrow, which then serves as the cached row
        // for later lookups.
        DataRow dr = new DataRow(dataset, "active");
        dr.setBoolean("active", true);
        if (dataset.lookup(dr, resultrow, Locate.FIRST)) {
            return resultrow.getString("perid");
        } else {
            return null;
        }
    }

    /**
     * *
     * dapatkan deskripsi periode berdasarkan ID yang di masukkan
     *
     * @param id ID periode
     * @return Deskripsi periode
     */
    public String getDesc(String id) {
        // The cached resultrow is checked first, with perid compared case-insensitively, and the
        // dataset is searched only when the cache holds another period; a successful search leaves
        // the new row cached. For example, getDesc("P01") followed by getStartPeriode("p01")
        // answers the second call from the cache.
        if (resultrow != null) {
            if (resultrow.getString("perid").equalsIgnoreCase(id)) {
                return resultrow.getString("perdesc");
            } else {
                lookuprow.setString("perid", id);
                if (dataset.lookup(lookuprow, resultrow, Locate.FIRST)) {
                    return resultrow.getString("perdesc");
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * *
     * dapatkan tanggal awal periode berdasarkan ID yang di masukkan
     *
     * @param id ID periode
     * @return tanggal awal periode
     */
    public Date getStartPeriode(String id) {
        // Follows the same cache-then-lookup path as getDesc, but reads perstart.
        if (resultrow != null) {
            if (resultrow.getString("perid").equalsIgnoreCase(id)) {
                return resultrow.getDate("perstart");
            } else {
                lookuprow.setString("perid", id);
                if (dataset.lookup(lookuprow, resultrow, Locate.FIRST)) {
                    return resultrow.getDate("perstart");
                } else {
                    return null;
                }
            }
        }
        return null;
    }
    
    /**
     * The argument is matched against perid through the same cache-then-lookup path. The start
     * date comes back as epoch milliseconds, and 0 stands for no loaded data or no matching
     * period.
     */
    public long getStartYear(String fYear){
        if (resultrow != null){
            if (resultrow.getString("perid").equalsIgnoreCase(fYear)){
                return resultrow.getDate("perstart").getTime();
            }else {
                lookuprow.setString("perid", fYear);
                if(dataset.lookup(lookuprow, resultrow, Locate.FIRST)){
                    return resultrow.getDate("perstart").getTime();
                }else{
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * *
     * dapatkan tanggal akhir periode berdasarkan ID yang di masukkan
     *
     * @param id ID periode
     * @return tanggal akhir periode
     */
    public Date getEndPeriode(String id) {
        // Follows the same cache-then-lookup path as getDesc, but reads perend.
        if (resultrow != null) {
            if (resultrow.getString("perid").equalsIgnoreCase(id)) {
                return resultrow.getDate("perend");
            } else {
                lookuprow.setString("perid", id);
                if (dataset.lookup(lookuprow, resultrow, Locate.FIRST)) {
                    return resultrow.getDate("perend");
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * *
     * dapatkan ID periode sebelumnya berdasarkan id/periode yang diberikan
     *
     * @param id
     * @return ID periode sebelumnya
     */
    public String getPrevPeriode(String id) {
        // -1 means no predecessor number was found. A period whose perno is 0 also yields -1, so
        // it skips the same-year search and goes straight to the date scan.
        short no = -1;
        if (resultrow != null) {
            // When the cached row already is the requested period, its perno is used directly;
            // otherwise the period is looked up first, which also makes it the cached row.
            if (resultrow.getString("perid").equalsIgnoreCase(id)) {
                no = (short) (resultrow.getShort("perno") - 1);
            } else {
                lookuprow.setString("perid", id);
                if (dataset.lookup(lookuprow, resultrow, Locate.FIRST)) {
                    no = (short) (resultrow.getShort("perno") - 1);
                }
            }
            // For example, a period with perno 5 in fiscal year F leads to a lookup of fyear F
            // with perno 4. A period with perno 1 looks for perno 0 and falls through to the scan
            // below when no such row exists.
            if (no != -1) {
                // Searches by perno within the same fiscal year.
                DataRow key = new DataRow(dataset, new String[]{"fyear", "perno"});
                Variant fy = new Variant();
                // fyear is read from resultrow, which at this point holds the requested period.
                resultrow.getVariant("fyear", fy);
                key.setVariant("fyear", fy);
                key.setShort("perno", no);
                // The match goes into its own row, so resultrow stays on the requested period.
                DataRow prev = new DataRow(dataset);
                if (dataset.lookup(key, prev, Locate.FIRST)) {
                    return prev.getString("perid");
                }
            }
            // This comparison lets the scan run only when resultrow holds the requested period; an
            // unknown id returns null instead.
            if (resultrow.getString("perid").equalsIgnoreCase(id)) {
                // First period of a year: take the latest period that starts before this one.
                Date start = resultrow.getDate("perstart");
                DataRow row = new DataRow(dataset);
                String prevId = null;
                Date prevStart = null;
                // A single pass over all rows keeps the row with the latest perstart that is still
                // strictly before the requested start. Rows without a start date are skipped, and
                // a null start skips the loop and returns null. For example, with starts s1 < s2 <
                // s3 and a request for the s3 period, the s2 period is returned.
                for (int i = 0; start != null && i < dataset.getRowCount(); i++) {
                    dataset.getDataRow(i, row);
                    Date s = row.getDate("perstart");
                    if (s != null && s.before(start) && (prevStart == null || s.after(prevStart))) {
                        prevStart = s;
                        prevId = row.getString("perid");
                    }
                }
                return prevId;
            }
        }
        return null;
    }

    @Override
    public void Load() throws Exception {
        // Loads every row with no filter, in the table's order, and recreates the lookup rows;
        // getInstance uses this overload.
        super.Load(null, orderBy);
        lookuprow = new DataRow(dataset, "perid");
        resultrow = new DataRow(dataset);
    }

    @Override
    public void doUpdate() {
        // Only the static reference is cleared. Code that already holds this instance keeps using
        // it, while the next getInstance call builds and loads a new one.
        per = null;
    }

    /**
     * Message lookups go through the shared LocaleInstance, keyed by the runtime class;
     * getResourcesBL supplies the column captions in initBTable.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

}
