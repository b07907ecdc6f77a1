/*
 * Base for procedures run for their effect: execute discards executeQuery's result and uses the
 * same transaction ownership rules as BFC.
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.lib.data.BDM;

public abstract class BSP extends BProc {

  protected String idName;

  public BSP(String procname) {
    super(BDM.getDefault(), procname);
  }

  public BSP(String procname, String idName) {
    super(BDM.getDefault(), procname);
    this.idName = idName;
  }

  /**
   * Stores the id under idName; with the one-argument constructor idName is null, so the key is
   * null.
   */
  public void setID(Long id) {
    paramAdd(idName, id);
  }

  public void execute() throws Exception {
    boolean isTransOwner = false;
    if (!bdm.isTransactionStarted()) {
      bdm.begin();
      isTransOwner = true;
    }
    try {
      executeQuery();
      if (isTransOwner) {
        bdm.saveTransaction();
        bdm.commit();
      }
    } catch (Exception ex) {
      if (isTransOwner) {
        bdm.rollback();
      }
      throw ex;
    } finally {
      if (isTransOwner) {
        bdm.end();
      }
    }
  }
}
