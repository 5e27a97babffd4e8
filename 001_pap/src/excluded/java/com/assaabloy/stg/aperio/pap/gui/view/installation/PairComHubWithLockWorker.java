/*
 * Runs the ComHub pairing flow over the radio and puts the first paired lock into the installation
 * view.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.PairingFlow;
import com.assaabloy.stg.aperio.pap.service.ComHubService;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.ExecutionException;

class PairComHubWithLockWorker extends DeviceActionTask {

	private final ComHub hub;

	PairComHubWithLockWorker(UsbRadioInstallationViewController view, ComHub device) {
		// The progress text key gets the hub's firmware name as its argument.
		super(view, "progressbar-text.enablePairing", device.getFirmwareName());
		this.hub = device;
	}

	@Override
	protected List<OnlineLock> performTask() throws ServiceException, InvocationTargetException, InterruptedException {
		// The service is cast to ComHubService, so this worker needs a parent whose service is
		// one.
		PairingFlow pairingFlow = new PairingFlow((ComHubService) getService(), hub, getRadio(), getDialogs());
		return pairingFlow.runPairing();
	}

	@Override
	protected void handleResult() throws ExecutionException, InterruptedException {

		// Because of the break, only the first paired lock reaches setDevice; an empty list leaves
		// the view unchanged.
		List<DeviceInfo> paired = (List<DeviceInfo>) getResult();

		for (DeviceInfo lock : paired) {
			getView().setDevice(lock);
			break;
		}
	}

	@Override
	public String toString() {
		return "PairComHubWithLockSwingWorker";
	}
}
