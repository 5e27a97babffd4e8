/*
 * Resets an offline lock to its factory defaults over the radio, then refreshes the installation
 * view and confirms success. performTask yields no value, so handleResult reads the result only to
 * surface a failure.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;

import java.util.concurrent.ExecutionException;

/**
 * SwingWorker for resetting a lock to factory defaults.
 */
class FactoryResetWorker<C extends AbstractDeviceService<?>> extends DeviceActionTask {

    private final OfflineLock lock;

    FactoryResetWorker(AbstractInstallationActions<C> parent, OfflineLock lock) {
        super(parent, "button.text.lock.reset.to.default");
        this.lock = lock;
    }

    @Override
    protected Void performTask() {

        getService().resetToDefault(lock, getRadio());

        return null;
    }

    @Override
    protected void handleResult() throws ExecutionException, InterruptedException {

        // This call matters only for its exceptions: a failed reset throws here, so the view is
        // not refreshed and no success dialog appears.
        getResult();
        getView().refreshView();
        getDialogs().showSuccess("factory.reset.success.dialog.text", "button.text.lock.reset.to.default");
    }

    @Override
    public String toString() {
        return "PerformFactoryResetSwingWorker";
    }
}
