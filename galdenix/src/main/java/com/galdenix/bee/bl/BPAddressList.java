/*
 * Answers read-only questions about partner addresses by querying table addr. getInstance opens
 * one shared query over the main address columns, which getAddress searches. The text builders
 * getAddr and getAddrOnly and the single-field getters share one QueryDataSet: each call closes
 * it, sets new SQL text and reopens it, then reads the first row of its own result. InstanceMgr's
 * doUpdate call clears the cached instance.
 */
package com.galdenix.bee.bl;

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

public class BPAddressList extends BQuery implements InstanceObserver, ResourceGetter {

    private static Logger logger = LoggerFactory.getLogger(BPAddressList.class);
    private static BPAddressList query;
    private DataRow lookuprow = null;
    private DataRow resultrow = null;
    /**
     * Lookup columns for lookuprow; getAddress switches the second entry between isbillto and
     * isshipto before Load rebuilds lookuprow from it.
     */
    private String[] kol = new String[]{"bpid", "isbillto"};
    private String sqladdr = null;
    private StringBuffer billto = null;
    private StringBuffer shipto = null;
    private QueryDataSet qds = new QueryDataSet();
    private LocaleInstance localeInst = LocaleInstance.getInstance();

    public BPAddressList() {
        super(BDM.getDefault());
        String localSQL = "SELECT addrno, bpid, addr, addrname, isbillto, isshipto FROM addr";
        setBaseSQL(localSQL);
        setSQL(localSQL);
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
        open();
        lookuprow = new DataRow(dataset, kol);
        resultrow = new DataRow(dataset);

    }

    /**
     * Returns column retKol of the partner's first address flagged bill-to or ship-to. kol must be
     * changed before Load, since Load reopens the query and recreates lookuprow from kol; the flag
     * set afterwards then matches the key the row was built with.
     */
    public String getAddress(String bpid, boolean isBill, String retKol) {

        if (!isBill) {
            kol[1] = "isshipto";
        } else {
            kol[1] = "isbillto";
        }
        Load();

        lookuprow.setString("bpid", bpid);
        if (isBill) {
            lookuprow.setBoolean("isbillto", true);
        } else {
            lookuprow.setBoolean("isshipto", true);
        }

        dataset.lookup(lookuprow, resultrow, Locate.FIRST);
        return resultrow.getString(retKol);
    }

    public String getAddr(String bpid, boolean isBill) {
        StringBuffer concat = new StringBuffer();
        if (isBill) {
            // The partner id is quoted with BHelp.QuoteSingle before it goes into the SQL text.
            sqladdr = String.format("SELECT cityid, addr, phone, fax FROM addr WHERE bpid=%s AND isbillto=true", BHelp.QuoteSingle(bpid));
        } else {
            sqladdr = String.format("SELECT cityid, addr, phone, fax FROM addr WHERE bpid=%s AND isshipto=true", BHelp.QuoteSingle(bpid));
        }
        qds.close();
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sqladdr));
        qds.open();

        // Joins the non-empty parts with newlines: partner name, address, city name, then the
        // phone/fax line. For example, name N, addr A, no city and phone 1 give N, newline, A,
        // newline and the phone line.
        String bpname = BPList.getInstance().getBPName(bpid);
        String bpaddr = qds.getString("addr");
        String bpcity = City.getInstance().getCityName(qds.getString("cityid"));
        String bpphonefax = createPhoneFaxString(qds.getString("phone"), qds.getString("fax"));

        if (bpname != null && !bpname.isEmpty()) {
            concat.append(bpname);
        }

        if (bpaddr != null && !bpaddr.isEmpty()) {
            concat.append(String.format("\n%s", bpaddr));
        }

        if (bpcity != null && !bpcity.isEmpty()) {
            concat.append(String.format("\n%s", bpcity));
        }

        if (bpphonefax != null && !bpphonefax.isEmpty()) {
            concat.append(String.format("\n%s", bpphonefax));
        }

        return new String(concat);
    }

    /**
     * Like getAddr but without the name and the phone line; every included part, the first one
     * too, is preceded by a newline, so a non-empty result starts with a line break.
     */
    public String getAddrOnly(String bpid, boolean isBill) {
        StringBuffer concat = new StringBuffer();
        if (isBill) {
            sqladdr = String.format("SELECT cityid, addr, phone, fax FROM addr WHERE bpid=%s AND isbillto=true", BHelp.QuoteSingle(bpid));
        } else {
            sqladdr = String.format("SELECT cityid, addr, phone, fax FROM addr WHERE bpid=%s AND isshipto=true", BHelp.QuoteSingle(bpid));
        }
        qds.close();
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sqladdr));
        qds.open();

        BPList.getInstance().getBPName(bpid);
        String bpaddr = qds.getString("addr");
        String bpcity = City.getInstance().getCityName(qds.getString("cityid"));

        if (bpaddr != null && !bpaddr.isEmpty()) {
            concat.append(String.format("\n%s", bpaddr));
        }

        if (bpcity != null && !bpcity.isEmpty()) {
            concat.append(String.format("\n%s", bpcity));
        }

        return new String(concat);
    }

    /**
     * Fax is shown only together with a phone. Phone 1 and fax 2 give "<phone label>: 1 ; <fax
     * label>: 2 ;", a phone alone gives "<phone label>: 1", and no phone gives an empty string
     * even when a fax exists. Labels come from the BL resources.
     */
    private String createPhoneFaxString(String phone, String fax) {
        String phoneFax = "";
        if (phone != null && phone.length() > 0) {
            phoneFax = getResourcesBL("phone") + ": " + phone;
            if (fax != null && fax.length() > 0) {
                phoneFax = phoneFax + " ; " + getResourcesBL("fax") + ": " + fax + " ;";
            }
        }
        return phoneFax;
    }

    /**
     * Calls getAddr twice, once for the check and once for the value, so the query runs twice.
     */
    public String getBillTo(String bpid) {
        if (getAddr(bpid, true) != null) {
            return getAddr(bpid, true);
        } else {
            return "";
        }
    }

    public String getShipTo(String bpid) {
        if (getAddr(bpid, false) != null) {
            return getAddr(bpid, false);
        } else {
            return "";
        }
    }

    /**
     * Reads only the first returned row, so a partner with several addresses yields the phone of
     * whichever row the database returns first.
     */
    public String getPhone(String bpid) {
        sqladdr = String.format("SELECT phone FROM addr WHERE bpid=%s", BHelp.QuoteSingle(bpid));
        qds.close();
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sqladdr));
        qds.open();

        return qds.getString("phone");
    }

    public String getFax(String bpid) {
        sqladdr = String.format("SELECT fax FROM addr WHERE bpid=%s", BHelp.QuoteSingle(bpid));
        qds.close();
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sqladdr));
        qds.open();

        return qds.getString("fax");
    }

    /**
     * The cityid of the first returned address row is turned into a name through City.
     */
    public String getCityName(String bpid) {
        sqladdr = String.format("SELECT cityid FROM addr WHERE bpid=%s", BHelp.QuoteSingle(bpid));
        qds.close();
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sqladdr));
        qds.open();
        String cityname = City.getInstance().getCityName(qds.getString("cityid"));

        return cityname;
    }

    @Override
    public void doUpdate() {
        query = null;
    }

    /**
     * Only BL messages are provided; the UI and Lib getters return null.
     */
    @Override
    public String getResourcesUI(String key) {
        return null;
    }

    @Override
    public String getResourcesBL(String key) {
        return localeInst.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return null;
    }
}
