/*
 * Background job that sets up the communication hub for an offline lock and shows it in the
 * installation view. onStart resets the view, the background step returns the ComHub built by
 * connectToOfflineLock, and onDone casts that result back and passes it to the view. The hub is
 * built either from the offline firmware version in the user settings or by configuring the USB
 * radio's channel mask.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.domain.SettingsSnapshot;
import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.gui.control.SettingsFacade;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.UsbComHubService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;

class ConnectOfflineLockWorker extends InstallationSwingWorkerBase {

	ConnectOfflineLockWorker(final Dialogs errorHandler, final UsbComHubService comHubService, final InstallationController installationController) {
		super(errorHandler, comHubService, installationController, "progressbar-text.dataoncard.connecting");
	}

	@Override
	protected void onStart() {
		getInstallationView().reset();
	}

	protected ComHub connectToOfflineLock() {
		final ApCmdChannelMask installationChannelMask = SettingsFacade.INSTANCE.getInstallationSettings().getChannelMask();
		final SettingsSnapshot settings = UserSettingsStore.getInstance().loadSettings();

		// With offline firmware enabled, the hub is built from the stored version alone and the
		// radio is not contacted; the channel mask read above is used only in the else branch.
		if (settings.isOfflineFirmwareEnabled()) {
			final ApCmdRfIfcVersion offlineFirmwareVersion = new ApCmdRfIfcVersion(settings.getOfflineFirmwareVersion());

			return ComHub.create(offlineFirmwareVersion);
		} else {
			// The constructor takes a UsbComHubService as the service, and this cast relies on
			// that.
			return ((UsbComHubService) getService()).configureChannelMask(getUsbRadio(), installationChannelMask);
		}
	}

	@Override
	protected void onDone() throws ExecutionException, InterruptedException {
		getInstallationView().showComHub((ComHub) getResult());
	}

	@Override
	public String toString() {
		return "ConnectToOfflineLockSwingWorker";
	}

	@Override
	protected Object doInBackground2() throws ServiceException, InvocationTargetException, InterruptedException, IOException {
		return connectToOfflineLock();
	}
}
