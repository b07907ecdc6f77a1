/*
 * Fixed in-memory choice list with timeid values 5, 15, 30 and 60 and their display text, built in
 * the constructor and shared through getInstance; it passes the same "time" names to BSimpleData
 * as TimeCleanup but holds different rows.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BSimpleData;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

public class TimeSetting extends BSimpleData{
    private static TimeSetting singleton=null;
    /**
	 * 
	 * @see #getInstance()
	 */
	public TimeSetting() {
		super("time", "time");
		initBTable();
	}
    
    /**
     * Synchronized lazy creation, with no InstanceMgr registration and no way to reset the shared
     * instance.
     */
    public static synchronized TimeSetting getInstance(){
        if(singleton==null){
            singleton= new TimeSetting();
        }
        return singleton;
    }
    private void initBTable() {
		Column[] cols = new Column[]{
				new Column("timeid", "timeid", Variant.STRING),
				new Column("timedesc", "timedesc", Variant.STRING),};

		cols = addAdditionalColumn(cols);
		createDataSet(cols);
		dataset.open();
		// The single DataRow is refilled before every addRow, giving four rows in this order.
		DataRow row = new DataRow(dataset);
		row.setString(0, "5");
		row.setString(1, "5 menit");
		dataset.addRow(row);

		row.setString(0, "15");
		row.setString(1, "15 menit");
		dataset.addRow(row);

                row.setString(0, "30");
		row.setString(1, "30 menit");
		dataset.addRow(row);

		row.setString(0, "60");
		row.setString(1, "60 menit");
		dataset.addRow(row);
	}

}
