/*
 * Background task that unpairs the offline lock through the hub service while the installation
 * view shows as busy. In demo mode the service is not called. The task yields no value.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.SettingsSnapshot;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.service.UsbComHubService;

import java.util.concurrent.ExecutionException;

class DisconnectFromOfflineLockWorker extends InstallationSwingWorkerBase {

    DisconnectFromOfflineLockWorker(final Dialogs context, final UsbComHubService service, final InstallationController controller) {
        super(context, service, controller);
    }

    @Override
    protected void onStart() {
        getInstallationView().showBusy();
    }

    @Override
    protected Void blockedMessage() {
        SettingsSnapshot settingsSnapshot = UserSettingsStore.getInstance().loadSettings();
        // Settings are read on each run, so a change to demo mode takes effect on the next
        // disconnect.
        if (!settingsSnapshot.isDemo()) {
            ((UsbComHubService) getService()).unpairLock();
        }
        return null;
    }

    @Override
    protected void onDone() throws ExecutionException, InterruptedException {
        // The value is ignored. Fetching it lets an ExecutionException or InterruptedException
        // from getResult propagate out of onDone.
        getResult();
    }

    @Override
    public String toString() {
        return "DisconnectFromOfflineLockSwingWorker";
    }
}
