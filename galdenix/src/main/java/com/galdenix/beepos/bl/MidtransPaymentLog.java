/*
 * Wraps the midtrans_payment_log table, which holds one Midtrans payment record per row. A row
 * links a sale or SO and a trxno to the order id, transaction id, QR code URL, status and amount.
 * The shared instance loads nothing when it is created, because Load is empty, so rows arrive only
 * through loadByOrderId. saveChanges replaces failures with a message-only Exception, and doUpdate
 * drops the instance so the next getInstance builds a new one.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>MidtransPaymentLog</p>
 * 
 */
public class MidtransPaymentLog extends BTable implements InstanceObserver, ResourceGetter, Locatable {
    private static final Logger LOGGER = LoggerFactory.getLogger(MidtransPaymentLog.class);
    
    private static MidtransPaymentLog instance = null;
    private final LocaleInstance l = LocaleInstance.getInstance();
    
    public MidtransPaymentLog() {
        super(BDM.getDefault(), "midtrans_payment_log", "id", "");
        initBTable();
    }

    private void initBTable() {
        //<editor-fold defaultstate="collapsed" desc="Initial Columns">
        Column[] cols = new Column[]{
            new Column("id", "ID", Variant.LONG),
            new Column("sale_id", "Sale ID", Variant.LONG),
            new Column("so_id", "SO ID", Variant.LONG),
            new Column("trxno", "Trxno", Variant.STRING),
            new Column("order_id", "Midtrans Order ID", Variant.STRING),
            new Column("transaction_id", "Midtrans Transaction ID", Variant.STRING),
            new Column("url_qrcode", "URL QR Code", Variant.STRING),
            new Column("transaction_status", "Midtrans Transaction Status", Variant.STRING),
            new Column("amount", "Amount", Variant.BIGDECIMAL),
            new Column("created_at", "Created At", Variant.TIMESTAMP),
            new Column("updated_at", "Updated At", Variant.TIMESTAMP)
        };
        
        // The array returned by addAdditionalColumn replaces cols before the dataset is created,
        // so any columns it adds are part of the dataset.
        cols = addAdditionalColumn(cols);
        
        createDataSet(cols);
        dataset.open();
        //</editor-fold>
    }
    
    /**
     * <p>Mengembalikan instance tunggal {@code MidtransPaymentLog}.</p> 
     * @return  instance {@code MidtransPaymentLog}
     */
    public static synchronized MidtransPaymentLog getInstance(){
        if(instance == null){
            // Unlike Gateway and PmtdIntg, getInstance does not call Load here, so a new instance
            // starts with no rows.
            instance = BTableProvider.createTable(MidtransPaymentLog.class);
            InstanceMgr.getInstance().addObserver(instance);
        }
        
        return instance;
    }
    
    @Override
    public void Load() throws Exception {
    }
    
    /**
     * Loads the rows whose order_id matches. Single quotes are doubled first, so A'1 becomes the
     * filter order_id = 'A''1'. A null orderId becomes the text null, giving order_id = 'null'.
     */
    public void loadByOrderId(String orderId) throws Exception {
        // escape tanda kutip agar orderId tidak bisa mengubah query
        String safeOrderId = orderId == null ? null : orderId.replace("'", "''");
        super.Load("order_id = '"+ safeOrderId + "'", null);
    }
    
    @Override
    public void saveChanges() throws Exception {
        try{
            super.saveChanges();
        }catch(Exception ex){
            // The new Exception carries only the text from BHelp.getExceptionDetail and not the
            // original exception as its cause.
            throw new Exception(BHelp.getExceptionDetail(ex));
        }
    }

    @Override
    public void doUpdate() {
        instance = null;
    }
    
    /**
     * All three resource getters resolve the key in this class's bundle through the shared
     * LocaleInstance.
     */
    public String getResourcesUI(String key){
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key){
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key){
        return l.getMessageLib(this.getClass(), key);
    }
}
