/*
 * Adapts a list of product drafts to a Swing table: getValueAt reads each cell from the draft at
 * that row, and getProduct gives callers the draft behind a selected row.
 */
package com.galdenix.beepos.view.impl.registration;

import com.galdenix.beepos.registration.ProductDraft;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only view of the draft product list: number, code, name, main barcode, units, main price.
 * The list is the draft's own, so after a change in place the owner fires fireTableDataChanged.
 */
class ProductTableModel extends AbstractTableModel {

    private final List<ProductDraft> products;
    private final String[] columns;

    ProductTableModel(List<ProductDraft> products, String[] columns) {
        this.products = products;
        this.columns = columns;
    }

    ProductDraft getProduct(int row) {
        // Out-of-range rows, including -1 when a JTable has no selection, give null rather than
        // throwing.
        return row >= 0 && row < products.size() ? products.get(row) : null;
    }

    @Override
    public int getRowCount() {
        return products.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        ProductDraft product = products.get(row);
        switch (column) {
            case 0:
                // Row numbers are one-based, so row 0 shows 1.
                return row + 1;
            case 1:
                return product.getCode();
            case 2:
                return product.getName();
            case 3:
                return product.getPrimaryBarcode();
            case 4:
                return product.getUnitSummary();
            // Every column index from 5 upward lands here, so only the length of columns limits
            // how many columns are shown.
            default:
                return product.getPrimaryPriceText();
        }
    }
}
