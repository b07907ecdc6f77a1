/*
 * Holds registry key names as string constants so every caller uses one spelling of each key; each
 * value is identical to its constant's name.
 */
package com.galdenix.bee.bl.constants;

/**
 * Registry (reg table) keys the sale, sales-order and sales-return transactions read through Reg.
 */
public interface RegConstants {
    String PID_ENABLED = "PID_ENABLED";
    String WHSALE = "WHSALE";
    String POS_SREP = "POS_SREP";
    String CHANNEL_PRICE = "CHANNEL_PRICE";
    String PRCLVL_DEFAULT = "PRCLVL_DEFAULT";
    String CUST_DEFAULT = "CUST_DEFAULT";
}
