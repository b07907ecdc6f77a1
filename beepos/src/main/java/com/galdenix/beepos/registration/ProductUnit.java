/*
 * A mutable holder for one unit level of a product; all four fields start null and setters store
 * values as given, without checks.
 */
package com.galdenix.beepos.registration;

import java.math.BigDecimal;

/**
 * Satu level satuan produk: nama, konversi ke satuan dasar, barcode dan harga. Satuan tanpa nama
 * dianggap kosong.
 */
public class ProductUnit {

    private String name;
    private BigDecimal conversion;
    private String barcode;
    private BigDecimal price;

    /**
     * A unit counts as empty when its name is null or only whitespace, even if its barcode, price
     * or conversion are set.
     */
    public boolean isEmpty() {
        return name == null || name.trim().isEmpty();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getConversion() {
        return conversion;
    }

    public void setConversion(BigDecimal conversion) {
        this.conversion = conversion;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }
}
