/*
 * Maps the "itgrp3" table into a BTable dataset with id, up-id, name, level, index and numeric
 * "id" columns, and serves it as one lazily loaded shared instance. getInstance builds the table
 * through BTableProvider, loads all rows ordered by itgrp3id and registers the instance with
 * InstanceMgr. When doUpdate runs, the cached instance is dropped so the next getInstance call
 * rebuilds and reloads it. getDesc and getItGrpId search the loaded rows, and validate_data checks
 * the current row before it is saved.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItGrp3
    extends BTable implements InstanceObserver, ResourceGetter, Locatable {
  private static final Logger LOGGER = LoggerFactory.getLogger(ItGrp3.class);
  private final LocaleInstance l = LocaleInstance.getInstance();

  /**
   * Shared instance; null means the next getInstance call will create, load and register a new
   * one.
   */
  private static ItGrp3 singleton = null;

  public ItGrp3() {
    super(BDM.getDefault(), "itgrp3", "itgrp3id", "");
    initBTable();
  }

  private void initBTable() {

    // Headers come from this class's BL resources; "id" is the numeric column that getItGrpId
    // searches.
    Column[] cols = {
        new Column("itgrp3id", getResourcesBL("col.itgrp3id"),
                   Variant.STRING),
        new Column("upitgrp3id", getResourcesBL("col.upitgrp3id"),
                   Variant.STRING),
        new Column("itgrp3name", getResourcesBL("col.itgrp3name"),
                   Variant.STRING),
        new Column("itgrp3lvl", getResourcesBL("col.itgrp3lvl"),
                   Variant.SHORT),
        new Column("itgrp3idx", getResourcesBL("col.itgrp3idx"),
                   Variant.SHORT),
        new Column("id", "id", Variant.LONG)
    };
    
    // The returned array replaces cols, so the columns that BTable adds are created together with
    // the declared ones.
    cols = addAdditionalColumn(cols);    
    
    // Load passes orderBy, so this order applies to every reload.
    this.setOrderBy("itgrp3id");
    this.createDataSet(cols);

    dataset.open();
  }

  /**
   * Takes effect only while nothing is cached, so it must run before the first getInstance call or
   * after doUpdate has cleared the cache.
   */
  public static void setSingleton(ItGrp3 itGrp3) {
    if (singleton == null) {
      singleton = itGrp3;
    }    
  }

  /**
   * Synchronized so concurrent first callers share one creation. If Load fails, the error is
   * logged and the possibly empty instance is still cached and registered.
   */
  public static synchronized ItGrp3 getInstance() {
    if (singleton == null) {
      singleton = BTableProvider.createTable(ItGrp3.class);
      try {
        singleton.Load();
      }
      catch (Exception ex) {
        LOGGER.error("", ex);
      }      
      InstanceMgr.getInstance().addObserver(singleton);
    }
    return singleton;
  }
  
  /**
   * Returns the itgrp3name of the row whose itgrp3id equals id, as found by BTable.find.
   */
  public String getDesc(String id) {
    return find("itgrp3id",id,"itgrp3name");
  }
  
  @Override
  public void Load() throws Exception {
    super.Load(null,orderBy);
  }

  @Override
  public void saveChanges() throws Exception {
    try {
      super.saveChanges();
    }
    catch (Exception ex) {
      // Any save failure is rethrown as a PK exception carrying the detail text, the ex.pk message
      // and the original exception.
      throw PKExceptionFactory.INSTANCE.createException(BHelp.getExceptionDetail(
          ex),ex, getResourcesBL("ex.pk"));
    }
  }

  /**
   * Rejects a null or blank itgrp3id and a blank itgrp3name, each with its own resource message.
   * For example, an id of "  " trims to length 0 and raises ex.itgrp3id. The name is only checked
   * once the id is not null.
   */
  public void validate_data() throws Exception {
    if (getDataSet().isNull("itgrp3id") == false) {
      if (getDataSet().getString("itgrp3id").trim().length() > 0) {
      }
      else {
        throw new Exception(getResourcesBL("ex.itgrp3id"));
      }
      if (getDataSet().getString("itgrp3name").trim().length() > 0) {
      }
      else {
        throw new Exception(getResourcesBL("ex.itgrp3name"));
      }      
    }
    else {
      throw new Exception(getResourcesBL("ex.itgrp3id"));
    }
  }

  @Override
  public void doUpdate() {
    // Clears only the static cache, so the next getInstance call builds and loads a fresh table.
    singleton = null;
  }
  
  public String getResourcesUI(String key) {
    return l.getMessageUI(this.getClass(), key);  
  }
  
  public String getResourcesBL(String key) {
    return l.getMessageBL(this.getClass(), key);  
  }
  
  public String getResourcesLib(String key) {
    return l.getMessageLib(this.getClass(), key);  
  }

  public String getItGrpId(Long id) {
    // The id is wrapped in a LONG Variant so that it matches the type of the "id" column.
    Variant longVar=new Variant(Variant.LONG);
    longVar.setLong(id);
    return find("id",longVar,"itgrp3id");
  }
  
  public String getItGrpId(Long id,DataSetFinder finder) {
    Variant longVar=new Variant(Variant.LONG);
    longVar.setLong(id);    
    
    String retval=find("id",longVar,"itgrp3id");
    
    // The finder is consulted only when the local search found nothing and a finder was passed;
    // otherwise the local result, possibly null, is returned.
    if (retval==null && finder!=null) {
      retval=finder.find("id", longVar, "itgrp3id");
    }
    
    return retval;
  }  
}
