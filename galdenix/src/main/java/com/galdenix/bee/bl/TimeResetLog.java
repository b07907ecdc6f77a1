/*
 * Fixed in-memory choice list with timeid values 3, 7, 15 and 30 and their display text, created
 * once in the constructor and shared through getInstance.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BSimpleData;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

public class TimeResetLog extends BSimpleData {
	private static TimeResetLog singleton = null;

	public TimeResetLog() {
		super("timeresetlog", "timeresetlog");
		initBTable();
	}

	/**
	 * Lazy shared instance, created without any database load or InstanceMgr registration.
	 */
	public static synchronized TimeResetLog getInstance() {
		if (singleton == null) {
			singleton = new TimeResetLog();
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
		// One DataRow is reused: each setString pair is followed by addRow, which adds those two
		// values as a new row.
		DataRow row = new DataRow(dataset);
		row.setString(0, "3");
		row.setString(1, "3 hari");
		dataset.addRow(row);
		row.setString(0, "7");
		row.setString(1, "7 hari");
		dataset.addRow(row);
		row.setString(0, "15");
		row.setString(1, "15 hari");
		dataset.addRow(row);
		row.setString(0, "30");
		row.setString(1, "30 hari");
		dataset.addRow(row);

	}
}
