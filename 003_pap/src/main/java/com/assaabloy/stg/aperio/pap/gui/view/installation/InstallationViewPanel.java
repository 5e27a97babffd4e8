/*
 * Lays out the installation screen as a connection panel above a split pane, with the device table
 * on the left and details for the selected device on the right. Package-level controllers drive it
 * through the change...State methods, which swap the table model and set which scan features the
 * connection panel enables. Selection events arrive through deviceSelected, which builds a details
 * panel to match whichever table is visible and places it in the right pane while keeping the
 * user's divider position. Registration with the model-change manager makes model changes refresh
 * the device table.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.util.component.PapSplitPane;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.PapScrollPane;
import com.assaabloy.stg.aperio.pap.gui.view.event.DeviceSelectionEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.ModelChangeEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.listener.DeviceSelectionEventListener;
import com.assaabloy.stg.aperio.pap.gui.view.event.listener.ModelChangeEventListener;
import com.assaabloy.stg.aperio.pap.gui.view.event.manager.ModelChangeEventManager;
import com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.OnlineDetailsPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.standalonelock.OfflineDetailsPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.usbcable.UsbCableConnectedOnlineLockDetailsPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceTablePanel;
import com.assaabloy.stg.aperio.pap.gui.view.main.UsbRadioConnectionController;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class InstallationViewPanel extends JPanel implements DeviceSelectionEventListener, ModelChangeEventListener {

    /**
     * Target width of the details pane on first layout: the divider goes at the panel's preferred
     * width minus 550, e.g. 1200 - 550 = 650 pixels left for the table.
     */
    private static final int DEVICE_DETAIL_PANEL_WIDTH = 550;

    /**
     * One shared blank placeholder fills the right pane whenever no device is selected, so each
     * reset reuses it instead of creating a new panel.
     */
    private final JPanel emptyPanel = new JPanel();

    /**
     * Borders are transient, so serializing this Swing panel skips them.
     */
    private final transient Border deviceDetailPanelPadding = BorderFactory.createEmptyBorder(10, 0, 5, 5);
    private final transient Border panelPadding = BorderFactory.createEmptyBorder(5, 5, 5, 5);

    private final DeviceTablePanel deviceTablePanel;
    private final DeviceConnectionPanel deviceConnectionPanel;

    private final JSplitPane splitPane;

    /**
     * Used only to decide whether radio scan features can be enabled alongside the cable ones.
     */
    private final transient UsbRadioConnectionController usbRadioConnectionController;
    
    public InstallationViewPanel(UsbRadioInstallationViewController usbRadioInstallationViewController, UsbCableInstallationViewController usbCableInstallationController, 
        UsbRadioConnectionController usbRadioConnectionController, DeviceConnectionController deviceConnectionController) {

        this.usbRadioConnectionController = usbRadioConnectionController;

        // Registers this panel under UPDATE_DEVICE_INSTALLATION_VIEW, so those model changes reach
        // modelChanged and refresh the table.
        ModelChangeEventManager.INSTANCE.setListener(ModelChangeEventManager.SourceKey.UPDATE_DEVICE_INSTALLATION_VIEW, this);

        // Both child panels must exist before createSplitPane puts deviceTablePanel on the left
        // and before buildPanel adds them to this panel.
        this.deviceConnectionPanel = new DeviceConnectionPanel(deviceConnectionController);
        this.deviceTablePanel = new DeviceTablePanel(usbRadioInstallationViewController, usbCableInstallationController, this);
        this.splitPane = createSplitPane();

        // Filling the right pane here also sets the first divider position, because the split pane
        // starts with no right component.
        clearDeviceDetailsPanel();
        buildPanel();
        deviceTablePanel.showEmptyDeviceTable();
    }

    private JSplitPane createSplitPane() {
        JSplitPane newSplitPane = new PapSplitPane();
        newSplitPane.setLeftComponent(deviceTablePanel);
        return newSplitPane;
    }

    private void buildPanel() {
        PanelBuilder builder = new PanelBuilder(this);
        builder.add(deviceConnectionPanel).growx();
        builder.newLine();
        builder.add(splitPane).growboth();
        builder.finish();
        setBorder(panelPadding);
    }

    /**
     * Does nothing when no hubs are given, leaving the current table and buttons as they were.
     * Otherwise the model is set before the refresh, so the row selected in the previous model can
     * be found and selected again.
     */
    void changeToUsbRadioOnlineConnectedAndUsbCableEnabledState(Collection<ComHub> comHubsToDisplay) {
        if(!comHubsToDisplay.isEmpty()) {
            deviceTablePanel.setModelAndShowOnlineDeviceTable(new ArrayList<Device<?>> (comHubsToDisplay));
            deviceConnectionPanel.changeToUsbRadioOnlineConnectedStateAndEnableUsbCableFeatures();
            deviceTablePanel.refreshOnlineDeviceTableAndSelectRowSelectedInPreviousModel();
        }
    }

    /**
     * The single lock is wrapped in a one-element list because the table model takes a list of
     * devices.
     */
    void changeToUsbRadioOfflineConnectedAndUsbCableEnabledState(OfflineLock offlineLockToDisplay) {
        deviceTablePanel.setModelAndShowOfflineDeviceTable(Collections.singletonList(offlineLockToDisplay));
        deviceConnectionPanel.changeToUsbRadioOfflineConnectedStateAndEnableUsbCableFeatures();
    }

    void changeToUsbCableConnectedState(List<Lock<?>> locks) {
        deviceTablePanel.setModelAndShowUsbCableDeviceTable(locks);
        // Which scan buttons are enabled depends on whether the USB radio is currently connected.
        changeScanButtonsToEnabledState();
    }

    /**
     * Cable features are enabled in both branches; radio features only when the radio reports it
     * is connected.
     */
    private void changeScanButtonsToEnabledState() {
        if(usbRadioConnectionController.isUsbRadioConnected()) {
            deviceConnectionPanel.enableAllFeatures();
        } else {
            deviceConnectionPanel.disableUsbRadioFeaturesAndEnableUsbCableFeatures();
        }
    }

    public void enableScanButtonsAndResetViews() {
        changeScanButtonsToEnabledState();
        resetViews();
    }

    void resetViews() {
        deviceTablePanel.resetAllTables();
        clearDeviceDetailsPanel();
    }

    /**
     * The table and details are cleared only when an online or offline table is showing, so a
     * visible cable table and its details are kept. Radio table data is reset in every case.
     */
    public void enableScanButtonsAndResetUsbRadioViews() {
        changeScanButtonsToEnabledState();
        if(deviceTablePanel.isOnlineDeviceTableVisible() || deviceTablePanel.isOfflineDeviceTableVisible()) {
            deviceTablePanel.showEmptyDeviceTable();
            clearDeviceDetailsPanel();
        }
        deviceTablePanel.resetUsbRadioTables();
    }

    public void disableScanButtonsAndResetViews() {
        deviceConnectionPanel.disabledAllFeatures();
        resetViews();
    }

    public void updateDeviceTable() {
        deviceTablePanel.update();
    }

    void updateDeviceTable(Device<?> device) {
        deviceTablePanel.update(device);
    }

    List<Device<?>> getVisibleOnlineDevices() {
        return deviceTablePanel.getVisibleOnlineDevices();
    }
    
    @Override
    public void modelChanged(ModelChangeEvent event) {
        updateDeviceTable();
    }

    @Override
    public void deviceSelected(DeviceSelectionEvent event) {
        setDeviceDetailsPanel(createDeviceDetailsPanel(event.getSelectedDevice()));
    }

    /**
     * Chooses the details panel by the visible table, not by the device's class. The online table
     * gives OnlineDetailsPanel for any device, the offline table casts to OfflineLock, and the
     * cable table dispatches on the lock kind. A selection while no table is visible is an illegal
     * state.
     */
    private JPanel createDeviceDetailsPanel(Device<?> selectedDevice) {
        if(deviceTablePanel.isOnlineDeviceTableVisible()) {
            return new OnlineDetailsPanel(selectedDevice);
        } else if(deviceTablePanel.isOfflineDeviceTableVisible()) {
            return new OfflineDetailsPanel((OfflineLock) selectedDevice);
        } else if(deviceTablePanel.isUsbCableDeviceTableVisible()) {
            return createUsbCableConnectedDeviceDetailsPanel(selectedDevice);
        } else {
            throw new IllegalStateException("No device table is visible.");
        }
    }

    /**
     * The cable table can hold both offline and online locks; any other device kind is rejected
     * with IllegalArgumentException.
     */
    private JPanel createUsbCableConnectedDeviceDetailsPanel(Device<?> selectedDevice) {
        if(DeviceHelper.isOfflineLock(selectedDevice)) {
            return new OfflineDetailsPanel((OfflineLock) selectedDevice);
        } else if(DeviceHelper.isOnlineLock(selectedDevice)) {
            return new UsbCableConnectedOnlineLockDetailsPanel((OnlineLock) selectedDevice);
        } else {
            throw new IllegalArgumentException("No details panel exists for " + selectedDevice);
        }
    }

    /**
     * Reads the divider position before replacing the right component, so the user's split is
     * restored afterwards. A position of zero or less, as on first display, falls back to
     * preferred width minus DEVICE_DETAIL_PANEL_WIDTH, e.g. 900 - 550 = 350.
     */
    private void setDeviceDetailsPanel(JPanel deviceDetailsPanel) {
        deviceDetailsPanel.setBorder(deviceDetailPanelPadding);
        JScrollPane scrollPane = new PapScrollPane(deviceDetailsPanel);
        int dividerLocation = splitPane.getDividerLocation();
        splitPane.setRightComponent(scrollPane);
        if(dividerLocation > 0) {
            splitPane.setDividerLocation(dividerLocation);
        } else {
            splitPane.setDividerLocation((int)getPreferredSize().getWidth() - DEVICE_DETAIL_PANEL_WIDTH);
        }
    }

    private void clearDeviceDetailsPanel() {
        setDeviceDetailsPanel(emptyPanel);
    }

    /**
     * Gives controllers a parent window for their dialogs; SwingUtilities returns null while this
     * panel is not inside a window.
     */
    Window getWindowAncestor() {
        return SwingUtilities.getWindowAncestor(this);
    }
}
