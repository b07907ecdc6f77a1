/*
 * Gives every module, group, screen, filter and report named by its fields one fixed string ID.
 * There is no state and there are no methods, only constants. Most values are six digits: the
 * first digit picks the module, and later digits pick a block and an entry, as in "215002" inside
 * purchase block 2150. The first block uses a "CSRD-" text prefix instead, and the last field
 * holds a word, so any code that handles these IDs must treat them as strings. Each field is a
 * compile-time constant, which Java copies into every class that reads it, so a changed value only
 * takes effect after those classes are rebuilt.
 */
package com.galdenix.bee.bl.constants;

/**
 * ObjID untuk ACL <br>
 *
 */
public interface ObjConstants {

    /**
     * Scheme CSRD-xxx = OBJ_POSMODULE
     */
    public static final String OBJ_POSMODULE_POS_SETTING = "CSRD-101";
    /**
     * Apart from the setting entry above, every CSRD ID has a three-digit suffix whose first digit
     * groups related entries: 2xx for the transaction screens, 3xx for stock viewing and requests,
     * 4xx, 5xx for reports, then 6xx and 7xx. These values have no numeric form, so only string
     * equality can match them.
     */
    public static final String OBJ_POSMODULE_POS_SO = "CSRD-201";
    public static final String OBJ_POSMODULE_POS_SALE = "CSRD-202";
    public static final String OBJ_POSMODULE_POS_SRET = "CSRD-203";
    public static final String OBJ_POSMODULE_POS_VIEW_STOCK = "CSRD-301";
    public static final String OBJ_POSMODULE_POS_SREQ = "CSRD-302";
    public static final String OBJ_POSMODULE_POS_COST = "CSRD-401";
    public static final String OBJ_POSMODULE_POS_RCV = "CSRD-402";
    public static final String OBJ_POSMODULE_POS_LAPORAN = "CSRD-500"; // summary laporan kasir
    /**
     * The eight report IDs CSRD-501 to CSRD-508 share the text "CSRD-50" with the CSRD-500 summary
     * above. A prefix match on that text selects all nine, and a match on the full string selects
     * exactly one.
     */
    public static final String OBJ_POSMODULE_POS_LAPORAN_SRFAKTUR = "CSRD-501";
    public static final String OBJ_POSMODULE_POS_LAPORAN_SRITEM = "CSRD-502";
    public static final String OBJ_POSMODULE_POS_LAPORAN_SALED = "CSRD-503";
    public static final String OBJ_POSMODULE_POS_LAPORAN_SORFAKTUR = "CSRD-504";
    public static final String OBJ_POSMODULE_POS_LAPORAN_SORITEM = "CSRD-505";
    public static final String OBJ_POSMODULE_POS_LAPORAN_SOD = "CSRD-506";
    public static final String OBJ_POSMODULE_POS_LAPORAN_SHIFTKASIR = "CSRD-507";
    public static final String OBJ_POSMODULE_POS_LAPORAN_STOKKASIR = "CSRD-508";
    /**
     * CSRD-601 and CSRD-701 each stand alone in their hundred-block. Nothing in the interface
     * stops two names from having the same value. If they did, any check that gets the string
     * could not tell the two entries apart, so a new value must differ from all the others
     * declared here.
     */
    public static final String OBJ_POSMODULE_POS_CHGITEM = "CSRD-601";
    public static final String OBJ_POSMODULE_POS_MASTER_SREP = "CSRD-701";


    /**
     * Scheme 0xxxxxxx = OBJ_SYSTEM
     */
    public static final String OBJ_SYSTEM_ROOT = "000000";
    //Global Refresh
    public static final String OBJ_SYSTEM_GLOBAL_REFRESH = "010001";
    //Barcode Print
    public static final String OBJ_SYSTEM_BARCODE_PRINT = "010003";
    //Setting
    public static final String OBJ_SYSTEM_SETTING = "020001";
    /**
     * Setting IDs run 020001 through 020008 and then 020010, so 020009 is unused. All of them keep
     * the 02 prefix that sets them apart from the 01 refresh and barcode entries above.
     */
    public static final String OBJ_SYSTEM_LOCAL_SETTING = "020002";
    public static final String OBJ_SYSTEM_USER_MANAGEMENT = "020003";
    public static final String OBJ_SYSTEM_COMPANY = "020004";
    public static final String OBJ_SYSTEM_NCOUNT = "020005";
    public static final String OBJ_SYSTEM_DEFAULT_ACCOUNT = "020006";
    public static final String OBJ_SYSTEM_USER_LOG = "020007";
    public static final String OBJ_SYSTEM_REPORT_DESIGN = "020008";
    public static final String OBJ_SYSTEM_QUERY = "020010";
    // Backup-Restore
    public static final String OBJ_SYSTEM_BACKUP = "030011";
    /**
     * Backup and restore differ in their fifth digit (030011 and 030021) and not in the last one,
     * unlike the neighbouring system entries, which count up in their final digits.
     */
    public static final String OBJ_SYSTEM_RESTORE = "030021";
    //Transaction Log
    public static final String OBJ_SYSTEM_TRANSACTION_LOG = "040001";
    //Change Password
    public static final String OBJ_SYSTEM_PASSWORD = "090004";
    //Logout
    public static final String OBJ_SYSTEM_LOGOUT = "090005";
    //Exit
    public static final String OBJ_SYSTEM_EXIT = "090009";

    /**
     * Scheme 1xxxxxxx = OBJ_MASTER
     */
    public static final String OBJ_MASTER_ROOT = "100000";
    //Master BusinessPartner
    public static final String OBJ_MASTER_BP_ROOT = "110000";
    /**
     * Business-partner IDs sit under group node 110000. The edit and list screens take 110001 and
     * 110002, and filters and reports each get their own root ending in 000: 115000 for filters
     * and 116000 for reports, with children numbered from 001.
     */
    public static final String OBJ_MASTER_BP_EDIT = "110001";
    public static final String OBJ_MASTER_BP_LIST = "110002";
    public static final String OBJ_MASTER_BP_FILTER_ROOT = "115000";
    public static final String OBJ_MASTER_BP_FILTER_TYPE = "115001";
    public static final String OBJ_MASTER_BP_FILTER_STATUS = "115002";
    public static final String OBJ_MASTER_BP_FILTER_GROUP = "115003";
    public static final String OBJ_MASTER_BP_FILTER_COLLECTOR = "115005";
    /**
     * The city filter's value starts with 1804, not 1150 like the other filters in this group, so
     * matching the text "1150" does not select it.
     */
    public static final String OBJ_MASTER_BP_FILTER_CITY = "180402";
    public static final String OBJ_MASTER_BP_REPORT_ROOT = "116000";
    public static final String OBJ_MASTER_BP_REPORT_LIST = "116001";
    public static final String OBJ_MASTER_BP_REPORT_LABEL = "116002";
    //Master Item
    public static final String OBJ_MASTER_ITEM_ROOT = "130000";
    /**
     * Item IDs follow the business-partner layout. Group node 130000 has screens 130001 to 130003,
     * and the filter root 135000 has children from 135002 to 135006, so 135001 is not declared.
     */
    public static final String OBJ_MASTER_ITEM_LIST = "130001";
    public static final String OBJ_MASTER_ITEM_EDIT = "130002";
    public static final String OBJ_MASTER_ITEM_MERGE = "130003";
    public static final String OBJ_MASTER_ITEM_FILTER_ROOT = "135000";
    public static final String OBJ_MASTER_ITEM_FILTER_GROUP = "135002";
    public static final String OBJ_MASTER_ITEM_FILTER_BRAND = "135003";
    public static final String OBJ_MASTER_ITEM_FILTER_MODEL = "135004";
    public static final String OBJ_MASTER_ITEM_FILTER_GROUP2 = "135005";
    public static final String OBJ_MASTER_ITEM_FILTER_GROUP3 = "135006";
    //master warehouse
    public static final String OBJ_MASTER_GUDANG = "140101";
    //master cash account
    public static final String OBJ_MASTER_CASH = "140201";
    /**
     * EDC shares block 1402 with cash as 140202. Each master below it takes its own block, from
     * 1405 to 1409, with entry 01.
     */
    public static final String OBJ_MASTER_EDC = "140202";
    //master posterminal
    public static final String OBJ_MASTER_POSTERMINAL = "140501";
    //master department
    public static final String OBJ_MASTER_DEPARTMENT = "140601";
    //master project
    public static final String OBJ_MASTER_PROJECT = "140701";
    //master bank
    public static final String OBJ_MASTER_BANK = "140801";
    //master branch
    public static final String OBJ_MASTER_BRANCH = "140901";
    //master currency
    public static final String OBJ_MASTER_CURRENCY = "180101";
    //Master sales representative
    public static final String OBJ_MASTER_SALESREPRESENTATIVE = "180102";
    //Master vat
    public static final String OBJ_MASTER_TAX= "180103";
    /**
     * Employee takes 180108 in block 1801, after currency, sales representative and tax at 180101
     * to 180103. Values 180104 to 180107 are not declared here.
     */
    public static final String OBJ_MASTER_EMPLOYEE= "180108";
    //Master Price Level
    public static final String OBJ_MASTER_PRICELEVEL = "180502";
    
    //master pointer type/status
    public static final String OBJ_MASTER_MFGTYPE = "180605";
    /**
     * Pointer type and status are neighbours in block 1806, as 180605 and 180606.
     */
    public static final String OBJ_MASTER_MFGSTATUS = "180606";

    //Beginning balance
    public static final String OBJ_MASTER_BEGBAL_ROOT = "183100";
    /**
     * Beginning-balance children of root 183100 end in 01, 05, 06, 07, 11 and 21. They are not
     * consecutive, so they cannot be produced by counting up from the root.
     */
    public static final String OBJ_MASTER_BEGBAL_ACCOUNT = "183101";
    public static final String OBJ_MASTER_BEGBAL_CASH = "183105";
    public static final String OBJ_MASTER_BEGBAL_STOCK = "183106";
    public static final String OBJ_MASTER_BEGBAL_FIXEDASSET = "183107";
    public static final String OBJ_MASTER_BEGBAL_DEBT = "183111";
    public static final String OBJ_MASTER_BEGBAL_CREDIT = "183121";

    /**
     * The others group has root 188100 and a single child, 188101.
     */
    public static final String OBJ_MASTER_OTHERS_ROOT = "188100";
    public static final String OBJ_MASTER_OTHERS_BARCODEFIX = "188101";
    
    //Data Importer
    public static final String OBJ_MASTER_DATAIMPORT_ROOT = "189100";
    /**
     * Data-import IDs run 189101 to 189111 without gaps under root 189100, one for each import
     * kind. The next value in order would be 189112.
     */
    public static final String OBJ_MASTER_DATAIMPORT_BP = "189101";
    public static final String OBJ_MASTER_DATAIMPORT_ACCOUNT = "189102";
    public static final String OBJ_MASTER_DATAIMPORT_ITEMGROUP = "189103";
    public static final String OBJ_MASTER_DATAIMPORT_ITEM = "189104";
    public static final String OBJ_MASTER_DATAIMPORT_PRICE = "189105";
    public static final String OBJ_MASTER_DATAIMPORT_PURC = "189106";
    public static final String OBJ_MASTER_DATAIMPORT_MODEL = "189107";
    public static final String OBJ_MASTER_DATAIMPORT_BRAND = "189108";
    public static final String OBJ_MASTER_DATAIMPORT_ADDRESS = "189109";
    public static final String OBJ_MASTER_DATAIMPORT_CONTACT = "189110";
    public static final String OBJ_MASTER_DATAIMPORT_SALE = "189111";

    /**
     * Scheme 2xxxxxxx = OBJ_PURCMODULE
     */    
    public static final String OBJ_PURCMODULE_ROOT = "200000";

    //Purchase Request (Permintaan Pemesanan Pembelian)
    public static final String OBJ_PURCMODULE_PREQ_EDIT = "215001";
    //PO (Purchase Order/Order Pembelian)
    public static final String OBJ_PURCMODULE_PO_EDIT = "215002";
    //Invoice Beli (Purchase Invoice)
    public static final String OBJ_PURCMODULE_PRCV_EDIT = "215004";
    //Outstanding Billing (Purchase Outstanding Billing)
    public static final String OBJ_PURCMODULE_PURC_EDIT = "215005";
    //Return Beli (Purchase Return)
    public static final String OBJ_PURCMODULE_PRET_EDIT = "215006";
    //PO
    public static final String OBJ_PURCMODULE_PO_EDIT_TAXED = "215007";
    //Invoice Beli (taxed)
    public static final String OBJ_PURCMODULE_PURC_EDIT_TAXED = "215008";
    //Return Beli (taxed)
    public static final String OBJ_PURCMODULE_PRET_EDIT_TAXED = "215009";
    //Invoice Beli + Return
    public static final String OBJ_PURCMODULE_PRCVPRET_EDIT = "215010";

    //Purchase Fixed Asset
    //title
    public static final String OBJ_PURCMODULE_PURCFA_ROOT = "215025";
    /**
     * Purchase block 2150xx holds the edit screens and block 2151xx holds their group nodes. The
     * fixed-asset title at 215025 is a title that sits inside the 2150xx range.
     */
    public static final String OBJ_PURCMODULE_SUB = "215100";
    public static final String OBJ_PURCMODULE_PREQ_ROOT = "215101";
    public static final String OBJ_PURCMODULE_PO_ROOT = "215102";
    public static final String OBJ_PURCMODULE_PRCV_ROOT = "215103";
    public static final String OBJ_PURCMODULE_PURC_ROOT = "215104";    
    //edit purchase fixed asset
    public static final String OBJ_PURCMODULE_PURFA_EDIT = "215105";
    //Invoice Beli + Return Beli
    public static final String OBJ_PURCMODULE_PRCVPRET_ROOT = "215106";
    public static final String OBJ_PURCMODULE_PRET_ROOT = "215107";

    /**
     * Each list ID in block 2152xx is its group node in block 2151xx plus one hundred. For
     * example, request root 215101 pairs with request list 215201, and return root 215107 pairs
     * with 215207. At 215105 the 2151xx entry is the fixed-asset edit screen, not a root, and
     * 215200 mirrors the 215100 sub node.
     */
    public static final String OBJ_PURCMODULE_SUB_LIST = "215200";
    //Purchase Request List
    public static final String OBJ_PURCMODULE_PREQ_LIST = "215201";
    //PO List
    public static final String OBJ_PURCMODULE_PO_LIST = "215202";
    //Invoice Beli (Invoice)
    public static final String OBJ_PURCMODULE_PRCV_LIST = "215203";
    //Outstanding Billing
    public static final String OBJ_PURCMODULE_PURC_LIST = "215204";
    //Purchase Fixed Asset List
    public static final String OBJ_PURCMODULE_PURCFA_LIST = "215205";

    /**
     * Like the roots at 215106 and 215107, these two lists follow the fixed-asset list in value
     * even though they are declared after a blank line.
     */
    public static final String OBJ_PURCMODULE_PRCVPRET_LIST = "215206";
    public static final String OBJ_PURCMODULE_PRET_LIST = "215207";

    //title
    public static final String OBJ_PURCMODULE_PREQ_REPORT_ROOT = "218100";
    //Purchase Request Report
    public static final String OBJ_PURCMODULE_PREQ_REPORT_DETAIL = "218101";
    //Purchase Request Report Rekap Item
    public static final String OBJ_PURCMODULE_PREQ_REPORT_PERITEM = "218102";
    //Purchase Request Report Status
    public static final String OBJ_PURCMODULE_PREQ_REPORT_STATUS = "218103";
    //title
    public static final String OBJ_PURCMODULE_PO_REPORT_ROOT = "218200";
    //Purchase Order Report Detail
    public static final String OBJ_PURCMODULE_PO_REPORT_DETAIL = "218201";
    //Purchase Order Report Rekap Item
    public static final String OBJ_PURCMODULE_PO_REPORT_REKAPITEM = "218202";
    //Purchase Order Report Per Faktur
    public static final String OBJ_PURCMODULE_PO_REPORT_PERFAKTUR = "218203";
    //Purchase Order Report Qty List
    public static final String OBJ_PURCMODULE_PO_REPORT_QTY = "218204";

    //Invoice Beli Report
    //title
    public static final String OBJ_PURCMODULE_PRCV_REPORT_ROOT = "218400";
    /**
     * Each purchase report group has a root ending in 00 and children numbered from 01 that share
     * its first four digits. For example, 218400 covers 218401 and 218402, and 218500 covers
     * 218501 to 218504.
     */
    public static final String OBJ_PURCMODULE_PRCV_REPORT_DETAIL = "218401";
    public static final String OBJ_PURCMODULE_PRCV_REPORT_REKAPITEM = "218402";
    //Purchase Outstanding Billing Report
    //title
    public static final String OBJ_PURCMODULE_PURC_REPORT_ROOT = "218500";
    public static final String OBJ_PURCMODULE_PURC_REPORT_DETAIL = "218501";
    //Outstanding Billing Report Rekap Per Faktur
    public static final String OBJ_PURCMODULE_PURC_REPORT_REKAPFAKTUR = "218502";
    //Outstanding Billing Report Item History
    public static final String OBJ_PURCMODULE_PURC_REPORT_ITEMHIST = "218503";
    //Outstanding Billing Report Rekap Per Item
    public static final String OBJ_PURCMODULE_PURC_REPORT_REKAPITEM = "218504";

    //Return Beli Report
    //title
    public static final String OBJ_PURCMODULE_PRET_REPORT_ROOT = "218600";
    /**
     * Return report children keep the suffix order detail, rekap per faktur, rekap per item (01,
     * 02, 03). The sales return reports at 818601 to 818603 use the same order.
     */
    public static final String OBJ_PURCMODULE_PRET_REPORT_DETAIL = "218601";
    public static final String OBJ_PURCMODULE_PRET_REPORT_REKAPFAKTUR = "218602";
    public static final String OBJ_PURCMODULE_PRET_REPORT_REKAPITEM = "218603";

    /**
     * No child IDs are declared under 218700. Its sales counterpart is 818700, which has the same
     * digits with the module digit 2 replaced by 8.
     */
    public static final String OBJ_PURCMODULE_FCN = "218700";

    //Report Hutang Dagang
    //title
    public static final String OBJ_PURCMODULE_DEBT_REPORT_ROOT = "218800";
    /**
     * Debt report suffixes match the sales credit reports one for one. 01 is due, 02 statement and
     * 03 card; 04 is rekap here and saldo at 818804; 05 is aging at both 218805 and 818805.
     */
    public static final String OBJ_PURCMODULE_DEBT_REPORT_DUE = "218801";
    public static final String OBJ_PURCMODULE_DEBT_REPORT_STATEMENT = "218802";
    public static final String OBJ_PURCMODULE_DEBT_REPORT_CARD = "218803";
    public static final String OBJ_PURCMODULE_DEBT_REPORT_REKAP = "218804";
    public static final String OBJ_PURCMODULE_DEBT_REPORT_AGING = "218805";

    /**
     * Scheme 220xxxxx = OBJ_CONSINMODULE
     */
    public static final String OBJ_CONSINMODULE_ROOT = "220000";

    /**
     * Scheme 3xxxxxxx = OBJ_HELPMODULE
     */
    public static final String OBJ_HELPMODULE_ROOT = "300000";
    /**
     * Help entries run 300001 to 300005 directly under 300000, with no group node in between.
     */
    public static final String OBJ_HELPMODULE_CONTENTS = "300001";
    public static final String OBJ_HELPMODULE_USAGE = "300002";
    public static final String OBJ_HELPMODULE_ONLINESUPPORT = "300003";
    public static final String OBJ_HELPMODULE_SHORTCUTKEY = "300004";
    public static final String OBJ_HELPMODULE_ABOUT = "300005";

    /**
     * Scheme 4xxxxxxx = OBJ_SCMMODULE
     */
    public static final String OBJ_SCMMODULE_ROOT = "400000";


    /**
     * Scheme 5xxxxxxx = OBJ_STOCKMODULE
     */
    public static final String OBJ_STOCKMODULE_ROOT = "500000";

    //stock
    public static final String OBJ_STOCKMODULE_STOCK= "516001";
    //stock anlyze
    public static final String OBJ_STOCKMODULE_ANALYZE = "516002";
    //Stock transfer
    public static final String OBJ_STOCKMODULE_STOCK_TRANSFER = "517002";
    //Stock Adjust
    public static final String OBJ_STOCKMODULE_STOCK_ADJUST = "517003";
    //Stock In
    public static final String OBJ_STOCKMODULE_STOCK_IN = "517004";
    //Stock out
    public static final String OBJ_STOCKMODULE_STOCK_OUT = "517005";
    //Stock opname
    public static final String OBJ_STOCKMODULE_STOCK_OPNAME = "517006";
    //Stock report title
    public static final String OBJ_STOCKMODULE_STOCK_REPORT_ROOT = "518000";
    //stock saldo report
    public static final String OBJ_STOCKMODULE_REPORT_SALDO = "518001";
    //stock card report
    public static final String OBJ_STOCKMODULE_REPORT_CARD = "518002";
    //stock transfer report
    public static final String OBJ_STOCKMODULE_REPORT_TRANSFER = "518003";
    //adjustment report
    public static final String OBJ_STOCKMODULE_REPORT_ADJUSTMENT = "518004";
    //stock value report
    public static final String OBJ_STOCKMODULE_REPORT_VALUE = "518005";
    /**
     * Stock report 518006 is not declared, so rekap transfer and the PID log follow the value
     * report at 518007 and 518008.
     */
    public static final String OBJ_STOCKMODULE_REPORT_REKAPTRANSFER = "518007";
    public static final String OBJ_STOCKMODULE_REPORT_PID_LOG = "518008";
 
    /**
     * Scheme 6xxxxxxx = OBJ_MFGMODULE
     */
    //manufacture
    public static final String OBJ_MFGMODULE_ROOT = "600000";
    /**
     * Declaration order in the manufacturing section does not follow numeric order. Roots such as
     * 619002 and 620001 appear between 619xxx filters and 623xxx screens, so a list sorted by
     * value interleaves the groups differently from the fields below.
     */
    public static final String OBJ_MFGMODULE_BOM_EDIT = "610001";
    public static final String OBJ_MFGMODULE_MFG_SIMPLE = "615005";
    public static final String OBJ_MFGMODULE_MFG_REPORT_ROOT = "618000";
    public static final String OBJ_MFGMODULE_MFG_REPORT_DETAIL = "618001";
    public static final String OBJ_MFGMODULE_MFG_REPORT_REKAPITEM = "618002";
    public static final String OBJ_MFGMODULE_MFG_REPORT_REKAPINPUT = "618003";
    public static final String OBJ_MFGMODULE_MFG_REPORT_HPP = "618006";
    public static final String OBJ_MFGMODULE_MFG_REPORT_WOCARD = "618007";
    //filter print wo print
    public static final String OBJ_MFGMODULE_MFG_FILTER_ROOT = "619001";
    /**
     * The four filter children (619100, 619101, 619104, 619105) do not share the digits of filter
     * root 619001 beyond "619". 619102 and 619103 are not declared.
     */
    public static final String OBJ_MFGMODULE_MFG_FILTER_BOMGROUP = "619100";
    public static final String OBJ_MFGMODULE_MFG_FILTER_WOTYPE = "619101";
    public static final String OBJ_MFGMODULE_MFG_FILTER_MACHINETYPE = "619104";
    public static final String OBJ_MFGMODULE_MFG_FILTER_MFGDEPT = "619105";
    //workcenter root
    public static final String OBJ_MFGMODULE_WORKCENTER_ROOT = "619002";
    //workcenter list
    public static final String OBJ_MFGMODULE_WORKCENTER_LIST = "623001";
    //workcenter edit
    public static final String OBJ_MFGMODULE_WORKCENTER_EDIT = "623002";
    //machine
    public static final String OBJ_MFGMODULE_MACHINE_ROOT = "620001";
    //machine list
    public static final String OBJ_MFGMODULE_MACHINE_LIST = "623003";
    //machine edit
    public static final String OBJ_MFGMODULE_MACHINE_EDIT = "623004";
    //process
    public static final String OBJ_MFGMODULE_PROCESS_ROOT = "620002";
    //process list
    public static final String OBJ_MFGMODULE_PROCESS_LIST = "623005";
    //process edit
    public static final String OBJ_MFGMODULE_PROCESS_EDIT = "623006";
    //route
    public static final String OBJ_MFGMODULE_ROUTE_ROOT = "620003";
    //route edit
    public static final String OBJ_MFGMODULE_ROUTE_EDIT = "623008";
    //wo
    public static final String OBJ_MFGMODULE_WO_ROOT = "620004";
    /**
     * The work-order list and edit IDs share only "620" with WO_ROOT 620004. Their own prefix,
     * 6201, also starts the jobcard entries at 620150 to 620152 further down.
     */
    public static final String OBJ_MFGMODULE_WO_LIST = "620101";
    public static final String OBJ_MFGMODULE_WO_EDIT = "620102";
    public static final String OBJ_MFGMODULE_WO_EDIT_2 = "620103";
    //wo advance
    public static final String OBJ_MFGMODULE_MFG_ADVANCE_ROOT = "620005";
    /**
     * Advance entries 620205 to 620207 relate to root 620005 by the shared "620" and the matching
     * final 5 of the first one, not by a shared four-digit block.
     */
    public static final String OBJ_MFGMODULE_MFG_ADVANCE_LIST = "620205";
    public static final String OBJ_MFGMODULE_MFG_ADVANCE_EDIT = "620206";
    public static final String OBJ_MFGMODULE_MFG_ADVANCE_EDIT_2 = "620207";
    //ppic
    public static final String OBJ_MFGMODULE_PPIC = "620006";
    public static final String OBJ_MFGMODULE_JOBCARD_ROOT = "620150";
    public static final String OBJ_MFGMODULE_JOBCARD_LIST = "620151";
    public static final String OBJ_MFGMODULE_JOBCARD_EDIT = "620152";
    //wo report
    public static final String OBJ_MFGMODULE_WO_REPORT_ROOT = "621001";
    /**
     * Work-order reports 621101 and 621102 sit under root 621001. Their fourth digit is 1 while
     * the root's is 0.
     */
    public static final String OBJ_MFGMODULE_WO_REPORT_DETAIL = "621101";
    public static final String OBJ_MFGMODULE_WO_REPORT_REKAP = "621102";
    //wo advance report
    public static final String OBJ_MFGMODULE_MFG_ADVANCE_INPUT = "622002";
    public static final String OBJ_MFGMODULE_MFG_ADVANCE_OUTPUT = "622003";
    public static final String OBJ_MFGMODULE_MFG_ADVANCE_SIDEOUTPUT = "622004";
    //route list
    public static final String OBJ_MFGMODULE_ROUTE_LIST = "623007";
    
    /**
     * Scheme 7xxxxxxx = OBJ_CASHMODULE
     */
    public static final String OBJ_CASHMODULE_ROOT = "700000";

    //Edit Piutang Usaha (Customer)
    public static final String OBJ_CASHMODULE_RCV_EDIT = "715001";
    //Edit Hutang Usaha (Vendor)
    public static final String OBJ_CASHMODULE_PAY_EDIT = "715002";

    /**
     * The taxed receive and pay IDs follow the untaxed ones in the same order. Receive takes the
     * odd value (715001, 715003) and pay the even one (715002, 715004).
     */
    public static final String OBJ_CASHMODULE_RCV_TAXED = "715003";

    public static final String OBJ_CASHMODULE_PAY_TAXED = "715004";
    //Hutang Belum Lunas
    public static final String OBJ_CASHMODULE_DEBT_LIST = "715005";
    //Piutang Belum Lunas
    public static final String OBJ_CASHMODULE_CREDIT_LIST = "715006";
    /**
     * Receive and pay roots and lists mirror each other by one hundred: 715101 and 715201 for
     * receive, 715102 and 715202 for pay. The sub nodes are 715100 and 715200.
     */
    public static final String OBJ_CASHMODULE_SUB = "715100";
    public static final String OBJ_CASHMODULE_RCV_ROOT = "715101";
    public static final String OBJ_CASHMODULE_PAY_ROOT = "715102";
    public static final String OBJ_CASHMODULE_SUB_LIST = "715200";
    public static final String OBJ_CASHMODULE_RCV_LIST = "715201";
    public static final String OBJ_CASHMODULE_PAY_LIST = "715202";
    //Title Edit Uang Muka
    public static final String OBJ_CASHMODULE_DP_ROOT = "715300";
    /**
     * Down-payment IDs stay inside block 7153. Sub node 715310 covers vendor 715311 and customer
     * 715312, and the list takes 715320.
     */
    public static final String OBJ_CASHMODULE_DP_SUB = "715310";
    public static final String OBJ_CASHMODULE_DP_VENDOR = "715311";
    public static final String OBJ_CASHMODULE_DP_CUSTOMER = "715312";
    public static final String OBJ_CASHMODULE_DP_LIST = "715320";
    //cash - bank account
    public static final String OBJ_CASHMODULE_CASH_LIST = "716001";   
    /**
     * Cash-bank entries 716001 and 716003 to 716007 leave 716002 undeclared.
     */
    public static final String OBJ_CASHMODULE_CASH_TRANSFER = "716003";
    public static final String OBJ_CASHMODULE_GIRO_LIST = "716004";
    public static final String OBJ_CASHMODULE_GIRO_EDIT = "716005";
    public static final String OBJ_CASHMODULE_RECONCILE = "716006";
    public static final String OBJ_CASHMODULE_CASH_ADJUSTMENT = "716007";
    //Report Kas & Bank
    public static final String OBJ_CASHMODULE_CASH_REPORT_ROOT="718000";
    /**
     * Cash report children of 718000 skip 718004 and 718006. The cash-flow report here, 718008, is
     * a different ID from the accounting cash-flow report 908007.
     */
    public static final String OBJ_CASHMODULE_CASH_REPORT_CARD = "718001";
    public static final String OBJ_CASHMODULE_CASH_REPORT_TRANSFER = "718002";
    public static final String OBJ_CASHMODULE_CASH_REPORT_PAY = "718003";    
    public static final String OBJ_CASHMODULE_CASH_REPORT_RCV = "718005";
    public static final String OBJ_CASHMODULE_CASH_REPORT_REKAPTRANSFER = "718007";
    public static final String OBJ_CASHMODULE_CASH_REPORT_CASHFLOW = "718008";
    public static final String OBJ_CASHMODULE_CASH_REPORT_DPSALDO = "718009";

    /**
     * Scheme 8xxxxxxx = OBJ_SALEMODULE
     */
    public static final String OBJ_SALEMODULE_ROOT = "800000";
    //Quotation Penjualan (Sales Quotation)
    public static final String OBJ_SALEMODULE_SALESQUOTE_EDIT = "815001";
    //SO (Sales Order/Order Penjualan)
    public static final String OBJ_SALEMODULE_SO_EDIT = "815002";
    //DEO (Delivery Order/Permintaan Pengiriman Barang)
    public static final String OBJ_SALEMODULE_DEO_EDIT = "815003";
    //Delivery
    public static final String OBJ_SALEMODULE_DELI_EDIT = "815004";
    //Invoice Jual (Sales Invoice/Faktur Penjualan)
    public static final String OBJ_SALEMODULE_SALE_EDIT = "815005";
    //Return Jual (Sales Return)
    public static final String OBJ_SALEMODULE_SRET_EDIT = "815006";
    //Invoice Jual (taxed)
    public static final String OBJ_SALEMODULE_SALE_TAXED = "815007";
    //SO (taxed)
    public static final String OBJ_SALEMODULE_SO_TAXED = "815008";
    //Return Jual (taxed)
    public static final String OBJ_SALEMODULE_SRET_TAXED = "815009";
    //Sales fixed asset title
    public static final String OBJ_SALEMODULE_SALEFA_ROOT = "815010";
    /**
     * In sales, the list IDs 815201 to 815206 sit one hundred below their group nodes 815301 to
     * 815306. In purchases it is the other way round, with the lists one hundred above. At 815305
     * the node is the fixed-asset edit screen, as at 215105 in purchases.
     */
    public static final String OBJ_SALEMODULE_SUB_LIST = "815200";
    //SO List
    public static final String OBJ_SALEMODULE_SO_LIST = "815201";
    //DEO List
    public static final String OBJ_SALEMODULE_DEO_LIST = "815202";
    //Delivery List
    public static final String OBJ_SALEMODULE_DELI_LIST = "815203";
    //Faktur Penjualan
    public static final String OBJ_SALEMODULE_SALE_LIST = "815204";
    //Sales Fixed Asset List
    public static final String OBJ_SALEMODULE_SALEFA_LIST = "815205";
    //Return Jual
    public static final String OBJ_SALEMODULE_SRET_LIST = "815206";
    //title
    public static final String OBJ_SALEMODULE_SUB = "815300";
    public static final String OBJ_SALEMODULE_SO_ROOT = "815301";
    public static final String OBJ_SALEMODULE_DEO_ROOT = "815302";
    public static final String OBJ_SALEMODULE_DELI_ROOT = "815303";
    public static final String OBJ_SALEMODULE_SALE_ROOT = "815304";
    public static final String OBJ_SALEMODULE_SALEFA_EDIT = "815305";
    public static final String OBJ_SALEMODULE_SRET_ROOT = "815306";
    //Price List
    public static final String OBJ_SALEMODULE_PRICE_LIST = "816001";
    //Promosi
    public static final String OBJ_SALEMODULE_PROMO = "816002";
    //Bonus
    public static final String OBJ_SALEMODULE_BONUS = "816003";
    //SO Report
    //title
    public static final String OBJ_SALEMODULE_SO_REPORT_ROOT = "818200";
    /**
     * Sales report groups reuse the purchase layout with module digit 8. For example, SO reports
     * sit under 818200 and PO reports under 218200.
     */
    public static final String OBJ_SALEMODULE_SO_REPORT_DETAIL = "818201";
    public static final String OBJ_SALEMODULE_SO_REPORT_REKAPITEM = "818202";
    public static final String OBJ_SALEMODULE_SO_REPORT_REKAPFAKTUR = "818203";
    public static final String OBJ_SALEMODULE_SO_REPORT_PLAN = "818204";
    //DEO Report
    //title
    public static final String OBJ_SALEMODULE_DEO_REPORT_ROOT = "818300";
    public static final String OBJ_SALEMODULE_DEO_REPORT_DETAIL = "818301";
    public static final String OBJ_SALEMODULE_DEO_REPORT_REKAPITEM = "818302";
    public static final String OBJ_SALEMODULE_DEO_REPORT_REKAPFAKTUR = "818303";
    /**
     * Label and distribution reports jump to 818321 and 818322 instead of continuing at 818304,
     * but they keep the 8183 block of their root, 818300.
     */
    public static final String OBJ_SALEMODULE_DEO_REPORT_LABEL = "818321";
    //DEO Distribution Report
    public static final String OBJ_SALEMODULE_DEO_REPORT_DIST = "818322";
    //Delivery Report
    //title
    public static final String OBJ_SALEMODULE_DELI_REPORT_ROOT = "818400";
    public static final String OBJ_SALEMODULE_DELI_REPORT_DETAIL = "818401";
    public static final String OBJ_SALEMODULE_DELI_REPORT_REKAPITEM = "818402";
    public static final String OBJ_SALEMODULE_DELI_REPORT_REKAPFAKTUR = "818403";
    //title
    public static final String OBJ_SALEMODULE_BONUS_REPORT_ROOT = "818410";
    /**
     * Bonus reports share block 8184 with delivery. Their root 818410 ends in 10, not 00, and
     * their children are 818411 and 818412.
     */
    public static final String OBJ_SALEMODULE_BONUS_REPORT_DETAIL = "818411";
    public static final String OBJ_SALEMODULE_BONUS_REPORT_REKAPITEM = "818412";
    //Faktur Penjualan Report
    //title
    public static final String OBJ_SALEMODULE_SALE_REPORT_ROOT = "818500";
    /**
     * Sales invoice reports run 818501 to 818521 with none skipped, twenty-one children of 818500.
     */
    public static final String OBJ_SALEMODULE_SALE_REPORT_DETAIL = "818501";
    //Rekap Per Faktur
    public static final String OBJ_SALEMODULE_SALE_REPORT_REKAPFAKTUR = "818502";
    //Riwayat Barang
    public static final String OBJ_SALEMODULE_SALE_REPORT_HIST = "818503";
    //Rekap Per Item
    public static final String OBJ_SALEMODULE_SALE_REPORT_REKAPITEM = "818504";
    //Rekap Harian
    public static final String OBJ_SALEMODULE_SALE_REPORT_REKAPHARIAN = "818505";
    //Rekap Per Harga
    public static final String OBJ_SALEMODULE_SALE_REPORT_REKAPHARGA = "818506";
    //Rekap Rata2 Barang
    public static final String OBJ_SALEMODULE_SALE_REPORT_AVGITEM = "818507";
    //Ranking Item
    public static final String OBJ_SALEMODULE_SALE_REPORT_RANKITEM = "818508";
    //Ranking Customer
    public static final String OBJ_SALEMODULE_SALE_REPORT_RANKBP = "818509";
    //Ratio Penjualan Per Cabang
    public static final String OBJ_SALEMODULE_SALE_REPORT_DISTANALYZE = "818510";
    //Ratio Penjualan Per Customer
    public static final String OBJ_SALEMODULE_SALE_REPORT_BPANALYZE = "818511";
    //Rekap Per Minggu (In cm)
    public static final String OBJ_SALEMODULE_SALE_REPORT_WEEKLY_REKAPITEM = "818512";
    //Rekap Per Bulan
    public static final String OBJ_SALEMODULE_SALE_REPORT_REKAPBULAN = "818513";
    //Rekap Per Group Dan Customer
    public static final String OBJ_SALEMODULE_SALE_REPORT_DETAILGROUP = "818514";
    //Grafik Harian
    public static final String OBJ_SALEMODULE_SALE_REPORT_DAILYGRAPH = "818515";
    //Grafik Bulanan
    public static final String OBJ_SALEMODULE_SALE_REPORT_MONTHLYGRAPH = "818516";
    //Grafik Ranking Item
    public static final String OBJ_SALEMODULE_SALE_REPORT_RANKITEM_GRAPH = "818517";
    //Grafik Ranking Customer
    public static final String OBJ_SALEMODULE_SALE_REPORT_RANKBP_GRAPH = "818518";
    //Grafik Ranking Reference
    public static final String OBJ_SALEMODULE_SALE_REPORT_RANKREF_GRAPH = "818519";
    //Rekap Per Discount
    public static final String OBJ_SALEMODULE_SALE_REPORT_REKAPDISC = "818520";
    //Rekap Per Item Per Discount
    public static final String OBJ_SALEMODULE_SALE_REPORT_REKAPDISC_ITEM = "818521";
    //Return Jual Report
    public static final String OBJ_SALEMODULE_SRET_REPORT_ROOT = "818600";
    public static final String OBJ_SALEMODULE_SRET_REPORT_DETAIL = "818601";
    public static final String OBJ_SALEMODULE_SRET_REPORT_REKAPFAKTUR = "818602";
    public static final String OBJ_SALEMODULE_SRET_REPORT_REKAPITEM = "818603";

    public static final String OBJ_SALEMODULE_FCN = "818700";
    //Report Piutang Dagang
    //title
    public static final String OBJ_SALEMODULE_CREDIT_REPORT_ROOT = "818800";
    /**
     * Credit reports 818806 and 818807 go past the five suffixes that the debt reports at 2188xx
     * use.
     */
    public static final String OBJ_SALEMODULE_CREDIT_REPORT_DUE = "818801";
    public static final String OBJ_SALEMODULE_CREDIT_REPORT_STATEMENT = "818802";
    //Kartu Piutang
    public static final String OBJ_SALEMODULE_CREDIT_REPORT_CARD = "818803";
    //Laporan Saldo Piutang
    public static final String OBJ_SALEMODULE_CREDIT_REPORT_SALDO = "818804";
    //Laporan Umur Piutang
    public static final String OBJ_SALEMODULE_CREDIT_REPORT_AGING = "818805";
    //Laporan Nota Penjualan
    public static final String OBJ_SALEMODULE_CREDIT_REPORT_NOTA = "818806";
    //Rekapitulasi Penagihan
    public static final String OBJ_SALEMODULE_CREDIT_REPORT_PENAGIHAN = "818807";

    /**
     * Scheme 11xxxxxx = OBJ_POSMODULE
     */
    public static final String OBJ_POSMODULE_ROOT = "11000000";
    /**
     * These POS IDs start with 84, so a check that groups IDs by their first digit puts them with
     * the 8 sales scheme and not under root 11000000. Report root 848000 has one child, 848001.
     */
    public static final String OBJ_POSMODULE_POS_MANAGER = "843001";
    public static final String OBJ_POSMODULE_POS_PANEL = "843002";
    public static final String OBJ_POSMODULE_POS_REPORT_ROOT = "848000";
    public static final String OBJ_POSMODULE_POS_REPORT_SHIFT = "848001";
    /**
     * The down-payment screen is declared last but has the lowest value in this group, 840004.
     */
    public static final String OBJ_POSMODULE_POS_DP = "840004";

    /**
     * Scheme 88xxxxxx = OBJ_CRMMODULE
     */
    public static final String OBJ_CRMMODULE_ROOT = "880000";

    public static final String OBJ_CRMMODULE_LOG = "880001";

    /**
     * Here and in the stock, manufacturing, cash, consignment-out, POS and accounting modules,
     * report roots have 8 as their third digit (518000, 618000, 718000, 838000, 848000, 888000,
     * 908000). 888000 has one child, 888001.
     */
    public static final String OBJ_CRMMODULE_LOG_REPORT_ROOT = "888000";

    public static final String OBJ_CRMMODULE_LOG_REPORT_LOG = "888001";

    /**
     * Scheme 9xxxxxxx = OBJ_ACCOUNTMODULE
     */
    public static final String OBJ_ACCOUNTMODULE_ROOT = "900000";
    //Maintain account
    public static final String OBJ_ACCOUNTMODULE_ACCOUNTLIST = "901001";
    //Journal
    public static final String OBJ_ACCOUNTMODULE_JOURNAL = "905005";
    //Budgeting
    public static final String OBJ_ACCOUNTMODULE_BUDGET = "906001";
    //title closing
    public static final String OBJ_ACCOUNTMODULE_YEARCLOSE = "907001";
    //title
    public static final String OBJ_ACCOUNTMODULE_REPORT_ROOT = "908000";
    /**
     * Accounting reports run 908001 to 908013 with none skipped. The VAT-out and VAT-in fields
     * below are declared out of numeric order, which changes nothing because each initializer sets
     * its own value.
     */
    public static final String OBJ_ACCOUNTMODULE_REPORT_ACCOUNTLIST = "908001";
    //Buku Besar
    public static final String OBJ_ACCOUNTMODULE_REPORT_GENERALLEDGER = "908002";
    //Jurnal
    public static final String OBJ_ACCOUNTMODULE_REPORT_JOURNAL = "908003";
    //Neraca
    public static final String OBJ_ACCOUNTMODULE_REPORT_BALANCE = "908004";
    //Laporan Laba Rugi
    public static final String OBJ_ACCOUNTMODULE_REPORT_INCOME = "908005";
    //Laporan Perubahan Modal
    public static final String OBJ_ACCOUNTMODULE_REPORT_MODAL = "908006";
    /**
     * This cash-flow ID, 908007, is distinct from the cash module's cash-flow report, 718008.
     * Access granted under one string does not carry over to the other.
     */
    public static final String OBJ_ACCOUNTMODULE_REPORT_CASHFLOW = "908007";
    //Laporan Rasio
    public static final String OBJ_ACCOUNTMODULE_REPORT_RATIO = "908008";
    //Laporan Neraca Lajur
    public static final String OBJ_ACCOUNTMODULE_REPORT_BALANCE_LAJUR = "908009";
    //Daftar Aktiva Tetap
    public static final String OBJ_ACCOUNTMODULE_REPORT_FIXEDASSET_LIST = "908010";
    //Pajak Keluaran
    public static final String OBJ_ACCOUNTMODULE_REPORT_VATOUT = "908012";
    //Pajak Masukan
    public static final String OBJ_ACCOUNTMODULE_REPORT_VATIN = "908011";
    //Rekonsiliasi Pajak
    public static final String OBJ_ACCOUNTMODULE_REPORT_TAX_RECONCILE = "908013";
    //Penutupan Bulanan
    public static final String OBJ_ACCOUNTMODULE_MONTHCLOSE = "909001";

    /**
     * The fixed-asset entries 909002 to 909005 follow month close, 909001, in the same block 9090.
     */
    public static final String OBJ_ACCOUNTMODULE_FIXEDASSET_GROUP = "909002";
    public static final String OBJ_ACCOUNTMODULE_FIXEDASSET_EDIT = "909003";
    public static final String OBJ_ACCOUNTMODULE_FIXEDASSET_DEPR = "909004";
    public static final String OBJ_ACCOUNTMODULE_FIXEDASSET_AFKIR = "909005";
    /**
     * Scheme 83xxxxxx = OBJ_CONSOUTMODULE
     */
    public static final String OBJ_CONSOUTMODULE_ROOT = "830000";

    /**
     * Consignment-out entries take 835101, 835104 and 835105, so 835102 and 835103 are not
     * declared.
     */
    public static final String OBJ_CONSOUTMODULE_SELLIN = "835101";

    public static final String OBJ_CONSOUTMODULE_CRET = "835104";

    public static final String OBJ_CONSOUTMODULE_SELLOUT = "835105";

    public static final String OBJ_CONSOUTMODULE_REPORT_ROOT = "838000";

    public static final String OBJ_CONSOUTMODULE_REPORT_DETAIL = "838001";

    public static final String OBJ_CONSOUTMODULE_REPORT_REKAPFAKTUR = "838002";

    public static final String OBJ_CONSOUTMODULE_REPORT_REKAPITEM = "838003";

    /**
     * Saldo takes 838011, skipping 838004 to 838010 after the three reports above it under root
     * 838000.
     */
    public static final String OBJ_CONSOUTMODULE_REPORT_REKAPSALDO = "838011";

    // objID BizRule
    public static final String OBJ_SYS_BIZRULE = "BIZRULE";
}
