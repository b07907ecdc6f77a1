package com.galdenix.bee.xls;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Baca sheet pertama workbook menjadi header +
 * baris sebagai {@link String}, report progres via {@link Progress} (mis. untuk
 * progress bar UI), <b>tanpa dependensi {@code javax.swing}</b>.
 *
 */
public class XlsGridReader {

    // Memformat nilai cell menjadi teks sesuai tampilannya.
    // Tanggal/angka disalin apa adanya sebagai teks (bukan dibaca ulang ke tipe).
    private final DataFormatter formatter = new DataFormatter();

    /**
     * The no-op default lets read work without onProgress. Never pass null to onProgress, because
     * readRows calls the listener unconditionally.
     */
    private Progress progress = new Progress() {
        @Override public void opened(int totalRows) {}
        @Override public void rowRead(int done, int total) {}
    };

    private List<String> headers = new ArrayList<>();
    private List<List<String>> rows = new ArrayList<>();
    // Nomor baris sheet asli (1-based) tiap entri di rows; dipakai pesan error berbasis
    // posisi-sheet yang akurat meski baris kosong di tengah melompati index.
    private List<Integer> rowNumbers = new ArrayList<>();

    public XlsGridReader onProgress(Progress progress) {
        this.progress = progress;
        return this;
    }

    /** @throws Exception apabila file tak dapat dibuka/dibaca */
    public void read(File file) throws Exception {
        InputStream input = new FileInputStream(file);
        try {
            Workbook workbook = WorkbookFactory.create(input);
            Sheet sheet = workbook.getSheetAt(0);
            // Only the first sheet is read; a sheet with no physical rows is rejected.
            if (sheet == null || sheet.getPhysicalNumberOfRows() == 0) {
                throw new IllegalArgumentException("Sheet pertama kosong: " + file.getName());
            }
            headers = readHeaders(sheet);
            // readRows appends to rowNumbers, so it is reset here to keep it parallel to rows.
            rowNumbers = new ArrayList<>();
            rows = readRows(sheet, headers.size());
        } finally {
            input.close();
        }
    }

    private List<String> readHeaders(Sheet sheet) {
        List<String> result = new ArrayList<>();
        // The first existing row is the header, even when it is not sheet row 1. Trailing blank
        // headers are dropped and inner blanks are kept; the resulting count fixes how many cells
        // each data row reads.
        Row first = sheet.getRow(sheet.getFirstRowNum());
        if (first == null) {
            return result;
        }
        for (int i = 0; i < first.getLastCellNum(); i++) {
            result.add(textOf(first.getCell(i)));
        }
        // buang header kosong di ekor.
        while (!result.isEmpty() && result.get(result.size() - 1).isEmpty()) {
            result.remove(result.size() - 1);
        }
        return result;
    }

    private List<List<String>> readRows(Sheet sheet, int columnCount) {
        List<List<String>> result = new ArrayList<>();
        int first = sheet.getFirstRowNum() + 1;
        // Counts every index up to the last row, including missing rows. For example, a header at
        // 0 and a last row of 10 gives 10; a header alone gives 0.
        int total = Math.max(0, sheet.getLastRowNum() - first + 1);
        progress.opened(total);
        for (int i = first; i <= sheet.getLastRowNum(); i++) {
            // Progress is reported before the null check, so skipped rows still advance it.
            progress.rowRead(i - first + 1, total);
            Row row = sheet.getRow(i);
            if (row == null) {
                continue;
            }
            // Every kept row has exactly columnCount entries, with missing cells as empty strings.
            List<String> values = new ArrayList<>(columnCount);
            boolean anyFilled = false;
            for (int c = 0; c < columnCount; c++) {
                String text = textOf(row.getCell(c));
                anyFilled = anyFilled || !text.isEmpty();
                values.add(text);
            }
            // lewati baris yang benar-benar kosong.
            if (anyFilled) {
                result.add(values);
                rowNumbers.add(row.getRowNum() + 1); // 1-based untuk tampilan (row.getRowNum() 0-based)
            }
        }
        return result;
    }

    private String textOf(Cell cell) {
        if (cell == null) {
            return "";
        }
        // Values are trimmed, so whitespace-only cells count as empty.
        return formatter.formatCellValue(cell).trim();
    }

    public List<String> getHeaders() {
        return headers;
    }

    public List<List<String>> getRows() {
        return rows;
    }

    /** @return nomor baris sheet asli (1-based) tiap entri di {@link #getRows()}. */
    public List<Integer> getRowNumbers() {
        return rowNumbers;
    }

    /** Konsumen UI: opsional update progress bar. Tanpa menarik {@code javax.swing} ke BL. */
    public interface Progress {
        void opened(int totalRows);
        void rowRead(int done, int total);
    }
}
