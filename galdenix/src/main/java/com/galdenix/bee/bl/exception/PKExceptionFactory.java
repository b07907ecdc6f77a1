/*
 * Turns a database error message about a duplicate primary key into a localized, coded
 * BITSException that names the kind of record involved. createException first checks that the text
 * reports a unique index or primary key violation on PRIMARY_KEY. It then scans the text for a
 * table-and-columns fragment to pick a business-layer class, and uses that class with the key
 * ex.pk to fetch a message from the shared LocaleInstance. When nothing matches, it returns a
 * plain Exception with the same text, and callers such as SaveToDBExceptionFactory detect that
 * case by comparing messages.
 */
package com.galdenix.bee.bl.exception;

import com.galdenix.bee.bl.RBand;
import com.galdenix.bee.bl.RPar;
import com.galdenix.bee.bl.RVar;
import com.galdenix.bee.bl.Rpt;
import com.galdenix.bee.bl.poin.ChgItem;
import com.galdenix.bee.bl.poin.ChgItemD;
import com.galdenix.bee.bl.poin.PoinCard;
import com.galdenix.bee.bl.poin.PoinCardItem;
import com.galdenix.bee.bl.poin.PoinStock;
import com.galdenix.bee.bl.promo.DealType;
import com.galdenix.bee.bl.promo.Promo;
import com.galdenix.bee.bl.promo.PromoMulti;
import com.galdenix.beepos.bl.Acc;
import com.galdenix.beepos.bl.AccType1;
import com.galdenix.beepos.bl.AccType2;
import com.galdenix.beepos.bl.BP;
import com.galdenix.beepos.bl.BPAcc;
import com.galdenix.beepos.bl.BPAddress;
import com.galdenix.beepos.bl.BPBPType;
import com.galdenix.beepos.bl.BPContact;
import com.galdenix.beepos.bl.BPGrp;
import com.galdenix.beepos.bl.BPGrp2;
import com.galdenix.beepos.bl.BPGrp3;
import com.galdenix.beepos.bl.BPType;
import com.galdenix.beepos.bl.Batch;
import com.galdenix.beepos.bl.Batch_line;
import com.galdenix.beepos.bl.Branch;
import com.galdenix.beepos.bl.BranchPrv;
import com.galdenix.beepos.bl.Branch_meta;
import com.galdenix.beepos.bl.Brand;
import com.galdenix.beepos.bl.CAdj;
import com.galdenix.beepos.bl.CAdjType;
import com.galdenix.beepos.bl.CCType;
import com.galdenix.beepos.bl.Cash;
import com.galdenix.beepos.bl.CashAType;
import com.galdenix.beepos.bl.CashPrv;
import com.galdenix.beepos.bl.CashType;
import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.CsTr;
import com.galdenix.beepos.bl.Defa;
import com.galdenix.beepos.bl.Dept;
import com.galdenix.beepos.bl.DgSale;
import com.galdenix.beepos.bl.Edc;
import com.galdenix.beepos.bl.EdcSurc;
import com.galdenix.beepos.bl.Emp;
import com.galdenix.beepos.bl.Grp;
import com.galdenix.beepos.bl.GrpPrv;
import com.galdenix.beepos.bl.ItGrp;
import com.galdenix.beepos.bl.Item;
import com.galdenix.beepos.bl.ItemBranch;
import com.galdenix.beepos.bl.ItemFavorit;
import com.galdenix.beepos.bl.ItemSupplier;
import com.galdenix.beepos.bl.ItemType;
import com.galdenix.beepos.bl.Lisensi;
import com.galdenix.beepos.bl.LogTrans;
import com.galdenix.beepos.bl.Model;
import com.galdenix.beepos.bl.Modul;
import com.galdenix.beepos.bl.NCount;
import com.galdenix.beepos.bl.NCountP;
import com.galdenix.beepos.bl.Obj;
import com.galdenix.beepos.bl.ObjAcl;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.bl.Prc;
import com.galdenix.beepos.bl.PrcLvl;
import com.galdenix.beepos.bl.Prj;
import com.galdenix.beepos.bl.Rcv;
import com.galdenix.beepos.bl.RcvD;
import com.galdenix.beepos.bl.RefType;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.SO;
import com.galdenix.beepos.bl.SOD;
import com.galdenix.beepos.bl.SPaid;
import com.galdenix.beepos.bl.SRep;
import com.galdenix.beepos.bl.Sale;
import com.galdenix.beepos.bl.SaleBns;
import com.galdenix.beepos.bl.SaleD;
import com.galdenix.beepos.bl.SalePoin;
import com.galdenix.beepos.bl.Stock;
import com.galdenix.beepos.bl.Tax;
import com.galdenix.beepos.bl.TermType;
import com.galdenix.beepos.bl.Unit;
import com.galdenix.beepos.bl.Usr;
import com.galdenix.beepos.bl.UsrDevice;
import com.galdenix.beepos.bl.UsrGrp;
import com.galdenix.beepos.bl.UsrInfo;
import com.galdenix.beepos.bl.UsrSet;
import com.galdenix.beepos.bl.Version;
import com.galdenix.beepos.bl.Wh;
import com.galdenix.beepos.bl.WhPrv;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.exception.BITSException;
import com.galdenix.lib.i18n.LocaleInstance;

/**
 * Extends the library ExceptionFactory and adds a three-argument createException; other factories
 * in this package reach it through INSTANCE.
 */
public class PKExceptionFactory extends com.galdenix.lib.exception.ExceptionFactory {
  /**
   * Shared instance that SaveToDBExceptionFactory calls; the field is public and not final, so
   * reassigning it changes what every caller gets.
   */
  public static PKExceptionFactory INSTANCE = new PKExceptionFactory();
  /**
   * Locale lookup handle taken once per factory instance and used by all three getResources
   * methods.
   */
  private final LocaleInstance l = LocaleInstance.getInstance();

  /**
   * pkMessage is the raw database text and cause is the original exception; a non-null
   * correctMessage replaces the catalog text, but only once a table fragment has matched.
   */
  public Exception createException(String pkMessage, Exception cause, String correctMessage) {
    // Null or empty text returns cause untouched, which may itself be null; no wrapping happens on
    // this path.
    if (pkMessage == null || pkMessage.length() == 0)
      return cause;
    // Default result: a new Exception holding exactly pkMessage with no cause attached. Keeping
    // this value signals that the text was not recognized, because its getMessage then equals the
    // input.
    Throwable e = new Exception(pkMessage);
    String key = null;
    Class clazz = null;
    // Both fragments must appear; a unique-index violation reported without PRIMARY_KEY skips all
    // table tests and returns the default exception.
    if (pkMessage.indexOf("Unique index or primary key violation") >= 0
        && pkMessage.indexOf("PRIMARY_KEY") >= 0) {
      key = "ex.pk";
      // Plain substring tests run in this order and the first hit wins, so a fragment contained in
      // a longer one must be tested after the longer one. Example: text containing SALED(SALENO,
      // SALEDNO) fails this first test, because "SALE(" does not occur in "SALED(", and then
      // selects SaleD.
      if (pkMessage.indexOf("SALE(SALENO)") >= 0) {
        clazz = Sale.class;
      } else if (pkMessage.indexOf("SALED(SALENO, SALEDNO)") >= 0) {
        clazz = SaleD.class;
      } else if (pkMessage.indexOf("SALEBNS(SALENO, SALEBNSNO)") >= 0) {
        clazz = SaleBns.class;
      } else if (pkMessage.indexOf("SALEPOIN(ID)") >= 0) {
        clazz = SalePoin.class;
      } else if (pkMessage.indexOf("CHGITEM(CHGITEMNO)") >= 0) {
        clazz = ChgItem.class;
      } else if (pkMessage.indexOf("CHGITEMD(CHGITEMNO, CHGITEMDNO)") >= 0) {
        clazz = ChgItemD.class;
      } else if (pkMessage.indexOf("POINCARD(POINCARDNO)") >= 0) {
        clazz = PoinCard.class;
      } else if (pkMessage.indexOf("POINCARD_ITEM(ID)") >= 0) {
        clazz = PoinCardItem.class;
      } else if (pkMessage.indexOf("POINSTOCK(POINRULE_ID, BPID)") >= 0) {
        clazz = PoinStock.class;
      } else if (pkMessage.indexOf("SO(SONO)") >= 0) {
        clazz = SO.class;
      } else if (pkMessage.indexOf("SOD(SONO, SODNO)") >= 0) {
        clazz = SOD.class;
      } else if (pkMessage.indexOf("MODUL(MODULID)") >= 0) {
        clazz = Modul.class;
      } else if (pkMessage.indexOf("REG(REGID)") >= 0) {
        clazz = Reg.class;
      } else if (pkMessage.indexOf("OBJ(OBJID)") >= 0) {
        clazz = Obj.class;
      } else if (pkMessage.indexOf("OBJACL(OBJID, ACSTYPE)") >= 0) {
        clazz = ObjAcl.class;
      } else if (pkMessage.indexOf("DEPT(DEPTID)") >= 0) {
        clazz = Dept.class;
      } else if (pkMessage.indexOf("EMPID(EMPID)") >= 0) {
        clazz = Emp.class;
      } else if (pkMessage.indexOf("USR(USRID)") >= 0) {
        clazz = Usr.class;
      } else if (pkMessage.indexOf("GRP(GRPID)") >= 0) {
        clazz = Grp.class;
      } else if (pkMessage.indexOf("USRGRP(GRPID, USRID)") >= 0) {
        clazz = UsrGrp.class;
      } else if (pkMessage.indexOf("GRPPRV(GRPID, OBJID, ACSTYPE)") >= 0) {
        clazz = GrpPrv.class;
      } else if (pkMessage.indexOf("ACCTYPE1(ACCTYPE)") >= 0) {
        clazz = AccType1.class;
      } else if (pkMessage.indexOf("ACCTYPE2(ACCTYPE2)") >= 0) {
        clazz = AccType2.class;
      } else if (pkMessage.indexOf("ACC(ACCNO)") >= 0) {
        clazz = Acc.class;
      } else if (pkMessage.indexOf("BPTYPE(BPTYPE)") >= 0) {
        clazz = BPType.class;
      } else if (pkMessage.indexOf("BPGRP(BPGRPID)") >= 0) {
        clazz = BPGrp.class;
      } else if (pkMessage.indexOf("BPGRP2(BPGRPID)") >= 0) {
        clazz = BPGrp2.class;
      } else if (pkMessage.indexOf("BPGRP3(BPGRPID)") >= 0) {
        clazz = BPGrp3.class;
      } else if (pkMessage.indexOf("CRC(CRCID)") >= 0) {
        clazz = Crc.class;
      } else if (pkMessage.indexOf("SREP(SREPID)") >= 0) {
        clazz = SRep.class;
      } else if (pkMessage.indexOf("TAX(TAXID)") >= 0) {
        clazz = Tax.class;
      } else if (pkMessage.indexOf("BP(BPID)") >= 0) {
        clazz = BP.class;
      } else if (pkMessage.indexOf("PRJ(PRJID)") >= 0) {
        clazz = Prj.class;
      } else if (pkMessage.indexOf("PRCLVL(PRCLVLID)") >= 0) {
        clazz = PrcLvl.class;
      } else if (pkMessage.indexOf("TERMTYPE(TERMTYPE)") >= 0) {
        clazz = TermType.class;
      } else if (pkMessage.indexOf("BPACC(BPID, CRCID)") >= 0) {
        clazz = BPAcc.class;
      } else if (pkMessage.indexOf("ADDR(ADDRNO)") >= 0) {
        clazz = BPAddress.class;
      } else if (pkMessage.indexOf("CONT(CONTID)") >= 0) {
        clazz = BPContact.class;
      } else if (pkMessage.indexOf("BPBPTYPE(BPTYPE, BPID)") >= 0) {
        clazz = BPBPType.class;
      } else if (pkMessage.indexOf("BRAND(BRANDID)") >= 0) {
        clazz = Brand.class;
      } else if (pkMessage.indexOf("MODEL(MODELID)") >= 0) {
        clazz = Model.class;
      } else if (pkMessage.indexOf("ITEMTYPE(ITEMTYPE)") >= 0) {
        clazz = ItemType.class;
      } else if (pkMessage.indexOf("ITGRP(ITGRPID)") >= 0) {
        clazz = ItGrp.class;
      } else if (pkMessage.indexOf("WH(WHID)") >= 0) {
        clazz = Wh.class;
      } else if (pkMessage.indexOf("CASHTYPE(CASHTYPE)") >= 0) {
        clazz = CashType.class;
      } else if (pkMessage.indexOf("CASH(CASHID)") >= 0) {
        clazz = Cash.class;
      } else if (pkMessage.indexOf("REFTYPE(REFTYPE)") >= 0) {
        clazz = RefType.class;
      } else if (pkMessage.indexOf("BRANCH(BRANCHID)") >= 0) {
        clazz = Branch.class;
      } else if (pkMessage.indexOf("CASHATYPE(CASHATYPE)") >= 0) {
        clazz = CashAType.class;
      } else if (pkMessage.indexOf("POS(POSID)") >= 0) {
        clazz = Pos.class;
      } else if (pkMessage.indexOf("ITEM(ITEMID)") >= 0) {
        clazz = Item.class;
      } else if (pkMessage.indexOf("UNIT(ID)") >= 0) {
        clazz = Unit.class;
      } else if (pkMessage.indexOf("ITEMSUPPLIER(ITEMID, BPID)") >= 0) {
        clazz = ItemSupplier.class;
      } else if (pkMessage.indexOf("DEFA(DEFAID)") >= 0) {
        clazz = Defa.class;
      } else if (pkMessage.indexOf("PRC(ITEMID, PRCLVLID, CRCID)") >= 0) {
        clazz = Prc.class;
      } else if (pkMessage.indexOf("POSSES(POSSESNO)") >= 0) {
        clazz = Posses.class;
      } else if (pkMessage.indexOf("CCTYPE(CCTYPE)") >= 0) {
        clazz = CCType.class;
      } else if (pkMessage.indexOf("EDC(EDCID)") >= 0) {
        clazz = Edc.class;
      } else if (pkMessage.indexOf("EDCSURC(EDCSURCNO, EDCID)") >= 0) {
        clazz = EdcSurc.class;
      } else if (pkMessage.indexOf("CADJTYPE(CADJTYPE)") >= 0) {
        clazz = CAdjType.class;
      } else if (pkMessage.indexOf("CADJ(CADJNO)") >= 0) {
        clazz = CAdj.class;
      } else if (pkMessage.indexOf("CSTR(CSTRNO)") >= 0) {
        clazz = CsTr.class;
      } else if (pkMessage.indexOf("NCOUNT(NOID)") >= 0) {
        clazz = NCount.class;
      } else if (pkMessage.indexOf("NCOUNTP(NOID, TRXCODE)") >= 0) {
        clazz = NCountP.class;
      } else if (pkMessage.indexOf("STOCK(ITEMID, WHID, PID)") >= 0) {
        clazz = Stock.class;
      } else if (pkMessage.indexOf("WHPRV(WHID, GRPID)") >= 0) {
        clazz = WhPrv.class;
      } else if (pkMessage.indexOf("CASHPRV(CASHID, GRPID)") >= 0) {
        clazz = CashPrv.class;
      } else if (pkMessage.indexOf("BRANCHPRV(BRANCHID, GRPID)") >= 0) {
        clazz = BranchPrv.class;
      } else if (pkMessage.indexOf("LOGTRANS(LOGNO)") >= 0) {
        clazz = LogTrans.class;
      } else if (pkMessage.indexOf("BRANCHMETA(ID_STRING, CODE)") >= 0) {
        clazz = Branch_meta.class;
      } else if (pkMessage.indexOf("BATCH(ID)") >= 0) {
        clazz = Batch.class;
      } else if (pkMessage.indexOf("BATCH_LINE(BATCH_ID, REFTYPE, REFNO)") >= 0) {
        clazz = Batch_line.class;
      } else if (pkMessage.indexOf("RPT(RPTID)") >= 0) {
        clazz = Rpt.class;
      } else if (pkMessage.indexOf("RBAND(RPTID, ROWNO)") >= 0) {
        clazz = RBand.class;
      } else if (pkMessage.indexOf("RPAR(RPTID, RPARID)") >= 0) {
        clazz = RPar.class;
      } else if (pkMessage.indexOf("RVAR(RPTID, RVARID)") >= 0) {
        clazz = RVar.class;
      } else if (pkMessage.indexOf("LISENSI(SERIAL_NUMBER)") >= 0) {
        clazz = Lisensi.class;
      } else if (pkMessage.indexOf("USRSET(KODE, TYPE)") >= 0) {
        clazz = UsrSet.class;
      } else if (pkMessage.indexOf("VERSION(VERSION)") >= 0) {
        clazz = Version.class;
      } else if (pkMessage.indexOf("DGSALE(TRXNO, SALENO, SALEDNO)") >= 0) {
        clazz = DgSale.class;
      } else if (pkMessage.indexOf("DEALTYPE(ID)") >= 0) {
        clazz = DealType.class;
      } else if (pkMessage.indexOf("PROMO(ID)") >= 0) {
        clazz = Promo.class;
      } else if (pkMessage.indexOf("RCV(RCVNO)") >= 0) {
        clazz = Rcv.class;
      } else if (pkMessage.indexOf("RCVD(RCVNO, RCVDNO)") >= 0) {
        clazz = RcvD.class;
      } else if (pkMessage.indexOf("SPAID(RCVNO, SPAIDNO)") >= 0) {
        clazz = SPaid.class;
      } else if (pkMessage.indexOf("ITEMFAVORIT(ITEMID, BRANCH_ID)") >= 0) {
        clazz = ItemFavorit.class;
      } else if (pkMessage.indexOf("PROMOMULTI(ID)") >= 0) {
        clazz = PromoMulti.class;
      } else if (pkMessage.indexOf("USRDEVICE(ID)") >= 0) {
        clazz = UsrDevice.class;
      } else if (pkMessage.indexOf("USRINFO(REGID)") >= 0) {
        clazz = UsrInfo.class;
      } else if (pkMessage.indexOf("ITEMBRANCH(ID)") >= 0) {
        clazz = ItemBranch.class;
      }
      // key is always set once inside this branch, so only clazz decides here; a primary key
      // violation on an unlisted table still returns the default exception.
      if (key != null && clazz != null) {
        // A caller-supplied message takes precedence over the catalog lookup for the matched
        // class.
        if (correctMessage == null)
          correctMessage = getResourcesBL(clazz, key);
        // A message that is null or contains the text <null> is treated as missing, and the
        // default exception is kept.
        if (correctMessage != null && !correctMessage.contains("<null>")) {
          // Tags the text with the DUPLICATE_KEY code through POSBLUtil.addCodeMassage before
          // wrapping it. For example, a SaleD match takes the SaleD ex.pk text, adds this code and
          // wraps the result with code "0".
          correctMessage = POSBLUtil.addCodeMassage(correctMessage, CodeException.DUPLICATE_KEY);
          // Passes the original cause into the BITSException with code "0", unlike the default
          // exception, which carries no cause.
          e = new BITSException("0", correctMessage, cause);
        }
      }
    }
    // e is declared Throwable but only ever holds the default Exception or a BITSException, so
    // this cast depends on BITSException being an Exception subtype.
    return (Exception) e;
  }

  /**
   * Reads key from the UI message catalog for clazz through the shared LocaleInstance.
   */
  public String getResourcesUI(Class clazz, String key) {
    return l.getMessageUI(clazz, key);
  }

  /**
   * Reads from the BL catalog; this is the lookup that createException uses.
   */
  public String getResourcesBL(Class clazz, String key) {
    return l.getMessageBL(clazz, key);
  }

  /**
   * Reads from the Lib catalog for clazz.
   */
  public String getResourcesLib(Class clazz, String key) {
    return l.getMessageLib(clazz, key);
  }
}
