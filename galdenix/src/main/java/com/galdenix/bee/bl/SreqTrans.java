/*
 * Handles one request as a master/detail transaction: a Sreq header over a SreqD line table, with
 * stored procedures for creating, voiding and logging. The constructor creates both tables, and
 * initialize then wires them in and presets the header number to AUTO and the creator.
 * importSaletoSreq fills the header and lines from a SaleTrans. Save and SaveData write the
 * request and set the isSaved flag, getNewNo asks the database function ftransnoget for a number,
 * and initPrint fills the display-only company and employee fields before printing.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.Cmp;
import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.bee.bl.log.sql.LogTrans;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataSet;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SreqTrans extends BTrans {

    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(SreqTrans.class);
    protected Sreq sreq;
    protected SreqD sreqD;
    /**
     * Becomes true only after Save or SaveData completes. New and a failed SaveData set it back to
     * false; callers read it through isSaved().
     */
    protected boolean isSaved;
    protected LogTrans logBtrans;

    public SreqTrans() {
        this("SREQ");
    }
    
    public SreqTrans(String noid) {
        super(BDM.getDefault(), noid, "sreqdate", "branchid", "sreqno", "Permintaan Barang");
        // Both tables must be assigned before initialize runs, because createMaster and createSOD
        // simply return these fields.
        sreq = BTableProvider.createTable(Sreq.class);
        sreqD = BTableProvider.createTable(SreqD.class);
        isSaved = false;
        logBtrans = new LogTrans();
        initialize();
    }

    private void initialize() {
        // Master and detail are registered first because getDataSetMaster reads through getMaster;
        // the AUTO preset below depends on this order.
        this.setMaster(createMaster());
        this.addDetail(createSOD());

        H2Proc h2sreqvoid = H2Factory.getBTransProcedure("spsreq_void");
        h2sreqvoid.paramSetBoolean("pdodelete", true);

        this.setspNew(H2Factory.getBTransProcedure("spsreq_new"));
        this.setspVoid(h2sreqvoid);
        setspLog(H2Factory.getProcedure("splogtrans_new"));
        this.setLogSimple(logBtrans);

        // AUTO is a placeholder header number that SaveData replaces with one from getNewNo.
        this.getDataSetMaster().setString("sreqno", "AUTO");
        this.setRefType("SREQ");
        this.setCrtBy(BAuthMgr.getDefault().getUserID());

    }

    /**
     * Empties the current header and all detail rows, then copies in the sale. The request number
     * is the sale number itself, not a newly drawn one. Null sale header fields are skipped and
     * left unset, while the creator and updater are stamped with the current user and time.
     */
    public void importSaletoSreq(SaleTrans saletrans) {
        com.borland.dx.dataset.DataSet dsMaster = this.getDataSetMaster();
        DataSet dsDetail = this.getDataSetDetail();
        dsMaster.emptyAllRows();
        dsDetail.emptyAllRows();
        
        DataSet dsSale = saletrans.getDataSetMaster();
        DataSet dsSaleD = saletrans.getDataSetDetail();
        
        dsMaster.setString("sreqno", dsSale.getString("saleno"));
        if (!dsSale.isNull("saledate")) {
            dsMaster.setDate("sreqdate", dsSale.getDate("saledate"));
        }
        if (!dsSale.isNull("branchid")) {
            dsMaster.setString("branchid", dsSale.getString("branchid"));
        }
        if (!dsSale.isNull("empid")) {
            dsMaster.setString("empid", dsSale.getString("empid"));
        }
        if (!dsSale.isNull("salenote")) {
            dsMaster.setString("sreqnote", dsSale.getString("salenote"));
        }
        if (!dsSale.isNull("isdraft")) {
            dsMaster.setBoolean("isdraft", dsSale.getBoolean("isdraft"));
        }
        if (!dsSale.isNull("isvoid")) {
            dsMaster.setBoolean("isvoid", dsSale.getBoolean("isvoid"));
        }
        if (!dsSale.isNull("totalitem")) {
            dsMaster.setBigDecimal("totalitem", dsSale.getBigDecimal("totalitem"));
        }
        if (!dsSale.isNull("totalqty")) {
            dsMaster.setBigDecimal("totalqty", dsSale.getBigDecimal("totalqty"));
        }
        dsMaster.setString("crtby", String.valueOf(BAuthMgr.getDefault().getUserID()));
        dsMaster.setTimestamp("crtdate", BHelp.getCurrentDateTime());
        dsMaster.setString("updby", String.valueOf(BAuthMgr.getDefault().getUserID()));
        dsMaster.setTimestamp("upddate", BHelp.getCurrentDateTime());

        // Blank sale lines, with a null or empty itemid, are removed from the sale's own detail
        // dataset, so this changes the SaleTrans passed in. emptyRow shifts later rows up and
        // shrinks getRowCount, so rowIndex steps back to read the same index again. For example,
        // with 3 rows where row 1 is blank, row 1 is emptied, the count drops to 2 and index 1 is
        // read again, now holding the old row 2.
        for (int rowIndex = 0; rowIndex < dsSaleD.getRowCount(); rowIndex++) {
            dsSaleD.goToRow(rowIndex);
            if (dsSaleD.isNull("itemid") || dsSaleD.getString("itemid").length() == 0) {
                dsSaleD.emptyRow();
                rowIndex--;
                continue;
            }
            // Each kept sale line becomes a new detail row that is filled and posted before the
            // next sale line is visited.
            this.getDetail().New();
            dsDetail.setString("sreqno",dsMaster.getString("sreqno"));
            dsDetail.setShort("sreqdno", dsSaleD.getShort("saledno"));
            dsDetail.setString("itemid", dsSaleD.getString("itemid"));
            dsDetail.setBigDecimal("qty", dsSaleD.getBigDecimal("qty"));
            dsDetail.setString("unit", dsSaleD.getString("unit"));
            dsDetail.setBigDecimal("conv", dsSaleD.getBigDecimal("conv"));
            dsDetail.setString("itemdesc", dsSaleD.getString("itemdesc"));
            dsDetail.setString("whid", dsSaleD.getString("whid"));
            if (!dsSaleD.isNull("pid")) {
                dsDetail.setString("pid", dsSaleD.getString("pid"));
            }
            if (!dsSaleD.isNull("sreqreqdate")) {
                dsDetail.setDate("reqdate",dsSaleD.getDate("sreqreqdate"));
            }
            dsDetail.post();
        }

    }

    @Override
    public void Save() throws Exception {
        try {
            // Only the current detail row gets the header number here; other detail rows keep the
            // sreqno they already hold.
            this.getDataSetDetail().setString("sreqno", this.getDataSetMaster().getString("sreqno"));
            super.Save();
            // Reached only when super.Save returns. On failure the exception is rethrown and
            // isSaved keeps its previous value.
            isSaved = true;
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void New() {
        super.New();
        isSaved = false;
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
     * Draws a new number, stamps it on the header and on every detail row, then saves the header
     * before the detail. Errors are not thrown: they are printed through the NetBeans Exceptions
     * utility and leave isSaved false, so callers must check isSaved().
     */
    public void SaveData() {
        try {
            getDataSetMaster().setString("sreqno", getNewNo());
            DataSet dsDetail = getDataSetDetail();
            for (int rowIndex = 0; rowIndex < dsDetail.getRowCount(); rowIndex++) {
                dsDetail.goToRow(rowIndex);
                dsDetail.setString("sreqno", getDataSetMaster().getString("sreqno"));
                dsDetail.post();
            }
            getDataSetMaster().saveChanges();
            getDataSetDetail().saveChanges();
            isSaved = true;
        } catch (Exception ex) {
            isSaved = false;
            Exceptions.printStackTrace(ex);
        }
    }

    public boolean isSaved() {
        return isSaved;
    }

    /**
     * Calls ftransnoget with the SREQ type, the header date, the branch id looked up from the
     * header branchid, and the cashier.id system property as a Long. If that property is missing
     * or not numeric, Long.valueOf throws a NumberFormatException that reaches the caller.
     */
    public String getNewNo() throws Exception {
        String result = null;
        H2Proc ftransnoget = H2Factory.getFunction("ftransnoget");
        ftransnoget.execute("SREQ", getDataSetMaster().getDate("sreqdate"), Branch.getInstance().getIdByColumn("branchid", getDataSetMaster().getString("branchid")), Long.valueOf(System.getProperty("cashier.id")));
        result = ftransnoget.getValue().toString();
        return result;
    }

    /**
     * Fills the print-only header columns from the current company row, with values for the branch
     * named by the branch.id system property taking precedence. A branch name, address, phone or
     * tax number is used only when it is non-null and non-empty; for example, an empty string from
     * getBranchPhone makes cmpphone take the company phone. Owner name, city and VAT number always
     * come from the company row.
     */
    public void initPrint() {
        com.borland.dx.dataset.DataSet dsMaster = this.getDataSetMaster();
        DataSet drcmp = Cmp.getInstance().getDataSet();
        String branchId = System.getProperty("branch.id");
        String branchCmp = Branch_meta.getInstance().getBranchCmp(branchId);
        String branchAddr = Branch_meta.getInstance().getBranchAddress(branchId);
        String branchPhone = Branch_meta.getInstance().getBranchPhone(branchId);
        String branchTax = Branch_meta.getInstance().getBranchTax(branchId);

        if (branchCmp != null) {
            if (branchCmp.length() > 0) {
                dsMaster.setString("cmpname", branchCmp);
            } else {
                dsMaster.setString("cmpname", drcmp.getString("cmpname"));
            }
        } else {
            dsMaster.setString("cmpname", drcmp.getString("cmpname"));
        }
        dsMaster.setString("cmpownername", drcmp.getString("ownername"));

        if (branchAddr != null) {
            if (branchAddr.length() > 0) {
                dsMaster.setString("cmpaddr", branchAddr);
            } else {
                dsMaster.setString("cmpaddr", drcmp.getString("cmpaddr"));
            }
        } else {
            dsMaster.setString("cmpaddr", drcmp.getString("cmpaddr"));
        }
        if (branchPhone != null) {
            if (branchPhone.length() > 0) {
                dsMaster.setString("cmpphone", branchPhone);
            } else {
                dsMaster.setString("cmpphone", drcmp.getString("phone"));
            }
        } else {
            dsMaster.setString("cmpphone", drcmp.getString("phone"));
        }

        dsMaster.setString("cmpcity", City.getInstance().getCityName(drcmp.getString("cityid")));
        if (branchTax != null) {
            if (branchTax.length() > 0) {
                dsMaster.setString("cmptaxregno", branchTax);
            } else {
                dsMaster.setString("cmptaxregno", drcmp.getString("taxregno"));
            }
        } else {
            dsMaster.setString("cmptaxregno", drcmp.getString("taxregno"));
        }

        dsMaster.setString("cmpvatregno", drcmp.getString("vatregno"));
        // A null company VAT date is set as an assigned null instead of being read with getDate.
        if (drcmp.isNull("vatregdate")) {
            dsMaster.setAssignedNull("cmpvatregdate");
        } else {
            dsMaster.setDate("cmpvatregdate", drcmp.getDate("vatregdate"));
        }

        // The employee name is looked up only for a non-empty empid; otherwise it is set to an
        // empty string.
        if (dsMaster.getString("empid") != null && !dsMaster.getString("empid").isEmpty()) {
            dsMaster.setString("empname", EmpList.getInstance().getEmpName(dsMaster.getString("empid")));
        } else {
            dsMaster.setString("empname", "");
        }
    }

    public Sreq createMaster() {
        return sreq;
    }

    public SreqD createSOD() {
        return sreqD;
    }

    @Override
    public com.borland.dx.dataset.DataSet getDataSetMaster() {
        return getMaster().getDataSet();
    }

    @Override
    public com.borland.dx.dataset.DataSet getDataSetDetail(int i) {
        return getDetail().getDataSet();
    }

    @Override
    public com.borland.dx.dataset.DataSet getDataSetDetail() {
        return getDataSetDetail(0);
    }

    public String getResourcesUI(String key) {
        // Uses the runtime class, so a subclass resolves messages under its own class.
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
}
