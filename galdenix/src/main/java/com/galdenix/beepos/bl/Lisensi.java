/*
 * Holds the lisensi rows, keyed by id, in one shared dataset that is built through BTableProvider
 * and loaded on the first getInstance call. A Load failure is only printed to standard output. The
 * instance is not registered with InstanceMgr here.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;

public class Lisensi extends BTable implements Locatable {

    /**
     * Inside this class, the simple name Lisensi used as an expression refers to this static field
     * rather than to the type, so Lisensi.Load() below is an instance call on it.
     */
    private static Lisensi Lisensi;

    public Lisensi() {
        super(BDM.getDefault(), "lisensi", "id", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("id", "id", 5),
            new Column("serial_number", "serial_number", 16),
            new Column("expdate", "expdate", 13),
            new Column("email", "email", 16),
            new Column("deviceinfo", "deviceinfo", 16),
            new Column("devicetype", "devicetype", 16),
            new Column("item", "item", 16),
            new Column("cmpname", "cmpname", 16),
            new Column("created_at", "created_at", 15)
        };
        cols = addAdditionalColumn(cols);
        this.createDataSet(cols);
        this.getDataSet().setMetaDataUpdate(0);
        this.getDataSet().open();
    }

    public synchronized static Lisensi getInstance() {
        if (Lisensi == null) {
            Lisensi = (Lisensi) BTableProvider.createTable(Lisensi.class);
            try {
                Lisensi.Load();
            } catch (Exception ex) {
                System.out.println(ex.toString());
            }
        }
        return Lisensi;
    }
}
