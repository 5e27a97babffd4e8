/*
 * Reads a device's diagnostics report over the radio, then shows the device's details and a dialog
 * with the report. The dialog is given a prepared worker for resetting the diagnostic counters, so
 * the user can start the reset from it. The worker is only built here, not run.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.logs.DiagnosticsLog;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo.DeviceInfoReport;
import com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.ResetDiagnosticsDialogFactory;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;

import java.util.concurrent.ExecutionException;

/**
 * This class retrieves diagnostics log from {@link AbstractDeviceService}, and displays the result to the user.
 *
 */
class DeviceSystemInfoWorker<C extends AbstractDeviceService<?>> extends DeviceActionTask {

	private final AbstractDevice<?, ?> device;
	private final ResetDiagnosticsDialogFactory<C> dialogFactory;

	DeviceSystemInfoWorker(AbstractInstallationActions<C> parent, AbstractDevice<?, ?> device, ResetDiagnosticsDialogFactory<C> factory) {
		super(parent, "retrieving.system.information");
		this.device = device;
		this.dialogFactory = factory;
	}

	@Override
	protected DiagnosticsLog performTask() {
		return getService().retrieveLog(device, getRadio());
	}

	@Override
	protected void handleResult() throws ExecutionException, InterruptedException {

		// The order is: details first, then any parameter warning from verifyParameters, then the
		// dialog. The view is told the model changed only after setVisible returns.
		getView().showDetails(device);

		ResetDiagnosticCountersSwingWorker resetWorker = new ResetDiagnosticCountersSwingWorker<>(getDialogs(),
                getService(), getOwner(), device);

		dialogFactory.create(verifyParameters(), resetWorker, getView()).setVisible(true);
		getView().onModelChange();
	}

	private DiagnosticsLog verifyParameters() throws ExecutionException, InterruptedException {
		// The retrieved log must be a DeviceInfoReport. When its nowText flag is set, a warning
		// appears before the dialog, and the report is returned either way.
		DeviceInfoReport report = (DeviceInfoReport) getResult();

		if (report.nowText()) {
			getDialogs().showWarning("device-info.warning.dialog.parameter-failed.text",
					"device-info.warning.dialog.parameter-failed.title");
		}

		return report;
	}

	@Override
	public String toString() {
		return "RetrieveAndDisplayDeviceSystemInformationSwingWorker";
	}
}
