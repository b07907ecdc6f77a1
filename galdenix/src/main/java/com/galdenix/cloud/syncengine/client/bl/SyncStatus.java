/*
 * Maps the syncstatus table through the BTable framework with sync_key as the key column, and
 * keeps one loaded instance for the whole application.
 */
package com.galdenix.cloud.syncengine.client.bl;

import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;

/**
 * Table "syncstatus": the server time of the last download per sync key (SYNC_KEY, SYNC_AT).
 * A PRICE row means the initial download was done.
 */
public class SyncStatus extends BTable implements Locatable {

    private static SyncStatus singleton;

    public SyncStatus() {
        // sync_key is passed as the key column, so each sync key is looked up as a single row.
        super(BDM.getDefault(), "syncstatus", "sync_key", "");
        Column[] cols = {
            new Column("sync_key", "SYNC_KEY", Variant.STRING),
            new Column("sync_at", "SYNC_AT", Variant.TIMESTAMP)
        };
        cols = addAdditionalColumn(cols);
        createDataSet(cols);
        // Metadata updates are switched off before open, so the dataset keeps the two columns
        // declared above.
        dataset.setMetaDataUpdate(MetaDataUpdate.NONE);
        dataset.open();
    }

    public static synchronized SyncStatus getInstance() {
        if (singleton == null) {
            // Built through BTableProvider and loaded once. A failed load is only printed, leaving
            // an instance that may hold no rows, and later calls never retry the load.
            singleton = BTableProvider.createTable(SyncStatus.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                System.out.println(ex.toString());
            }
        }
        return singleton;
    }
}
