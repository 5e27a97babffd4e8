/*
 * Restarts an IP ComHub through the ComHub service over the radio and confirms success in a
 * dialog.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.service.ComHubService;

import java.util.concurrent.ExecutionException;

/**
 * SwingWorker for restarting an IP ComHub.
 */
class RestartComHubWorker extends DeviceActionTask {

	private final IpSettings hub;

	RestartComHubWorker(UsbRadioInstallationViewController parent, IpSettings hub) {
		super(parent, "progressbar-text.restart.comhub");
		this.hub = hub;
	}

    /**
     * The parent's service is cast to ComHubService, so this worker needs one.
     */
    @Override
	protected Void performTask() {

		((ComHubService) getService()).restartComHub(hub, getRadio());

		return null;
	}

	@Override
	protected void handleResult() throws ExecutionException, InterruptedException {

		// This call matters only for its exceptions, so a failed restart shows no success dialog.
		getResult();

		getDialogs().showSuccess("restart.comhub.success.dialog.text", "restart.comhub.dialog.title");
	}

	@Override
	public String toString() {
		return "RestartIpComHubSwingWorker";
	}
}
