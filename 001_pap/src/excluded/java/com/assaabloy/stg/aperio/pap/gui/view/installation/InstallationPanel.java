/*
 * Lays out the installation screen: a toolbar above a split pane, with the device tables on the
 * left and one device's details on the right. Package-private methods let callers add devices and
 * refresh, reset or advance the wizard; these set the toolbar state and clear or swap the tables.
 * For device view events from the bus, the details panel built depends on which table is shown.
 * Every right-hand panel goes through showPanel, which keeps the divider where it was.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.common.LockTypes;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.gui.util.component.ConfigurationSplitPane;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.PanelPopup;
import com.assaabloy.stg.aperio.pap.gui.view.event.ModelChange;
import com.assaabloy.stg.aperio.pap.gui.view.event.ViewEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.listener.ModelChangeListener;
import com.assaabloy.stg.aperio.pap.gui.view.event.listener.ViewEventListener;
import com.assaabloy.stg.aperio.pap.gui.view.event.bus.dispatch.ViewEventBus;
import com.assaabloy.stg.aperio.pap.gui.view.event.bus.dispatch.ViewEventType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.HubInfoPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockinfo.LockInfoPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.device.DeviceDetailsPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceTablePanel;
import com.assaabloy.stg.aperio.pap.gui.view.main.UsbRadioConnector;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Panel with the installation toolbar, the device tables and the details of the selected device.
 */
public class InstallationPanel extends JPanel implements ViewEventListener, ModelChangeListener {

    /**
     * Target width for the details pane when the divider has no position yet; see showPanel.
     */
    private static final int RIGHT_PANE_WIDTH = 550;

    private final JPanel emptyPanel = new JPanel();
    /**
     * Applied to each details panel: 10 pixels top, 5 bottom and 5 right, none on the left.
     */
    private final Border topBorder = BorderFactory.createEmptyBorder(10, 0, 5, 5);
    private final Border outerBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private final DeviceTablePanel wizard;
    private final ConnectionButtonsPanel toolbar;
    private final JSplitPane splitPane;
    private final UsbRadioConnector mainView;

    public InstallationPanel(ComHubInstallationView comHubView, ServiceInstallationView serviceView,
                             UsbRadioConnector mainView, InstallationController controller) {

        this.mainView = mainView;
        // Registers for device installation view updates; onEvent handles each one by showing that
        // event's device.
        ViewEventBus.register(ViewEventType.UPDATE_DEVICE_INSTALLATION_VIEW, this);
        toolbar = new ConnectionButtonsPanel(controller);
        wizard = new DeviceTablePanel(comHubView, serviceView, this);
        // Order matters here. The wizard must exist before the split pane takes it, and the split
        // pane must exist before showEmptyPanel puts the placeholder into it.
        splitPane = createSplitPane();
        showEmptyPanel();
        layoutComponents();
        wizard.showEmptyTable();
    }

    private JSplitPane createSplitPane() {
        ConfigurationSplitPane pane = new ConfigurationSplitPane();
        pane.setLeftComponent(wizard);
        return pane;
    }

    private void layoutComponents() {
        PanelBuilder builder = new PanelBuilder(this);
        builder.add(toolbar).growx();
        builder.newLine();
        builder.add(splitPane).growboth();
        builder.finish();
        setBorder(outerBorder);
    }
    
    void addDevices(Collection<ComHub> hubs) {
        // An empty collection changes nothing, neither the table nor the toolbar state.
        if (!hubs.isEmpty()) {
            wizard.showOnlineDevices(new ArrayList<>(hubs));
            toolbar.setScanningState();
            wizard.refreshOnlineTable();
        }
    }

    void addDevice(OfflineLock lock) {
        wizard.showOfflineDevices(Collections.singletonList(lock));
        toolbar.setConnectedOfflineState();
    }

    void addLockBodies(List<ExtendedDeviceInfo> devices) {
        wizard.showUsbDevices(devices);
        updateToolbar();
    }

    private void updateToolbar() {

        // The toolbar shows the busy offline state only when the USB radio is disconnected and the
        // user settings forbid offline mode; otherwise it shows the idle state.
        if (!mainView.isConnected() && !UserSettingsStore.getInstance().getUserSettings().isOfflineAllowed()) {
            toolbar.setBusyOfflineState();
        } else {
            toolbar.setIdleState();
        }
    }

    public void refreshView() {
        updateToolbar();
        resetWizard();
    }

    public void resetWizard() {
        wizard.clearAll();
        showEmptyPanel();
    }

    /**
     * Moves from the online or offline table to the empty table with an empty details pane. The
     * device tables are emptied in every case.
     */
    public void advanceWizard() {
        updateToolbar();

        if (wizard.isOnlineShown() || wizard.isOfflineShown()) {
            wizard.showEmptyTable();
            showEmptyPanel();
        }
        wizard.clearDeviceTables();
    }

    public void clearSelection() {
        toolbar.setBusyState();
        resetWizard();
    }

    /**
     * Also reached from modelChanged, so any model change drops the selected device from the
     * wizard.
     */
    public void onModelChange() {
        wizard.removeSelectedDevice();
    }

    void setDevice(DeviceInfo device) {
        wizard.addDevice(device);
    }

    List<DeviceInfo> getSelectedDevices() {
        return wizard.getSelectedOnlineDevices();
    }

    void showDetails(DeviceInfo device) {
        JPanel panel = createPanel(device);
        showPanel(panel);
    }

    @Override
    public void modelChanged(ModelChange change) {
        onModelChange();
    }

    @Override
    public void onEvent(ViewEvent event) {
        JPanel panel = createPanel(event.getDevice());
        showPanel(panel);
    }

    /**
     * The checks are ordered: the online table wins over the offline one, which wins over the USB
     * one. If none is shown, an IllegalStateException is thrown. In the offline branch the device
     * must be an OfflineLock.
     */
    private JPanel createPanel(DeviceInfo device) {

        JPanel result;

        if (wizard.isOnlineShown()) {
            result = new HubInfoPanel(device);
        } else if (wizard.isOfflineShown()) {
            result = new LockInfoPanel((OfflineLock) device);
        } else if (wizard.isUsbShown()) {
            result = createDetailsPanel(device);
        } else {
            throw new IllegalStateException("No device table is visible.");
        }
        return result;
    }

    /**
     * USB devices are typed by LockTypes: offline locks get a lock info panel, online locks get a
     * device details panel, and anything else gets an error from ErrorFactory.
     */
    private static JPanel createDetailsPanel(DeviceInfo device) {

        if (LockTypes.isOfflineLock(device)) {
            return new LockInfoPanel((OfflineLock) device);
        } else if (LockTypes.isOnlineLock(device)) {
            return new DeviceDetailsPanel((OnlineLock) device);
        } else {
            throw ErrorFactory.create("No details panel exists for " + device);
        }
    }

    private void showPanel(JPanel panel) {
        panel.setBorder(topBorder);
        PanelPopup popup = new PanelPopup(panel);
	    // The divider position is read before the right component is replaced, so it can be
	    // restored afterwards.
	    int dividerLocation = splitPane.getDividerLocation();
	    splitPane.setRightComponent(popup);
	    // A position of zero or less means none is set yet, so the right pane gets about
	    // RIGHT_PANE_WIDTH. For example, a preferred width of 1200 puts the divider at 650.
	    if (dividerLocation > 0) {
		    splitPane.setDividerLocation(dividerLocation);
	    } else {
		    splitPane.setDividerLocation((int) getPreferredSize().getWidth() - RIGHT_PANE_WIDTH);
	    }
    }

    private void showEmptyPanel() {
        showPanel(emptyPanel);
    }

    Window getWindow() {
        return SwingUtilities.getWindowAncestor(this);
    }
}
