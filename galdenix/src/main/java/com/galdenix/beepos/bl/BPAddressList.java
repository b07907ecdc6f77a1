/*
 * Reads bpaddr data for display through a loaded query and a second reusable QueryDataSet.
 * getAddress searches the loaded query for the bill or ship address of a partner. The getAddr
 * family runs a fresh SQL query per call on the shared qds, then builds newline-separated text
 * from the partner name (BPList), the address, the regency name (Reg_Regencies) and a labelled
 * phone. Every qds method closes and reopens the same dataset, so its values must be read before
 * the next call. The instance is a singleton that is registered with InstanceMgr and cleared by
 * doUpdate.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BQuery;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BPAddressList extends BQuery implements InstanceObserver,
        ResourceGetter
{

    private static Logger logger = LoggerFactory.getLogger(BPAddressList.class);
    private static BPAddressList query = null;
    
    private DataRow lookuprow = null;
    private DataRow resultrow = null;
    /**
     * The second entry is overwritten by getAddress before each Load, so the lookup row built
     * there always holds bp_id plus the chosen flag column.
     */
    private String[] kol = {"bp_id", "isbilladdr"};
    
    private String sqladdress = null;
    private StringBuffer billto = null;
    private StringBuffer shipto = null;
    
    private QueryDataSet qds = new QueryDataSet();
    private LocaleInstance localeInst = LocaleInstance.getInstance();

    public BPAddressList() {
        super(BDM.getDefault());
        String localSQL = "SELECT id, bp_id, address, name, isbilladdr, isshipaddr "
                + "From bpaddr";
        this.setBaseSQL(localSQL);
        this.setSQL(localSQL);
    }

    public static synchronized BPAddressList getInstance() {
        if (query == null) {
            query = new BPAddressList();
            query.Load();
            InstanceMgr.getInstance().addObserver(query);
        }
        return query;
    }

    public void Load() {
        this.open();
        lookuprow = new DataRow(this.dataset, kol);
        resultrow = new DataRow(this.dataset);
    }
    
    /**
     * The kol entry is switched before Load because Load builds lookuprow from kol; setting the
     * flag on a lookup row without that column would not match. The returned value comes from
     * resultrow, which Load has just recreated, so nothing from an earlier search is kept.
     */
    public String getAddress(Long bp_id, boolean isBill, String retKol){
        
        if (!isBill) kol[1] = "isshipaddr";
        else kol[1] = "isbilladdr";
        
        this.Load();
        
        BHelp.setLong2(lookuprow, "bp_id", bp_id);
        if (isBill) {
            lookuprow.setBoolean("isbilladdr", true);
        } else {
            lookuprow.setBoolean("isshipaddr", true);
        }
        this.dataset.lookup(lookuprow, resultrow, Locate.FIRST);
        return resultrow.getString(retKol);
    }
    
    /**
     * Only the first row returned by the query is read. Empty parts are skipped, and each part
     * after the name starts a new line. For example, name "A", address "B", empty city and phone
     * "123" give "A", "\nB", then "\n" with the phone label and ": 123".
     */
    public String getAddr(Long bp_id, boolean isBill) {
        
        StringBuffer concat = new StringBuffer();
        
        if (isBill) {
            sqladdress = String.format("SELECT regency_code, address, phone From bpaddr "
                    + "WHERE bp_id=%s AND isbilladdr=true", bp_id);
        } else {
            sqladdress = String.format("SELECT regency_code, address, phone From bpaddr "
                    + "WHERE bp_id=%s AND isshipaddr=true", bp_id);
        }
        qds.close();
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sqladdress));
        qds.open();
        
        String bpname = BPList.getInstance().getBPName(bp_id);
        String bpaddress = qds.getString("address");
        String bpcity = Reg_Regencies.getInstance().getName(qds.getString("regency_code"));
        // The fax argument is null, so only the phone part of the text is produced.
        String bpphonefax = createPhoneFaxString(qds.getString("phone"), null);
        
        if (!(bpname == null || bpname.isEmpty())){
            concat.append(bpname);
        }
        if (!(bpaddress == null || bpaddress.isEmpty())){
            concat.append(String.format("\n%s", bpaddress));
        }
        if (!(bpcity == null || bpcity.isEmpty())){
            concat.append(String.format("\n%s", bpcity));
        }
        if (!(bpphonefax == null || bpphonefax.isEmpty())){
            concat.append(String.format("\n%s", bpphonefax));
        }
            
        return new String(concat);
        
    }
    
    /**
     * Unlike getAddr, every part, including the first, is prefixed with a newline. Address "B" and
     * city "C" give "\nB\nC", and an empty result is "".
     */
    public String getAddrOnly(Long bp_id, boolean isBill) {
        
        StringBuffer concat = new StringBuffer();
        
        if (isBill) {
            sqladdress = String.format("SELECT regency_code, address, phone From bpaddr "
                    + "WHERE bp_id=%s AND isbilladdr=true", bp_id);
        } else {
            sqladdress = String.format("SELECT regency_code, address, phone From bpaddr "
                    + "WHERE bp_id=%s AND isshipaddr=true", bp_id);
        }
        qds.close();
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sqladdress));
        qds.open();
        
        BPList.getInstance().getBPName(bp_id);
        String bpaddress = qds.getString("address");
        String bpcity = Reg_Regencies.getInstance().getName(qds.getString("regency_code"));
        
        if (!(bpaddress == null || bpaddress.isEmpty())){
            concat.append(String.format("\n%s", bpaddress));
        }
        if (!(bpcity == null || bpcity.isEmpty())){
            concat.append(String.format("\n%s", bpcity));
        }
        
        return new String(concat);
        
    }
    
    /**
     * Fax is added only when a phone is present, so an empty phone yields "" even if a fax is
     * given.
     */
    private String createPhoneFaxString(String phone, String fax) {

        String phoneFax = "";
        if (phone != null && phone.length() > 0) {
            phoneFax = getResourcesBL("phone") + ": " + phone;
            if (fax != null && fax.length() > 0) {
                phoneFax += " ; " + getResourcesBL("fax") + ": " + fax
                        + " ;";
            }
        }

        return phoneFax;
    }
    
    /**
     * getAddr runs its query again in the return statement, so the text returned is from that
     * second read.
     */
    public String getBillAddr(Long bp_id) {
        if ((getAddr(bp_id, true) != null)) {
            return getAddr(bp_id, true);
        }
        return "";
    }
       
    public String getShipAddr(Long bp_id) {
        if ((getAddr(bp_id, false) != null)) {
            return getAddr(bp_id, false);
        }
        return "";
    }
    
    /**
     * No bill or ship filter is applied, so the phone comes from the first bpaddr row the query
     * returns for that partner.
     */
    public String getPhone(Long bp_id) {
        
        sqladdress = String.format("SELECT phone From bpaddr WHERE bp_id=%s", bp_id);
        qds.close();
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sqladdress));
        qds.open();
        
        return qds.getString("phone");
        
    }
    
    /**
     * Like getPhone, this reads the first matching row regardless of the bill and ship flags, then
     * maps its code to a name.
     */
    public String getRegencyName(Long bp_id) {
        
        sqladdress = String.format("SELECT regency_code From bpaddr WHERE bp_id=%s", bp_id);
        qds.close();
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sqladdress));
        qds.open();
        
        return Reg_Regencies.getInstance().getName(qds.getString("regency_code"));
        
    }

    @Override
    public void doUpdate() {
        query = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return null;
    }

    @Override
    public String getResourcesBL(String key) {
        return localeInst.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return null;
    }
}
