/*
 * Runs device work over a UsbCableSessionManager for locks attached by USB cable, reusing the base
 * class's connect, execute and disconnect flow. detectConnectedLocks gets the attached devices
 * from UsbCableDeviceFinder and, for each one, runs a session on an UnknownLock built from its
 * identifier; the operation returns the concrete Lock. Before a firmware upgrade, the session
 * manager refreshes the lock's USB identifier, and the upgrade stops if the lock is not found.
 * Listener proxies carry only a progress listener.
 */
package com.assaabloy.stg.aperio.pap.service;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.UnknownLock;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareImage;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.ProgressDialogController;
import com.assaabloy.stg.aperio.pap.integration.usbcable.connection.UsbCableDeviceFinder;
import com.assaabloy.stg.aperio.pap.integration.usbcable.connection.UsbDeviceIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdLockControlMessage;
import com.assaabloy.stg.aperio.pap.service.lock.LockControlCommand;
import com.assaabloy.stg.aperio.pap.service.operations.RetrieveUsbCableConnectedLockInformationOperation;
import com.assaabloy.stg.aperio.pap.service.operations.upgrade.FirmwareUpgradeOperationFactory;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSessionTransformer;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.service.session.UsbCableSessionManager;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UsbCableCommunicationService extends CommunicationService<UsbCableSessionManager> {

    private static final Log LOGGER = LogFactory.getLog(UsbCableCommunicationService.class);

    private final UsbCableDeviceFinder usbCableDeviceFinder = new UsbCableDeviceFinder();
    private final DeviceSessionTransformer deviceSessionTransformer = new DeviceSessionTransformer();

    public UsbCableCommunicationService() {
        super(new UsbCableSessionManager());
    }

    public UsbCableCommunicationService(FirmwareUpgradeOperationFactory firmwareUpgradeOperationFactory) {
        super(new UsbCableSessionManager(), firmwareUpgradeOperationFactory);
    }

    @Override
    public void upgradeFirmware(Device<?> device, FirmwareImage firmwareImage, ListenerProxy listener) throws ServiceException {
        // The cast means a device that is not a Lock fails with ClassCastException before any
        // connection is tried.
        boolean deviceFound = getSessionManager().updateUsbDeviceIdentifier((Lock<?>) device);
        if (!deviceFound) {
            // The translation key and the device name let the message be shown in the user's
            // language.
            throw new ServiceException(device + " is not connected to a USB port", "usb.cable.not.connected", device.getName());
        }
        // A new upgrade operation is built for each image, bound to this service's session
        // manager.
        executeOperation(device, listener,
                getFirmwareUpgradeOperationFactory().createOperation(firmwareImage, getSessionManager()));
    }

    public List<Lock<?>> detectConnectedLocks(ListenerProxy listener) throws ServiceException {
        List<Lock<?>> detectedLocks = new ArrayList<>();
        // Devices are queried one after another, each in its own connection. A ServiceException
        // for any device ends detection and drops the locks found so far. If no devices are found,
        // the list is empty and nothing connects.
        for (UsbDeviceIdentifier usbDeviceIdentifier : usbCableDeviceFinder.findDevices()) {
            Lock<?> lock = retrieveLockInformation(usbDeviceIdentifier, listener);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Retrieved information from " + lock);
            }
            detectedLocks.add(lock);
        }
        return detectedLocks;
    }

    private Lock<?> retrieveLockInformation(
            UsbDeviceIdentifier usbDeviceIdentifier, ListenerProxy listener) throws ServiceException {
        // The UnknownLock only carries the USB identifier needed to connect; the Lock returned
        // comes from what the operation reads.
        return executeOperation(new UnknownLock(usbDeviceIdentifier), listener,
                new RetrieveUsbCableConnectedLockInformationOperation(
                        this.deviceSessionTransformer, getOfflineLockDetailsRetriever()));
    }

    @Override
    void disconnectFromOfflineLockAfterFactoryReset() throws ServiceException {
        // Nothing to do for a USB cable connection.
    }

    public <LockSessionType extends LockSession<?>> Void sendLockControl(Lock<LockSessionType> lock, ListenerProxy listener, ApCmdLockControlMessage action) throws ServiceException {
        LOGGER.debug("Send lock control message to " + lock);
        // Returns Void, so the result is always null.
        return executeOperation(lock, listener, new LockControlCommand<>(action));
    }

    @Override
    public ListenerProxy createCommunicationListener(String progressDialogTitle, Window parentWindow) {
        // Wraps a new ProgressDialogController and delegates to the overload below.
        return createCommunicationListener(new ProgressDialogController(progressDialogTitle, parentWindow), parentWindow);
    }

    @Override
    public ListenerProxy createCommunicationListener(ProgressListener progressListener, Window parentWindow) {
        // Each call makes a new proxy; only the progress listener is set on it.
        final ListenerProxy listenerProxy = new ListenerProxy();
        listenerProxy.setProgressListener(progressListener);
        return listenerProxy;
    }
}
