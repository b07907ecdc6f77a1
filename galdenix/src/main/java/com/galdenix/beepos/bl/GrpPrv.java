/*
 * Keeps group access rows from the grpprv table, keyed by group id, object code and access type,
 * in one lazily created shared instance. The constructor defines the columns, registers itself as
 * the calc-fields listener, opens the dataset and fills the access-type description map.
 * getInstance then loads the rows and registers the instance with InstanceMgr, so doUpdate can
 * discard it. Each Load rebuilds the rows that isExists searches with. The calculated acstypedesc
 * column is filled for each row from the description map.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.Map;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GrpPrv extends BTable implements InstanceObserver,
    ResourceGetter, CalcFieldsListener, Locatable {
  private static final Logger LOGGER = LoggerFactory.getLogger(GrpPrv.class);
  /**
   * Maps each access-type code to its localized description. It is filled once by initAcs and read
   * by calcFields to fill acstypedesc.
   */
  private final Map<String, String> acs = new HashMap<>();
  /**
   * These are the key columns copied into lookupRow by isExists, in the same order as the key list
   * passed to the superclass.
   */
  private final String[] findCols = new String[] {"grp_id", "obj_code",
      "acstype"};
  private static GrpPrv grpprv;
  /**
   * Both rows are built in Load(filter, orderBy) and stay null until the first load.
   */
  private DataRow lookupRow, resultRow;
  private final LocaleInstance l = LocaleInstance.getInstance();

  public GrpPrv() {
    super(BDM.getDefault(), "grpprv", "grp_id, obj_code, acstype", "");
    initBTable();
  }

  private void initBTable() {
    Column[] cols = new Column[] {
        new Column("grp_id", getResourcesBL("col.grp_id"), Variant.LONG),
        new Column("obj_code", getResourcesBL("col.obj_code"), Variant.STRING),
        new Column("acstype", getResourcesBL("col.acstype"), Variant.STRING),
        new Column("enabled", getResourcesBL("col.enabled"), Variant.BOOLEAN),
        new Column("acsval", getResourcesBL("col.acsval"), Variant.STRING),
        new Column("updated_at", getResourcesBL("col.updated_at"),
            Variant.TIMESTAMP),
        new Column("acstypedesc", getResourcesBL("col.acstypedesc"),
            Variant.STRING)};
    cols = addAdditionalColumn(cols);

    // Load() passes this ordering to the superclass, so rows are sorted by object code, then
    // group, then access type.
    setOrderBy("obj_code,grp_id,acstype");
    // A map keyed by column name lets the calculated column be picked out of the array by name.
    java.util.HashMap hm = JBSQL.ColumnsToHashMap(cols);

    ((Column) hm.get("acstypedesc")).setWidth(15);
    // calculated column, filled in calcFields
    JBSQL.setCalc(((Column) hm.get("acstypedesc")));

    createDataSet(cols);

    try {
      // Registering here means calcFields fills acstypedesc for every row. A failure to register
      // is only logged and construction continues.
      dataset.addCalcFieldsListener(this);
    } catch (DataSetException ex) {
      LOGGER.error("DataSet Exception", ex);
    } catch (TooManyListenersException ex) {
      LOGGER.error("TooManyListenerException", ex);
    }
    dataset.open();
    // The map is filled during construction, before getInstance loads any rows, because calcFields
    // reads it for each row.
    initAcs();
  }

  /**
   * Creates and loads the shared instance on the first call. A load failure is only logged, so the
   * instance is still registered and returned, possibly with no rows. The method is synchronized
   * so concurrent first callers get the same object.
   */
  public static synchronized GrpPrv getInstance() {
    if (grpprv == null) {
      grpprv = BTableProvider.createTable(GrpPrv.class);
      try {
        grpprv.Load();
      } catch (Exception ex) {
        LOGGER.error("", ex);
      }

      // Registering lets doUpdate clear the cached reference, so the next call builds and loads a
      // new instance.
      InstanceMgr.getInstance().addObserver(grpprv);
    }
    return grpprv;
  }

  @Override
  public void saveChanges() throws Exception {
    try {
      super.saveChanges();
    } catch (Exception ex) {
      // Every save failure is rethrown through PKExceptionFactory with the failure detail, the
      // localized ex.pk text and the original exception.
      throw PKExceptionFactory.INSTANCE.createException(
          BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
    }
  }

  @Override
  public void Load() throws Exception {
    // Loads with no filter, using the ordering set in initBTable.
    super.Load(null, orderBy);
  }

  @Override
  public void Load(String filter, String orderBy) throws Exception {
    super.Load(filter, orderBy);
    // The lookup and result rows are rebuilt after every load, so they match the dataset that was
    // just loaded.
    lookupRow = new DataRow(getDataSet(), findCols);
    resultRow = new DataRow(getDataSet());
  }

  /**
   * Returns whether a row with these three key values exists, using a first-match lookup. Before
   * any load the two rows are null and the method returns true without searching.
   */
  public boolean isExists(Long grp_id, String obj_code, String acstype) {
    boolean found = true;

    if (lookupRow != null && resultRow != null) {
      BHelp.setLong2(lookupRow, "grp_id", grp_id);
      lookupRow.setString("obj_code", obj_code);
      lookupRow.setString("acstype", acstype);

      // Locate.FIRST stops at the first matching row, whose values go into resultRow. Only the
      // boolean result is used here.
      found = getDataSet().lookup(lookupRow, resultRow, Locate.FIRST);
    }

    return found;
  }

  /**
   * Any access type not listed here has no map entry, so acs.get returns null for it in
   * calcFields.
   */
  private void initAcs() {
    acs.put("APR", getResourcesBL("acs.APR"));
    acs.put("BILLTO_EDIT", getResourcesBL("acs.BILLTO_EDIT"));
    acs.put("BPACC", getResourcesBL("acs.BPACC"));
    acs.put("BPBLOCK", getResourcesBL("acs.BPBLOCK"));
    acs.put("CALENDAR", getResourcesBL("acs.CALENDAR"));
    acs.put("CHK", getResourcesBL("acs.CHK"));
    acs.put("CLOSE", getResourcesBL("acs.CLOSE"));
    acs.put("COST", getResourcesBL("acs.COST"));
    acs.put("DASHBOARD", getResourcesBL("acs.DASHBOARD"));
    acs.put("DEL", getResourcesBL("acs.DEL"));
    acs.put("DISC", getResourcesBL("acs.DISC"));
    acs.put("DISC_MASTER", getResourcesBL("acs.DISC_MASTER"));
    acs.put("DML", getResourcesBL("acs.DML"));
    acs.put("DRAFT", getResourcesBL("acs.DRAFT"));
    acs.put("DRAW", getResourcesBL("acs.DRAW"));
    acs.put("ENB", getResourcesBL("acs.ENB"));
    acs.put("HPP", getResourcesBL("acs.HPP"));
    acs.put("ITEMDESC_EDIT", getResourcesBL("acs.ITEMDESC_EDIT"));
    acs.put("LASTPRICE", getResourcesBL("acs.LASTPRICE"));
    acs.put("LR", getResourcesBL("acs.LR"));
    acs.put("NEW", getResourcesBL("acs.NEW"));
    acs.put("OPN", getResourcesBL("acs.OPN"));
    acs.put("PERLM", getResourcesBL("acs.PERLM"));
    acs.put("POS_EDIT", getResourcesBL("acs.POS_EDIT"));
    acs.put("PRC", getResourcesBL("acs.PRC"));
    acs.put("PRICE_EDIT", getResourcesBL("acs.PRICE_EDIT"));
    acs.put("PRN", getResourcesBL("acs.PRN"));
    acs.put("QTYSETTING", getResourcesBL("acs.QTYSETTING"));
    acs.put("REMINDER", getResourcesBL("acs.REMINDER"));
    acs.put("REOPN", getResourcesBL("acs.REOPN"));
    acs.put("REPRN", getResourcesBL("acs.REPRN"));
    acs.put("SHIPTO_EDIT", getResourcesBL("acs.SHIPTO_EDIT"));
    acs.put("SHOWCOST", getResourcesBL("acs.SHOWCOST"));
    acs.put("SLBLW", getResourcesBL("acs.SLBLW"));
    acs.put("TAXINC", getResourcesBL("acs.TAXINC"));
    acs.put("UNLOCK", getResourcesBL("acs.UNLOCK"));
    acs.put("UPD", getResourcesBL("acs.UPD"));
    acs.put("VOI", getResourcesBL("acs.VOI"));
    acs.put("DROW", getResourcesBL("acs.DROW"));
    acs.put("SHOW_VAL", getResourcesBL("acs.SHOW_VAL"));
    acs.put("SHOWSTOCK", getResourcesBL("acs.SHOWSTOCK"));
  }

  @Override
  public void doUpdate() {
    // Only the static reference is cleared. Code still holding the old object can keep using it.
    grpprv = null;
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

  @Override
  public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
    // The description comes from the acs map. For example, acstype "DEL" gets the text loaded for
    // acs.DEL, while an unlisted code gets null from the map.
    dataRow.setString("acstypedesc", acs.get(readRow
        .getString("acstype")));
  }
}
