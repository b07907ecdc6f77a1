/*
 * Editable table over "prclvl", keyed by prclvlid, with a description, a numeric id and an active
 * flag, loaded in full in prclvlid order. getInstance lazily creates, loads and registers a shared
 * instance, setSingleton installs one only while none is held, and doUpdate clears it. The lookups
 * resolve values from the loaded rows through find: getDesc maps prclvlid to prclvldesc, and
 * getPrvLvlId maps the numeric id to prclvlid, with an optional DataSetFinder fallback.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrcLvl extends BTable implements InstanceObserver, ResourceGetter,
    Locatable {

  private static final Logger LOGGER = LoggerFactory.getLogger(PrcLvl.class);
  private static PrcLvl prclvl = null;
  private final LocaleInstance l = LocaleInstance.getInstance();

  public PrcLvl(){
    super(BDM.getDefault(), "prclvl", "prclvlid", "");
    initBTable();
  }

  private void initBTable(){
    Column[] cols = {
      new Column("prclvlid", getResourcesBL("col.prclvlid"), Variant.STRING),
      new Column("prclvldesc", getResourcesBL("col.prclvldesc"), Variant.STRING),
      new Column("id", "id", Variant.LONG),
      new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN)
    };
    cols = addAdditionalColumn(cols);
    // Load passes this orderBy, so rows come back sorted by prclvlid.
    setOrderBy("prclvlid");
    createDataSet(cols);
    dataset.open();
  }

  /**
   * Synchronized so that one instance is created. A failed load is logged, and the instance is
   * still registered and returned.
   */
  public static synchronized PrcLvl getInstance(){
    if (prclvl == null) {
      prclvl = BTableProvider.createTable(PrcLvl.class);
      try {
        prclvl.Load();
      } catch (Exception ex) {
        LOGGER.error("", ex);
      }
      InstanceMgr.getInstance().addObserver(prclvl);
    }
    return prclvl;
  }

  /**
   * Ignored once an instance is held, so it cannot replace an existing singleton until doUpdate
   * clears it.
   */
  public static void setSingleton(PrcLvl Prclvl){
    if (prclvl == null) {
      prclvl = Prclvl;
    }
  }

  /**
   * Prc.calcFields calls this for each row to fill prclvldesc.
   */
  public String getDesc(String ID){
    return find("prclvlid", ID, "prclvldesc");
  }

  @Override
  public void Load() throws Exception{
    super.Load(null, orderBy);
  }

  @Override
  public void doUpdate(){
    prclvl = null;
  }

  @Override
  public String getResourcesUI(String key) {
    return l.getMessageUI(PrcLvl.class, key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(PrcLvl.class, key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(PrcLvl.class, key);
  }

  /**
   * The id is wrapped in a LONG Variant so it matches the type of the "id" column that find
   * compares against.
   */
  public String getPrvLvlId(Long id) {
    Variant longVar = new Variant(Variant.LONG);
    longVar.setLong(id);
    return find("id", longVar, "prclvlid");
  }

  public String getPrvLvlId(Long id,DataSetFinder finder) {
    Variant longVar = new Variant(Variant.LONG);
    longVar.setLong(id);
    String retval = find("id", longVar, "prclvlid");
    // The finder is consulted only when this table has no matching id and a finder was supplied.
    if (retval == null && finder != null) {
      retval = finder.find("id", longVar, "prclvlid");
    }
    return retval;
  }

}
