/*
 * Runs com hub work over a USB radio: scanning for hubs, reading their details, pairing with a
 * serial port, channel masks, resets and firmware upgrades. Radio calls go through uhf(), the
 * session manager's pairing delegate. Per-device work goes through the base class's executeCommand
 * or wrapCommand with a ListenerProxy that carries progress and errors. scan, updatePcbId and
 * retrieveDetails connect that proxy only for the call and disconnect it in a finally block, even
 * on failure. retrieveDetails also stores per-hub requirements, which getRequirements returns
 * until the next run.
 */
package com.assaabloy.stg.aperio.pap.service;

import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.SerialDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPortNumber;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.service.session.UsbRadioSessionManager;
import com.assaabloy.stg.aperio.pap.service.session.UsbRadioSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdPcbId;
import com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.ShowCardDialogController;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.ComHubComparator;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.LogDialogListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.DeviceRole;
import com.assaabloy.stg.aperio.pap.integration.usbradio.FormattedMessage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPortFinder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.comport.ComPortInUseException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.comport.NoSuchPortException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.comport.UsbRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.ComHubRequirements;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.RetrieveDetailComHubInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateHubPcbIdCommand;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.FirmwareUpgradePlan;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.IpHubFirmwareUpgrade;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.UpgradeContext;
import com.assaabloy.stg.aperio.pap.service.operation.BaseDeviceOperation;
import com.assaabloy.stg.aperio.pap.service.operation.CommandChannel;
import java.awt.Window;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.tinylog.Logger;

public class ComHubService extends AbstractDeviceService<UsbRadioSessionManager> {

	private final ComPortFinder comPortFinder = new ComPortFinder();
	/**
	 * Per-hub requirements from the latest retrieveDetails run, indexed by each hub's position in
	 * the list that call received, before sorting. The list is empty until a run gets through its
	 * loop, and each run replaces it with an unmodifiable list.
	 */
	private List<ComHubRequirements> requirements = Collections.emptyList();

	public ComHubService() {
		super(new UsbRadioSessionManager());
	}

	public OfflineLock configureChannelMask(ListenerProxy hub, ApCmdChannelMask channelMask) {
		// The mask is set on the radio session before the command runs, so the command executed
		// below works with it.
		uhf().setChannelMask(channelMask, DeviceRole.CONFIGURATOR_COORDINATOR);

		// Runs the executor on a fresh OfflineLock and returns the session's device object, not
		// the lock passed in.
		return executeCommand(OfflineLock.create(), hub, (s, c) -> {
			getExecutor().execute(s, c);
			return s.getDevice();
		});
	}

	public List<ComHub> scan(ListenerProxy hub, boolean isScanForNewHubs) {
		try {
			// The proxy stays connected only during the scan and is disconnected in finally even
			// if the scan throws.
			hub.connect();
			return uhf().scan(hub, isScanForNewHubs);
		} finally {
			hub.disconnect();
		}
	}

	public void updatePcbId(DeviceInfo device, ApCmdHwVersion apCmdHwVersion,
							ApCmdPcbId hardware, ListenerProxy hub) {
		try {
			hub.connect();

			// A single UpdateHubPcbIdCommand is wrapped in a DeviceUpdate so it runs through the
			// same wrapCommand path as other device updates.
			UpdateHubPcbIdCommand cmd = new UpdateHubPcbIdCommand(apCmdHwVersion, hardware);
			DeviceUpdate update = DeviceUpdate.create();
			update.addCommand(cmd);
			wrapCommand(device, update, hub);
		} finally {
			hub.disconnect();
		}
	}

	/**
	 * Entries are replaced in place and the same list is sorted and returned, so the caller's list
	 * must be mutable. Progress counts from 1, so the third of five hubs is reported as 3 of 5.
	 */
	public List<ComHub> retrieveDetails(ListenerProxy hub, List<ComHub> devices) {
		try {
			hub.connect();

			int count = devices.size();

			Logger.debug(() -> "Retrieving detailed information from " + count + " comhubs");
			// One requirements object per position is built up front, so reqs.get(index) is valid
			// for every index, including hubs that are skipped.
			List<ComHubRequirements> reqs = IntStream.range(0, count)
					.mapToObj(i -> new ComHubRequirements())
					.collect(Collectors.toList());
			IntStream.range(0, count).forEach(index -> {
				ComHub device = devices.get(index);
				try {
					hub.send(new FormattedMessage(index + 1, count,
							"progressbar.text.scanning.getdetailinfo", device.getFirmwareName()));

					ComHubRequirements r = reqs.get(index);

					RetrieveDetailComHubInfoCommand cmd = new RetrieveDetailComHubInfoCommand(r);

					DeviceUpdate update = DeviceUpdate.create();
					update.addCommand(cmd);

					// Enabled hubs leave the lambda before any command is sent, so they keep their
					// original list entry and an unused requirements object.
					if (device.isEnabled()) {
						return;
					}

					// Don't inform the listener for this step.
					wrapCommand(device, update, ListenerProxy.EMPTY);

					// A null result leaves the original hub in the list.
					ComHub newComHub = cmd.getResult();
					if (newComHub != null) {
						devices.set(index, newComHub);
					}

					// Queries left in the requirements are reported as a non-fatal warning, except
					// when the proxy is the EMPTY placeholder.
					if (r.hasQueries() && hub != ListenerProxy.EMPTY) {
						// The warning is keyed to the replacement hub when one was returned, so it
						// matches the object now in the list.
						ComHub hasThisDevice = newComHub != null ? newComHub : device;
						// Only add the warning if no error is recorded for this device yet.
						if (!hub.getSettings().containsKey(hasThisDevice)) {
							hub.addError(hasThisDevice, new ServiceException(
									"Parameter retrieval had non-fatal failures",
									"device-info.warning.dialog.parameter-failed.text"
							));
						}
					}
				} catch (ServiceException e) {
					// A failure on one hub is recorded against that hub and logged, and the loop
					// goes on with the next index.
					hub.addError(device, e);
					Logger.error(e, "Error at retrieveDetailInfoFromComHubs, device: " + device + ", position: " + index);
				}
			});

			// Sorting waits until the loop ends because the loop addresses hubs by position.
			devices.sort(new ComHubComparator());
			// Reached only if the loop finishes. A non-ServiceException escaping the loop leaves
			// the previous requirements in place.
			requirements = Collections.unmodifiableList(reqs);
		} finally {
			hub.disconnect();
		}
		return devices;
	}

	public void resetComHub(ComHub comHub, ListenerProxy hub) {
		// Each of these three methods wraps a single session call in executeCommand and discards
		// its null result.
		executeCommand(comHub, hub, (session, listener) -> {
			session.reset();
			return null;
		});
	}

	public void connectComHub(ComHub comHub, ListenerProxy hub) {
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

	public void upgradeIpHub(IpSettings settings, ListenerProxy hub, UpgradeContext context) {
		// The upgrade object gets the upgrade context and the session manager, and it runs against
		// the IP settings as the target device.
		executeCommand(settings, hub, new IpHubFirmwareUpgrade(context, getDevice()));
	}

	public void rebootIpHub(IpSettings settings, ListenerProxy hub) {
		executeCommand(settings, hub, (session, listener) -> {
			// The restart message goes out before the reboot command, so progress is shown before
			// the hub drops off.
			listener.send(new FormattedMessage("progressbar-text.restart.comhub"));
			session.resetSystem(ApCmdReset.APCMD_RESET_REBOOT);
			return null;
		});
	}

	@Override
	public void applyTo(DeviceInfo device, FirmwareUpgradePlan plan, ListenerProxy hub) {
		// MCU upgrades run against a snapshot of the device, SE upgrades against the device
		// itself, and any other plan fails with ServiceException.
		if (plan.isMcuUpgrade()) {
			runUpgrade((AbstractDevice<?, ?>) device.snapshot(), plan, hub);
		} else if (plan.isSeUpgrade()) {
			runUpgrade((AbstractDevice<?, ?>) device, plan, hub);
		} else {
			throw new ServiceException("Firmware upgrade not supported",
					"service-exception.firmware.unsupported.type");
		}
	}

	private <D extends DeviceSession<?>> void runUpgrade(AbstractDevice<?, D> device, FirmwareUpgradePlan plan,
																 ListenerProxy hub) {
		executeCommand(device, hub, getConnector().create(plan, getDevice(), device));
	}

	/**
	 * Only ServiceException is caught and logged as a warning. Other exceptions still propagate.
	 */
	public void disassociateAllQuietly() {
		try {
			disassociateAll();
		} catch (ServiceException e) {
			Logger.warn(e, "Failed to unpair offline lock.");
		}
	}

	@Override
	void resetState() {
		// In offline mode, associations are left as they are. Otherwise every association is
		// dropped.
		if (UserSettingsStore.getInstance().getUserSettings().isOfflineMode()) {
			return;
		}
		disassociateAll();
	}

	public void disassociateAll() {
		uhf().disassociateAll();
	}

	public FirmwareVersion getFirmwareVersion() {
		return uhf().getFirmwareVersion();
	}

	public UhfMacAddress getMacAddress() {
		return uhf().getMacAddress();
	}

	public Iterable<SerialDevice> getPorts() {
		return comPortFinder.findAll();
	}

	public SerialDevice openPort(ComPortNumber number) {
		// The USB radio is reset only when a port was actually paired. UNKNOWN means no port
		// opened.
		SerialDevice selected = findAndOpen(number);
		if (!selected.isUnknown()) {
			uhf().resetUsbRadio();
		}
		return selected;
	}

	private SerialDevice findAndOpen(ComPortNumber number) {
		// Tries the matching ports in order and returns the first that pairs. Missing ports are
		// skipped silently, ports in use are logged at info level, and other service errors are
		// logged as errors.
		for (SerialDevice o : comPortFinder.findByNumber(number)) {
			try {
				uhf().pair(o.getPort());
				return o;
			} catch (NoSuchPortException ignored) {
				// Ignored
			} catch (ComPortInUseException e) {
				Logger.info(e, "Failed to open " + o + ". It is used by another PAP.");
			} catch (ServiceException e) {
				Logger.error(e, "Failed to open " + o);
			}
		}
		return SerialDevice.UNKNOWN;
	}

	public void resetRadio() {
		uhf().resetRadio();
	}

	private UsbRadioSession uhf() {
		// Every radio operation in this service is forwarded to the session manager's pairing
		// delegate.
		return getDevice().getPairingDelegate();
	}

	public void addListener(UsbRadioListener listener) {
		uhf().addListener(listener);
	}

	public void sendCommand(SerialDevice selected) {
		uhf().sendCommand(selected);
	}

	public List<ComHubRequirements> getRequirements() {
		// Returns the list stored by the last retrieveDetails run, or an empty list before any
		// run.
		return requirements;
	}

	@Override
	public ListenerProxy connect(String port, Window parent) {
		// The same log dialog is passed to another connect overload and then also registered on
		// the returned proxy as a RadioListener.
		LogDialogListener listener = new LogDialogListener(port, parent);
		ListenerProxy hub = connect(listener, parent);
		hub.addListener((RadioListener) listener);
		return hub;
	}

	@Override
	public ListenerProxy connect(ComHubSelector hubSelector, Window parent) {
		// The proxy notifies a card dialog owned by the parent window and forwards work to the
		// selector.
		ListenerProxy hub = new ListenerProxy();
		hub.addListener(new ShowCardDialogController(parent));
		hub.setDelegate(hubSelector);
		return hub;
	}

	@Override
	public ListenerProxy connect(CommandChannel channel, Window window) {
		// The operation wrapper is returned as the proxy, with a card dialog listener and the
		// channel as its delegate.
		BaseDeviceOperation wrapper = new BaseDeviceOperation();
		wrapper.addListener(new ShowCardDialogController(window));
		wrapper.setDelegate(channel);
		return wrapper;
	}
}
