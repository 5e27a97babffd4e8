/*
 * Table model over one OverrideCredentials collection, showing a 1-based row number, the
 * credential formatted by the given formatter, and its description. add, remove and clearAll
 * change the collection and then fire the matching Swing event so the table repaints. The model
 * also supplies the column widths and resizability that OverrideCredentialTable applies.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.overridecredentials;

import com.assaabloy.stg.aperio.pap.domain.credentials.Credential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.OverrideCredentials;
import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel that shows basic info for override credentials
 */
@SuppressWarnings("serial")
class OverrideCredentialsTableModel extends AbstractTableModel {
    /**
     * The column count comes from this array. The two translated headers are computed once, when
     * the class is initialized.
     */
    static final String[] TABLE_COLUMN_HEADERS = {
            "#",
            ResourceBundlePAP.TRANSLATOR.translate("credential"),
            ResourceBundlePAP.TRANSLATOR.translate("description")};

    /**
     * Each model owns its own collection; asList and isFull read from it.
     */
    private final OverrideCredentials overrideCredentials = new OverrideCredentials();
    private final CredentialFormatter credentialFormatter;

    private static final int ROW_NUMBER_COLUMN = 0;
    /**
     * Package-visible so that OverrideCredentialTable can tell which columns get tooltips.
     */
    static final int CREDENTIAL_COLUMN = 1;
    static final int DESCRIPTION_COLUMN = 2;

    private static final int ROW_NUMBER_COLUMN_WIDTH = 25;
    private static final int CREDENTIAL_COLUMN_WIDTH = 300;
    private static final int DESCRIPTION_COLUMN_WIDTH = 200;

    OverrideCredentialsTableModel(CredentialFormatter credentialFormatter) {
        this.credentialFormatter = credentialFormatter;
    }

    @Override
    public int getRowCount() {
        return overrideCredentials.size();
    }

    @Override
    public int getColumnCount() {
        return TABLE_COLUMN_HEADERS.length;
    }

    @Override
    public String getColumnName(int column) {
        return TABLE_COLUMN_HEADERS[column];
    }

    /**
     * Row 0 shows number 1. Any column index other than the three known ones returns null.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == ROW_NUMBER_COLUMN) {
            return rowIndex + 1;
        } else if (columnIndex == CREDENTIAL_COLUMN) {
            return overrideCredentials.get(rowIndex).toFormattedString(credentialFormatter);
        } else if (columnIndex == DESCRIPTION_COLUMN) {
            return overrideCredentials.get(rowIndex).getDescription();
        }

        return null;
    }

    /**
     * Saves the size before adding, so the event names the appended row. Example: with 3 rows the
     * event covers row 3. If add throws, no event is fired and the table is unchanged.
     */
    void add(Credential<?> credential) {
        int rows = overrideCredentials.size();
        overrideCredentials.add(credential);
        fireTableRowsInserted(rows, rows);
    }

    /**
     * The index is a view row, which equals the model row here because the table is unsorted.
     */
    void remove(int index) {
        overrideCredentials.remove(index);
        fireTableRowsDeleted(index, index);
    }

    /**
     * Fires a full data change, since every row is gone.
     */
    void clearAll() {
        overrideCredentials.clear();
        fireTableDataChanged();
    }

    List<Credential<?>> asList() {
        return overrideCredentials.asList();
    }

    boolean isFull() {
        return overrideCredentials.isFull();
    }

    /**
     * Any index outside the three columns throws the runtime exception built by ExceptionWrapper.
     */
    int getColumnWidth(int columnIndex) {
        switch (columnIndex) {
            case ROW_NUMBER_COLUMN: return ROW_NUMBER_COLUMN_WIDTH;
            case CREDENTIAL_COLUMN: return CREDENTIAL_COLUMN_WIDTH;
            case DESCRIPTION_COLUMN: return DESCRIPTION_COLUMN_WIDTH;
            default: throw ExceptionWrapper.createRuntimeExceptionInvalidColumn(columnIndex);
        }
    }

    /**
     * Only the narrow row-number column has a fixed width.
     */
    boolean isResizable(int columnIndex) {
        switch (columnIndex) {
            case ROW_NUMBER_COLUMN: return false;
            default: return true;
        }
    }
}
