/*
 * Holds the database table names as string constants, grouped by comment into master,
 * access-control, master-child and transaction tables. tableNameDesc maps twelve of them to
 * display labels.
 */
package com.galdenix.beepos.bl.util;

public class TableNameConstants {
    /**
     * All constants share one comma-separated declaration that ends at the semicolon after
     * tnSreqD, so a new table goes in as another name = value pair before that semicolon.
     */
    public static final String 
    //MASTER
    tnItem = "ITEM",
    tnItemBranch = "ITEM_BRANCH",
    tnBPAcc = "BPACCOUNT",
    tnBP = "BP",
    tnBPAddr = "BPADDR",
    tnEmailMeta = "EMAILMETA",
    tnItGrp = "ITEMGRP1",
    tnBpGrp = "BPGRP1",
    tnWh = "WH",
    tnEmp = "EMP",
    tnSrep = "SREP",
    tnCash = "CASH",
    tnChannel = "CHANNEL",
    tnEdc = "EDC",
    tnEdcSurc = "EDCSURC",
    tnBranch = "BRANCH",
    tnCCType = "CCTYPE",
    tnBrand = "BRAND",
    tnDept = "DEPT",
    tnPrj = "PROJECT",
    tnCrc = "CRC",
    tnPrcLvl = "PRICELVL",
    tnRegRegencies = "REG_REGENCIES",
    tnRegDistricts = "REG_DISTRICTS",
    tnPmtd = "PMTD",
    tnPmtdBrh = "PMTDBRH",
    tnTax = "TAX",
    tnPos = "CASHIER",
    tnAcc = "ACC",
    tnPrc = "PRICE",
    
    //ACCESS CONTROL
    tnCmp = "CMP",
    tnGrp = "GRP",
    tnUsrGrp = "USRGRP",
    tnGrpPrv = "GRPPRV",
    tnWhPrv = "WHPRV",
    tnCashPrv = "CASHPRV",
    tnBranchPrv="BRANCHPRV",
    tnDefa = "DEFA",
    tnPromo = "PROMO",
    tnStock = "STOCK",
    tnPkgAssort = "PKGASSORT",
    tnPkgAssortBranch = "PKGASSORT_BRANCH",
    tnUsr = "USR",
    tnUsrDevice = "USRDEVICE",
    
    //MASTER CHILDS
    tnUnit = "UNIT",
    tnItemFav = "ITEMFAVORIT",
    tnItemSaleTax = "ITEMSALETAX",
    tnItemBarcode = "ITEMBARCODE",
    tnItemPurcTax = "ITEMPURCTAX",
    tnMasterChg = "MASTERCHG",
    tnBPBPType = "BPBPTYPE",
    tnPoinStock = "POINSTOCK",
    tnQtyPrice = "QTYPRICE",
    
    //TRC
    tnCashA = "CASHA",
    tnCadj = "CADJ",
    tnSale = "SALE",
    tnSaleD = "SALED",
    tnSO = "SO",
    tnSOD = "SOD",
    tnRcv = "RCV",
    tnRcvd = "RCVD",
    tnSPaid = "SPAID",
    tnCstr = "CSTE",
    tnSaleCrcv = "SALECRCV",
    tnPosses = "POSSES",
    tnSreq = "SREQ",
    tnSreqD = "SREQD";

    
    /**
     * Returns the display label for a matching table name and returns any other name unchanged.
     * For example "wh" matches tnWh and yields "Gudang", while "SALE" has no branch and comes back
     * as "SALE".
     */
    public static String tableNameDesc(String table_name) {
        String desc = table_name;
        // Null and empty input skip the matching and are returned as given, so null yields null
        // and "" yields "".
        if (table_name!=null && table_name.length()>0) {
            // Matching ignores case and stops at the first equal constant. The compared values are
            // all distinct, so the order of the branches never changes the result.
            if (table_name.equalsIgnoreCase(tnBP)) 
                desc = "Member";
            else if (table_name.equalsIgnoreCase(tnItem)) 
                desc = "Produk";
            else if (table_name.equalsIgnoreCase(tnWh)) 
                desc = "Gudang";
            else if (table_name.equalsIgnoreCase(tnBranch)) 
                desc = "Cabang";
            else if (table_name.equalsIgnoreCase(tnSrep)) 
                desc = "Salesman";
            else if (table_name.equalsIgnoreCase(tnEmp)) 
                desc = "Pegawai";
            else if (table_name.equalsIgnoreCase(tnItemSaleTax)) 
                desc = "Pajak Produk";
            else if (table_name.equalsIgnoreCase(tnItGrp)) 
                desc = "Kategori Produk";
            else if (table_name.equalsIgnoreCase(tnBrand)) 
                desc = "Merek";
            else if (table_name.equalsIgnoreCase(tnBpGrp)) 
                desc = "Grup Mitra Bisnis";
            else if (table_name.equalsIgnoreCase(tnCash)) 
                desc = "Kas/Bank";
            else if (table_name.equalsIgnoreCase(tnChannel)) 
                desc = "Channel";
        }
        
        return desc;
    }
}
