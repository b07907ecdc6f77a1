/*
 * Turns table rows into product drafts, checking each row against the names, manual codes and
 * barcodes the caller already has and against rows accepted earlier in the same call. For each
 * row, read pulls cells through the field-to-column mapping, builds a draft with three unit levels
 * and runs ProductUnitRule on it. An accepted row adds its name, manual code and barcodes to the
 * seen sets, so later rows collide with it. Per-row skip, duplicate and warning lines go into the
 * log, and a summary line is placed first after all rows. onProgress and withRowNumbers keep
 * instance state, so call them before read.
 */
package com.galdenix.beepos.registration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Membaca baris tabel menjadi draft produk.
 *
 * <p>Aturan: nama kosong, satuan utama kosong, kode manual sudah dipakai, barcode sudah
 * dipakai, serta rantai satuan bermasalah membuat baris dilewati dan dicatat. Nama yang
 * sudah ada dicatat sebagai duplikat. Kode kosong dianggap AUTO dan tidak diperiksa
 * bentrok. Barcode kosong tidak diperiksa; barcode terisi dicegah bila sudah ada di impor
 * atau di data yang diberikan pemanggil.
 */
public class ProductImporter {

    /** Satu baris log impor beserta tingkatnya. */
    public static final class LogLine {
        /**
         * SKIPPED and DUPLICATE lines each match one increment of their counter; WARNING lines
         * come from unreadable numbers; SUMMARY is added once per read.
         */
        public enum Level { SKIPPED, WARNING, DUPLICATE, SUMMARY }

        private final Level level;
        private final String text;

        public LogLine(Level level, String text) {
            this.level = level;
            this.text = text;
        }

        public Level getLevel() {
            return level;
        }

        public String getText() {
            return text;
        }
    }

    /** Hasil baca: draft produk + log. */
    public static class Result {
        /**
         * Holds only accepted drafts; ProductImporter updates the counters below directly.
         */
        private final List<ProductDraft> products = new ArrayList<>();
        private final List<LogLine> log = new ArrayList<>();
        private int skipped;
        /**
         * Counts rows accepted with at least one warning, not warning lines.
         */
        private int warned;
        private int duplicates;

        public List<ProductDraft> getProducts() {
            return products;
        }

        public List<LogLine> getLog() {
            return log;
        }

        public int getSkipped() {
            return skipped;
        }

        public int getWarned() {
            return warned;
        }

        public int getDuplicates() {
            return duplicates;
        }
    }

    /** Sumber pesan dibuat pemanggil agar modul ini bebas dari lokalisasi tertentu. */
    public interface Messages {
        String rowSkipped(int row, String reason);

        String rowDuplicate(int row, String name);

        String summary(int products, int skipped, int duplicates);

        String reasonNoName();

        String reasonNoUnit();

        String reasonUnitProblem(ProductUnitRule.Problem problem);

        String reasonCodeTaken(String code);

        String reasonBarcodeTaken(String barcode);

        /**
         * raw is the cell exactly as read, untrimmed.
         */
        String numberUnreadable(int row, ProductImportField field, String raw);
    }

    /** Kemajuan baris agar pemanggil bisa menampilkan progress bar. */
    public interface Progress {
        /**
         * done counts finished rows: with 3 rows the calls are (1,3), (2,3), (3,3); with no rows
         * only (0,0).
         */
        void rowDone(int done, int total);
    }

    private final Messages messages;
    /**
     * A no-op default lets read call progress without a null check.
     */
    private Progress progress = (done, total) -> {};

    /**
     * When set, read looks up the entry at each row's index, so the list must be at least as long
     * as rows.
     */
    private List<Integer> rowNumbers;

    public ProductImporter(Messages messages) {
        this.messages = messages;
    }

    /** Pendengar kemajuan per baris. */
    public ProductImporter onProgress(Progress progress) {
        this.progress = progress;
        return this;
    }

    /**
     * Nomor baris asli per indeks baris untuk log; tanpa ini dipakai {@code rowIndex + 2}.
     */
    public ProductImporter withRowNumbers(List<Integer> rowNumbers) {
        this.rowNumbers = rowNumbers;
        return this;
    }

    /**
     * Every existing collection is iterated, so none may be null; typeCode goes onto every draft.
     */
    public Result read(List<List<String>> rows,
            Map<ProductImportField, Integer> mapping, String typeCode,
            Collection<String> existingNames, Collection<String> existingCodes,
            Collection<String> existingBarcodes) {
        Result result = new Result();

        // Nama, kode manual, dan barcode yang sudah ada; ditambah yang terbaca dari baris ini.
        Set<String> seenNames = new HashSet<>();
        // Keys go through nameKey, so " Kopi " and "kopi" count as the same name.
        for (String name : existingNames) {
            seenNames.add(nameKey(name));
        }
        Set<String> seenCodes = new HashSet<>();
        for (String code : existingCodes) {
            // AUTO dibuang agar beberapa baris otomatis tidak saling blokir.
            if (isManualCode(code)) {
                seenCodes.add(nameKey(code));
            }
        }
        // Blank barcodes are left out so empty cells never clash.
        Set<String> seenBarcodes = new HashSet<>();
        for (String barcode : existingBarcodes) {
            if (!isBlank(barcode)) {
                seenBarcodes.add(nameKey(barcode));
            }
        }

        for (int r = 0; r < rows.size(); r++) {
            // Laporkan baris yang sudah selesai sebelum memproses baris berikutnya.
            if (r > 0) {
                progress.rowDone(r, rows.size());
            }

            List<String> row = rows.get(r);
            // Without rowNumbers, index 0 is reported as row 2, index 1 as row 3.
            int lineNumber = rowNumbers != null ? rowNumbers.get(r) : r + 2;
            String name = value(row, mapping, ProductImportField.NAME);

            // Checks run in this order and the first failure ends the row with exactly one log
            // line.
            if (isBlank(name)) {
                skip(result, lineNumber, messages.reasonNoName());
                continue;
            }
            // A duplicate name adds to duplicates, not to skipped.
            if (seenNames.contains(nameKey(name))) {
                // Duplikat nama dihitung terpisah dari baris yang dilewati.
                result.duplicates++;
                result.getLog().add(new LogLine(LogLine.Level.DUPLICATE,
                        messages.rowDuplicate(lineNumber, name.trim())));
                continue;
            }
            // Kode manual yang sudah dipakai membuat baris dilewati; AUTO tidak diperiksa.
            String code = value(row, mapping, ProductImportField.CODE);
            // Case is ignored on both sides, and AUTO in any case, or a blank code, passes.
            if (isManualCode(code) && seenCodes.contains(nameKey(code))) {
                skip(result, lineNumber, messages.reasonCodeTaken(code.trim()));
                continue;
            }
            // Satuan utama wajib diisi.
            String unit1 = value(row, mapping, ProductImportField.UNIT_1);
            if (isBlank(unit1)) {
                skip(result, lineNumber, messages.reasonNoUnit());
                continue;
            }

            // Marks the log size so warnings toProduct adds for this row can be removed if the row
            // is rejected.
            int logSize = result.getLog().size();
            ProductDraft product = toProduct(result, lineNumber, row, mapping, typeCode,
                    name, unit1);
            // Bila rantai satuan bermasalah, buang peringatan baris ini lalu lewati barisnya.
            ProductUnitRule.Problem problem = ProductUnitRule.check(product.getUnits());
            if (problem != null) {
                // Clearing this sublist deletes the row's number warnings, leaving only the skip
                // reason.
                result.getLog().subList(logSize, result.getLog().size()).clear();
                skip(result, lineNumber, messages.reasonUnitProblem(problem));
                continue;
            }
            // Barcode yang sudah dipakai juga membuat baris dilewati.
            String takenBarcode = firstTaken(product, seenBarcodes);
            if (takenBarcode != null) {
                result.getLog().subList(logSize, result.getLog().size()).clear();
                skip(result, lineNumber, messages.reasonBarcodeTaken(takenBarcode));
                continue;
            }
            // Increments once per row however many warnings it produced.
            if (result.getLog().size() > logSize) {
                result.warned++; // baris masuk dengan peringatan
            }

            result.getProducts().add(product);
            // Only accepted rows reserve their name, code and barcodes; a skipped row's name does
            // not make a later row a duplicate.
            seenNames.add(nameKey(name));
            if (isManualCode(code)) {
                seenCodes.add(nameKey(code));
            }
            for (ProductUnit unit : product.getFilledUnits()) {
                if (!isBlank(unit.getBarcode())) {
                    seenBarcodes.add(nameKey(unit.getBarcode()));
                }
            }
        }

        // The loop never reports the last row, so this call does; with no rows it sends (0,0).
        progress.rowDone(rows.size(), rows.size()); // pasti bar 100%
        // Inserted at index 0 so the summary comes before the row lines; warned is not part of it.
        result.getLog().add(0, new LogLine(LogLine.Level.SUMMARY,
                messages.summary(result.getProducts().size(), result.getSkipped(),
                        result.getDuplicates())));
        return result;
    }

    /**
     * Checks filled units from level 1 upward and returns the first clashing barcode as stored on
     * the unit, not its lowercase key.
     */
    private String firstTaken(ProductDraft product, Set<String> seenBarcodes) {
        for (ProductUnit unit : product.getFilledUnits()) {
            if (!isBlank(unit.getBarcode())
                    && seenBarcodes.contains(nameKey(unit.getBarcode()))) {
                return unit.getBarcode();
            }
        }
        return null;
    }

    private ProductDraft toProduct(Result result, int lineNumber, List<String> row,
            Map<ProductImportField, Integer> mapping, String typeCode, String name,
            String unit1) {
        // Always adds three units, blank ones included, so ProductUnitRule can see gaps and stray
        // values by level.
        ProductDraft product = new ProductDraft();
        String code = value(row, mapping, ProductImportField.CODE);
        // A blank code cell becomes "AUTO", which isManualCode treats as automatic.
        product.setCode(isBlank(code) ? "AUTO" : code.trim());
        product.setName(name.trim());
        product.setTypeCode(typeCode);
        product.setCategoryName(value(row, mapping, ProductImportField.CATEGORY));
        product.setBrandName(value(row, mapping, ProductImportField.BRAND));

        String unit2 = value(row, mapping, ProductImportField.UNIT_2);
        String unit3 = value(row, mapping, ProductImportField.UNIT_3);

        // Level 1 always has conversion 1, and its price always goes through numberOrWarn because
        // unit1 was already found non-blank.
        product.getUnits().add(unit(unit1, BigDecimal.ONE,
                value(row, mapping, ProductImportField.BARCODE_1),
                numberOrWarn(result, lineNumber, row, mapping, ProductImportField.PRICE_1)));
        // Conversions are parsed without a warning; unreadable text becomes null, which
        // ProductUnitRule reports as CONVERSION_MISSING when the unit has a name.
        product.getUnits().add(unit(unit2,
                NumberText.parse(value(row, mapping, ProductImportField.CONVERSION_2)),
                value(row, mapping, ProductImportField.BARCODE_2),
                priceOf(result, lineNumber, row, mapping, unit2, ProductImportField.PRICE_2)));
        product.getUnits().add(unit(unit3,
                NumberText.parse(value(row, mapping, ProductImportField.CONVERSION_3)),
                value(row, mapping, ProductImportField.BARCODE_3),
                priceOf(result, lineNumber, row, mapping, unit3, ProductImportField.PRICE_3)));
        return product;
    }

    /**
     * When unitName is blank, unreadable text yields null with no warning, but a readable price is
     * still stored on the unit.
     */
    private BigDecimal priceOf(Result result, int lineNumber, List<String> row,
            Map<ProductImportField, Integer> mapping, String unitName,
            ProductImportField field) {
        // Saat unit kosong, harga tidak dibaca dengan peringatan; warning hanya muncul bila unit ada.
        return isBlank(unitName) ? NumberText.parse(value(row, mapping, field))
                : numberOrWarn(result, lineNumber, row, mapping, field);
    }

    private ProductUnit unit(String name, BigDecimal conversion, String barcode,
            BigDecimal price) {
        ProductUnit unit = new ProductUnit();
        // A null name becomes an empty string; other names are trimmed.
        unit.setName(name == null ? "" : name.trim());
        unit.setConversion(conversion);
        unit.setBarcode(BarcodeText.filter(barcode));
        unit.setPrice(price);
        return unit;
    }

    /**
     * Raises skipped and logs the reason with the row number.
     */
    private void skip(Result result, int lineNumber, String reason) {
        result.skipped++;
        result.getLog().add(new LogLine(LogLine.Level.SKIPPED,
                messages.rowSkipped(lineNumber, reason)));
    }

    /**
     * Returns "" for an unmapped field, a negative index or a row shorter than the index, so short
     * rows don't throw; other cells come back untrimmed.
     */
    private String value(List<String> row, Map<ProductImportField, Integer> mapping,
            ProductImportField field) {
        Integer index = mapping.get(field);
        if (index == null || index < 0 || index >= row.size()) {
            return "";
        }
        return row.get(index);
    }

    /**
     * Warns only when text is present but unreadable: "12abc" has no separator, BigDecimal rejects
     * it, parse returns null and a warning is logged; a blank cell returns null silently.
     */
    private BigDecimal numberOrWarn(Result result, int lineNumber, List<String> row,
            Map<ProductImportField, Integer> mapping, ProductImportField field) {
        String raw = value(row, mapping, field);
        BigDecimal number = NumberText.parse(raw);
        if (number == null && !isBlank(raw)) {
            result.getLog().add(new LogLine(LogLine.Level.WARNING,
                    messages.numberUnreadable(lineNumber, field, raw)));
        }
        return number;
    }

    /**
     * Used for names, codes and barcodes alike; null maps to "".
     */
    private String nameKey(String name) {
        return name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
    }

    /** AUTO/kosong artinya kode dibuat otomatis; hanya kode terisi yang bisa bentrok. */
    private boolean isManualCode(String code) {
        // " auto " counts as automatic because the value is trimmed and compared ignoring case.
        return !isBlank(code) && !"AUTO".equalsIgnoreCase(code.trim());
    }

    private boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
