package com.galdenix.bee.bl;

import com.galdenix.lib.data.BSimpleData;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

/**
 * Holds a fixed list of three sync modes as id and description pairs: "up", "down" and "updown".
 * The list is built in memory by the constructor, and getInstance keeps one instance; nothing in
 * the class resets it.
 */
public class ModeSetting extends BSimpleData {
    private static ModeSetting singleton = null;
    
    public ModeSetting() {
        super("mode", "mode");
        initBTable();
    }
    
    public static synchronized ModeSetting getInstance(){
        if (singleton == null){
            singleton = new ModeSetting();
        }
        return singleton;
    }
    
    private void initBTable(){
        Column[] c={
            new Column("modeid","modeid",Variant.STRING),
            new Column("modedesc", "modedesc", Variant.STRING)
        };
        
        // The extra columns are appended before the dataset is created.
        c=addAdditionalColumn(c);
        createDataSet(c);
        dataset.open();
        
        // addRow copies the values of the DataRow, so one DataRow is refilled for each mode row.
        DataRow row=new DataRow(dataset);
        row.setString(0, "up");
        row.setString(1, "Upload");
        
        dataset.addRow(row);
        
        row.setString(0, "down");
        row.setString(1, "Download");
        
        dataset.addRow(row);
        
        row.setString(0, "updown");
        row.setString(1, "Download + Upload");
        
        dataset.addRow(row);
    }
}
