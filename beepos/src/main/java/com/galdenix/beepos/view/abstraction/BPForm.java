/*
 * Transaction form that can also start a new record for a given bpType string, in addition to the
 * inherited no-argument doNew.
 */
package com.galdenix.beepos.view.abstraction;

public interface BPForm extends TransactionForm {

    public void doNew(String bpType);
}
