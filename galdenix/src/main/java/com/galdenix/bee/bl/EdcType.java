/*
 * Provides a shared BTable for edctype whose dataset holds two rows written in code: DC with the
 * row.debit caption and CC with the row.credit caption. getInstance creates the table through
 * BTableProvider and registers it with InstanceMgr but never calls Load, so these two rows come
 * only from initRow during construction. doUpdate clears the shared instance, and the next
 * getInstance rebuilds both rows.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * @Table Edctype
 */
public class EdcType extends BTable implements InstanceObserver, ResourceGetter {
    //<editor-fold defaultstate="collapsed" desc="INISIALISASI ATRIBUT">

    private static final Logger logger = LoggerFactory.getLogger(EdcType.class);
    /**
     * Null until getInstance first runs, and reset to null by doUpdate.
     */
    private static EdcType edctype = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="INISIALISASI INSTANCE">
    /**
     * Default constructor fungsi untuk melakukan read data.
     */
    public EdcType() {
        super(BDM.getDefault(), "edctype", "edctype", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("edctype", getResourcesBL("col.edctype"), Variant.STRING),
            new Column("keterangan", getResourcesBL("col.keterangan"), Variant.STRING)};
        // The two own columns come first, ahead of whatever addAdditionalColumn appends. This is
        // why initRow can write to positions 0 and 1.
        cols = addAdditionalColumn(cols);
        createDataSet(cols);
        initRow();
    }

    /**
     * Fungsi untuk mendapatkan instance EDCTYPE.
     *
     * @return edctype
     */
    public static synchronized EdcType getInstance() {
        if (edctype == null) {
            edctype = BTableProvider.createTable(EdcType.class);
        
            InstanceMgr.getInstance().addObserver(edctype);
        }
        return edctype;
    }  

    /**
     * Fungsi untuk mengisi row data.
     */
    private void initRow() {
        if(dataset.open()) //UNTUK MENUTUP DATASET, DISEBABKAN APABILA INI
            dataset.close(); //DIREFRESH, AKAN DATA INI AKAN TERUS MENAMBAH ROW

        dataset.open();
        DataRow row = new DataRow(dataset);
        // Column 0 is edctype and column 1 is keterangan. DC is added first and CC second, and the
        // same DataRow object is refilled for the second row.
        row.setString(0, "DC");
        row.setString(1, getResourcesBL("row.debit"));
        dataset.addRow(row);
        
        row.setString(0, "CC");
        row.setString(1, getResourcesBL("row.credit"));
        dataset.addRow(row);
    }
    //</editor-fold>

    @Override
    public void doUpdate() {
        // The replacement instance built by the next getInstance starts again with only the DC and
        // CC rows.
        edctype = null;
    }

    public String getResourcesUI(String key){
        return l.getMessageUI(getClass(), key);
    }

    public String getResourcesBL(String key){
        return l.getMessageBL(getClass(), key);
    }

    public String getResourcesLib(String key){
        return l.getMessageLib(getClass(), key);
    }
}
