/*
 * Finds locks attached by USB cable in the background and adds them to the installation view. The
 * panel is refreshed before the work starts. The background step first drops any existing
 * connection. It then returns either one demo lock, built from the session's demo version, or
 * whatever the USB lock service detects with an unknown security mode. When it finishes, an empty
 * result shows an error dialog; otherwise the found locks are added to the panel as lock bodies.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.domain.Session;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.UsbLockService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

class DetectUsbCableConnectedLocksWorker extends InstallationSwingWorker<List<ExtendedDeviceInfo>, UsbLockService> {

    DetectUsbCableConnectedLocksWorker(
            UsefulWindowUtils progressHandler, UsbLockService service, InstallationController tab) {
        super(progressHandler, service, tab, "progressbar-text.detect.usb.cable.connected.devices");
    }

    @Override
    protected void onBeforeExecute() {
        getInstallationPanel().refreshView();
    }

    protected List<ExtendedDeviceInfo> detectDevices() {
        // This runs before the demo check, so an existing connection is dropped in demo mode too.
        getController().disconnectIfConnected();

        Session userSettings = UserSettingsStore.getInstance().getUserSettings();
        if (userSettings.isDemo()) {
            return Collections.singletonList(
                    OnlineLock.fromDemoVersion(new ApCmdRfIfcVersion(userSettings.getDemoVersion()), 0));
        }
        // The UNKNOWN security mode is passed to the service for every real detection.
        return getService().detectLocks(getRadio(), ApCmdSecurityMode.UNKNOWN);
    }

    @Override
    protected void handleResult() throws ExecutionException, InterruptedException {
        List<ExtendedDeviceInfo> out = getResult();
        // An empty list shows the translated "no devices" error dialog and leaves the panel
        // unchanged.
        if (out.isEmpty()) {
            getProgressDisplay().showErrorMessage("no.devices.detected.dialog.message",
                    "no.devices.detected.dialog.title");
        } else {
            getInstallationPanel().addLockBodies(out);
        }
    }

    @Override
    public String toString() {
        return "DetectUsbCableConnectedLocksSwingWorker";
    }

    @Override
    protected List<ExtendedDeviceInfo> performInBackground()
            throws ServiceException, InvocationTargetException, InterruptedException, IOException {
        return detectDevices();
    }
}
