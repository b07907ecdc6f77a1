/*
 * Handles transactions stored in the cadj table by wiring that master table, the new and void
 * stored procedures and transaction logging into BTrans, then filling defaults whenever a new
 * record starts. getNewNo reads trxdate and branch_id from the master row, so those values have to
 * be set before a number is requested from fTransNoGet. Save stamps the updater before delegating.
 * checkVersioning rereads the stored version and refuses when the database copy is newer, and
 * validateCashIsEnough checks a signed amount against the end cash of the active cashier session.
 */
package com.galdenix.beepos.bl;

import com.galdenix.beepos.bl.procedure.fTransNoGet;
import com.galdenix.beepos.bl.procedure.spCAdj_New;
import com.galdenix.beepos.bl.procedure.spCAdj_Void;
import com.galdenix.beepos.bl.procedure.spLogTrans_New;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.bl.util.UserLogable;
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

import java.math.BigDecimal;
import java.sql.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CAdjTrans extends BTrans implements UserLogable {

    private static Logger logger = LoggerFactory.getLogger(CAdjTrans.class);
    public static final String TYPE_BEGBAL = "BEG";
    public static final String TYPE_NORMAL = "CADJ";
    private final CAdj cadj = BTableProvider.createTable(CAdj.class);
    private final BdbState state = new BdbState();
    private String OBJID;
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Tipe transaksi, bisa berupa TYPE_BEGBAL atau TYPE_NORMAL.
     */
    private String transType;
    /**
     * Reused across checkVersioning calls; it is closed and given a new query each time.
     */
    private final QueryDataSet qds = new QueryDataSet();

    public CAdjTrans() {
        this(TYPE_NORMAL);
    }

    public CAdjTrans(String type) {
        super(BDM.getDefault(), "CADJ", "trxdate", "branch_id", "id",
                "cadj_id", "trxno", "Penyesuaian Kas");
        initialize(type);
    }

    /**
     * Uses usr_id and logBtrans, which are declared at the end of the class but already hold their
     * values here, because field initializers run right after the super constructor returns and
     * before this constructor body continues.
     */
    private void initialize(String type) {
        setMaster(cadj);
        setLoadAsInserted(false);
        setspNew(new spCAdj_New());
        setspVoid(new spCAdj_Void());
        setspLog(new spLogTrans_New());
        setLogSimple(logBtrans);
        setRefType("CADJ");
        setCrtBy(usr_id);
        setTransType(type);

    }

    @Override
    public void New() {
        super.New();
        DefaultValues();
    }

    /**
     * digunakan untuk mendapatkan nomor dokumen.
     */
    public String getNewNo() throws Exception {
        DataSet master = getDataSetMaster();
        return ftransnoget.getNewNo("CADJ", new Date(master.getTimestamp("trxdate").getTime()),
                master.getLong("branch_id"), POSBLUtil.getCashierProp());
    }

    /**
     * Currency rates are copied only when the default currency id is present and nonzero, so a
     * missing default leaves excrate and fisrate empty.
     */
    private void DefaultValues() {

        DataSet master = getDataSetMaster();
        master.setLong("id", -1l);
        master.setString("trxno", "AUTO");
        master.setTimestamp("trxdate", BHelp.getCurrentDateTime());
        Long crc_id = Crc.getInstance().getCrcID_Default();
        BHelp.setLong(master, "crc_id", crc_id);
        Long emp_id = Usr.getInstance().getEmpID(BAuthMgr.getDefault().getUserID());
        BHelp.setLong(master, "emp_id", emp_id);
        if (!BHelp.isNullOrZeroLong(master, "crc_id")){
            master.setBigDecimal("excrate", Crc.getInstance().getExcRate(master.getLong("crc_id")));
            master.setBigDecimal("fisrate", Crc.getInstance().getFisRate(master.getLong("crc_id")));
        }
        BHelp.setLong(master, "acc_cadj", Defa.getInstance().getValue("PKKAS"));
        Long branch_id = POSBLUtil.getBranchProp();
        BHelp.setLong(master, "branch_id", branch_id);
        master.setString("trxtype", getTransType());
        // This compares getTransCode() with TYPE_BEGBAL, separately from the trxtype value set
        // just above from transType.
        if (getTransCode().equals(CAdjTrans.TYPE_BEGBAL)) {
            master.setBoolean("isautogen", true);
        }
        master.setLong("version", 1);
    }

    @Override
    public void Save() throws Exception {
        // The audit fields are stamped first so the values are already on the master row when
        // super.Save runs.
        try {
            DataSet master = getDataSetMaster();
            Long usr_id = BAuthMgr.getDefault().getUserID();
            BHelp.setLong(master, "updated_by", usr_id);
            master.setTimestamp("updated_at", BHelp.getCurrentDateTime());
            
            super.Save();
        } catch (Exception ex) {
            throw ex;
        }
    }

    public void setOBJID(String OBJID) {
        this.OBJID = OBJID;
    }

    public void setState(int StateType) {
        state.setState(StateType);
    }

    /**
     * Rejects a master row whose trxno is null or empty, then one without trxdate; messages come
     * from this class's BL resources.
     */
    public void casha_validate() throws Exception{
        DataSet master = getDataSetMaster();
        if (master.isNull("trxno") || master.getString("trxno").length() == 0) {
            throw new Exception(getResourcesBL("ex.trxno"));
        }
        if (master.isNull("trxdate")) {
            throw new Exception(getResourcesBL("ex.trxdate"));
        }
    }

    /**
     * ini digunakan untuk mengecek uang kas kassier mencukupi atau tidak untuk
     * pengambilan kas.
     * 
     * @param amount jumlah kas yang diambil
     */
    public void validateCashIsEnough(BigDecimal amount) {
        // amount is signed and added to end cash: with endcash 100 and amount -150 the sum is -50
        // and the call throws, while amount -100 gives 0 and passes. A null endcash or amount
        // counts as zero. calcDetail runs before endcash is read.
        Long cashier_id = POSBLUtil.getCashierProp();
        Posses posses = Posses.getActivePosses(cashier_id);
        posses.calcDetail();
        DataSet dsPosses = posses.getDataSet();
        BigDecimal endcash = dsPosses.getBigDecimal("endcash");
        if (endcash == null) {
            endcash = BigDecimal.ZERO;
        }
        if(amount == null){
            amount = BigDecimal.ZERO;
        }
        if (endcash.add(amount).compareTo(BigDecimal.ZERO) < 0) {
            throw new IllegalArgumentException(
                    "Saldo kas tidak mencukupi!");
        }
    }

    private String getTransType() {
        return transType;
    }

    private void setTransType(String type) {
        transType = type;
    }

    @Override
    protected Class getSubclass() {
        return this.getClass();
    }

    /**
     * Marked as a PreVoidEvent handler. Example: a stored version of 3 against a loaded version of
     * 2 throws, while equal versions pass, so a stored value lower than or equal to the loaded one
     * never blocks.
     */
    @PreVoidEvent
    public void checkVersioning() throws Exception {

        DataSet master = getDataSetMaster();

        if (qds.isOpen()) {
            qds.close();
        }

        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                String.format("SELECT version FROM cadj WHERE id=%s", master.getLong("id"))));

        qds.open();

        Long version = qds.getLong("version");
        if (version.compareTo(master.getLong("version")) > 0) {
            throw new IllegalArgumentException(LocaleInstance.getInstance()
                    .getMessageBL(null, "ex.version"));
        }
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
    /**
     * Read once when the object is built; setCrtBy in initialize receives this value.
     */
    private Long usr_id = BAuthMgr.getDefault().getUserID();
    protected com.galdenix.bee.bl.log.sql.LogTrans logBtrans = new com.galdenix.bee.bl.log.sql.LogTrans();
    /**
     * Number generator used by getNewNo.
     */
    protected fTransNoGet ftransnoget = new fTransNoGet();
}
