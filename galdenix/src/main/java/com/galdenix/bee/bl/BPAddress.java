/*
 * Keeps the partner address table addr loaded as one shared, cursor-based dataset and enforces
 * address rules on it. getInstance builds the instance, loads all rows ordered by addrno and
 * registers it with InstanceMgr, whose doUpdate call drops the cached instance so the next
 * getInstance reloads. Lookups such as getAddr move the shared cursor and put it back afterwards.
 * dataChanged marks a partner's only address as both bill-to and ship-to. saveChanges checks the
 * current row before saving, and updateIDStatusNotUpload renumbers addresses whose partner has
 * status RD.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.bl.h2proc.H2Util;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BPAddress extends BTable 
        implements DataChangeListener, InstanceObserver, ResourceGetter, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(BPAddress.class);

    private static BPAddress singleton = null;
    private DataRow lookuprow, resultrow;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public BPAddress() {
        // Binds to table addr keyed on addrno; initBTable must run before Load, because Load fills
        // the dataset that initBTable creates.
        super(BDM.getDefault(), "addr", "addrno", "");
        initBTable();
    }

    private void initBTable() {

        Column[] cols = new Column[]{
            new Column("addrno", getResourcesBL("col.addrno"), Variant.STRING),
            new Column("addrname", getResourcesBL("col.addrname"), Variant.STRING),
            new Column("addr", getResourcesBL("col.addr"), Variant.STRING),
            new Column("streetid", getResourcesBL("col.streetid"), Variant.STRING),
            new Column("areaid", getResourcesBL("col.areaid"), Variant.STRING),
            new Column("cityid", getResourcesBL("col.cityid"), Variant.STRING),
            new Column("zipcode", getResourcesBL("col.zipcode"), Variant.STRING),
            new Column("stateid", getResourcesBL("col.stateid"), Variant.STRING),
            new Column("isbillto", getResourcesBL("col.isbillto"), Variant.BOOLEAN),
            new Column("isshipto", getResourcesBL("col.isshipto"), Variant.BOOLEAN),
            new Column("bpid", getResourcesBL("col.bpid"), Variant.STRING),
            new Column("countryid", getResourcesBL("col.countryid"), Variant.STRING),
            new Column("phone", getResourcesBL("col.phone"), Variant.STRING),
            new Column("fax", getResourcesBL("col.fax"), Variant.STRING),
            new Column("deliverynote", getResourcesBL("col.deliverynote"), Variant.STRING),
            new Column ("id", "id", Variant.LONG)
        };

        // Extra columns are appended before createDataSet, so the dataset is built with its full
        // column set, and this listener is attached before the dataset opens.
        cols = addAdditionalColumn(cols);
        setOrderBy("addrno");
        createDataSet(cols);
        dataset.addDataChangeListener(this);
        dataset.open();
    }

    @Override
    public void Load() throws Exception {
       // Loads every row with no filter, ordered by addrno; lookuprow is keyed on bpid alone and
       // resultrow spans all columns.
       super.Load(null, orderBy);
       lookuprow = new DataRow(getDataSet(), "bpid");
       resultrow = new DataRow(getDataSet());
    }

    /**
     * Lazily creates the shared instance under the class lock; a failing Load is only printed, so
     * the instance is still registered and returned, possibly without rows.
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

    /**
     * Returns the addr of the partner's bill-to row, otherwise the addr of its first row, or null
     * when the partner has none. The current row is saved first and restored at the end because
     * locate moves the shared cursor, which validate and dataChanged read from.
     */
    public String getAddr(String bpid) {
        int bookmark = getDataSet().getRow();
        String addr = null;
        DataRow lookuprow = new DataRow(getDataSet(),
                new String[]{"bpid", "isbillto"});
        lookuprow.setString("bpid", bpid);
        lookuprow.setBoolean("isbillto", true);

        if (getDataSet().locate(lookuprow, Locate.FIRST)) {
            addr = getDataSet().getString("addr");
        } else {
            lookuprow = new DataRow(getDataSet(),
                    new String[]{"bpid"});
            lookuprow.setString("bpid", bpid);
            if (getDataSet().locate(lookuprow, Locate.FIRST)) {
                addr = getDataSet().getString("addr");
            }
        }
        getDataSet().goToRow(bookmark);
        return addr;
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            validate();
            super.saveChanges();
        } catch (Exception ex) {
            throw PKExceptionFactory.INSTANCE.createException(
                    BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }
    }

    /**
     * Only rows with a non-empty addrno are checked; for those, addrname and addr must be non-null
     * and not blank after trimming, so "   " fails just as null does.
     */
    private void validate() throws Exception {
        if (getDataSet().getString("addrno").length() > 0) {
            if (getDataSet().isNull("addrname")
                    || getDataSet().getString("addrname").trim().length() <= 0) {
                throw new Exception(getResourcesBL("ex.addrname"));
            }

            if (getDataSet().isNull("addr")
                    || getDataSet().getString("addr").trim().length() <= 0) {
                throw new Exception(getResourcesBL("col.addr"));
            }
        }
    }

    @Override
    public void postRow(DataChangeEvent dce) throws Exception {
    }

    @Override
    public void dataChanged(DataChangeEvent dce) {
        // When an event with id 1 arrives and the row is its partner's only address (the first and
        // the last row of that partner), that row becomes both bill-to and ship-to.
        if (dce.getID() == 1) {
            DataRow partner = new DataRow(dataset, "bpid"), first = new DataRow(dataset), last = new DataRow(dataset);
            partner.setString("bpid", dataset.getString("bpid"));
            if (dataset.lookup(partner, first, Locate.FIRST) && dataset.lookup(partner, last, Locate.LAST)
                    && first.getLong("id") == last.getLong("id")) {
                dataset.setBoolean("isbillto", true);
                dataset.setBoolean("isshipto", true);
            }
        }
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }
    
    /**
     * For each row whose id equals the given id and whose partner has status RD in BP, sets a new
     * id and writes the same number as text into addrno. Numbering starts from
     * H2Util.getNextID("addr") when last_id is null and otherwise continues from last_id; e.g.
     * last_id 41 gives the first match id 42 and addrno "42", the next 43. The last number used is
     * returned so it can be passed back in; with no match the input last_id comes back unchanged.
     */
    public Long updateIDStatusNotUpload(Long id, Long last_id) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        lookupRow.setLong("id", id);
        BP dbBp = BP.getInstance();
        DataRow resultRowBp = new DataRow(dbBp.getDataSet());
        DataRow lookupRowBp = new DataRow(dbBp.getDataSet(), new String[]{
            "bpid", "bpstatusid"});
        lookupRowBp.setString("bpstatusid", "RD");
        if (dataset.locate(lookupRow, Locate.FIRST)) {
            String bpid = dataset.getString("bpid");
            lookupRowBp.setString("bpid", bpid);
            if (dbBp.getDataSet().lookup(lookupRowBp, resultRowBp, Locate.FIRST)) {
                if (last_id == null) {
                    last_id = H2Util.getNextID("addr");
                } else {
                    last_id = last_id + 1;
                }
                dataset.setLong("id", last_id);
                dataset.setString("addrno", String.valueOf(last_id));
            }
            // Later rows carrying the searched id are visited with Locate.NEXT; a row already
            // renumbered no longer carries that id.
            while (dataset.locate(lookupRow, Locate.NEXT)) {
                bpid = dataset.getString("bpid");
                lookupRowBp.setString("bpid", bpid);
                if (dbBp.getDataSet().lookup(lookupRowBp, resultRowBp, Locate.FIRST)) {
                    if (last_id == null) {
                        last_id = H2Util.getNextID("addr");
                    } else {
                        last_id = last_id + 1;
                    }
                    dataset.setLong("id", last_id);
                    dataset.setString("addrno", String.valueOf(last_id));
                }
            }
        }
        return last_id;
    }

    /**
     * Numbering starts from the database's next id for addr.
     */
    public void updateIDStatusNotUpload(Long id) {
        updateIDStatusNotUpload(id, null);
    }
}
