/*
 * Holds the "acctype2" lookup table, keyed by "code" and ordered by name, as a lazily built
 * singleton cleared by doUpdate. getAccType1 and getDK read the loaded rows and are what Acc uses
 * to fill a row's type and dk when its acctype2_code changes. getStatusDK instead answers from a
 * fixed code list and does not touch the table.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccType2 extends BTable implements InstanceObserver, ResourceGetter, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(AccType2.class);

    private static AccType2 accType2 = null;

    private final LocaleInstance l = LocaleInstance.getInstance();

    public AccType2() {
        super(BDM.getDefault(), "acctype2", "code", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("code", getResourcesBL("col.code"), Variant.STRING),
            new Column("acctype1_code", getResourcesBL("col.acctype1_code"), Variant.STRING),
            new Column("name", getResourcesBL("col.name"), Variant.STRING),
            new Column("dk", getResourcesBL("col.dk"), Variant.STRING),
            new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP)
        };
        cols = addAdditionalColumn(cols);
        setOrderBy("name");
        createDataSet(cols);
        dataset.open();
    }

    /**
     * A failed Load is logged, and the instance is still returned and registered with InstanceMgr.
     */
    public static synchronized AccType2 getInstance() {
        if (accType2 == null) {
            accType2 = BTableProvider.createTable(AccType2.class);
            try {
                accType2.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(accType2);
        }
        return accType2;
    }
    
    

    /**
     * Returns the acctype1_code of the loaded row whose code matches, through the inherited find.
     */
    public String getAccType1(String code){
        return find("code", code, "acctype1_code");
    }

    /**
     * Reads dk from the table data, unlike getStatusDK, which uses a fixed list.
     */
    public String getDK(String code){
        return find("code", code, "dk");
    }

    /**
     * Matches the code case-insensitively against a fixed list and returns "D" or "K". Any
     * unlisted code falls through to the "D" default, and a null code throws NullPointerException.
     * Example: "210" gives "K", "510" gives "D" and "999" gives "D".
     */
    public String getStatusDK(String code) {
        String dk = "D";

        if (code.equalsIgnoreCase("110")) {
            dk = "D";
        } else if (code.equalsIgnoreCase("111")) {
            dk = "D";
        } else if (code.equalsIgnoreCase("120")) {
            dk = "D";
        } else if (code.equalsIgnoreCase("121")) {
            dk = "D";
        } else if (code.equalsIgnoreCase("122")) {
            dk = "D";
        } else if (code.equalsIgnoreCase("123")) {
            dk = "D";
        } else if (code.equalsIgnoreCase("130")) {
            dk = "D";
        } else if (code.equalsIgnoreCase("140")) {
            dk = "D";
        } else if (code.equalsIgnoreCase("150")) {
            dk = "D";
        } else if (code.equalsIgnoreCase("160")) {
            dk = "D";
        } else if (code.equalsIgnoreCase("170")) {
            dk = "D";
        } else if (code.equalsIgnoreCase("180")) {
            dk = "D";
        } else if (code.equalsIgnoreCase("190")) {
            dk = "D";
        } else if (code.equalsIgnoreCase("210")) {
            dk = "K";
        } else if (code.equalsIgnoreCase("220")) {
            dk = "K";
        } else if (code.equalsIgnoreCase("230")) {
            dk = "K";
        } else if (code.equalsIgnoreCase("240")) {
            dk = "K";
        } else if (code.equalsIgnoreCase("250")) {
            dk = "K";
        } else if (code.equalsIgnoreCase("310")) {
            dk = "K";
        } else if (code.equalsIgnoreCase("320")) {
            dk = "K";
        } else if (code.equalsIgnoreCase("330")) {
            dk = "K";
        } else if (code.equalsIgnoreCase("410")) {
            dk = "K";
        } else if (code.equalsIgnoreCase("510")) {
            dk = "D";
        } else if (code.equalsIgnoreCase("520")) {
            dk = "D";
        } else if (code.equalsIgnoreCase("530")) {
            dk = "D";
        } else if (code.equalsIgnoreCase("610")) {
            dk = "D";
        } else if (code.equalsIgnoreCase("620")) {
            dk = "D";
        } else if (code.equalsIgnoreCase("710")) {
            dk = "K";
        } else if (code.equalsIgnoreCase("810")) {
            dk = "D";
        }

        return dk;
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate() {
        this.accType2 = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }
}
