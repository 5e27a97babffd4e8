/*
 * Read-only, single-column Swing table model that lists product data strings, one per row, under a
 * translated header with a width of 250. The list is copied into an array on construction and by
 * setProducts, which also fires a data-changed event so that attached tables redraw.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.doortable;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public class ProductDataTableModel extends AbstractTableModel {
    private static final int defaultWidth = 250;
    
    private static final Class<?>[] columnClasses = {
        String.class
    };
    
    private static final List<String> columnNames = Collections.singletonList(ResourceBundlePAP.TRANSLATOR.translate("door.identification.data.label.product-data"));
    
    private static final Integer[] columnWidths = {
        defaultWidth
    };
    
    private String[] products;
    
    public ProductDataTableModel(final List<String> products) {
        // Copies the list in order, so later changes to the caller's list do not show up until
        // setProducts is called.
        this.products = products.toArray(new String[0]); 
    }

    public void setProducts(final List<String> products) {
        this.products = products.toArray(new String[0]);
        // Tells listeners that both the row count and the contents may have changed.
        fireTableDataChanged();
    }
    
    public int getColumnWidth(final int column) {
        // Column 0 is the only valid index; others throw ArrayIndexOutOfBoundsException.
        return columnWidths[column];
    }

    @Override
    public int getRowCount() {
        return products.length;
    }
    
    @Override
    public int getColumnCount() {
        return columnNames.size();
    }
    
    @Override
    public Class<?> getColumnClass(final int column) {
        return columnClasses[column];
    }

    @Override
    public String getColumnName(final int column) {
        return columnNames.get(column);
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // Returns null for a row beyond the current array instead of throwing; the column index is
        // not checked.
        if (rowIndex < products.length) {
            return products[rowIndex];
        }
        else {
            return null;
        }
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        // Cells are never editable, so edits cannot reach the products array through the table.
        return false;
    }
}
