/*
 * Works with locks attached by USB cable through a UsbSession. detectConnectedLocks lists the
 * session's USB devices, skips busy ones, and for each of the others runs a lock info operation on
 * a fresh UnknownLock. The operation's result becomes the detected lock. Firmware upgrades first
 * switch the session to the target device's USB connection, and lock control messages run as
 * commands on an extended device. Unlike the hub service, the connect overloads add no card dialog
 * listener.
 */
package com.assaabloy.stg.aperio.pap.service;

import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDevice;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.UnknownLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.LogDialogListener;
import com.assaabloy.stg.aperio.pap.integration.usb.UsbDeviceManager;
import com.assaabloy.stg.aperio.pap.integration.usb.device.UsbIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdLockControlMessage;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.FirmwareUpgradeFactory;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.FirmwareUpgradePlan;
import com.assaabloy.stg.aperio.pap.service.lock.LockControlCommand;
import com.assaabloy.stg.aperio.pap.service.operation.BaseDeviceOperation;
import com.assaabloy.stg.aperio.pap.service.operation.CommandChannel;
import com.assaabloy.stg.aperio.pap.service.operation.LockInfoOperation;
import com.assaabloy.stg.aperio.pap.service.pairing.PanIdReader;
import com.assaabloy.stg.aperio.pap.service.pairing.ProxyFactory;
import com.assaabloy.stg.aperio.pap.service.pairing.UsbSession;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.tinylog.Logger;

public class UsbLockService extends AbstractDeviceService<UsbSession> {
	/**
	 * These helpers are shared by every lock info operation this service runs.
	 */
	private final ProxyFactory proxyFactory = new ProxyFactory();
	private final PanIdReader panIdReader = new PanIdReader();

	public UsbLockService() {
		super(new UsbSession());
	}

	/**
	 * Lets callers supply the firmware upgrade factory. The no-argument constructor leaves that
	 * choice to the base class.
	 */
	public UsbLockService(FirmwareUpgradeFactory factory) {
		super(new UsbSession(), factory);
	}

	@Override
	public void applyTo(DeviceInfo device, FirmwareUpgradePlan plan, ListenerProxy hub) {
		// The session must be switched to this device's USB connection before upgrading. If that
		// fails, the error carries the firmware name. The device must be an ExtendedDevice for the
		// cast to succeed.
		if (!getDevice().switchUsbDevice((ExtendedDevice) device)) {
			throw new ServiceException(device + " is not connected to a USB port", "usb.cable.not.connected",
					device.getFirmwareName());
		}
		runUpgrade((AbstractDevice<?, ?>) device, plan, hub);
	}

	private <D extends DeviceSession<?>> void runUpgrade(AbstractDevice<?, D> device, FirmwareUpgradePlan plan,
			ListenerProxy hub) {
		executeCommand(device, hub, getConnector().create(plan, getDevice(), device));
	}

	/**
	 * Returns one info object per non-busy USB device, in enumeration order, or an empty list when
	 * none are found.
	 */
	public List<ExtendedDeviceInfo> detectConnectedLocks(ListenerProxy hub, ApCmdSecurityMode rules) {
		Logger.trace(() -> "Starting detectConnectedLocks");
		List<UsbDeviceManager.DeviceEntry> found = getDevice().getDevices();
		List<ExtendedDeviceInfo> result = new ArrayList<>(found.size());
		Logger.debug(() -> "found count: " + found.size());
		for (UsbDeviceManager.DeviceEntry deviceEntry : found) {
			// Busy devices are skipped with a warning and are not retried in this call.
			if (!deviceEntry.client.isBusy()) {
				ExtendedDeviceInfo deviceInfo = retrieveLockInfo(deviceEntry.identifier, hub, rules);
				Logger.info(() -> "Retrieved information from " + deviceInfo);
				result.add(deviceInfo);
			} else {
				Logger.warn(() -> "Failed to acquire lock due to it being busy, lock will not be detected");
			}
		}
		return result;
	}

	private ExtendedDeviceInfo retrieveLockInfo(UsbIdentifier identifier,
												ListenerProxy hub, ApCmdSecurityMode rules) {
		Logger.trace(() -> "called retrieveLockInformation for usb:" + identifier);
		// Each lock starts as an UnknownLock tagged with the given security mode. The operation's
		// result, not this object, is what gets returned.
		UnknownLock device = UnknownLock.create(identifier);
		device.setState(rules);
		return executeCommand(
				device,
				hub,
				new LockInfoOperation(proxyFactory, getExecutor(), panIdReader)
		);
	}

	@Override
	void resetState() {
	}

	public <L extends LockSession<?>> Void sendLockControl(ExtendedDevice<?, L> device,
													 ListenerProxy hub, ApCmdLockControlMessage action) {
		Logger.debug(() -> "Send lock control message to " + device);
		// The lock control message is wrapped in a command and run through the same executeCommand
		// path as other operations.
		return executeCommand(device, hub, new LockControlCommand(action));
	}

	@Override
	public ListenerProxy connect(String port, Window parent) {
		// The log dialog goes to another connect overload. Unlike the hub service, it is not also
		// registered as a RadioListener.
		return connect(new LogDialogListener(port, parent), parent);
	}

	@Override
	public ListenerProxy connect(ComHubSelector hubSelector, Window parent) {
		// Only the selector is set as the delegate, so no dialog is notified.
		ListenerProxy hub = new ListenerProxy();
		hub.setDelegate(hubSelector);
		return hub;
	}

	@Override
	public ListenerProxy connect(CommandChannel channel, Window window) {
		// The operation wrapper is returned as the proxy, with the channel as its only delegate.
		BaseDeviceOperation wrapper = new BaseDeviceOperation();
		wrapper.setDelegate(channel);
		return wrapper;
	}

}
