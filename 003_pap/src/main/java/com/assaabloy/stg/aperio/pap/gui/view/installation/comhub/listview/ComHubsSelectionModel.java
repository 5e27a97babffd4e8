/*
 * Table model that lists com hubs with a selection checkbox and detail columns. Each column is an
 * enum constant that carries its configuration and derives its cell value from a hub. getValueAt
 * hands off to the column's constant, and the checkbox column reads from the selection map.
 * setValueAt writes checkbox toggles back into that same map, whose reference is kept exactly as
 * the caller supplied it, so the caller sees each toggle.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.listview;

import com.assaabloy.stg.aperio.pap.domain.UhfLinkQuality;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.DeviceErrorIndicator;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.DeviceTableColumnInterface;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.DeviceTableModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.List;
import java.util.Map;

class ComHubsSelectionModel extends DeviceTableModel<ComHub, ComHubsSelectionModel.ComHubsColumn> {

    /**
     * The order of the constants defines the column order: values() is handed to the superclass,
     * and isCheckboxColumn compares a column index with an ordinal.
     */
    enum ComHubsColumn implements DeviceTableColumnInterface {

        /**
         * Fixed width 20 with no header text. This is the only constant marked editable.
         */
        SELECTION_CHECKBOX_COLUMN(Boolean.class, 20, true) {
            @Override
            Object getValue(ComHub comHub, Map<ComHub, Boolean> comHubSelectionMap) {
                // Yields null for a hub that is missing from the map.
                return comHubSelectionMap.get(comHub);
            }
        },
        /**
         * Declared with class ComHub, but the value shown is the hub's PAN id.
         */
        COMHUB_ADDRESS_COLUMN(ComHub.class, "comhub") {
            @Override
            Object getValue(ComHub comHub, Map<ComHub, Boolean> comHubSelectionMap) {
                return comHub.getPanId();
            }
        },
        CHANNEL_MASK_COLUMN(ApCmdChannelMask.class, "channel-mask") {
            @Override
            Object getValue(ComHub comHub, Map<ComHub, Boolean> comHubSelectionMap) {
                // Returns HTML text of the channel mask with the active channel passed in for
                // marking.
                return comHub.getChannelMask().getHtmlFormattedChannelMask(comHub.getActiveChannel());
            }
        },
        UHF_LINK_COLUMN(UhfLinkQuality.class, "uhf-link") {
            @Override
            Object getValue(ComHub comHub, Map<ComHub, Boolean> comHubSelectionMap) {
                return comHub.getUhfLinkStrength();
            }
        },
        /**
         * Both indicator columns build a new object on every getValueAt call.
         */
        SECURITY_MODE_COLUMN(SecurityModeIndicator.class, 30, false) {
            @Override
            Object getValue(ComHub comHub, Map<ComHub, Boolean> comHubSelectionMap) {
                return new SecurityModeIndicator(comHub);
            }
        },
        DEVICE_ERRORS_COLUMN(DeviceErrorIndicator.class, 30, false) {
            @Override
            Object getValue(ComHub comHub, Map<ComHub, Boolean> comHubSelectionMap) {
                return new DeviceErrorIndicator(comHub);
            }
        };

        private final ColumnConfiguration columnConfiguration;


        /**
         * Fixed-width columns have no header text. The other constructor takes only a class and a
         * translated header.
         */
        ComHubsColumn(Class<?> columnClass, int columnSize, boolean editable) {
            this.columnConfiguration = new ColumnConfiguration(columnClass,
                    columnSize,
                    editable);
        }
        ComHubsColumn(Class<?> columnClass, String headerTextTranslationKey) {
            this.columnConfiguration = new ColumnConfiguration(columnClass, ResourceBundlePAP.TRANSLATOR.translate(headerTextTranslationKey));
        }

        @Override
        public ColumnConfiguration getColumnConfiguration() {
            return columnConfiguration;
        }

        abstract Object getValue(ComHub comHub, Map<ComHub, Boolean> comHubSelectionMap);

    }

    /**
     * Marked transient, so it is excluded from Java serialization of the model.
     */
    private final transient Map<ComHub, Boolean> comHubSelectionMap; //Store new state here when the selection checkbox is toggled

    ComHubsSelectionModel(List<ComHub> comHubs, Map<ComHub, Boolean> comHubSelectionMap) {
        super(comHubs, ComHubsColumn.values());
        this.comHubSelectionMap = comHubSelectionMap;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // The superclass handles the value first. Only checkbox edits reach the map, and a value
        // that is not a Boolean would fail the cast.
        super.setValueAt(aValue, rowIndex, columnIndex);
        if (isCheckboxColumn(columnIndex)) {
            ComHub comHub = getDeviceForRow(rowIndex);
            comHubSelectionMap.put(comHub, (Boolean) aValue);
        }
    }

    static boolean isCheckboxColumn(int columnIndex) {
        // The checkbox column is the first constant, so only column index 0 matches.
        return ComHubsColumn.SELECTION_CHECKBOX_COLUMN.ordinal() == columnIndex;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Values are computed fresh from the hub on every call, nothing is cached.
        return getColumn(columnIndex).getValue(getDeviceForRow(rowIndex), comHubSelectionMap);
    }

    @Override
    public void updateDeviceModel() {
    }
}
