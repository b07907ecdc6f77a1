/*
 * Loads the termtype table of codes and names and maps a code to its name. A single shared
 * instance is created through BTableProvider on first use, loaded and registered with the instance
 * manager; doUpdate drops it so the next getInstance builds a fresh copy.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TermType extends BTable implements InstanceObserver, ResourceGetter, Locatable {

  private static final Logger _l = LoggerFactory.getLogger(TermType.class);

  private final LocaleInstance l = LocaleInstance.getInstance();

  private static TermType termtype = null;

  public TermType() {
    super(BDM.getDefault(), "termtype", "code", "");
    initBTable();
  }

  private void initBTable() {
    Column col[] = new Column[] {
        new Column("code", getResourcesBL("col.code"), Variant.STRING),
        new Column("name", getResourcesBL("col.name"), Variant.STRING),
    };
    col = addAdditionalColumn(col);
    setOrderBy("code");

    createDataSet(col);
    // Set after createDataSet, this replaces the earlier "code" ordering, and Load passes the
    // inherited orderBy.
    setOrderBy("name");
    dataset.open();
  }

  public synchronized static TermType getInstance() {
    if (termtype == null) {

      termtype = BTableProvider.createTable(TermType.class);
      try {
        // A failed Load is logged and the instance is still returned and registered.
        termtype.Load();
      } catch (Exception ex) {
        _l.error("", ex);
      }
      InstanceMgr.getInstance().addObserver(termtype);
    }

    return termtype;
  }

  /**
   * Returns the name column of the row whose code matches.
   */
  public String getName(String code) {
    return find("code", code, "name");
  }

  @Override
  public void Load() throws Exception {
    super.Load(null, orderBy);
  }

  @Override
  public void doUpdate() {
    // Clearing the field forces the next getInstance to recreate and reload the table.
    termtype = null;
  }

  @Override
  public String getResourcesUI(String key) {
    return l.getMessageUI(this.getClass(), key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(this.getClass(), key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(this.getClass(), key);
  }
}
