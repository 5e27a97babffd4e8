/*
 * Shows one of four device tables in the same area by means of a CardLayout: an empty placeholder,
 * the online table, the offline table and the USB cable table. The setModelAndShow methods load a
 * list into one table and bring its card forward, and update refreshes whichever table is showing.
 * CardLayout does not report its current card, so the key of the shown card is kept in a field.
 * Every switch must go through showDeviceTable to keep the two in step.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.PapScrollPane;
import com.assaabloy.stg.aperio.pap.gui.view.event.listener.DeviceSelectionEventListener;
import com.assaabloy.stg.aperio.pap.gui.view.installation.UsbCableInstallationViewController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.UsbRadioInstallationViewController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.listview.OnlineDeviceTable;
import com.assaabloy.stg.aperio.pap.gui.view.installation.standalonelock.OfflineDeviceTable;
import com.assaabloy.stg.aperio.pap.gui.view.installation.usbcable.UsbCableDeviceTable;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;

public class DeviceTablePanel extends JPanel {
    /**
     * Card keys; each must match the constraint used in the constructor's add calls and the key
     * later passed to showDeviceTable.
     */
    private static final String EMPTY_DEVICE_TABLE      = "EMPTY_DEVICE_TABLE";
    private static final String ONLINE_DEVICE_TABLE     = "ONLINE_DEVICE_TABLE";
    private static final String OFFLINE_DEVICE_TABLE    = "OFFLINE_DEVICE_TABLE";
    private static final String USB_CABLE_DEVICE_TABLE  = "USB_CABLE_DEVICE_TABLE";
    private final OnlineDeviceTable onlineDeviceTable;
    private final OfflineDeviceTable offlineDeviceTable;
    private final UsbCableDeviceTable usbCableDeviceTable;
    /**
     * Starts as the empty card, matching CardLayout, which shows the first component added, here
     * the empty table.
     */
    private String keyOfCurrentlyVisibleDeviceTable = EMPTY_DEVICE_TABLE;

    public DeviceTablePanel(UsbRadioInstallationViewController usbRadioInstallationViewController,
                            UsbCableInstallationViewController usbCableInstallationViewController,
                            DeviceSelectionEventListener deviceSelectionEventListener) {
        super(new CardLayout());
        onlineDeviceTable = new OnlineDeviceTable(usbRadioInstallationViewController, deviceSelectionEventListener);
        offlineDeviceTable = new OfflineDeviceTable(usbRadioInstallationViewController, deviceSelectionEventListener);
        usbCableDeviceTable = new UsbCableDeviceTable(usbCableInstallationViewController, deviceSelectionEventListener);

        add(createEmptyDeviceTable(), EMPTY_DEVICE_TABLE);
        add(onlineDeviceTable, ONLINE_DEVICE_TABLE);
        add(offlineDeviceTable, OFFLINE_DEVICE_TABLE);
        add(usbCableDeviceTable, USB_CABLE_DEVICE_TABLE);
    }

    @Override
    public final void add(Component comp, Object constraints) {
        super.add(comp, constraints);
    }

    private JPanel createEmptyDeviceTable() {
        JPanel emptyDeviceTable = new JPanel();
        emptyDeviceTable.setName("emptyDeviceTable"); //$NON-NLS-1$
        PanelBuilder builder = new PanelBuilder(emptyDeviceTable);
        // A table with zero rows and a single blank-headed column, in the same scroll pane type,
        // fills the space when no device list is shown.
        builder.add(new PapScrollPane(new JTable(new Object[][] {}, new String[] {" "}))).growboth();
        builder.finish();
        return emptyDeviceTable;
    }

    public void showEmptyDeviceTable() {
        showDeviceTable(EMPTY_DEVICE_TABLE);
    }

    public boolean isOnlineDeviceTableVisible() {
        return keyOfCurrentlyVisibleDeviceTable.equals(ONLINE_DEVICE_TABLE);
    }

    public boolean isOfflineDeviceTableVisible() {
        return keyOfCurrentlyVisibleDeviceTable.equals(OFFLINE_DEVICE_TABLE);
    }

    public boolean isUsbCableDeviceTableVisible() {
        return keyOfCurrentlyVisibleDeviceTable.equals(USB_CABLE_DEVICE_TABLE);
    }

    public void resetAllTables() {
        // Switches to the empty card first, so after the reset update() finds no table showing and
        // does nothing.
        showEmptyDeviceTable();
        resetUsbRadioTables();
        usbCableDeviceTable.reset();
    }

    public void resetUsbRadioTables() {
        onlineDeviceTable.reset();
        offlineDeviceTable.reset();
    }

    public void setModelAndShowOnlineDeviceTable(List<Device<?>> devices) {
        onlineDeviceTable.setModel(devices);
        showDeviceTable(ONLINE_DEVICE_TABLE);
    }


    public void setModelAndShowOfflineDeviceTable(List<OfflineLock> offlineLocks) {
        offlineDeviceTable.setModel(offlineLocks);
        showDeviceTable(OFFLINE_DEVICE_TABLE);
    }

    public void setModelAndShowUsbCableDeviceTable(List<Lock<?>> locks) {
        usbCableDeviceTable.setModel(locks);
        showDeviceTable(USB_CABLE_DEVICE_TABLE);
    }

    public void refreshOnlineDeviceTableAndSelectRowSelectedInPreviousModel() {
        onlineDeviceTable.refreshAndSelectRowSelectedInPreviousModel();
    }

    public List<Device<?>> getVisibleOnlineDevices() {
        // Returns the online table's model even when another card is showing.
        return onlineDeviceTable.getModel();
    }

    public void update() {
        if (isOnlineDeviceTableVisible()) {
            onlineDeviceTable.refresh();
        } else if (isOfflineDeviceTableVisible()) {
            offlineDeviceTable.refresh();
        } else if (isUsbCableDeviceTableVisible()) {
            usbCableDeviceTable.refresh();
        }
    }

    /**
     * The device is cast to the type of the table on screen. An OfflineLock is required while the
     * offline table shows and a Lock while the USB cable table shows, or ClassCastException is
     * thrown. With the empty card, nothing happens.
     */
    public void update(Device<?> device) {
        if (isOnlineDeviceTableVisible()) {
            onlineDeviceTable.refresh(device);
        } else if (isOfflineDeviceTableVisible()) {
            offlineDeviceTable.refresh((OfflineLock)device);
        } else if (isUsbCableDeviceTableVisible()) {
            usbCableDeviceTable.refresh((Lock<?>)device);
        }
    }

    private void showDeviceTable(String key) {
        // The cast holds because the constructor passes a CardLayout to super and the layout is
        // not replaced here.
        CardLayout cardLayout = (CardLayout)(this.getLayout());
        cardLayout.show(this, key);
        keyOfCurrentlyVisibleDeviceTable = key;
    }

}
