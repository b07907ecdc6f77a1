/*
 * Keys for the factory cache; only four of these constants have a factory built for them.
 */
package com.galdenix.beepos.view.factory;

public enum DialogFactoryType {

  ACC_DIALOG, BP_DIALOG, DP_DIALOG, FCN_DIALOG, ITEM_DIALOG, PRET_DIALOG, PURC_DIALOG, SALE_DIALOG, SRET_DIALOG, PAY_DIALOG, RCV_DIALOG, PAYTAX_DIALOG, PREQ_DIALOG, PO_DIALOG, SALEPOS_DIALOG, SALEPOS_DIALOG_DRAFT;
}
