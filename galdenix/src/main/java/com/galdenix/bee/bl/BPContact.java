/*
 * Holds the contact table ("cont", keyed by contid) as a shared in-memory dataset and answers
 * lookups on it, either by contid or by bpid. getInstance builds the single shared copy, loads it
 * and registers it with InstanceMgr. doUpdate drops that copy, so the next getInstance rebuilds
 * and reloads it. Lookups fill two reusable pairs of key and result rows, one for contid and one
 * for bpid, and both pairs exist only after Load or setSingleton. saveChanges checks that a
 * contact with an id has a name before writing, and it turns key-violation errors into a localized
 * message. updateIDStatusNotUpload renumbers rows whose business partner has status RD.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.h2proc.H2Util;
import com.galdenix.bee.conf.InstanceMgr;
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
     * Shared instance used by the static accessors. It is set by getInstance or setSingleton and
     * cleared by doUpdate.
     */
    private static BPContact singleton = null;
    /**
     * Key row on contid, plus the row that the matched record is copied into. Both stay null until
     * initLookup runs, so isValid and the contid getters need Load or setSingleton first.
     */
    private DataRow lookuprow;
    private DataRow resultrow;
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Same key-and-result pair for lookups by bpid, built in initLookupBP.
     */
    private DataRow lookuprowBP;
    private DataRow resultrowBP;

    public BPContact() {
        super(BDM.getDefault(), "cont", "contid", "");
        initBTable();
    }

    private void initBTable() {
        // Captions come from this class's BL resource bundle. id is the only LONG column; all the
        // others are strings.
        Column[] cols = new Column[18];
        cols[0] = new Column("contid", getResourcesBL("col.contid"), Variant.STRING);
        cols[1] = new Column("salid", getResourcesBL("col.salid"), Variant.STRING);
        cols[2] = new Column("contname", getResourcesBL("col.contname"), Variant.STRING);
        cols[3] = new Column("address", getResourcesBL("col.address"), Variant.STRING);
        cols[4] = new Column("phone", getResourcesBL("col.phone"), Variant.STRING);
        cols[5] = new Column("fax", getResourcesBL("col.fax"), Variant.STRING);
        cols[6] = new Column("areaid", getResourcesBL("col.areaid"), Variant.STRING);
        cols[7] = new Column("cityid", getResourcesBL("col.cityid"), Variant.STRING);
        cols[8] = new Column("zipcode", getResourcesBL("col.zipcode"), Variant.STRING);
        cols[9] = new Column("stateid", getResourcesBL("col.stateid"), Variant.STRING);
        cols[10] = new Column("countryid", getResourcesBL("col.countryid"), Variant.STRING);
        cols[11] = new Column("bpid", getResourcesBL("col.bpid"), Variant.STRING);
        cols[12] = new Column("title", getResourcesBL("col.title"), Variant.STRING);
        cols[13] = new Column("mobile", getResourcesBL("col.mobile"), Variant.STRING);
        cols[14] = new Column("private", getResourcesBL("col.countryid"), Variant.STRING);
        cols[15] = new Column("email", getResourcesBL("col.email"), Variant.STRING);
        cols[16] = new Column("im", getResourcesBL("col.im"), Variant.STRING);
        cols[17] = new Column("id", "id", Variant.LONG);
        cols = addAdditionalColumn(cols);
        // The order must be set before Load, because Load passes orderBy to the base load.
        setOrderBy("contid");
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Writes the value into the named column of the dataset's current row. The method itself does
     * no check on which column is named.
     */
    public void setForeignKey(String foreignKey, String value) {
        setString(foreignKey, value);
    }

    private void initLookup() {
        lookuprow = new DataRow(getDataSet(), "contid");
        resultrow = new DataRow(getDataSet());
    }

    private void initLookupBP() {
        lookuprowBP = new DataRow(getDataSet(), "bpid");
        resultrowBP = new DataRow(getDataSet());
    }

    @Override
    public void Load() throws Exception {
        // The lookup rows are rebuilt after each load, replacing any that were built before.
        super.Load(null, orderBy);
        initLookup();
        initLookupBP();
    }

    @Override
    public void saveChanges() throws Exception {
        // Validation runs first, so a missing name fails before anything is written and goes
        // through the same catch below.
        try {
            validasi();
            super.saveChanges();
        } catch (Exception ex) {
            // An error whose detail contains "pk_" after its first character is reported with the
            // localized ex.pk message. Every other error is rethrown as a new Exception that
            // carries only the detail text.
            if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
                throw new Exception(getResourcesBL("ex.pk"));
            } else {
                throw new Exception(BHelp.getExceptionDetail(ex));
            }
        }
    }

    public static void setSingleton(BPContact contact) {
        // Only the first table supplied is kept, and later calls are ignored. Its lookup rows are
        // built here, so lookups work without a call to Load.
        if (singleton == null) {
            singleton = contact;
            singleton.initLookup();
            singleton.initLookupBP();
        }
    }

    public static synchronized BPContact getInstance() {
        if (singleton == null) {
            // The instance comes from BTableProvider rather than the constructor. A failing Load
            // is only logged, so the caller still gets a registered, possibly empty table.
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
     * Copies the first row with this contid into resultrow and returns whether one was found. The
     * contid getters below read resultrow right after this call.
     */
    public boolean isValid(String contid) {
        lookuprow.setString("contid", contid);
        return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
    }

    public boolean isValidBP(String bpid) {
        lookuprowBP.setString("bpid", bpid);
        return dataset.lookup(lookuprowBP, resultrowBP, Locate.FIRST);
    }

    /**
     * Returns the contid of the first contact of this business partner, or null when there is
     * none.
     */
    public String getContIDByBP(String bpid) {
        if (isValidBP(bpid)) {
            return resultrowBP.getString("contid");
        }
        return null;
    }

    public String getContName(String contid) {
        if (isValid(contid)) {
            return resultrow.getString("contname");
        }
        return null;
    }

    public String getPhone(String contid) {
        if (isValid(contid)) {
            return resultrow.getString("phone");
        }
        return null;
    }

    public String getContNamebyBP(String bpid) {
        if (isValidBP(bpid)) {
            return resultrowBP.getString("contname");
        }
        return null;
    }

    public String getPhonebyBP(String bpid) {
        if (isValidBP(bpid)) {
            return resultrowBP.getString("phone");
        }
        return null;
    }

    public String getEmailbyBP(String bpid) {
        if (isValidBP(bpid)) {
            return resultrowBP.getString("email");
        }
        return null;
    }

    public String getMobilebyBP(String bpid) {
        if (isValidBP(bpid)) {
            return resultrowBP.getString("mobile");
        }
        return null;
    }

    /**
     * Applies only when the current row has a non-empty contid. In that case contname must be
     * non-null and not blank after trimming, otherwise ex.contname is thrown.
     */
    private void validasi() throws Exception {
        if (getDataSet().getString("contid").length() > 0) {
            if (getDataSet().isNull("contname") || getDataSet().getString("contname").trim().length() <= 0) {
                throw new Exception(getResourcesBL("ex.contname"));
            }
        }
    }

    @Override
    public void doUpdate() {
        // Dropping the shared instance makes the next getInstance create, load and register a new
        // one.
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
     * Gives every contact row with the given id whose business partner has
     * status "RD" a new id and contid, counting up from last_id (or from the
     * next "cont" id when last_id is null). Returns the last id used.
     */
    public Long updateIDStatusNotUpload(Long id, Long last_id) {
        
         // Rows are found by their id value. lookupRowBp matches only when both the partner's bpid
         // and the status RD agree.
         DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        lookupRow.setLong("id", id);
        BP dbBp = BP.getInstance();
        DataRow resultRowBp = new DataRow(dbBp.getDataSet());
        DataRow lookupRowBp = new DataRow(dbBp.getDataSet(), new String[]{"bpid", "bpstatusid"});
        lookupRowBp.setString("bpstatusid", "RD");
        // The first match and each later match are handled alike. Each matching row whose partner
        // has status RD gets the next number, written to both id and contid on that row. Example:
        // a last_id of 100 and two qualifying rows give 101 and 102, and 102 is returned.
        if (dataset.locate(lookupRow, Locate.FIRST)) {
            String bpid = dataset.getString("bpid");
            lookupRowBp.setString("bpid", bpid);
            if (dbBp.getDataSet().lookup(lookupRowBp, resultRowBp, Locate.FIRST)) {
                // When no start value was given, the first renumbered row asks H2Util for the next
                // cont id. Later rows add one to it.
                if(last_id==null){
                    last_id = H2Util.getNextID("cont");
                }else{
                    last_id += 1;
                }
                dataset.setLong("id", last_id.longValue());
                dataset.setString("contid", String.valueOf(last_id));
                
            }
            // Moves on from the current row to the next row with the same id.
            while (dataset.locate(lookupRow, Locate.NEXT)) {
                 bpid = dataset.getString("bpid");
                lookupRowBp.setString("bpid", bpid);
                if (dbBp.getDataSet().lookup(lookupRowBp, resultRowBp, Locate.FIRST)) {
                    if(last_id==null){
                        last_id = H2Util.getNextID("cont");
                    } else {
                        last_id += 1;
                    }
                    dataset.setLong("id", last_id.longValue());
                    dataset.setString("contid", String.valueOf(last_id));
                    
                }
         }
            
        }
        // When no row qualifies, the start value is returned unchanged, and it may be null.
        return last_id;
    }

    
    public void updateIDStatusNotUpload(Long id) {
       
       // Starts numbering from the next cont id and discards the returned last id.
       updateIDStatusNotUpload(id,null);
    }
}
