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

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PmtdIntg untuk integrasi payment method dengan gateway
 * 
 */
public class PmtdIntg extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {
    private static final Logger logger = LoggerFactory.getLogger(PmtdIntg.class);
    private static PmtdIntg pmtdIntg;
    
    /**
     * Matched against the gateway table's code column by Gateway.getID.
     */
    public static final String GATEWAY_MIDTRANS = "MIDTRANS";
    
    public PmtdIntg(){
        super(BDM.getDefault(), "pmtdintg", "id", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("id", "ID", Variant.LONG),
            new Column("pmtd_id", "PMTD ID", Variant.LONG),
            new Column("gateway_id", "Gateway ID", Variant.LONG),
            new Column("created_at", "Created At", Variant.TIMESTAMP),
            new Column("updated_at", "Updated At", Variant.TIMESTAMP)
        };
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized PmtdIntg getInstance(){
        if(pmtdIntg == null){
            pmtdIntg = BTableProvider.createTable(PmtdIntg.class);
            try {
                // A failed Load is only logged; the cached instance may stay empty until doUpdate
                // clears it.
                pmtdIntg.Load();
            } catch (Exception ex) {
                logger.error("Error loading PmtdIntg",ex);
            }
            
            InstanceMgr.getInstance().addObserver(pmtdIntg);
        }
        
        return pmtdIntg;
    }
    
    /**
     * <p>Mendapatkan PMTD ID pertama yang terintegrasi dengan gateway tertentu.
     * Mengembalikan null jika tidak ada PMTD yang terintegrasi dengan gateway tersebut.</p>
     * 
     * @param gatewayId ID gateway
     * @return PMTD ID atau null jika tidak ada
     */
    public Long getFirstPmtdIdByGateway(Long gatewayId) {
        // Returns the pmtd_id of the first row the lookup finds. When a gateway has several
        // integrations, use getAllPmtdIdsByGateway.
        if (gatewayId == null) {
            return null;
        }
        
        DataRow lookupRow = new DataRow(dataset, new String[]{"gateway_id"});
        DataRow resultRow = new DataRow(dataset);
        
        lookupRow.setLong("gateway_id", gatewayId);
        
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getLong("pmtd_id");
        }
        
        return null; // Tidak ada PMTD yang terintegrasi dengan gateway ini
    }
    
    /**
     * <p>Mengecek apakah PMTD tertentu sudah terintegrasi dengan gateway.</p>
     * 
     * @param pmtdId ID PMTD
     * @return true jika terintegrasi, false jika tidak
     */
    public boolean isIntegrated(Long pmtdId) {
        if (pmtdId == null) {
            return false;
        }
        
        DataRow lookupRow = new DataRow(dataset, new String[]{"pmtd_id"});
        DataRow resultRow = new DataRow(dataset);
        
        lookupRow.setLong("pmtd_id", pmtdId);
        
        // True when any row references this pmtd_id, whatever the gateway.
        return dataset.lookup(lookupRow, resultRow, Locate.FIRST);
    }
    
    /**
     * Mengembalikan semua PMTD ID yang terintegrasi dengan gateway tertentu.
     * 
     * @param gatewayId ID gateway
     * @return daftar PMTD ID, list kosong jika tidak ada
     */
    public List<Long> getAllPmtdIdsByGateway(Long gatewayId) {
        List<Long> pmtdIds = new ArrayList<>();
        
        // A null gateway or an empty table gives an empty list, never null.
        if (gatewayId == null || dataset.getRowCount() == 0) {
            return pmtdIds;
        }
         
        // Walks the shared dataset cursor and leaves it on the last row.
        dataset.first();
        do {
            // getLong returns a primitive here, so this compares values, not Long references.
            if (dataset.getLong("gateway_id") == gatewayId.longValue()) {
                pmtdIds.add(dataset.getLong("pmtd_id"));
            }
        } while (dataset.next());
        
        return pmtdIds;
    }
    
    /**
     * Mengembalikan semua PMTD ID untuk Midtrans payment.
     * 
     * @return daftar PMTD ID untuk Midtrans
     */
    public List<Long> getMidtransPmtdIds() {
        // If no MIDTRANS gateway exists, getID returns null and the result is an empty list.
        return getAllPmtdIdsByGateway(Gateway.getInstance().getID(GATEWAY_MIDTRANS));
    }
    
    @Override
    public void doUpdate() {
        pmtdIntg = null;
    }
    
    /**
     * These resource getters are not supported and always throw.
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
