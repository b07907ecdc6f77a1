package com.galdenix.beepos.bl.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Total rounding rules (settlement lens on grand total).
 * <p>
 * Currency-based: currently only the Indonesian Rupiah settles in whole units.
 * Round-off digits: round up or down total amount according to the last digits.
 * Minimum round up: the last digits must exceed this value to round up.
 */
public final class TotalRounding {

    private TotalRounding() {
    }
    // Currencies whose settlement amounts are expressed in whole units.
    private static final Set<String> WHOLE_UNIT_CURRENCIES
            = new HashSet<>(Arrays.asList("IDR"));

    /**
     * @param currencyCode ISO currency code of the transaction (e.g. "IDR", "USD");
     * blank or null does not settle in whole units.
     */
    public static boolean settlesInWholeUnits(String currencyCode) {
        // Trimmed and upper-cased, so " idr" matches; null is checked first.
        return currencyCode != null
                && WHOLE_UNIT_CURRENCIES.contains(currencyCode.trim().toUpperCase());
    }

    /**
     * Settlement total after rounding. Non-positive or null totals are returned unchanged.
     *
     * @return rounded total; equals the input when no rounding applies
     */
    public static BigDecimal roundedTotal(BigDecimal total, boolean roundDigitsEnabled,
            String roundDigits, BigDecimal roundBelow, String currencyCode) {
        // Zero and negative totals skip all rounding, and a null total comes back as null.
        if (total == null || total.compareTo(BigDecimal.ZERO) <= 0) {
            return total;
        }

        // Round-off digits take precedence over whole-unit currency rounding. Only the length of
        // roundDigits counts, so "000" means three digits.
        if (roundDigitsEnabled && roundDigits != null && roundDigits.length() > 0) {
            // A null minimum counts as zero, so any non-zero last digits round up.
            return roundToMultiple(total, roundDigits.length(), nz(roundBelow));
        }

        if (settlesInWholeUnits(currencyCode)) {
            // HALF_UP to whole units: 10500.50 becomes 10501.
            return total.setScale(0, RoundingMode.HALF_UP);
        }

        return total;
    }

    /**
     * Signed rounding adjustment (rounded - total); zero when no rounding applies.
     */
    public static BigDecimal roundingDelta(BigDecimal total, boolean roundDigitsEnabled,
            String roundDigits, BigDecimal roundBelow, String currencyCode) {
        BigDecimal rounded = roundedTotal(total, roundDigitsEnabled, roundDigits,
                roundBelow, currencyCode);
        // A null total gives a zero adjustment rather than null.
        if (total == null || rounded == null) {
            return BigDecimal.ZERO;
        }
        return rounded.subtract(total);
    }

    /**
     * Rounding grand total based on last digits and round value.
     *
     * @param roundDigits number of last digits used for rounding (e.g. 3 = last three digits)
     * @param minRound    minimum round value. Round up only when the last digits
     * are greater than this value.
     */
    static BigDecimal roundToMultiple(BigDecimal total, int roundDigits, BigDecimal minRound) {
        // Last digits come from the total rounded HALF_UP to an integer, while the remainder uses
        // the exact total. With 3 digits and minimum 500: 12345.60 reads 346 and gives 12000.00;
        // 12600 reads 600 and gives 13000; 12500.50 reads 501 and gives 13000.00.
        String totalRoundDecimalString = total.setScale(0, RoundingMode.HALF_UP).toPlainString();
        BigDecimal totalLastRoundDigits = BigDecimal.ZERO;
        // A positive total below 0.5 formats as "0" and reads as zero last digits.
        if (!totalRoundDecimalString.equals("0")) {
            if (totalRoundDecimalString.length() > roundDigits) {
                totalLastRoundDigits = new BigDecimal(totalRoundDecimalString.substring(totalRoundDecimalString.length() - roundDigits, totalRoundDecimalString.length()));
            } else {
                // A total with no more digits than roundDigits is compared whole: 450 against
                // minimum 500 rounds down to 0.
                totalLastRoundDigits = new BigDecimal(totalRoundDecimalString);
            }
        }
        BigDecimal divider = new BigDecimal(oneFollowedByZeros(roundDigits));
        BigDecimal totalRemainder = total.remainder(divider);
        // When rounding to an integer carries up into a multiple (12999.60 reads 000), the last
        // digits count as a full divider so the total rounds up.
        if (totalLastRoundDigits.signum() == 0
                && total.setScale(0, RoundingMode.HALF_UP).compareTo(total) > 0) {
            totalLastRoundDigits = divider;
        }
        if (totalLastRoundDigits.compareTo(minRound) > 0) {
            return total.subtract(totalRemainder).add(divider);
        } else {
            return total.subtract(totalRemainder);
        }
    }

    static String oneFollowedByZeros(int roundDigits) {
        // Appends until the length is roundDigits + 1: 3 gives "1000", 0 gives "1".
        StringBuilder output = new StringBuilder("1");
        while (output.length() <= roundDigits) {
            output.append('0');
        }
        return output.toString();
    }

    private static BigDecimal nz(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }

}
