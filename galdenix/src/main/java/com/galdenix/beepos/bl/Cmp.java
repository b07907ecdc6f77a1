/*
 * Represents the company profile table cmp as a BTable: name, address, tax and VAT registration,
 * fiscal settings and a logonota stream column. getInstance builds a shared instance, loads it and
 * registers it with InstanceMgr. doUpdate clears the shared instance, and setSingleton replaces
 * it. getWizardInstace returns a separate instance that is created and registered but not loaded.
 * Load reads the rows and, when logonota is set on the current row, keeps both a stream and a byte
 * copy for the getters. The plain getters read fields of the dataset's current row.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import java.io.InputStream;
import java.sql.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Cmp extends BTable implements InstanceObserver, ResourceGetter, Locatable {
    private static final Logger LOGGER = LoggerFactory.getLogger(Cmp.class);
    private static Cmp singleton = null;
    /**
     * Separate from singleton. doUpdate on any instance, this one included, clears only singleton,
     * so this one survives.
     */
    private static Cmp wizardcmp;
    private static Cmp wizardNewCmp;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private InputStream stream, logoNotaStream;
    private byte[] imageByte, logoNotaByte;

    public Cmp() {
        super(BDM.getDefault(), "cmp", "id", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[] {
            new Column("id", getResourcesBL("col.id"), Variant.LONG),
            new Column("crc_id", getResourcesBL("col.crc_id"), Variant.LONG),
            new Column("name", getResourcesBL("col.name"), Variant.STRING),
            new Column("address", getResourcesBL("col.address"), Variant.STRING),
            new Column("regency_code", getResourcesBL("col.regency_code"), Variant.STRING),
            new Column("phone", getResourcesBL("col.phone"), Variant.STRING),
            new Column("fax", getResourcesBL("col.fax"), Variant.STRING),
            new Column("zipcode", getResourcesBL("col.zipcode"), Variant.STRING),
            new Column("startdate", getResourcesBL("col.startdate"), Variant.DATE),
            new Column("fiscalyear", getResourcesBL("col.fiscalyear"), Variant.SHORT),
            new Column("ownername", getResourcesBL("col.ownername"), Variant.STRING),
            new Column("ownertaxregno", getResourcesBL("col.ownertaxregno"), Variant.STRING),
            new Column("formserno", getResourcesBL("col.formserno"), Variant.STRING),
            new Column("taxregno", getResourcesBL("col.taxregno"), Variant.STRING),
            new Column("vatregno", getResourcesBL("col.vatregno"), Variant.STRING),
            new Column("vatregdate", getResourcesBL("col.vatregdate"), Variant.DATE),
            new Column("costtype", getResourcesBL("col.costtype"), Variant.STRING),
            new Column("logo", getResourcesBL("col.logo"), Variant.STRING),
            new Column("logonota", "logonota", Variant.INPUTSTREAM)
        };
        cols = this.addAdditionalColumn(cols);
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized Cmp getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Cmp.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                // A load error is only logged; the instance is still cached and registered.
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }
    
    public static void setSingleton (Cmp cmp) {
        // Unlike City.setSingleton, this overwrites any cached instance, accepts null, and does no
        // loading or InstanceMgr registration.
        singleton = cmp;
    }

    public void validasi() throws Exception {
        // Name is required only when crc_id is set and nonzero. For example, a null or 0 crc_id
        // skips the check, while crc_id 5 with a name of "  " throws the ex.name message.
        if (!BHelp.isNullOrZeroLong(getDataSet(), "crc_id")) {
            if (getDataSet().isNull("name")
                || getDataSet().getString("name").trim().length() <= 0) {
                throw new Exception(getResourcesBL("ex.name"));
            }
        }
    }

    public static Cmp getWizardInstace() {
        if (wizardcmp == null) {
            // The table is created with an open but unloaded dataset, so it holds no database rows
            // until a caller loads it.
            wizardcmp = BTableProvider.createTable(Cmp.class);
            InstanceMgr.getInstance().addObserver(wizardcmp);
        }
        return wizardcmp;
    }

    public String getCmpName() {
        // Like the getters below, this reads the dataset's current row rather than searching by
        // id.
        return getString("name");
    }

    public String getRegency_Code() {
        return getString("regency_code");
    }

    public String getNPWP() {
        return getString("taxregno");
    }

    public String getPhone() {
        return getString("phone");
    }

    public String getContName() {
        return getString("ownername");
    }

    public String getFax() {
        return getString("fax");
    }

    public String getCmpAddr() {
        return getString("address");
    }

    public String getFormSerNo() {
        return getString("formserno");
    }

    public String getVatRegNo() {
        return getString("vatregno");
    }

    public Date getVatRegDate() {
        return getDate("vatregdate");
    }
    
    public Long getCrcID() {
        return getLong("crc_id");
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    @Override
    public void Load() throws Exception {
        super.Load();
        // Checks the current row after the load. When logonota is null, the stream and byte fields
        // keep whatever an earlier Load stored.
        if (!dataset.isNull("logonota")) {
            logoNotaStream = dataset.getInputStream("logonota");
            // The same column is read twice, giving callers both a stream and a byte array view of
            // the logo.
            logoNotaByte = dataset.getByteArray("logonota");
        }
    }

    public byte[] getImageByte() {
        return imageByte;
    }

    public InputStream getStream() {
        return stream;
    }

    public byte[] getLogoNotaByte() {
        return logoNotaByte;
    }

    public InputStream getLogoNotaStream() {
        return logoNotaStream;
    }
}
