package com.galdenix.beepos.registration;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Draft produk dari input admin atau hasil impor, berisi data produk beserta
 * satuan-satuannya dan status pengirimannya.
 */
public class ProductDraft {

    /** Penanda barang. */
    public static final String TYPE_GOODS = "GOOD";

    /** Penanda jasa. */
    public static final String TYPE_SERVICE = "SERV";

    /** Level satuan maksimum. */
    public static final int MAX_UNIT = 3;

    private String code;
    private String name;
    /**
     * Goods unless it is set. ProductImporter overwrites it with the typeCode given to read.
     */
    private String typeCode = TYPE_GOODS;
    private String categoryName;
    private Long categoryId;
    private String brandName;
    private Long brandId;
    private boolean usePid;
    // Satuan per level; bisa ada yang kosong (lihat getFilledUnits).
    private final List<ProductUnit> units = new ArrayList<>();

    /** Banyak percobaan kirim yang gagal. */
    private int serverErrors;
    /** Alasan produk gagal dikirim; null = lolos/belum dikirim. */
    private String uploadError;

    /** Percobaan kirim gagal, tetapi produk mungkin sudah tersimpan di server. */
    private boolean maybeSaved;

    /** Seluruh unit yang tidak kosong, berurutan level 1, 2, ... */
    public List<ProductUnit> getFilledUnits() {
        // Empty units are skipped, so index 0 of the result is the first filled unit. That is
        // level 1 only when level 1 is filled.
        List<ProductUnit> filled = new ArrayList<>();
        for (ProductUnit unit : units) {
            if (!unit.isEmpty()) {
                filled.add(unit);
            }
        }
        return filled;
    }

    /**
     * Ringkasan satuan, mis. "Pcs, Pack/12, Dus/48". Konversi 1 tidak ditampilkan.
     */
    public String getUnitSummary() {
        StringBuilder summary = new StringBuilder();
        for (ProductUnit unit : getFilledUnits()) {
            if (summary.length() > 0) {
                summary.append(", ");
            }
            summary.append(unit.getName());
            // A null conversion, or one equal to 1 by compareTo (so "1.00" too), shows the name
            // alone.
            if (unit.getConversion() != null
                    && unit.getConversion().compareTo(BigDecimal.ONE) != 0) {
                // stripTrailingZeros turns 12.00 into 12 but 120 into 1.2E+2; toPlainString prints
                // "12" and "120".
                summary.append("/")
                        .append(unit.getConversion().stripTrailingZeros().toPlainString());
            }
        }
        return summary.toString();
    }

    /** Harga satuan utama sebagai teks, atau "-" bila kosong. */
    public String getPrimaryPriceText() {
        List<ProductUnit> units = getFilledUnits();
        if (units.isEmpty() || units.get(0).getPrice() == null) {
            return "-";
        }
        // With id-ID symbols the group mark is "." and the decimal mark ",", e.g. 1250000.5 prints
        // "1.250.000,5". More than two decimals are rounded off.
        DecimalFormat currency = new DecimalFormat(
                "#,##0.##",
                DecimalFormatSymbols.getInstance(new Locale("id", "ID")));
        return currency.format(units.get(0).getPrice());
    }

    /** Barcode satuan utama (boleh kosong). */
    public String getPrimaryBarcode() {
        List<ProductUnit> units = getFilledUnits();
        // A null barcode is reported as empty, so the caller always gets text.
        return units.isEmpty() ? "" : nullToEmpty(units.get(0).getBarcode());
    }

    private String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public Long getBrandId() {
        return brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public boolean isUsePid() {
        return usePid;
    }

    public void setUsePid(boolean usePid) {
        this.usePid = usePid;
    }

    /** @return kali gagal kirim, termasuk percobaan ini. */
    public int addServerError() {
        return ++serverErrors;
    }

    public String getUploadError() {
        return uploadError;
    }

    public void setUploadError(String uploadError) {
        this.uploadError = uploadError;
    }

    public boolean isMaybeSaved() {
        return maybeSaved;
    }

    public void setMaybeSaved(boolean maybeSaved) {
        this.maybeSaved = maybeSaved;
    }

    /**
     * Returns the live list, not a copy. ProductImporter fills the three levels through it, and
     * ProductUnitRule reads it by index.
     */
    public List<ProductUnit> getUnits() {
        return units;
    }
}
