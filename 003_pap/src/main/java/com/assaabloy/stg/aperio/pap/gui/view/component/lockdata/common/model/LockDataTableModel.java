/*
 * Shows door identification records in a Swing table with five fixed, read-only columns. Each
 * column index maps to a getter on DoorIdentificationModel through a static lookup map. Parallel
 * arrays give each column's class and width, and a translated list gives its header. The given set
 * is copied into a list once, when the model is built, so row order follows the set's iteration
 * order and later changes to that set do not show in the table.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.common.model;

import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.MultipleDoorGroups;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.swing.table.AbstractTableModel;

/** Table model for managing lock data */
@SuppressWarnings("PMD.UnusedPrivateField")
public class LockDataTableModel extends AbstractTableModel {

    /**
     * getValueAt looks up the getter here by column index. The keys are the index constants
     * declared below; those are compile-time constants, so they already hold their values while
     * this map is built.
     */
    private static final Map<Integer, Function<DoorIdentificationModel, Object>> VALUE_AT_MAP =
            createValueAtMap();

    /**
     * Column indices, which must match positions in COLUMN_TYPES, COLUMN_NAMES_LOCK_TABLE and
     * COLUMN_WIDTHS.
     */
    private static final int NAME = 0;
    private static final int NUMBER = 1;
    private static final int GROUP = 2;
    private static final int MAC_ADDRESS = 3;
    private static final int DESCRIPTION = 4;

    /**
     * getColumnWidth returns these widths; the number and group columns share the small width.
     */
    private static final int NAME_COLUMN_WIDTH = 50;
    private static final int SMALL_COLUMN_WIDTH = 5;
    private static final int MAC_ADDRESS_COLUMN_WIDTH = 60;
    private static final int DESCRIPTION_COLUMN_WIDTH = 90;

    /**
     * The map is wrapped as unmodifiable so that the shared static lookup cannot be changed after
     * the class is loaded.
     */
    private static Map<Integer, Function<DoorIdentificationModel, Object>> createValueAtMap() {
        Map<Integer, Function<DoorIdentificationModel, Object>> theMap = new HashMap<>();
        theMap.put(NAME, DoorIdentificationModel::getName);
        theMap.put(NUMBER, DoorIdentificationModel::getNumber);
        theMap.put(GROUP, DoorIdentificationModel::getDoorGroups);
        theMap.put(MAC_ADDRESS, DoorIdentificationModel::getMacAddress);
        theMap.put(DESCRIPTION, DoorIdentificationModel::getDescription);
        return Collections.unmodifiableMap(theMap);
    }

    /**
     * Indexed by column; because the number column reports Integer, a JTable can pick its
     * type-specific renderer for it.
     */
    private static final Class<?>[] COLUMN_TYPES = {
            String.class, Integer.class, MultipleDoorGroups.class, String.class, String.class
    };

    /**
     * Headers are translated once, when the class loads, and the size of this list is the column
     * count, so every per-column table must keep five entries.
     */
    private static final List<String> COLUMN_NAMES_LOCK_TABLE = Arrays.asList(
            ResourceBundlePAP.TRANSLATOR.translate("door.identification.data.label.name"),
            ResourceBundlePAP.TRANSLATOR.translate("door.identification.data.label.number"),
            ResourceBundlePAP.TRANSLATOR.translate("door.identification.data.label.group"),
            ResourceBundlePAP.TRANSLATOR.translate("door.identification.data.label.mac"),
            ResourceBundlePAP.TRANSLATOR.translate("door.identification.data.label.description")
    );

    private static final Integer[] COLUMN_WIDTHS = {
            NAME_COLUMN_WIDTH, SMALL_COLUMN_WIDTH, SMALL_COLUMN_WIDTH, MAC_ADDRESS_COLUMN_WIDTH,
            DESCRIPTION_COLUMN_WIDTH
    };

    private final List<DoorIdentificationModel> dataList;

    public LockDataTableModel(Set<DoorIdentificationModel> dataList) {
        this.dataList = new ArrayList<>(dataList);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // For example, column 2 applies getDoorGroups to that row's model. A column outside 0 to 4
        // yields a null function, so the next line throws NullPointerException.
        Function<DoorIdentificationModel, Object> func = VALUE_AT_MAP.get(columnIndex);
        return func.apply(getDoorDataForRow(rowIndex));
    }

    public int getColumnWidth(int columnIndex) {
        return COLUMN_WIDTHS[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public int getColumnCount() {
        return COLUMN_NAMES_LOCK_TABLE.size();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return COLUMN_TYPES[columnIndex];
    }

    @Override
    public int getRowCount() {
        return dataList.size();
    }

    @Override
    public String getColumnName(int column) {
        return COLUMN_NAMES_LOCK_TABLE.get(column);
    }

    /**
     * The row index is a direct position in the copied list; an out-of-range index throws from the
     * list.
     */
    public DoorIdentificationModel getDoorDataForRow(int rowIndex) {
        return dataList.get(rowIndex);
    }

    public boolean isEmpty() {
        return dataList.isEmpty();
    }
}
