/*
 * Background task that finds locks attached by USB cable and shows them in the installation view.
 * onStart marks the view busy. blockedMessage does the blocking work and returns a list of
 * devices. onDone reads that list back through getResult and either shows an error dialog or
 * passes the devices to the view. In demo mode the radio is never queried.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.SettingsSnapshot;
import com.assaabloy.stg.aperio.pap.domain.lock.Device2;
import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.UsbLockService;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

class DetectUsbCableConnectedLocksWorker extends InstallationSwingWorkerBase {

    DetectUsbCableConnectedLocksWorker(final Dialogs dialogs, final UsbLockService service, final InstallationController controller) {
        super(dialogs, service, controller, "progressbar-text.detect.usb.cable.connected.devices");
    }

    @Override
    protected void onStart() {
        getInstallationView().showBusy();
    }

    @Override
    protected List<Device2> blockedMessage() {
        // Before detecting, the controller unpairs the offline lock if the main view reports a
        // connection (see InstallationController.ensureConnected).
        createWorker().ensureConnected();

        SettingsSnapshot settings = UserSettingsStore.getInstance().loadSettings();

        // Settings are loaded on every run. Demo settings yield a single lock built from the
        // stored RF interface version, so the list is never empty in that mode.
        if (settings.isDemo()) {
            return Collections.singletonList(OnlineLock.fromFirmwareVersion(new ApCmdRfIfcVersion(settings.getRfIfcVersion()), 0));
        } else {
            // getService returns the service passed to the constructor, a UsbLockService, so the
            // cast holds for workers built by the controller.
            return ((UsbLockService) getService()).detectConnectedLocks(getUsbRadio(), SecurityMode.UNKNOWN);
        }
    }

    @Override
    protected void onDone() throws ExecutionException, InterruptedException {
        // The cast matches the list returned by blockedMessage. An empty list gives the "no
        // devices" error dialog instead of an empty device view.
        List<Device2> devices = (List<Device2>) getResult();
        if (devices.isEmpty()) {
            getDialogs().showError("no.devices.detected.dialog.message", "no.devices.detected.dialog.title");
        } else {
            getInstallationView().showDetectedDevices(devices);
        }
    }

    @Override
    public String toString() {
        return "DetectUsbCableConnectedLocksSwingWorker";
    }
}
