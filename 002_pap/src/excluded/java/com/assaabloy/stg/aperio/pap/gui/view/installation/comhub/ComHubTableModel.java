/*
 * Table model for the com hub selection dialog: rows are hubs, columns are ComHubColumn constants,
 * and checkbox state lives in a map shared with the dialog rather than in the hubs. Reads delegate
 * to the column's getValue. Writes to the checkbox column are copied into that map, which the
 * dialog later reads to find the checked hubs.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhub;

import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.InstallationTableModel;

import java.util.List;
import java.util.Map;

class ComHubTableModel extends InstallationTableModel<CommunicationHub, ComHubColumn> {

    private final Map<CommunicationHub, Boolean> selectedMap;

    ComHubTableModel(final List<CommunicationHub> comHubs, Map<CommunicationHub, Boolean> selectedMap) {
        super(comHubs, ComHubColumn.values());
        this.selectedMap = selectedMap;
    }

    @Override
    public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
        super.setValueAt(aValue, rowIndex, columnIndex);

        // Only the checkbox column is recorded in the map, and its value must be a Boolean or the
        // cast fails.
        if (isSelectionColumn(columnIndex)) {
            CommunicationHub comHub = getItem(rowIndex);
            selectedMap.put(comHub, (Boolean) aValue);
        }
    }

    static boolean isSelectionColumn(int column) {
        return ComHubColumn.SELECTION_CHECKBOX_COLUMN.ordinal() == column;
    }

    @Override
    public Object getValueAt(final int rowIndex, final int colIndex) {
        // Column index and enum ordinal are treated as the same, which isSelectionColumn also
        // relies on.
        return getColumn(colIndex).getValue(getItem(rowIndex), selectedMap);
    }

    @Override
    public void refresh() {
        // intentionally empty
    }
}
