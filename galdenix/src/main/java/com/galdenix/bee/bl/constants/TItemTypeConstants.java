/*
 * Four accepted titemtype values; each string equals its constant's name.
 */
package com.galdenix.bee.bl.constants;

/**
 * Values of the price-promotion column titemtype: which items a rule targets.
 */
public interface TItemTypeConstants {
    String ITEM = "ITEM";
    String TOTAMT = "TOTAMT";
    String BRAND = "BRAND";
    String ITGRP = "ITGRP";
}
