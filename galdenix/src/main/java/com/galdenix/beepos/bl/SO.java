/*
 * Defines a table-backed record for the "so" table keyed by "id". Its column list mixes stored
 * columns with non-resolvable display columns and calculated columns that are filled for each row.
 * The constructor builds the columns, registers the instance as its own calc-field and
 * column-change listener, and opens the dataset. Column edits go to inherited handlers unless the
 * inherited bypass flag is set, and a change of crc_id can be vetoed through an optional
 * CrcChangeHandler. getInstance creates and loads one shared instance on first use, and getTrxNo
 * looks up a transaction number locally before falling back to a caller-supplied finder.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.CrcChangeHandler;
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

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Both listener interfaces are served by this same object; initBTable registers it on its own
 * dataset, so changed, validate and calcFields are callbacks from that dataset.
 */
public class SO extends BTSMaster implements ColumnChangeListener,
    ResourceGetter, Locatable, CalcFieldsListener {
  private static Logger logger = LoggerFactory.getLogger(SO.class);
  /**
   * Field initializers run before the constructor body, so l is already set when initBTable calls
   * getResourcesBL for column captions.
   */
  private LocaleInstance l = LocaleInstance.getInstance();

  /**
   * Optional; stays null until setCrcHandler is called, and while it is null validate skips the
   * crc_id veto entirely.
   */
  private CrcChangeHandler crcHandler;

  public SO() {
    // Passes the default data module, the table name and the key column name to the parent.
    super(BDM.getDefault(), "so", "id");
    initBTable();
  }

  /**
   * The order of steps matters: the column flags are set before createDataSet, listeners are
   * attached after it, and the dataset is opened last.
   */
  private void initBTable() {

    // Each Column takes a name, a caption and a Variant type; the company, form and
    // shipping-description columns take their captions from BL resources, and the rest reuse the
    // column name.
    Column[] cols = {
        new Column("id", "id", Variant.LONG),
        new Column("trxno", "trxno", Variant.STRING),
        new Column("trxdate", "trxdate", Variant.TIMESTAMP),
        new Column("branch_id", "branch_id", Variant.LONG),
        new Column("emp_id", "emp_id", Variant.LONG),
        new Column("bp_id", "bp_id", Variant.LONG),
        new Column("reftype", "reftype", Variant.STRING),
        new Column("refid", "refid", Variant.LONG),
        new Column("trxtype", "trxtype", Variant.STRING),
        new Column("version", "version", Variant.LONG),
        new Column("isdraft", "isdraft", Variant.BOOLEAN),
        new Column("printcount", "printcount", Variant.SHORT),
        new Column("isvoid", "isvoid", Variant.BOOLEAN),
        new Column("status", "status", Variant.STRING),
        new Column("note", "note", Variant.STRING),
        new Column("active", "active", Variant.BOOLEAN),
        new Column("created_at", "created_at", Variant.TIMESTAMP),
        new Column("created_by", "created_by", Variant.LONG),
        new Column("updated_at", "updated_at", Variant.TIMESTAMP),
        new Column("updated_by", "updated_by", Variant.LONG),
        new Column("taxed", "taxed", Variant.BOOLEAN),
        new Column("taxinc", "taxinc", Variant.BOOLEAN),
        new Column("crc_id", "crc_id", Variant.LONG),
        new Column("excrate", "excrate", Variant.BIGDECIMAL),
        new Column("fisrate", "fisrate", Variant.BIGDECIMAL),
        new Column("billaddr", "billaddr", Variant.STRING),
        new Column("shipaddr", "shipaddr", Variant.STRING),
        new Column("srep_id", "srep_id", Variant.LONG),
        new Column("subtotal", "subtotal", Variant.BIGDECIMAL),
        new Column("basesubtotal", "basesubtotal", Variant.BIGDECIMAL),
        new Column("discexp", "discexp", Variant.STRING),
        new Column("discamt", "discamt", Variant.BIGDECIMAL),
        new Column("basediscamt", "basediscamt", Variant.BIGDECIMAL),
        new Column("taxamt", "taxamt", Variant.BIGDECIMAL),
        new Column("basetaxamt", "basetaxamt", Variant.BIGDECIMAL),
        new Column("basefistaxamt", "basefistaxamt", Variant.BIGDECIMAL),
        new Column("totmdramt", getResourcesBL("col.totmdramt"), Variant.BIGDECIMAL),
        new Column("totsurcamt", getResourcesBL("col.totsurcamt"), Variant.BIGDECIMAL),
        new Column("total", "total", Variant.BIGDECIMAL),
        new Column("basetotal", "basetotal", Variant.BIGDECIMAL),
        new Column("dpamt", "dpamt", Variant.BIGDECIMAL),
        new Column("ismemorized", "ismemorized", Variant.BOOLEAN),
        new Column("memorizednote", "memorizednote", Variant.STRING),
        new Column("ship_id", "ship_id", Variant.LONG),
        new Column("reserved_var1", "reserved_var1", Variant.STRING),
        new Column("reserved_var2", "reserved_var2", Variant.STRING),
        new Column("reserved_var3", "reserved_var3", Variant.STRING),
        new Column("reserved_int1", "reserved_int1", Variant.INT),
        new Column("reserved_int2", "reserved_int2", Variant.INT),
        new Column("reserved_int3", "reserved_int3", Variant.INT),
        new Column("reserved_num1", "reserved_num1", Variant.BIGDECIMAL),
        new Column("reserved_num2", "reserved_num2", Variant.BIGDECIMAL),
        new Column("reserved_num3", "reserved_num3", Variant.BIGDECIMAL),
        new Column("isautogen", "isautogen", Variant.BOOLEAN),
        new Column("coordinate", "coordinate", Variant.STRING),
        new Column("xrefno", "xrefno", Variant.STRING),
        new Column("reqdtime", "reqdtime", Variant.TIMESTAMP),
        new Column("channel_id", "channel_id", Variant.LONG),
        new Column("statstrx_id", "statstrx_id", Variant.LONG),
        new Column("dept_id", "dept_id", Variant.LONG),
        new Column("prj_id", "prj_id", Variant.LONG),
        new Column("wh_id", "wh_id", Variant.LONG),
        new Column("note_emp", "note_emp", Variant.STRING),
        new Column("isprocess", "isprocess", Variant.BOOLEAN),
        new Column("isdownload", "isdownload", Variant.BOOLEAN),
        new Column("bcstatus", "bcstatus", Variant.STRING),
        new Column("midtrans_order_id", "midtrans_order_id", Variant.STRING),
        new Column("midtrans_transaction_id", "midtrans_transaction_id", Variant.STRING),
        new Column("midtrans_url_qrcode", "midtrans_url_qrcode", Variant.STRING),
        new Column("midtrans_transaction_status", "midtrans_transaction_status", Variant.STRING),

        new Column("cmpname", getResourcesBL("col.cmpname"), Variant.STRING),
        new Column("cmpownername", getResourcesBL("col.cmpownername"), Variant.STRING),
        new Column("cmpaddr", getResourcesBL("col.cmpaddr"), Variant.STRING),
        new Column("cmpphone", getResourcesBL("col.cmpphone"), Variant.STRING),
        new Column("cmpcity", getResourcesBL("col.cmpcity"), Variant.STRING),
        new Column("cmptaxregno", getResourcesBL("col.cmptaxregno"), Variant.STRING),
        new Column("cmpvatregno", getResourcesBL("col.cmpvatregno"), Variant.STRING),
        new Column("cmpvatregdate", getResourcesBL("col.cmpvatregdate"), Variant.DATE),
        new Column("formserno", getResourcesBL("col.formserno"), Variant.STRING),
        new Column("shipdesc", getResourcesBL("col.shipdesc"), Variant.STRING),
        
        
        // tambahan
        new Column("taxableamt", "taxableamt", Variant.BIGDECIMAL),
        new Column("shipdate", "shipdate", Variant.STRING),
        new Column("shiptime", "shiptime", Variant.STRING),
        new Column("shipname", "shipname", Variant.STRING),
        new Column("shipmobile", "shipmobile", Variant.STRING),
        new Column("krgbayar", "krgbayar", Variant.BIGDECIMAL)
    };
    // The hook may return a different array, so the result is reassigned; it runs before the scale
    // step and the name map so that any added columns receive the same treatment.
    cols = addAdditionalColumn(cols);

    // Covers the whole array, including any columns the hook added.
    BLUtil.setBigDecimalScale(cols);

    // The map is keyed by column name; every key looked up below must exist in cols, or get
    // returns null and the chained call throws NullPointerException. Columns marked non-resolvable
    // are left out when changes are resolved back to the table.
    HashMap hm = JBSQL.ColumnsToHashMap(cols);

    ( (Column) hm.get("cmpname")).setResolvable(false);
    ( (Column) hm.get("cmpownername")).setResolvable(false);
    ( (Column) hm.get("cmpaddr")).setResolvable(false);
    ( (Column) hm.get("cmpphone")).setResolvable(false);
    ( (Column) hm.get("cmpcity")).setResolvable(false);
    ( (Column) hm.get("cmptaxregno")).setResolvable(false);
    ( (Column) hm.get("cmpvatregno")).setResolvable(false);
    ( (Column) hm.get("cmpvatregdate")).setResolvable(false);
    ( (Column) hm.get("formserno")).setResolvable(false);
    
    ((Column)hm.get("taxableamt")).setResolvable(false);
    ((Column)hm.get("shipdate")).setResolvable(false);
    ((Column)hm.get("shiptime")).setResolvable(false);
    ((Column)hm.get("shipname")).setResolvable(false);
    ((Column)hm.get("shipmobile")).setResolvable(false);
    ((Column)hm.get("krgbayar")).setResolvable(false);
   
    // Calculated columns take their values from calcFields below rather than from the query.
    JBSQL.setCalc( ( (Column) hm.get("shipdesc")));
    JBSQL.setCalc( ( (Column) hm.get("shipdate")));
    JBSQL.setCalc( ( (Column) hm.get("shiptime")));
    JBSQL.setCalc( ( (Column) hm.get("shipname")));
    JBSQL.setCalc( ( (Column) hm.get("shipmobile")));
    JBSQL.setCalc( ( (Column) hm.get("krgbayar")));


    
    // Runs only after every resolvable and calc flag has been set, so the dataset is built from
    // the final column definitions.
    createDataSet(cols);

    try {
      //
      // Attach your event-handling class to the DataSet
      //
      dataset.addCalcFieldsListener(this);
      // Edits to any column now reach changed and validate below.
      dataset.addColumnChangeListener(this);
    }
    catch (DataSetException ex) {
      //
      // Catch exceptions related to DataSet
      //
      logger.error("DataSet Exception", ex);
    }
    catch (TooManyListenersException ex) {
      //
      // Catch exceptions related to Listeners
      //
      logger.error("TooManyListenerException", ex);
    }
    // If either listener registration failed, the exception has only been logged, so execution
    // still reaches this point and the dataset is opened.
    dataset.open();
  }

  /**
   * While bypass is set, edits pass through with no handling at all.
   */
  public void changed(DataSet dataSet, com.borland.dx.dataset.Column col, Variant var) {
    if (bypass) {
      return;
    }
    handleColumnChanged(dataSet, col, var);
  }

  /**
   * The crc_id check runs before the inherited validation; throwing from here rejects the pending
   * value.
   */
  public void validate(DataSet dataSet, com.borland.dx.dataset.Column col, Variant var)
      throws Exception, DataSetException {
    if (bypass) {
      return;
    }
    String colname = col.getColumnName();
    // The veto applies only when the value really differs from the current one, a handler is set,
    // and that handler reports at least one detail row. For example, changing crc_id from 1 to 2
    // with three detail rows asks proceedChange, while re-entering 1 skips the check.
    if ("crc_id".equalsIgnoreCase(colname) &&
        dataSet.getLong(colname) != var.getLong() &&
        crcHandler != null &&
        crcHandler.getDetailCount() > 0) {
      // If the handler refuses, the exception stops the edit before handleValidate runs.
      if (!crcHandler.proceedChange()) {
        throw new IllegalArgumentException("Not Allowed to continue");
      }
    }
    handleValidate(dataSet, col, var);
  }

  /**
   * The lookup uses the runtime class, so a subclass resolves its own message keys.
   */
  public String getResourcesUI(String key) {
    return l.
        getMessageUI(this.getClass(), key);
  }

  public String getResourcesBL(String key) {
    return l.
        getMessageBL(this.getClass(), key);
  }

  public String getResourcesLib(String key) {
    return l.
        getMessageLib(this.getClass(), key);
  }

  /**
   * Enables the crc_id veto in validate; passing null disables it again.
   */
  public void setCrcHandler(CrcChangeHandler crcHandler) {
    this.crcHandler = crcHandler;
  }
  /**
   * Holds the shared instance built by getInstance.
   */
  private static SO singleton;
  public static String BCSTATUS_LUNAS = "LUNAS";
  public static String BCSTATUS_VOID = "VOID";
  public static String BCSTATUS_PROSES = "PROSES";

  /**
   * Called for each row to fill the display-only columns from stored values; it writes into
   * dataRow and only reads from readRow.
   */
  @Override
  public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
    // shipdate and shiptime are set only when reqdtime has a value; otherwise this call leaves
    // them unset.
    if (readRow.getTimestamp("reqdtime") != null) {
      dataRow.setString("shipdate", new SimpleDateFormat("dd-MM-yyyy").format(readRow.getTimestamp("reqdtime").getTime()));
      dataRow.setString("shiptime", new SimpleDateFormat("HH:mm").format(readRow.getTimestamp("reqdtime").getTime()));
    }
    
    // shipaddr holds the recipient name followed by the mobile number after the last space
    if (readRow.getString("shipaddr") != null && !readRow.getString("shipaddr").equals("")) {
        // Everything after the last space is taken as the mobile number. If there is no space,
        // lastIndexOf returns -1, so the whole string becomes the mobile number and shipname ends
        // up empty.
        String shipto = readRow.getString("shipaddr");
        String shipmobile = shipto.substring(shipto.lastIndexOf(" ") + 1);
        // replace removes every occurrence of the mobile text. "Shop 081234567890" gives the name
        // "Shop " with its trailing space kept.
        String shipname = shipto.replace(shipmobile, "");
        
        dataRow.setString("shipname", shipname);
        // Numbers with at least nine digits are grouped as four, four and the rest, so
        // 081234567890 becomes 0812-3456-7890; anything shorter is stored unchanged.
        dataRow.setString("shipmobile", shipmobile.replaceFirst("(\\d{4})(\\d{4})(\\d+)", "$1-$2-$3"));
        
    }
    
    // Remaining amount is total minus dpamt, for example 150000 - 50000 = 100000, and it is
    // computed for every row.
    dataRow.setBigDecimal("krgbayar", readRow.getBigDecimal("total").subtract(readRow.getBigDecimal("dpamt")));
  }

  /**
   * Synchronized so that concurrent first calls create only one instance. A failure in Load is
   * only logged, and the instance is still returned and kept.
   */
  public static synchronized SO getInstance() {
    if (singleton == null) {
      singleton = BTableProvider.createTable(SO.class);
      try {
        singleton.Load();
      }
      catch (Exception ex) {
        logger.error("",ex);
      }
    }
    return singleton;
  }

  /**
   * Wraps the id in a LONG Variant and reads trxno from this table first. Only a null result falls
   * back to the finder, and if that is also absent or returns null, the method returns null.
   */
  public String getTrxNo(Long id, DataSetFinder finder) {
    Variant longVar = new Variant(Variant.LONG);
    longVar.setLong(id);
    String retval = find("id", longVar, "trxno");
    if (retval == null) {
      if (finder != null) {
        retval = finder.find("id",longVar,"trxno");
      }
    }
    return retval;
  }


}
