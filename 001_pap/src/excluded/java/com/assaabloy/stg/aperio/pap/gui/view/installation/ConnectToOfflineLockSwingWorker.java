/*
 * Connects to an offline lock on a background thread and shows the resulting OfflineLock on the
 * installation panel. The panel is prepared for radio work before execution, runInBackground hands
 * off to performConnect, and handleResult later casts the stored result back to OfflineLock. In
 * manufacturing mode there is no radio traffic; the lock is built from the session's manufacturing
 * version instead.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.domain.Session;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.SettingsStorageGateway;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.ComHubService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;

class ConnectToOfflineLockSwingWorker extends InstallationSwingWorker {
    ConnectToOfflineLockSwingWorker(UsefulWindowUtils progressDisplay, ComHubService service, InstallationController installationController) {
        super(progressDisplay, service, installationController, "progressbar-text.dataoncard.connecting");
    }

    @Override
    protected void onBeforeExecute() {
        getInstallationPanel().prepareForRadioTask();
    }

    protected OfflineLock performConnect() {
        // The channel mask is read before the mode check, so it is fetched even when manufacturing
        // mode then ignores it.
        final ApCmdChannelMask channelMask = SettingsStorageGateway.INSTANCE.getInstallationSettings().getChannelMask();
        final Session session = UserSettingsStore.getInstance().getUserSettings();
        if (session.isManufacturingMode()) {
            return OfflineLock.createManufacture(new ApCmdRfIfcVersion(session.getManufacturingVersion()));
        }
        // Otherwise the service performs the real connect over this worker's radio with the
        // configured mask; the cast relies on the constructor having been given a ComHubService.
        return ((ComHubService) getService()).connectToOfflineLock(getRadio(), channelMask);
    }

    @Override
    protected void handleResult() throws ExecutionException, InterruptedException {
        // The cast matches the OfflineLock that performConnect returns through runInBackground.
        getInstallationPanel().showOfflineLock((OfflineLock) getResult());
    }

    @Override
    public String toString() {
        return "ConnectToOfflineLockSwingWorker";
    }

    @Override
    protected Object runInBackground() throws ServiceException, InvocationTargetException, InterruptedException, IOException {
        return performConnect();
    }
}
