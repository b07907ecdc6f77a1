/*
 * Holds rows linking items to branches. A single shared copy is created, loaded and registered
 * with InstanceMgr as an observer. When InstanceMgr calls doUpdate(), the reference is dropped, so
 * the next getInstance() builds, reloads and registers a new copy. Message keys are resolved under
 * UsrDevice.class.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemBranch extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

  private final LocaleInstance l = LocaleInstance.getInstance();
  private static final Logger LOGGER = LoggerFactory.getLogger(UsrDevice.class);
  private static ItemBranch singleton;

  public ItemBranch() {
    super(BDM.getDefault(), "item_branch", "id", "");
    initTable();
  }

  private void initTable() {
    Column[] cols = new Column[]{
      new Column("id", "id", Variant.LONG),
      new Column("item_id", "item_id", Variant.LONG),
      new Column("branch_id", "branch_id", Variant.LONG),
      new Column("created_at", "created_at", Variant.TIMESTAMP),
      new Column("created_by", "created_by", Variant.LONG),
      new Column("updated_at", "updated_at", Variant.TIMESTAMP),
      new Column("updated_by", "updated_by", Variant.LONG),};
    cols = addAdditionalColumn(cols);
    this.setOrderBy("id");
    this.createDataSet(cols);
    dataset.open();
  }

  /**
   * The observer is registered only when a new instance is created; a load failure is printed and
   * the instance is still kept.
   */
  public static synchronized ItemBranch getInstance() {
    if (singleton == null) {
      singleton = new ItemBranch();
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
   * Drops the cached instance; callers still holding the old object keep its data.
   */
  @Override
  public void doUpdate() {
    singleton = null;
  }

  @Override
  public String getResourcesUI(String key) {
    return l.getMessageUI(UsrDevice.class, key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(UsrDevice.class, key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(UsrDevice.class, key);
  }

}
