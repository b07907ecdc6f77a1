package com.galdenix.beepos.registration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Aturan rantai satuan produk: satuan tambahan diisi berurutan tanpa lubang, konversinya
 * wajib ada, positif, paling banyak 4 desimal, dan naik tiap level. Harga tidak boleh
 * negatif; nama satuan dan barcode tidak boleh kembar dalam satu produk.
 */
public final class ProductUnitRule {

    /** Jumlah desimal maksimum konversi. */
    public static final int CONVERSION_SCALE = 4;

    /** Jenis pelanggaran. */
    public enum Kind {
        UNIT_MISSING, UNIT_GAP, CONVERSION_MISSING, CONVERSION_NOT_POSITIVE,
        CONVERSION_SCALE, CONVERSION_ORDER, UNIT_DUPLICATE, BARCODE_DUPLICATE, PRICE_NEGATIVE
    }

    /** Kolom unit yang terisi. */
    public enum Field { CONVERSION, BARCODE, PRICE }

    /** Pelanggaran pertama yang ditemukan pada unit-unit produk. */
    public static final class Problem {
        private final Kind kind;
        private final int unitIndex;
        private final BigDecimal limit;
        private final List<Field> filled;
        private final int otherIndex;

        private Problem(Kind kind, int unitIndex, BigDecimal limit) {
            this(kind, unitIndex, limit, Collections.emptyList(), -1);
        }

        /**
         * With a literal null third argument, the BigDecimal overload is chosen because null
         * cannot be an int. An int argument selects this one and sets otherIndex.
         */
        private Problem(Kind kind, int unitIndex, int otherIndex) {
            this(kind, unitIndex, null, Collections.emptyList(), otherIndex);
        }

        private Problem(Kind kind, int unitIndex, BigDecimal limit, List<Field> filled) {
            this(kind, unitIndex, limit, filled, -1);
        }

        private Problem(Kind kind, int unitIndex, BigDecimal limit, List<Field> filled,
                int otherIndex) {
            this.kind = kind;
            this.unitIndex = unitIndex;
            this.limit = limit;
            this.filled = filled;
            this.otherIndex = otherIndex;
        }

        public Kind getKind() {
            return kind;
        }

        /** Indeks unit yang bermasalah (0 = satuan utama). */
        public int getUnitIndex() {
            return unitIndex;
        }

        /** Konversi level sebelumnya untuk {@link Kind#CONVERSION_ORDER}, selain itu null. */
        public BigDecimal getLimit() {
            return limit;
        }

        /**
         * Kolom yang terisi pada unit tanpa nama ({@link Kind#UNIT_MISSING}); selain itu kosong.
         */
        public List<Field> getFilled() {
            return filled;
        }

        /** Indeks unit kembarannya untuk UNIT_DUPLICATE/BARCODE_DUPLICATE; -1 bila tidak ada. */
        public int getOtherIndex() {
            return otherIndex;
        }
    }

    private ProductUnitRule() {}

    /** Pelanggaran pertama, atau null bila semua unit sesuai aturan. */
    public static Problem check(List<ProductUnit> units) {
        BigDecimal previous = null;
        // Starts at 1, so unit 0 gets no conversion check here. The first extra unit only needs a
        // positive conversion; it is not compared with unit 0.
        for (int i = 1; i < units.size(); i++) {
            ProductUnit unit = units.get(i);
            // A nameless unit passes only while its other fields are blank. E.g. a price without a
            // unit name gives UNIT_MISSING with [PRICE].
            if (unit.isEmpty()) {
                List<Field> filled = filledFields(unit);
                if (!filled.isEmpty()) {
                    return new Problem(Kind.UNIT_MISSING, i, null, filled);
                }
                continue;
            }
            // Level 3 filled with level 2 empty: the empty unit at index 1 was skipped above, so
            // the gap is reported at index 2.
            if (i >= 2 && units.get(i - 1).isEmpty()) {
                return new Problem(Kind.UNIT_GAP, i, null);
            }
            BigDecimal conversion = unit.getConversion();
            if (conversion == null) {
                return new Problem(Kind.CONVERSION_MISSING, i, null);
            }
            if (conversion.signum() <= 0) {
                return new Problem(Kind.CONVERSION_NOT_POSITIVE, i, null);
            }
            // Zeros are stripped first, so 12.50000 counts as scale 1 and passes, while 0.00001
            // (scale 5) fails.
            if (conversion.stripTrailingZeros().scale() > CONVERSION_SCALE) {
                return new Problem(Kind.CONVERSION_SCALE, i, null);
            }
            // Strictly increasing: 12 then 12 fails with limit 12, while 12 then 48 passes.
            if (previous != null && conversion.compareTo(previous) <= 0) {
                return new Problem(Kind.CONVERSION_ORDER, i, previous);
            }
            previous = conversion;
        }
        // Only reached when the chain is valid, so a chain problem hides any negative price or
        // duplicate.
        return checkValues(units);
    }

    /**
     * Harga negatif serta nama atau barcode kembar antar unit (tanpa beda huruf besar/kecil);
     * indeks yang dilaporkan adalah unit yang lebih belakang.
     */
    private static Problem checkValues(List<ProductUnit> units) {
        // Includes unit 0. Each unit is compared with every earlier filled unit, so the later
        // index is reported as unitIndex and the earlier one as otherIndex.
        for (int i = 0; i < units.size(); i++) {
            ProductUnit unit = units.get(i);
            if (unit.isEmpty()) {
                continue;
            }
            // Null and zero prices pass; only prices below zero fail.
            if (unit.getPrice() != null && unit.getPrice().signum() < 0) {
                return new Problem(Kind.PRICE_NEGATIVE, i, null);
            }
            for (int j = 0; j < i; j++) {
                ProductUnit earlier = units.get(j);
                if (earlier.isEmpty()) {
                    continue;
                }
                if (sameText(earlier.getName(), unit.getName())) {
                    return new Problem(Kind.UNIT_DUPLICATE, i, j);
                }
                // A blank barcode never counts as a duplicate, even when an earlier one is blank
                // too.
                if (!isBlank(unit.getBarcode()) && sameText(earlier.getBarcode(), unit.getBarcode())) {
                    return new Problem(Kind.BARCODE_DUPLICATE, i, j);
                }
            }
        }
        return null;
    }

    private static boolean sameText(String a, String b) {
        // Null matches nothing, not even another null.
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static List<Field> filledFields(ProductUnit unit) {
        List<Field> out = new ArrayList<>();
        if (unit.getConversion() != null) {
            out.add(Field.CONVERSION);
        }
        if (unit.getBarcode() != null && !unit.getBarcode().trim().isEmpty()) {
            out.add(Field.BARCODE);
        }
        if (unit.getPrice() != null) {
            out.add(Field.PRICE);
        }
        return out;
    }
}
