/*
 * Keeps the emailmeta table (id, reftype, refid, email), sorted by email, in a shared BTable that
 * InstanceMgr can reset through doUpdate. getInstance creates it through BTableProvider, loads it
 * and registers it as an observer; a failed load is only logged, and the instance is still
 * returned. updateIDStatusNotUpload follows an email's refid to a BPAddress row and its bp_id to a
 * BP row, and gives the email row a new id when that business partner has status "RD".
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmailMeta extends BTable implements InstanceObserver,
    ResourceGetter, Locatable, FindIdAble {

  private static final Logger LOGGER = LoggerFactory.getLogger(EmailMeta.class);
  private static EmailMeta singleton = null;
  private final LocaleInstance l;

  public EmailMeta() {
    super(BDM.getDefault(), "emailmeta", "id", "");
    l = LocaleInstance.getInstance();
    initBTable();
  }

  private void initBTable() {
    Column[] cols = new Column[]{
      new Column("id", "id", Variant.LONG),
      new Column("reftype", "reftype", Variant.STRING),
      new Column("refid", "refid", Variant.LONG),
      new Column("email", "email", Variant.STRING)
    };

    cols = addAdditionalColumn(cols);
    createDataSet(cols);
    setOrderBy("email");
    dataset.open();
  }

  /**
   * Only installs the given table while no instance exists; an existing one is kept.
   */
  public static void setSingleton(EmailMeta bpaddremail) {
    if (singleton == null) {
      singleton = bpaddremail;
    }
  }

  public static synchronized EmailMeta getInstance() {
    if (singleton == null) {

      singleton = BTableProvider.createTable(EmailMeta.class);
      try {
        singleton.Load();
      } catch (Exception ex) {
        LOGGER.error("", ex);

      }
      InstanceMgr.getInstance().addObserver(singleton);
    }
    return singleton;
  }

  @Override
  public void Load() throws Exception {
    super.Load(null, orderBy);
  }

  @Override
  public void saveChanges() throws Exception {
    try {
      super.saveChanges();
    } catch (Exception ex) {
      // Any save failure is rethrown through PKExceptionFactory with the localized "ex.pk" message
      // and the original exception attached.
      throw PKExceptionFactory.INSTANCE.createException(BHelp.
          getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
    }
  }

  @Override
  public void doUpdate() {
    singleton = null;
  }

  @Override
  public String getResourcesUI(String key) {
    return l.getMessageUI(EmailMeta.class, key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(EmailMeta.class, key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(EmailMeta.class, key);
  }
  
   /**
    * Chains three lookups: emailmeta row (id, reftype "BP"), then BPAddress by refid, then BP by
    * bp_id with status "RD". Only when all three match does the emailmeta row get a new id: the
    * next "emailmeta" id from QueryUtil when last_id is null or zero, otherwise last_id + 1. For
    * example, last_id 40 sets the id to 41 and returns 41; if any step fails, last_id is returned
    * unchanged. The cursor is restored afterwards.
    */
   public Long updateIDStatusNotUpload(Long id, Long last_id) {
    int bookmark = dataset.getRow();

    DataRow lookupRow = new DataRow(dataset, new String[]{"id", "reftype"});
    BHelp.setLong2(lookupRow, "id", id);
    lookupRow.setString("reftype", "BP");

    BP dbBp = BP.getInstance();
    DataRow resultRowBp = new DataRow(dbBp.getDataSet());
    DataRow lookupRowBp = new DataRow(dbBp.getDataSet(), new String[]{"id", "bpstatusid"});
    lookupRowBp.setString("bpstatusid", "RD");

    BPAddress dbBpAddress = BPAddress.getInstance();
    DataRow resultRowdbBpAddress = new DataRow(dbBpAddress.getDataSet());
    DataRow lookupRowdbBpAddress = new DataRow(dbBpAddress.getDataSet(), new String[]{"id"});
    if (dataset.locate(lookupRow, Locate.FIRST)) {
      BHelp.setLong2(lookupRowdbBpAddress, "id", dataset, "refid");
      if (dbBpAddress.getDataSet().lookup(lookupRowdbBpAddress,
          resultRowdbBpAddress, Locate.FIRST)) {
        BHelp.setLong2(lookupRowBp, "id", resultRowdbBpAddress, "bp_id");
        if (dbBp.getDataSet().lookup(lookupRowBp, resultRowBp, Locate.FIRST)) {
          if (BHelp.isNullOrZero(last_id)) {
            last_id = QueryUtil.getNextID("emailmeta");
          } else {
            last_id = last_id + 1;
          }
          // locate left the cursor on the matched emailmeta row, so this writes that row's id.
          dataset.setLong("id", last_id);
        }
      }
    }
    dataset.goToRow(bookmark);
    return last_id;
  }

  /**
   * True when the chain assigned an id, that is when the returned id is neither null nor zero.
   */
  public boolean updateIDStatusNotUpload(Long id) {
    Long last_id = updateIDStatusNotUpload(id, null);
    return !BHelp.isNullOrZero(last_id);
  }

}
