/*
 * Keeps the business-partner address table bpaddr as one shared, loaded dataset and applies
 * per-row rules to it. getInstance builds and loads the single instance and registers it with
 * InstanceMgr. doUpdate drops that instance, so the next getInstance call rebuilds it. Lookups
 * move the shared cursor with locate and then restore it from a saved row number, so callers keep
 * their position. dataChanged flags a partner's sole address, saveChanges validates the current
 * row before saving, and updateIDStatusNotUpload gives an address a new id and repoints matching
 * EmailMeta rows.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BPAddress extends BTable implements DataChangeListener, InstanceObserver, ResourceGetter, Locatable {

    private final static Logger LOGGER = LoggerFactory
            .getLogger(BPAddress.class);
    private static BPAddress singleton = null;
    private DataRow lookuprow;
    private DataRow resultrow;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public BPAddress() {
        super(BDM.getDefault(), "bpaddr", "id", "");
        initBTable();
    }

    /**
     * Builds the column list and opens the dataset. The trailing numbers are column positions. The
     * listener is attached before open so that dataChanged sees every later change.
     */
    private void initBTable() {

        Column[] cols = new Column[]{
            new Column("id", "id", Variant.LONG), //0
            new Column("bp_id", "bp_id", Variant.LONG), //1
            new Column("name", "name", Variant.STRING), //2
            new Column("greeting", "greeting", Variant.STRING), //3
            new Column("address", "address", Variant.STRING), //4
            new Column("phone", "phone", Variant.STRING), //5
            new Column("zipcode", "zipcode", Variant.STRING), //6
            new Column("note", "note", Variant.STRING), //7
            new Column("isbilladdr", "isbilladdr", Variant.BOOLEAN), //8
            new Column("isshipaddr", "isshipaddr", Variant.BOOLEAN), //9
            new Column("regency_code", "regency_code", Variant.STRING), //10
            new Column("province_code", "province_code", Variant.STRING), //11
            new Column("district_code", "district_code", Variant.STRING), //12
            new Column("created_at", "created_at", Variant.TIMESTAMP), //13
            new Column("created_by", "created_by", Variant.LONG), //14
            new Column("updated_at", "updated_at", Variant.TIMESTAMP), //15
            new Column("updated_by", "updated_by", Variant.LONG) //16
        };

        // cols is replaced by the result of addAdditionalColumn, so any extra columns it returns
        // are part of the dataset created below.
        cols = addAdditionalColumn(cols);
        setOrderBy("id");
        createDataSet(cols);
        dataset.addDataChangeListener(this);
        dataset.open();
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);

        // These rows are recreated on every Load so they always match the dataset's current column
        // structure.
        lookuprow = new DataRow(getDataSet(), "bp_id");
        resultrow = new DataRow(getDataSet());
    }

    /**
     * Synchronized so that only one instance is built and registered. If Load throws, the trace is
     * printed and the instance is still returned and registered.
     */
    public static synchronized BPAddress getInstance() {

        if (null == singleton) {
            singleton = new BPAddress();
            try {
                singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }

        return singleton;
    }

    public String getPhone(Long bp_id) {
        return find("bp_id", bp_id, "phone");
    }
    
    /**
     * Prefers the partner's address flagged isbilladdr. Without one it takes the first address of
     * that partner in the dataset's order, and with none it returns null. For example, partner 5
     * with rows (id 1, not bill, "A") and (id 2, bill, "B") gives "B"; with no bill row it gives
     * "A".
     */
    public String getAddress(Long bp_id) {
        // The current row is saved so the locate calls below can move the cursor without losing
        // the caller's position.
        int bookmark = getDataSet().getRow();
        String addr = null;
        DataRow lookuprow = new DataRow(getDataSet(), new String[]{"bp_id", "isbilladdr"});
        BHelp.setLong2(lookuprow, "bp_id", bp_id);
        lookuprow.setBoolean("isbilladdr", true);
        if (getDataSet().locate(lookuprow, Locate.FIRST)) {
            addr = getDataSet().getString("address");
        } else {
            //take default address if bill address not available
            lookuprow = new DataRow(getDataSet(), new String[]{"bp_id"});
            BHelp.setLong2(lookuprow, "bp_id", bp_id);
            if (getDataSet().locate(lookuprow, Locate.FIRST)) {
                addr = getDataSet().getString("address");
            }
        }
        // Restores the caller's row whether or not either locate matched.
        getDataSet().goToRow(bookmark);
        return addr;

    }

    /**
     * Validation errors are raised inside the try, so they are rewrapped by PKExceptionFactory
     * together with the "ex.pk" message, like any failure of the save itself.
     */
    @Override
    public void saveChanges() throws Exception {
        try {
            validate();
            super.saveChanges();
        } catch (Exception ex) {
            throw PKExceptionFactory.INSTANCE.createException(BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }
    }

    private void validate() throws Exception {
        // Checks run only when the current row has a non-null, non-zero id. Name and address must
        // each hold at least one non-blank character; a value of only spaces fails after trim.
        if (!BHelp.isNullOrZeroLong(getDataSet(),"id")) {
            if (getDataSet().isNull("name")||getDataSet().getString("name").trim().length()<=0) {
                throw new Exception(getResourcesBL("ex.name"));
            }
            if (getDataSet().isNull("address")||getDataSet().getString("address").trim().length()<=0) {
                throw new Exception(getResourcesBL("col.address"));
            }
        }
    }

    @Override
    public void postRow(DataChangeEvent dataChangeEvent) throws Exception {

    }

    /**
     * Skips all handling while the inherited bypass flag is set.
     */
    @Override
    public void dataChanged(DataChangeEvent dataChangeEvent) {
        if (bypass) {
            return;
        }

        // the first address of a partner becomes both bill and ship address
        if (dataChangeEvent.getID() == 1) {
            // the partner's only address is both the first and the last row of that partner
            DataRow partner = new DataRow(dataset, "bp_id"), first = new DataRow(dataset), last = new DataRow(dataset);
            // The partner's id is copied from the current row. The first and last lookups for that
            // id return the same row id only when the partner has one address; for example,
            // partner 7 with rows 10 and 11 gives ids 10 and 11, so no flags are set.
            BHelp.setLong2(partner, "bp_id", dataset, "bp_id");
            if (dataset.lookup(partner, first, Locate.FIRST) && dataset.lookup(partner, last, Locate.LAST)
                    && first.getLong("id") == last.getLong("id")) {
                // Both flags are written to the current row of the dataset, not to the looked-up
                // rows.
                dataset.setBoolean("isbilladdr", true);
                dataset.setBoolean("isshipaddr", true);
            }
        }
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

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

    /**
     * Finds the address with the given id and acts only if its partner exists in BP with
     * bpstatusid "RD". The address then gets a new id: the next bpaddr id when last_id is null or
     * zero, otherwise last_id + 1 (41 gives 42). Returns that new id, or last_id unchanged when
     * nothing matched, so callers can chain calls over several rows.
     */
    public Long updateIDStatusNotUpload(Long id, Long last_id) {
        int bookmark = dataset.getRow();
        DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        BHelp.setLong2(lookupRow, "id", id);
        BP dbBp = BP.getInstance();
        DataRow resultRowBp = new DataRow(dbBp.getDataSet());
        DataRow lookupRowBp = new DataRow(dbBp.getDataSet(), new String[]{"id", "bpstatusid"});
        // The status value is fixed once here; the partner id part is filled in only after the
        // address row is found.
        lookupRowBp.setString("bpstatusid", "RD");
        EmailMeta dbEmailMeta = EmailMeta.getInstance();
        DataSet dsEmailMeta = dbEmailMeta.getDataSet();
        DataRow lookupRowEmailMeta = new DataRow(dsEmailMeta, new String[]{"refid", "reftype"});
        lookupRowEmailMeta.setString("reftype", "BP");
        lookupRowEmailMeta.setLong("refid", id);
        
        if (dataset.locate(lookupRow, Locate.FIRST)) {
            BHelp.setLong2(lookupRowBp, "id",dataset,"bp_id");
            if (dbBp.getDataSet().lookup(lookupRowBp, resultRowBp, Locate.FIRST)) {
                if (BHelp.isNullOrZero(last_id)) {
                    last_id = QueryUtil.getNextID("bpaddr");
                } else {
                    last_id = last_id + 1l;
                }
                // The id is changed on the row located above, which is still the current row.
                dataset.setLong("id", last_id);
                
                // Each EmailMeta row with reftype "BP" and refid equal to the old id is moved to
                // the new id. A rewritten row no longer matches, so each NEXT search finds the
                // next remaining match.
                if(dsEmailMeta.locate(lookupRowEmailMeta, Locate.FIRST)){
                    dsEmailMeta.setLong("refid", last_id);
                    while(dsEmailMeta.locate(lookupRowEmailMeta, Locate.NEXT)){
                        dsEmailMeta.setLong("refid", last_id);
                    }
                }
            }
        }
        // Restores the caller's cursor position whether or not a row was renumbered.
        dataset.goToRow(bookmark);

        return last_id;
    }

    /**
     * Starts numbering from the database's next id. Returns true only when a non-null, non-zero id
     * came back, which means a matching address and partner were found.
     */
    public boolean updateIDStatusNotUpload(Long id) {
        Long last_id = updateIDStatusNotUpload(id, null);
        return !BHelp.isNullOrZero(last_id);
    }
}
