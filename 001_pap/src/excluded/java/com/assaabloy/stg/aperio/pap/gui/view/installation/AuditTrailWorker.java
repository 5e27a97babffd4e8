/*
 * Fetches a device's audit log over the radio, then shows it in a formatted log dialog.
 * performTask does the retrieval, and handleResult reads that outcome and opens the dialog on the
 * installation view's window.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.FormattedLogDialog;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDevice;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.logs.AuditLog;
import com.assaabloy.stg.aperio.pap.domain.logs.DiagnosticsLog;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;

import java.util.concurrent.ExecutionException;

/**
 * Retrieves the audit trail from a device and displays it.
 */
class AuditTrailWorker<C extends AbstractDeviceService<?>> extends DeviceActionTask {

	private final ExtendedDeviceInfo device;

	AuditTrailWorker(AbstractInstallationActions<C> parent, ExtendedDeviceInfo device) {
		// The progress text key gets the device's firmware name as its argument.
		super(parent, "progressbar-text.getting-audit-trail", device.getFirmwareName());
		this.device = device;
	}

	@Override
	protected AuditLog performTask() {
		// The stored device info is cast to ExtendedDevice, so the retrieval expects an instance
		// of that type.
		return getService().retrieveAuditLog((ExtendedDevice) device, getRadio());
	}

	@Override
	protected void handleResult() throws ExecutionException, InterruptedException {

		DiagnosticsLog log = (DiagnosticsLog) getResult();

		FormattedLogDialog logDialog = FormattedLogDialog.create(getView().getWindow(), log);
		logDialog.setVisible(true);
	}

	@Override
	public String toString() {
		return "RetrieveAndDisplayAuditTrailSwingWorker";
	}
}
