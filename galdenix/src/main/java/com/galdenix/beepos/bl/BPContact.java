/*
 * Keeps the rows of the bpcont table (id, bp_id, name, phone, mobile, email and other contact
 * fields) in one shared instance that getInstance builds, loads and registers with InstanceMgr,
 * and that doUpdate drops. After Load or setSingleton, two pairs of key and result rows let the
 * getters fetch fields of the first contact matching an id or a bp_id. saveChanges checks the name
 * before saving and turns any failure into a plain message. updateIDStatusNotUpload gives new ids
 * to contacts with a given id when the row in BP.getInstance() for their bp_id has bpstatusid
 * "RD".
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BPContact extends BTable implements InstanceObserver,
    ResourceGetter, Locatable {
    private static final Logger LOGGER = LoggerFactory.getLogger(BPContact.class);
    /**
     * Shared instance handed out by getInstance; null until first built or set, and set back to
     * null by doUpdate.
     */
    private static BPContact singleton = null;
    /**
     * Key row on id and the row that receives its match; built by initLookup and shared by isValid
     * and the id getters, so each getter reads what the latest isValid found.
     */
    private DataRow lookuprow;
    private DataRow resultrow;
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Same pair keyed on bp_id, filled by isValidBP and read by the bp_id getters.
     */
    private DataRow lookuprowBP;
    private DataRow resultrowBP;

    public BPContact() {
        super(BDM.getDefault(), "bpcont", "id", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[] {
            new Column("id", "id", Variant.LONG),
            new Column("bp_id", "bp_id", Variant.LONG),
            new Column("name", "name", Variant.STRING),
            new Column("title", "title", Variant.STRING),
            new Column("address", "address", Variant.STRING),
            new Column("zipcode", "zipcode", Variant.STRING),
            new Column("phone", "phone", Variant.STRING),
            new Column("mobile", "mobile", Variant.STRING),
            new Column("private", "private", Variant.STRING),
            new Column("fax", "fax", Variant.STRING),
            new Column("email", "email", Variant.STRING),
            new Column("im", "im", Variant.STRING),
            new Column("regency_code", "regency_code", Variant.STRING),
            new Column("updated_at", "updated_at", Variant.TIMESTAMP)
        };

        cols = addAdditionalColumn(cols);

        setOrderBy("id");
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Writes value as a string into the column named by foreignKey in the current row.
     */
    public void setForeignKey(String foreignKey, String value){
        setString(foreignKey, value);
    }

    private void initLookup() {
        lookuprow = new DataRow(this.getDataSet(), "id");
        resultrow = new DataRow(this.getDataSet());
    }
    private void initLookupBP() {
        lookuprowBP = new DataRow(this.getDataSet(), "bp_id");
        resultrowBP = new DataRow(this.getDataSet());
    }
    /**
     * Loads the rows with a null first argument and the id ordering, then builds both lookup
     * pairs; the getters need this or setSingleton to have run first.
     */
    public void Load() throws Exception {
        super.Load(null, this.orderBy);
        initLookup();
        initLookupBP();
    }

    /**
     * Any failure in validation or save is rethrown as a new Exception holding only text, without
     * the original as cause.
     */
    public void saveChanges() throws Exception {
        try {
            this.validasi();
            super.saveChanges();
        } catch (Exception ex) {
            // The localized ex.pk message is used when the detail text contains "pk_" after its
            // first character; otherwise the detail itself becomes the message.
            if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
                throw new Exception(getResourcesBL("ex.pk"));
            } else {
                throw new Exception(BHelp.getExceptionDetail(ex));
            }
        }
    }

    /**
     * Only the first call while no instance exists takes effect; it builds the lookup rows but
     * neither calls Load nor registers with InstanceMgr.
     */
    public static void setSingleton(BPContact contact) {
        if (singleton == null) {
            singleton = contact;
            singleton.initLookup();
            singleton.initLookupBP();
        }
    }

    /**
     * A Load failure is only logged, so the instance is still kept, registered and returned.
     */
    public static synchronized BPContact getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(BPContact.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    /**
     * Copies the first row with this id into resultrow and reports whether one was found.
     */
    public boolean isValid(Long id) {
        lookuprow.setLong("id", id);
        return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
    }
    public boolean isValidBP(Long bp_id) {
        lookuprowBP.setLong("bp_id", bp_id);
        return dataset.lookup(lookuprowBP, resultrowBP, Locate.FIRST);
    }
    
    /**
     * Returns the id of the first contact for bp_id as text, for example 42 becomes "42", or null
     * when there is none.
     */
    public String getContIDByBP(Long bp_id) {
        if (isValidBP(bp_id)) {
            return String.valueOf(resultrowBP.getLong("id"));
        }
        return null;
    }

    /**
     * Returns the name of the first contact with this id, or null when no row matches.
     */
    public String getContName(Long id) {
        if (isValid(id)) {
            return resultrow.getString("name");
        }
        return null;
    }

    public String getPhone(Long id) {
        if (isValid(id)) {
            return resultrow.getString("phone");
        }
        return null;
    }
    
    /**
     * The bp_id getters read resultrowBP, which isValidBP has just filled with the first contact
     * for that bp_id in dataset order.
     */
    public String getContNamebyBP(Long bp_id) {
        if (isValidBP(bp_id)) {
            return resultrowBP.getString("name");
        }
        return null;
    }

    public String getPhonebyBP(Long bp_id) {
        if (isValidBP(bp_id)) {
            return resultrowBP.getString("phone");
        }
        return null;
    }
    public String getEmailbyBP(Long bp_id) {
        if (isValidBP(bp_id)) {
            return resultrowBP.getString("email");
        }
        return null;
    }
    
    public String getMobilebyBP(Long bp_id) {
        if (isValidBP(bp_id)) {
            return resultrowBP.getString("mobile");
        }
        return null;
    }
    
    /**
     * Runs only for rows whose id is set; name must then be non-null and hold a non-space
     * character, so "   " fails with the ex.name message.
     */
    private void validasi() throws Exception {
        if ((!dataset.isNull("id"))) {
            if (!((!getDataSet().isNull("name")) &&
                  (getDataSet().getString("name").trim().length() > 0))) {
                throw new Exception(getResourcesBL("ex.name"));
            }
        }

    }


    /**
     * Drops the shared instance so the next getInstance builds and loads a new one.
     */
    public void doUpdate() {
        singleton = null;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
    
    // Gives new ids to the contacts with the given id whose business partner has status "RD".
    public Long updateIDStatusNotUpload(Long id, Long last_id) {
        // Contacts are searched by id alone, while the BP key pairs bp_id with bpstatusid fixed to
        // "RD".
        DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        lookupRow.setLong("id", id);
        BP dbBp = BP.getInstance();
        DataRow resultRowBp = new DataRow(dbBp.getDataSet());
        DataRow lookupRowBp = new DataRow(dbBp.getDataSet(), new String[]{"bp_id", "bpstatusid"});
        lookupRowBp.setString("bpstatusid", "RD");
        // locate moves the current row, so the setLong calls below write into the
        // matched contact. The key still holds the old id, so the loop walks the remaining rows
        // with that id.
        if (dataset.locate(lookupRow, Locate.FIRST)) {
            // A contact keeps its id when BP has no row with its bp_id and status "RD".
            Long bp_id = dataset.getLong("bp_id");
            lookupRowBp.setLong("bp_id", bp_id);
            if (dbBp.getDataSet().lookup(lookupRowBp, resultRowBp, Locate.FIRST)) {
                // New ids continue from last_id when it is set and non-zero, otherwise start at
                // QueryUtil.getNextID("bpcont"); for id 5 and last_id 100, two qualifying contacts
                // get 101 and 102, and 102 is returned.
                if (last_id != null && last_id != 0) {
                    last_id += 1;
                } else {
                    last_id = QueryUtil.getNextID("bpcont");
                }
                dataset.setLong("id", last_id);
            }
            // Same test for each later row still holding the old id, with last_id growing from the
            // value set above.
            while (dataset.locate(lookupRow, Locate.NEXT)) {
                bp_id = dataset.getLong("bp_id");
                lookupRowBp.setLong("bp_id", bp_id);
                if (dbBp.getDataSet().lookup(lookupRowBp, resultRowBp, Locate.FIRST)) {
                    if (last_id != null && last_id != 0) {
                        last_id += 1;
                    } else {
                        last_id = QueryUtil.getNextID("bpcont");
                    }
                    dataset.setLong("id", last_id);
                }
            }
        }
        // Returns the last id given out, or the passed last_id unchanged when no contact
        // qualified.
        return last_id;
    }
    
    /**
     * True only when at least one contact got a new non-zero id, since last_id starts as null
     * here.
     */
    public boolean updateIDStatusNotUpload(Long id) {
        Long last_id = updateIDStatusNotUpload(id, null);
        return (last_id != null && last_id != 0);
    }
}
