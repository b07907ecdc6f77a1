/*
 * Looks up last-purchase data for an itemid and crcid through the fLastPurcCrc function and
 * exposes one getter per result column. search runs the function with both ids and reports whether
 * any rows came back. Each getter calls search and then reads the current row. A shared instance
 * is created on demand and registered with InstanceMgr, and it is dropped when notified, so the
 * next getInstance builds a fresh one.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BFuncSimple;

import java.math.BigDecimal;
import java.sql.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class fLastPurc extends BFuncSimple implements InstanceObserver {

  private static Logger logger =
      LoggerFactory.getLogger(com.galdenix.bee.bl.procedure.fLastPurc.class);

  private static fLastPurc lp = null;

  private String lastMatchItemID = null;
  private String lastMatchCrcID = null;

  /**
   * Both input parameters are declared before initParams and open are called.
   */
  public fLastPurc() {
    super(BDM.getDefault(), "fLastPurcCrc");
    paramAdd("itemid", Variant.STRING, PARAM_IN);
    paramAdd("crcid", Variant.STRING, PARAM_IN);
    initParams();
    open();
  }

  public void execute(String itemid, String crcid) throws Exception {
    paramSetString("itemid", itemid);
    paramSetString("crcid", crcid);
    execute();
  }

  /**
   * True only when itemid is non-null, the last result has rows, and both ids equal the last
   * matched ids ignoring case; a null crcid never matches.
   */
  private boolean isMatchLastResult(String itemid, String crcid) {
    if (itemid != null && getRowCount() > 0) {
      if (lastMatchItemID != null && lastMatchItemID.equalsIgnoreCase(itemid)) {
        if (crcid != null) {
          if (lastMatchCrcID != null && lastMatchCrcID.equalsIgnoreCase(crcid)) {
            return true;
          } else {
            return false;
          }
        } else {
          return false;
        }
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  public boolean search(String itemid, String crcid) {
    if (isMatchLastResult(itemid, crcid))
      return true;

    try {
      execute(itemid, crcid);
    } catch (Exception ex) {
      logger.error("Failed Searchin", ex);
      return false;
    }
    // Only the item id is recorded on a match; an empty result leaves the previously recorded id
    // in place.
    if (getRowCount() > 0) {
      lastMatchItemID = itemid;
      return true;
    } else {
      return false;
    }
  }

  public synchronized static fLastPurc getInstance() {
    if (lp == null) {
      lp = new fLastPurc();
      InstanceMgr.getInstance().addObserver(lp);
    }
    return lp;
  }

  /**
   * Returns BigDecimal.ZERO when nothing is found, unlike the other getters, which return null.
   */
  public BigDecimal getLPListPrice(String itemid, String crcid) {
    if (search(itemid, crcid))
      return getBigDecimal("purcprice");
    else
      return BigDecimal.ZERO;
  }

  public String getLPDiscExp(String itemid, String crcid) {
    if (search(itemid, crcid))
      return getString("purcdiscexp");
    else
      return null;
  }

  public BigDecimal getLPDiscAmt(String itemid, String crcid) {
    if (search(itemid, crcid))
      return getBigDecimal("purcdiscamt");
    else
      return null;
  }

  public String getLPUnit(String itemid, String crcid) {
    if (search(itemid, crcid))
      return getString("purcunit");
    else
      return null;
  }

  public String getLPTaxID(String itemid, String crcid) {
    if (search(itemid, crcid))
      return getString("purctaxid");
    else
      return null;
  }

  public BigDecimal getLPTaxAmt(String itemid, String crcid) {
    if (search(itemid, crcid))
      return getBigDecimal("purctaxamt");
    else
      return null;
  }

  public Date getLPDate(String itemid, String crcid) {
    if (search(itemid, crcid))
      return getDate("purcdate");
    else
      return null;
  }

  /**
   * Clearing the static reference makes the next getInstance create and register a new instance.
   */
  @Override
  public void doUpdate() {
    lp = null;
  }

}
