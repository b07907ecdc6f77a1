/*
 * Holds one item-exchange transaction: a ChgItem master row with ChgItemD detail rows, saved and
 * voided through the stored procedures set in initSP. New or LoadID prepares the data, and Save
 * validates it before handing it to the base class. An inner adapter listens to the detail rows;
 * it fills a new row's link, sequence number and warehouse, and keeps the master totalpoin equal
 * to the sum of the detail qtypoin values. User id, user name and the last warehouse id are shared
 * state, reset by New and LoadID.
 */
package com.galdenix.bee.bl.poin;

import com.galdenix.bee.bl.log.sql.LogTrans;
import com.galdenix.beepos.bl.BLUtil;
import com.galdenix.beepos.bl.Branch;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.bl.Reg_Regencies;
import com.galdenix.beepos.bl.procedure.fTransNoGet;
import com.galdenix.beepos.bl.procedure.spChgItem_New;
import com.galdenix.beepos.bl.procedure.spChgItem_Void;
import com.galdenix.beepos.bl.procedure.spLogTrans_New;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.Date;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChgItemTrans extends BTrans {

    /**
     * Resolves the UI, BL and Lib message texts for this class in getResources*.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(ChgItemTrans.class);
    private ChgItem chgItem;
    private ChgItemD chgItemD;
    private String lastTrxNo;
    protected static final String ID = "id";
    protected static final String DETAILID = "chgitem_id";
    /**
     * Master column checked by validate_Data and set to "AUTO" for new transactions.
     */
    protected static final String TRXNO = "trxno";
    /**
     * Per-row sequence column, set by the adapter on new rows and renumbered before each save.
     */
    protected static final String DNO = "dno";
    protected static final String TRXDATE = "trxdate";

    /**
     * One instance serves as both the property listener on the detail table and the data listener
     * on its dataset.
     */
    private ChgItemDAdapter adp = new ChgItemDAdapter();
    /**
     * Becomes true only after Save completes without an exception, and is cleared again by New.
     */
    private boolean isSaved;
    /**
     * True after a successful LoadID and false after New, so callers can tell an edit from a new
     * entry.
     */
    private boolean isEdit;
    /**
     * When set, it overrides the user's default warehouse in getWhID; New and LoadID clear it.
     */
    private Long lastWH_ID;
    private Long usr_id;
    private String usrname;

    protected LogTrans logBtrans = new LogTrans();
    protected fTransNoGet ftransnoget = new fTransNoGet();

    public ChgItemTrans() {
        super(BDM.getDefault(), "CHGITEM", "trxdate", "branch_id", "id",
                "chgitem_id", "trxno", "Tukar Item");

        // Master and detail must be created and attached before initListener, which registers on
        // the detail table and its dataset.
        chgItem = BTableProvider.createTable(ChgItem.class);
        chgItemD = BTableProvider.createTable(ChgItemD.class);

        this.setLoadAsInserted(false);
        setMaster(chgItem);
        addDetail(chgItemD);
        initSP();
        initListener();
        usr_id = BAuthMgr.getDefault().getUserID();
        usrname = BAuthMgr.getDefault().getUserName();
    }

    private void initListener() {
        chgItemD.addPropertyChangeListener("qtypoin", adp);
        getDataSetDetail().addDataChangeListener(adp);
    }

    private void initSP() {
        setspNew(new spChgItem_New());
        setspVoid(new spChgItem_Void());
        setspLog(new spLogTrans_New());
        setLogSimple(logBtrans);
    }

    @Override
    public void New() {
        super.New();
        New_SetDefaultValues();
        setLastWHID(null);
        isSaved = false;
        isEdit = false;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Clears the old detail rows and the warehouse override before loading, so nothing from a
     * previous transaction stays in the datasets. isEdit is set only if the load succeeds.
     */
    @Override
    public void LoadID(Long id) throws Exception {

        try {
            usr_id = BAuthMgr.getDefault().getUserID();
            usrname = BAuthMgr.getDefault().getUserName();
            getDataSetDetail().emptyAllRows();
            setLastWHID(null);
            super.LoadID(id);
            this.setRefType("CHGITEM");
            setCrtBy(usr_id);
            isEdit = true;
        } catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * Fills a new master row: id -1, trxno "AUTO" (a non-empty value, so it passes validate_Data),
     * current time, and the default customer, branch and cashier. posses_id is copied only when
     * the cashier's active session has a non-zero id. Otherwise it is left alone here, and
     * validate_Data rejects a null or zero posses_id on save.
     */
    public void New_SetDefaultValues() {
        DataSet dsMaster = getDataSetMaster();

        dsMaster.setLong(ID, -1);
        dsMaster.setString(TRXNO, "AUTO");
        dsMaster.setTimestamp(TRXDATE, BHelp.getCurrentDateTime());

        Long bp_id = POSBLUtil.getDefaultCust();
        Long branch_id = POSBLUtil.getBranchProp();
        Long cashier_id = POSBLUtil.getCashierProp();

        BHelp.setLong(dsMaster, "bp_id", bp_id);
        BHelp.setLong(dsMaster, "branch_id", branch_id);
        BHelp.setLong(dsMaster, "cashier_id", cashier_id);

        Posses posses = Posses.getActivePosses(cashier_id);

        if (!BHelp.isNullOrZeroLong(posses.getDataSet(), "id")) {
            BHelp.setLong2(dsMaster, "posses_id", posses.getDataSet(), "id");
        }

        usr_id = BAuthMgr.getDefault().getUserID();
        usrname = BAuthMgr.getDefault().getUserName();
        BHelp.setLong(getDataSetMaster(), "created_by", usr_id);
        dsMaster.setTimestamp("created_at", BHelp.getCurrentDateTime());

        setRefType("CHGITEM");
        setCrtBy(usr_id);
    }

    @Override
    public void Void() throws Exception {
        try {
            super.Void();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Validates first, so invalid data never reaches renumbering or the base save. updated_by
     * takes the user read at construction, New or LoadID.
     */
    @Override
    public void Save() throws Exception {
        DataSet dsMaster = getDataSetMaster();
        try {
            validate_Data();
            BHelp.setLong(dsMaster, "updated_by", usr_id);
            BLUtil.renumberDetail(this, DNO);
            super.Save();
            isSaved = true;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Checks run in order, and the first failure throws its localized message: trxno, trxdate,
     * bp_id, cashier_id, posses_id, then at least one detail row, then the per-row redeem rules.
     */
    public void validate_Data() throws Exception {
        DataSet dsMaster = getDataSetMaster();
        if (dsMaster.isNull(TRXNO)
                || dsMaster.getString(TRXNO).length() == 0) {
            throw new Exception(getResourcesBL("validatechgitem.trxno"));
        }

        if (dsMaster.isNull(TRXDATE)) {
            throw new Exception(getResourcesBL("validatechgitem.trxdate"));
        }

        if (BHelp.isNullOrZeroLong(dsMaster,
                "bp_id")) {
            throw new Exception(getResourcesBL("validatechgitem.bp_id"));
        }

        if (BHelp.isNullOrZeroLong(dsMaster, "cashier_id")) {
            throw new Exception(getResourcesBL("validatechgitem.cashier_id"));
        }

        if (BHelp.isNullOrZeroLong(dsMaster, "posses_id")) {
            throw new Exception(getResourcesBL("validatechgitem.posses_id"));
        }

        DataSet dsDetail = getDataSetDetail();
        if (dsDetail.getRowCount() <= 0) {
            throw new Exception(getResourcesBL("validatechgitem.notransaction"));
        }
        validateSyarat();

    }

    /**
     * Walks the detail rows and stops at the first one that fails, reporting only that row's
     * item_code. A row fails if its redeem record is found but is void, inactive, or fails the
     * branch, date or customer checks against the master bp_id. It also fails if its item_id is
     * missing from the redeem item list. When redeem_id matches no record, only the item check
     * applies. The detail cursor is left on the last row visited.
     */
    private void validateSyarat() throws Exception {
        DataSet dsDetail = getDataSetDetail();
        DataSet dsMaster = getDataSetMaster();
        DataSet dsRedeem = Redeem.getInstance().getDataSet();
        DataSet dsItemRedeem = RedeemItemList.getInstance().getDataSet();

        DataRow lookupRowRedeem = new DataRow(dsRedeem, new String[]{"id"});

        String item_code = null;

        for (int i = 0; i < dsDetail.getRowCount(); i++) {
            dsDetail.goToRow(i);
            lookupRowRedeem.setLong("id", dsDetail.getLong("redeem_id"));
            if (dsRedeem.locate(lookupRowRedeem, Locate.FIRST)) {
                DataRow resultRow = new DataRow(dsRedeem);
                dsRedeem.copyTo(resultRow);
                // The empty branch means the row passed; the else branch records the failure.
                if (!dsRedeem.getBoolean("isvoid")
                        && dsRedeem.getBoolean("active")
                        && PoinHelper.getInstance().validateBranch(resultRow, PoinConstants.REDEEM)
                        && PoinHelper.getInstance().validateDate(resultRow)
                        && PoinHelper.getInstance().validateBP(resultRow, PoinConstants.REDEEM, dsMaster.getLong("bp_id"))) {

                } else {
                    item_code = dsDetail.getString("item_code");
                    break;
                }
            }

            DataRow lookupRow = new DataRow(dsItemRedeem, "item_id");
            lookupRow.setLong("item_id", dsDetail.getLong("item_id"));
            DataRow resultRow = new DataRow(dsItemRedeem);
            if (!dsItemRedeem.lookup(lookupRow, resultRow, Locate.FIRST)) {
                item_code = dsDetail.getString("item_code");
                break;
            }

        }
        if (item_code != null) {
            throw new Exception("Redeem item " + item_code + " tidak memenuhi syarat");
        }
    }

    public Long getLastWHID() {
        return lastWH_ID;
    }

    public void setLastWHID(Long lastWH_ID) {
        this.lastWH_ID = lastWH_ID;
    }

    /**
     * Example: with no override set, this returns POSBLUtil.getDefaultWh(usr_id). After
     * setLastWHID(7), it returns 7 until New or LoadID resets the override.
     */
    public Long getWhID() {
        if (getLastWHID() != null) {
            return getLastWHID();
        }
        return POSBLUtil.getDefaultWh(usr_id);
    }

    /**
     * Fills the master print columns. sisapoin is the customer's current point balance, and
     * saldopoin is sisapoin plus totalpoin; for example 100 + 8 = 108.
     */
    public void initPrint() {
        DataSet dsMaster = getDataSetMaster();
        dsMaster.setBigDecimal("sisapoin", PoinStock.getInstance().getPoin(dsMaster.getLong("bp_id")));
        dsMaster.setBigDecimal("saldopoin", dsMaster.getBigDecimal("sisapoin").add(dsMaster.getBigDecimal("totalpoin")));
        DataSet drcmp = Cmp.getInstance().getDataSet();

        //Jika tersedia data branch maka gunakan data ini
        //Else gunakan data cmp tersebut
        Long branch_id = dsMaster.getLong("branch_id");

        String branchCmp = Branch.getInstance().getBranchCmp(branch_id);
        // Each branch value is used unless it is null or blank after trimming. For example, a
        // phone of "  " has trimmed length 0, so the company phone is used instead.
        branchCmp = (null != branchCmp && branchCmp.trim().length() > 0)
                ? branchCmp : drcmp.getString("name");

        String branchAddr = Branch.getInstance().getBranchAddress(branch_id);
        branchAddr = (null != branchAddr && branchAddr.trim().length() > 0)
                ? branchAddr : drcmp.getString("address");

        String branchPhone = Branch.getInstance().getBranchPhone(branch_id);
        branchPhone = (null != branchPhone && branchPhone.trim().length() > 0)
                ? branchPhone : drcmp.getString("phone");

        String branchTax = Branch.getInstance().getBranchTax(branch_id);
        branchTax = (null != branchTax && branchTax.trim().length() > 0)
                ? branchTax : drcmp.getString("taxregno");

        dsMaster.setString("cmpname", branchCmp);
        dsMaster.setString("cmpownername", drcmp.getString("ownername"));
        dsMaster.setString("cmpaddr", branchAddr);
        dsMaster.setString("cmpphone", branchPhone);
        // City, VAT data and form serial always come from the company record, with no branch
        // fallback.
        dsMaster.setString("cmpcity",
                Reg_Regencies.getInstance().getName(drcmp.getString("regency_code")));
        dsMaster.setString("cmptaxregno", branchTax);
        dsMaster.setString("cmpvatregno", drcmp.getString("vatregno"));
        dsMaster.setDate("cmpvatregdate", drcmp.getDate("vatregdate"));
        dsMaster.setString("formserno", drcmp.getString("formserno"));
    }

    class ChgItemDAdapter implements DataChangeListener, PropertyChangeListener {

        @Override
        public void postRow(DataChangeEvent dce) throws Exception {
        }

        /**
         * Ignored entirely while the transaction is in bypass mode. Event ID 2 recalculates the
         * point total. Event ID 1 fills defaults only when the current detail row has no parent
         * link yet.
         */
        @Override
        public void dataChanged(DataChangeEvent dce) {
            if (isBypass()) {
                return;
            }

            DataSet dsDetail = getDataSetDetail();

            if (dce.getID() == 2) {
                totalPoinCalc();
            } else if (dce.getID() == 1) {
                if (BHelp.isNullOrZeroLong(dsDetail,
                        DETAILID)) {

                    BTable master = getMaster();
                    // Links the detail row to the master by copying the master id into chgitem_id.
                    BHelp.setLong2(dsDetail,
                            DETAILID, master.getDataSet(), ID);

                    // dno is the zero-based row index plus one, so the first row gets 1.
                    getDetail().setShort(DNO, (short) (dsDetail.getRow() + 1));

                    if (BHelp.isNullOrZeroLong(dsDetail, "wh_id")) {
                        try {
                            Long wh_id = getWhID();
                            BHelp.setLong(dsDetail, "wh_id", wh_id);
                        } catch (Exception ex) {
                            Exceptions.printStackTrace(ex);
                        }
                    }
                }
            }
        }

        @Override
        public void propertyChange(PropertyChangeEvent pce) {
            String propertyName = pce.getPropertyName();
            if ("qtypoin".equalsIgnoreCase(propertyName)) {
                totalPoinCalc();
            }

        }

    }

    /**
     * Sums qtypoin over every detail row into the master totalpoin, then returns the cursor to its
     * earlier row. For example, rows of 5 and 3 give 8.
     */
    public void totalPoinCalc() {
        DataSet dsDetail = getDataSetDetail();
        int bookmark = dsDetail.getRow();
        BigDecimal totalPoin = BigDecimal.ZERO;

        for (int i = 0; i < dsDetail.getRowCount(); i++) {
            dsDetail.goToRow(i);
            totalPoin = totalPoin.add(dsDetail.getBigDecimal("qtypoin"));
        }
        getDataSetMaster().setBigDecimal("totalpoin", totalPoin);
        dsDetail.goToRow(bookmark);
    }

    /**
     * Requests the next number for the CHGITEM type from the master trxdate (converted to
     * java.sql.Date), the master branch and the cashier in the current POS properties. It keeps
     * the result in lastTrxNo.
     */
    public String getNewNo() throws Exception {
        lastTrxNo = ftransnoget.getNewNo("CHGITEM",
                new Date(getDataSetMaster().getTimestamp(TRXDATE).getTime()),
                getDataSetMaster().getLong("branch_id"),
                POSBLUtil.getCashierProp());
        return lastTrxNo;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(ChgItemTrans.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(ChgItemTrans.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(ChgItemTrans.class, key);
    }

}
