/*
 * Records a customer receipt as one master row with two detail sets: settled items (spaid) and
 * received payment lines (rcvd). Listeners installed by initRcv react to detail inserts, deletes
 * and field changes, and to master currency and rate changes, by rerunning the CalcTotal methods.
 * Each of those walks a detail set with events switched off, writes a total to the master and
 * finishes by recomputing the overpayment. Builders such as NewDP, generateDP, insertBegBalDP,
 * importSaletoRcv and importCredittoRcv fill the master and details from a customer, a deposit
 * reference or a sale, and then recompute or set those totals. Save stamps audit fields and
 * renumbers the details before the base save. Annotated hooks check the stored version before a
 * void and update recurring entries after a save or void, while the memorized and recurring
 * interfaces read and set flags on the master row.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.Acc;
import com.galdenix.beepos.bl.Defa;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.beepos.bl.ActivePossesMgr;
import com.galdenix.beepos.bl.RcvD;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.factory.AbstractSaleTransFactory;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.bee.bl.procedure.SPRecurringUpdate;
import com.galdenix.bee.bl.util.memorized.MemorizedException;
import com.galdenix.bee.bl.util.memorized.MemorizedObject;
import com.galdenix.bee.bl.util.memorized.MemorizedSubject;
import com.galdenix.bee.bl.util.memorized.SPMemorizedUtil;
import com.galdenix.bee.bl.util.recurring.RecurringObject;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.annotation.PostSaveEvent;
import com.galdenix.lib.annotation.PostVoidEvent;
import com.galdenix.lib.annotation.PreVoidEvent;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.data.HFTransNoGet;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Besides the base transaction behaviour, this class serves as a memorized source and target and
 * as a recurring source. Every total it keeps lives in columns of the master data set, not in Java
 * fields.
 */
public class RcvTrans extends BTrans implements MemorizedObject, MemorizedSubject, RecurringObject {

  private static Logger logger = LoggerFactory.getLogger(RcvTrans.class);    

  /**
   * Detail index of the settled-items set, passed to getDataSetDetail and getDetail; it matches
   * the order in which initRcv adds the details.
   */
  public static final int SPAID = 0;
  /**
   * Detail index of the received-payment lines set, the second detail added by initRcv.
   */
  public static final int RCVD = 1;
  private boolean alwaysTaxed = false;
  private final RcvAdapter rcvAdapter = new RcvAdapter();
  private final RcvDAdapter rcvDAdapter = new RcvDAdapter();
  private final PaidAdapter paidAdapter = new PaidAdapter();
  /**
   * The three tables are created once per instance; initRcv links them as master, detail 0 and
   * detail 1, and the listeners below are bound to these exact objects.
   */
  private final Rcv rcv = BTableProvider.createTable(Rcv.class);
  private final RcvD rcvd = BTableProvider.createTable(RcvD.class);
  private final SPaid spaid = BTableProvider.createTable(SPaid.class);
  private final LocaleInstance l = LocaleInstance.getInstance();
  /**
   * Read once when the object is built, from the registry key ROUND, and used as the decimal scale
   * for overpayment and for each converted rcvd line, with half-up rounding.
   */
  private final int ROUND = Reg.getInstance().getValueInt("ROUND");
  /**
   * Written only by CalcTotalrcvd and read by validateData; it is one plus the number of rcvd rows
   * whose currency differs from the master currency, so any value above 1 means mixed currencies.
   */
  private int rcvdCurrencyCounter;
  /**
   * Reused by checkVersioning for its version lookup, which is why that method closes it before
   * setting a new query.
   */
  private final QueryDataSet qds = new QueryDataSet();
  private final SPMemorizedUtil spMemorizedUtil = new SPMemorizedUtil();
  private final SPRecurringUpdate spRecurringUpdate = new SPRecurringUpdate();
  /**
   * Shared flag between the two importMemorized overloads: the list overload sets it for DP
   * receipts so that the single-reference overload overwrites an amount instead of appending rows,
   * and resets it in a finally block.
   */
  private boolean isModeDP = false;
  private String oldCust = "";
  private final HFTransNoGet RcvTransNoGet = new HFTransNoGet(BDM.getDefault(), "RCV");
  /**
   * Set to true only after a Save completes without throwing, and cleared again by New().
   */
  protected boolean isSaved = false;
  protected com.galdenix.bee.bl.log.sql.LogTrans logBtrans = new com.galdenix.bee.bl.log.sql.LogTrans();

  public RcvTrans() {
    this("RCV");
  }

  public RcvTrans(String noid) {
    // Passes the receipt date, branch and number column names to the base transaction, then wires
    // tables, procedures and listeners in initRcv.
    super(BDM.getDefault(), noid, "rcvdate", "branchid", "rcvno", "Pembayaran Piutang");
    initRcv();
  }

  public String getNewNo() throws Exception {
    // Asks the database function for the next receipt number, keyed by type RCV, the master date,
    // the internal branch id resolved from the branch code and the cashier id. If the cashier.id
    // system property is missing, Long.valueOf throws NumberFormatException before the function
    // runs.
    H2Proc ftransnoget = H2Factory.getFunction("ftransnoget");
    ftransnoget.execute("RCV",
            getDataSetMaster().getDate("rcvdate"),
            Branch.getInstance().getIdByColumn("branchid",
            getDataSetMaster().getString("branchid")),
            Long.valueOf(System.getProperty("cashier.id")));
    return ftransnoget.getValue().toString();
  }

  /**
   * Starts a fresh receipt, marks it unsaved and installs a new void procedure with pdodelete set
   * to true before filling the default master values.
   */
  @Override
  public void New() {
    super.New();
    isSaved = false;
    H2Proc h2rcvvoid = H2Factory.getBTransProcedure("sprcv_void");
    h2rcvvoid.paramSetBoolean("pdodelete", true);
    setspVoid(h2rcvvoid);
    New_setDefaultValues();
  }

  public void LoadID(final String BTransID) throws Exception {
  }

  @Override
  public void Save() throws Exception {
    // Both the creation and the update stamps are overwritten with the current user and time on
    // every save, not just the first one.
    getDataSetMaster().setString("crtby", String.valueOf(BAuthMgr.getDefault().getUserID()));
    getDataSetMaster().setTimestamp("crtdate", BHelp.getCurrentDateTime());
    getDataSetMaster().setString("updby", String.valueOf(BAuthMgr.getDefault().getUserID()));
    getDataSetMaster().setTimestamp("upddate", BHelp.getCurrentDateTime());
    // Spaid and rcvd line numbers are rewritten before the base save so the stored detail keys
    // follow the current row order, even after rows were deleted or inserted out of sequence.
    BLUtil.renumberDetail(this, "spaidno");
    BLUtil.renumberDetail(this, "rcvdno", 1);
    super.Save();
    // Reached only when the base save did not throw, so isIsSaved reports a completed save.
    isSaved = true;
  }

  @Override
  public void Void() throws Exception {
    String _rcvno = getDataSetMaster().getString("rcvno");

    try {
      super.Void();
    } catch (Exception ex) {
      throw ex;
    }
  }

  /**
   * Fills the master with the placeholder number AUTO, type RCV, today's date, the registry's
   * default customer, the not-generated flag and audit stamps for the current user.
   */
  public void New_setDefaultValues() {
    getDataSetMaster().setString("rcvno", "AUTO");
    getDataSetMaster().setString("rcvtype", "RCV");
    getDataSetMaster().setDate("rcvdate", BHelp.getCurrentDate_SQL());
    getDataSetMaster().setString("bpid", Reg.getInstance().getValueString("CUST_DEFAULT"));
    getDataSetMaster().setBoolean("isautogen", false);
    getDataSetMaster().setString("crtby", String.valueOf(BAuthMgr.getDefault().getUserID()));
    getDataSetMaster().setString("updby", String.valueOf(BAuthMgr.getDefault().getUserID()));
    getDataSetMaster().setTimestamp("crtdate", BHelp.getCurrentDateTime());
    getDataSetMaster().setTimestamp("upddate", BHelp.getCurrentDateTime());
  }

  public void New(String custid) {
    New();
    New_setDefaultValues();
    // Runs after the defaults, so the given customer replaces the CUST_DEFAULT customer.
    getDataSetMaster().setString("bpid", custid);
  }

  /**
   * Creates a deposit receipt with one spaid line of type DP and no reference. The line copies the
   * master currency and rates as they are at this moment, and its amount is left for the caller to
   * fill in.
   */
  public void NewDP() {
    New();
    getDataSetMaster().setString("rcvtype", "DP");
    DataRow dataRow = new DataRow(getDataSetDetail());
    dataRow.setShort("spaidno", (short) 1);
    dataRow.setString("reftype", "DP");
    dataRow.setString("spaidnote", "Deposit Customer");
    dataRow.setString("crcid", getDataSetMaster().getString("crcid"));
    dataRow.setString("refno", null);
    dataRow.setBigDecimal("excrate", getDataSetMaster().getBigDecimal("excrate"));
    dataRow.setBigDecimal("fisrate", getDataSetMaster().getBigDecimal("fisrate"));
    getDataSetDetail().addRow(dataRow);
  }

  /**
   * Turns the current receipt into an opening-balance deposit. The debit line of amt and the
   * credit line of -amt against the BEGBAL account cancel out, so with amt 500 the spaid total
   * comes to 0. Any existing spaid lines are discarded first. The rcvno argument must not be null,
   * because isEmpty is called on it.
   */
  public void insertBegBalDP(String rcvno, BigDecimal amt) {
    getDataSetDetail(SPAID).emptyAllRows();
    getDataSetMaster().setString("rcvtype", "DP");
    getDataSetMaster().setString("reftype", "BEG");
    getDataSetMaster().setBoolean("isautogen", true);
    getDataSetMaster().setBoolean("isautogendp", true);
    //insert debit pertama
    DataRow dataRow = new DataRow(getDataSetDetail());
    // The DataRow object is reused for the second line after being added, so each field that
    // differs is set again before the second addRow.
    dataRow.setShort("spaidno", (short) 1);
    dataRow.setString("reftype", "DP");
    dataRow.setString("spaidnote", "Deposit Customer");
    dataRow.setString("crcid", getDataSetMaster().getString("crcid"));
    dataRow.setString("refno", null);
    dataRow.setBigDecimal("spaidamt", amt);
    dataRow.setBigDecimal("excrate", getDataSetMaster().getBigDecimal("excrate"));
    dataRow.setBigDecimal("fisrate", getDataSetMaster().getBigDecimal("fisrate"));
    getDataSetDetail().addRow(dataRow);
    //insert kredit kedua untuk mengembalikan Saldo Account Awal
    dataRow.setShort("spaidno", (short) 2);
    dataRow.setString("reftype", "ACC");
    dataRow.setString("spaidnote", "Set Saldo Awal");
    dataRow.setString("crcid", getDataSetMaster().getString("crcid"));
    // The reference is the account code looked up from the default account registered under
    // BEGBAL.
    dataRow.setString("refno", Acc.getInstance().getCode(Defa.getInstance().getValue("BEGBAL")));
    dataRow.setBigDecimal("spaidamt", amt.negate());
    dataRow.setBigDecimal("excrate", getDataSetMaster().getBigDecimal("excrate"));
    dataRow.setBigDecimal("fisrate", getDataSetMaster().getBigDecimal("fisrate"));
    getDataSetDetail().addRow(dataRow);
    // When a receipt number is given it is written into every row of the no-argument detail. A
    // failure here is only logged, and the totals are still recomputed below.
    if (!rcvno.isEmpty()) {
      try {
        this.getDetail().setStringAllRows("rcvno", rcvno);
      } catch (Exception ex) {
        logger.error("", ex);
      }
    }
    CalcTotalPaid();
    CalcTotalPaidBC();
    CalcTotalrcvd();
    CalcTotalrcvdBC();
    CalcOverPay();
    // Leaves the cursor on the first line, the positive DP line.
    getDataSetDetail().goToRow(0);
  }

  /**
   * Builds a deposit receipt for a customer with the given currency, rates and source reference.
   * The master currency and rates are set before the spaid line is built, so the line copies these
   * values rather than the defaults.
   */
  public void NewDP(String custid, String crcid, BigDecimal excRate, BigDecimal fisRate,
          String reftype, String refno) {
    New(custid);
    getDataSetMaster().setString("rcvtype", "DP");
    getDataSetMaster().setString("reftype", reftype);
    getDataSetMaster().setString("refno", refno);
    getDataSetMaster().setString("crcid", crcid);
    getDataSetMaster().setBigDecimal("excrate", excRate);
    getDataSetMaster().setBigDecimal("fisrate", fisRate);
    DataRow dataRow = new DataRow(getDataSetDetail());
    dataRow.setShort("spaidno", (short) 1);
    dataRow.setString("reftype", "DP");
    dataRow.setString("spaidnote", "Deposit Customer");
    dataRow.setString("crcid", getDataSetMaster().getString("crcid"));
    dataRow.setString("refno", null);
    dataRow.setBigDecimal("excrate", getDataSetMaster().getBigDecimal("excrate"));
    dataRow.setBigDecimal("fisrate", getDataSetMaster().getBigDecimal("fisrate"));
    getDataSetDetail().addRow(dataRow);
  }

  /**
   * Starts a fresh receipt and then loads the given receipt number into it. A load failure is
   * logged and leaves the new, empty receipt in place.
   */
  public void MasterNewFromSale(String rcvno) {
    New();
    try {
      LoadID(rcvno);
    } catch (Exception ex) {
      logger.error("", ex);
    }
  }

    /**
     * Overpayment is received minus (charges plus settled minus discount), in both currencies,
     * rounded to ROUND decimals half-up. For example, with received 1000, charge 50, settled 900
     * and discount 20, the result is 1000 - (50 + 880) = 70; a negative result means an
     * underpayment.
     */
    protected void CalcOverPay() {
        getDataSetMaster().setBigDecimal("overrcv",
                BLUtil.setScaling(getDataSetMaster().getBigDecimal("totrcvamt").subtract(
                        getDataSetMaster().getBigDecimal("totchg").add(
                        getDataSetMaster().getBigDecimal("totspaid").subtract(
                        getDataSetMaster().getBigDecimal("totrcvdisc")))), ROUND, BigDecimal.ROUND_HALF_UP));
        getDataSetMaster().setBigDecimal("overrcvbc",
                BLUtil.setScaling(getDataSetMaster().getBigDecimal("totrcvamtbc").subtract(
                getDataSetMaster().getBigDecimal("totchgbc").add(
                getDataSetMaster().getBigDecimal("totspaidbc").subtract(
                getDataSetMaster().getBigDecimal("totrcvdiscbc")))), ROUND, BigDecimal.ROUND_HALF_UP));
  }

  /**
   * Sums the spaid lines in transaction currency. Non-fiscal lines add their amount and discount,
   * while fiscal lines add only their amount divided by the master rate. With a 100 line carrying
   * a discount of 5 and a fiscal 30000 line at master rate 15000, the result is total 102 and
   * discount 5.
   */
  protected void CalcTotalPaid() {
    boolean eof = false;
    BigDecimal total = new BigDecimal(0);
    BigDecimal disc = new BigDecimal(0);
    DataSet ds = getDataSetDetail(SPAID);
    // The cursor position is saved because the loop moves it through every row, and the finally
    // block puts it back so the row being edited stays current.
    int bookmark = ds.getRow();
    final int rowCount = ds.getRowCount();
    final BigDecimal masterExcRate = getDataSetMaster().getBigDecimal("excrate");
    setBypass(true);
    // Events are switched off while the loop moves the cursor, so the row moves do not reach this
    // class's own listeners and restart the calculation.
    ds.enableDataSetEvents(false);
    try {
      for (int i = 0; i < rowCount; i++) {
        ds.goToRow(i);
        if (!ds.getBoolean("isfiscal")) {
          total = total.add(ds.getBigDecimal("spaidamt"), BLUtil.MC_FOUR);
          disc = disc.add(ds.getBigDecimal("spaiddiscamt"), BLUtil.MC_FOUR);
        } else {
          // A fiscal line's discount is left out of the discount total.
          total = total.add(ds.getBigDecimal("spaidamt")
                  .divide(masterExcRate, MC_FOUR), BLUtil.MC_FOUR);
        }
      }
    } finally {
      // The results are written in finally, so a failing row still leaves the partial sums in the
      // master, and the base-currency totals and overpayment are refreshed from them.
      getDataSetMaster().setBigDecimal("totspaid", total);
      getDataSetMaster().setBigDecimal("totrcvdisc", disc);
      CalcTotalPaidBC();
      CalcOverPay();
      ds.enableDataSetEvents(true);
      ds.goToRow(bookmark);
      setBypass(false);
    }
  }

  /**
   * Converts each spaid line to base currency with that line's own rate and sums the results. For
   * example, 100 at rate 2 plus 50 at rate 1 gives 250. Unlike CalcTotalPaid, this sum treats
   * fiscal lines the same as all the others.
   */
  protected void CalcTotalPaidBC() {
    boolean eof = false;
    BigDecimal total = new BigDecimal(0);
    BigDecimal disc = new BigDecimal(0);
    int bookmark = getDataSetDetail(SPAID).getRow();
    setBypass(true);
    getDataSetDetail(SPAID).enableDataSetEvents(false);
    try {
      for (int i = 0;
              i < getDataSetDetail(SPAID).getRowCount();
              i++) {
        getDataSetDetail(SPAID).goToRow(i);
        total = total.add(getDataSetDetail(SPAID).getBigDecimal("spaidamt").multiply(
                getDataSetDetail(SPAID).getBigDecimal("excrate"), BLUtil.MC_FOUR));
        disc = disc.add(getDataSetDetail(SPAID).getBigDecimal("spaiddiscamt").multiply(
                getDataSetDetail(SPAID).getBigDecimal("excrate"), BLUtil.MC_FOUR));
      }
    } finally {
      getDataSetMaster().setBigDecimal("totspaidbc", total);
      getDataSetMaster().setBigDecimal("totrcvdiscbc", disc);
      CalcOverPay();
      getDataSetDetail(SPAID).enableDataSetEvents(true);
      getDataSetDetail(SPAID).goToRow(bookmark);
      setBypass(false);
    }
  }

  /**
   * Sums rcvd lines in transaction currency: each line is converted as amount times line rate
   * divided by master rate, rounded per line to ROUND decimals. With master rate 1, a line of 10
   * at rate 15000 adds 150000. The method also recounts rcvdCurrencyCounter, which validateData
   * depends on.
   */
  protected void CalcTotalrcvd() {
    boolean eof = false;
    String crcId = getDataSetMaster().getString("crcid");
    // Reset to 1 on each run, so the count reflects only the rows present now.
    rcvdCurrencyCounter = 1;
    BigDecimal total = new BigDecimal(0);
    DataSet dsRcvD = getDataSetDetail(RCVD);
    setBypass(true);
    dsRcvD.enableDataSetEvents(false);
    int bookmark = dsRcvD.getRow();
    try {
      for (int i = 0;
              i < dsRcvD.getRowCount();
              i++) {
        dsRcvD.goToRow(i);
        // A null line currency would make this comparison throw, because equals is called on the
        // row value.
        if (!dsRcvD.getString("crcid").equals(crcId)) {
          rcvdCurrencyCounter++;
        }
        total = total.add(dsRcvD.getBigDecimal("rcvdamt").multiply(
                dsRcvD.getBigDecimal("excrate")).divide(
                getDataSetMaster().getBigDecimal("excrate"), ROUND, BigDecimal.ROUND_HALF_UP));
      }
    } finally {
      getDataSetMaster().setBigDecimal("totrcvamt", total);
      CalcTotalrcvdBC();
      CalcOverPay();
      dsRcvD.enableDataSetEvents(true);
      dsRcvD.goToRow(bookmark);
      setBypass(false);
    }
  }

  /**
   * Base-currency received total: each rcvd line's amount times its own rate, summed. For example,
   * 10 at 15000 plus 5000 at 1 gives 155000.
   */
  protected void CalcTotalrcvdBC() {
    boolean eof = false;
    BigDecimal total = new BigDecimal(0);
    setBypass(true);
    getDataSetDetail(RCVD).enableDataSetEvents(false);
    int bookmark = getDataSetDetail(RCVD).getRow();
    try {
      for (int i = 0;
              i < getDataSetDetail(RCVD).getRowCount();
              i++) {
        getDataSetDetail(RCVD).goToRow(i);
        total = total.add(getDataSetDetail(RCVD).getBigDecimal("rcvdamt").multiply(
                getDataSetDetail(RCVD).getBigDecimal("excrate"), BLUtil.MC_FOUR));
      }
    } finally {
      getDataSetMaster().setBigDecimal("totrcvamtbc", total);
      CalcOverPay();
      getDataSetDetail(RCVD).enableDataSetEvents(true);
      getDataSetDetail(RCVD).goToRow(bookmark);
      setBypass(false);
    }
  }

  /**
   * Copies a master rate column (excrate or fisrate) into every spaid line, so all spaid lines
   * always follow the master rate. The settled totals are then recomputed in finally.
   */
  protected void setRateSPaid(String column) {
    setBypass(true);
    getDataSetDetail(SPAID).enableDataSetEvents(false);
    int bookmark = getDataSetDetail(SPAID).getRow();
    try {
      for (int i = 0;
              i < getDataSetDetail(SPAID).getRowCount();
              i++) {
        getDataSetDetail(SPAID).goToRow(i);
        getDataSetDetail(SPAID).setBigDecimal(column, getDataSetMaster().getBigDecimal(column));
      }
    } finally {
      CalcTotalPaid();
      getDataSetDetail(SPAID).enableDataSetEvents(true);
      getDataSetDetail(SPAID).goToRow(bookmark);
      setBypass(false);
    }
  }

  /**
   * Copies a master rate column only into the rcvd lines whose currency matches the master
   * currency, ignoring case. Lines in other currencies keep their own rate, and the received
   * totals are recomputed afterwards.
   */
  protected void setRateRcvd(String column) {
    setBypass(true);
    getDataSetDetail(RCVD).enableDataSetEvents(false);
    int bookmark = getDataSetDetail(RCVD).getRow();
    try {
      for (int i = 0;
              i < getDataSetDetail(RCVD).getRowCount();
              i++) {
        getDataSetDetail(RCVD).goToRow(i);
        if (getDataSetMaster().getString("crcid").equalsIgnoreCase(getDataSetDetail(RCVD).getString("crcid"))) {
          getDataSetDetail(RCVD).setBigDecimal(column, getDataSetMaster().getBigDecimal(column));
        }
      }
    } finally {
      CalcTotalrcvd();
      getDataSetDetail(RCVD).enableDataSetEvents(true);
      getDataSetDetail(RCVD).goToRow(bookmark);
      setBypass(false);
    }
  }

  /**
   * Fills the printing columns of the master. Tax registration data comes from the customer only
   * when the customer lookup returns a row, and company data comes from the current row of the
   * company data set. The payer name is the customer's bill-to value.
   */
  public void initPrint() {
    DataRow localDr = BPList.getInstance().getSale_BPIDChanged(getDataSetMaster().getString("bpid"));
    DataSet drcmp = Cmp.getInstance().getDataSet();
    if (localDr != null) {
      getDataSetMaster().setString("taxregno", localDr.getString("taxregno"));
      getDataSetMaster().setString("vatregno", localDr.getString("vatregno"));
      getDataSetMaster().setDate("vatregdate", localDr.getDate("vatregdate"));
    }
    getDataSetMaster().setString("cmpname", drcmp.getString("cmpname"));
    getDataSetMaster().setString("cmpownername", drcmp.getString("ownername"));
    getDataSetMaster().setString("cmpaddr", drcmp.getString("cmpaddr"));
    getDataSetMaster().setString("cmpphone", drcmp.getString("phone"));
    getDataSetMaster().setString("cmpcity", City.getInstance().getCityName(drcmp.getString("cityid")));
    getDataSetMaster().setString("cmptaxregno", drcmp.getString("taxregno"));
    getDataSetMaster().setString("cmpvatregno", drcmp.getString("vatregno"));
    getDataSetMaster().setDate("cmpvatregdate", drcmp.getDate("vatregdate"));
    getDataSetMaster().setString("formserno", drcmp.getString("formserno"));
    getDataSetMaster().setString("rcvfrom", BPList.getInstance().getBillto(getDataSetMaster().getString("bpid")));
  }

  /**
   * Reacts to changes of the master customer, currency and rates. For deposit receipts it updates
   * only the current line of the no-argument detail; for other receipts it pushes the rate to
   * every matching line.
   */
  class RcvAdapter implements PropertyChangeListener {

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      final String propertyName = evt.getPropertyName();
      if ("bpid".equalsIgnoreCase(propertyName)) {
        // Changing the customer only re-announces the new value to this object's own property
        // listeners; no totals are touched.
        firePropertyChange("bpid", null,
                getDataSetMaster().getString("bpid"));
      } else if ("crcid".equalsIgnoreCase(propertyName)) {
        // A currency change is handled only for DP receipts, where the current deposit line takes
        // the master currency and both rates. A non-DP receipt's lines keep their currency.
        if (getDataSetMaster().getString("rcvtype").equalsIgnoreCase("DP")) {
          getDataSetDetail().setBigDecimal("excrate", getDataSetMaster().getBigDecimal("excrate"));
          getDataSetDetail().setBigDecimal("fisrate", getDataSetMaster().getBigDecimal("fisrate"));
          getDataSetDetail().setString("crcid", getDataSetMaster().getString("crcid"));
        }
      } else if ("excrate".equalsIgnoreCase(propertyName)) {
        if (getDataSetMaster().getString("rcvtype").equalsIgnoreCase("DP")) {
          getDataSetDetail().setBigDecimal("excrate", getDataSetMaster().getBigDecimal("excrate"));
          // For a deposit only the current deposit line gets the new rate, but the rcvd lines in
          // the master currency also follow it so the received total is reconverted.
          setRateRcvd("excrate");
        } else {
          setRateSPaid("excrate");
          setRateRcvd("excrate");
        }
      } else if ("fisrate".equalsIgnoreCase(propertyName)) {
        if (getDataSetMaster().getString("rcvtype").equalsIgnoreCase("DP")) {
          // In DP mode a fiscal-rate change touches only the current deposit line; rcvd lines are
          // not updated, unlike the exchange-rate branch.
          getDataSetDetail().setBigDecimal("fisrate", getDataSetMaster().getBigDecimal("fisrate"));
        } else {
          setRateSPaid("fisrate");
          setRateRcvd("fisrate");
        }
      }
    }
  }

  /**
   * Keeps the received totals current when rcvd lines are inserted, deleted or have their amount
   * or rate changed.
   */
  class RcvDAdapter implements DataChangeListener, PropertyChangeListener {

    @Override
    public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
    }

    @Override
    public void dataChanged(DataChangeEvent dataChangeEvent) {
      // On an insert where the line has no receipt number yet, the line is stamped with the master
      // number and numbered row count + 1. For example, with 2 rows counted the line gets 3. Save
      // renumbers the lines later in any case.
      if (dataChangeEvent.getID() == 1) { // insert id
        if (getDataSetDetail(RCVD).isNull("rcvno")) {
          getDataSetDetail(RCVD).setString("rcvno", getDataSetMaster().getString("rcvno"));
          getDataSetDetail(RCVD).setShort("rcvdno", (short) (getDataSetDetail(RCVD).getRowCount() + 1));
        }
        CalcTotalrcvd();
      } else if (dataChangeEvent.getID() == 2) {// delete     
        CalcTotalrcvd();
      }
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
      final String propertyName = propertyChangeEvent.getPropertyName();
      if ("rcvdamt".equalsIgnoreCase(propertyName)) {
        CalcTotalrcvd();
      } else if ("excrate".equalsIgnoreCase(propertyName)) {
        CalcTotalrcvd();
      }
    }
  }

  /**
   * Keeps the settled totals current when spaid lines are inserted, deleted or have their net,
   * rate or fiscal flag changed.
   */
  class PaidAdapter implements DataChangeListener, PropertyChangeListener {

    @Override
    public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
    }

    @Override
    public void dataChanged(DataChangeEvent dataChangeEvent) {
      if (dataChangeEvent.getID() == 1) { // insert id
        if (getDataSetDetail(SPAID).isNull("rcvno")) {
          getDataSetDetail(SPAID).setString("rcvno", getMaster().getString("rcvno"));
          // Spaid lines are numbered from the row count itself, while rcvd lines use row count +
          // 1. Save renumbers both before storing.
          getDataSetDetail(SPAID).setShort("spaidno", (short) getDataSetDetail(SPAID).getRowCount());
        }
        CalcTotalPaid();
      } else if (dataChangeEvent.getID() == 2) {// delete     
        CalcTotalPaid();
      }
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
      final String propertyName = propertyChangeEvent.getPropertyName();
      if ("netto".equalsIgnoreCase(propertyName)) {
        CalcTotalPaid();
      } else if ("excrate".equalsIgnoreCase(propertyName)) {
        // A rate change on a line affects only the base-currency conversion, so only the
        // base-currency sum is rerun.
        CalcTotalPaidBC();
      } else if ("isfiscal".equalsIgnoreCase(propertyName)) {
        // Toggling the fiscal flag changes how a line is counted in transaction currency, so both
        // sums are rerun.
        CalcTotalPaid();
        CalcTotalPaidBC();
      }
    }
  }

  public boolean Rcv_Validate(boolean isSave) {
    return true;
  }

  /**
   * The receipt's customer must match custID, ignoring case; if it does and iscontra is true, the
   * receipt is still refused with a separate message.
   */
  public void validateFCN(String custID, boolean iscontra) throws Exception {
    if (getDataSetMaster().getString("bpid").equalsIgnoreCase(custID) == false) {
      throw new Exception(l.getMessageBL(getClass(), "ex.custnotsame"));
    } else if (iscontra == true) {
      throw new Exception(l.getMessageBL(getClass(), "ex.iscontra"));
    }
  }

  /**
   * Fails with the customer-mismatch message unless the receipt's customer equals the given id,
   * ignoring case.
   */
  public void validate(String vendorID) throws Exception {
    if (getDataSetMaster().getString("bpid").equalsIgnoreCase(vendorID) == false) {
      throw new Exception(l.getMessageBL(getClass(), "ex.custnotsame"));
    }
  }

  /**
   * Refuses a receipt with no lines in the no-argument detail. It also refuses a positive
   * overpayment when the rcvd lines mix currencies, as last counted by CalcTotalrcvd. For
   * opening-balance receipts it checks more rules.
   */
  public void validateData() throws Exception {
    if (this.getDataSetDetail().getRowCount() <= 0) {
      throw new Exception(l.getMessageBL(getClass(), "ex.notransaction"));
    }
    if (rcvdCurrencyCounter > 1) {
      if (getDataSetMaster().getBigDecimal("overrcv").compareTo(BigDecimal.ZERO) > 0) {
        throw new IllegalArgumentException(l.getMessageBL(getClass(), "ex.overrcv"));
      }
    }

    // These checks read the amount of whichever spaid line is current, not of every line. They
    // reject a zero or negative deposit and the customer id CASH.
    if (getDataSetMaster().getString("reftype").equalsIgnoreCase("BEG")) {
      if (getDataSetDetail().getBigDecimal("spaidamt").compareTo(BigDecimal.ZERO) == 0) {
         throw new Exception("Nilai DP Tidak boleh 0");        
      }
      
      if (getDataSetDetail().getBigDecimal("spaidamt").compareTo(BigDecimal.ZERO) < 0) {
         throw new Exception("Nilai DP Tidak boleh Minus");        
      }
      
      if (getDataSetMaster().getString("bpid").equalsIgnoreCase("CASH")) {
        throw new Exception("Customer Tidak boleh CASH");
      }
    }
  }

  public void generateDP(DataSet trans, String refno, String reftype) {
    generateDP(trans, refno, reftype, null);
  }

  /**
   * Builds a deposit receipt from the current row of a deposit-reference data set. The rcvd amount
   * is read from paidamt unless amtColumn names another column. Master values are set after NewDP
   * has already created the deposit line, which is why that line's currency, rates and amount are
   * set again below.
   */
  public void generateDP(DataSet trans, String refno, String reftype, String amtColumn) {
    NewDP();
    //trans adalah reference dp
    if (trans.getString("dppaidno") != null) {
      // A non-empty deposit payment number replaces the AUTO placeholder as the receipt number.
      if (trans.getString("dppaidno").length() > 0) {
        getDataSetMaster().setString("rcvno", trans.getString("dppaidno"));
      }
    }
    getDataSetMaster().setString("bpid", trans.getString("bpid"));
    getDataSetMaster().setDate("rcvdate", trans.getDate("dpdate"));
    getDataSetMaster().setString("reftype", reftype);
    getDataSetMaster().setString("refno", refno);
    // Branch, note, cash, bank and method values are copied only when non-empty. Each is read with
    // length(), so a null value in the source row would throw instead of being skipped.
    if (trans.getString("branchid").length() > 0) {
      getDataSetMaster().setString("branchid", trans.getString("branchid"));
    }
    getDataSetMaster().setString("crcid", trans.getString("crcid"));
    getDataSetMaster().setBigDecimal("excrate", trans.getBigDecimal("excrate"));
    getDataSetMaster().setBigDecimal("fisrate", trans.getBigDecimal("fisrate"));
    getDataSetMaster().setBoolean("isautogen", true);
    getDataSetMaster().setBoolean("isautogendp", true);

    // The deposit line's reference becomes the text of dpid only when dpid is non-zero and the
    // line's current reference is not null. In every other case the reference is cleared.
    if (getDataSetDetail(SPAID).getString("refno") != null && Long.toString(trans.getLong("dpid")).equalsIgnoreCase("0") == false) {
      getDataSetDetail(SPAID).setString("refno", Long.toString(trans.getLong("dpid")));
    } else {
      getDataSetDetail(SPAID).setString("refno", null);
    }

    getDataSetDetail(SPAID).setString("crcid", trans.getString("crcid"));

    getDataSetDetail(SPAID).setBigDecimal("excrate", trans.getBigDecimal("excrate"));
    getDataSetDetail(SPAID).setBigDecimal("fisrate", trans.getBigDecimal("fisrate"));
    getDataSetDetail(SPAID).setBigDecimal("spaidamt", trans.getBigDecimal("dpamt"));
    getDetail(RCVD).New();
    DataRow dataRow = new DataRow(getDataSetDetail(RCVD));
    dataRow.setString("rcvno", getDataSetMaster().getString("rcvno"));
    dataRow.setShort("rcvdno", (short) (getDataSetDetail(RCVD).getRowCount() + 1));
    dataRow.setString("crcid", trans.getString("paidcrcid"));
    // A payment in the receipt's own currency takes the master rates. A payment in another
    // currency keeps the rates given in the source row, so a master in currency A paid in currency
    // B uses paidexcrate and paidfisrate.
    if (getDataSetMaster().getString("crcid").equalsIgnoreCase(trans.getString("paidcrcid"))) {
      dataRow.setBigDecimal("excrate", getDataSetMaster().getBigDecimal("excrate"));
      dataRow.setBigDecimal("fisrate", getDataSetMaster().getBigDecimal("fisrate"));
    } else {
      dataRow.setBigDecimal("excrate", trans.getBigDecimal("paidexcrate"));
      dataRow.setBigDecimal("fisrate", trans.getBigDecimal("paidfisrate"));
    }
    if (trans.getString("refno").length() > 0) {
      dataRow.setString("refno", trans.getString("refno"));
    }
    if (trans.getString("note").length() > 0) {
      dataRow.setString("rcvdnote", trans.getString("note"));
    }
    if (trans.getString("cashid").length() > 0) {
      dataRow.setString("cashid", trans.getString("cashid"));
    }
    if (trans.getString("cbgid").length() > 0) {
      dataRow.setString("cbgid", trans.getString("cbgid"));
    }
    if (trans.getString("mtd").length() > 0) {
      dataRow.setString("rcvdmtd", trans.getString("mtd"));
    }
    if (null == amtColumn) {
      dataRow.setBigDecimal("rcvdamt", trans.getBigDecimal("paidamt"));
    } else {
      dataRow.setBigDecimal("rcvdamt", trans.getBigDecimal(amtColumn));
    }
    getDataSetDetail(RCVD).addRow(dataRow);

    // The rows were added through DataRow objects, so all totals and the overpayment are
    // recomputed explicitly at the end.
    CalcTotalPaid();
    CalcTotalPaidBC();
    CalcTotalrcvd();
    CalcTotalrcvdBC();
    CalcOverPay();
  }

  /**
   * Runs once from the constructor. It sets the master and adds the two details, installs the
   * stored procedures for new, void and log, and registers the listeners that keep totals current.
   */
  private void initRcv() {
    setMaster(rcv);
    // Detail order is fixed here: spaid becomes detail 0 and rcvd becomes detail 1. Every
    // getDataSetDetail(SPAID) and getDataSetDetail(RCVD) in this class, and the SPAID and RCVD constants,
    // depend on this order.
    addDetail(spaid);
    // Linking spaid to rcv in addition to addDetail ties spaid rows to the current receipt.
    spaid.setMaster(rcv);
    addDetail(rcvd);
    // This void procedure is created with pdodelete true; New() installs a fresh one configured
    // the same way each time.
    H2Proc h2rcvvoid = H2Factory.getBTransProcedure("sprcv_void");
    h2rcvvoid.paramSetBoolean("pdodelete", true);
    setspNew(H2Factory.getBTransProcedure("sprcv_new"));
    setspVoid(h2rcvvoid);
    setspLog(H2Factory.getProcedure("splogtrans_new"));
    setLogSimple(logBtrans);
    setRefType("RCV");
    setCrtBy(BAuthMgr.getDefault().getUserID());
    // Data-change listeners handle inserted and deleted rows, while the property listeners below
    // handle edits to single columns.
    getDataSetDetail(SPAID).addDataChangeListener(paidAdapter);
    getDataSetDetail(RCVD).addDataChangeListener(rcvDAdapter);
    spaid.addPropertyChangeListener("isfiscal", paidAdapter);
    spaid.addPropertyChangeListener("netto", paidAdapter);
    spaid.addPropertyChangeListener("spaidamt", paidAdapter);
    spaid.addPropertyChangeListener("excrate", paidAdapter);
    rcvd.addPropertyChangeListener("rcvdamt", rcvDAdapter);
    rcvd.addPropertyChangeListener("excrate", rcvDAdapter);
    rcv.addPropertyChangeListener("bpid", rcvAdapter);
    rcv.addPropertyChangeListener("crcid", rcvAdapter);
    rcv.addPropertyChangeListener("excrate", rcvAdapter);
    rcv.addPropertyChangeListener("fisrate", rcvAdapter);
    // Orders rcvd rows by receipt and line number, so index-based loops and last() walk the lines
    // in numbering order.
    rcvd.setOrderBy("rcvno,rcvdno");
  }

  /**
   * Keeps the flag in the field and mirrors it into the master column _xt.
   */
  public void setAlwaysTaxed(boolean b) {
    alwaysTaxed = b;
    getDataSetMaster().setBoolean("_xt", b);
  }

  /**
   * Adds one spaid line settling a sale's due amount. A failed sale load is only logged, and the
   * line is still added with whatever due amount the sale object then holds.
   */
  public void import_sale(String saleno) {
    SaleTrans saletrans = AbstractSaleTransFactory.getDefault().createSaleTrans();
    try {
      saletrans.LoadID(saleno);
    } catch (Exception ex) {
      logger.error("", ex);
    }
    getDetail(SPAID).New();
    getDataSetDetail(SPAID).setString("reftype", "SALE");
    getDataSetDetail(SPAID).setString("refno", saleno);
    getDataSetDetail(SPAID).setBigDecimal("spaidamt", saletrans.getDataSetMaster().getBigDecimal("dueamt"));

    getDataSetDetail(SPAID).setString("reftype", "SALE");
    getDataSetDetail(SPAID).setString("spaidnote", "Penjualan " + saleno);
  }

  /**
   * Appends a blank rcvd line for the current receipt numbered row count + 1, with the cash
   * account cleared.
   */
  public void detailNew() {
    getDetail(RCVD).New();
    getDataSetDetail(RCVD).setString("rcvno", getDataSetMaster().getString("rcvno"));
    getDataSetDetail(RCVD).setShort("rcvdno", (short) (getDataSetDetail(RCVD).getRowCount() + 1));
    getDataSetDetail(RCVD).setString("cashid", null);
  }

  protected Class getSubclass() {
    return this.getClass();
  }

  /**
   * Before a void, reads the stored version of this receipt and refuses when it is newer than the
   * loaded one. For example, stored 5 against loaded 4 throws, while equal versions pass.
   */
  @PreVoidEvent
  public void checkVersioning() throws Exception {
    // The shared query data set must be closed before its query can be replaced.
    if (qds.isOpen()) {
      qds.close();
    }

    qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
            String.format("SELECT version FROM rcv WHERE rcvno=%s",
            BHelp.QuoteSingle(getDataSetMaster().getString("rcvno")))));
    qds.open();
    Long version = qds.getLong("version");
    if (version.compareTo(getDataSetMaster().getLong("version")) > 0) {
      throw new IllegalArgumentException(l.getMessageBL(null, "ex.version"));
    }

  }

  /**
   * Updates the recurring entry related to this receipt after saving.
   */
  @PostSaveEvent
  public void saveUpdateRecurring() throws Exception {
    // Only receipts linked to a recurring entry are reported. The call passes the receipt number,
    // note, recurring entry and line, a true flag and the settled total.
    if (!getDataSetMaster().isNull("recurno")) {
      spRecurringUpdate.execute(
              getDataSetMaster().getString("rcvno"),
              getDataSetMaster().getString("rcvnote"),
              getDataSetMaster().getString("recurno"),
              getDataSetMaster().getShort("recurdno"),
              true,
              getDataSetMaster().getBigDecimal("totspaid"));
    }
  }

  /**
   * Releases the recurring entry related to this receipt after voiding.
   */
  @PostVoidEvent
  public void voidUpdateRecurring() throws Exception {
    // Mirrors the save hook with a false flag and no receipt number or note, for receipts still
    // linked to a recurring entry.
    if (!getDataSetMaster().isNull("recurno")) {
      spRecurringUpdate.execute(
              null, null,
              getDataSetMaster().getString("recurno"),
              getDataSetMaster().getShort("recurdno"),
              false,
              getDataSetMaster().getBigDecimal("totspaid"));
    }
  }

  /**
   * Refuses a receipt that is already memorized. The master flag and note are changed only after
   * the stored procedure succeeds, so a failure leaves them as they were and is wrapped with the
   * memorize-failed message.
   */
  @Override
  public void memorized(String memorizedNote) throws MemorizedException {
    if (getDataSetMaster().getBoolean("ismemorized")) {
      throw new MemorizedException(getResourcesBL("ex.already.memorized"));
    }
    try {
      final boolean memorized = true;
      spMemorizedUtil.execute("rcv", "rcvno",
              getDataSetMaster().getString("rcvno"), memorized, memorizedNote);
      getDataSetMaster().setBoolean("ismemorized", memorized);
      getDataSetMaster().setString("memorizednote", memorizedNote);
    } catch (Exception ex) {
      throw new MemorizedException(getResourcesBL("ex.memorized.failed"), ex);
    }
  }

  /**
   * The reverse of memorized: refuses if the receipt is not memorized, clears the flag and note
   * only after the procedure succeeds, and wraps any failure.
   */
  @Override
  public void unmemorized() throws MemorizedException {
    if (!getDataSetMaster().getBoolean("ismemorized")) {
      throw new MemorizedException(getResourcesBL("ex.not.memorized"));
    }

    try {
      final boolean memorized = false;
      spMemorizedUtil.execute("rcv", "rcvno",
              getDataSetMaster().getString("rcvno"), memorized, "");
      getDataSetMaster().setBoolean("ismemorized", memorized);
      getDataSetMaster().setString("memorizednote", "");
    } catch (Exception ex) {
      throw new MemorizedException(getResourcesBL("ex.unmemorized.failed"), ex);
    }
  }

  @Override
  public boolean isMemorized() {
    return getDataSetMaster().getBoolean("ismemorized");
  }

  /**
   * Generated receipts and drafts cannot be memorized.
   */
  @Override
  public boolean isMemorizedEnabled() {
    return !getDataSetMaster().getBoolean("isautogen")
            && !getDataSetMaster().getBoolean("isdraft");
  }

  /**
   * Imports each memorized receipt in turn. A DP receipt takes only the first reference, and the
   * flag is cleared in finally so a failed import does not leave DP mode on.
   */
  @Override
  public void importMemorized(ArrayList<String> memorizedRefs) throws MemorizedException {
    if (memorizedRefs != null) {
      final String rcvType = getDataSetMaster().getString("rcvtype");
      try {
        if ("DP".equals(rcvType)) {
          isModeDP = true;
        }

        // a down payment takes only the first memorized reference
        for (String memorizeRef : memorizedRefs) {
          importMemorized(memorizeRef);
          if (isModeDP) {
            break;
          }
        }
      } finally {
        isModeDP = false;
      }
    }
  }

  /**
   * Copies the lines of a stored receipt into this one. Spaid and rcvd lines are appended after
   * the current last line numbers, so with a last spaid number of 3 and two stored lines the new
   * lines get 4 and 5. A null reference does nothing.
   */
  @Override
  public void importMemorized(String memorizedRef) throws MemorizedException {
    try {
      if (memorizedRef == null) {
        return;
      }

      final Rcv localRcv = BTableProvider.createTable(Rcv.class);
      final SPaid localSPaid = BTableProvider.createTable(SPaid.class);
      final RcvD localRcvD = BTableProvider.createTable(RcvD.class);

      localRcv.LoadID(memorizedRef);
      localSPaid.LoadID(memorizedRef);
      localRcvD.LoadID(memorizedRef);

      // Only a receipt in the same currency can be imported. This exception is raised inside the
      // try, so the outer catch rewraps it in a MemorizedException with an empty message.
      if (!localRcv.getString("crcid").equals(
              getDataSetMaster().getString("crcid"))) {
        throw new MemorizedException("Mata uang tidak sama !");
      }

      getDataSetDetail(SPAID).last();
      final short lastSPaidNo = getDataSetDetail(SPAID).getShort("spaidno");
      getDataSetDetail(RCVD).last();
      final short lastRcvDNo = getDataSetDetail(RCVD).getShort("rcvdno");
      final String rcvNo = getDataSetMaster().getString("rcvno");
      final String crcId = getDataSetMaster().getString("crcid");
      final int sPaidRowCount = localSPaid.getRowCount();
      final int rcvDRowCount = localRcvD.getRowCount();

      setBypass(true);
      enableDataSetEvents(false);
      try {
        if (isModeDP) {
          // In DP mode the current deposit line keeps its own fields and only takes the amount of
          // the stored spaid row the cursor is on after loading.
          getDataSetDetail(SPAID).setBigDecimal("spaidamt", localSPaid.getBigDecimal("spaidamt"));
        } else {
          for (int i = 0; i < sPaidRowCount; i++) {
            localSPaid.getDataSet().goToRow(i);
            final DataRow localDr = new DataRow(getDataSetDetail(SPAID));
            localDr.setShort("spaidno", (short) (lastSPaidNo + 1 + i));
            localDr.setString("rcvno", rcvNo);
            localDr.setString("reftype", localSPaid.getString("reftype"));
            // Imported spaid lines take this receipt's currency, while imported rcvd lines below
            // keep the currency of the stored line.
            localDr.setString("crcid", crcId);
            localDr.setBigDecimal("spaidamt", localSPaid.getBigDecimal("spaidamt"));
            localDr.setBigDecimal("excrate", localSPaid.getBigDecimal("excrate"));
            localDr.setBigDecimal("fisrate", localSPaid.getBigDecimal("fisrate"));
            if (!localSPaid.getDataSet().isNull("refno")) {
              localDr.setString("refno", localSPaid.getString("refno"));
            }
            if (!localSPaid.getDataSet().isNull("deptid")) {
              localDr.setString("deptid", localSPaid.getString("deptid"));
            }
            if (!localSPaid.getDataSet().isNull("prjid")) {
              localDr.setString("prjid", localSPaid.getString("prjid"));
            }
            if (!localSPaid.getDataSet().isNull("spaidnote")) {
              localDr.setString("spaidnote", localSPaid.getString("spaidnote"));
            }
            getDataSetDetail(SPAID).addRow(localDr);
          }
        }

        for (int i = 0; i < rcvDRowCount; i++) {
          localRcvD.getDataSet().goToRow(i);
          final DataRow localDr = new DataRow(getDataSetDetail(RCVD));
          localDr.setShort("rcvdno", (short) (lastRcvDNo + 1 + i));
          localDr.setString("rcvno", rcvNo);
          localDr.setString("crcid", localRcvD.getString("crcid"));
          localDr.setString("rcvdmtd", localRcvD.getString("rcvdmtd"));
          localDr.setBigDecimal("rcvdamt", localRcvD.getBigDecimal("rcvdamt"));
          localDr.setBigDecimal("excrate", localRcvD.getBigDecimal("excrate"));
          localDr.setBigDecimal("fisrate", localRcvD.getBigDecimal("fisrate"));
          if (!localRcvD.getDataSet().isNull("refno")) {
            localDr.setString("refno", localRcvD.getString("refno"));
          }
          if (!localRcvD.getDataSet().isNull("cbgid")) {
            localDr.setString("cbgid", localRcvD.getString("cbgid"));
          }
          if (!localRcvD.getDataSet().isNull("cashid")) {
            localDr.setString("cashid", localRcvD.getString("cashid"));
          }
          if (!localRcvD.getDataSet().isNull("rcvdnote")) {
            localDr.setString("rcvdnote", localRcvD.getString("rcvdnote"));
          }
          getDataSetDetail(RCVD).addRow(localDr);
        }
      } finally {
        // Totals are recomputed in finally, so rows added before a failure are still reflected,
        // and events are switched back on.
        CalcTotalPaid();
        CalcTotalPaidBC();
        CalcTotalrcvd();
        CalcTotalrcvdBC();
        enableDataSetEvents(true);
        setBypass(false);
      }
    } catch (Exception ex) {
      throw new MemorizedException("", ex);
    }
  }

  public String getResourcesUI(final String key) {
    return l.getMessageUI(getClass(), key);
  }

  public String getResourcesBL(final String key) {
    return l.getMessageBL(getClass(), key);
  }

  public String getResourcesLib(final String key) {
    return l.getMessageLib(getClass(), key);
  }

  @Override
  public boolean isRecurring() {
    return getDataSetMaster().getBoolean("isrecurring");
  }

  @Override
  public boolean isRecurringEnabled() {
    return !getDataSetMaster().getBoolean("isdraft")
            && !getDataSetMaster().getBoolean("isautogen");
  }

  @Override
  public Date getReferenceDate() {
    return getDataSetMaster().getDate("rcvdate");
  }

  /**
   * The recurring reference total is the received amount, while the recurring hooks pass the
   * settled total.
   */
  @Override
  public BigDecimal getReferenceTotal() {
    return getDataSetMaster().getBigDecimal("totrcvamt");
  }

  @Override
  public String getReferenceDesc() {
    return getDataSetMaster().getString("rcvnote");
  }

  @Override
  public String getReferenceType() {
    return "RCV";
  }

  @Override
  public String getReferenceNumber() {
    return getDataSetMaster().getString("rcvno");
  }

  @Override
  public String getRecurringNumber() {
    return getDataSetMaster().getString("recurno");
  }

  public String getOldBPID() {
    return rcv.getOldBPID();
  }

  /**
   * Imports a sale, or the down payment of its sales order, into this receipt.
   */
  public void importSaletoRcv(SaleTrans trans, String sono, String saleno) {
    // Both detail sets are emptied first, so the receipt is rebuilt entirely from the sale. The
    // master number and date are set only when no number exists yet.
    getDataSetDetail().emptyAllRows();
    getDataSetDetail(RCVD).emptyAllRows();
    DataSet saleMaster = trans.getDataSetMaster();
    DataSet saleDetail = trans.getDataSetDetail();
    DataSet saleCrcv = trans.getDataSetDetail(SaleTrans.SALECRCV);
    DataSet dsMaster = getDataSetMaster();
    if (dsMaster.getString("rcvno") == null || dsMaster.getString("rcvno").length() < 1) {
      dsMaster.setString("rcvno", "AUTO");
      dsMaster.setDate("rcvdate", BHelp.getCurrentDate_SQL());
    }

    if (!saleMaster.isNull("branchid")) {
      dsMaster.setString("branchid", saleMaster.getString("branchid"));
    }
    if (!saleMaster.isNull("custid")) {
      dsMaster.setString("bpid", saleMaster.getString("custid"));
    }
    if (!saleMaster.isNull("crcid")) {
      dsMaster.setString("crcid", saleMaster.getString("crcid"));
    }
    // The active session number is copied only when the session exists and its text form is not
    // empty.
    if (ActivePossesMgr.getInstance().getCurrentActivePosses() != null) {
      if (!ActivePossesMgr.getInstance().getCurrentActivePosses().toString().isEmpty()) {
        dsMaster.setString("possesno", ActivePossesMgr.getInstance().getCurrentActivePosses().toString());
      }
    }

    // Three cases follow. If the sale detail carries a sales-order number and a sale number is
    // given, the sale is settled net of the order's deposit. If only a sales-order number is
    // given, a deposit against the order is made. Otherwise, if a sale number is given, a deposit
    // against the sale is made.
    if (sono != null && saleDetail.getString("sono") != null && !saleDetail.getString("sono").equals("")) {
      if (saleno != null && saleno.length() > 0) {
        DataSet rcv = this.rcv.getRcvNo(saleDetail.getString("sono"));
        // The amount still owed is the sale total minus the deposit already paid. For example,
        // total 1000 less deposit 300 leaves 700.
        BigDecimal kurangBayar = saleMaster.getBigDecimal("total").subtract(rcv.getBigDecimal("spaidamt"));
        dsMaster.setString("rcvtype", "RCV");
        BigDecimal rcvamt = new BigDecimal(BigInteger.ZERO);
        for (int i = 0; i < saleCrcv.getRowCount(); i++) {
          saleCrcv.goToRow(i);
          rcvamt = rcvamt.add(saleCrcv.getBigDecimal("rcvamt"));
        }
        dsMaster.setBigDecimal("rcvamt", rcvamt);
        BigDecimal totrcvamt;
        // Anything received above the amount owed becomes change. With 750 received and 700 owed,
        // the receipt records 700 and change 50; a receipt at or below 700 records the full amount
        // with no change.
        if (dsMaster.getBigDecimal("rcvamt").compareTo(kurangBayar) > 0) {
          totrcvamt = kurangBayar;
          dsMaster.setBigDecimal("chgamt", dsMaster.getBigDecimal("rcvamt").subtract(kurangBayar));
        } else {
          totrcvamt = dsMaster.getBigDecimal("rcvamt");
        }
        dsMaster.setBigDecimal("totrcvamt", totrcvamt);
        dsMaster.setBigDecimal("totrcvamtbc", totrcvamt);
        dsMaster.setBigDecimal("totspaid", totrcvamt);
        dsMaster.setBigDecimal("totspaidbc", totrcvamt);
        SpaidSale(dsMaster, saleno, trans, rcv, "SO");
      } else {
        if (sono != null && sono.length() > 0) {
          dsMaster.setString("rcvtype", "DP");
          dsMaster.setString("reftype", "SO");
          dsMaster.setString("refno", sono);
          // The null check looks at the payment row that is current before the loop. Surcharge and
          // fee below are read from the row the loop leaves current, which is the last one.
          if (!saleCrcv.isNull("rcvamt")) {
            BigDecimal rcvamt = new BigDecimal(BigInteger.ZERO);
            for (int i = 0; i < saleCrcv.getRowCount(); i++) {
              saleCrcv.goToRow(i);
              rcvamt = rcvamt.add(saleCrcv.getBigDecimal("rcvamt"));
            }
            dsMaster.setBigDecimal("rcvamt", rcvamt);
            BigDecimal totrcvamt = null;
            // When the payment covers the total, the receipt records total + surcharge - fee and
            // the change is received - total - surcharge. With total 1000, received 1200,
            // surcharge 20 and fee 10 that gives 1010 and 180; otherwise the full received amount
            // is recorded.
            if (dsMaster.getBigDecimal("rcvamt").compareTo(saleMaster.getBigDecimal("total")) >= 0) {
              totrcvamt = saleMaster.getBigDecimal("total").add(saleCrcv.getBigDecimal("surcamt")).
                      subtract(saleCrcv.getBigDecimal("mdramt"));
              dsMaster.setBigDecimal("chgamt", dsMaster.getBigDecimal("rcvamt").subtract(saleMaster.getBigDecimal("total")).
                      subtract(saleCrcv.getBigDecimal("surcamt")));
            } else {
              totrcvamt = dsMaster.getBigDecimal("rcvamt");
            }
            dsMaster.setBigDecimal("totrcvamt", totrcvamt);
            dsMaster.setBigDecimal("totrcvamtbc", totrcvamt);
            dsMaster.setBigDecimal("totspaid", totrcvamt);
            dsMaster.setBigDecimal("totspaidbc", totrcvamt);
          }
          SpaidDP(dsMaster, saleCrcv);
        }
      }
    } else {
      if (saleno != null && saleno.length() > 0) {
        dsMaster.setString("rcvtype", "DP");
        dsMaster.setString("reftype", "SALE");
        dsMaster.setString("refno", saleno);
        if (!saleCrcv.isNull("rcvamt")) {
          BigDecimal rcvamt = new BigDecimal(BigInteger.ZERO);
          for (int i = 0; i < saleCrcv.getRowCount(); i++) {
            saleCrcv.goToRow(i);
            rcvamt = rcvamt.add(saleCrcv.getBigDecimal("rcvamt"));
          }
          dsMaster.setBigDecimal("rcvamt", rcvamt);
          BigDecimal totrcvamt = null;
          // Same rule as the sales-order deposit: with total 1000, received 1200, surcharge 20 and
          // fee 10, the receipt records 1010 and change 180.
          if (dsMaster.getBigDecimal("rcvamt").compareTo(saleMaster.getBigDecimal("total")) >= 0) {
            totrcvamt = saleMaster.getBigDecimal("total").add(saleCrcv.getBigDecimal("surcamt")).
                    subtract(saleCrcv.getBigDecimal("mdramt"));
            dsMaster.setBigDecimal("chgamt", dsMaster.getBigDecimal("rcvamt").subtract(saleMaster.getBigDecimal("total")).
                    subtract(saleCrcv.getBigDecimal("surcamt")));
          } else {
            totrcvamt = dsMaster.getBigDecimal("rcvamt");
          }
          dsMaster.setBigDecimal("totrcvamt", totrcvamt);
          dsMaster.setBigDecimal("totrcvamtbc", totrcvamt);
          dsMaster.setBigDecimal("totspaid", totrcvamt);
          dsMaster.setBigDecimal("totspaidbc", totrcvamt);
        }

        SpaidDP(dsMaster, saleCrcv);
      }
    }
    // Sale rates are copied only after the spaid lines are built, so those lines carry the rates
    // the master had before. The rcvd lines added next take the copied rates.
    if (!saleMaster.isNull("excrate")) {
      dsMaster.setBigDecimal("excrate", saleMaster.getBigDecimal("excrate"));
    }
    if (!saleMaster.isNull("fisrate")) {
      dsMaster.setBigDecimal("fisrate", saleMaster.getBigDecimal("fisrate"));
    }
    addRcvd(saleCrcv, dsMaster);
  }

  /**
   * Adds one deposit line whose amount is the sum of received minus surcharge over all payment
   * rows. For example, rows (500, 10) and (300, 0) give 790. Surcharge and fee lines are then
   * added for each payment row.
   */
  private void SpaidDP(DataSet dsMaster, DataSet dsSalecrcv) {
    DataRow rowDP = new DataRow(getDataSetDetail());
    rowDP.setString("rcvno", dsMaster.getString("rcvno"));
    rowDP.setString("crcid", dsMaster.getString("crcid"));
    rowDP.setString("reftype", "DP");
    BigDecimal spaidamt = new BigDecimal(BigInteger.ZERO);
    for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
      dsSalecrcv.goToRow(i);
      spaidamt = spaidamt.add(dsSalecrcv.getBigDecimal("rcvamt")).subtract(dsSalecrcv.getBigDecimal("surcamt"));
    }
    rowDP.setBigDecimal("spaidamt", spaidamt);
    rowDP.setBigDecimal("excrate", dsMaster.getBigDecimal("excrate"));
    rowDP.setBigDecimal("fisrate", dsMaster.getBigDecimal("fisrate"));
    rowDP.setString("spaidnote", dsMaster.getString("rcvnote"));
    getDataSetDetail().addRow(rowDP);
    for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
      dsSalecrcv.goToRow(i);
      addmultipayment(dsMaster, dsSalecrcv);
    }
  }

  /**
   * Adds a SALE line for the full sale total and, when the deposit lookup returned rows, a
   * negative DP line that offsets the deposit already paid. With total 1000 and deposit 300 the
   * lines net to 700. Surcharge and fee lines follow for each payment row.
   */
  private void SpaidSale(DataSet dsMaster, String saleno, SaleTrans trans, DataSet qdsrcv, String mode) {
    DataSet saleMaster = trans.getDataSetMaster();
    DataSet dssaleCrcv = trans.getDataSetDetail(SaleTrans.SALECRCV);
    DataRow rowTotTrans = new DataRow(getDataSetDetail());
    rowTotTrans.setString("rcvno", dsMaster.getString("rcvno"));
    rowTotTrans.setString("crcid", dsMaster.getString("crcid"));
    rowTotTrans.setString("reftype", "SALE");
    rowTotTrans.setString("refno", saleno);
    rowTotTrans.setBigDecimal("spaidamt", saleMaster.getBigDecimal("total"));
    rowTotTrans.setBigDecimal("excrate", dsMaster.getBigDecimal("excrate"));
    rowTotTrans.setBigDecimal("fisrate", dsMaster.getBigDecimal("fisrate"));
    rowTotTrans.setString("spaidnote", dsMaster.getString("rcvnote"));

    getDataSetDetail().addRow(rowTotTrans);
    getDataSetDetail().post();
    //customer yg sudah bayar dp, detail harus ada kredit DP
    if (qdsrcv.getRowCount() > 0) {
      DataRow rowDP = new DataRow(getDataSetDetail());
      rowDP.setString("rcvno", dsMaster.getString("rcvno"));
      rowDP.setString("crcid", dsMaster.getString("crcid"));
      rowDP.setString("reftype", "DP");
      // The offset line references the deposit receipt number from the lookup's current row.
      rowDP.setString("refno", qdsrcv.getString("rcvno"));

      rowDP.setBigDecimal("spaidamt", qdsrcv.getBigDecimal("spaidamt").negate());
      rowDP.setBigDecimal("excrate", dsMaster.getBigDecimal("excrate"));
      rowDP.setBigDecimal("fisrate", dsMaster.getBigDecimal("fisrate"));
      rowDP.setString("spaidnote", dsMaster.getString("rcvnote"));
      getDataSetDetail().addRow(rowDP);
      getDataSetDetail().post();
    }
    for (int i = 0; i < dssaleCrcv.getRowCount(); i++) {
      dssaleCrcv.goToRow(i);
      addmultipayment(dsMaster, dssaleCrcv);
    }
  }

  /**
   * Only positive amounts produce lines. A surcharge adds a positive line against its account, and
   * a card fee adds a negative line against the fee account, so zero or negative values add
   * nothing.
   */
  private void addmultipayment(DataSet dsMaster, DataSet dsSalecrcv) {
    if (dsSalecrcv.getBigDecimal("surcamt").compareTo(BigDecimal.ZERO) > 0) {
      DataRow rowSurc = new DataRow(getDataSetDetail());
      rowSurc.setString("rcvno", dsMaster.getString("rcvno"));
      rowSurc.setString("crcid", dsMaster.getString("crcid"));

      rowSurc.setString("reftype", "ACC");
      rowSurc.setString("refno", dsSalecrcv.getString("surcaccno"));
      rowSurc.setBigDecimal("spaidamt", dsSalecrcv.getBigDecimal("surcamt"));
      rowSurc.setBigDecimal("excrate", dsMaster.getBigDecimal("excrate"));
      rowSurc.setBigDecimal("fisrate", dsMaster.getBigDecimal("fisrate"));
      rowSurc.setString("spaidnote", dsMaster.getString("rcvnote"));
      getDataSetDetail().addRow(rowSurc);
    }
    if (dsSalecrcv.getBigDecimal("mdramt").compareTo(BigDecimal.ZERO) > 0) {
      DataRow rowMdr = new DataRow(getDataSetDetail());
      rowMdr.setString("rcvno", dsMaster.getString("rcvno"));
      rowMdr.setString("crcid", dsMaster.getString("crcid"));
      rowMdr.setString("reftype", "ACC");
      rowMdr.setString("refno", dsSalecrcv.getString("mdraccno"));
      rowMdr.setBigDecimal("spaidamt", dsSalecrcv.getBigDecimal("mdramt").negate());
      rowMdr.setBigDecimal("excrate", dsMaster.getBigDecimal("excrate"));
      rowMdr.setBigDecimal("fisrate", dsMaster.getBigDecimal("fisrate"));
      rowMdr.setString("spaidnote", dsMaster.getString("rcvnote"));
      getDataSetDetail().addRow(rowMdr);
    }
  }

  /**
   * Adds one rcvd line per sale payment row, numbered row count + 1 and in the master currency and
   * rates. The amount is net of the fee, so 500 received with a fee of 10 gives a 490 line.
   */
  private void addRcvd(DataSet saleCrcv, DataSet dsMaster) {
    for (int i = 0; i < saleCrcv.getRowCount(); i++) {
      saleCrcv.goToRow(i);
      DataRow dataRow = new DataRow(getDataSetDetail(RCVD));
      dataRow.setString("rcvno", dsMaster.getString("rcvno"));
      dataRow.setShort("rcvdno", (short) (getDataSetDetail(RCVD).getRowCount() + 1));
      dataRow.setString("crcid", dsMaster.getString("crcid"));
      dataRow.setBigDecimal("rcvdamt", saleCrcv.getBigDecimal("rcvamt").subtract(saleCrcv.getBigDecimal("mdramt")));
      dataRow.setBigDecimal("excrate", dsMaster.getBigDecimal("excrate"));
      dataRow.setBigDecimal("fisrate", dsMaster.getBigDecimal("fisrate"));
      dataRow.setString("rcvdnote", dsMaster.getString("rcvnote"));
      if (!saleCrcv.isNull("rcvtype")) {
        dataRow.setString("rcvdmtd", saleCrcv.getString("rcvtype"));
      }
      if (!saleCrcv.isNull("cashid")) {
        // The sale payment's cash account is stored in the line's reference column, not in its
        // cash column.
        dataRow.setString("refno", saleCrcv.getString("cashid"));
      }
      getDataSetDetail(RCVD).addRow(dataRow);
    }
  }

  /**
   * Settles a sale on credit. Unlike importSaletoRcv, existing detail rows are not cleared first,
   * and the reference fields are blanked because the sale is referenced on the spaid line instead.
   */
  public void importCredittoRcv(SaleTrans trans) {
    DataSet saleMaster = trans.getDataSetMaster();
    DataSet saleCrcv = trans.getDataSetDetail(SaleTrans.SALECRCV);
    DataSet dsMaster = getDataSetMaster();
    if (!saleMaster.isNull("branchid")) {
      dsMaster.setString("branchid", saleMaster.getString("branchid"));
    }
    if (!saleMaster.isNull("custid")) {
      dsMaster.setString("bpid", saleMaster.getString("custid"));
    }
    if (!saleMaster.isNull("crcid")) {
      dsMaster.setString("crcid", saleMaster.getString("crcid"));
    }

    dsMaster.setString("rcvtype", "RCV");
    dsMaster.setString("reftype", null);
    dsMaster.setString("refno", null);
    if (ActivePossesMgr.getInstance().getCurrentActivePosses() != null) {
      if (!ActivePossesMgr.getInstance().getCurrentActivePosses().toString().isEmpty()) {
        dsMaster.setString("possesno", ActivePossesMgr.getInstance().getCurrentActivePosses().toString());
      }
    }
    DataSet rcv = this.rcv.getRcvNoSaleDP(saleMaster.getString("saleno"));
    // The outstanding amount is the sale total minus the deposit found for this sale number. With
    // total 1000 and deposit 300, up to 700 is recorded and any excess received becomes change.
    BigDecimal kurangBayar = saleMaster.getBigDecimal("total").subtract(rcv.getBigDecimal("spaidamt"));
    BigDecimal rcvamt = new BigDecimal(BigInteger.ZERO);
    for (int i = 0; i < saleCrcv.getRowCount(); i++) {
      saleCrcv.goToRow(i);
      rcvamt = rcvamt.add(saleCrcv.getBigDecimal("rcvamt"));
    }
    dsMaster.setBigDecimal("rcvamt", rcvamt);
    BigDecimal totrcvamt;
    if ((dsMaster.getBigDecimal("rcvamt").compareTo(kurangBayar) > 0)) {
      totrcvamt = kurangBayar;
      dsMaster.setBigDecimal("chgamt",
              dsMaster.getBigDecimal("rcvamt").subtract(kurangBayar));
    } else {
      totrcvamt = dsMaster.getBigDecimal("rcvamt");
    }

    dsMaster.setBigDecimal("totrcvamt", totrcvamt);
    dsMaster.setBigDecimal("totrcvamtbc", totrcvamt);
    dsMaster.setBigDecimal("totspaid", totrcvamt);
    dsMaster.setBigDecimal("totspaidbc", totrcvamt);
    SpaidSale(dsMaster, saleMaster.getString("saleno"), trans, rcv, "SALE");
    if (!saleMaster.isNull("excrate")) {
      dsMaster.setBigDecimal("excrate", saleMaster.getBigDecimal("excrate"));
    }
    if (!saleMaster.isNull("fisrate")) {
      dsMaster.setBigDecimal("fisrate", saleMaster.getBigDecimal("fisrate"));
    }
    // The sale note is copied after the spaid lines are built, so only the rcvd lines added next
    // carry it.
    if (!saleMaster.isNull("salenote")) {
      dsMaster.setString("rcvnote", saleMaster.getString("salenote"));
    }
    addRcvd(saleCrcv, dsMaster);
  }

  public void importCredittoRcvBackup(SaleTrans trans) {
  }

  public boolean isIsSaved() {
    return isSaved;
  }

  public void setIsSaved(boolean isSaved) {
    this.isSaved = isSaved;
  }

}
