/*
 * Resets a device's diagnostic counters over the radio, confirms success, then notifies the owning
 * installation actions. Unlike the other device workers, it is built directly from dialogs and a
 * service rather than from a parent view.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.gui.util.DialogHelper;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;

import java.util.concurrent.ExecutionException;

/**
 * Resets the diagnostic counters of a device and notifies the owner when done.
 */
public class ResetDiagnosticCountersWorker<C extends AbstractDeviceService<?>> extends RadioCommunicationSwingWorker {

	private final AbstractInstallationActions<?> owner;
	private final AbstractDevice<?, ?> diagnostics;

    public ResetDiagnosticCountersWorker(DialogHelper dialogs, C controller,
                                         AbstractInstallationActions<?> owner, AbstractDevice<?, ?> device) {
        super(dialogs, controller, "resetting.diagnostics");
	    this.owner = owner;
	    this.diagnostics = device;
    }

    @Override
    protected Void performTask() {

	    getService().resetDiagnosticCounters(diagnostics, getRadio());

	    return null;
    }

    @Override
    protected void handleResult() throws ExecutionException, InterruptedException {

	    // This call matters only for its exceptions: a failed reset stops here, so neither the
	    // success dialog nor the owner callback runs.
	    getResult();

	    getDialogs().showSuccess("resetting.diagnostics.success", "button.text.reset-diagnostics");

	    // The owner hears of the reset only after the success dialog call returns.
	    owner.onDiagnosticsReset(diagnostics);
    }

	@Override
	public String toString() {
		return "ResetDiagnosticCountersSwingWorker";
	}
}
