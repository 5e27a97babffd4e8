/*
 * Background job that finds communication hubs and lets the user pick from them in a dialog. After
 * onStart resets the view, the background step asks the controller to prepare the scan. It then
 * either lists hubs over the USB radio, using the fullScan flag given at construction, or returns
 * one hub built from the stored firmware version when offline firmware is enabled in the user
 * settings. onDone casts the result back to the hub list and shows it in a ComHubsToScanDialog.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.domain.SettingsSnapshot;
import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.ComHubsToScanDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.UsbComHubService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

class OnlineScanWorker extends InstallationSwingWorkerBase {

	/**
	 * Passed unchanged to listComHubs; it has no effect when offline firmware is enabled.
	 */
	private final boolean fullScan;

	OnlineScanWorker(final Dialogs errorHandler, final UsbComHubService comHubService, final InstallationController installationController,
			final boolean fullScan) {
		super(errorHandler, comHubService, installationController, "progressbar-text.scanning");
		this.fullScan = fullScan;
	}

	@Override
	protected void onStart() {
		getInstallationView().reset();
	}

	protected List<CommunicationHub> scanComHubs() {
		getController().prepareScan();

		final SettingsSnapshot settings = UserSettingsStore.getInstance().loadSettings();

		if (settings.isOfflineFirmwareEnabled()) {
			final ApCmdRfIfcVersion offlineFirmwareVersion = new ApCmdRfIfcVersion(settings.getOfflineFirmwareVersion());

			return Collections.singletonList(CommunicationHub.create(1, offlineFirmwareVersion));
		} else {
			return ((UsbComHubService) getService()).listComHubs(getUsbRadio(), fullScan);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onDone() throws ExecutionException, InterruptedException {
		final List<CommunicationHub> comHubs = (List<CommunicationHub>) getResult();

		final ComHubsToScanDialog scanDialog = ComHubsToScanDialog.create(getInstallationView().getFrame(), getController());

		// The hubs are loaded before showDialog, so the dialog already holds the scan result when
		// it appears.
		scanDialog.loadComHubs(comHubs);
		scanDialog.showDialog();
	}

	@Override
	public String toString() {
		return "OnlineScanSwingWorker";
	}

	@Override
	protected Object doInBackground2() throws ServiceException, InvocationTargetException, InterruptedException, IOException {
		return scanComHubs();
	}
}
