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
 * Fixed choices held in memory: every hour from 00 to 23, with hourintervalid as the
 * two-digit value and hourintervalname as its label.
 */
public class HourInterval extends BSimpleData {
	private static HourInterval singleton = null;

	public HourInterval() {
		super("hourintervalid", "hourintervalname");
		initBTable();
	}

	public static synchronized HourInterval getInstance() {
		if (singleton == null) {
			singleton = new HourInterval();
		}
		return singleton;
	}

	private void initBTable() {
		Column[] cols = new Column[]{
				new Column("hourintervalid", "hourintervalid", Variant.STRING),
				new Column("hourintervalname", "hourintervalname", Variant.STRING),};

		// The array returned by addAdditionalColumn replaces cols, so it must come before
		// createDataSet for its columns to exist.
		cols = addAdditionalColumn(cols);
		createDataSet(cols);
		dataset.open();
		DataRow row = new DataRow(dataset);
		// i runs from 0 to 23, giving 24 rows; %02d pads single digits, so 7 becomes "07" with the
		// label "07 jam".
		for (int i = 0; i < 24; i++) {
			String value = String.format("%02d", i);
			row.setString(0, value);
			row.setString(1, value + " jam");
			dataset.addRow(row);
		}
	}
}
