package com.galdenix.bee.bl.factory;

import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.constants.H2Constants;
import com.galdenix.bee.bl.h2func.H2FC;
import com.galdenix.bee.bl.h2proc.H2SP;
import com.galdenix.lib.data.Column;

/**
 * Factory untuk membuat obyek function dan procedure H2 beserta parameter
 * dan kolom hasilnya berdasarkan nama function/procedure.
 */
public class H2Factory implements H2Constants {

    /**
     * Builds an H2FC for the named function with its parameters and result columns. An unknown
     * name still gets an H2FC, with nothing added before initParams; a null name fails at the
     * switch with NullPointerException.
     */
    public static H2Proc getFunction(String targetBho) {
        H2Proc ns = new H2FC(targetBho);

        switch (targetBho) {
            case "fposlist":
                Column[] cfposlist = {new Column("posid", "posid", 16),
                    new Column("posdesc", "posdesc", 16),
                    new Column("isused", "isused", 16)};
                ns.paramAdd("pusrid", 16);
                ns.paramAdd("pbranchid", 16);
                // The second columnAdd argument names a column from the same array; the summary
                // functions below pass null instead.
                ns.columnAdd(cfposlist, "posid");
                break;
            case "fposssaldo":
                Column[] cfposssaldo = {
                    new Column("c_cash", "c_cash", 10),
                    new Column("c_debit", "c_debit", 10),
                    new Column("c_credit", "c_credit", 10),
                    new Column("c_voucher", "c_voucher", 10),
                    new Column("c_potongdp", "c_potongdp", 10),
                    new Column("c_cashvoid", "c_cashvoid", 10),
                    new Column("c_dprcv", "c_dprcv", 10),
                    new Column("c_pelunasanrcv", "c_pelunasanrcv", 10),
                    new Column("c_countsale", "c_countsale", 10),
                    new Column("c_countvoid", "c_countvoid", 10),
                    new Column("c_nontunaivoid", "c_nontunaivoid", 10),
                    new Column("c_debitvoid", "c_debitvoid", 10),
                    new Column("c_creditvoid", "c_creditvoid", 10),
                    new Column("c_vouchervoid", "c_vouchervoid", 10),
                    new Column("c_potongdpvoid", "c_potongdpvoid", 10)};
                ns.paramAdd("ppossesno", 16);
                ns.columnAdd(cfposssaldo, null);
                break;
            case "fpossescadjamt":
                Column[] cfpossescadjamt = {new Column("crtdate", "crtdate", 15),
                    new Column("cadjnote", "cadjnote", 16),
                    new Column("cadjusr", "cadjusr", 16),
                    new Column("shift", "shift", 16),
                    new Column("cadjamt", "cadjamt", 10),
                    new Column("totcadjamt", "totcadjamt", 10)};
                ns.paramAdd("ppossesno", 16);
                ns.paramAdd("prcvtype", 16);
                ns.columnAdd(cfpossescadjamt, null);
                break;
            case "fpossesdpamt":
                Column[] cfpossesdpamt = {new Column("trxno", "trxno", 16),
                    new Column("rcvamt", "rcvamt", 10),
                    new Column("totrcvamt", "totrcvamt", 10)};
                ns.paramAdd("ppossesno", 16);
                ns.paramAdd("prcvtype", 16);
                ns.columnAdd(cfpossesdpamt, null);
                break;
            case "fpossesrcvamt":
                Column[] cfpossesrcvamt = {new Column("cardno", "cardno", 16),
                    new Column("rcvamt", "rcvamt", 10),
                    new Column("totrcvamt", "totrcvamt", 10)};
                ns.paramAdd("ppossesno", 16);
                ns.paramAdd("prcvtype", 16);
                ns.columnAdd(cfpossesrcvamt, null);
                break;
            case "fpossesrekapcust":
                Column[] cfpossesrekapcust = {new Column("bpname", "bpname", 16),
                    new Column("subtotal", "subtotal", 10),
                    new Column("total", "total", 10)};
                ns.paramAdd("ppossesno", 16);
                ns.columnAdd(cfpossesrekapcust, null);
                break;
            case "fpossesrekapfaktur":
                Column[] cfpossesrekapfaktur = {new Column("saleno", "saleno", 16),
                    new Column("subtotal", "subtotal", 10),
                    new Column("total", "total", 10),
                    new Column("jumlah", "jumlah", 10),
                    new Column("header", "header", 16)};
                ns.paramAdd("ppossesno", 16);
                ns.paramAdd("ppaperwidth", 16);
                ns.paramAdd("pisvoid", 11);
                ns.paramAdd("ptermtype", 16);
                ns.columnAdd(cfpossesrekapfaktur, null);
                break;
            case "fpossesrekapitem":
                Column[] cfpossesrekapitem = {new Column("itemdesc", "itemdesc", 16),
                    new Column("qty", "qty", 10),
                    new Column("subtotal", "subtotal", 10),
                    new Column("jumlah", "jumlah", 10),
                    new Column("total", "total", 10)};
                ns.paramAdd("ppossesno", 16);
                ns.columnAdd(cfpossesrekapitem, null);
                break;
            case "fpossesrekappayment":
                // Three columns here take a second argument, subtotal or total, that differs from
                // their own name and repeats another column's; every other column in this class
                // repeats its own name.
                Column[] cfpossesrekappayment = {new Column("payment", "payment", 16),
                    new Column("subtotalwithoutsurc", "subtotal", 10),
                    new Column("subtotal", "subtotal", 10),
                    new Column("totalwithoutsurc", "total", 10),
                    new Column("totalsurc", "total", 10),
                    new Column("total", "total", 10)};
                ns.paramAdd("ppossesno", 16);
                ns.paramAdd("pviewRekapKas", 11);
                ns.columnAdd(cfpossesrekappayment, null);
                break;
            // Parameters only: no result columns are registered for this function.
            case "ftransnoget":
                ns.paramAdd("pnoid", 16);
                ns.paramAdd("pdate", 13);
                ns.paramAdd("pbranchid", 5);
                ns.paramAdd("pcashierid", 5);
                break;
            case "fwhlist":
                Column[] cfwhlist = {new Column("whid", "whid", 16),
                new Column("whname", "whname", 16)};
                ns.paramAdd("pusrid", 16);
                ns.columnAdd(cfwhlist, "whid");
                break;
            case "fposstotal":
                Column[] cfturzsaldo = {new Column("totaltax", "totaltax", 10),
                new Column("totaldisc", "totaldisc", 10),
                new Column("totalsurcharge", "totalsurcharge", 10),
                new Column("subtotalbeftax", "subtotalbeftax", 10)};
                ns.paramAdd("ppossesno", 16);
                ns.columnAdd(cfturzsaldo, null);
                break;
            case "fbranchlist":
                Column[] cfb = {new Column("branchid", "branchid", 16),
                new Column("branchname", "branchname", 16)};
                ns.paramAdd("pusrid", 16);
                ns.columnAdd(cfb, "branchid");
                break;
            case "fredeemlist":
                // The trailing comma after the last Column is legal Java and adds no element.
                Column[] cfrl = {new Column("id", "id", 5),
                new Column("name", "name", 16),
                new Column("itemid", "itemid", 16),
                new Column("itemdesc", "itemdesc", 16),
                new Column("qty", "qty", 10),
                new Column("unit", "unit", 16),
                new Column("redeemtype_name", "redeemtype_name", 16),
                new Column("minamt", "minamt", 10),
                new Column("qtydesc", "qtydesc", 16),
                new Column("qtypoin", "qtypoin", 4),
                new Column("discexp", "discexp", 16),};
                ns.paramAdd("pmaxpoint", 4);
                ns.paramAdd("predeemtype", 16);
                ns.paramAdd("pshowall", 11);
                ns.columnAdd(cfrl, null);
                break;
        }
        // Runs after every case, including an unmatched name, so all paramAdd calls must come
        // before it.
        ns.initParams();
        return ns;
    }


    /**
     * Builds an H2SP for the named procedure; as in getFunction, unknown names come back with no
     * parameters but still initialised.
     */
    public static H2Proc getProcedure(String targetBho) {
        H2Proc ns = new H2SP(targetBho);

        switch (targetBho) {
            // fcopyrpt is built here as an H2SP despite its f prefix; moving it into getFunction
            // would make it an H2FC.
            case "fcopyrpt":
                ns.paramAdd("prptidAsal", 16);
                ns.paramAdd("prptidTujuan", 16);
                ns.paramAdd("prptKeterangan", 16);
                break;
            case "spbp_add":
                ns.paramAdd("pbpcode", 16);
                ns.paramAdd("pbpname", 16);
                ns.paramAdd("pmobile", 16);
                ns.paramAdd("pprclvl", 16);
                ns.paramAdd("bpgrpid", 16);
                ns.paramAdd("pmail", 16);
                ns.paramAdd("pcity", 16);
                ns.paramAdd("paddress", 16);
                break;
            case "spcasha_new":
                ns.paramAdd("pcashid", 16);
                ns.paramAdd("pbpid", 16);
                ns.paramAdd("pcashatype", 16);
                ns.paramAdd("pcashadate", 13);
                ns.paramAdd("pinout", 16);
                ns.paramAdd("preftype", 16);
                ns.paramAdd("prefno", 16);
                ns.paramAdd("pamount", 10);
                ns.paramAdd("pcashanote", 16);
                ns.paramAdd("pisautogen", 11);
                ns.paramAdd("pcrtby", 16);
                ns.paramAdd("pcrtdate", 15);
                ns.paramAdd("pupdby", 16);
                ns.paramAdd("pupddate", 15);
                ns.paramAdd("pbranchid", 16);
                ns.paramAdd("pdeptid", 16);
                ns.paramAdd("pprjid", 16);
                ns.paramAdd("ppinsert", 11);
                ns.paramAdd("pcrcid", 16);
                ns.paramAdd("pexcrate", 10);
                ns.paramAdd("pfisrate", 10);
                ns.paramAdd("pbaseamount", 10);
                break;
            case "spcasha_void_byref":
                ns.paramAdd("preftype", 16);
                ns.paramAdd("prefno", 16);
                break;
            case "spcashbal_update":
                ns.paramAdd("pcashid", 16);
                ns.paramAdd("pcashdate", 13);
                ns.paramAdd("pamount", 10);
                ns.paramAdd("pbaseamount", 10);
                break;
            case "spclean_data":
                ns.paramAdd("ptime", 5);
                break;
            case "spcstr_new":
                ns.paramAdd("pcstrno", 16);
                break;
            // setValueFromParam precedes the parameters, as in the void cases of
            // getBTransProcedure; these parameter names, unlike the others, carry no p prefix.
            case "splogtrans_new":
                ns.setValueFromParam(true);
                ns.paramAdd("reftype", 16);
                ns.paramAdd("refno", 16);
                ns.paramAdd("crtby", 16);
                ns.paramAdd("status", 16);
                ns.paramAdd("crtdate", 15);
                ns.paramAdd("note", 16);
                break;
            case "sppos_automodal":
                ns.paramAdd("pcashierid", 5);
                ns.paramAdd("pbranchid", 5);
                ns.paramAdd("puserid", 5);
                ns.paramAdd("ppossesno", 16);
                ns.paramAdd("pstartbal", 10);
                break;
            case "sppos_collectauto":
                ns.paramAdd("ppossesno", 16);
                break;
            case "sppos_end":
                ns.paramAdd("pposid", 5);
                break;
            case "sppos_start":
                ns.paramAdd("pcashierid", 5);
                ns.paramAdd("pshift", 16);
                ns.paramAdd("pbranchid", 5);
                ns.paramAdd("puserid", 5);
                ns.paramAdd("pstartbal", 10);
                break;
            case "spusrauth":
                ns.paramAdd("pusrid", 16);
                ns.paramAdd("pobjid", 16);
                ns.paramAdd("pacstype", 16);
                break;
            // The same name is also handled by getBTransProcedure, where prefno goes to the
            // constructor and only preftype is added; callers get different parameter lists from
            // the two methods.
            case "sppoincard_new":
                ns.paramAdd("prefno", 16);
                ns.paramAdd("preftype", 16);
                break;
            case "sppoincard_void":
                ns.paramAdd("prefno", 16);
                ns.paramAdd("preftype", 16);
                break;
            case "sppoinstock_update":
                ns.paramAdd("ppoinid", 16);
                ns.paramAdd("pbpid", 16);
                ns.paramAdd("ptotalqty", 10);
                ns.paramAdd("ppointype", 16);
                break;
        }
        ns.initParams();
        return ns;
    }

    /**
     * Builds an H2SP whose second constructor argument is shared by the _new and _void case of
     * each prefix, such as pcadjno for spcadj. Returns null for any name not listed, so callers
     * must pass one of these.
     */
    public static H2Proc getBTransProcedure(String targetBho) {
        H2Proc ns = null;
        switch (targetBho) {
            case "spcadj_new":
                // Cases that add no parameters skip initParams here, unlike every case in
                // getProcedure.
                ns = new H2SP(targetBho, "pcadjno");
                break;
            case "spcadj_void":
                // Defaults are set only after initParams in every case here; pdodelete starts
                // false.
                ns = new H2SP(targetBho, "pcadjno");
                ns.setValueFromParam(true);
                ns.paramAdd("pdodelete", 11);
                ns.initParams();
                ns.paramSetBoolean("pdodelete", false);
                break;
            case "sprcv_new":
                ns = new H2SP(targetBho, "prcvno");
                break;
            case "sprcv_void":
                ns = new H2SP(targetBho, "prcvno");
                ns.setValueFromParam(true);
                ns.paramAdd("pdodelete", 11);
                ns.paramAdd("prcvnote", 16);
                ns.initParams();
                ns.paramSetBoolean("pdodelete", false);
                // The note parameter starts null, as do psalenote, psonote and psreqnote below.
                ns.paramSetString("prcvnote", null);
                break;
            // The POS sale procedure sets pcheckposses true by default; DefaultSaleTransFactory
            // installs it as spNew for POS transactions.
            case "spsale_new_pos":
                ns = new H2SP(targetBho, "psaleno");
                ns.setValueFromParam(true);
                ns.paramAdd("pcheckposses", 11);
                ns.initParams();
                ns.paramSetBoolean("pcheckposses", true);
                break;
            case "spsale_void":
                ns = new H2SP(targetBho, "psaleno");
                ns.setValueFromParam(true);
                ns.paramAdd("pdodelete", 11);
                ns.paramAdd("psalenote", 16);
                ns.initParams();
                ns.paramSetBoolean("pdodelete", false);
                ns.paramSetString("psalenote", null);
                break;
            case "spso_new":
                ns = new H2SP(targetBho, "psono");
                break;
            case "spso_void":
                ns = new H2SP(targetBho, "psono");
                ns.setValueFromParam(true);
                ns.paramAdd("pdodelete", 11);
                ns.paramAdd("psonote", 16);
                ns.initParams();
                ns.paramSetBoolean("pdodelete", false);
                ns.paramSetString("psonote", null);
                break;
            case "spsreq_new":
                ns = new H2SP(targetBho, "psreqno");
                break;
            case "spsreq_void":
                ns = new H2SP(targetBho, "psreqno");
                ns.setValueFromParam(true);
                ns.paramAdd("pdodelete", 11);
                ns.paramAdd("psreqnote", 16);
                ns.initParams();
                ns.paramSetBoolean("pdodelete", false);
                ns.paramSetString("psreqnote", null);
                break;            
            case "spchgitem_new":
                ns = new H2SP(targetBho, "pchgitemno");
                break;                
            // spchgitem_void, unlike the other void cases, adds no parameters and never calls
            // setValueFromParam.
            case "spchgitem_void":
                ns = new H2SP(targetBho, "pchgitemno");
                break;                
            // Adds preftype and calls initParams but assigns it no default, so it keeps whatever
            // initParams leaves.
            case "sppoincard_new":
                ns = new H2SP(targetBho, "prefno");
                ns.setValueFromParam(true);
                ns.paramAdd("preftype", 16);
                ns.initParams();
            break;
        }
        return ns;
    }

}
