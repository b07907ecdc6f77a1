/*
 * Reads dg_item rows, which tie an item_id to a dg_code, a dg_value and a dg_type, through a
 * singleton loaded in item_id order. getInstance creates and loads the singleton once and
 * registers it with InstanceMgr. doUpdate clears it, so a later getInstance call reloads the data.
 * The getValue overloads search the loaded dataset by item_id, optionally narrowed by dg_type.
 * getCode and getType each read one column through find.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DgItem extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {
  
  private static DgItem singleton = null;
  private final LocaleInstance l = LocaleInstance.getInstance();
  
  /* logging class */
  private static final Logger LOGGER = LoggerFactory.getLogger(DgItem.class);
  
  public DgItem() {
    super(BDM.getDefault(), "dg_item", "id", "");
    initBTable();
  }

  private void initBTable() {
    Column[] cols = 
        new Column[] { 
            new Column("id", this.getResourcesBL("col.id"), Variant.LONG),
            new Column("dg_code", this.getResourcesBL("col.dg_code"), Variant.STRING),
            new Column("item_id", this.getResourcesBL("col.item_id"), Variant.LONG),
            new Column("dg_value", this.getResourcesBL("col.dg_value"), Variant.BIGDECIMAL),
            new Column("dg_type", this.getResourcesBL("col.dg_type"), Variant.STRING)
          };
    
    cols = this.addAdditionalColumn(cols);
    this.setOrderBy("item_id");
    this.createDataSet(cols);
    this.dataset.open();
  }

  public static synchronized DgItem getInstance() {
    if (singleton == null) {
      singleton = BTableProvider.createTable(DgItem.class);
      try {
        singleton.Load();
      } catch (Exception ex) {
        LOGGER.error("",ex);
      }
      InstanceMgr.getInstance().addObserver(singleton);
    }
    return singleton;
  }
  
  @Override
  public void Load() throws Exception {
    super.Load(null, orderBy);
  }
  
  public BigDecimal getValue(Long item_id) {
    BigDecimal result = null;

    // Builds new lookup and result rows on every call, so calls share no row state, unlike the
    // shared rows in Defa.
    DataRow lookuprow = new DataRow(dataset, new String[] { "item_id" });
    DataRow resultrow = new DataRow(dataset);
    lookuprow.setLong("item_id", item_id);

    // Takes the first row the lookup finds for item_id, so an item with several dg_type rows
    // yields just one of their values; with no match, null is returned.
    if (dataset.lookup(lookuprow, resultrow, Locate.FIRST)) {
      result = resultrow.getBigDecimal("dg_value");
    }

    return result;
  }

  public BigDecimal getValue(Long item_id, String dg_type) {
    BigDecimal result = null;

    // Matching both columns picks one type's value. For example, item 7 with dg_type "P" skips
    // item 7's rows of other types and returns null if no row has both.
    DataRow lookuprow = new DataRow(dataset, new String[] { "item_id", "dg_type" });
    DataRow resultrow = new DataRow(dataset);
    lookuprow.setLong("item_id", item_id);
    lookuprow.setString("dg_type", dg_type);

    if (dataset.lookup(lookuprow, resultrow, Locate.FIRST)) {
      result = resultrow.getBigDecimal("dg_value");
    }

    return result;
  }
  
  public String getCode(Long item_id) {
    return find("item_id", item_id, "dg_code");
  }
  
  public String getType(Long item_id) {
    return find("item_id", item_id, "dg_type");
  }
    
  @Override
  public void doUpdate() {
    singleton = null; // recreated on the next getInstance() call
  }
  
  public String getResourcesUI(String key) {
    return l.getMessageUI(DgItem.class, key);
  }

  public String getResourcesBL(String key) {
    return l.getMessageBL(DgItem.class, key);
  }

  public String getResourcesLib(String key) {
    return l.getMessageLib(DgItem.class, key);
  }
}
