/*
 * Fixed in-memory choice list with timeid values 7, 15, 30, 60 and 90 and their display text,
 * built in the constructor with nothing read from the database and shared through getInstance.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BSimpleData;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

public class TimeCleanup extends BSimpleData {
	private static TimeCleanup singleton = null;

	public TimeCleanup() {
		super("time", "time");
		initBTable();

	}

	/**
	 * Lazy shared instance; unlike the database tables it is not registered with InstanceMgr and
	 * is never reset.
	 */
	public static synchronized TimeCleanup getInstance() {
		if (singleton == null) {
			singleton = new TimeCleanup();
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
		// The same DataRow is refilled before each addRow, so each call adds the pair set just
		// before it.
		DataRow row = new DataRow(dataset);
		row.setString(0, "7");
		row.setString(1, "7 hari");
		dataset.addRow(row);

		row.setString(0, "15");
		row.setString(1, "15 hari");
		dataset.addRow(row);

                row.setString(0, "30");
		row.setString(1, "30 hari");
		dataset.addRow(row);

		row.setString(0, "60");
		row.setString(1, "60 hari");
		dataset.addRow(row);

		row.setString(0, "90");
		row.setString(1, "90 hari");
		dataset.addRow(row);
	}
}
