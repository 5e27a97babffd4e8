/*
 * Table model for doors with eight columns: name, number, site, MAC address, description,
 * manufacturer product name, default unlock time and extended unlock time. Each column constant
 * carries a translated header and a width. A static map binds each constant to a function that
 * reads its cell value from a row. The constructor requires every element to be a Door, keeps
 * those Doors and rebuilds the base rows from them. getValueAt resolves the column constant,
 * fetches the row and applies that column's getter.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.doortable;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.common.UiConstants;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.installation.column.ColumnView;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ViewSupplier;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Door;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.ManufacturerData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

@SuppressWarnings("serial")
public final class DoorDetailTableModel extends ConfigurationTableModel<DoorConfiguration, DoorDetailTableModel.DoorDetailColumn> {
    /**
     * Built before the width fields below are declared, yet the enum constants created here see
     * the right widths, because those fields are compile-time constants and are inlined.
     */
    private static final Map<DoorDetailColumn, Function<DoorConfiguration, Object>> columnGetters = createColumnGetters();
    private static final int nameWidth = 70;
    private static final int numberWidth = 5;
    private static final int unlockWidth = 40;
    private static final int macWidth = 60;
    private static final int descriptionWidth = 90;
    private static final int manufacturerWidth = 90;
    
    /**
     * Holds the source list that reload copies into the base rows.
     */
    private final Collection<Door> doors = new ArrayList<>();
    
    public DoorDetailTableModel(final List<DoorConfiguration> doors) {
        // The superclass already copies the list into its rows here; reload then replaces them
        // with the same Door objects.
        super(doors, DoorDetailColumn.values());
        
        // Throws IllegalArgumentException if any element is not a Door, so the casts in the static
        // getters below cannot fail for rows built here.
        Validate.allElementsOfType(doors, Door.class, "Must have a list of Door's");
        // After validation, the filter keeps every element, so doors ends up with the same objects
        // in the same order.
        this.doors.addAll(doors.stream().filter(d -> d instanceof Door).map(Door.class::cast).collect(Collectors.toList()));
        reload();
    }

    private static Map<DoorDetailColumn, Function<DoorConfiguration, Object>> createColumnGetters() {
        final Map<DoorDetailColumn, Function<DoorConfiguration, Object>> getters = new HashMap<>();
        getters.put(DoorDetailColumn.NAME_COLUMN, DoorConfiguration::getName);
        getters.put(DoorDetailColumn.NUMBER_COLUMN, DoorConfiguration::getNumber);
        getters.put(DoorDetailColumn.SITE_COLUMN, DoorConfiguration::getSite);
        getters.put(DoorDetailColumn.MAC_ADDRESS_COLUMN, DoorConfiguration::getMacAddress);
        getters.put(DoorDetailColumn.DESCRIPTION_COLUMN, DoorConfiguration::getDescription);
        getters.put(DoorDetailColumn.MANUFACTURER_PRODUCT_NAME_COLUMN, DoorDetailTableModel::getManufacturerProductName);
        getters.put(DoorDetailColumn.DEFAULT_UNLOCK_TIME_COLUMN, DoorDetailTableModel::getDefaultUnlockTime2);
        getters.put(DoorDetailColumn.EXTENDED_UNLOCK_TIME_COLUMN, DoorDetailTableModel::getExtendedUnlockTime2);
        // Each of the eight column constants has exactly one entry, so the lookup in getValueAt
        // never returns null.
        return Collections.unmodifiableMap(getters);
    }

    private static String getManufacturerProductName(final DoorConfiguration door) {
        // Doors without manufacturer data show the shared UNKNOWN text instead of an empty cell.
        final ManufacturerData md = ((Door)door).getManufacturerData();
        if (md != null) {
            return md.getManufacturerProductName();
        }
        return UiConstants.UNKNOWN;
    }

    /**
     * The int is boxed to Integer, which matches the Integer class declared for both unlock-time
     * columns.
     */
    private static int getDefaultUnlockTime2(final DoorConfiguration door) {
        return ((Door)door).getDefaultUnlockTime();
    }

    private static int getExtendedUnlockTime2(final DoorConfiguration door) {
        return ((Door)door).getExtendedUnlockTime();
    }
    
    enum DoorDetailColumn implements ViewSupplier {
        NAME_COLUMN(String.class, "door.identification.data.label.name", nameWidth),
        NUMBER_COLUMN(Long.class, "door.identification.data.label.number", numberWidth),
        SITE_COLUMN(String.class, "door.identification.data.label.site", numberWidth),
        MAC_ADDRESS_COLUMN(String.class, "door.identification.data.label.mac", macWidth),
        DESCRIPTION_COLUMN(String.class, "door.identification.data.label.description", descriptionWidth),
        MANUFACTURER_PRODUCT_NAME_COLUMN(String.class, "door.identification.data.label.manufacturer-product-name", manufacturerWidth),
        DEFAULT_UNLOCK_TIME_COLUMN(Integer.class, "door.identification.data.label.default-unlock-time", unlockWidth),
        EXTENDED_UNLOCK_TIME_COLUMN(Integer.class, "door.identification.data.label.extended-unlock-time", unlockWidth);

        private final ColumnView column;

        DoorDetailColumn(final Class<?> type, final String key, final int width) {
            // The header is translated once, when the enum is initialized, and does not change
            // afterwards.
            this.column = new ColumnView(type, ResourceBundlePAP.TRANSLATOR.translate(key), width);
        }

        @Override
        public ColumnView getView() {
            return column;
        }
    }

    private void reload() {
        // Rows are cleared first so that reload does not duplicate the rows added by the
        // superclass constructor.
        clearRows();
        addRows(new ArrayList<>(doors));
    }

    @Override
    public Object getValueAt(final int row, final int col) {
        // Throws IllegalArgumentException for a column index outside 0..7.
        final DoorDetailColumn column = columnAt(col);
        final DoorConfiguration door = getRow(row);
        return columnGetters.get(column).apply(door);
    }

    @Override
    public boolean isDoorData() {
        // Returns true, which marks this model as door detail data, unlike the identification
        // model.
        return true;
    }
}
