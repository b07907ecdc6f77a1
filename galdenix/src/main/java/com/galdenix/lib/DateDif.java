/*
 * Converts java.util.Date values to calendar days in the JVM's default time zone, so that day
 * differences and month starts do not depend on the time of day.
 */
package com.galdenix.lib;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * Calendar-day arithmetic on java.util.Date values, in the default time zone.
 */
public final class DateDif {

    private DateDif() {
    }

    private static LocalDate toLocalDate(Date d) {
        // Copying through new Date(getTime()) lets toInstant work on a java.sql.Date as well,
        // whose own toInstant throws.
        return new Date(d.getTime()).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * Number of days from d2 to d1 (time of day ignored): 0 on the same day, positive when d1 is
     * later.
     */
    public static long compareDate(Date d1, Date d2) {
        return ChronoUnit.DAYS.between(toLocalDate(d2), toLocalDate(d1));
    }

    /**
     * First day of the month of d, at midnight.
     */
    public static Date getFirstDate(Date d) {
        LocalDate first = toLocalDate(d).withDayOfMonth(1);
        return Date.from(first.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
