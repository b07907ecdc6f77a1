/*
 * Two boolean queries and read-only getters for the reference document's date (as java.sql.Date),
 * total, description, type and number, plus the recurring number; nothing here sets state.
 */
package com.galdenix.bee.bl.util.recurring;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * A transaction that can belong to a recurring schedule; the getters describe the reference
 * document the schedule is built from.
 */
public interface RecurringObject {
    public boolean isRecurring();

    public boolean isRecurringEnabled();

    public Date getReferenceDate();

    public BigDecimal getReferenceTotal();

    public String getReferenceDesc();

    public String getReferenceType();

    public String getReferenceNumber();

    public String getRecurringNumber();
}
