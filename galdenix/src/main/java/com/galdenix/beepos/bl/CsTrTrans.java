/*
 * Manages one cash-transfer record on the CSTR table, with CsTr as the master table. It sets
 * defaults for a new record, copies company details in for printing, and runs lock and field
 * checks plus a version check before voiding. Callers set OBJID and the edit state through
 * setOBJID and setState before calling checkIsLocked, because the unlock check reads both. Save
 * passes any failure from the base save through PKExceptionFactory with the localized ex.pk
 * message. checkVersioning, marked with PreVoidEvent, reopens the shared QueryDataSet on each call
 * to read the stored version of the current master row.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.bl.procedure.spLogTrans_New;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.annotation.PreVoidEvent;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.dataswing.BdbState;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsTrTrans extends BTrans {

  /**
   * LOGGER logging class
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(CsTrTrans.class);

  private final CsTr ct = BTableProvider.createTable(CsTr.class);
  private String OBJID;
  private final BdbState state = new BdbState();

  private final LocaleInstance l = LocaleInstance.getInstance();
  private final QueryDataSet qds = new QueryDataSet();


  public CsTrTrans() {
    super(BDM.getDefault(), "CSTR", "trxdate", "branch_id", "id", "cstr_id",
      "trxno", "Cash Transfer");
    initialize();
  }

  private void initialize() {
    setMaster(ct);
    setspLog(new spLogTrans_New());
    setRefType("CSTR");
  }

  @Override
  public void New() {
    super.New();
    DataSet master = getDataSetMaster();
    // "AUTO" is a non-empty placeholder, so a new record passes the trxno check in validate.
    master.setString("trxno", "AUTO");
    master.setTimestamp("trxdate", BHelp.getCurrentDateTime());

    // Each timestamp comes from its own getCurrentDateTime call, so trxdate, created_at and
    // updated_at can differ by the time between the calls.
    getDataSetMaster().setTimestamp("created_at", BHelp.getCurrentDateTime());
    getDataSetMaster().setTimestamp("updated_at", BHelp.getCurrentDateTime());

  }

  public void initPrint() {
    // Copies company fields from the current row of the Cmp singleton into the master row; the
    // city name is looked up from regency_code through Reg_Regencies.
    DataSet drcmp = Cmp.getInstance().getDataSet();
    final DataSet master = getDataSetMaster();
    master.setString("cmpname", drcmp.getString("name"));
    master.setString("cmpownername", drcmp.getString("ownername"));
    master.setString("cmpaddr", drcmp.getString("address"));
    master.setString("cmpphone", drcmp.getString("phone"));
    master.setString("cmpcity", Reg_Regencies.getInstance().getName(
      drcmp.getString("regency_code")));
    master.setString("cmptaxregno", drcmp.getString("taxregno"));
    master.setString("cmpvatregno", drcmp.getString("vatregno"));
    master.setDate("cmpvatregdate", drcmp.getDate("vatregdate"));
    master.setString("formserno", drcmp.getString("formserno"));
  }

  public boolean checkIsLocked() {
    boolean status;
    // With no isLocked column the record counts as unlocked. Otherwise only a locked row in state
    // 2 needs the UNLOCK permission for OBJID; for example, isLocked true with state 1 still
    // returns true.
    if (getDataSetMaster().getColumn("isLocked") == null) {
      status = true;
    }
    else if (getDataSetMaster().getBoolean("isLocked")
      && state.getState() == 2) {
      status = BAuthMgr.getDefault().getAuth(OBJID, "UNLOCK");
    }
    else {
      status = true;
    }
    return status;
  }

  public void setOBJID(String OBJID) {
    this.OBJID = OBJID;
  }

  public void setState(int StateType) {
    state.setState(StateType);
  }

  public void validate() throws Exception {
    // Passes only when trxno is non-null and non-empty; a null or "" value throws ex.trxno before
    // trxdate is checked.
    if (!getDataSetMaster().isNull("trxno")
      && getDataSetMaster().getString("trxno").length() != 0) {
    } else {
      throw new Exception(getResourcesBL("ex.trxno"));
    }

    if (getDataSetMaster().isNull("trxdate")) {
      throw new Exception(getResourcesBL("ex.trxdate"));
    }
  }

  public void validateVoid() throws Exception {
    // Throws ex.cbgclear only when refid is non-null and non-zero and reftype equals "CBG"
    // ignoring case. For example, refid 12 with reftype "cbg" throws, while refid 0 or reftype
    // "CSTR" passes.
    if (BHelp.isNullOrZeroLong(getDataSetMaster(), "refid")
      || getDataSetMaster().isNull("reftype")
      || !getDataSetMaster().getString("reftype").equalsIgnoreCase("CBG")) {
    } else {
      throw new Exception(getResourcesBL("ex.cbgclear"));
    }
  }

  @Override
  public void Save() throws Exception {
    try {
      super.Save();
    } catch (Exception ex) {
      throw PKExceptionFactory.INSTANCE.createException(
        BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
    }
  }

  protected Class getSubclass() {
    return this.getClass();
  }

  @PreVoidEvent
  public void checkVersioning() throws Exception {
    // Closing first lets setQuery replace the query of a dataset left open by an earlier call.
    if (qds.isOpen()) {
      qds.close();
    }
    qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), String.
      format("SELECT version FROM cstr WHERE id=%s", getDataSetMaster().
      getLong("id"))));
    qds.open();
    final Long version = qds.getLong("version");
    // Throws only when the stored version is greater than the one held in memory; for example,
    // stored 5 against held 4 throws, while equal versions pass.
    if (version.compareTo(getDataSetMaster().getLong("version")) > 0) {
      throw new IllegalArgumentException(LocaleInstance.getInstance().
        getMessageBL(null, "ex.version"));
    }
  }

  public String getResourcesUI(String key) {
    // Passes the runtime class, so a subclass looks up messages under its own class.
    return l.getMessageUI(this.getClass(), key);
  }

  public String getResourcesBL(String key) {
    return l.getMessageBL(this.getClass(), key);
  }

  public String getResourcesLib(String key) {
    return l.getMessageLib(this.getClass(), key);
  }
}
