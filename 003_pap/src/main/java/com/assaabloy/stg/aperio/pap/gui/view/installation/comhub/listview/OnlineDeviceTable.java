/*
 * Lists online devices for the USB radio installation view, building on the shared device table
 * base. This subclass supplies the table model, the renderer for each special column, the device
 * that a refresh acts on and the popup menu for a device.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.listview;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.view.event.listener.DeviceSelectionEventListener;
import com.assaabloy.stg.aperio.pap.gui.view.installation.AbstractDeviceTable;
import com.assaabloy.stg.aperio.pap.gui.view.installation.UsbRadioInstallationViewController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.DeviceErrorsRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.EacAddressRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.SecurityModeRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.UHFLinkRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.popup.IpHubDeviceTablePopupMenu;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.popup.OnlineDeviceTablePopupMenu;

import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Table displaying online devices.
 */
public class OnlineDeviceTable extends AbstractDeviceTable<Device<?>, OnlineDeviceTableModel.TableColumn,
        UsbRadioInstallationViewController> {

    public OnlineDeviceTable(UsbRadioInstallationViewController controller,
                             DeviceSelectionEventListener deviceSelectionListener) {
        super(controller, deviceSelectionListener);
    }

    @Override
    protected OnlineDeviceTableModel createTableModel(final List<Device<?>> deviceList) {
        return new OnlineDeviceTableModel(deviceList);
    }

    /**
     * Columns are looked up by enum ordinal. The ComHub renderer receives the table model, while
     * the other renderers are created without arguments.
     */
    @Override
    protected void setCellRenderers(final JTable table) {
        table.getColumnModel().getColumn(OnlineDeviceTableModel.TableColumn.COMHUB_COLUMN.ordinal()).
                setCellRenderer(new ComHubRenderer<>(getTableModel()));
        table.getColumnModel().getColumn(OnlineDeviceTableModel.TableColumn.UHF_LINK_COLUMN.ordinal()).
                setCellRenderer(new UHFLinkRenderer());
        table.getColumnModel().getColumn(OnlineDeviceTableModel.TableColumn.SECURITY_MODE_COLUMN.ordinal()).
                setCellRenderer(new SecurityModeRenderer());
        table.getColumnModel().getColumn(OnlineDeviceTableModel.TableColumn.EAC_ADDRESS_COLUMN.ordinal()).
                setCellRenderer(new EacAddressRenderer());
        table.getColumnModel().getColumn(OnlineDeviceTableModel.TableColumn.DEVICE_ERRORS_COLUMN.ordinal()).
                setCellRenderer(new DeviceErrorsRenderer());
    }

    /**
     * For a ComHub with paired locks, the first paired lock is returned in place of the hub; a
     * ComHub without locks returns itself. For example, a hub paired with locks L1 and L2 yields
     * L1, and any other device returns unchanged.
     */
    @Override
    protected Device<?> getDeviceToRefresh(final Device<?> selectedDevice) {
        if (DeviceHelper.isComHub(selectedDevice)) {
            final ComHub selectedComHub = DeviceHelper.castToComHub(selectedDevice);
            final List<OnlineLock> pairedLocks = selectedComHub.getPairedLocks();
            final Device<?> deviceToRefresh;
            if (pairedLocks.isEmpty()) {
                deviceToRefresh = selectedComHub;
            } else {
                deviceToRefresh = pairedLocks.get(0);
            }
            return deviceToRefresh;
        } else {
            return selectedDevice;
        }
    }

    /**
     * The menu depends on the device's connection device: an IP hub connection gets the IP hub
     * menu, and every other connection gets the general online menu.
     */
    @Override
    protected JPopupMenu createPopupMenu(final Device<?> device, final UsbRadioInstallationViewController controller) {
        if (DeviceHelper.isIPHub(device.getConnectionDevice())) {
            return new IpHubDeviceTablePopupMenu(device, controller);
        } else {
            return new OnlineDeviceTablePopupMenu(device, controller);
        }
    }

}
