/*
 * Defines string tags that are compared or stored as text. Each value equals its constant name
 * except SALESORDER.
 */
package com.galdenix.bee.bl.constants;

public interface POSConstants {

    public static final String CASH = "CASH";
    public static final String CREDIT = "CREDIT";
    /**
     * The value contains a space, "SALES ORDER", so comparisons against SALESORDER must keep the
     * space rather than an underscore form.
     */
    public static final String SALESORDER = "SALES ORDER";
    public static final String SREQ = "SREQ";
    public static final String CHANNEL = "CHANNEL";

    //SUBNAME
    public static final String QTYPRICE = "QTYPRICE";
    public static final String POSSUB = "POSSUB";
    public static final String POSSUB1 = "POSSUB1";
    public static final String POSSUB2 = "POSSUB2";
    public static final String PROMOSUB = "PROMOSUB";
    public static final String POINSUB = "POINSUB";
    public static final String SREQSUB = "SREQSUB";
    public static final String CHGITEM = "CHGITEM";
}
