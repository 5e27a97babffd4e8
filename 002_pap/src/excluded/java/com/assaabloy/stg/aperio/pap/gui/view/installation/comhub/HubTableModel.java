/*
 * Presents communication hubs as table rows, one row for each paired lock, or one row for the hub
 * itself when it has no paired locks. The constructor turns the selected devices into hubs and
 * calls reload, which flattens them into rows. getValueAt then takes the row's device and passes
 * it to the getter registered for the column in a static enum map. Labels, EAC addresses, UHF link
 * state, security modes and device errors are all computed from the row's Device when a cell is
 * read, so a reload after the paired locks change refreshes every cell.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhub;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.common.UiConstants;

import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.lock.LockDevice;
import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.installation.device.DeviceErrors;
import com.assaabloy.stg.aperio.pap.gui.view.installation.DeviceTableModelBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.InstallationTableModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ViewSupplier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.LockEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddress;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

final class HubTableModel extends InstallationTableModel<Device, HubTableModel.HubColumn> {

    /**
     * Built once for the class; every HubColumn constant has an entry, so the get in getValueAt
     * never returns null for a column this model exposes.
     */
    private static final Map<HubColumn, Function<Device, Object>> columnValueGetters = createColumnGetters();

    /**
     * Filled only by the constructor; reload reads it to rebuild the rows, so the rows follow
     * these hubs' current paired locks.
     */
    private final Collection<CommunicationHub> hubs = new ArrayList<>();

    HubTableModel(List<Device> selectedDevices) {
        super(selectedDevices, HubColumn.values());

        // Runs after super has already received the list; any element that is not a
        // CommunicationHub makes commons-lang throw IllegalArgumentException, so
        // ComHubUtils::hubOf below is only given hubs.
        Validate.allElementsOfType(selectedDevices, CommunicationHub.class, "Must have a list of com hubs");

        hubs.addAll(selectedDevices.stream().map(ComHubUtils::hubOf).collect(Collectors.toList()));
        reload();
    }

    private static Map<HubColumn, Function<Device, Object>> createColumnGetters() {
        Map<HubColumn, Function<Device, Object>> map = new EnumMap<>(HubColumn.class);
        map.put(HubColumn.LOCK_COLUMN, HubTableModel::lockLabel);
        map.put(HubColumn.COMHUB_COLUMN, HubTableModel::hubLabel);
        map.put(HubColumn.EAC_ADDRESS_COLUMN, HubTableModel::eacAddressOf);
        map.put(HubColumn.UHF_LINK_COLUMN, device -> device.getHub().isUhfLink());
        map.put(HubColumn.SECURITY_MODE_COLUMN, SecurityMode::new);
        map.put(HubColumn.DEVICE_ERRORS_COLUMN, DeviceErrors::new);
        return Collections.unmodifiableMap(map);
    }

    private static Object lockLabel(Device device) {
        // Demo devices get a fixed label; every other label starts with a space, e.g. a lock named
        // Door 1 shows as " Door 1".
        if (device.isDemo()) {
            return " lock (DEMO)";
        }
        return " " + describeLock(device);
    }

    private static Object hubLabel(Device device) {
        if (device.isDemo()) {
            return " hub (DEMO)";
        }
        return " " + device.getHub().getDescriptor().getName();
    }

    private static String describeLock(Device device) {
        if (ComHubUtils.isOnlineLock(device)) {
            return device.getLock().getName();
        } else if (device.isHub()) {
            return "";
        }
        return UiConstants.UNKNOWN;
    }

    private static LockEacAddress eacAddressOf(Device device) {
        // Only online locks carry an address; hub rows and other devices get LockEacAddress.NONE
        // rather than null.
        if (ComHubUtils.isOnlineLock(device)) {
            return ((OnlineLock) device).getEacAddress();
        }
        return LockEacAddress.NONE;
    }

    enum HubColumn implements ViewSupplier {
        LOCK_COLUMN(LockDevice.class, "onlinelock"),
        COMHUB_COLUMN(CommunicationHub.class, "comhub"),
        EAC_ADDRESS_COLUMN(ApCmdEacAddress.class, "eac-address"),
        UHF_LINK_COLUMN(Integer.class, "uhf-link"),
        SECURITY_MODE_COLUMN(SecurityMode.class, 25),
        DEVICE_ERRORS_COLUMN(DeviceErrors.class, 25);

        private final DeviceTableModelBase column;

        /**
         * Used by the security mode and device errors columns, which are built with a width of 25
         * and no title string.
         */
        HubColumn(Class<?> clazz, int width) {
            column = new DeviceTableModelBase(clazz, width, false);
        }

        /**
         * The title is translated once from the resource bundle key, when the enum is initialised.
         */
        HubColumn(Class<?> clazz, String nameBundleKey) {
            column = new DeviceTableModelBase(clazz, ResourceBundlePAP.TRANSLATOR.translate(nameBundleKey));
        }

        @Override
        public DeviceTableModelBase getView() {
            return column;
        }
    }

    /**
     * Rebuilds the rows from the hubs: a hub with paired locks contributes its locks,
     * otherwise the hub itself is listed.
     */
    @Override
    public void reload() {
        clearRows();

        Collection<Device> rows = new ArrayList<>();
        for (CommunicationHub hub : hubs) {
            // Example: hub H1 with locks L1 and L2 and hub H2 with none give the rows L1, L2, H2;
            // clearRows runs first so that a repeated reload does not duplicate rows.
            if (hub.hasPairedLocks()) {
                rows.addAll(hub.getPairedLocks());
            } else {
                rows.add(hub);
            }
        }

        addRows(rows);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The value is recomputed from the device on every call; nothing is cached per cell.
        return columnValueGetters.get(getColumn(columnIndex)).apply(getRow(rowIndex));
    }
}
