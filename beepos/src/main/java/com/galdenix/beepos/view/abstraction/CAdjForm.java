/*
 * Transaction form that also hands its CAdjTrans object to callers.
 */
package com.galdenix.beepos.view.abstraction;

import com.galdenix.beepos.bl.CAdjTrans;

public interface CAdjForm extends TransactionForm {

    public CAdjTrans getCAdjTrans();
}
