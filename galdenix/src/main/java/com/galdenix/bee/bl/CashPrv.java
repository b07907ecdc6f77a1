/*
 * Holds the cashprv table, which links cash ids to group ids with an access flag and value. It
 * also holds an in-memory list of group and cash pairs. getInstance creates and loads one shared
 * instance and prints any load failure. This class registers no InstanceMgr observer, and its
 * singleton field is only ever assigned in getInstance, so the instance is never reset. The pair
 * list is edited through addArray, cekArray, deleteArray and deleteAllArray, which all compare ids
 * ignoring case.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.util.ArrayList;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class Cashprv
 * Class untuk pengisian Cash Access 
 */
public class CashPrv extends BTable implements ResourceGetter, Locatable {

  private static final Logger LOGGER = LoggerFactory.getLogger(CashPrv.class);
  private static CashPrv singleton;
  /**
   * LinkCashPrv pairs. addArray is the only method that adds to the list, and it checks cekArray
   * first, so each pair appears at most once when case is ignored.
   */
  private final ArrayList CashP = new ArrayList<>();
  private final LocaleInstance l = LocaleInstance.getInstance();

  public CashPrv() {
    super(BDM.getDefault(), "cashprv", "cashid, grpid", "");
    initBTable();
  }
  
  public static synchronized CashPrv getInstance() {
    if (null == singleton) {
      singleton = new CashPrv();
      try {
        singleton.Load();
      } catch (Exception ex) {
        Exceptions.printStackTrace(ex);
      }
    }
    return singleton;
  }
  
  private void initBTable() throws DataSetException {
    Column[] cols = new Column[] {
      new Column("cashid", getResourcesBL("col.cashid"), Variant.STRING),
      new Column("grpid", getResourcesBL("col.grpid"), Variant.STRING),
      new Column("acsenable", getResourcesBL("col.acsenable"), Variant.BOOLEAN),
      new Column("acsval", getResourcesBL("col.acsval"), Variant.STRING),
    };
    cols = addAdditionalColumn(cols);
    createDataSet(cols);
    // Hides the columns at positions 2 and 3, which in the listed order are acsenable and acsval.
    dataset.getColumn(2).setVisible(0);
    dataset.getColumn(3).setVisible(0);
    dataset.open();
  }

    public void addArray(String grpid, String cashid) {
        if (cekArray(grpid, cashid)) {
            CashP.add(new LinkCashPrv(grpid, cashid));
        }
    }

    /**
     * Returns true when the pair is absent. Example: with (G1, C1) in the list, cekArray("g1",
     * "c1") returns false because the match ignores case.
     */
    public boolean cekArray(String grpid, String cashid) {
        for (int i = 0; i < CashP.size(); i++) {
            LinkCashPrv lw = (LinkCashPrv) CashP.get(i);
            if (lw.grpid.equalsIgnoreCase(grpid) && lw.cashid.equalsIgnoreCase(cashid)) {
                return false;
            }
        }
        return true;
    }

    public void deleteArray(String grpid, String cashid) {
        int len = CashP.size();
        // Walks from the end so that removing index i does not shift entries still to be visited.
        // Every match is removed, not just the first.
        for (int i = len-1; i >= 0; i--) {
            LinkCashPrv lw = (LinkCashPrv) CashP.get(i);
            if (lw.grpid.equalsIgnoreCase(grpid) && lw.cashid.equalsIgnoreCase(cashid)) {
                CashP.remove(i);
            }
        }
    }

    public void deleteAllArray(String grpid) {
        int len = CashP.size();
        for (int i = len-1; i >= 0; i--) {
            LinkCashPrv lw = (LinkCashPrv) CashP.get(i);
            // Removes every pair for the group, whatever its cash id.
            if (lw.grpid.equalsIgnoreCase(grpid)) {
                CashP.remove(i);
            }
        }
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
