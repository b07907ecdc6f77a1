/*
 * Binds the sosale table, whose rows link an sono to a saleno and are keyed on both. The
 * constructor builds the two columns with localized captions, hides saleno, orders by sono and
 * opens the dataset. The resource getters resolve message keys through the shared LocaleInstance
 * for the runtime class.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SOSale extends BTable implements ResourceGetter {

  private static Logger logger = LoggerFactory.getLogger(SOSale.class);
  private LocaleInstance l = LocaleInstance.getInstance();

  public SOSale() {
    super(BDM.getDefault(), "sosale", "sono,saleno","");
    initBTable();
  }

  private void initBTable() {
    Column[] cols = {
      new Column("sono", getResourcesBL("col.sono"), Variant.STRING),
      new Column("saleno", getResourcesBL("col.saleno"), Variant.STRING)
    };
    cols = addAdditionalColumn(cols);
    // Maps column names to their Column objects, so saleno can be adjusted by name.
    HashMap hm = JBSQL.ColumnsToHashMap(cols);
    ((Column) hm.get("saleno")).setVisible(0);
    setOrderBy("sono");
    // The hidden saleno and the sono order are set before this call builds the dataset from the
    // prepared array.
    this.createDataSet(cols);
    dataset.open();
  }

  //=========================Resources===========================================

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
