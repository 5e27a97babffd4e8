/*
 * Backs the online device grid: the constructor takes a list that must hold only com hubs, keeps
 * them, and builds the row list from them. Each paired hub contributes its paired locks as rows
 * and each unpaired hub appears as a row itself, so rows can mix locks and hubs. Cell values come
 * from a static map keyed by column, each entry a function of the row's device, while the column
 * enum gives the base model each column's class and either a translated header or a fixed size.
 * updateDeviceModel can be called again to rebuild the rows from the current state of the kept
 * hubs.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.listview;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.DeviceErrorIndicator;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.DeviceTableColumnInterface;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.DeviceTableModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.LockEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddress;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang.Validate;

/**
 * Table model for online device grid
 */
final class OnlineDeviceTableModel extends DeviceTableModel<Device<?>, OnlineDeviceTableModel.TableColumn> {


    /**
     * Built once for the class and wrapped read-only so the shared lookup cannot be changed. Every
     * TableColumn constant has an entry, so getValueAt finds a function for each column.
     */
    private static final Map<TableColumn, Function<Device<?>, Object>> VALUE_AT_MAP = createValueAtMap();

    private static Map<TableColumn, Function<Device<?>, Object>> createValueAtMap() {
        Map<TableColumn, Function<Device<?>, Object>> theMap = new HashMap<>();
        // The leading space pads the cell text; for hub rows the text is either empty or the
        // unknown message, as decided in lockMacAddress.
        theMap.put(TableColumn.LOCK_COLUMN, (Function<Device<?>, Object>) device -> " " + lockMacAddress(device));
        // Reads the row's connection device, so a lock row shows the truncated address of the
        // device it connects through.
        theMap.put(TableColumn.COMHUB_COLUMN, (Function<Device<?>, Object>) device -> " " + device.getConnectionDevice().getUhfMacAddress().truncated());
        theMap.put(TableColumn.EAC_ADDRESS_COLUMN, (Function<Device<?>, Object>) OnlineDeviceTableModel::eacAddress);
        theMap.put(TableColumn.UHF_LINK_COLUMN, (Function<Device<?>, Object>) device -> device.getConnectionDevice().getUhfLinkStrength());
        // These two columns hold indicator objects rather than text, so sorting them uses their
        // compareTo: security mode order here and most severe error below.
        theMap.put(TableColumn.SECURITY_MODE_COLUMN, (Function<Device<?>, Object>) SecurityModeIndicator::new);
        theMap.put(TableColumn.DEVICE_ERRORS_COLUMN, (Function<Device<?>, Object>) DeviceErrorIndicator::new);

        return Collections.unmodifiableMap(theMap);
    }

    /**
     * Non-lock rows get an empty cell when the device has a MAC address and the translated unknown
     * text when it has none.
     */
    private static String lockMacAddress(Device<?> device) {
        if (DeviceHelper.isLock(device)) {
            return device.getUhfMacAddress().truncated();
        } else if (device.hasMacAddress()) {
            return "";
        } else {
            return CommonTranslatedMessages.UNKNOWN;
        }
    }

    /**
     * Lock rows are cast to OnlineLock to read their EAC address, and every other row shows
     * LockEacAddress.UNKNOWN.
     */
    private static LockEacAddress eacAddress(Device<?> device) {
        if (DeviceHelper.isLock(device)) {
            return ((OnlineLock) device).getEacAddress();
        } else {
            return LockEacAddress.UNKNOWN;
        }
    }

    /**
     * Declares columns used in the grid / table
     */
    enum TableColumn implements DeviceTableColumnInterface {
        /**
         * Specification of the table columns for the device grid
         */
        LOCK_COLUMN(Lock.class, "onlinelock"),
        COMHUB_COLUMN(ComHub.class, "comhub"),
        EAC_ADDRESS_COLUMN(ApCmdEacAddress.class, "eac-address"),
        UHF_LINK_COLUMN(Integer.class, "uhf-link"),
        /**
         * These two use the size constructor, so they get a fixed width and no translated header
         * text.
         */
        SECURITY_MODE_COLUMN(SecurityModeIndicator.class, 25),
        DEVICE_ERRORS_COLUMN(DeviceErrorIndicator.class, 25);

        private final ColumnConfiguration columnConfiguration;

        TableColumn(Class<?> columnClass, int columnSize) {
            columnConfiguration = new ColumnConfiguration(columnClass, columnSize, false);
        }

        /**
         * The header key is translated once, when the enum constants are initialised, so the
         * header keeps the language active at that moment.
         */
        TableColumn(Class<?> columnClass, String headerTextTranslationKey) {
            columnConfiguration = new ColumnConfiguration(columnClass, ResourceBundlePAP.TRANSLATOR.translate(headerTextTranslationKey));
        }

        @Override
        public ColumnConfiguration getColumnConfiguration() {
            return columnConfiguration;
        }
    }

    /**
     * The com hubs whose devices are shown in the grid
     */
    private transient final Collection<ComHub> comHubs = new ArrayList<>();

    /**
     * Constructor
     *
     * @param devices the list of devices
     */
    OnlineDeviceTableModel(List<Device<?>> devices) {
        // super must come first, so the raw list reaches the base model before the all-hubs check
        // below runs.
        super(devices, TableColumn.values());

        // Throws IllegalArgumentException if any element is not a ComHub, which guarantees that
        // the castToComHub mapping that follows only sees hubs.
        Validate.allElementsOfType(devices, ComHub.class, "Must have a list of com hubs");
        comHubs.addAll(devices.stream().map(DeviceHelper::castToComHub).collect(Collectors.toList()));

        // Rebuilds the rows through clearDevicesList and addDevicesList, so the grid shows locks
        // and unpaired hubs derived from the hubs rather than the raw list.
        updateDeviceModel();
    }

    @Override
    public void updateDeviceModel() {
        // Clearing first keeps repeated calls from appending the same devices a second time.
        clearDevicesList();

        Collection<Device<?>> newModel = new ArrayList<>();
        // Example: hub A paired with locks L1 and L2 plus unpaired hub B give the rows L1, L2, B
        // in that order.
        for (ComHub comHub : comHubs) {
            if (comHub.isPaired()) {
                newModel.addAll(comHub.getPairedLocks());
            } else {
                newModel.add(comHub);
            }
        }
        addDevicesList(newModel);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The base model turns the column index into a TableColumn and the row index into that
        // row's device from the rebuilt list.
        Function<Device<?>, Object> function = VALUE_AT_MAP.get(getColumn(columnIndex));
        return function.apply(getDeviceForRow(rowIndex));
    }
}
