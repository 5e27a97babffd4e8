/*
 * Disconnects from an offline lock through the ComHub service in a background task. The
 * installation panel is refreshed first. In demo mode no service call is made, and the result
 * carries no value.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.service.ComHubService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;

class DisconnectFromOfflineLockWorker extends InstallationSwingWorker<Void, ComHubService> {

    DisconnectFromOfflineLockWorker(
            UsefulWindowUtils progressHandler, ComHubService service, InstallationController tab) {
        super(progressHandler, service, tab);
    }

    @Override
    protected void onBeforeExecute() {
        getInstallationPanel().refreshView();
    }

    protected Void disconnectDevice() {
        // A demo session skips the service call. Either way, the method returns null to match the
        // Void result type.
        if (!UserSettingsStore.getInstance().getUserSettings().isDemo()) {
            getService().disconnectOfflineLock();
        }
        return null;
    }

    @Override
    protected void handleResult() throws ExecutionException, InterruptedException {
        // The Void value is thrown away. The call only lets a failure from the background step
        // reach this method, which declares ExecutionException.
        getResult();
    }

    @Override
    public String toString() {
        return "DisconnectFromOfflineLockSwingWorker";
    }

    @Override
    protected Void performInBackground()
            throws ServiceException, InvocationTargetException, InterruptedException, IOException {
        return disconnectDevice();
    }
}
