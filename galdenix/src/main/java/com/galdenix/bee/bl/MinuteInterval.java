/*
 * Builds its rows once in the constructor from a counting loop, with no database read; getInstance
 * caches the single instance lazily under synchronization.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BSimpleData;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

/**
 * Fixed choices held in memory: every minute from 00 to 59, with minuteintervalid as the
 * two-digit value and minuteintervalname as its label.
 */
public class MinuteInterval extends BSimpleData {
	private static MinuteInterval singleton = null;

	public MinuteInterval() {
		super("minuteintervalid", "minuteintervalname");
		initBTable();
	}

	public static synchronized MinuteInterval getInstance() {
		if (singleton == null) {
			singleton = new MinuteInterval();
		}
		return singleton;
	}

	private void initBTable() {
		Column[] cols = new Column[]{
				new Column("minuteintervalid", "minuteintervalid", Variant.STRING),
				new Column("minuteintervalname", "minuteintervalname", Variant.STRING),};

		// The array returned by addAdditionalColumn replaces cols, so it must come before
		// createDataSet for its columns to exist.
		cols = addAdditionalColumn(cols);
		createDataSet(cols);
		dataset.open();
		DataRow row = new DataRow(dataset);
		// i runs from 0 to 59, giving 60 rows; %02d pads single digits, so 5 becomes "05" with the
		// label "05 menit".
		for (int i = 0; i < 60; i++) {
			String value = String.format("%02d", i);
			row.setString(0, value);
			row.setString(1, value + " menit");
			dataset.addRow(row);
		}
	}
}
