/*
 * Table model for door identification entries, with five columns: name, number, site, MAC address
 * and description. The column enum gives each column a translated header and a width. A static map
 * turns each column constant into the DoorConfiguration accessor used to read its cell. The
 * constructor checks that every element is a DoorIdentificationModel, keeps them and reloads the
 * base rows from that list.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.doortable;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfiguration;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.column.ColumnView;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ViewSupplier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

@SuppressWarnings("serial")
public class IdentificationTableModel extends ConfigurationTableModel<DoorConfiguration, IdentificationTableModel.IdentificationColumn> {
    /**
     * Created ahead of the width fields, which still works because those fields are compile-time
     * constants used by the enum constructors.
     */
    private static final Map<IdentificationColumn, Function<DoorConfiguration, Object>> columnGetters = createColumnGetters();
    private static final int nameWidth = 50;
    private static final int numberWidth = 5;
    private static final int macWidth = 60;
    private static final int descriptionWidth = 90;
    /**
     * Holds the validated entries that reload copies into the base rows.
     */
    private final Collection<DoorIdentificationModel> identifications = new ArrayList<>();

    public IdentificationTableModel(final List<DoorConfiguration> doors) {
        super(doors, IdentificationColumn.values());
        
        // Throws IllegalArgumentException for any element that is not a DoorIdentificationModel,
        // which is why the unfiltered cast on the next line cannot fail.
        Validate.allElementsOfType(doors, DoorIdentificationModel.class, "Must have a list of DoorIdentificationModel's");
        identifications.addAll(doors.stream().map(DoorIdentificationModel.class::cast).collect(Collectors.toList()));
        reload();
    }

    private static Map<IdentificationColumn, Function<DoorConfiguration, Object>> createColumnGetters() {
        final Map<IdentificationColumn, Function<DoorConfiguration, Object>> getters = new HashMap<>();
        getters.put(IdentificationColumn.NAME_COLUMN, DoorConfiguration::getName);
        getters.put(IdentificationColumn.NUMBER_COLUMN, DoorConfiguration::getNumber);
        getters.put(IdentificationColumn.SITE_COLUMN, DoorConfiguration::getSite);
        getters.put(IdentificationColumn.MAC_ADDRESS_COLUMN, DoorConfiguration::getMacAddress);
        getters.put(IdentificationColumn.DESCRIPTION_COLUMN, DoorConfiguration::getDescription);
        // Each of the five constants has a getter, so getValueAt always finds one.
        return Collections.unmodifiableMap(getters);
    }

    /**
     * Public, so code outside this package can refer to these columns, for example through
     * columnAt.
     */
    public enum IdentificationColumn implements ViewSupplier {
        NAME_COLUMN(String.class, "door.identification.data.label.name", nameWidth),
        NUMBER_COLUMN(Integer.class, "door.identification.data.label.number", numberWidth),
        SITE_COLUMN(String.class, "door.identification.data.label.site", numberWidth),
        MAC_ADDRESS_COLUMN(String.class, "door.identification.data.label.mac", macWidth),
        DESCRIPTION_COLUMN(String.class, "door.identification.data.label.description", descriptionWidth);

        private final ColumnView view;

        IdentificationColumn(final Class<?> type, final String key, final int width) {
            // Translated once, at enum initialization, so changing the translator later does not
            // change the headers.
            view = new ColumnView(type, ResourceBundlePAP.TRANSLATOR.translate(key), width);
        }

        @Override
        public ColumnView getView() {
            return view;
        }
    }

    private void reload() {
        // Clearing first keeps the rows already added by the superclass constructor from appearing
        // twice.
        clearRows();
        addRows(new ArrayList<>(identifications));
    }

    @Override
    public Object getValueAt(final int row, final int col) {
        // Throws IllegalArgumentException for a column index outside 0..4.
        final IdentificationColumn column = columnAt(col);
        final DoorConfiguration door = getRow(row);
        return columnGetters.get(column).apply(door);
    }

    @Override
    public boolean isDoorData() {
        // Returns false, so callers treat these rows as identification data and not as door
        // details.
        return false;
    }
}
