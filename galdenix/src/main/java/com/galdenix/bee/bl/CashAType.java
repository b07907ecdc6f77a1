/*
 * Holds the cashatype lookup table of codes and descriptions, sorted by description, as one shared
 * loaded instance. getInstance builds and loads it, then registers it with InstanceMgr. doUpdate
 * drops the cached instance so that the next getInstance reloads it. getDesc maps a code to its
 * description.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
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

public class CashAType extends BTable implements InstanceObserver,
    ResourceGetter, Locatable {

  private static final Logger LOGGER = LoggerFactory.getLogger(CashAType.class);

  /**
   * Shared instance. It is null until the first getInstance call, and null again after doUpdate.
   */
  private static CashAType cashAType = null;
  private final LocaleInstance l = LocaleInstance.getInstance();

  public CashAType() {
    super(BDM.getDefault(), "cashatype", "cashatype", "");
    initBTable();
  }

  private void initBTable() {
    Column[] cols = new Column[] {
        new Column("cashatype", getResourcesBL("col.cashatype"), Variant.STRING),
        new Column("cashatypedesc", getResourcesBL("col.cashatypedesc"), Variant.STRING)
    };
    // Column labels come from the BL bundle through the l field, which is already set here because
    // field initializers run before the constructor body.
    cols = addAdditionalColumn(cols);
    setOrderBy("cashatypedesc");
    createDataSet(cols);
    dataset.open();
  }

  public static synchronized CashAType getInstance() {
    if (cashAType == null) {
      cashAType = BTableProvider.createTable(CashAType.class);
      try {
        // A failed load is only logged. The instance is still cached and registered, so callers
        // may get an empty table until the next doUpdate.
        cashAType.Load();
      } catch (Exception ex) {
        LOGGER.error("", ex);
      }
      InstanceMgr.getInstance().addObserver(cashAType);
    }
    return cashAType;
  }

  public String getDesc(String id) {
    return find("cashatype", id, "cashatypedesc");
  }

  @Override
  public void Load() throws Exception {
    super.Load(null, orderBy);
  }

  @Override
  public void doUpdate() {
    cashAType = null;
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
}
