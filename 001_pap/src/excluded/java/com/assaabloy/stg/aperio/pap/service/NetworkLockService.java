/*
 * Handles locks and com hubs reached over BLE through a BleSession and its scanner. Callers
 * connect the scanner with connect(ip, port, comPort) before listing hubs or locks, and close()
 * shuts it down. Each retrieve method first connects to the device by its BLE MAC address, then
 * runs an operation through executeCommand. Those operations share the pairing factory, PAN ID
 * reader and info retriever held in fields. The window-based connect overloads always throw, so
 * proxies for this service must come from elsewhere.
 */
package com.assaabloy.stg.aperio.pap.service;

import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.device.UnknownLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbble.BleDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.comport.ComPort;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.RetrieveDetailComHubInfoCommand;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.BatchFirmwareUpgrade;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.DefaultFirmwareUpgradeFactory;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.FirmwareUpgradePlan;
import com.assaabloy.stg.aperio.pap.service.operation.BaseDeviceOperation;
import com.assaabloy.stg.aperio.pap.service.operation.CommandChannel;
import com.assaabloy.stg.aperio.pap.service.operation.MainApplicationOperation;
import com.assaabloy.stg.aperio.pap.service.operation.OfflineInfoOperation;
import com.assaabloy.stg.aperio.pap.service.operation.PanIdFetchOperation;
import com.assaabloy.stg.aperio.pap.service.pairing.BleScanner;
import com.assaabloy.stg.aperio.pap.service.pairing.BleSession;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingCommandFactory;
import com.assaabloy.stg.aperio.pap.service.pairing.PanIdReader;
import com.assaabloy.stg.aperio.pap.service.retrieval.InfoRetriever;

import java.awt.Window;
import java.net.InetSocketAddress;
import java.util.List;

import org.tinylog.Logger;

public class NetworkLockService extends AbstractDeviceService<BleSession> {

	/**
	 * Message used by all three window-based connect overloads.
	 */
	private static final String BLE_NOT_IMPLEMENTED = "Not implemented for BLE communication";

	private final PairingCommandFactory pairingFactory = new PairingCommandFactory();
	private final PanIdReader panIdReader = new PanIdReader();
	private final InfoRetriever infoRetriever = new InfoRetriever();
	/**
	 * A single command instance is reused by every retrieveDetailedComHub call, so its result
	 * reflects the latest run.
	 */
	private final RetrieveDetailComHubInfoCommand detailInfoCommand = new RetrieveDetailComHubInfoCommand();

	public NetworkLockService() {
		super(new BleSession(), new DefaultFirmwareUpgradeFactory());
	}

	@Override
	public ListenerProxy connect(String port, Window parent) {
		// No proxy can be built for BLE here, so this overload and the two below always throw.
		throw ErrorFactory.create(BLE_NOT_IMPLEMENTED);
	}

	@Override
	public ListenerProxy connect(ComHubSelector hubSelector, Window parent) {
		throw ErrorFactory.create(BLE_NOT_IMPLEMENTED);
	}

	@Override
	public ListenerProxy connect(CommandChannel channel, Window window) {
		throw ErrorFactory.create(BLE_NOT_IMPLEMENTED);
	}

	@Override
	public void applyTo(DeviceInfo device, FirmwareUpgradePlan plan, ListenerProxy hub) {
		// Only MCU and SE plans are accepted. Unlike the hub service, both kinds run against the
		// device itself, with no snapshot.
		if (!plan.isMcuUpgrade() && !plan.isSeUpgrade()) {
			throw new ApplicationException("Firmware upgrade not supported",
					"service-exception.firmware.unsupported.type");
		}
		runUpgrade((AbstractDevice<?, ?>) device, plan, hub);
	}

	/**
	 * Same plan check as applyTo, but the caller's operation serves as the proxy and a batch
	 * upgrade object does the work.
	 */
	public void applyBatchTo(DeviceInfo device, FirmwareUpgradePlan plan, BaseDeviceOperation operation) {
		if (!plan.isMcuUpgrade() && !plan.isSeUpgrade()) {
			throw new ApplicationException("Firmware upgrade not supported",
					"service-exception.firmware.unsupported.type");
		}
		AbstractDevice<?, ?> target = (AbstractDevice<?, ?>) device;
		BatchFirmwareUpgrade batchFirmwareUpgrade = new BatchFirmwareUpgrade(plan, getDevice());
		executeCommand(target, operation, batchFirmwareUpgrade);
	}

	private <D extends DeviceSession<?>> void runUpgrade(AbstractDevice<?, D> device, FirmwareUpgradePlan plan,
			ListenerProxy hub) {
		executeCommand(device, hub, getConnector().create(plan, getDevice(), device));
	}

	@Override
	void resetState() {
	}

	public void connect(String ip, String port, ComPort comPort) {
		// The port string is parsed as a decimal int, so "5000" connects to port 5000, while a
		// non-numeric value throws NumberFormatException before any connection is tried.
		scanner().connect(new InetSocketAddress(ip, Integer.parseInt(port)), comPort);
	}

	public void close() {
		scanner().close();
	}

	private BleScanner scanner() {
		return getDevice().getScanner();
	}

	public List<String> listComHubs(ListenerProxy hub) {
		try {
			// The proxy is connected only while listing, and finally disconnects it even on
			// failure. listLocks follows the same pattern.
			hub.connect();
			return scanner().listComHubs(hub);
		} finally {
			hub.disconnect();
		}
	}

	public List<BleDevice> listLocks(ListenerProxy hub) {
		try {
			hub.connect();
			return scanner().listLocks(hub);
		} finally {
			hub.disconnect();
		}
	}

	public void stopScanning() {
		scanner().stopScanning();
	}

	public ExtendedDeviceInfo retrieveUnknown(UnknownLock device, ListenerProxy hub) {
		// The BLE connection to the lock must exist before the main application operation reads
		// its info and PAN ID.
		scanner().connectDevice(device.getBleMacAddress());
		device.setState(device.getState());
		return executeCommand(
				device,
				hub,
				new MainApplicationOperation(pairingFactory, infoRetriever, panIdReader)
		);
	}

	public OnlineLock retrieveOnline(OnlineLock device, ListenerProxy hub) {
		// Online locks only need their PAN ID fetched after connecting.
		scanner().connectDevice(device.getBleMacAddress());
		return executeCommand(
				device,
				hub,
				new PanIdFetchOperation(panIdReader)
		);
	}

	public OfflineLock retrieveOffline(OfflineLock device, ListenerProxy hub) {
		scanner().connectDevice(device.getBleMacAddress());
		return executeCommand(
				device,
				hub,
				new OfflineInfoOperation(infoRetriever)
		);
	}

	/**
	 * Connects to the hub over BLE first, then reuses the detail retrieval below.
	 */
	public ComHub retrieveComHub(ComHub device, ListenerProxy hub) {
		scanner().connectDevice(device.getBleMacAddress());
		return retrieveDetailedComHub(hub, device);
	}

	public ComHub retrieveDetailedComHub(ListenerProxy hub, ComHub device) {
		Logger.debug(() -> "Retrieving detailed information from V3n ComHub ");
		DeviceUpdate deviceUpdate = DeviceUpdate.create();
		deviceUpdate.addCommand(detailInfoCommand);
		wrapCommand(device, deviceUpdate, hub);
		ComHub newComHub = detailInfoCommand.getResult();
		// Falls back to the device passed in when the command produced no hub.
		return newComHub != null ? newComHub : device;
	}

	@Override
	public void resetToDefault(OfflineLock device, ListenerProxy hub) throws ServiceException {
		Logger.debug(() -> "Executing reset to default in " + device);
		// Settings are cleared first, and only then is the device's parameter configuration reset.
		clearSettings(device, hub);

		resetParamV3n(device, hub);
	}

	private void resetParamV3n(OfflineLock device, ListenerProxy hub) throws ServiceException {
		executeCommand(device, hub, (session, listener) -> {
			// Issues the reset variant for the parameter configuration rather than a reboot.
			session.resetSystem(ApCmdReset.APCMD_RESET_PARAM_V3N_CONFIG);
			return null;
		});
	}

	public void connectComHub(ComHub comHub, ListenerProxy hub) {
		// Like the hub service, these two methods each run one session call and discard its null
		// result.
		executeCommand(comHub, hub, (session, listener) -> {
			session.connect();
			return null;
		});
	}

	public void disconnectComHub(ComHub comHub, ListenerProxy hub) {
		executeCommand(comHub, hub, (session, listener) -> {
			session.disconnect();
			return null;
		});
	}

}
