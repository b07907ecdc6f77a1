/*
 * Drives the creation, validation, saving and voiding of a cash transfer record, with its own CsTr
 * as the master table. New fills defaults, validate checks the number and date, and Save rethrows
 * any failure through PKExceptionFactory. Annotated methods run around those steps: one checks the
 * stored version before a void, and others update a recurring schedule after a save or void. The
 * class also memorizes records, imports memorized records into the current master row and fills
 * company columns for printing. checkIsLocked depends on setOBJID and setState having been called.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.Cmp;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.bl.procedure.SPRecurringUpdate;
import com.galdenix.bee.bl.procedure.spLogTrans_New;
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
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.dataswing.BdbState;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p> Title: BL Package. </p>
 * <p> Description: The BL (Business Logic) Package. </p>
 * <p> Class ini bertugas sebagai standard operating procedures untuk
 * cstr. </p>
 */
public class CsTrTrans extends BTrans implements MemorizedObject,
        MemorizedSubject, RecurringObject {

    private static final Logger LOGGER = LoggerFactory.getLogger(CsTrTrans.class);
    /**
     * Created through BTableProvider rather than CsTr.getInstance, so this transaction's master is
     * not the shared table instance.
     */
    private final CsTr ct = BTableProvider.createTable(CsTr.class);
    /**
     * Security object id used by checkIsLocked for the UNLOCK permission check; it stays null
     * until setOBJID is called.
     */
    private String OBJID;
    private final BdbState state = new BdbState();
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Reused by checkVersioning for each version query.
     */
    private final QueryDataSet qds = new QueryDataSet();
    private final SPMemorizedUtil spMemorizedUtil = new SPMemorizedUtil();
    private final SPRecurringUpdate spRecurringUpdate = new SPRecurringUpdate();

    /**
     * Class Constractor.
     */
    public CsTrTrans() {
        // Passes the CSTR prefix, the date, branch and number column names, and a caption to
        // BTrans; initialize then attaches the master table.
        super(BDM.getDefault(), "CSTR", "cstrdate", "branchid",
                "cstrno", "Cash Transfer");
        this.initialize();
    }

    private void initialize() {
        setMaster(ct);
        setspLog(new spLogTrans_New());
        setRefType("CSTR");
    }

    /**
     * buat transaction baru
     */
    @Override
    public void New() {
        // Defaults are written after the base New. "AUTO" in cstrno passes the non-empty check in
        // validate, the period comes from the active period, and the creation and update stamps
        // are both set to the current time.
        super.New();
        DataSet drMaster = this.getDataSetMaster();

        drMaster.setString("cstrno", "AUTO");
        drMaster.setDate("cstrdate", BHelp.getCurrentDate_SQL());
        drMaster.setString("perid", Per.getInstance().getPeriodeActive());

        drMaster.setTimestamp("crtdate", BHelp.getCurrentDateTime());
        drMaster.setTimestamp("upddate", BHelp.getCurrentDateTime());
    }

    /**
     * isi data perusahaan untuk keperluan print
     */
    public void initPrint() {

        // Copies the company record into the master's print-only columns, which CsTr marks
        // non-resolvable. The city name is resolved from cityid through City.
        DataSet drcmp = Cmp.getInstance().getDataSet();
        DataSet master = this.getDataSetMaster();
        master.setString("cmpname", drcmp.getString("cmpname"));
        master.setString("cmpownername", drcmp.getString("ownername"));
        master.setString("cmpaddr", drcmp.getString("cmpaddr"));
        master.setString("cmpphone", drcmp.getString("phone"));
        master.setString("cmpcity", City.getInstance().getCityName(drcmp.getString("cityid")));
        master.setString("cmptaxregno", drcmp.getString("taxregno"));
        master.setString("cmpvatregno", drcmp.getString("vatregno"));
        master.setDate("cmpvatregdate", drcmp.getDate("vatregdate"));
        master.setString("formserno", drcmp.getString("formserno"));
    }

    /**
     * Returns true unless the master has an isLocked column, that flag is set and the state is 2;
     * in that case the result is the user's UNLOCK permission on OBJID. For example, a locked row
     * in state 1 passes, but the same row in state 2 passes only with UNLOCK.
     */
    public boolean checkIsLocked() {
        boolean status;
        if (this.getDataSetMaster().getColumn("isLocked") == null) {
            status = true;
        } else if (this.getDataSetMaster().getBoolean("isLocked")
                && state.getState() == 2) {
            status = BAuthMgr.getDefault().getAuth(OBJID, "UNLOCK");
        } else {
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

    @Override
    public void validate() throws Exception {
        // A null or empty cstrno fails first, then a missing cstrdate, so only the first problem
        // found is reported.
        if (this.getDataSetMaster().isNull("cstrno")
                || this.getDataSetMaster().getString("cstrno").length() == 0) {
            throw new Exception(getResourcesBL("ex.cstrno"));
        } else if (this.getDataSetMaster().isNull("cstrdate")) {
            throw new Exception(getResourcesBL("ex.cstrdate"));
        }
    }

    @Override
    public void validateVoid() throws Exception {
        // Voiding is refused when the record's reftype is CBG, compared without case; a record
        // with no refno or no reftype passes this check.
        if (!this.getDataSetMaster().isNull("refno")
                && !this.getDataSetMaster().isNull("reftype")) {
            if (this.getDataSetMaster().getString("reftype").equalsIgnoreCase("CBG")) {
                throw new Exception(getResourcesBL("ex.cbgclear"));
            }
        }
    }

    @Override
    public void Save() throws Exception {
        // Every save failure, not only key conflicts, is rethrown through PKExceptionFactory with
        // its detail text and the ex.pk message, passing along the original exception.
        try {
            super.Save();
        } catch (Exception ex) {
            throw PKExceptionFactory.INSTANCE.createException(
                    BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }
    }

    @Override
    protected Class getSubclass() {
        return this.getClass();
    }

    /**
     * Runs before a void. It closes any earlier query so a new one can be set, then re-reads the
     * stored version of this cstrno. If the stored version is higher than the loaded one, the row
     * changed after loading and the void is stopped; for example, loaded 3 and stored 4 throws,
     * while equal versions pass.
     */
    @PreVoidEvent
    public void checkVersioning() throws Exception {
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                String.format("SELECT version FROM cstr WHERE cstrno=%s",
                        BHelp.QuoteSingle(getDataSetMaster().getString("cstrno")))));
        qds.open();

        Long version = qds.getLong("version");
        if (version.compareTo(getDataSetMaster().getLong("version")) > 0) {
            throw new IllegalArgumentException(LocaleInstance.getInstance()
                    .getMessageBL(null, "ex.version"));
        }
    }

    /**
     * After a save, a row linked to a schedule by recurno reports its number, note, amount and a
     * true flag; rows without recurno are skipped.
     */
    @PostSaveEvent
    public void saveUpdateRecurring() throws Exception {
        if (!getDataSetMaster().isNull("recurno")) {
            spRecurringUpdate.execute(getDataSetMaster().getString("cstrno"),
                    getDataSetMaster().getString("cstrnote"),
                    getDataSetMaster().getString("recurno"),
                    getDataSetMaster().getShort("recurdno"), true, getDataSetMaster().getBigDecimal("cstramt")
            );
        }
    }

    /**
     * Void counterpart of saveUpdateRecurring: it passes a null number and note with a false flag
     * for the same recurno and recurdno.
     */
    @PostVoidEvent
    public void voidUpdateRecurring() throws Exception {
        if (!getDataSetMaster().isNull("recurno")) {
            spRecurringUpdate.execute(null, null,
                    getDataSetMaster().getString("recurno"),
                    getDataSetMaster().getShort("recurdno"), false, getDataSetMaster().getBigDecimal("cstramt")
            );
        }
    }

    /**
     * Fails if the record is already memorized; otherwise it marks this cstrno memorized with the
     * given note and wraps any failure in MemorizedException. unmemorized mirrors this with a
     * false flag and an empty note.
     */
    @Override
    public void memorized(String memorizedNote) throws MemorizedException {
        if (getDataSetMaster().getBoolean("ismemorized")) {
            throw new MemorizedException(getResourcesBL("ex.already.memorized"));
        } else {
            try {
                spMemorizedUtil.execute("cstr", "cstrno",
                        getDataSetMaster().getString("cstrno"), true, memorizedNote);
            } catch (Exception ex) {
                throw new MemorizedException(getResourcesBL("ex.memorized.failed"), ex);
            }
        }
    }

    @Override
    public void unmemorized() throws MemorizedException {
        if (!getDataSetMaster().getBoolean("ismemorized")) {
            throw new MemorizedException(getResourcesBL("ex.not.memorized"));
        } else {
            try {
                spMemorizedUtil.execute("cstr", "cstrno",
                        getDataSetMaster().getString("cstrno"), false, "");
            } catch (Exception ex) {
                throw new MemorizedException(getResourcesBL("ex.unmemorized.failed"), ex);
            }
        }
    }

    @Override
    public boolean isMemorized() {
        return getDataSetMaster().getBoolean("ismemorized");
    }

    /**
     * Draft records cannot be memorized, and isRecurringEnabled applies the same rule.
     */
    @Override
    public boolean isMemorizedEnabled() {
        return !getDataSetMaster().getBoolean("isdraft");
    }

    @Override
    public void importMemorized(ArrayList<String> memorizedRefs) throws MemorizedException {
        // A null list imports nothing. References are applied in order, so later ones overwrite
        // fields set by earlier ones.
        if (memorizedRefs != null) {
            for (String memorizeRef : memorizedRefs) {
                importMemorized(memorizeRef);
            }
        }
    }

    @Override
    public void importMemorized(String memorizedRef) throws MemorizedException {
        // Loads the memorized record into a separate CsTr and copies the accounts, currencies and
        // amount into the current master row. The note, department and project are copied only
        // when set, so existing values are kept otherwise. A null reference does nothing, and any
        // failure is wrapped in a MemorizedException with an empty message.
        try {
            if (memorizedRef == null) {
                return;
            }
            CsTr localCsTr = BTableProvider.createTable(CsTr.class);
            localCsTr.LoadID(memorizedRef);

            DataSet dsMaster = getDataSetMaster();
            dsMaster.setString("cashid1", localCsTr.getString("cashid1"));
            dsMaster.setString("crcid1", localCsTr.getString("crcid1"));
            dsMaster.setString("cashid2", localCsTr.getString("cashid2"));
            dsMaster.setString("crcid2", localCsTr.getString("crcid2"));
            dsMaster.setBigDecimal("cstramt", localCsTr.getBigDecimal("cstramt"));
            if (!localCsTr.getDataSet().isNull("cstrnote")) {
                dsMaster.setString("cstrnote", localCsTr.getString("cstrnote"));
            }
            if (!localCsTr.getDataSet().isNull("deptid")) {
                dsMaster.setString("deptid", localCsTr.getString("deptid"));
            }
            if (!localCsTr.getDataSet().isNull("prjid")) {
                dsMaster.setString("prjid", localCsTr.getString("prjid"));
            }
        } catch (Exception ex) {
            throw new MemorizedException("", ex);
        }
    }

    /**
     *
     * @param string String
     * @return String
     */
    @Override
    public String getResourcesUI(String string) {
        // Resource lookups are keyed by this class, as in CsTr.
        return l.getMessageUI(this.getClass(), string);
    }

    /**
     *
     * @param string String
     * @return String
     */
    @Override
    public String getResourcesBL(String string) {
        return l.getMessageBL(this.getClass(), string);
    }

    /**
     *
     * @param string String
     * @return String
     */
    @Override
    public String getResourcesLib(String string) {
        return l.getMessageLib(this.getClass(), string);
    }

    @Override
    public boolean isRecurring() {
        return getDataSetMaster().getBoolean("isrecurring");
    }

    @Override
    public boolean isRecurringEnabled() {
        return !getDataSetMaster().getBoolean("isdraft");
    }

    /**
     * These reference getters expose the master row's date, amount, note and number, with the
     * fixed type "CSTR", to the RecurringObject interface.
     */
    @Override
    public Date getReferenceDate() {
        return getDataSetMaster().getDate("cstrdate");
    }

    @Override
    public BigDecimal getReferenceTotal() {
        return getDataSetMaster().getBigDecimal("cstramt");
    }

    @Override
    public String getReferenceDesc() {
        return getDataSetMaster().getString("cstrnote");
    }

    @Override
    public String getReferenceType() {
        return "CSTR";
    }

    @Override
    public String getReferenceNumber() {
        return getDataSetMaster().getString("cstrno");
    }

    @Override
    public String getRecurringNumber() {
        return getDataSetMaster().getString("recurno");
    }
}
