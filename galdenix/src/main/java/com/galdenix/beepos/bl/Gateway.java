/*
 * Keeps the gateway table in memory, with code, name, base URL, active flag and timestamps, behind
 * a shared instance. getInstance creates the instance, loads its rows and registers it with
 * InstanceMgr. When InstanceMgr calls doUpdate, the instance is dropped, so the next getInstance
 * rebuilds and reloads it. getID maps a gateway code such as MIDTRANS to its id, as PmtdIntg does.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Gateway extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {
    private static final Logger logger = LoggerFactory.getLogger(Gateway.class);
    private static Gateway gateway;
    
    public Gateway(){
        super(BDM.getDefault(), "gateway", "id", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("id", "ID", Variant.LONG),
            new Column("code", "Code", Variant.STRING),
            new Column("name", "Name", Variant.STRING),
            new Column("base_url", "Base URL", Variant.STRING),
            new Column("active", "Active", Variant.BOOLEAN),
            new Column("created_at", "Created At", Variant.TIMESTAMP),
            new Column("updated_at", "Updated At", Variant.TIMESTAMP)
        };
        // The dataset is created from these columns and opened before any Load, so lookups on it
        // can run even when loading fails.
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized Gateway getInstance(){
        if(gateway == null){
            gateway = BTableProvider.createTable(Gateway.class);
            // A failed Load is only logged, so callers may get an instance with no rows, and getID
            // then returns null.
            try {
                gateway.Load();
            } catch (Exception ex) {
                logger.error("Error loading Gateway",ex);
            }
            
            InstanceMgr.getInstance().addObserver(gateway);
        }
        
        return gateway;
    }
    
    /**
     * Returns the id of the first row whose code equals the argument exactly, or null when there
     * is none.
     */
    public Long getID(String code) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"code"});
        DataRow resultRow = new DataRow(dataset);
        
        lookupRow.setString("code", code);
        
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getLong("id");
        }
        return null;
    }
    
    @Override
    public void doUpdate() {
        // Clearing the static field does not change references other code already holds. Only
        // later getInstance calls see a fresh table.
        gateway = null;
    }
    
    /**
     * Each of the three resource getters throws UnsupportedOperationException for every key.
     */
    public String getResourcesUI(String key) {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    public String getResourcesBL(String key) {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    public String getResourcesLib(String key) {
        throw new UnsupportedOperationException("Not supported yet."); 
    }
}
