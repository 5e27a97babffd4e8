/*
 * Runs each device-connection operation started from the installation view: online scan and quick
 * scan, refreshing or querying com hubs, connecting to and disconnecting from an offline lock, and
 * detecting locks on the USB cable. Each operation is an anonymous CommunicationSwingWorker that
 * resets the view in prepareGui, talks to the radio or cable service in communicate, and pushes
 * the outcome back into the InstallationViewPanel in showResultInGui. It is started through
 * executeIfCommunicationStackIsNotBusy. Operations that detect devices first unpair any offline
 * locks, but only while the USB radio is connected.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.ConfigurationController;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.listview.ComHubsToScanSelectionDialog;
import com.assaabloy.stg.aperio.pap.gui.view.main.UsbRadioConnectionController;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.service.UsbCableCommunicationService;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeviceConnectionController {

    private static final Log LOGGER = LogFactory.getLog(DeviceConnectionController.class);

    private final UsbRadioCommunicationService usbRadioCommunicationService;
    private final UsbCableCommunicationService usbCableCommunicationService;
    private final UsbRadioConnectionController usbRadioConnectionController;
    private final UsefulWindowUtils usefulWindowUtils;

    /**
     * Set through the setter after construction; every worker dereferences it in prepareGui and
     * showResultInGui, so it must be set before any operation runs or a NullPointerException
     * follows.
     */
    private InstallationViewPanel installationViewPanel;


    public DeviceConnectionController(UsbRadioCommunicationService usbRadioCommunicationService,
                                      UsbCableCommunicationService usbCableCommunicationService,
                                      UsbRadioConnectionController usbRadioConnectionController,
                                      UsefulWindowUtils usefulWindowUtils) {
        this.usbRadioCommunicationService = usbRadioCommunicationService;
        this.usbCableCommunicationService = usbCableCommunicationService;
        this.usbRadioConnectionController = usbRadioConnectionController;
        this.usefulWindowUtils = usefulWindowUtils;
    }


    public void setInstallationViewPanel(InstallationViewPanel installationViewPanel) {
        this.installationViewPanel = installationViewPanel;
    }


    /**
     * Full scan, as opposed to performQuickScan; both share the same worker and differ only in the
     * flag passed to the radio service.
     */
    public void performScan() {
        performScan(false);
    }


    private void performScan(final boolean doQuickScan) {
        new CommunicationSwingWorker<List<ComHub>>(usefulWindowUtils,
                                                   usbRadioCommunicationService,
                                                   "progressbar-text.scanning") {

            @Override
            protected void prepareGui() {
                installationViewPanel.enableScanButtonsAndResetViews();
            }


            @Override
            protected List<ComHub> communicate() throws ServiceException {
                // Offline locks are unpaired inside communicate, before the scan request, so both
                // steps run in the same communication step of the worker.
                unpairAllOfflineLocksSilently();
                return usbRadioCommunicationService.performScan(getListenerProxy(), doQuickScan);
            }


            @Override
            protected void showResultInGui() throws ExecutionException, InterruptedException {
                // getResult declares ExecutionException and InterruptedException, so a failure in
                // communicate surfaces here rather than as an empty list.
                List<ComHub> comHubs = getResult();
                // The version warning is shown before the selection dialog, so the user sees it
                // first.
                warnIfNewerHardwareRfifVersionThanPap(comHubs);
                ComHubsToScanSelectionDialog comHubsToScanSelectionDialog =
                        ComHubsToScanSelectionDialog.createDialog(installationViewPanel.getWindowAncestor(), DeviceConnectionController.this);
                comHubsToScanSelectionDialog.setModel(comHubs);
                comHubsToScanSelectionDialog.showDialog();
            }


            @Override
            public String toString() {
                return "OnlineScanSwingWorker";
            }
        }.executeIfCommunicationStackIsNotBusy();
    }


    void performQuickScan() {
        performScan(true);
    }


    /**
     * With no USB radio connected this does nothing and makes no call on the radio service.
     */
    public void unpairAllOfflineLocksSilently() {
        if (usbRadioConnectionController.isUsbRadioConnected()) {
            usbRadioCommunicationService.unpairAllOfflineLocksSilently();
        }
    }


    /**
     * Returns after the first matching hub, so at most one dialog appears per call. For hubs A
     * (older), B (newer) and C (newer), only B is named.
     */
    private void warnIfNewerHardwareRfifVersionThanPap(Iterable<ComHub> comHubs) {
        for (ComHub comHub : comHubs) {
            if (comHub.getRfifVersion().isNewerVersionThanPap()) {
                LOGGER.warn("Found a comhub with newer RFIF version than the PAP.");
                usefulWindowUtils.showWarningDialog("device.error.hardware_rfif_version_newer_than_pap",
                                                    "device.error.hardware_rfif_version_newer_than_pap.headline", comHub.getName());
                return;
            }
        }
    }


    /**
     * Builds a list of distinct com hubs behind the visible online devices, deduplicated with
     * contains (equals) and kept in first-seen order. For devices on hubs A, A, B the list is [A,
     * B]. If no devices are visible, the list is empty and nothing is sent.
     */
    void refreshOnlineDeviceTable() {
        List<ComHub> comHubs = new ArrayList<>();
        for (Device<?> device : installationViewPanel.getVisibleOnlineDevices()) {
            // Every visible online device's connection device must be a ComHub, or this cast
            // throws ClassCastException.
            ComHub comHub = ((ComHub) device.getConnectionDevice());
            if (!comHubs.contains(comHub)) {
                comHubs.add(comHub);
            }
        }
        retrieveDetailedInformationFromComHubs(comHubs, "progressbar-text.refreshing");
    }


    private void retrieveDetailedInformationFromComHubs(final List<ComHub> comHubs, String titleTranslationKey) {
        // An empty list starts no worker, so the views are not reset and no progress text appears.
        if (!comHubs.isEmpty()) {
            new CommunicationSwingWorker<List<ComHub>>(usefulWindowUtils,
                                                       usbRadioCommunicationService,
                                                       titleTranslationKey) {

                @Override
                protected void prepareGui() {
                    installationViewPanel.resetViews();
                    // Unlike performScan, the version warning here runs on the input hubs, before
                    // any communication.
                    warnIfNewerHardwareRfifVersionThanPap(comHubs);
                }


                @Override
                protected List<ComHub> communicate() throws ServiceException {
                    LOGGER.info("Retrieving detailed information from com hubs.");
                    return usbRadioCommunicationService.retrieveDetailInfoFromComHubs(getListenerProxy(), comHubs);
                }


                @Override
                protected void showResultInGui() throws ExecutionException, InterruptedException {
                    // Errors are collected per device in the listener proxy. The error dialog
                    // opens before the panel changes state, so a partial result is still shown
                    // after it.
                    showErrorDialogIfErrorsOccurred(getListenerProxy());
                    // The raw Collection cast passes the List<ComHub> result where the panel's
                    // parameter type differs; the compiler does not check the element type here.
                    installationViewPanel.changeToUsbRadioOnlineConnectedAndUsbCableEnabledState((Collection) getResult());
                }


                private void showErrorDialogIfErrorsOccurred(ListenerProxy listenerProxy) {
                    Map<Device<?>, ServiceException> problemsWhileScanning = listenerProxy.getErrorInformation();
                    if (!problemsWhileScanning.isEmpty()) {
                        new ScanOperationErrorDisplayDialog(installationViewPanel.getWindowAncestor(), problemsWhileScanning).showPanel();
                    }
                }


                @Override
                public String toString() {
                    return "RetrieveDetailedInformationFromComHubsSwingWorker";
                }
            }.executeIfCommunicationStackIsNotBusy();
        }
    }


    /**
     * Public entry point; it differs from the refresh path only in the progress-bar translation
     * key.
     */
    public void retrieveDetailedInformationFromComHubs(List<ComHub> comHubs) {
        retrieveDetailedInformationFromComHubs(comHubs, "progressbar-text.retrieving");
    }


    void connectToOfflineLock() {
        new CommunicationSwingWorker<OfflineLock>(usefulWindowUtils,
                                                  usbRadioCommunicationService,
                                                  "progressbar-text.dataoncard.connecting") {
            @Override
            protected void prepareGui() {
                installationViewPanel.enableScanButtonsAndResetViews();
            }


            @Override
            protected OfflineLock communicate() throws ServiceException {
                // The channel mask is read from the global configuration each time communicate
                // runs, so a setting changed just before the click is used.
                ApCmdChannelMask apCmdChannelMask = ConfigurationController.INSTANCE.getInstallationSettings().getRadioChannelMask();
                return usbRadioCommunicationService.connectToOfflineLock(getListenerProxy(), apCmdChannelMask);
            }


            @Override
            protected void showResultInGui() throws ExecutionException, InterruptedException {
                installationViewPanel.changeToUsbRadioOfflineConnectedAndUsbCableEnabledState(getResult());
            }


            @Override
            public String toString() {
                return "ConnectToOfflineLockSwingWorker";
            }
        }.executeIfCommunicationStackIsNotBusy();
    }


    void disconnectFromOfflineLock() {
        // Uses the worker constructor without a progress-bar translation key, unlike the other
        // operations.
        new CommunicationSwingWorker<Void>(usefulWindowUtils,
                                           usbRadioCommunicationService) {
            @Override
            protected void prepareGui() {
                installationViewPanel.enableScanButtonsAndResetViews();
            }


            @Override
            protected Void communicate() throws ServiceException {
                usbRadioCommunicationService.unpairAllOfflineLocks();
                return null;
            }


            @Override
            protected void showResultInGui() throws ExecutionException, InterruptedException {
                // The result is discarded; getResult is called only so that an exception from
                // unpairing surfaces through its declared ExecutionException.
                getResult();
            }


            @Override
            public String toString() {
                return "DisconnectFromOfflineLockSwingWorker";
            }
        }.executeIfCommunicationStackIsNotBusy();
    }


    void detectUsbCableConnectedLocks() {
        // The cable service is the one handed to the worker. Offline radio locks are still
        // unpaired first, through the radio service and only if the radio is connected.
        new CommunicationSwingWorker<List<Lock<?>>>(usefulWindowUtils,
                                                    usbCableCommunicationService,
                                                    "progressbar-text.detect.usb.cable.connected.devices") {
            @Override
            protected void prepareGui() {
                installationViewPanel.enableScanButtonsAndResetViews();
            }


            @Override
            protected List<Lock<?>> communicate() throws ServiceException {
                unpairAllOfflineLocksSilently();
                return usbCableCommunicationService.detectConnectedLocks(getListenerProxy());
            }


            @Override
            protected void showResultInGui() throws ExecutionException, InterruptedException {
                List<Lock<?>> detectedLocks = getResult();
                // With no locks found, the error dialog is the only feedback. The panel keeps the
                // state that prepareGui left.
                if (detectedLocks.isEmpty()) {
                    usefulWindowUtils.showErrorDialog("no.devices.detected.dialog.message", "no.devices.detected.dialog.title");
                } else {
                    installationViewPanel.changeToUsbCableConnectedState(detectedLocks);
                }
            }


            @Override
            public String toString() {
                return "DetectUsbCableConnectedLocksSwingWorker";
            }
        }.executeIfCommunicationStackIsNotBusy();
    }
}
