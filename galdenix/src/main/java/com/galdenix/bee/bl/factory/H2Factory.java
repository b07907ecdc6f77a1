/*
 * Turns a routine name into a ready H2Proc. Each static method creates the object, then a switch
 * on the name registers typed parameters with paramAdd and, for functions only, result columns
 * with columnAdd. getFunction and getProcedure call initParams once after the switch, whether or
 * not the name matched. getBTransProcedure calls initParams inside the cases that add parameters
 * and sets their starting values afterwards with paramSetBoolean or paramSetString. The class
 * holds no state, and every call returns a newly constructed object, so nothing carries over
 * between calls.
 */
package com.galdenix.bee.bl.factory;

import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.constants.H2Constants;
import com.galdenix.bee.bl.h2func.H2FC;
import com.galdenix.bee.bl.h2proc.H2SP;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.Variant;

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
        // The H2FC is created before the switch, so each case only adds to it. The string given to
        // the constructor is the same one the switch matches on.
        H2Proc ns = new H2FC(targetBho);

        // A String switch compares with equals, so matching is case-sensitive: "FPOSLIST" hits no
        // case and falls through to initParams with nothing added.
        switch (targetBho) {
            case "fposlist":
                // Column is given two names and a Variant type. In this array each column passes
                // its own name twice.
                Column[] cfposlist = {new Column("posid", "posid", Variant.STRING),
                    new Column("posdesc", "posdesc", Variant.STRING),
                    new Column("isused", "isused", Variant.STRING)};
                // Both parameters are STRING here, whereas ftransnoget registers pbranchid as
                // LONG. Each case fixes its own types, even for a shared name.
                ns.paramAdd("pusrid", Variant.STRING);
                ns.paramAdd("pbranchid", Variant.STRING);
                // The second columnAdd argument names a column from the same array; the summary
                // functions below pass null instead.
                ns.columnAdd(cfposlist, "posid");
                break;
            case "fposssaldo":
                // All fifteen columns are BIGDECIMAL, including c_countsale and c_countvoid, so
                // these values come back with the same type as the rest.
                Column[] cfposssaldo = {
                    new Column("c_cash", "c_cash", Variant.BIGDECIMAL),
                    new Column("c_debit", "c_debit", Variant.BIGDECIMAL),
                    new Column("c_credit", "c_credit", Variant.BIGDECIMAL),
                    new Column("c_voucher", "c_voucher", Variant.BIGDECIMAL),
                    new Column("c_potongdp", "c_potongdp", Variant.BIGDECIMAL),
                    new Column("c_cashvoid", "c_cashvoid", Variant.BIGDECIMAL),
                    new Column("c_dprcv", "c_dprcv", Variant.BIGDECIMAL),
                    new Column("c_pelunasanrcv", "c_pelunasanrcv", Variant.BIGDECIMAL),
                    new Column("c_countsale", "c_countsale", Variant.BIGDECIMAL),
                    new Column("c_countvoid", "c_countvoid", Variant.BIGDECIMAL),
                    new Column("c_nontunaivoid", "c_nontunaivoid", Variant.BIGDECIMAL),
                    new Column("c_debitvoid", "c_debitvoid", Variant.BIGDECIMAL),
                    new Column("c_creditvoid", "c_creditvoid", Variant.BIGDECIMAL),
                    new Column("c_vouchervoid", "c_vouchervoid", Variant.BIGDECIMAL),
                    new Column("c_potongdpvoid", "c_potongdpvoid", Variant.BIGDECIMAL)};
                // ppossesno, always a STRING, is the only parameter of this function, as it is of
                // fpossesrekapcust, fpossesrekapitem and fposstotal.
                ns.paramAdd("ppossesno", Variant.STRING);
                ns.columnAdd(cfposssaldo, null);
                break;
            case "fpossescadjamt":
                // crtdate is the only TIMESTAMP column in getFunction. The other columns of this
                // case are STRING or BIGDECIMAL.
                Column[] cfpossescadjamt = {new Column("crtdate", "crtdate", Variant.TIMESTAMP),
                    new Column("cadjnote", "cadjnote", Variant.STRING),
                    new Column("cadjusr", "cadjusr", Variant.STRING),
                    new Column("shift", "shift", Variant.STRING),
                    new Column("cadjamt", "cadjamt", Variant.BIGDECIMAL),
                    new Column("totcadjamt", "totcadjamt", Variant.BIGDECIMAL)};
                // fpossescadjamt, fpossesdpamt and fpossesrcvamt take the same two STRING
                // parameters in the same order: ppossesno, then prcvtype.
                ns.paramAdd("ppossesno", Variant.STRING);
                ns.paramAdd("prcvtype", Variant.STRING);
                ns.columnAdd(cfpossescadjamt, null);
                break;
            case "fpossesdpamt":
                // The column lists of fpossesdpamt and fpossesrcvamt differ only in their first
                // column: trxno here, cardno there. rcvamt and totrcvamt follow in the same order
                // in both.
                Column[] cfpossesdpamt = {new Column("trxno", "trxno", Variant.STRING),
                    new Column("rcvamt", "rcvamt", Variant.BIGDECIMAL),
                    new Column("totrcvamt", "totrcvamt", Variant.BIGDECIMAL)};
                ns.paramAdd("ppossesno", Variant.STRING);
                ns.paramAdd("prcvtype", Variant.STRING);
                ns.columnAdd(cfpossesdpamt, null);
                break;
            case "fpossesrcvamt":
                Column[] cfpossesrcvamt = {new Column("cardno", "cardno", Variant.STRING),
                    new Column("rcvamt", "rcvamt", Variant.BIGDECIMAL),
                    new Column("totrcvamt", "totrcvamt", Variant.BIGDECIMAL)};
                ns.paramAdd("ppossesno", Variant.STRING);
                ns.paramAdd("prcvtype", Variant.STRING);
                ns.columnAdd(cfpossesrcvamt, null);
                break;
            case "fpossesrekapcust":
                Column[] cfpossesrekapcust = {new Column("bpname", "bpname", Variant.STRING),
                    new Column("subtotal", "subtotal", Variant.BIGDECIMAL),
                    new Column("total", "total", Variant.BIGDECIMAL)};
                // Column order is bpname, subtotal, total; the rekap functions below put subtotal
                // and total in different positions.
                ns.paramAdd("ppossesno", Variant.STRING);
                ns.columnAdd(cfpossesrekapcust, null);
                break;
            case "fpossesrekapfaktur":
                Column[] cfpossesrekapfaktur = {new Column("saleno", "saleno", Variant.STRING),
                    new Column("subtotal", "subtotal", Variant.BIGDECIMAL),
                    new Column("total", "total", Variant.BIGDECIMAL),
                    new Column("jumlah", "jumlah", Variant.BIGDECIMAL),
                    new Column("header", "header", Variant.STRING)};
                // With four parameters, this case and ftransnoget have the longest parameter lists
                // in getFunction. pisvoid is the only BOOLEAN among them and sits third.
                ns.paramAdd("ppossesno", Variant.STRING);
                ns.paramAdd("ppaperwidth", Variant.STRING);
                ns.paramAdd("pisvoid", Variant.BOOLEAN);
                ns.paramAdd("ptermtype", Variant.STRING);
                ns.columnAdd(cfpossesrekapfaktur, null);
                break;
            case "fpossesrekapitem":
                // Here jumlah comes before total, while in fpossesrekapfaktur it comes after.
                // Column positions are not shared between these two functions.
                Column[] cfpossesrekapitem = {new Column("itemdesc", "itemdesc", Variant.STRING),
                    new Column("qty", "qty", Variant.BIGDECIMAL),
                    new Column("subtotal", "subtotal", Variant.BIGDECIMAL),
                    new Column("jumlah", "jumlah", Variant.BIGDECIMAL),
                    new Column("total", "total", Variant.BIGDECIMAL)};
                ns.paramAdd("ppossesno", Variant.STRING);
                ns.columnAdd(cfpossesrekapitem, null);
                break;
            case "fpossesrekappayment":
                // Three columns here take a second argument, subtotal or total, that differs from
                // their own name and repeats another column's; every other column in this class
                // repeats its own name.
                Column[] cfpossesrekappayment = {new Column("payment", "payment", Variant.STRING),
                    new Column("subtotalwithoutsurc", "subtotal", Variant.BIGDECIMAL),
                    new Column("subtotal", "subtotal", Variant.BIGDECIMAL),
                    new Column("totalwithoutsurc", "total", Variant.BIGDECIMAL),
                    new Column("totalsurc", "total", Variant.BIGDECIMAL),
                    new Column("total", "total", Variant.BIGDECIMAL)};
                ns.paramAdd("ppossesno", Variant.STRING);
                // pviewRekapKas is the only parameter name with capitals in getFunction. Its case
                // must be kept exactly as written wherever it is looked up.
                ns.paramAdd("pviewRekapKas", Variant.BOOLEAN);
                ns.columnAdd(cfpossesrekappayment, null);
                break;
            // Parameters only: no result columns are registered for this function.
            case "ftransnoget":
                // pdate is DATE, and pbranchid and pcashierid are LONG, so this function's
                // parameters are not all strings, unlike fposlist's.
                ns.paramAdd("pnoid", Variant.STRING);
                ns.paramAdd("pdate", Variant.DATE);
                ns.paramAdd("pbranchid", Variant.LONG);
                ns.paramAdd("pcashierid", Variant.LONG);
                break;
            case "fwhlist":
                // fposlist, fwhlist and fbranchlist are the only cases that give columnAdd a
                // column name, each the first column of its own array. All other cases pass null.
                Column[] cfwhlist = {new Column("whid", "whid", Variant.STRING),
                new Column("whname", "whname", Variant.STRING)};
                ns.paramAdd("pusrid", Variant.STRING);
                ns.columnAdd(cfwhlist, "whid");
                break;
            case "fposstotal":
                // The array variable name differs from the case label, but only the Column
                // contents matter: four BIGDECIMAL columns for a single ppossesno parameter.
                Column[] cfturzsaldo = {new Column("totaltax", "totaltax", Variant.BIGDECIMAL),
                new Column("totaldisc", "totaldisc", Variant.BIGDECIMAL),
                new Column("totalsurcharge", "totalsurcharge", Variant.BIGDECIMAL),
                new Column("subtotalbeftax", "subtotalbeftax", Variant.BIGDECIMAL)};
                ns.paramAdd("ppossesno", Variant.STRING);
                ns.columnAdd(cfturzsaldo, null);
                break;
            case "fbranchlist":
                Column[] cfb = {new Column("branchid", "branchid", Variant.STRING),
                new Column("branchname", "branchname", Variant.STRING)};
                ns.paramAdd("pusrid", Variant.STRING);
                ns.columnAdd(cfb, "branchid");
                break;
            case "fredeemlist":
                // The trailing comma after the last Column is legal Java and adds no element.
                Column[] cfrl = {new Column("id", "id", Variant.LONG),
                new Column("name", "name", Variant.STRING),
                new Column("itemid", "itemid", Variant.STRING),
                new Column("itemdesc", "itemdesc", Variant.STRING),
                new Column("qty", "qty", Variant.BIGDECIMAL),
                new Column("unit", "unit", Variant.STRING),
                new Column("redeemtype_name", "redeemtype_name", Variant.STRING),
                new Column("minamt", "minamt", Variant.BIGDECIMAL),
                new Column("qtydesc", "qtydesc", Variant.STRING),
                new Column("qtypoin", "qtypoin", Variant.INT),
                new Column("discexp", "discexp", Variant.STRING),};
                // pmaxpoint is INT and pshowall is BOOLEAN. The three parameters are registered in
                // the order pmaxpoint, predeemtype, pshowall.
                ns.paramAdd("pmaxpoint", Variant.INT);
                ns.paramAdd("predeemtype", Variant.STRING);
                ns.paramAdd("pshowall", Variant.BOOLEAN);
                ns.columnAdd(cfrl, null);
                break;
        }
        // Runs after every case, including an unmatched name, so all paramAdd calls must come
        // before it.
        ns.initParams();
        // The object created at the top is returned. For an unmatched name, it carries only what
        // the H2FC constructor set, plus the effect of initParams.
        return ns;
    }


    /**
     * Builds an H2SP for the named procedure; as in getFunction, unknown names come back with no
     * parameters but still initialised.
     */
    public static H2Proc getProcedure(String targetBho) {
        // Same pattern as getFunction, but it builds an H2SP and never calls columnAdd, so these
        // procedures get parameters only.
        H2Proc ns = new H2SP(targetBho);

        switch (targetBho) {
            // fcopyrpt is built here as an H2SP despite its f prefix; moving it into getFunction
            // would make it an H2FC.
            case "fcopyrpt":
                // Three STRING parameters, registered in the order prptidAsal, prptidTujuan,
                // prptKeterangan.
                ns.paramAdd("prptidAsal", Variant.STRING);
                ns.paramAdd("prptidTujuan", Variant.STRING);
                ns.paramAdd("prptKeterangan", Variant.STRING);
                break;
            case "spbp_add":
                ns.paramAdd("pbpcode", Variant.STRING);
                ns.paramAdd("pbpname", Variant.STRING);
                ns.paramAdd("pmobile", Variant.STRING);
                ns.paramAdd("pprclvl", Variant.STRING);
                // bpgrpid lacks the p prefix that the other seven spbp_add parameters carry; the
                // name must be used exactly as registered.
                ns.paramAdd("bpgrpid", Variant.STRING);
                ns.paramAdd("pmail", Variant.STRING);
                ns.paramAdd("pcity", Variant.STRING);
                ns.paramAdd("paddress", Variant.STRING);
                break;
            case "spcasha_new":
                // spcasha_new registers twenty-two parameters, the longest list here. Adding,
                // removing or reordering one changes the list that every caller of this procedure
                // receives.
                ns.paramAdd("pcashid", Variant.STRING);
                ns.paramAdd("pbpid", Variant.STRING);
                ns.paramAdd("pcashatype", Variant.STRING);
                ns.paramAdd("pcashadate", Variant.DATE);
                ns.paramAdd("pinout", Variant.STRING);
                ns.paramAdd("preftype", Variant.STRING);
                ns.paramAdd("prefno", Variant.STRING);
                ns.paramAdd("pamount", Variant.BIGDECIMAL);
                ns.paramAdd("pcashanote", Variant.STRING);
                ns.paramAdd("pisautogen", Variant.BOOLEAN);
                ns.paramAdd("pcrtby", Variant.STRING);
                ns.paramAdd("pcrtdate", Variant.TIMESTAMP);
                ns.paramAdd("pupdby", Variant.STRING);
                ns.paramAdd("pupddate", Variant.TIMESTAMP);
                ns.paramAdd("pbranchid", Variant.STRING);
                ns.paramAdd("pdeptid", Variant.STRING);
                ns.paramAdd("pprjid", Variant.STRING);
                ns.paramAdd("ppinsert", Variant.BOOLEAN);
                ns.paramAdd("pcrcid", Variant.STRING);
                ns.paramAdd("pexcrate", Variant.BIGDECIMAL);
                ns.paramAdd("pfisrate", Variant.BIGDECIMAL);
                ns.paramAdd("pbaseamount", Variant.BIGDECIMAL);
                break;
            case "spcasha_void_byref":
                // These are the same two STRING names as preftype and prefno in spcasha_new, but
                // in that list they are sixth and seventh, not first and second.
                ns.paramAdd("preftype", Variant.STRING);
                ns.paramAdd("prefno", Variant.STRING);
                break;
            case "spcashbal_update":
                ns.paramAdd("pcashid", Variant.STRING);
                // The date parameter here is pcashdate, while spcasha_new uses pcashadate, so the
                // two names are not interchangeable.
                ns.paramAdd("pcashdate", Variant.DATE);
                ns.paramAdd("pamount", Variant.BIGDECIMAL);
                ns.paramAdd("pbaseamount", Variant.BIGDECIMAL);
                break;
            case "spclean_data":
                // ptime is the single parameter and is typed LONG.
                ns.paramAdd("ptime", Variant.LONG);
                break;
            case "spcstr_new":
                ns.paramAdd("pcstrno", Variant.STRING);
                break;
            // setValueFromParam precedes the parameters, as in the void cases of
            // getBTransProcedure; these parameter names, unlike the others, carry no p prefix.
            case "splogtrans_new":
                ns.setValueFromParam(true);
                ns.paramAdd("reftype", Variant.STRING);
                ns.paramAdd("refno", Variant.STRING);
                ns.paramAdd("crtby", Variant.STRING);
                ns.paramAdd("status", Variant.STRING);
                ns.paramAdd("crtdate", Variant.TIMESTAMP);
                ns.paramAdd("note", Variant.STRING);
                break;
            case "sppos_automodal":
                // sppos_automodal and sppos_start both take pcashierid, pbranchid and puserid as
                // LONG and pstartbal as BIGDECIMAL. sppos_start inserts pshift second and swaps
                // none of the rest, while sppos_automodal puts ppossesno just before pstartbal.
                ns.paramAdd("pcashierid", Variant.LONG);
                ns.paramAdd("pbranchid", Variant.LONG);
                ns.paramAdd("puserid", Variant.LONG);
                ns.paramAdd("ppossesno", Variant.STRING);
                ns.paramAdd("pstartbal", Variant.BIGDECIMAL);
                break;
            case "sppos_collectauto":
                ns.paramAdd("ppossesno", Variant.STRING);
                break;
            case "sppos_end":
                // pposid is LONG, whereas sppos_collectauto and sppos_automodal identify the
                // session by the STRING ppossesno.
                ns.paramAdd("pposid", Variant.LONG);
                break;
            case "sppos_start":
                ns.paramAdd("pcashierid", Variant.LONG);
                ns.paramAdd("pshift", Variant.STRING);
                ns.paramAdd("pbranchid", Variant.LONG);
                ns.paramAdd("puserid", Variant.LONG);
                ns.paramAdd("pstartbal", Variant.BIGDECIMAL);
                break;
            case "spusrauth":
                ns.paramAdd("pusrid", Variant.STRING);
                ns.paramAdd("pobjid", Variant.STRING);
                ns.paramAdd("pacstype", Variant.STRING);
                break;
            // The same name is also handled by getBTransProcedure, where prefno goes to the
            // constructor and only preftype is added; callers get different parameter lists from
            // the two methods.
            case "sppoincard_new":
                ns.paramAdd("prefno", Variant.STRING);
                ns.paramAdd("preftype", Variant.STRING);
                break;
            case "sppoincard_void":
                // sppoincard_void registers exactly the same list as sppoincard_new above, prefno
                // then preftype, both STRING.
                ns.paramAdd("prefno", Variant.STRING);
                ns.paramAdd("preftype", Variant.STRING);
                break;
            case "sppoinstock_update":
                // Three STRING parameters and one BIGDECIMAL, ptotalqty, in the order ppoinid,
                // pbpid, ptotalqty, ppointype.
                ns.paramAdd("ppoinid", Variant.STRING);
                ns.paramAdd("pbpid", Variant.STRING);
                ns.paramAdd("ptotalqty", Variant.BIGDECIMAL);
                ns.paramAdd("ppointype", Variant.STRING);
                break;
        }
        // Runs for every name, so an unknown procedure name still returns an initialised H2SP,
        // never null.
        ns.initParams();
        return ns;
    }

    /**
     * Builds an H2SP whose second constructor argument is shared by the _new and _void case of
     * each prefix, such as pcadjno for spcadj. Returns null for any name not listed, so callers
     * must pass one of these.
     */
    public static H2Proc getBTransProcedure(String targetBho) {
        // ns stays null when no case matches, because the switch has no default. A null name
        // throws NullPointerException at the switch before that.
        H2Proc ns = null;
        switch (targetBho) {
            // Each _new case except spsale_new_pos and sppoincard_new only constructs the H2SP
            // with its number parameter and breaks.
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
                ns.paramAdd("pdodelete", Variant.BOOLEAN);
                // Every void case here that adds parameters adds pdodelete first, followed by its
                // note parameter if it has one.
                ns.initParams();
                ns.paramSetBoolean("pdodelete", false);
                break;
            case "sprcv_new":
                // sprcv_new and sprcv_void pass the same prcvno to the constructor.
                ns = new H2SP(targetBho, "prcvno");
                break;
            case "sprcv_void":
                ns = new H2SP(targetBho, "prcvno");
                ns.setValueFromParam(true);
                ns.paramAdd("pdodelete", Variant.BOOLEAN);
                ns.paramAdd("prcvnote", Variant.STRING);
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
                ns.paramAdd("pcheckposses", Variant.BOOLEAN);
                ns.initParams();
                ns.paramSetBoolean("pcheckposses", true);
                break;
            case "spsale_void":
                // spsale_void shares psaleno with spsale_new_pos. There is no plain spsale_new
                // case, so getBTransProcedure("spsale_new") returns null.
                ns = new H2SP(targetBho, "psaleno");
                ns.setValueFromParam(true);
                ns.paramAdd("pdodelete", Variant.BOOLEAN);
                ns.paramAdd("psalenote", Variant.STRING);
                ns.initParams();
                ns.paramSetBoolean("pdodelete", false);
                ns.paramSetString("psalenote", null);
                break;
            case "spso_new":
                // spso_new and spso_void share psono; spsreq_new and spsreq_void share psreqno.
                ns = new H2SP(targetBho, "psono");
                break;
            case "spso_void":
                ns = new H2SP(targetBho, "psono");
                ns.setValueFromParam(true);
                ns.paramAdd("pdodelete", Variant.BOOLEAN);
                ns.paramAdd("psonote", Variant.STRING);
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
                ns.paramAdd("pdodelete", Variant.BOOLEAN);
                ns.paramAdd("psreqnote", Variant.STRING);
                ns.initParams();
                ns.paramSetBoolean("pdodelete", false);
                ns.paramSetString("psreqnote", null);
                break;            
            case "spchgitem_new":
                // spchgitem_new and spchgitem_void both pass pchgitemno and produce objects built
                // the same way.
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
                // This name has no void partner in this method:
                // getBTransProcedure("sppoincard_void") returns null, because only getProcedure
                // handles that name.
                ns = new H2SP(targetBho, "prefno");
                ns.setValueFromParam(true);
                ns.paramAdd("preftype", Variant.STRING);
                ns.initParams();
            break;
        }
        // Worked example: "spso_void" returns an H2SP on psono with pdodelete false and psonote
        // null, while "spso_edit" returns null.
        return ns;
    }

}
