package com.galdenix.bee.bl;

import com.galdenix.lib.data.BSimpleData;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

/**
 * Holds a fixed list of three choices for a minimum upload setting as id and description pairs:
 * "1" with "AUTO", "25" and "50". The list is built in memory by the constructor, and getInstance
 * keeps one instance; nothing in the class resets it.
 */
public class MinimumUploadDataSetting extends BSimpleData {
    private static MinimumUploadDataSetting singleton = null;
    
    public MinimumUploadDataSetting() {
        // Takes two name strings for this BSimpleData and no BDM, unlike the BTable classes.
        super("minuploaddata", "minuploaddata");
        initBTable();
    }
    
    public static synchronized MinimumUploadDataSetting getInstance(){
        if (singleton == null){
            singleton = new MinimumUploadDataSetting();
        }
        return singleton;
    }
    
    private void initBTable(){
        Column[] c={
            new Column("id","id",Variant.STRING),
            new Column("desc", "desc", Variant.STRING)
        };
        
        // The extra columns are appended before the dataset is created.
        c=addAdditionalColumn(c);
        createDataSet(c);
        dataset.open();
        
        // addRow copies the values of the DataRow, so one DataRow is refilled for each of the
        // three rows.
        DataRow row=new DataRow(dataset);
        // Ids are stored as strings, so a caller that needs the number must parse them, for
        // example "25" to 25.
        row.setString(0, "1");
        row.setString(1, "AUTO");
        
        dataset.addRow(row);
        
        row.setString(0, "25");
        row.setString(1, "25 transaksi");
        
        dataset.addRow(row);
        
        row.setString(0, "50");
        row.setString(1, "50 transaksi");
        
        dataset.addRow(row);
    }
}
