/*
 * Collects string constants that other code refers to by name, so a string changes in one place.
 * The values fall into two groups by prefix, "f" and "sp", and none of them is computed.
 */
package com.galdenix.bee.bl.constants;

public interface H2Constants {

    /**
     * Each value in this group is its constant name in lower case, for example FPOSLIST gives
     * "fposlist", so the constant can be found from the string and back.
     */
    public static final String FCOPYRPT = "fcopyrpt";
    public static final String FPOSLIST = "fposlist";
    public static final String FPOSSSALDO = "fposssaldo";
    public static final String FPOSSESCADJAMT = "fpossescadjamt";
    public static final String FPOSSESDPAMT = "fpossesdpamt";
    public static final String FPOSSESRCVAMT = "fpossesrcvamt";
    public static final String FPOSSESREKAPCUST = "fpossesrekapcust";
    public static final String FPOSSESREKAPITEM = "fpossesrekapitem";
    public static final String FPOSSESREKAPFAKTUR = "fpossesrekapfaktur";
    public static final String FPOSSESREKAPPAYMENT = "fpossesrekappayment";
    public static final String FTRANSNOGET = "ftransnoget";
    public static final String FWHLIST = "fwhlist";
    public static final String FPOSSTOTAL = "fposstotal";
    public static final String FBRANCHLIST = "fbranchlist";
    public static final String FREDEEMLIST = "fredeemlist";

    /**
     * In this group the value adds an "sp" prefix and often an underscore that the constant name
     * lacks: BPADD gives "spbp_add" and SALE_NEW gives "spsale_new_pos". When tracing a string
     * back, search by value, not by name.
     */
    public static final String BPADD = "spbp_add";
    public static final String CADJ_NEW = "spcadj_new";
    public static final String CADJ_VOID = "spcadj_void";
    public static final String CASHA_NEW = "spcasha_new";
    public static final String CASHA_VOID_BYREF = "spcasha_void_byref";
    public static final String CASHBAL_UPDATE = "spcashbal_update";
    public static final String CLEANDATA = "spclean_data";
    public static final String CSTR_NEW = "spcstr_new";
    public static final String CREATE_BATCH = "spcreate_batch";
    public static final String LOGTRANS_NEW = "splogtrans_new";
    public static final String POS_AUTOMODAL = "sppos_automodal";
    public static final String POS_COLLECTAUTO = "sppos_collectauto";
    public static final String POS_END = "sppos_end";
    public static final String POS_START = "sppos_start";
    public static final String RCV_NEW = "sprcv_new";
    public static final String RCV_VOID = "sprcv_void";
    public static final String SALE_NEW = "spsale_new_pos";
    public static final String SALE_VOID = "spsale_void";
    public static final String SO_NEW = "spso_new";
    public static final String SO_VOID = "spso_void";
    public static final String SREQ_NEW = "spsreq_new";
    public static final String SREQ_VOID = "spsreq_void";
    public static final String USRAUTH = "spusrauth";
    
    /**
     * The later groups follow the same "sp" pattern, for example CHGITEM_VOID gives
     * "spchgitem_void".
     */
    public static final String CHGITEM_NEW = "spchgitem_new";
	public static final String CHGITEM_VOID = "spchgitem_void";
	
	public static final String POINCARD_NEW = "sppoincard_new";
	public static final String POINCARD_VOID = "sppoincard_void";
	public static final String POINSTOCK_UPDATE = "sppoinstock_update";
}
