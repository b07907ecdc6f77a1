/*
 * Holds the rows of the edcsurc table in one shared, observer-registered query and answers lookups
 * on them by edc_id and cctype. getInstance builds the instance and starts a background thread
 * whose run calls loadingProcess, which resets the SQL, opens the dataset and rebuilds the lookup
 * rows; getInstance then waits for that thread before returning. The LoadByEdc overloads narrow
 * the SQL to one edc_id until loadingProcess restores the full query. When InstanceMgr calls
 * doUpdate, the shared instance is cleared and the next getInstance reloads it.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BQuery;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EdcSurcList extends BQuery implements InstanceObserver, BThread {

  private static final Logger LOGGER = LoggerFactory.getLogger(EdcSurcList.class);
  private static EdcSurcList singleton = null;
  /**
   * Keyed on edc_id only and rebuilt after every open, because it is bound to the dataset's
   * current columns; isMatchLastResult needs a load to have run first.
   */
  private DataRow lookuprow;
  private DataRow resultrow;
  private Thread instanceThread;
  /**
   * Two empty strings, matching the {mdrexp, surcexp} pair that getExpByCCType returns on a hit.
   */
  private final static String[] EMPTY_STRING = new String[]{"", ""};
  private static final String BASESQL = "select * from edcsurc";

  public EdcSurcList() {
    super(BDM.getDefault());
    initializeQuery();
    dataset.open();    
  }

  private void initializeQuery() {
    String query = BASESQL;
    setBaseSQL(query);
    setSQL(query);
  }

  public static synchronized EdcSurcList getInstance() {
    if (singleton == null) {
      singleton = new EdcSurcList();
      singleton.Load();
      InstanceMgr.getInstance().addObserver(singleton);
    }    
    // wait until the background load has finished
    if(singleton.instanceThread != null){
      while (singleton.instanceThread.isAlive()) {
      }
    }
    
    return singleton;
  }

  @Override
  public void Load() {    
    instanceThread = new Thread(this);
    instanceThread.start();    
  }
  
  /**
   * Null or zero leaves the current query untouched; for example, 5 gives "select * from edcsurc
   * WHERE edc_id=5".
   */
  public void LoadByEdc(Long edc_id){

   if (edc_id != null && edc_id != 0) {
      try {
        String localSQL = BASESQL;
        String addWhere = String.format(" WHERE edc_id=%s", edc_id);
        localSQL = localSQL.concat(addWhere);

        setBaseSQL(localSQL);
        setSQL(localSQL);

        open();

        lookuprow = new DataRow(dataset, "edc_id");
        resultrow = new DataRow(dataset);
      } catch (Exception ex) {
        Exceptions.printStackTrace(ex);
      }
    }
  }
  
  /**
   * Unlike the single-argument overload, edc_id is not checked for null or zero here; the type is
   * passed through BHelp.QuoteSingle before it goes into the WHERE clause.
   */
  public void LoadByEdc(Long edc_id, String edcsurctype){
    try {
        String localSQL = BASESQL;
        String addWhere = String.format(" WHERE edc_id=%s AND edcsurctype=%s",
          edc_id, BHelp.QuoteSingle(edcsurctype));
        localSQL = localSQL.concat(addWhere);

        setBaseSQL(localSQL);
        setSQL(localSQL);

        open();

        lookuprow = new DataRow(dataset, "edc_id");
        resultrow = new DataRow(dataset);
      } catch (Exception ex) {
        Exceptions.printStackTrace(ex);
      }
  }

  public List<String> getCCTypes(Long edc_id) {
    return getCCTypes(edc_id, null);
  }
  
  /**
   * Walks every row matching edc_id, and edcsurctype when that is non-empty, with locate FIRST
   * then NEXT, collecting each cctype in dataset order; an empty list means no match.
   */
  public List<String> getCCTypes(Long edc_id, String edcsurctype) {
    List<String> retval = new ArrayList<>();
    DataRow filterRow = null;
    if (filterRow == null) {
      open();
      lookuprow = new DataRow(dataset, "edc_id");
      resultrow = new DataRow(dataset);
      filterRow = new DataRow(dataset, new String[]
        {"edc_id", "edcsurctype"});      
    }
    filterRow.setLong("edc_id", edc_id);
    if (edcsurctype != null && edcsurctype.length() > 0)
    filterRow.setString("edcsurctype", edcsurctype);
    
    // The cursor row is saved and restored in finally, so callers keep their position even when
    // locate throws.
    int bookmark = dataset.getRow();
    try {
      dataset.goToRow(0);
      if (dataset.locate(filterRow, Locate.FIRST)) {
        retval.add(dataset.getString("cctype"));
        while (dataset.locate(filterRow, Locate.NEXT)) {
          retval.add(dataset.getString("cctype"));
        }
      }
    } catch (Exception ex) {
      LOGGER.error("", ex);

    } finally {
      dataset.goToRow(bookmark);
    }

    return retval;
  }

  public String getEdcSurcType(Long edc_id, String cctype, String column) {
    DataRow lookupRow = new DataRow(dataset, new String[]
      {"edc_id", "cctype"});
    lookupRow.setLong("edc_id", edc_id);
    lookupRow.setString("cctype", cctype);
    
    if (dataset.locate(lookupRow, Locate.FIRST)) {
      return dataset.getString(column);
    }
    return null;
    
  }

  @Override
  public DataSet getDataSet() {
    return dataset;
  }

  /**
   * lookup copies the first row with this edc_id into resultrow without moving the dataset cursor.
   */
  public boolean isMatchLastResult(Long edc_id) {
    lookuprow.setLong("edc_id", edc_id);
    return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
  }

  public String getString(Long edc_id, String columname) {
    if (isMatchLastResult(edc_id)) {
      return resultrow.getString(columname);
    }
    return null;
  }

  /**
   * Returns {mdrexp, surcexp} from the first row matching both edc_id and cctype.
   */
  public String[] getExpByCCType(Long edc_id, String cctype) {
    DataRow lookupRow = new DataRow(dataset, new String[]
      {"edc_id", "cctype"});
    lookupRow.setLong("edc_id", edc_id);
    lookupRow.setString("cctype", cctype);
    
    if (dataset.locate(lookupRow, Locate.FIRST)) {
      return new String[]{dataset.getString("mdrexp"), dataset.
          getString("surcexp")};
    }
    
    return EMPTY_STRING;
  }

  /**
   * Reloads the full table before counting, so any LoadByEdc filter is dropped.
   */
  public int getRowCount() {   
    loadingProcess();
    return dataset.getRowCount();
  }

  @Override
  public void doUpdate() {
    singleton = null;
  }

  @Override
  public void loadingProcess() {
    try {

      initializeQuery();
      open();

      lookuprow = new DataRow(dataset, "edc_id");      
      resultrow = new DataRow(dataset);
    } catch (Exception ex) {
      Exceptions.printStackTrace(ex);
    }
  }
  
  @Override
  public void run() {    
    loadingProcess();
  }
  
}
