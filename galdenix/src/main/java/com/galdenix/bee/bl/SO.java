/*
 * Builds the column set of the so table, registers the instance as calc-fields and column-change
 * listener on its dataset, and opens that dataset inside the constructor. Column edits go to the
 * inherited handleColumnChanged and handleValidate unless the bypass flag is set. A change of
 * crcid is first put to an optional CrcChangeHandler, which can veto it while it reports details.
 * calcFields derives display values for each row: ship date and time from reqdtime, a name and a
 * formatted mobile number split out of shipto, and krgbayar as total less dpamt. getInstance
 * lazily creates and loads one shared instance, and getSono maps a numeric so_id to its sono.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SO extends BTSMaster
        implements ColumnChangeListener, ResourceGetter, Locatable, CalcFieldsListener {

    private static Logger logger = LoggerFactory.getLogger(SO.class);

    private LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Optional; only validate reads it, and while it is null a crcid change is never vetoed.
     */
    private CrcChangeHandler crcHandler;

    /**
     * Shared instance created by getInstance; stays null until the first call.
     */
    private static SO singleton;

    /**
     * Column setup, listener registration and opening all happen here, so the dataset is already
     * open when getInstance later calls Load.
     */
    public SO() {
        super(BDM.getDefault(), "so", "sono");
        initBTable();
    }

    private void initBTable() {
        // Labels come from col.<name> resource keys, except the entries from basesubtotal onward,
        // which pass the column name itself as the label.
        Column[] cols = {
            new Column("sono", getResourcesBL("col.sono"), Variant.STRING),
            new Column("sodate", getResourcesBL("col.sodate"), Variant.DATE),
            new Column("sotype", getResourcesBL("col.sotype"), Variant.STRING),
            new Column("reqdtime", getResourcesBL("col.reqdtime"), Variant.TIMESTAMP),
            new Column("soexpdate", getResourcesBL("col.soexpdate"), Variant.DATE),
            new Column("custid", getResourcesBL("col.custid"), Variant.STRING, true),
            new Column("refrid", getResourcesBL("col.refrid"), Variant.STRING),
            new Column("custpono", getResourcesBL("col.custpono"), Variant.STRING), // PO ref
            new Column("docno", getResourcesBL("col.docno"), Variant.STRING),
            new Column("fobid", getResourcesBL("col.fobid"), Variant.STRING),
            new Column("topid", getResourcesBL("col.topid"), Variant.STRING),
            new Column("termtype", getResourcesBL("col.termtype"), Variant.STRING),
            new Column("duedays", getResourcesBL("col.duedays"), Variant.SHORT),
            new Column("discdays", getResourcesBL("col.discdays"), Variant.SHORT),
            new Column("earlydisc", getResourcesBL("col.earlydisc"), Variant.STRING),
            new Column("latecharge", getResourcesBL("col.latecharge"), Variant.STRING),
            new Column("istaxed", getResourcesBL("col.istaxed"), Variant.BOOLEAN),
            new Column("taxinc", getResourcesBL("col.taxinc"), Variant.BOOLEAN),
            new Column("excrate", getResourcesBL("col.excrate"), Variant.BIGDECIMAL),
            new Column("fisrate", getResourcesBL("col.fisrate"), Variant.BIGDECIMAL),
            new Column("shipid", getResourcesBL("col.shipid"), Variant.STRING),
            new Column("crcid", getResourcesBL("col.crcid"), Variant.STRING),
            new Column("empid", getResourcesBL("col.empid"), Variant.STRING),
            new Column("taxid", getResourcesBL("col.taxid"), Variant.STRING),
            new Column("channelcode", getResourcesBL("col.channelcode"), Variant.STRING),
            new Column("whid", getResourcesBL("col.whid"), Variant.STRING),
            new Column("srepid", getResourcesBL("col.srepid"), Variant.STRING),
            new Column("billto", getResourcesBL("col.billto"), Variant.STRING),
            new Column("shipto", getResourcesBL("col.shipto"), Variant.STRING),
            new Column("shipdtime", getResourcesBL("col.shipdtime"), Variant.TIMESTAMP),
            new Column("costtot", getResourcesBL("col.costtot"), Variant.BIGDECIMAL),
            new Column("subtotal", getResourcesBL("col.subtotal"), Variant.BIGDECIMAL),
            new Column("discexp", getResourcesBL("col.discexp"), Variant.STRING),
            new Column("discamt", getResourcesBL("col.discamt"), Variant.BIGDECIMAL),
            new Column("taxamt", getResourcesBL("col.taxamt"), Variant.BIGDECIMAL),
            new Column("freight", getResourcesBL("col.freight"), Variant.BIGDECIMAL),
            new Column("others", getResourcesBL("col.others"), Variant.BIGDECIMAL),
            new Column("total", getResourcesBL("col.total"), Variant.BIGDECIMAL),
            new Column("sonote", getResourcesBL("col.sonote"), Variant.STRING),
            new Column("sostatus", getResourcesBL("col.sostatus"), Variant.STRING),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
            new Column("isautogen", getResourcesBL("col.isautogen"), Variant.BOOLEAN),
            new Column("reftype", getResourcesBL("col.reftype"), Variant.STRING),
            new Column("refno", getResourcesBL("col.refno"), Variant.STRING),
            new Column("chkby", getResourcesBL("col.chkby"), Variant.STRING),
            new Column("aprby", getResourcesBL("col.aprby"), Variant.STRING),
            new Column("crtby", getResourcesBL("col.crtby"), Variant.STRING),
            new Column("crtdate", getResourcesBL("col.crtdate"), Variant.TIMESTAMP),
            new Column("updby", getResourcesBL("col.updby"), Variant.STRING),
            new Column("upddate", getResourcesBL("col.upddate"), Variant.TIMESTAMP),
            new Column("tstatus", getResourcesBL("col.tstatus"), Variant.STRING),
            new Column("syncdate", getResourcesBL("col.syncdate"), Variant.TIMESTAMP),
            new Column("_xt", getResourcesBL("col._xt"), Variant.BOOLEAN),
            new Column("perid", getResourcesBL("col.perid"), Variant.STRING),
            new Column("branchid", getResourcesBL("col.branchid"), Variant.STRING),
            new Column("isvoid", getResourcesBL("col.isvoid"), Variant.BOOLEAN),
            new Column("isdownload", getResourcesBL("col.isdownload"), Variant.BOOLEAN),
            new Column("cmpname", getResourcesBL("col.cmpname"), Variant.STRING),
            new Column("cmpownername", getResourcesBL("col.cmpownername"), Variant.STRING),
            new Column("cmpaddr", getResourcesBL("col.cmpaddr"), Variant.STRING),
            new Column("cmpphone", getResourcesBL("col.cmpphone"), Variant.STRING),
            new Column("cmpcity", getResourcesBL("col.cmpcity"), Variant.STRING),
            new Column("cmptaxregno", getResourcesBL("col.cmptaxregno"), Variant.STRING), // NPWP
            new Column("cmpvatregno", getResourcesBL("col.cmpvatregno"), Variant.STRING), // PKP IF VALUE
            new Column("cmpvatregdate", getResourcesBL("col.cmpvatregdate"), Variant.DATE), // DATE
            new Column("formserno", getResourcesBL("col.formserno"), Variant.STRING),
            new Column("islocked", getResourcesBL("col.islocked"), Variant.BOOLEAN),
            new Column("isdraft", getResourcesBL("col.isdraft"), Variant.BOOLEAN),
            new Column("shipdesc", getResourcesBL("col.shipdesc"), Variant.STRING), //col alamat kirim
          new Column("basesubtotal", "basesubtotal", Variant.BIGDECIMAL),
          new Column("basetaxamt", "basetaxamt", Variant.BIGDECIMAL),
          new Column("basftaxamt", "basftaxamt", Variant.BIGDECIMAL),
          new Column("basediscamt", "basediscamt", Variant.BIGDECIMAL),
          new Column("basetotal", "basetotal", Variant.BIGDECIMAL),
          new Column("taxableamt", "taxableamt", Variant.BIGDECIMAL),
          new Column("version", "version", Variant.LONG),
          new Column("ismemorized", "ismemorized", Variant.BOOLEAN),
          new Column("memorizednote", "memorizednote", Variant.STRING),
          new Column("dpamt", "dpamt", Variant.BIGDECIMAL),
          new Column("shipdate", "shipdate", Variant.STRING),
          new Column("shiptime", "shiptime", Variant.STRING),
          new Column("shipname", "shipname", Variant.STRING),
          new Column("shipmobile", "shipmobile", Variant.STRING),
          new Column("krgbayar", "krgbayar", Variant.BIGDECIMAL)
        };
        // The array is replaced by whatever addAdditionalColumn returns, so the scale setting and
        // the name map below also cover any columns it adds.
        cols = addAdditionalColumn(cols);
        BLUtil.setBigDecimalScale(cols);
        // hm finds columns by name; the casts are needed because the map is raw, and a name absent
        // from cols would give null and a NullPointerException on the calls below.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        //set all non-resolvable column
        ((Column) hm.get("cmpname")).setResolvable(false);
        ((Column) hm.get("cmpownername")).setResolvable(false);
        ((Column) hm.get("cmpaddr")).setResolvable(false);
        ((Column) hm.get("cmpphone")).setResolvable(false);
        ((Column) hm.get("cmpcity")).setResolvable(false);
        ((Column) hm.get("cmptaxregno")).setResolvable(false);
        ((Column) hm.get("cmpvatregno")).setResolvable(false);
        ((Column) hm.get("cmpvatregdate")).setResolvable(false);
        ((Column) hm.get("formserno")).setResolvable(false);
        ((Column) hm.get("taxableamt")).setResolvable(false);
        ((Column) hm.get("shipdate")).setResolvable(false);
        ((Column) hm.get("shiptime")).setResolvable(false);
        ((Column) hm.get("shipname")).setResolvable(false);
        ((Column) hm.get("shipmobile")).setResolvable(false);
        ((Column) hm.get("krgbayar")).setResolvable(false);
        // The columns that calcFields fills are marked calculated here, all before createDataSet
        // receives the array.
        JBSQL.setCalc((Column) hm.get("shipdesc"));
        JBSQL.setCalc((Column) hm.get("shipdate"));
        JBSQL.setCalc((Column) hm.get("shiptime"));
        JBSQL.setCalc((Column) hm.get("shipname"));
        JBSQL.setCalc((Column) hm.get("shipmobile"));
        JBSQL.setCalc((Column) hm.get("krgbayar"));                        
        createDataSet(cols);
        // Registration failures are only logged, not rethrown, so construction still finishes and
        // the dataset still opens, possibly without one or both listeners.
        try {
            dataset.addCalcFieldsListener(this);
            dataset.addColumnChangeListener(this);
        } catch (DataSetException ex) {
            logger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            logger.error("TooManyListenerException", ex);
        }
        dataset.open();
    }

    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column,
            Variant variant) {
        // bypass is inherited; while it is set, column changes skip all handling here.
        if (bypass) {
            return;
        }
        handleColumnChanged(dataSet, column, variant);
    }

    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column,
            Variant variant) throws Exception, DataSetException {
        // Same rule as in changed: while bypass is set, neither the crcid check nor handleValidate
        // runs.
        if (bypass) {
            return;
        }
        String columnName = column.getColumnName();
        // The name test ignores case, but the value comparison below is case-sensitive, so
        // changing only the letter case of crcid still counts as a change.
        if ("crcid".equalsIgnoreCase(columnName)) {
            if (!dataSet.getString(columnName).equals(variant.getString())) {
                // The handler is asked only when one is set and it reports at least one detail;
                // otherwise the new crcid passes straight on to handleValidate.
                if (crcHandler != null && crcHandler.getDetailCount() > 0) {
                    if (!crcHandler.proceedChange()) {
                        // Throwing from validate rejects the new value, and handleValidate is then
                        // not reached.
                        throw new IllegalArgumentException(
                                "Not Allowed to continue");
                    }
                }
            }
        }
        handleValidate(dataSet, column, variant);
    }

    @Override
    public String getResourcesUI(String key) {
        // Lookups are keyed by the runtime class, so a subclass of SO reads its own messages
        // rather than those of SO.
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        // initBTable calls this during construction; l is an instance field initialized before the
        // constructor body runs, so it is already set.
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    /**
     * Passing null removes the veto on crcid changes.
     */
    public void setCrcHandler(CrcChangeHandler crcHandler) {
        this.crcHandler = crcHandler;
    }
        
    /**
     * No bypass check here, so these values are computed on every call. A null reqdtime leaves
     * shipdate and shiptime empty.
     */
    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {        
        // Both strings come from the same reqdtime value: the date as two-digit day, month and
        // four-digit year joined by dashes, the time as 24-hour hours and minutes.
        if (readRow.getTimestamp("reqdtime") != null) {
        // Formatters are built anew on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between calls.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // getTime() gives epoch milliseconds, which DateFormat.format(Object) accepts as a Number
        // and formats as a date.
        dataRow.setString("shipdate", dateFormat.format(readRow.getTimestamp("reqdtime").getTime()));
        DateFormat timeFormat = new SimpleDateFormat("HH:mm");
        dataRow.setString("shiptime", timeFormat.format(readRow.getTimestamp("reqdtime").getTime()));                
        }
        
        // shipto holds the recipient name followed by the mobile number as the last word
        if (readRow.getString("shipto") != null && !readRow.getString("shipto").equals("")) {
        // A null or empty shipto leaves shipname and shipmobile unset for this row.
        String shipto = readRow.getString("shipto");
        // The mobile part is everything after the last space; with no space lastIndexOf gives -1,
        // so all of shipto becomes shipmobile and shipname ends up empty.
        String shipmobile = shipto.substring(shipto.lastIndexOf(" ") + 1);
        // The name is shipto with the mobile text removed, keeping the space before it: "ABC
        // 081234567890" gives shipname "ABC " with a trailing space.
        String shipname = shipto.replace(shipmobile, "");  
        dataRow.setString("shipname", shipname);
        // The first run of nine or more digits is split 4-4-rest with dashes: "081234567890"
        // becomes "0812-3456-7890"; with no such run the value is stored unchanged.
        dataRow.setString("shipmobile", shipmobile.replaceFirst("(\\d{4})(\\d{4})(\\d+)", "$1-$2-$3"));
        }
        
        // Unlike the fields above, this is set for every row: total 1000 and dpamt 250 give
        // krgbayar 750.
        dataRow.setBigDecimal("krgbayar", 
          readRow.getBigDecimal("total").subtract(
            readRow.getBigDecimal("dpamt")));        
    }

    /**
     * synchronized makes concurrent first calls create just one instance, built through
     * BTableProvider. If Load throws, the error is logged and the instance is still kept and
     * returned, so later calls do not retry the load.
     */
    public synchronized static SO getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(SO.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
        }
        return singleton;
    }
    
    public String getSono(Long id, DataSetFinder finder){
        // find takes the key as a Variant, so id is wrapped in one of type LONG.
        Variant longVar= new Variant(Variant.LONG);
        longVar.setLong(id);
        // Looks in this table first; if that yields null and a finder is given, the same so_id and
        // sono pair is asked of the finder, and null comes back when both miss.
        String retval = find("so_id", longVar, "sono");
        if (retval==null && finder!=null){
            retval = finder.find("so_id", longVar, "sono");
        }
        return retval;
    }
}
