/*
 * Reloads cached business-logic singletons chosen by string keys in a list the caller owns.
 * generateListLoadBL adds the keys that depend on a changed table, and the doRefresh methods then
 * call Load() on each singleton whose key is present, in the fixed order written here rather than
 * the list's order. doRefreshBLInitial and doRefreshBL check two disjoint key sets, doRefreshBLAll
 * runs them in that order, and removeListBLInitial strips the first set from the list. Inside one
 * refresh method, the first failing Load ends that method and skips every later load.
 */
package com.galdenix.beepos.bl.util;

import com.galdenix.bee.bl.poin.PoinStock;
import com.galdenix.bee.bl.promo.Promo;
import com.galdenix.beepos.bl.Acc;
import com.galdenix.beepos.bl.BP;
import com.galdenix.beepos.bl.BPAcc;
import com.galdenix.beepos.bl.BPAccList;
import com.galdenix.beepos.bl.BPAddress;
import com.galdenix.beepos.bl.BPAddressList;
import com.galdenix.beepos.bl.BPBPType;
import com.galdenix.beepos.bl.BPGrp;
import com.galdenix.beepos.bl.BPList;
import com.galdenix.beepos.bl.BpGrpList;
import com.galdenix.beepos.bl.Branch;
import com.galdenix.beepos.bl.BranchPrv;
import com.galdenix.beepos.bl.Brand;
import com.galdenix.beepos.bl.Cash;
import com.galdenix.beepos.bl.CashPrv;
import com.galdenix.beepos.bl.Channel;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.Dept;
import com.galdenix.beepos.bl.EmailMeta;
import com.galdenix.beepos.bl.Emp;
import com.galdenix.beepos.bl.EmpList;
import com.galdenix.beepos.bl.GrpPrv;
import com.galdenix.beepos.bl.ItGrp;
import com.galdenix.beepos.bl.Item;
import com.galdenix.beepos.bl.ItemBranch;
import com.galdenix.beepos.bl.ItemFavorit;
import com.galdenix.beepos.bl.Pmtd;
import com.galdenix.beepos.bl.PmtdBrh;
import com.galdenix.beepos.bl.PmtdList;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.Prc;
import com.galdenix.beepos.bl.PrcLvl;
import com.galdenix.beepos.bl.PrcLvlList;
import com.galdenix.beepos.bl.Prj;
import com.galdenix.beepos.bl.QtyPrice;
import com.galdenix.beepos.bl.Reg_Regencies;
import com.galdenix.beepos.bl.SRep;
import com.galdenix.beepos.bl.SRepList;
import com.galdenix.beepos.bl.Tax;
import com.galdenix.beepos.bl.Unit;
import com.galdenix.beepos.bl.Usr;
import com.galdenix.beepos.bl.UsrDevice;
import com.galdenix.beepos.bl.Wh;
import com.galdenix.beepos.bl.WhPrv;

import java.util.List;

import org.openide.util.Exceptions;

public class GlobalRefresh {

    /**
     * Keeps the list free of duplicates, so repeated changes to the same table expand to each key
     * once.
     */
    private static void addToList(List<String> listLoadBL, String value) {
        if (!listLoadBL.contains(value)) {
            listLoadBL.add(value);
        }
    }

    /**
     * List.remove(Object) drops only the first equal entry; lists built through addToList hold
     * each key once, so that clears the key.
     */
    public static void removeFromList(List<String> listLoadBL, String value) {
        if (listLoadBL.contains(value)) {
            listLoadBL.remove(value);
        }
    }

    /**
     * Only dependents are added, never the table name itself, and expansion is one level deep:
     * REG_DISTRICTS is added for REG_REGENCIES, but BPADDR is present only because REG_REGENCIES
     * lists it directly. Names are compared case-sensitively, and an unmatched table leaves the
     * list unchanged.
     */
    public static void generateListLoadBL(List<String> listLoadBL, String table) {

        if (table.equals("REG_REGENCIES")) {
            // CMP, EMP, SREP and BRANCH here, and PROJECT for BP, are read by doRefreshBLInitial,
            // not doRefreshBL, so a caller running only doRefreshBL does not reload them;
            // doRefreshBLAll covers both.
            addToList(listLoadBL, "CMP");
            addToList(listLoadBL, "EMP");
            addToList(listLoadBL, "SREP");
            addToList(listLoadBL, "BPADDR");
            addToList(listLoadBL, "BRANCH");
            addToList(listLoadBL, "REG_DISTRICTS");
        } else if (table.equals("REG_DISTRICTS")) {
            addToList(listLoadBL, "BPADDR");

        } else if (table.equals("TAX")) {

            // Example: a TAX change yields BP and ITEMSALETAX, and doRefreshBL then reloads BP.
            addToList(listLoadBL, "BP");
            addToList(listLoadBL, "ITEMSALETAX");

        } else if (table.equals("BP")) {

            addToList(listLoadBL, "BPADDR");
            addToList(listLoadBL, "BPACCOUNT");
            addToList(listLoadBL, "BPBPTYPE");
            addToList(listLoadBL, "PROJECT");
            addToList(listLoadBL, "PROMO");
            addToList(listLoadBL, "POINSTOCK");

        } else if (table.equals("SREP")) {

            addToList(listLoadBL, "BP");

        }
    }

    /**
     * The initial key set is loaded first, so when keys from both sets are present, those
     * singletons are reloaded before the rest.
     */
    public static void doRefreshBLAll(List<String> listLoadBL) {
        doRefreshBLInitial(listLoadBL);
        doRefreshBL(listLoadBL);
    }

    /**
     * Each key is tested with contains, so duplicate entries still load a singleton only once per
     * call.
     */
    public static void doRefreshBL(List<String> listLoadBL) {
        try {

            if (listLoadBL.contains("BP")) {
                BP.getInstance().Load();
            }

            if (listLoadBL.contains("BPADDR")) {
                BPAddress.getInstance().Load();
            }

            if (listLoadBL.contains("EMAILMETA")) {
                EmailMeta.getInstance().Load();
            }
            if (listLoadBL.contains("BPACCOUNT")) {
                BPAcc.getInstance().Load();
            }

            if (listLoadBL.contains("BPBPTYPE")) {
                BPBPType.getInstance().Load();
            }

            if (listLoadBL.contains("POINSTOCK")) {
                PoinStock.getInstance().Load();
            }

            if (listLoadBL.contains("ITEM")) {
                Item.getInstance().Load();
            }
            if (listLoadBL.contains("ITEM_BRANCH")) {
                ItemBranch.getInstance().Load();
            }

            if (listLoadBL.contains("UNIT")) {
                Unit.getInstance().Load();
            }

            if (listLoadBL.contains("PRICE")) {
                Prc.getInstance().Load();
            }

            if (listLoadBL.contains("ITEMFAVORIT")) {
                ItemFavorit.getInstance().Load();
            }

            if (listLoadBL.contains("PROMO")) {
                Promo.getInstance().Load();
            }

            if (listLoadBL.contains("USRDEVICE")) {
                UsrDevice.getInstance().Load();
            }

            if (listLoadBL.contains("CHANNEL")) {
                Channel.getInstance().Load();
            }

            if (listLoadBL.contains("QTYPRICE")) {
                QtyPrice.getInstance().Load();
            }

        } catch (Exception e) {
            // The exception is reported through the NetBeans Exceptions utility and not rethrown,
            // so the method returns normally after a failure.
            Exceptions.printStackTrace(e);
        }
    }

    /**
     * Removes exactly the 24 keys that doRefreshBLInitial checks, leaving only those for
     * doRefreshBL and doRefreshBLList. Because PRICELVL, SREP, EMP, BPGRP1 and PMTD are also read
     * by doRefreshBLList, calling this first stops that method from reloading the matching list
     * objects.
     */
    public static void removeListBLInitial(List<String> listLoadBL) {
        removeFromList(listLoadBL, "ACC");
        removeFromList(listLoadBL, "CASHIER");
        removeFromList(listLoadBL, "TAX");
        removeFromList(listLoadBL, "REG_REGENCIES");
        removeFromList(listLoadBL, "PMTD");
        removeFromList(listLoadBL, "PMTDBRH");
        removeFromList(listLoadBL, "PRICELVL");
        removeFromList(listLoadBL, "CRC");
        removeFromList(listLoadBL, "PROJECT");
        removeFromList(listLoadBL, "DEPT");
        removeFromList(listLoadBL, "BRAND");
        removeFromList(listLoadBL, "BRANCH");
        removeFromList(listLoadBL, "CASH");
        removeFromList(listLoadBL, "SREP");
        removeFromList(listLoadBL, "EMP");
        removeFromList(listLoadBL, "WH");
        removeFromList(listLoadBL, "BPGRP1");
        removeFromList(listLoadBL, "ITEMGRP1");
        removeFromList(listLoadBL, "GRPPRV");
        removeFromList(listLoadBL, "WHPRV");
        removeFromList(listLoadBL, "CASHPRV");
        removeFromList(listLoadBL, "BRANCHPRV");
        removeFromList(listLoadBL, "CMP");
        removeFromList(listLoadBL, "USR");
    }

    /**
     * Key strings do not always match class names: CASHIER loads Pos, PRICELVL loads PrcLvl,
     * PROJECT loads Prj and ITEMGRP1 loads ItGrp.
     */
    public static void doRefreshBLInitial(List<String> listLoadBL) {
        try {

            if (listLoadBL.contains("USR")) {
                Usr.getInstance().Load();
            }
            if (listLoadBL.contains("GRPPRV")) {
                GrpPrv.getInstance().Load();
            }
            if (listLoadBL.contains("WHPRV")) {
                WhPrv.getInstance().Load();
            }
            if (listLoadBL.contains("CASHPRV")) {
                CashPrv.getInstance().Load();
            }
            if (listLoadBL.contains("BRANCHPRV")) {
                BranchPrv.getInstance().Load();
            }
            if (listLoadBL.contains("ACC")) {
                Acc.getInstance().Load();
            }
            if (listLoadBL.contains("CASHIER")) {
                Pos.getInstance().Load();
            }
            if (listLoadBL.contains("TAX")) {
                Tax.getInstance().Load();
            }
            if (listLoadBL.contains("REG_REGENCIES")) {
                Reg_Regencies.getInstance().Load();
            }
            if (listLoadBL.contains("PMTD")) {
                Pmtd.getInstance().Load();
            }
            if (listLoadBL.contains("PMTDBRH")) {
                PmtdBrh.getInstance().Load();
            }
            if (listLoadBL.contains("PRICELVL")) {
                PrcLvl.getInstance().Load();
            }
            if (listLoadBL.contains("CRC")) {
                Crc.getInstance().Load();
            }
            if (listLoadBL.contains("PROJECT")) {
                Prj.getInstance().Load();
            }
            if (listLoadBL.contains("DEPT")) {
                Dept.getInstance().Load();
            }
            if (listLoadBL.contains("BRAND")) {
                Brand.getInstance().Load();
            }
            if (listLoadBL.contains("BRANCH")) {
                Branch.getInstance().Load();
            }
            if (listLoadBL.contains("CASH")) {
                Cash.getInstance().Load();
            }
            if (listLoadBL.contains("SREP")) {
                SRep.getInstance().Load();
            }
            if (listLoadBL.contains("EMP")) {
                Emp.getInstance().Load();
            }
            if (listLoadBL.contains("WH")) {
                Wh.getInstance().Load();
            }
            if (listLoadBL.contains("BPGRP1")) {
                BPGrp.getInstance().Load();
            }
            if (listLoadBL.contains("ITEMGRP1")) {
                ItGrp.getInstance().Load();
            }
            if (listLoadBL.contains("CMP")) {
                Cmp.getInstance().Load();
            }
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }
    }

    /**
     * Reads the same key strings as the other methods but loads the list-style singletons, so one
     * list can drive both kinds of reload; "BP" here loads BPList, while doRefreshBL loads BP for
     * that key.
     */
    public static void doRefreshBLList(List<String> listLoadBLList) {
        try {
            if (listLoadBLList.contains("BPGRP1")) {
                BpGrpList.getInstance().Load();
            }

            if (listLoadBLList.contains("PRICELVL")) {
                PrcLvlList.getInstance().Load();
            }
            if (listLoadBLList.contains("SREP")) {
                SRepList.getInstance().Load();
            }
            if (listLoadBLList.contains("EMP")) {
                EmpList.getInstance().Load();
            }
            if (listLoadBLList.contains("BP")) {
                BPList.getInstance().Load();
            }

            if (listLoadBLList.contains("PMTD")) {
                PmtdList.getInstance().Load();
            }
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }
    }

    /**
     * Reloads all eight BP-related singletons, single and list forms, without consulting any key
     * list; a failure stops the remaining loads as in the other methods.
     */
    public static void doRefreshAllBP() {

        try {
            BP.getInstance().Load();
            BPAcc.getInstance().Load();
            BPAddress.getInstance().Load();
            EmailMeta.getInstance().Load();
            BPList.getInstance().Load();
            BPAccList.getInstance().Load();
            BPAddressList.getInstance().Load();

            BPBPType.getInstance().Load();
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }

    }

    public static void doRefreshSrep() {

        try {
            SRep.getInstance().Load();
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }

    }

    /**
     * Differs from doRefreshSrep only by also reloading SRepList, after SRep.
     */
    public static void doRefreshAllSrep() {

        try {
            SRep.getInstance().Load();
            SRepList.getInstance().Load();
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }

    }

}
