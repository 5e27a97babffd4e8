/*
 * Drives work over a USB radio link through the single UsbRadioSession held by the
 * UsbRadioSessionManager created in the constructor, covering channel scans, hub detail retrieval,
 * pairing mode, firmware upgrades, restarts, unpairing and opening or closing the data link.
 * Per-device work is passed to the inherited executeOperation as a lambda or operation object, or
 * to updateDevice as a DeviceUpdate holding commands. Progress and errors reach the caller through
 * the ListenerProxy. The scan and detail-retrieval methods call beforeStart first and afterEnd in
 * a finally block, so the listener is closed even when an exception escapes. COM port lookup goes
 * through a separate UsbRadioDeviceFinder instead of the session.
 */
package com.assaabloy.stg.aperio.pap.service;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceComparator;
import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareImage;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.ProgressDialogController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.ShowCardDialogController;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CommunicatorType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressEvent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ComPort;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ConnectionLostListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.UsbRadioDeviceFinder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdPcbId;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.RetrieveDetailComHubInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateHubPcbIdCommand;
import com.assaabloy.stg.aperio.pap.service.operations.upgrade.FirmwareUpgradeIpHubOperation;
import com.assaabloy.stg.aperio.pap.service.session.UsbRadioSession;
import com.assaabloy.stg.aperio.pap.service.session.UsbRadioSessionManager;

import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UsbRadioCommunicationService extends CommunicationService<UsbRadioSessionManager> {

    private static final Log LOGGER = LogFactory.getLog(UsbRadioCommunicationService.class);

    /**
     * Used only for COM port discovery and device id lookup, never for session traffic.
     */
    private final UsbRadioDeviceFinder usbRadioDeviceFinder;

    public UsbRadioCommunicationService() {
        super(new UsbRadioSessionManager());
        usbRadioDeviceFinder = new UsbRadioDeviceFinder();
    }

    /**
     * The channel mask is changed on the configurator coordinator before the operation starts, so
     * the lock connection runs on that mask. The operation starts from a new, empty OfflineLock.
     * The lambda fills in the lock details and returns the session's device as the result.
     */
    public OfflineLock connectToOfflineLock(ListenerProxy listenerProxy, ApCmdChannelMask channelMask) throws ServiceException {
        getUsbRadioSession().changeChannelMask(channelMask, CommunicatorType.CONFIGURATOR_COORDINATOR);
        return executeOperation(new OfflineLock(), listenerProxy, (offlineLockSession, progressListener) -> {
            getOfflineLockDetailsRetriever().retrieveLockDetails(offlineLockSession, progressListener);
            return offlineLockSession.getDevice();
        });
    }

    /**
     * The scan's result list is returned directly; afterEnd still runs if the scan throws.
     */
    public List<ComHub> performScan(ListenerProxy listenerProxy, boolean doQuickScan) throws ServiceException {
        try {
            listenerProxy.beforeStart();
            return getUsbRadioSession().performScanAllChannels(listenerProxy, doQuickScan);
        } finally {
            listenerProxy.afterEnd();
        }
    }

    /**
     * Changes the caller's list in place, so it must be mutable because both set and
     * Collections.sort write to it. Each hub at index i is replaced by the hub that its
     * RetrieveDetailComHubInfoCommand produced. A ServiceException for one hub is reported via
     * onError and logged, the loop moves on, and that slot keeps the original hub.
     */
    public List<ComHub> retrieveDetailInfoFromComHubs(ListenerProxy listenerProxy, List<ComHub> comHubList) throws ServiceException {
        try {
            listenerProxy.beforeStart();
            int numberOfComhubs = comHubList.size();
            LOGGER.debug("Retrieving detailed information from " + numberOfComhubs + " comhubs");
            for (int i = 0; i < numberOfComhubs; i++) {
                ComHub comHub = comHubList.get(i);
                try {
                    // Progress counts from 1, so three hubs report 1/3, 2/3 and 3/3, each with the
                    // hub name as the message argument.
                    listenerProxy.onProgress(new ProgressEvent(i + 1, numberOfComhubs, "progressbar.text.scanning.getdetailinfo", new Object[]{comHub.getName()}));
                    RetrieveDetailComHubInfoCommand retrieveDetailComHubInfoCommand = new RetrieveDetailComHubInfoCommand();
                    DeviceUpdate deviceUpdate = DeviceUpdate.createForProvidedDeviceOnly();
                    deviceUpdate.addCommand(retrieveDetailComHubInfoCommand);
                    // The per-hub update gets ListenerProxy.NULL rather than the caller's proxy,
                    // so the outer proxy only shows the hub-by-hub count.
                    updateDevice(comHub, deviceUpdate, ListenerProxy.NULL);
                    comHubList.set(i, retrieveDetailComHubInfoCommand.getUpdatedComHub());
                } catch (ServiceException e) {
                    listenerProxy.onError(comHub, e);
                    LOGGER.error("Error at retrieveDetailInfoFromComHubs, device: " + comHub + ", position: " + i, e);
                }
            }
            // The same list object is sorted and returned, so the caller's reference sees the new
            // order as well.
            Collections.sort(comHubList, new DeviceComparator());
            return comHubList;
        } finally {
            listenerProxy.afterEnd();
        }
    }

    /**
     * Writes the hub's hardware version back with another PCB id.
     */
    public void switchPcbId(ComHub comHub, ApCmdHwVersion hwVersion, ApCmdPcbId pcbId, ListenerProxy listenerProxy) throws ServiceException {
        // The update holds a single command that carries both the hardware version and the new PCB
        // id.
        DeviceUpdate deviceUpdate = DeviceUpdate.createForProvidedDeviceOnly();
        deviceUpdate.addCommand(new UpdateHubPcbIdCommand(hwVersion, pcbId));
        updateDevice(comHub, deviceUpdate, listenerProxy);
    }

    public void updatePairedLocks(ComHub comHub, ListenerProxy listenerProxy) throws ServiceException {
        // The lambdas here and in the pairing-mode methods return null because only the side
        // effect on the session matters.
        executeOperation(comHub, listenerProxy, (session, progressListener) -> {
            session.updatePairedLocks();
            return null;
        });
    }

    public void enablePairingMode(ComHub comHub, ListenerProxy listenerProxy) throws ServiceException {
        executeOperation(comHub, listenerProxy, (deviceSession, progressListener) -> {
            deviceSession.enablePairingMode();
            return null;
        });
    }

    public void disablePairingMode(ComHub comHub, ListenerProxy listenerProxy) throws ServiceException {
        executeOperation(comHub, listenerProxy, (deviceSession, progressListener) -> {
            deviceSession.disablePairingMode();
            return null;
        });

    }

    public void upgradeFirmwareForIpHub(IPComHub ipComHub, ListenerProxy listenerProxy, File firmwareUpgradeFile) throws ServiceException {
        // IP hubs are upgraded from a raw file through FirmwareUpgradeIpHubOperation, not through
        // the FirmwareImage path used by upgradeFirmware.
        executeOperation(ipComHub, listenerProxy, new FirmwareUpgradeIpHubOperation(firmwareUpgradeFile, getSessionManager()));
    }

    public void restartIpComHub(IPComHub comHub, ListenerProxy listenerProxy) throws ServiceException {
        executeOperation(comHub, listenerProxy, (deviceSession, progressListener) -> {
            // Progress is reported before the reboot command is sent.
            progressListener.onProgress(new ProgressEvent("progressbar-text.restart.comhub"));
            deviceSession.resetSystem(ApCmdReset.APCMD_RESET_REBOOT);
            return null;
        });
    }

    @Override
    public void upgradeFirmware(Device<?> device, FirmwareImage fwImage, ListenerProxy listenerProxy) throws ServiceException {
        // Dispatch depends on the image's MCU identifier, checked in order: com hub firmware goes
        // to the device's connection device, GLU firmware goes to the device itself, and any other
        // identifier throws a ServiceException carrying the unsupported-type translation key.
        ApCmdFwMcuIdentifier fwImageIdentifier = fwImage.getIdentifier();
        if (fwImageIdentifier.isComHubFirmware()) {
            executeFirmwareUpgradeOperation(device.getConnectionDevice(), fwImage, listenerProxy);
        } else if (fwImageIdentifier.isGluFirmware()) {
            executeFirmwareUpgradeOperation(device, fwImage, listenerProxy);
        } else {
            throw new ServiceException("Firmware upgrade not supported for MCU: " + fwImageIdentifier, "service-exception.firmware.unsupported.type");
        }
    }

    private void executeFirmwareUpgradeOperation(Device<?> device, FirmwareImage fwImage, ListenerProxy listenerProxy) throws ServiceException {
        // The operation factory builds the upgrade operation from the image and this service's
        // session manager.
        executeOperation(device, listenerProxy, getFirmwareUpgradeOperationFactory().createOperation(fwImage, getSessionManager()));
    }

    /**
     * Any ServiceException is logged as a warning and not rethrown, for callers that must go on
     * regardless.
     */
    public void unpairAllOfflineLocksSilently() {
        try {
            unpairAllOfflineLocks();
        } catch (ServiceException e) {
            LOGGER.warn("Failed to unpair offline lock.", e);
        }
    }

    public void unpairAllOfflineLocks() throws ServiceException {
        getUsbRadioSession().unpairAllOfflineLocks();
    }

    /**
     * After the reset the firmware version is read and the value is discarded. A failure in that
     * read still surfaces as a ServiceException.
     */
    public void resetUsbRadio() throws ServiceException {
        getUsbRadioSession().resetUsbRadio();
        getUsbRadioFwVersion();
    }

    public ApCmdFwVersion getUsbRadioFwVersion() throws ServiceException {
        return getUsbRadioSession().retrieveUsbRadioFwVersion();
    }

    public List<ComPort> findUsbRadioComPorts() throws ServiceException {
        return usbRadioDeviceFinder.findUsbRadioComPorts();
    }

    public String getDeviceIdForComPort(ComPort comPort) {
        return usbRadioDeviceFinder.getDeviceIdForComPort(comPort);
    }

    public void closeDataLink() {
        getUsbRadioSession().closeDataLink();
    }

    public void openDataLink(ComPort comPort) throws ServiceException {
        getUsbRadioSession().open(comPort);
    }

    /**
     * The session is fetched from the manager on every call and never cached in this class.
     */
    private UsbRadioSession getUsbRadioSession() {
        return getSessionManager().getUsbRadioSession();
    }

    public void addConnectionLostListener(ConnectionLostListener connectionLostListener) {
        getUsbRadioSession().addConnectionLostListener(connectionLostListener);
    }

    /**
     * After a factory reset, disconnecting here means unpairing every offline lock on the radio
     * session.
     */
    @Override
    void disconnectFromOfflineLockAfterFactoryReset() throws ServiceException {
        unpairAllOfflineLocks();
    }

    @Override
    public ListenerProxy createCommunicationListener(String progressDialogTitle, Window parentWindow) {
        // The progress dialog serves both as the progress listener and as a lock activation
        // listener. The overload also adds a ShowCardDialogController, so the proxy ends up with
        // two lock activation listeners.
        ProgressDialogController progressDialogController = new ProgressDialogController(progressDialogTitle, parentWindow);
        ListenerProxy listenerProxy = createCommunicationListener(progressDialogController, parentWindow);
        listenerProxy.addLockActivationListener(progressDialogController);
        return listenerProxy;
    }

    @Override
    public ListenerProxy createCommunicationListener(ProgressListener progressListener, Window parentWindow) {
        // Every proxy built here gets a card dialog for lock activation, whatever progress
        // listener it is given.
        ListenerProxy listenerProxy = new ListenerProxy();
        listenerProxy.addLockActivationListener(new ShowCardDialogController(parentWindow));
        listenerProxy.setProgressListener(progressListener);
        return listenerProxy;
    }
}
