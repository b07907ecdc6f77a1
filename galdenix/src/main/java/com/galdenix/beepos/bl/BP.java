/*
 * Keeps an open, code-ordered dataset of business-partner rows ("bp" table keyed by "id") and
 * wraps its lookups, defaults, saving and removal. One shared instance is built and loaded on
 * demand through getInstance(), or set once through setSingleton(). The instance listens to its
 * own dataset: a column change passes through changed(), which keeps the tax flags consistent.
 * Lookups by id or code read the loaded rows, and getCode can fall back to an outside finder when
 * a row is missing. Removal goes through the stored procedure "spBP_Remove", not through the
 * dataset.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.FTransNoGet;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BP extends BTable implements ColumnChangeListener, ResourceGetter,
    FindIdAble, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(BP.class);
    
    private FTransNoGet fTransNoGet;
    private String transName;
    private String transCode;
    private String newTransNo;

    /**
     * Supplies the localized UI, business-logic and library messages for the three getResources
     * methods, all keyed under BP.class.
     */
    private final LocaleInstance l = new LocaleInstance();
    /**
     * Shared instance handed out by getInstance(); stays null until one is built, or set through
     * setSingleton().
     */
    private static BP singleton = null;

    public BP() {
        super(BDM.getDefault(), "bp", "id", "");
        initBTable();
    }

    private void initBTable() {

        // Each Column pairs a dataset column with its database field of the same name and type.
        Column[] cols = {
            new Column("id", "id", Variant.LONG),
            new Column("code", "code", Variant.STRING),
            new Column("name", "name", Variant.STRING),
            new Column("greeting", "greeting", Variant.STRING),
            new Column("version", "version", Variant.LONG),
            new Column("saletax_code", "saletax_code", Variant.STRING),
            new Column("purctax_code", "purctax_code", Variant.STRING),
            new Column("srep_id", "srep_id", Variant.LONG),
            new Column("anniversary", "anniversary", Variant.DATE),
            new Column("taxedonpurc", "taxedonpurc", Variant.BOOLEAN),
            new Column("taxinconpurc", "taxinconpurc", Variant.BOOLEAN),
            new Column("taxedonsale", "taxedonsale", Variant.BOOLEAN),
            new Column("taxinconsale", "taxinconsale", Variant.BOOLEAN),
            new Column("taxregno", "taxregno", Variant.STRING),
            new Column("vatregno", "vatregno", Variant.STRING),
            new Column("vatregdate", "vatregdate", Variant.DATE),
            new Column("bankname", "bankname", Variant.STRING),
            new Column("bankaccno", "bankaccno", Variant.STRING),
            new Column("bankaccname", "bankaccname", Variant.STRING),
            new Column("email", "email", Variant.STRING),
            new Column("website", "website", Variant.STRING),
            new Column("note", "note", Variant.STRING),
            new Column("bpgrp1_id", "bpgrp1_id", Variant.LONG),
            new Column("tag_id", "tag_id", Variant.LONG),
            new Column("pricelvl_id", "pricelvl_id", Variant.LONG),
            new Column("collector_id", "collector_id", Variant.LONG),
            new Column("active", "active", Variant.BOOLEAN),
            new Column("created_at", "created_at", Variant.TIMESTAMP),
            new Column("created_by","created_by", Variant.LONG),
            new Column("updated_at", "updated_at", Variant.TIMESTAMP),
            new Column("updated_by", "updated_by", Variant.LONG),
            new Column("isimport", "isimport", Variant.BOOLEAN),
            new Column("coordinate", "coordinate", Variant.STRING),
            new Column("taxnikno", "taxnikno", Variant.STRING),
            new Column("taxnikname", "taxnikname", Variant.STRING),
            new Column("cmpname", "cmpname", Variant.STRING),
            new Column("bpstatusid", "bpstatusid", Variant.STRING),
            new Column("isfavorit", "isfavorit", Variant.BOOLEAN)
        };
        // addAdditionalColumn may append more columns, so the map and the dataset are both built
        // from the returned array.
        cols = addAdditionalColumn(cols);
        HashMap<String, com.borland.dx.dataset.Column> map = JBSQL.ColumnsToHashMap(cols);
        // Hides the id column, since rows are shown and sorted by code instead.
        map.get("id").setVisible(0);
        createDataSet(cols);
        setOrderBy("code");
        try {
            // Registering the listener makes every column edit call changed() below; a failure is
            // only logged, and the dataset still opens without the tax-flag syncing.
            dataset.addColumnChangeListener(this);
        } catch (DataSetException ex) {
            LOGGER.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            LOGGER.error("TooManyListenerException", ex);
        }
        dataset.open();
    }

    /**
     * Only the first non-null call takes effect, and only while no instance exists yet; later
     * calls, or calls after getInstance() has built one, are ignored.
     */
    public static void setSingleton(BP bp) {
        if (singleton == null) {
            singleton = bp;
        }
    }

    /**
     * A failed Load() is only printed. The half-loaded instance is returned but not cached, so
     * later calls retry the load.
     */
    public static synchronized BP getInstance() {
        if (null == singleton) {
            singleton = new BP();
            try {
                singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
                BP unloaded = singleton;
                singleton = null;
                return unloaded;
            }
        }
        return singleton;
    }

    @Override
    public void New() {
        super.New();
        Default_Values();
    }

    /**
     * Fills a new row: code "AUTO", tax flags and both tax codes from Reg settings, and active set
     * to true.
     */
    public void Default_Values() {
        setString("code", "AUTO");
        getDataSet().setBoolean("taxedonpurc", Reg.getInstance().getValueBoolean("PURC_TAXED"));
        getDataSet().setBoolean("taxedonsale", Reg.getInstance().getValueBoolean("SALE_TAXED"));
        getDataSet().setBoolean("taxinconpurc", Reg.getInstance().getValueBoolean("PURC_TAXINC"));
        getDataSet().setBoolean("taxinconsale", Reg.getInstance().getValueBoolean("SALE_TAXINC"));
        getDataSet().setString("purctax_code", Reg.getInstance().getValueString("TAX_DEFAULT"));
        // Purchase and sale tax codes both start from the same "TAX_DEFAULT" setting.
        getDataSet().setString("saletax_code", Reg.getInstance().getValueString("TAX_DEFAULT"));
        getDataSet().setBoolean("active", true);
    }

    /**
     * Every failure is rethrown as a plain Exception: a detail holding "pk_" at an index above
     * zero becomes the localized "ex.pk" message, and any other detail is passed on as its text.
     */
    @Override
    public void saveChanges() throws Exception {
        try {
            if (checkLimit()) {
                super.saveChanges();
            }
        } catch (Exception ex) {
            if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
                throw new Exception(getResourcesBL("ex.pk"));
            } else {
                throw new Exception(BHelp.getExceptionDetail(ex));
            }
        }
    }

    /**
     * Always returns true, so saveChanges always goes on to super.saveChanges().
     */
    private boolean checkLimit() throws Exception {
        return true;
    }

    /**
     * Removes the current row by its id; a null or zero id stops it with the localized "ex.id"
     * message before the procedure is called.
     */
    public void delete() throws Exception {

        Long id = dataset.getLong("id");
        if (BHelp.isNullOrZero(id)) {
            throw new Exception(getResourcesBL("ex.id"));
        }
        delete(id);
    }

    /**
     * Runs the "spBP_Remove" procedure with the given id; the dataset is not refreshed here.
     */
    public static void delete(Long id) throws Exception {
        BProcSimple spBP_remove = new BProcSimple(BDM.getDefault(), "spBP_Remove", "id");
        try {
            spBP_remove.setID(id);
            spBP_remove.execute();
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant value) {
        // bypass lets the table set columns without running these rules.
        if (bypass) {
            return;
        }
        // Turning on tax-included also turns on the matching taxed flag: setting taxinconsale to
        // true while taxedonsale is false sets taxedonsale to true. Turning a flag off changes
        // nothing.
        if (column.getColumnName().equalsIgnoreCase("taxinconpurc")) {
            if (dataSet.getBoolean("taxinconpurc") && !dataSet.getBoolean("taxedonpurc")) {
                dataSet.setBoolean("taxedonpurc", true);
            }
        } else if (column.getColumnName().equalsIgnoreCase("taxinconsale")) {
            if (dataSet.getBoolean("taxinconsale") && !dataSet.getBoolean("taxedonsale")) {
                dataSet.setBoolean("taxedonsale", true);
            }
        }
    }

    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant value) throws
        Exception, DataSetException {
    }

    @Override
    public String getResourcesUI(String key
    ) {
        return l.getMessageUI(BP.class, key);
    }

    @Override
    public String getResourcesBL(String key
    ) {
        return l.getMessageBL(BP.class, key);
    }

    @Override
    public String getResourcesLib(String key
    ) {
        return l.getMessageLib(BP.class, key);
    }

    public Long getID(String code
    ) {
        return findLong("code", code, "id");
    }

    public String getCode(Long id
    ) {
        return find("id", id, "code");
    }
    
    public String getName(Long id){
        return find("id", id, "name");
    }
    
    public Long getBPGprID(Long id
    ) {
        return findLong("id", id, "bpgrp1_id");
    }

    /**
     * First looks in the loaded rows; only when that gives null and a finder is given is the id
     * wrapped in a LONG Variant for finder.find.
     */
    public String getCode(Long id, DataSetFinder finder
    ) {
        String retval = find("id", id, "code");
        if (retval == null && finder != null) {
            Variant longVar = new Variant(Variant.LONG);
            BHelp.setLong2(longVar, id);
            retval = finder.find("id", longVar, "code");
        }
        return retval;
    }
    
    /**
     * Returns null both when no row has this id and when the row's created_at is null.
     */
    public Timestamp getCreated_At(Long id){

        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        BHelp.setLong2(lookupRow, "id", id);
        // lookup copies the match into resultRow without moving the dataset's current row.
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            if (!resultRow.isNull("created_at")) {
                return resultRow.getTimestamp("created_at");
            }
        }
        return null;
    }
    
    /**
     * Keeps created_at's millisecond value but as a java.sql.Date; null when getCreated_At gives
     * null.
     */
    public Date getCrtDate(Long id){
        Date crtdate=null;
        Timestamp created_At= getCreated_At(id);
        if (created_At!=null)
            crtdate = new Date(created_At.getTime());
        
        return crtdate;
    }
    
    /**
     * True when the row exists and its bpstatusid is null or anything other than "RD"; false when
     * no row has this id.
     */
    public boolean isUpload(Long id){
        
        DataRow lookupRow = new DataRow(dataset, "id");
        DataRow resultRow = new DataRow(dataset);
        BHelp.setLong2(lookupRow, "id", id);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
                return resultRow.isNull("bpstatusid") || !resultRow.getString("bpstatusid").equals("RD");
        }
        return false;
    }
    
    // Gives a row with status "RD" a new id, either the next id from the table or last_id + 1
    public Long updateIDStatusNotUpload(Long id, Long last_id){
        // locate moves the current row, so the position is saved here and restored afterwards,
        // whether or not a row matched.
        int bookmark=dataset.getRow();
        
        // Matches only a row that has both this id and status "RD".
        DataRow lookupRow = new DataRow(dataset,new String[]{"id","bpstatusid"});
        lookupRow.setString("bpstatusid","RD");
        BHelp.setLong2(lookupRow, "id", id);
        if (dataset.locate(lookupRow, Locate.FIRST)){ 
            // With no last_id, the new id comes from QueryUtil.getNextID("bp"); otherwise it is
            // last_id + 1, e.g. 40 gives 41. A caller can pass the result back in as last_id to
            // number several rows one after another.
            if(BHelp.isNullOrZero(last_id)){
                last_id=QueryUtil.getNextID("bp");
            }else{
                last_id=last_id+1;
            }
            dataset.setLong("id", last_id);
        }
        dataset.goToRow(bookmark);
        // When no row matched, the input last_id comes back unchanged.
        return last_id;
    }
    
    /**
     * Passes null as last_id, so a matched row takes its new id from QueryUtil.getNextID("bp");
     * with no match the result is null and this returns false.
     */
    public boolean updateIDStatusNotUpload(Long id){
        Long last_id=updateIDStatusNotUpload(id,null);
        return !BHelp.isNullOrZero(last_id);
    }
    

}
