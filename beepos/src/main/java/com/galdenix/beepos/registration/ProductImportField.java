/*
 * Lists the import columns a product row can be mapped from, each with a text key and a mandatory
 * flag; ProductImporter fetches every slot's cell through a mapping from these constants to column
 * indexes.
 */
package com.galdenix.beepos.registration;

/** Slot kolom impor yang dikenal, beserta kunci teks dan apakah wajib. */
public enum ProductImportField {
    /**
     * Only NAME and UNIT_1 carry true, the same two values whose blank text makes the importer
     * skip a row.
     */
    CODE("code", false), NAME("name", true), BRAND("brand", false), CATEGORY("category", false),
    UNIT_1("unit1", true), UNIT_2("unit2", false), CONVERSION_2("conversion2", false),
    UNIT_3("unit3", false), CONVERSION_3("conversion3", false),
    BARCODE_1("barcode1", false), BARCODE_2("barcode2", false), BARCODE_3("barcode3", false),
    PRICE_1("price1", false), PRICE_2("price2", false), PRICE_3("price3", false);

    private final String key;
    private final boolean mandatory;

    ProductImportField(String key, boolean mandatory) {
        this.key = key;
        this.mandatory = mandatory;
    }

    public String getKey() {
        return key;
    }

    public boolean isMandatory() {
        return mandatory;
    }
}
