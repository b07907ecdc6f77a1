/*
 * Builds and saves a stock-request transaction: a master/detail pair on top of BTrans, with a Sreq
 * master and a single SreqD detail. The constructor hands both tables and the new, void and log
 * procedures to the base class, then marks the master number as "AUTO". importSaletoSreq copies a
 * SaleTrans master and its usable detail rows into this transaction. initPrint fills the company,
 * branch and employee columns of the master. Save and SaveData set the isSaved flag that callers
 * read through isSaved(), and New clears it.
 */
package com.galdenix.beepos.bl;

import com.galdenix.beepos.bl.procedure.fTransNoGet;
import com.galdenix.beepos.bl.procedure.spLogTrans_New;
import com.galdenix.beepos.bl.procedure.spSreq_New;
import com.galdenix.beepos.bl.procedure.spSreq_Void;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataSet;

import java.sql.Date;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SreqTrans extends BTrans{
    private final LocaleInstance l = LocaleInstance.getInstance();

    private static final Logger LOGGER = LoggerFactory.getLogger(SreqTrans.class);

    /**
     * These exact instances are what createMaster and createSreqD return, so initialize registers
     * these objects with the base class.
     */
    protected Sreq sreq = BTableProvider.createTable(Sreq.class);
    protected SreqD sreqD = BTableProvider.createTable(SreqD.class);
    /**
     * True after Save or SaveData finishes without error; false initially, after New, and after a
     * failed SaveData.
     */
    protected boolean isSaved = false;
    protected com.galdenix.bee.bl.log.sql.LogTrans logBtrans = new com.galdenix.bee.bl.log.sql.LogTrans();
    protected fTransNoGet ftransnoget = new fTransNoGet();

    public SreqTrans() {
        this("SREQ");
    }

    public SreqTrans(String noid) {
        // The default id is "SREQ". The named columns are the ones this class reads and writes in
        // its master and detail data sets, for example "sreq_id" linking detail to master.
        super(BDM.getDefault(), noid, "trxdate", "branch_id", "id", "sreq_id", "trxno", "Permintaan Barang");
        initialize();
    }

    private void initialize() {
        setLoadAsInserted(false);
        // Master and detail must be set before the getDataSetMaster call below, which reads
        // getMaster().getDataSet().
        setMaster(createMaster());
        addDetail(createSreqD());
        setspNew(new spSreq_New());
        setspVoid(new spSreq_Void());
        setspLog(new spLogTrans_New());
        setLogSimple(logBtrans);

        // "AUTO" stays until SaveData replaces it with a number from getNewNo.
        getDataSetMaster().setString("trxno", "AUTO");
        setRefType("SREQ");
        // The creator is the user logged in when the object is constructed, not when it is saved.
        setCrtBy(BAuthMgr.getDefault().getUserID());
    }

    public void importSaletoSreq(SaleTrans saletrans) {
        DataSet dsMaster = getDataSetMaster();
        DataSet dsDetail = getDataSetDetail();
        // Existing detail rows are removed first, so importing twice does not double the rows.
        dsDetail.deleteAllRows();

        DataSet dsSale = saletrans.getDataSetMaster();
        DataSet dsSaleD = saletrans.getDataSetDetail();

        // The request takes the sale's own id and trxno, so the two share key and number.
        BHelp.setLong2(dsMaster, "id", dsSale, "id");
        dsMaster.setString("trxno", dsSale.getString("trxno"));
        if (!dsSale.isNull("trxdate")) {
            dsMaster.setTimestamp("trxdate", dsSale.getTimestamp("trxdate"));
        } else {
            dsMaster.setAssignedNull("trxdate");
        }
        BHelp.setLong2(dsMaster, "branch_id", dsSale, "branch_id");
        BHelp.setLong2(dsMaster, "emp_id", dsSale, "emp_id");
        if (!dsSale.isNull("note")) {
            dsMaster.setString("note", dsSale.getString("note"));
        } else {
            dsMaster.setAssignedNull("note");
        }
        // Null booleans become false, while a null date, note or total is copied as null.
        if (!dsSale.isNull("isdraft")) {
            dsMaster.setBoolean("isdraft", dsSale.getBoolean("isdraft"));
        } else {
            dsMaster.setBoolean("isdraft",false);
        }
        if (!dsSale.isNull("isvoid")) {
            dsMaster.setBoolean("isvoid", dsSale.getBoolean("isvoid"));
        } else {
            dsMaster.setBoolean("isvoid",false);
        }
        if (!dsSale.isNull("totalitem")) {
            dsMaster.setBigDecimal("totalitem", dsSale.getBigDecimal("totalitem"));
        } else {
            dsMaster.setAssignedNull("totalitem");
        }
        if (!dsSale.isNull("totalqty")) {
            dsMaster.setBigDecimal("totalqty", dsSale.getBigDecimal("totalqty"));
        } else {
            dsMaster.setAssignedNull("totalqty");
        }
        // Status is always reset to "N", whatever state the sale was in.
        dsMaster.setString("status", "N");
        BHelp.setLong2(dsMaster, "version", dsSale, "version");
        Long usr_id = BAuthMgr.getDefault().getUserID();
        BHelp.setLong(dsMaster, "created_by", usr_id);
        BHelp.setLong(dsMaster, "updated_by", usr_id);
        dsMaster.setTimestamp("created_at", BHelp.getCurrentDateTime());
        dsMaster.setTimestamp("updated_at", BHelp.getCurrentDateTime());

        // A row with null or zero item_id is removed from the sale's own detail and row is
        // decremented. The following row then moves into this index and is not skipped. Example:
        // with rows 0..2 and row 1 empty, row 1 is removed and index 1 is read again, now holding
        // the old row 2.
        for (int row = 0; row < dsSaleD.getRowCount(); row++) {
            dsSaleD.goToRow(row);
            if (BHelp.isNullOrZeroLong(dsSaleD, "item_id")) {
                dsSaleD.emptyRow();
                row--;
            } else {
                getDetail().New();
                // The detail link is the master id, which equals the sale id set above.
                BHelp.setLong2(dsDetail, "sreq_id", dsMaster, "id");
                dsDetail.setShort("dno", dsSaleD.getShort("dno"));
                BHelp.setLong2(dsDetail, "item_id", dsSaleD, "item_id");
                dsDetail.setBigDecimal("qty", dsSaleD.getBigDecimal("qty"));
                BHelp.setLong2(dsDetail, "unit", dsSaleD, "unit");
                dsDetail.setBigDecimal("conv", dsSaleD.getBigDecimal("conv"));
                dsDetail.setString("itemname", dsSaleD.getString("itemname"));

                BHelp.setLong2(dsDetail, "wh_id", dsSaleD, "wh_id");

                // pid and the request date are copied only when present; the sale's "sreqreqdate"
                // becomes the detail's "reqdate".
                if (!dsSaleD.isNull("pid")) {
                    dsDetail.setString("pid", dsSaleD.getString("pid"));
                }
                if (!dsSaleD.isNull("sreqreqdate")) {
                    dsDetail.setDate("reqdate", dsSaleD.getDate("sreqreqdate"));
                }
                dsDetail.post();
            }
        }
    }

    @Override
    public void Save() throws Exception {
        try {
            super.Save();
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
     * The number is generated before the master is saved, and the master is saved before the
     * detail. Errors are printed and not thrown, so callers must check isSaved().
     */
    public void SaveData() {
        try {
            getDataSetMaster().setString("trxno", getNewNo());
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

    public String getNewNo() throws Exception {
        // The number depends on the "SREQ" type, the master's trxdate as a java.sql.Date, its
        // branch_id and the cashier property, so trxdate and branch_id must be set first.
        return ftransnoget.getNewNo("SREQ", new java.sql.Date(getDataSetMaster().getTimestamp("trxdate").getTime()), getDataSetMaster().getLong("branch_id"), POSBLUtil.getCashierProp());
    }

    public void initPrint(){
        DataSet dsMaster = getDataSetMaster();
        DataSet drcmp = Cmp.getInstance().getDataSet();
                
        Long branch_Id = getDataSetMaster().getLong("branch_id");
        String branchCmp = Branch.getInstance().getBranchCmp(branch_Id);
        String branchAddr = Branch.getInstance().getBranchAddress(branch_Id);
        String branchPhone = Branch.getInstance().getBranchPhone(branch_Id);
        String branchTax = Branch.getInstance().getBranchTax(branch_Id);
        
        // Name, address, phone and tax number each take the branch value when it is non-null and
        // non-empty, else the company value. For example, a branch phone of "" gives the company
        // phone.
        if(branchCmp != null) {
            if (branchCmp.length()>0) {
                dsMaster.setString("cmpname", branchCmp);
            } else {
                dsMaster.setString("cmpname", drcmp.getString("name"));
            }
        } else {
            dsMaster.setString("cmpname", drcmp.getString("name"));
        }
        
        // Owner name, city, VAT number and VAT date always come from the company row.
        dsMaster.setString("cmpownername", drcmp.getString("ownername"));

        
        if(branchAddr != null) {
            if (branchAddr.length()>0) {
                dsMaster.setString("cmpaddr", branchAddr);
            } else {
                dsMaster.setString("cmpaddr", drcmp.getString("address"));
            }
        } else {
            dsMaster.setString("cmpaddr", drcmp.getString("address"));
        }
        
        if(branchPhone != null) {
            if (branchPhone.length()>0) {
                dsMaster.setString("cmpphone", branchPhone);
            } else {
                dsMaster.setString("cmpphone", drcmp.getString("phone"));
            }
        } else {
            dsMaster.setString("cmpphone", drcmp.getString("phone"));
        }
        
        dsMaster.setString("cmpcity", Reg_Regencies.getInstance().getName(drcmp.getString("regency_code")));
         
        if(branchTax != null) {
            if (branchTax.length()>0) {
                dsMaster.setString("cmptaxregno", branchTax);
            } else {
                dsMaster.setString("cmptaxregno", drcmp.getString("taxregno"));
            }
        } else {
            dsMaster.setString("cmptaxregno", drcmp.getString("taxregno"));
        }
        dsMaster.setString("cmpvatregno", drcmp.getString("vatregno"));
        
        if(drcmp.isNull("vatregdate")) {
            dsMaster.setAssignedNull("cmpvatregdate");
        } else {
            dsMaster.setDate("cmpvatregdate", drcmp.getDate("vatregdate"));
        }
        
        // The employee name is blank when emp_id is null or zero.
        if (!BHelp.isNullOrZeroLong(dsMaster, "emp_id")) {
            dsMaster.setString("empname",EmpList.getInstance().getEmpName(dsMaster.getLong("emp_id")));
        } else {
            dsMaster.setString("empname","");
        }
    }

    public Sreq createMaster() {
        return (sreq);
    }

    public SreqD createSreqD() {
        return (sreqD);
    }

    @Override
    public DataSet getDataSetMaster() {
        return getMaster().getDataSet();
    }

    @Override
    public DataSet getDataSetDetail(int index) {
        return getDetail().getDataSet();
    }

    @Override
    public DataSet getDataSetDetail() {
        return getDataSetDetail(0);
    }

    public String getResourcesUI(String key) {
	// Messages are looked up by the runtime class, so a subclass gets its own bundle.
	return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
	return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
	return l.getMessageLib(this.getClass(), key);
    }
}
