/*
 * Writes one XSSF sheet in which row 0 holds the headers and row i+1 holds the i-th data row, with
 * each value placed in its own string cell by list position.
 */
package com.galdenix.bee.xls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Tulis workbook contoh (.xlsx) satu sheet: baris header lalu baris data, semua sebagai teks,
 * sehingga dapat dibaca kembali oleh {@link XlsGridReader}.
 */
public class XlsTemplateWriter {

    /** @throws Exception apabila file tak dapat ditulis */
    public void write(File file, String sheetName, List<String> headers, List<List<String>> rows) throws Exception {
        // Both resources are closed even on failure; the output file is opened, and any existing
        // content truncated, before any cell is written.
        try (Workbook workbook = new XSSFWorkbook(); OutputStream output = new FileOutputStream(file)) {
            Sheet sheet = workbook.createSheet(sheetName);
            writeRow(sheet.createRow(0), headers);
            for (int i = 0; i < rows.size(); i++) {
                writeRow(sheet.createRow(i + 1), rows.get(i));
            }
            workbook.write(output);
        }
    }

    private void writeRow(Row row, List<String> values) {
        for (int i = 0; i < values.size(); i++) {
            // Rows may differ in length; a shorter row simply gets fewer cells.
            row.createCell(i).setCellValue(values.get(i));
        }
    }
}
