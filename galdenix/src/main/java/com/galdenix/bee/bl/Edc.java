/*
 * Holds the edc table, keyed by edcid, with cash, surcharge and type settings per device. One
 * loaded copy is shared through getInstance or installed with setSingleton. It is registered with
 * InstanceMgr, and doUpdate clears it so the next getInstance reloads it. The lookup helpers read
 * single fields from the loaded rows by edcid or by numeric id.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.FindIdAble;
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

public class Edc extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private static final Logger logger = LoggerFactory.getLogger(Edc.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Shared instance. getInstance creates it, setSingleton can install it first, and doUpdate
     * clears it.
     */
    private static Edc edc = null;

    public Edc() {
        super(BDM.getDefault(),
                "edc", "edcid", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("edcid", getResourcesBL("col.edcid"), Variant.STRING), //0
            new Column("cashid", getResourcesBL("col.cashid"), Variant.STRING), //1
            new Column("edcname", getResourcesBL("col.edcname"), Variant.STRING), //2
            new Column("edcnote", getResourcesBL("col.edcnote"), Variant.STRING), //3
            new Column("surcexp", getResourcesBL("col.surcexp"), Variant.STRING), //4
            new Column("surcacc", getResourcesBL("col.surcacc"), Variant.STRING), //5
            new Column("surcpayto", getResourcesBL("col.surcpayto"), Variant.STRING), //6  
            new Column("edctype", getResourcesBL("col.edctype"), Variant.STRING), //7
            new Column("branchid", getResourcesBL("col.branchid"), Variant.STRING), //8
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN), //9
            new Column("id", getResourcesBL("col.id"), Variant.LONG) //10
        };

        cols = addAdditionalColumn(cols);
        // Widths and visibility are set by array index on the array returned by
        // addAdditionalColumn. The surcharge columns at indexes 4 to 6 start hidden.
        cols[0].setWidth(8); 
        cols[1].setWidth(10);
        cols[2].setWidth(12);
        cols[3].setWidth(12);
        cols[4].setWidth(8);
        cols[5].setWidth(13);
        cols[6].setWidth(12);
        cols[7].setWidth(10);
        cols[4].setVisible(0);
        cols[5].setVisible(0); 
        cols[6].setVisible(0); 

        // When the ACC module is not installed, the surcacc column is hidden here too.
        if (!Modul.getInstance().isInstalled("ACC")) {
            cols[5].setVisible(0);
        }        

        createDataSet(cols);
        dataset.open();
    }

    @Override
    public void New() {
        super.New();
    }

    /**
     * Writes fixed surcharge defaults into whichever row is current, so it is meant to run on a
     * row just created by New.
     */
    public void Default_Values() {
        getDataSet().setString("surcacc", "210010");
        getDataSet().setString("surcpayto", "CUST");
    }

    /**
     * Builds and loads the table on first use and registers it with InstanceMgr. A load failure is
     * logged, and the instance is still cached.
     */
    public static synchronized Edc getInstance() {
        if (edc == null) {
            edc = BTableProvider.createTable(Edc.class);
            try {
                edc.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(edc);
        }
        return edc;
    }

    /**
     * Installs the given object only while nothing is cached. Once an instance exists, this call
     * is ignored.
     */
    public static void setSingleton(Edc newEdc) {
        if (edc == null) {
            edc = newEdc;
        }

    }

    /**
     * The id string is parsed and wrapped in a LONG Variant so it matches the type of the id
     * column, for example "7" finds the row whose id is 7. A non-numeric id throws
     * NumberFormatException.
     */
    public String getEdcCodeByID(String id) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(Long.valueOf(id));
        return find("id", longVar, "edcid");
    }

    public String getDesc(String id) {
        return find("edcid", id, "edcname");
    }

    public String getCashID(String id) {
        return find("edcid", id, "cashid");
    }

    public String getEDCType(String id) {
        return find("edcid", id, "edctype");
    }

    public String getEDCNote(String id) {
        return find("edcid", id, "edcnote");
    }

    /**
     * Reports true only when looking up edcid by itself returns a non-empty value, meaning a row
     * with that edcid is loaded.
     */
    public boolean isEDCValid(String edcid) {
        String localEDC = find("edcid", edcid, "edcid");
        return localEDC != null && localEDC.length() > 0;
    }

    /**
     * Drops the cached instance so the next getInstance builds and loads a new one.
     */
    @Override
    public void doUpdate() {
        edc = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(Edc.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Edc.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Edc.class, key);
    }
}
