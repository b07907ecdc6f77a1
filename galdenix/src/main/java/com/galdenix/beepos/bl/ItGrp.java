/*
 * Represents item groups from the itemgrp1 table, keyed by id and loaded in name order, through
 * one lazily created shared instance. Lookup helpers turn an id into a name, code or parent id.
 * One getCode variant falls back to a DataSetFinder when the loaded rows have no match.
 * saveChanges turns database errors into localized messages by looking for constraint-name
 * fragments in the error text. validate_data checks the current row before saving, and doNew
 * starts a row with a placeholder code.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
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

public class ItGrp extends BTable implements InstanceObserver, ResourceGetter,
    Locatable, FindIdAble {
  private static final Logger LOGGER = LoggerFactory.getLogger(ItGrp.class);
  private final LocaleInstance l = LocaleInstance.getInstance();
  private static ItGrp singleton;

  public ItGrp() {
    super(BDM.getDefault(), "itemgrp1", "id", "");
    initBTable();
    super.setTransCode("ITGRP");
  }

  private void initBTable() {
    Column[] cols = new Column[] {
        new Column("id", getResourcesBL("col.id"), Variant.LONG),
        new Column("code", getResourcesBL("col.code"), Variant.STRING),
        new Column("name", getResourcesBL("col.name"), Variant.STRING),
        new Column("level", getResourcesBL("col.level"), Variant.SHORT),
        new Column("up_id", getResourcesBL("col.up_id"), Variant.LONG),
        new Column("itemtype_code", getResourcesBL("col.itemtype_code"),
            Variant.STRING),
        new Column("accinv", getResourcesBL("col.accinv"), Variant.LONG),
        new Column("acccost", getResourcesBL("col.acccost"), Variant.LONG),
        new Column("accsale", getResourcesBL("col.accsale"), Variant.LONG),
        new Column("accsret", getResourcesBL("col.accsret"), Variant.LONG),
        new Column("isimport", getResourcesBL("col.isimport"), Variant.BOOLEAN),
        new Column("ispos", getResourcesBL("col.ispos"), Variant.BOOLEAN),
        new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
        new Column("created_at", getResourcesBL("col.created_at"),
            Variant.TIMESTAMP),
        new Column("created_by", getResourcesBL("col.created_by"), Variant.LONG),
        new Column("updated_at", getResourcesBL("col.updated_at"),
            Variant.TIMESTAMP),
        new Column("updated_by", getResourcesBL("col.updated_by"), Variant.LONG),
        };
    cols = addAdditionalColumn(cols);

    setOrderBy("name");

    createDataSet(cols);

    dataset.open();
  }

  /**
   * Installs the given object only when no instance is cached yet; later calls are ignored. Unlike
   * getInstance, this method is not synchronized.
   */
  public static void setSingleton(ItGrp itGrp) {
    if (singleton == null) {
      singleton = itGrp;
    }
  }

  /**
   * Creates, loads and registers the shared instance on the first call. A load failure is only
   * logged, so an empty table can be returned.
   */
  public static synchronized ItGrp getInstance() {
    if (singleton == null) {
      singleton = BTableProvider.createTable(ItGrp.class);
      try {
        singleton.Load();
      } catch (Exception ex) {
        LOGGER.error("", ex);
      }
      InstanceMgr.getInstance().addObserver(singleton);
    }
    return singleton;
  }

  public String getName(Long id) {
    return find("id", id, "name");
  }

  /**
   * Searches any column named by the caller for the given value and returns the code of the
   * matching row.
   */
  public String getCode(String fieldname, String value) {
    return find(fieldname, value, "code");
  }

  public Long getUpID(Long id) {
    // Returns the parent group id stored in up_id for the given id.
    return findLong("id", id, "up_id");
  }

  @Override
  public void Load() throws Exception {
    // Loads every row, sorted by the name ordering set in initBTable.
    super.Load(null, orderBy);
  }

  @Override
  public void saveChanges() throws Exception {
    try {
      super.saveChanges();
    } catch (Exception ex) {
      // An error detail containing "pk_" becomes the localized ex.pk text and one containing "fk_"
      // becomes ex.havechild. Any other error is rethrown with its detail text as the message.
      if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
        throw new Exception(getResourcesBL("ex.pk"));
      } else {
        if (BHelp.getExceptionDetail(ex).indexOf("fk_") > 0) {
          throw new Exception(getResourcesBL("ex.havechild"));
        } else {
          throw new Exception(BHelp.getExceptionDetail(ex));
        }
      }
    }
  }

  /**
   * Validates the current row. A null code or a code that is blank after trimming, such as "  ",
   * raises ex.code. A blank name raises ex.name, but the name is only checked when the code is
   * present.
   */
  public void validate_data() throws Exception {
    if (!getDataSet().isNull("code")) {
      if (getDataSet().getString("code").trim().length() <= 0) {
        throw new Exception(getResourcesBL("ex.code"));
      }

      if (getDataSet().getString("name").trim().length() <= 0) {
        throw new Exception(getResourcesBL("ex.name"));
      }
    } else {
      throw new Exception(getResourcesBL("ex.code"));
    }
  }

  public void doNew() {
    super.New();
    // The placeholder "AUTO" gives a new row a non-blank code, so it passes the code check in
    // validate_data.
    getDataSet().setString("code", "AUTO");
  }

  @Override
  public void doUpdate() {
    singleton = null;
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

  public String getCode(Long id) {
    return find("id", id, "code");
  }

  /**
   * Searches the loaded rows first. Only when that returns null and a finder is given is the id
   * wrapped in a LONG Variant and passed to the finder. If both miss, the result is null.
   */
  public String getCode(Long id, DataSetFinder finder) {
    String retval = find("id", id, "code");

    if (retval == null && finder != null) {
      Variant longVar = new Variant(Variant.LONG);
      BHelp.setLong2(longVar, id);
      retval = finder.find("id", longVar, "code");
    }

    return retval;
  }
}
