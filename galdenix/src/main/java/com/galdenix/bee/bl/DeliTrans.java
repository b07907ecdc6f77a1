package com.galdenix.bee.bl;

/**
 * Delivery transaction a legacy sale may be built from. SaleTrans only declares a deliTrans
 * reference and never assigns or reads it, so no members are needed here.
 */
public class DeliTrans {
}
