/*
 * Stacks four device tables in a CardLayout and switches between them as rows are loaded: an empty
 * placeholder, online hubs, offline locks and USB-cable devices. Each show method fills one table
 * and then brings its card forward. showCard keeps currentCard in step with the layout, and the
 * remove and add operations dispatch on that field to the visible table.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.ScrollPanel;
import com.assaabloy.stg.aperio.pap.gui.view.main.context.ViewContext;
import com.assaabloy.stg.aperio.pap.gui.view.installation.ComHubInstallationView;
import com.assaabloy.stg.aperio.pap.gui.view.installation.ServiceInstallationView;
import com.assaabloy.stg.aperio.pap.gui.view.installation.comhubtable.ComHubTablePanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.device.DeviceTableView;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockinfo.LockTableView;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;

public class DeviceTablePanel extends JPanel {

	private static final String EMPTY_CARD = "EMPTY_DEVICE_TABLE";
	private static final String ONLINE_CARD = "ONLINE_DEVICE_TABLE";
	private static final String OFFLINE_CARD = "OFFLINE_DEVICE_TABLE";
	private static final String USB_CARD = "USB_CABLE_DEVICE_TABLE";

	private final ComHubTablePanel onlinePanel;
	private final LockTableView offlinePanel;
	private final DeviceTableView usbPanel;

	/**
	 * CardLayout has no getter for the visible card, so its name is tracked here.
	 */
	private String currentCard = EMPTY_CARD;

	public DeviceTablePanel(ComHubInstallationView online, ServiceInstallationView service, ViewContext viewContext) {
		super(new CardLayout());
		onlinePanel = new ComHubTablePanel(online, viewContext);
		offlinePanel = new LockTableView(online, viewContext);
		usbPanel = new DeviceTableView(service, viewContext);
		// The empty card is added first, so CardLayout displays it until showCard is called, which
		// matches the initial value of currentCard.
		add(createEmptyPanel(), EMPTY_CARD);
		add(onlinePanel, ONLINE_CARD);
		add(offlinePanel, OFFLINE_CARD);
		add(usbPanel, USB_CARD);
	}

	/**
	 * Final so that a subclass override cannot run while the constructor is still adding the
	 * cards.
	 */
	@Override
	public final void add(Component comp, Object constraints) {
		super.add(comp, constraints);
	}

	private static JPanel createEmptyPanel() {
		JPanel panel = new JPanel();
		panel.setName("emptyDeviceTable");
		PanelBuilder builder = new PanelBuilder(panel);
		// A table with no rows and a single blank-titled column, so the empty card still looks
		// like a table inside a scroll panel that grows in both directions.
		builder.add(new ScrollPanel(new JTable(new Object[][] {}, new String[] { " " }))).growboth();
		builder.finish();
		return panel;
	}

	public void showEmptyTable() {
		showCard(EMPTY_CARD);
	}

	public boolean isOnlineShown() {
		return currentCard.equals(ONLINE_CARD);
	}

	public boolean isOfflineShown() {
		return currentCard.equals(OFFLINE_CARD);
	}

	public boolean isUsbShown() {
		return currentCard.equals(USB_CARD);
	}

	/**
	 * Resets to the placeholder and empties all three tables; clearDeviceTables on its own keeps
	 * the USB rows.
	 */
	public void clearAll() {
		showEmptyTable();
		clearDeviceTables();
		usbPanel.clearRows();
	}

	public void clearDeviceTables() {
		onlinePanel.clearRows();
		offlinePanel.clearRows();
	}

	public void showOnlineDevices(List<DeviceInfo> onlineDevices) {
		onlinePanel.setRows(onlineDevices);
		showCard(ONLINE_CARD);
	}

	public void showOfflineDevices(List<OfflineLock> offlineLocks) {
		offlinePanel.setRows(offlineLocks);
		showCard(OFFLINE_CARD);
	}

	public void showUsbDevices(List<ExtendedDeviceInfo> usbDevices) {
		usbPanel.setRows(usbDevices);
		showCard(USB_CARD);
	}

	public void refreshOnlineTable() {
		onlinePanel.restoreSelection();
	}

	public List<DeviceInfo> getSelectedOnlineDevices() {
		return onlinePanel.getRows();
	}

	/**
	 * Dispatches on the visible card; when the empty card is shown, nothing happens.
	 */
	public void removeSelectedDevice() {
		if (isOnlineShown()) {
			onlinePanel.reloadSelected();
		} else if (isOfflineShown()) {
			offlinePanel.reloadSelected();
		} else if (isUsbShown()) {
			usbPanel.reloadSelected();
		}
	}

	/**
	 * The device must match the visible card: an OfflineLock for the offline table or an
	 * ExtendedDeviceInfo for the USB table, otherwise the cast throws ClassCastException. With the
	 * empty card shown, the device is ignored.
	 */
	public void addDevice(DeviceInfo device) {
		if (isOnlineShown()) {
			onlinePanel.refreshWith(device);
		} else if (isOfflineShown()) {
			offlinePanel.toLock((OfflineLock) device);
		} else if (isUsbShown()) {
			usbPanel.toDevice((ExtendedDeviceInfo) device);
		}
	}

	private void showCard(String card) {
		((CardLayout) getLayout()).show(this, card);
		currentCard = card;
	}

}
