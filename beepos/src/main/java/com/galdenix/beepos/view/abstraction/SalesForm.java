/*
 * Transaction form that can fill itself from a DataSetView picked in an SO or Deli browser. It can
 * also reopen a document as a new one, given its code, date, number and short transaction type.
 */
package com.galdenix.beepos.view.abstraction;

import com.borland.dx.dataset.DataSetView;

import java.sql.Date;

public interface SalesForm extends TransactionForm {
    void importSOFromBrowseSO(DataSetView org);
    void importDeliFromBrowseDeli(DataSetView ds);
    void doEditAsNew(String doCode, Date doDate, String doNmbr, short trxType);
}
