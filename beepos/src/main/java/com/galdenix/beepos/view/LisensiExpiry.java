package com.galdenix.beepos.view;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/**
 * Display rule for the licence end date: within the last 30 days (or already past) it is shown as
 * a warning. It only colours the settings page; the licence check itself is elsewhere.
 */
public final class LisensiExpiry {

    private static final int WARNING_DAYS = 30;

    private LisensiExpiry() {
    }

    public static boolean isNearExpired(Date expired) {
        LocalDate end = new Date(expired.getTime()).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        return !end.isAfter(LocalDate.now().plusDays(WARNING_DAYS));
    }
}
