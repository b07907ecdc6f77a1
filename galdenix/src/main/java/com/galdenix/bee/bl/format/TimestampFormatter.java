package com.galdenix.bee.bl.format;

import com.galdenix.bee.bl.BTimeStampFormatter;

/**
 * The timestamp column formatter under its format-package name; same pattern as
 * {@link BTimeStampFormatter}.
 */
public class TimestampFormatter extends BTimeStampFormatter {
}
