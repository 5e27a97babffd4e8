/*
 * Drives the installation view's device actions. Each public method either opens a dialog on the
 * view's window or builds a command or worker and starts it with the shared device service and
 * dialog helper. Workers receive this object and reach the service, dialogs and view through its
 * package-private getters. Dialog flows read the user's answer right after showing the dialog, so
 * they rely on the show call returning only once the dialog closes. The view must be set through
 * setView before any action that uses it, and offline locks take their own wizard, time,
 * identification and channel-mask paths.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.util.TraceLogSaver;
import com.assaabloy.stg.aperio.pap.gui.view.component.channelmask.ChangeLockChannelMaskDialog;
import com.assaabloy.stg.aperio.pap.gui.util.component.PapFileChooser;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateDeviceTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.gui.view.component.physicallocation.PhysicalLocationDialog;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.identification.LockIdentificationPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode.APCMD_SECMODE_MANUFACTURE;
import static com.assaabloy.stg.aperio.pap.util.Conditions.requireCondition;
import static com.assaabloy.stg.aperio.pap.util.Devices.asOfflineLock;
import static com.assaabloy.stg.aperio.pap.util.Devices.isOfflineLock;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDevice;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.NoPasswordException;
import com.assaabloy.stg.aperio.pap.domain.logs.export.AllLogsExporter;
import com.assaabloy.stg.aperio.pap.domain.logs.export.SaveAllLogsAction;
import com.assaabloy.stg.aperio.pap.domain.logs.export.LogExporter;
import com.assaabloy.stg.aperio.pap.domain.logs.export.DefaultLogExporter;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfiguration;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.SiteConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.component.DefaultFactoryResetDialogFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.FactoryResetDialog;
import com.assaabloy.stg.aperio.pap.gui.view.component.FactoryResetDialogFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.channelmask.DeviceChannelMaskDialog;
import com.assaabloy.stg.aperio.pap.gui.view.component.configcard.ActivateConfigCardDialog;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.ConfigurationApplier;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.ConfigurationUpgradeFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.DeviceFirmwareUpgradeView;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FileFirmwareUpgradeView;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmware.FirmwareSource;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.ImageUpgradeFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.UpgradeDisruptionWarning;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockidentification.DoorIdExtractor;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockidentification.LockIdentificationDetailsPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.ResetDiagnosticsDialogFactory;
import com.assaabloy.stg.aperio.pap.gui.view.installation.energycounter.EnergyCounterDialog;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineWizard;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.OfflineWizardSteps;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultList;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDayLightSavingDataCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDeviceUtcTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateExtendedDayLightSavingDataCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceChannelMaskCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdatePhysicalLocationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateSecurityModeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.ResetToFactoryDefaultCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.RestartCommand;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;
import com.assaabloy.stg.aperio.pap.service.storage.DeviceConfiguration;
import com.assaabloy.stg.aperio.pap.service.storage.FirmwareUpgradeConfiguration;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Door;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.ManufacturerData;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;

import org.tinylog.Logger;

/**
 * This class controls / executes the installation view and it's actions.
 *
 * @param <C>
 *            the service type or the implementing services
 */
public abstract class AbstractInstallationActions<C extends AbstractDeviceService<?>> {

	/**
	 * Helpers created once per instance and reused by every action; progressState is handed only
	 * to the system-info worker.
	 */
	private final ResetDiagnosticsDialogFactory<C> progressState = new ResetDiagnosticsDialogFactory<>();
	private final LockIdentificationPanelFactory doorDialogFactory = new LockIdentificationPanelFactory();
	private final OnlineWizard changeWizard = new OnlineWizard();
	private final OfflineWizardSteps lockIdentificationWizard = new OfflineWizardSteps();
	/**
	 * Both controllers are built in the constructor from the same dialog helper and service, and
	 * are shown on the view's window for the online/offline switch and the energy counter.
	 */
	private final OnlineOfflineSwitchingController<C> pageRunner;
	private final EnergyCounterDialog<C> installationMenu;

	private final C service;
	private final FirmwareSource firmwareSource;
	private final UsefulWindowUtils dialogs;
	/**
	 * Three separate choosers, so firmware opening, debug-log saving and all-logs saving each keep
	 * their own title and filter.
	 */
	private final PapFileChooser firmwareChooser;
	private final PapFileChooser debugLogChooser;
	private final PapFileChooser allLogsChooser;
	/**
	 * logExporter and logReader are combined into logSource. logExporter also goes directly to
	 * each SaveAllLogsAction, and logSource goes to the configuration-based firmware upgrade view.
	 */
	private final AllLogsExporter logExporter;
	private final TraceLogSaver logReader;
	private final LogExporter logSource;

	/**
	 * The only field set after construction. It stays null until setView, so every action that
	 * reads view or its window needs setView to have been called first.
	 */
	private InstallationViewPanel view;
	/**
	 * Factories for the manufacture security-mode confirmation and for both factory-reset
	 * confirmations.
	 */
	private final InstallationViewFactory confirmDialogFactory = new DefaultInstallationViewFactory();
	private final FactoryResetDialogFactory confirmations = new DefaultFactoryResetDialogFactory();

	/**
	 * Creates the installation actions.
	 *
	 * @param service        service
	 * @param firmwareSource source for firmware
	 * @param dialogHelper   a dialog helper to use
	 */
	protected AbstractInstallationActions(C service, FirmwareSource firmwareSource, UsefulWindowUtils dialogHelper) {
		this.service = service;
		this.firmwareSource = firmwareSource;
		dialogs = dialogHelper;
		// The choosers and exporters are all created here, before any action can run, so the
		// actions never see them unset.
		firmwareChooser = createFirmwareChooser();
		debugLogChooser = createDebugLogChooser();
		allLogsChooser = createAllLogsChooser();
		logExporter = createLogExporter();
		logReader = createLogReader();
		// Must come after logExporter and logReader because createLogSource reads those fields;
		// moved earlier, it would receive null for both.
		logSource = createLogSource();
		// The controllers get the same dialog helper and service as this object.
		pageRunner = new OnlineOfflineSwitchingController<>(dialogHelper, service);
		installationMenu = new EnergyCounterDialog<>(dialogHelper, service);
	}

	/**
	 * The filter offers both FIRMWARE and IP_HUB_FIRMWARE files, while createFileUpgrade builds a
	 * view only for FIRMWARE files.
	 */
	private static PapFileChooser createFirmwareChooser() {
		PapFileChooser chooser = new PapFileChooser(AbstractInstallationActions.class);
		chooser.setTitleAndFilter("upgrade-firmware.open-file.title", "upgrade-firmware.open-file.format",
				FileExtension.FIRMWARE, FileExtension.IP_HUB_FIRMWARE);
		return chooser;
	}

	private static PapFileChooser createDebugLogChooser() {
		PapFileChooser chooser = new PapFileChooser(DeviceDebugLog.class);
		chooser.setDialogTitle(ResourceBundlePAP.TRANSLATOR.translate("save.debug.log.file.chooser.title"));
		return chooser;
	}

	private static PapFileChooser createAllLogsChooser() {
		PapFileChooser chooser = new PapFileChooser(SaveAllLogsAction.class);
		chooser.setDialogTitle(ResourceBundlePAP.TRANSLATOR.translate("save.all.logs.file.chooser.title"));
		return chooser;
	}

	private static AllLogsExporter createLogExporter() {
		return new AllLogsExporter();
	}

	private static TraceLogSaver createLogReader() {
		return new TraceLogSaver();
	}

	/**
	 * An instance method, unlike the other factories, because it reads the logExporter and
	 * logReader fields assigned just before it in the constructor.
	 */
	private LogExporter createLogSource() {
		return new DefaultLogExporter(logExporter, logReader);
	}

	/**
	 * Package-private accessors used by workers such as DeviceActionTask, which take this object
	 * instead of the service and dialog helper separately.
	 */
	C getService() {
		return service;
	}

	UsefulWindowUtils getDialogs() {
		return dialogs;
	}

	/**
	 * Sets the view for the controller.
	 *
	 * @param view
	 *            the view to use
	 */
	public void setView(InstallationViewPanel view) {
		this.view = view;
	}

	/**
	 * Returns null until setView has been called.
	 */
	InstallationViewPanel getView() {
		return this.view;
	}

	/**
	 * Starts a worker that launches the corresponding <code>Wizard</code> for
	 * the device.
	 *
	 * @param device
	 *            the device
	 */
	public void launchWizard(DeviceInfo device) {
		// Only creates and starts the worker with this object and the device; the call returns
		// right after execute.
		RetrieveAndLaunchWizardSwingWorker<C> worker = new RetrieveAndLaunchWizardSwingWorker<>(this, device);
		worker.execute();
	}

	/**
	 * Launches the corresponding <code>Wizard</code>.
	 *
	 * @param device
	 *            the device
	 */
	public void showWizard(DeviceInfo device) {
		try {
			// Offline locks go to the offline wizard steps, every other device to the online
			// wizard. That path casts to AbstractDevice, so such devices must be of that type.
			if (isOfflineLock(device)) {
				lockIdentificationWizard.show(service, view, (OfflineLock) device);
			} else {
				changeWizard.show(service, view, (AbstractDevice) device);
			}
			// Refreshes the view once the wizard returns; skipped when the wizard throws a
			// ServiceException, which is shown instead.
			view.onModelChange();
		} catch (ServiceException ex) {
			dialogs.showException(ex);
		}
	}

	/**
	 * Opens the confirm device configuration page for the selected device
	 *
	 * @param device the device
	 */
	public void confirmDeviceConfiguration(DeviceInfo device, String configurationFile) {
		try {
			DeviceConfiguration deviceConfig = ConfigurationStorage.getInstance()
					.loadDeviceConfiguration(configurationFile);
			// A configuration with no selected update commands would send nothing, so the user is
			// warned and no confirmation page opens.
			if (deviceConfig.getSelectedUpdateCommands().isEmpty()) {
				dialogs.showWarning("empty.configuration.dialog.message", "empty.configuration.dialog.title");
				return;
			}
			// The page receives the device, the loaded configuration and this object.
			SendDeviceConfigurationConfirmationPanel page = new SendDeviceConfigurationConfirmationPanel(device, deviceConfig, this);
			dialogs.showDialogContent(page);
		} catch (ServiceException ex) {
			dialogs.showException(ex);
		}
	}

	/**
	 * Rejects devices whose state is neither manufacture nor customer, with a message naming that
	 * state; setSecurityMode calls it before converting the state into a security-mode code.
	 */
	private static void requireSecurityMode(DeviceInfo device) {
		requireCondition(device.getState().isManufactureOrCustomer(),
				() -> "Unable to download the correct encryption keys to device, since it has undefined security mode: "
						+ device.getState());
	}

	void sendConfiguration(DeviceInfo device, DeviceConfiguration configuration) {
		// Sending happens in the worker; this method returns right after starting it.
		SendDeviceConfigurationSwingWorker<C> worker = new SendDeviceConfigurationSwingWorker<>(this, device, configuration);
		worker.execute();
	}

	/**
	 * Obtains the system information for the specified device.
	 *
	 * @param device
	 *            the specified device
	 */
	public void retrieveSystemInfo(AbstractDevice<?, ?> device) {
		// progressState, the shared ResetDiagnosticsDialogFactory, is passed to this worker.
		DeviceSystemInfoWorker<C> worker = new DeviceSystemInfoWorker<>(this, device, progressState);
		worker.execute();
	}

	/**
	 * Retrieves the audit trail from the specified device.
	 *
	 * @param extendedDevice
	 *            the specified device
	 */
	public void retrieveAuditTrail(ExtendedDeviceInfo extendedDevice) {
		AuditTrailWorker<C> worker = new AuditTrailWorker<>(this, extendedDevice);
		worker.execute();
	}

	/**
	 * Saves a debug log retrieved from the specified device.
	 *
	 * @param extendedDevice
	 *            the specified device
	 */
	public void saveDebugLog(ExtendedDeviceInfo extendedDevice) {
		// Unlike most workers, this one gets the dialogs and service explicitly, plus the
		// debug-log chooser, alongside this object.
		RetrieveAndSaveDebugLogSwingWorker<C> worker = new RetrieveAndSaveDebugLogSwingWorker<>(dialogs, service, this, debugLogChooser,
				extendedDevice);
		worker.execute();
	}

	/**
	 * Saves all logs for the specified device.
	 *
	 * @param device
	 *            the specified device
	 */
	public void saveAllLogs(DeviceInfo device) {
		// A new SaveAllLogsAction is built on each call from the all-logs chooser and both
		// exporters; the worker gets the dialogs and service directly rather than this object.
		RetrieveAndSaveAllLogsSwingWorker<C> worker = new RetrieveAndSaveAllLogsSwingWorker<>(dialogs, service, device,
				new SaveAllLogsAction(dialogs, allLogsChooser, logExporter,
						logSource));
		worker.execute();
	}

	/**
	 * Sets the specified device to the security mode derived from the device's
	 * current state.
	 * <p>
	 * In case the device is set to the 'manufacture' security mode, the user has
	 * to confirm the change in a dialog first.
	 *
	 * @param device
	 *            the specified device
	 */
	public void setSecurityMode(DeviceInfo device) {
		try {
			requireSecurityMode(device);

			// The mode code comes straight from the device state, so a device in manufacture state
			// gets the manufacture security mode; the confirmation below guards only that case.
			ApCmdSecurityMode securityMode = ApCmdSecurityMode.fromCode(device.getState());

			if (APCMD_SECMODE_MANUFACTURE == securityMode) {
				// Only the manufacture mode asks for confirmation. isConfirmed is read right after
				// showDialogContent, so this relies on that call returning after the dialog
				// closes.
				ConfirmationDialog confirmation = confirmDialogFactory.create(HelpIDKey.SECURITY_MODE_CHANGE_RIGHT_CLICK_MENU, "encryption-key-configuration", "wizard.page.encryption-key-configuration.change.manufacture.alert", "lockorsensor");
				dialogs.showDialogContent(confirmation);
				if (!confirmation.isConfirmed()) {
					// Declined: nothing is sent to the device.
					return;
				}
			}
			// securityMode is passed twice, as the command's value and as the argument for the
			// progress text.
			executeCommand(new UpdateSecurityModeCommand(securityMode), device, "progressbar-text.setting-enk", securityMode);
		}
		// catch invalid device states
		catch (RuntimeException ex) {
			dialogs.showException(ex);
		}
	}

	/**
	 * Retrieves and displays an event log for the specified device.
	 *
	 * @param device
	 *            the specified device
	 */
	public void displayEventLog(AbstractDevice<?, ?> device) {
		RetrieveAndDisplayEventLogSwingWorker<C> worker = new RetrieveAndDisplayEventLogSwingWorker<>(this, device);
		worker.execute();
	}

	/**
	 * Executes a command on a device.
	 *
	 * @param command     the {@link UpdateCommand Command} that should be performed on the given device
	 * @param device      Device to run the command on
	 * @param msgKey      The key of the message to display to the user
	 * @param messageArgs arguments to add
	 */
	void executeCommand(UpdateCommand command, DeviceInfo device, String msgKey, Object... messageArgs) {

		// msgKey and messageArgs go to the worker with the command; the command runs in the
		// worker, not on the calling thread.
		ExecuteUpdateCommandsWorker<C> worker = new ExecuteUpdateCommandsWorker<>(this, command, device, msgKey,
				messageArgs);
		worker.execute();
	}

	void runCommand(UpdateCommand command, DeviceInfo device, String msgKey, Object... messageArgs) {
		// Same parameters as executeCommand but starts a FactoryResetWorker2;
		// confirmFactoryDefaults uses it.
		FactoryResetWorker2<C> worker = new FactoryResetWorker2<>(this, command, device, msgKey, messageArgs);
		worker.execute();
	}

	/**
	 * Show channel mask dialog
	 *
	 * @param extendedDevice the device
	 */
	public void showChannelMaskDialog(ExtendedDeviceInfo extendedDevice) {
		// When hasOfflineDoorMask returns true, it has already shown the door-specific
		// channel-mask dialog; the generic dialog opens only when it returns false.
		if (!hasOfflineDoorMask(extendedDevice)) {
			createChannelMaskDialog(view, extendedDevice, createChannelMaskConsumer()).show();
		}
	}

	void applyChannelMaskToDoor(final ApCmdChannelMask channelMask, final DoorConfiguration doorConfiguration) {
		// Precondition: doorConfiguration must be a Door, or the cast throws ClassCastException.
		var door = (Door) doorConfiguration;
		// The mask is written into the door before synchronizing, so storage receives the updated
		// door; synchronization failures are only logged.
		updateDoorChannelMask(channelMask, door);
		synchronizeDoorDetails(doorConfiguration);
	}

	private boolean isOfflineLockSecurityUpdate(DeviceInfo device) {
		// True only for offline locks whose isOss flag is set.
		return isOfflineLock(device) && asOfflineLock(device).isOss();
	}

	private boolean hasOfflineDoorMask(DeviceInfo device) {
		// Every other path returns false and sends the caller to the generic dialog: non-OSS
		// devices, missing site or door data, and storage errors.
		if (isOfflineLockSecurityUpdate(device)) {
			try {
				SiteConfiguration siteConfiguration = ConfigurationStorage.getInstance().loadDoorIdentification();
				// A null site configuration, or one without OSS data, has no door-level mask to
				// use.
				if (!Objects.nonNull(siteConfiguration) || !siteConfiguration.isOssData()) {
					return false;
				}
				// The door is matched by the lock's MAC address among the site's doors.
				DoorConfiguration doorConfiguration = ConfigurationStorage.getInstance().findDoorByMacAddress(
						asOfflineLock(device).getDoorInfo().getMacAddress(), siteConfiguration.getDoors());
				if (!Objects.nonNull(doorConfiguration)) {
					return false;
				}

				return applyDoorChannelMask(device, doorConfiguration);
			} catch (ServiceException ex) {
				// Storage failures are logged, not shown, so the user still gets the generic
				// channel-mask dialog.
				Logger.error(ex, () -> "Unable to load door details data for offline lock: " + device.getHardwareName());
				return false;
			}

		} else {
			return false;
		}
	}

	/**
	 * Shows the lock channel-mask dialog only if the door's manufacturer data holds a radio
	 * channel mask. Returns true exactly when that dialog was shown.
	 */
	private boolean applyDoorChannelMask(DeviceInfo device, DoorConfiguration doorConfiguration) {
		ManufacturerData manufacturerData = ((Door) doorConfiguration).getManufacturerData();

		if (manufacturerData != null) {
			Optional<ApCmdChannelMask> radioChannelMask = manufacturerData.getRadioChannelMask();
			if (radioChannelMask.isPresent()) {
				ApCmdChannelMask channelMask = radioChannelMask.get();
				// The dialog gets two consumers: one sends the chosen mask to the device through
				// changeChannelMask, and the other writes it into the door through
				// applyChannelMaskToDoor.
				createLockChannelMaskDialog(view, channelMask, asOfflineLock(device), doorConfiguration,
											createChannelMaskConsumer(), createDoorMaskConsumer()).show();

				return true;
			}
		}

		return false;
	}

	private void synchronizeDoorDetails(DoorConfiguration doorConfiguration) {
		try {
			// Failures are logged with the door's MAC address and not rethrown, so callers carry
			// on normally.
			ConfigurationStorage.getInstance().synchronizeDoorConfiguration(doorConfiguration);
		} catch (ServiceException ex) {
			Logger.error(ex,
					() -> "Unable to synchronize door details data, for offline lock: " + doorConfiguration.getMacAddress());
		}
	}

	private void updateDoorChannelMask(ApCmdChannelMask channelMask, Door door) {
		// Needs the door to have manufacturer data; otherwise this call throws
		// NullPointerException.
		door.getManufacturerData().updateRadioChannelMask(channelMask);
		// Runs after the manufacturer data update, so the door result is refreshed after the new
		// mask is stored.
		door.updateRadioChannelsInDoorResult();
	}

	/**
	 * Changes the channel mask of a device
	 *
	 * @param device      Device to change channel mask of
	 * @param channelMask The new channel mask
	 */
	void changeChannelMask(DeviceInfo device, ApCmdChannelMask channelMask) {
		// Target of the channel-mask consumer used by both dialogs; sends the mask as a device
		// update command.
		executeCommand(new UpdateDeviceChannelMaskCommand(channelMask), device, "progressbar-text.changechannelmask");
	}

	/**
	 * Change the location of this device
	 *
	 * @param device The device to change
	 */
	public void changePhysicalLocation(DeviceInfo device) {

		// Anonymous dialog subclass prefilled with the device's current location; applying a
		// location sends it as an update command for the same device.
		new PhysicalLocationDialog(view.getWindow(), device, device.getPhyLocation()) {

			@Override
			public void applyLocation(ApCmdPhyLoc phyLoc) {
				executeCommand(new UpdatePhysicalLocationCommand(phyLoc), device,
						"progressbar-text.changePhysicalLocation");
			}
		}.show();
	}


	/**
	 * Changes the identification (door or sector) for the device.
	 *
	 * @param offlineLock
	 *            the device
	 */
	public void changeLockIdentification(OfflineLock offlineLock) {
		try {
			// The site configuration is loaded once and passed to either flow: OSS locks use door
			// identification, all others use sector identification.
			SiteConfiguration siteConfiguration = ConfigurationStorage.getInstance().loadDoorIdentification();
			if (offlineLock.isOss()) {
				showDoorIdentification(offlineLock, siteConfiguration);
			} else {
				changeSectorIdentification(offlineLock, siteConfiguration);
			}
		} catch (ServiceException ex) {
			dialogs.showException(ex);
		}
	}

	private void showDoorIdentification(OfflineLock offlineLock, SiteConfiguration doorConfiguration) {
		// Builds the panel from the lock and the site data, then hands it to the shared
		// accept-and-warn logic.
		LockIdentificationDetailsPanel lockIdentificationPanel = doorDialogFactory.createDialogForLockId(offlineLock, doorConfiguration);
		applyLockIdentification(offlineLock, lockIdentificationPanel);
	}

	private void applyLockIdentification(OfflineLock offlineLock,
			LockIdentificationDetailsPanel lockIdentificationPanel) {
		// isAccepted is read after this returns, so the dialog must be closed by then.
		dialogs.showDialogContent(lockIdentificationPanel);

		if (lockIdentificationPanel.isAccepted()) {
			DoorConfiguration model = lockIdentificationPanel.getModel();
			// With no warnings, a worker writes the identification to the lock. With warnings,
			// each one has already been shown and nothing is sent.
			if (checkWarnings(model)) {
				updateLockIdentification(model, offlineLock, lockIdentificationPanel.usesImportedData());
			} else {
				// Instead of sending, one not-run result carries the warnings joined by "; "
				// (warnings "a" and "b" become "a; b"). The door data is synchronized only when
				// postExecute returns true.
				CommandResultList results = new CommandResultList();
				results.add(UpdateCommandResult.notRunWithMessage(String.join("; ", model.getWarnings())));
				if (model.postExecute(offlineLock, results)) {
					synchronizeDoorDetails(model);
				}
			}
		}
	}

	private boolean checkWarnings(DoorConfiguration configuration) {
		// Shows each warning in its own dialog and returns true only when there are none.
		Collection<String> warnings = configuration.getWarnings();
		if (!warnings.isEmpty()) {
			warnings.forEach(warning -> dialogs.showWarning(warning, "door.detail.data.xml.upload.warning.title"));
		}
		return warnings.isEmpty();
	}

	private void updateLockIdentification(DoorConfiguration config, OfflineLock offlineLock, boolean updateRadioChan) {
		// updateRadioChan tells the worker whether the panel used imported data.
		UpdateLockIdentificationSwingWorker<C> worker =
				new UpdateLockIdentificationSwingWorker<>(this, config, offlineLock, updateRadioChan);
		worker.execute();
	}

	private void changeSectorIdentification(OfflineLock offlineLock, SiteConfiguration siteConfiguration) {
		// A door id of zero or below counts as unset; for example, an extracted id of 0 shows the
		// sector-data warning and no dialog opens.
		long doorId = DoorIdExtractor.extract(offlineLock);
		if (hasDoorId(doorId)) {
			LockIdentificationDetailsPanel dialog = doorDialogFactory.createDialog(doorId, offlineLock, siteConfiguration);
			applyLockIdentification(offlineLock, dialog);
		} else { // part of door is not set
			dialogs.showWarning("doc.change.lock.identification.dialog.info.set.sector.data",
								"doc.change.lock.identification.dialog.info.set.sector.data.title");
		}
	}

	private static boolean hasDoorId(long doorId) {
		return doorId > 0;
	}

	/**
	 * Performs factory reset when confirmed
	 *
	 * @param offlineDevice Device to reset the factory settings for
	 */
	public void confirmFactoryReset(OfflineLock offlineDevice) {

		// The reset runs only when the user confirmed; isConfirmed is read after show returns.
		FactoryResetDialog dialog = confirmations.create(view.getWindow(), offlineDevice);
		dialog.show();
		if (dialog.isConfirmed()) {
			runFactoryReset(offlineDevice);
		}
	}

	private void runFactoryReset(OfflineLock offlineLock) {
		// Offline locks use FactoryResetWorker with no command, whereas confirmFactoryDefaults
		// sends ResetToFactoryDefaultCommand through runCommand.
		new FactoryResetWorker<>(this, offlineLock).execute();
	}

	/**
	 * Activate a configuration card
	 *
	 * @param device
	 *            Device to activate
	 */
	public void activateConfigCard(ExtendedDevice<?, ?> device) {
		// When the dialog reports a card serial number, a worker searches the device for that
		// config card.
		new ActivateConfigCardDialog(this.getView().getWindow()) {
			@Override
			protected void onCardValue(ApCmdU32 cardSerialNumber) {
				searchForConfigCard(device, cardSerialNumber);
			}
		}.show();
	}

	private void searchForConfigCard(ExtendedDevice<?, ?> device, ApCmdU32 cardSerialNumber) {
		ActivateSearchForConfigCardSwingWorker<C> worker =
				new ActivateSearchForConfigCardSwingWorker<>(this, device, cardSerialNumber);
		worker.execute();
	}

	/**
	 * Updates the time on the device by sending one or two commands depending on
	 * whether the device is an offline lock
	 *
	 * @param device Device to run command on
	 */
	public void updateDeviceTime(DeviceInfo device) {
		// Offline locks get two commands, others one. For example, an offline lock whose RF
		// interface supports standard daylight saving gets UpdateDeviceUtcTimeCommand, then
		// UpdateDayLightSavingDataCommand; otherwise the extended daylight-saving command comes
		// second.
		List<UpdateCommand> commands = isOfflineLock(device) ? createDeviceTimeCommands(device) : createDeviceTimeCommand();

		UpdateDeviceTimeSwingWorker<C> worker =
				new UpdateDeviceTimeSwingWorker<>(dialogs, service, commands, device, "progressbar-text.update.device.time");
		worker.execute();
	}

	private List<UpdateCommand> createDeviceTimeCommand() {
		// A single-element list holding the plain device time command.
		return Collections.singletonList(new UpdateDeviceTimeCommand());
	}

	private List<UpdateCommand> createDeviceTimeCommands(DeviceInfo device) {
		List<UpdateCommand> commands = new ArrayList<>();
		// UTC time is added before the daylight-saving data, so the worker receives them in that
		// order.
		commands.add(new UpdateDeviceUtcTimeCommand());
		commands.add(device.getRfIfcVersion().supportsStandardDaylightSaving() ? new UpdateDayLightSavingDataCommand()
				: new UpdateExtendedDayLightSavingDataCommand());
		return commands;
	}

	/**
	 * Upgrades the firmware on the device
	 *
	 * @param device the device
	 */
	public void upgradeFirmwareFromFile(DeviceInfo device) {
		try {
			// The selected file is read right after the chooser returns.
			firmwareChooser.chooseOpenFile(view.getWindow());
			ConfigurationApplier upgradeView = createFileUpgrade(device, firmwareChooser.getSelectedFile());
			upgradeView.apply(dialogs, view);
		} catch (NoPasswordException canceled) {
			Logger.info(canceled, () -> "User canceled upgrade Firmware.");
		} catch (ServiceException ex) {
			dialogs.showException(ex);
		}
	}

	/**
	 * Upgrades the firmware on the device from a configuration
	 *
	 * @param device The device
	 * @param config The configuration
	 */
	public void upgradeFirmwareFromConfiguration(DeviceInfo device, FirmwareUpgradeConfiguration config) {
		try {
			ConfigurationApplier upgradeView = createConfigurationUpgrade(device, config);
			upgradeView.apply(dialogs, view);
		} catch (NoPasswordException canceled) {
			Logger.info(canceled, () -> "User canceled upgrade Firmware From Configuration.");
		} catch (ServiceException ex) {
			dialogs.showException(ex);
		}
	}

	/**
	 * Displays the dialog to switch between offline and online use
	 *
	 * @param extendedDevice Device to run the command on
	 */
	public void switchOnlineOffline(ExtendedDeviceInfo extendedDevice) {

		// Delegates to the controller built in the constructor with the same service and dialog
		// helper.
		pageRunner.showSwitchDialog(view.getWindow(), extendedDevice);
	}

	/**
	 * Displays the energy counter for the device
	 *
	 * @param extendedDevice
	 *            the device
	 */
	public void showEnergyCounter(ExtendedDeviceInfo extendedDevice) {
		installationMenu.show(view.getWindow(), extendedDevice);
	}

	ConfigurationApplier createFileUpgrade(DeviceInfo device, File file) {
		// Only files with the FIRMWARE extension produce a view, built with the known firmware
		// files from firmwareSource; any other file raises ApplicationException.
		if (FileExtension.FIRMWARE.hasExtension(file)) {
			return new FileFirmwareUpgradeView(service, device, file, firmwareSource.getFirmwareFiles(),
					new ImageUpgradeFactory(file), new UpgradeDisruptionWarning());
		} else {
			throw new ApplicationException("Invalid Firmware upgrade file.",
					"service-exception.firmware.invalid.file");
		}
	}

	private ConfigurationApplier createConfigurationUpgrade(DeviceInfo device, FirmwareUpgradeConfiguration configuration) {

		// The configuration's firmware file must exist; otherwise the ServiceException below is
		// shown by upgradeFirmwareFromConfiguration. Known firmware files are looked up by the
		// configuration's password, and logSource is passed to the view.
		if (configuration.getFirmwareFile().exists()) {
			return new DeviceFirmwareUpgradeView(service, device, configuration,
					firmwareSource.getFirmwareFilesFor(configuration.getPassword()),
					new ConfigurationUpgradeFactory(configuration.getFirmwareFile()), logSource, new UpgradeDisruptionWarning());
		}
		throw new ServiceException("Firmware file does not exist");
	}

	/**
	 * Restarts a device
	 *
	 * @param device device to restart
	 */
	public void restartDevice(DeviceInfo device) {
		// A restart runs as a regular update command through executeCommand.
		executeCommand(new RestartCommand(), device, "progressbar-text.restart");
	}

	/**
	 * Reset to factory settings if user confirms.
	 *
	 * @param device Device to reset
	 */
	public void confirmFactoryDefaults(DeviceInfo device) {

		// Same confirmation flow as confirmFactoryReset but for any device; the reset command goes
		// through runCommand.
		FactoryResetDialog dialog = confirmations.create(view.getWindow(), device);
		dialog.show();
		if (dialog.isConfirmed()) {
			runCommand(new ResetToFactoryDefaultCommand(), device, "progressbar-text.restart");
		}
	}


	private DeviceChannelMaskDialog createChannelMaskDialog(InstallationViewPanel view,
			ExtendedDeviceInfo device, BiConsumer<DeviceInfo, ApCmdChannelMask> channelMaskConsumer) {

		// Parented on the view's window; the consumer receives the device and the chosen mask.
		return new DeviceChannelMaskDialog(view.getWindow(), device, channelMaskConsumer);
	}

	private ChangeLockChannelMaskDialog createLockChannelMaskDialog(InstallationViewPanel view, ApCmdChannelMask channelMask,
			OfflineLock offlineLock, DoorConfiguration doorConfiguration,
			BiConsumer<DeviceInfo, ApCmdChannelMask> channelMaskConsumer,
			BiConsumer<ApCmdChannelMask, DoorConfiguration> doorConsumer) {
		return new ChangeLockChannelMaskDialog(view.getWindow(), offlineLock, channelMask, doorConfiguration, channelMaskConsumer, doorConsumer);
	}

	private BiConsumer<DeviceInfo, ApCmdChannelMask> createChannelMaskConsumer() {
		// Method references, so the dialogs call back into this instance's changeChannelMask and
		// applyChannelMaskToDoor.
		return this::changeChannelMask;
	}

	private BiConsumer<ApCmdChannelMask, DoorConfiguration> createDoorMaskConsumer() {
		return this::applyChannelMaskToDoor;
	}

}
