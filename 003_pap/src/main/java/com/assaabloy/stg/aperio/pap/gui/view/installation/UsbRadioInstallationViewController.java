/*
 * Adds radio-specific actions to the shared installation controller: pairing and unpairing locks
 * on a hub, changing an online device's channel mask, changing an IP hub's address, restarting an
 * IP hub, and changing a hub's EAC address. It also picks a firmware initiator for IP hub files.
 * Exchanges that return a value are run by anonymous CommunicationSwingWorker subclasses. In
 * these, communicate performs the service call and showResultInGui acts on getResult, and each
 * worker is started through executeIfCommunicationStackIsNotBusy. The dialog-driven actions
 * override a dialog callback that receives the user's choice, then hand an update command to
 * executeUpdateCommand with the target device and a progress text key. Unpair and restart first
 * require a yes answer.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.view.component.channelmask.ChangeOnlineDeviceChannelMaskDialog;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareFileReader;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareUpgradeFileValidator;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareUpgradeInitiator;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.IpHubFirmwareUpgradeInitiator;
import com.assaabloy.stg.aperio.pap.gui.view.component.iphub.settings.IpAddressSettingsDialog;
import com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.ComHubPairingSequence;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.ChangeEACAddressDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UnpairLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateEACAddressCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAddressCommand;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Installation view controller for the USB radio communication mode.
 */
public class UsbRadioInstallationViewController extends InstallationViewController<UsbRadioCommunicationService> {

	public UsbRadioInstallationViewController(UsbRadioCommunicationService usbRadioCommunicationService,
											  FirmwareFileReader firmwareFileReader, UsefulWindowUtils usefulWindowUtils) {
		super(usbRadioCommunicationService, firmwareFileReader, usefulWindowUtils);
	}


	public void pairComHubWithLock(ComHub comHub) {
		// The hub's name is passed along with the progress text key.
		new CommunicationSwingWorker<List<OnlineLock>>(getUsefulWindowUtils(), getCommunicationService(),
				"progressbar-text.enablePairing", comHub.getName()) {
			@Override
			protected List<OnlineLock> communicate() throws ServiceException, InvocationTargetException, InterruptedException {
				// The qualified this selects the controller's communication service for the
				// pairing sequence, which returns the locks that were newly paired.
				return new ComHubPairingSequence(UsbRadioInstallationViewController.this.getCommunicationService(), comHub, getListenerProxy(), getUsefulWindowUtils()).getNewlyPairedLocks();
			}

			@Override
			protected void showResultInGui() throws ExecutionException, InterruptedException {
				Iterator<OnlineLock> pairedLocksIterator = getResult().iterator();
				// Only the first newly paired lock, if any, is passed to updateDeviceTable; an
				// empty result leaves the table untouched.
				if (pairedLocksIterator.hasNext()) {
					getInstallationViewPanel().updateDeviceTable(pairedLocksIterator.next());
				}
			}

			@Override
			public String toString() {
				return "PairComHubWithLockSwingWorker";
			}
		}.executeIfCommunicationStackIsNotBusy();
	}


	public void unpairLockFromComHub(OnlineLock lock) {
		// The lock's connection hub names the hub in the prompt and is the device the unpair
		// command is sent to.
		ComHub comHub = lock.getConnectionDevice();

		if (getUsefulWindowUtils().yesOptionSelectedWhenYesNoDialogIsShowed(
				"unpairLock.confirmation.dialog.message", "unpairLock.confirmation.dialog.title",
				lock.getShortNameInLowerCase(), comHub.getShortNameInLowerCase())) {

			// Runs only when the user answers yes; the lock's short name fills in the progress
			// text.
			executeUpdateCommand(new UnpairLockCommand(lock), comHub,
					"progressbar-text.unpairLock", lock.getShortNameInLowerCase());
		}
	}


	public void changeChannelMaskInOnlineDevice(final Device<?> onlineDevice) {
		// The change is applied only through the channelMaskSelected callback, which passes the
		// same device and the chosen mask to changeChannelMask.
		new ChangeOnlineDeviceChannelMaskDialog(getInstallationViewPanel().getWindowAncestor(), onlineDevice) {

			@Override
			public void channelMaskSelected(ApCmdChannelMask newChannelMask) {
				changeChannelMask(onlineDevice, newChannelMask);
			}
		}.showDialog();
	}


	public void changeIpComHubsIpAddress(final IPComHub ipComHub) {
		new IpAddressSettingsDialog(getInstallationViewPanel().getWindowAncestor(), ipComHub) {

			@Override
			protected void ipHubSettingsWhenOkPressed(UpdateIpHubAddressCommand command) {
				// The command built by the dialog goes to the same IP hub that the dialog was
				// opened for.
				executeUpdateCommand(command, ipComHub, "progressbar-text.config.ip.hub.parameters");
			}
		}.showDialog();
	}


	public void restartIpComHub(final IPComHub ipComHub) {
		// The restart worker starts only after a yes answer; a no answer does nothing.
		if (getUsefulWindowUtils().yesOptionSelectedWhenYesNoDialogIsShowed("restart.comhub.confirmation.dialog.text",
				"restart.comhub.dialog.title")) {
			doRestartIpComHub(ipComHub);
		}

	}


	private void doRestartIpComHub(final IPComHub ipComHub) {
		new CommunicationSwingWorker<Void>(getUsefulWindowUtils(), getCommunicationService(), "progressbar-text.restart.comhub") {
			@Override
			protected Void communicate() throws ServiceException {
				UsbRadioInstallationViewController.this.getCommunicationService().restartIpComHub(ipComHub, getListenerProxy());
				return null;
			}

			@Override
			protected void showResultInGui() throws ExecutionException, InterruptedException {
				// getResult is called for its exception: if communicate failed, it throws the
				// declared ExecutionException before the success dialog can be shown.
				getResult();
				getUsefulWindowUtils().showSuccessDialog("restart.comhub.success.dialog.text", "restart.comhub.dialog.title");
			}

			@Override
			public String toString() {
				return "RestartIpComHubSwingWorker";
			}
		}.executeIfCommunicationStackIsNotBusy();
	}


	public void changeEacAddress(final ComHub comHub) {
		// The dialog is given the hub's current EAC address and the value from
		// highestValidBaseEacAddress.
		new ChangeEACAddressDialog(getInstallationViewPanel().getWindowAncestor(), comHub.getEacAddress(), comHub.highestValidBaseEacAddress()) {

			@Override
			public void changeEacAddress(ComHubEacAddress newEacAddress) {
				// The new address is wrapped in an UpdateEACAddressCommand and sent to the same
				// hub.
				executeUpdateCommand(new UpdateEACAddressCommand(newEacAddress), comHub, "progressbar-text.change-eac-settings");
			}
		}.showDialog();
	}


	@Override
	FirmwareUpgradeInitiator<?, ?> createFirmwareUpgradeInitiator(Device<?> device, File firmwareUpgradeFile) throws ServiceException {
		// Files recognised as IP hub firmware get an IpHubFirmwareUpgradeInitiator; every other
		// file falls back to the superclass's choice.
		if (FirmwareUpgradeFileValidator.isIPHubFirmwareFile(firmwareUpgradeFile)) {
			return new IpHubFirmwareUpgradeInitiator(getCommunicationService(), device, firmwareUpgradeFile);
		} else {
			return super.createFirmwareUpgradeInitiator(device, firmwareUpgradeFile);
		}
	}
}
