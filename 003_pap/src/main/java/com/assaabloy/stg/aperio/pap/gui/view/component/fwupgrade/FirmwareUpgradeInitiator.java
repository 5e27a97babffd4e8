package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceType;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.view.event.manager.ModelChangeEventManager;
import com.assaabloy.stg.aperio.pap.gui.view.installation.CommunicationSwingWorker;
import com.assaabloy.stg.aperio.pap.gui.view.installation.InstallationViewPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.persistence.UserCancelException;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is the base class of a service class used for initiating the firmware upgrade process. There are
 * different implementations of this class depending on the device type and communication stack.
 *
 * @param <CommunicationServiceType> type of the communication stack used
 * @param <T> swing worker performing the firmware upgrade.
 */
public abstract class FirmwareUpgradeInitiator <CommunicationServiceType extends CommunicationService<?>,
		T extends BaseFwUpgradeSwingWorker<CommunicationServiceType>>
{
	private static final Log LOGGER = LogFactory.getLog(FirmwareUpgradeInitiator.class);

	private final CommunicationServiceType communicationService;
	private final Device<?> device;
	private final File firmwareFile;
	private List<FwImageInfo> infoList;
	private FirmwareUpgradeInfo firmwareUpgradeInfo;
	private final List<DeviceType> connectedDevices;

	FirmwareUpgradeInitiator(CommunicationServiceType communicationService, Device<?> device,
							 File firmwareFile) {
		this.communicationService = communicationService;
		this.device = device;
		this.firmwareFile = firmwareFile;
		// The connected device types are computed once from the device's state at construction, so
		// a later pairing change is not reflected.
		this.connectedDevices = Collections.unmodifiableList(getConnectedDeviceList());
	}

	/**
	 * This is a template public method of this class which is invoked to start the firmware upgrade
	 * process. It processes the firmware file, validates its compatibility with the device, and then
	 * checks the versions in the device before showing the firmware upgrade panel.
	 *
	 * @param usefulWindowUtils needed for showing modal dialogs
	 * @param installationViewPanel whose device table is updated after the firmware upgrade panel closes.
	 *
	 * @throws UserCancelException if user cancels the operation
	 * @throws ServiceException if processing the firmware file fails or it is incompatible with the device
	 */
	public void processFwUpgradeFileAndPrepare(UsefulWindowUtils usefulWindowUtils,
											   InstallationViewPanel installationViewPanel)
			throws ServiceException, UserCancelException {
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Opening firmware file: " + firmwareFile.getName());
		}
		// Order matters here: the file must be processed first because it fills infoList and
		// firmwareUpgradeInfo, which the later steps read.
		processFwFileAndInitialize(usefulWindowUtils);
		validateFirmwareFileCompatibilityWithDevice();
		// The version check against the device runs in a swing worker, so this method returns
		// before the dialog is shown.
		processFwUpgradeFileAndPrepareInSwingWorker(usefulWindowUtils, installationViewPanel);
	}

	private void processFwUpgradeFileAndPrepareInSwingWorker(UsefulWindowUtils usefulWindowUtils,
															 InstallationViewPanel installationViewPanel) {
		CommunicationSwingWorker<List<ApCmdFwMcuIdentifier>> checkIfSomeVersionsAreSame = new
				CommunicationSwingWorker<List<ApCmdFwMcuIdentifier>>(usefulWindowUtils, getCommunicationService(),
				"progressbar-text.getting-mcus-version", getDevice().getName()) {
			@Override
			protected List<ApCmdFwMcuIdentifier> communicate() throws ServiceException {
				return retrieveMcusWithSameVersionFromDevice(getListenerProxy());
			}

			@Override
			protected void showResultInGui() throws ExecutionException, InterruptedException {
				List<ApCmdFwMcuIdentifier> mcuWithSameVersionAsInDeviceList = getResult();
				// Images matching the device are marked before the panel is built, so their rows
				// are created unchecked and grayed.
				markFwImagesWhichDoesNotNeedUpgrade(mcuWithSameVersionAsInDeviceList, infoList);
				FirmwareUpgradePanel firmwareUpgradePanel = new FirmwareUpgradePanel(infoList, firmwareUpgradeInfo);
				BaseFirmwareUpgradeAction<T> nextAction = getFirmwareUpgradeAction(firmwareUpgradePanel);
				T worker = getFwUpgradeSwingWorker(firmwareUpgradePanel, usefulWindowUtils.getParentsWindowAncestor());
				// The action and the worker reference each other: the action starts the worker,
				// and the worker reports completion back to the action.
				nextAction.setFwUpgradeSwingWorker(worker);
				worker.setCompletionListener(nextAction);
				firmwareUpgradePanel.setNextAction(nextAction);
				// Registering under the firmware upgrade key lets checkbox clicks in each row
				// reach the listener for this panel.
				ModelChangeEventManager.INSTANCE.setListener(ModelChangeEventManager.SourceKey.FIRMWARE_UPGRADE,
						new FwImageInfoModelChangeListener(infoList, firmwareUpgradePanel, nextAction));
				firmwareUpgradePanel.state(FirmwareUpgradeState.START);
				// Next is enabled only if at least one image differs from the device; if every
				// image matches, there is nothing to upgrade.
				firmwareUpgradePanel.setNextButtonEnabled(infoList.stream()
						.anyMatch(fwImageInfo -> !fwImageInfo.isSameVersionAsInDevice()));
				// This blocks until the modal dialog closes, and only then is the device table
				// refreshed.
				usefulWindowUtils.showModalDialogWithCustomCloseOperation(firmwareUpgradePanel, firmwareUpgradePanel.getWindowAdapter());
				installationViewPanel.updateDeviceTable();
			}

			@Override
			public String toString() {
				return "RetrieveMcuVersionsToCheckIfVersionsAreSameInDeviceSwingWorker";
			}
		};

		// The worker runs only when the communication stack is not already busy.
		checkIfSomeVersionsAreSame.executeIfCommunicationStackIsNotBusy();
	}

	/**
	 * This abstract method should do some specific tasks needed to process and initialize the firmware
	 * file depending on the device and communication stack.
	 *
	 * @param usefulWindowUtils needed for showing dialogs
	 *
	 * @throws ServiceException on troubles concerning reading firmware file
	 *
	 * @throws UserCancelException if the user cancels the operation
	 */
	abstract void processFwFileAndInitialize(UsefulWindowUtils usefulWindowUtils)
			throws ServiceException, UserCancelException;

	/**
	 * This abstract method is used to return the Firmware upgrade action depending on the device type
	 * and the used communication type.
	 *
	 * @param firmwareUpgradePanel dialog panel where Firmware upgrade change is done.
	 * @return a BaseFirmwareUpgradeAction.
	 */
	abstract BaseFirmwareUpgradeAction<T> getFirmwareUpgradeAction(FirmwareUpgradePanel firmwareUpgradePanel);

	/**
	 * This abstract method is used to return the firmware upgrade swing worker depending on the device
	 * type and the used communication type.
	 *
	 * @param firmwareUpgradePanel dialog panel where Firmware upgrade change is done.
	 * @return a swing worker used for firmware upgrade.
	 */
	abstract T getFwUpgradeSwingWorker(FirmwareUpgradePanel firmwareUpgradePanel,
                                                              Window mainFrame);

	/**
	 * This method should be implemented depending on the device type and the communication type and
	 * should return whether or not the firmware file is compatible with the selected device.
	 *
	 * @return true if the selected firmware file is compatible with the selected device, false
	 * otherwise.
	 *
	 * @throws ServiceException thrown during this method when some problems with communication or with
	 * the device connection occurred.
	 */
	abstract boolean isFirmwareFileCompatibleWithDevice()
			throws ServiceException;

	/**
	 * @return the communication service used for talking to the device
	 */
	CommunicationServiceType getCommunicationService()
	{
		return communicationService;
	}



	/**
	 * Sets the infoList of the firmware images extracted from the firmware file.
	 *
	 * @param infoList of the firmware images
	 */
	protected void setInfoList(List<FwImageInfo> infoList) {
		// The list is wrapped as unmodifiable, yet its FwImageInfo elements stay mutable and are
		// updated in place later.
		this.infoList = Collections.unmodifiableList(infoList);
	}

	/**
	 * Sets the firmware upgrade info extracted from the firmware upgrade data.
	 *
	 * @param firmwareUpgradeInfo of the firmware
	 */
	protected void setFirmwareUpgradeInfo(FirmwareUpgradeInfo firmwareUpgradeInfo) {
		this.firmwareUpgradeInfo = firmwareUpgradeInfo;
	}

	File getFirmwareFile()
	{
		return firmwareFile;
	}

	protected Device<?> getDevice()
	{
		return device;
	}

	private List<ApCmdFwMcuIdentifier> retrieveMcusWithSameVersionFromDevice(ListenerProxy listenerProxy)
			throws ServiceException {
		List<ApCmdFwMcuIdentifier> mcuWithSameVersionAsInDeviceList = new ArrayList<>();
		// The hub is queried before the lock, and matches from both are collected in the same
		// list.
		retrieveMcusWithSameVersionFromHub(listenerProxy, mcuWithSameVersionAsInDeviceList);
		retrieveMcusWithSameVersionFromLock(listenerProxy, mcuWithSameVersionAsInDeviceList);
		return mcuWithSameVersionAsInDeviceList;
	}

	private ServiceException incompatibleFirmwareFileError() {
		return new ServiceException("Incompatible firmware file. Device: " +
				device + ", firmware file: " +
				firmwareFile.getName(), "incompatible.firmware.file.exception.message"
				, firmwareFile.getName(), device.getName());
	}

	private void retrieveMcusWithSameVersionFromLock(ListenerProxy listenerProxy,
													 Collection<ApCmdFwMcuIdentifier> mcuWithSameVersionAsInDeviceList)
			throws ServiceException {
		// The lock is queried only when a GLU is connected and the file holds at least one GLU
		// image; otherwise nothing is added.
		if (connectedDevices.contains(DeviceType.GLU) && infoList.stream().anyMatch(fwImageInfo -> fwImageInfo.getApCmdFwMcuIdentifier().isGluFirmware())) {
			List<FwImageInfo> imageInfosForLock = infoList.stream().filter(fwImageInfo -> fwImageInfo.getApCmdFwMcuIdentifier().isGluFirmware()).collect(Collectors.toList());
			mcuWithSameVersionAsInDeviceList.addAll(
					getCommunicationService()
							.retrieveMcusWithSameVersion(retrieveLockFromDevice(getDevice()), imageInfosForLock,
									listenerProxy));
		}
	}

	private void retrieveMcusWithSameVersionFromHub(ListenerProxy listenerProxy,
													Collection<ApCmdFwMcuIdentifier> mcuWithSameVersionAsInDeviceList)
			throws ServiceException {
		// The hub is queried only when a com hub is reachable and the file holds com hub images.
		if (connectedDevices.contains(DeviceType.COMHUB) && infoList.stream().anyMatch(fwImageInfo -> fwImageInfo.getApCmdFwMcuIdentifier().isComHubFirmware())) {
			List<FwImageInfo> imageInfosForHub = infoList.stream().filter(fwImageInfo -> fwImageInfo.getApCmdFwMcuIdentifier().isComHubFirmware()).collect(Collectors.toList());
			mcuWithSameVersionAsInDeviceList.addAll(
					getCommunicationService()
							.retrieveMcusWithSameVersion(retrieveConnectedHubFromDevice(getDevice()), imageInfosForHub
									, listenerProxy));
		}
	}

	private List<FwImageInfo> markFwImagesWhichDoesNotNeedUpgrade(Collection<ApCmdFwMcuIdentifier> mcuIdentifiers,
																   List<FwImageInfo> imageInfoList) {
		imageInfoList.stream()
				.forEach(fwImageInfo -> {
					if (mcuIdentifiers.stream()
							.anyMatch(apCmdFwMcuIdentifier -> apCmdFwMcuIdentifier == fwImageInfo.getApCmdFwMcuIdentifier())) {
						fwImageInfo.setSameVersionAsInDevice(true);
						// A matching image is also deselected, so it is left out of the upgrade
						// unless the user selects it again.
						fwImageInfo.setSelected(false);
					}
				});

		return imageInfoList;
	}

	private Device<?> retrieveConnectedHubFromDevice(Device<?> device)
			throws ServiceException {
		if (DeviceHelper.isComHub(device)) {
			return device;
		}
		else if (device.isPaired()) {
			return device.getConnectionDevice();
		}
		// This is reached only when the device is neither a hub nor paired.
		throw incompatibleFirmwareFileError();
	}

	private Device<?> retrieveLockFromDevice(Device<?> device)
			throws ServiceException {
		if (DeviceHelper.isLock(device)) {
			return device;
		}
		throw incompatibleFirmwareFileError();
	}


	private void validateFirmwareFileCompatibilityWithDevice()
			throws ServiceException {
		if (!isFirmwareFileCompatibleWithDevice()) {
			throw incompatibleFirmwareFileError();
		}
	}

	private List<DeviceType> getConnectedDeviceList() {
		List<DeviceType> deviceTypes = new ArrayList<>();
		// A paired device counts as having a com hub, because the hub can be reached through its
		// connection device.
		if (DeviceHelper.isComHub(device) || device.isPaired()) {
			deviceTypes.add(DeviceType.COMHUB);
		}
		if (DeviceHelper.isLock(device)) {
			deviceTypes.add(DeviceType.GLU);
		}
		return deviceTypes;
	}


	List<DeviceType> getConnectedDevices() {
		return connectedDevices;
	}

}
