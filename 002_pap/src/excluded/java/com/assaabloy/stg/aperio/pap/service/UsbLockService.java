/*
 * Reads and upgrades locks attached by USB cable. detectConnectedLocks walks the devices the
 * session opener reports and skips any whose client is busy. For each other device it builds an
 * UnknownLock from the USB key and runs a UsbLockOp through executeCommand to read the lock.
 * applyLockSettings refuses a lock the session does not see as connected, then runs the upgrade
 * steps built by the factory. The openConnection overloads only build listeners, and flushSession
 * does nothing.
 */
package com.assaabloy.stg.aperio.pap.service;

import com.assaabloy.stg.aperio.pap.common.exception.FirmwareException;
import com.assaabloy.stg.aperio.pap.domain.lock.BaseLock;
import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.lock.Lock;
import com.assaabloy.stg.aperio.pap.domain.lock.UnknownLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.feedback.DeviceDescriptorView;
import com.assaabloy.stg.aperio.pap.integration.usb.UsbDeviceManager;
import com.assaabloy.stg.aperio.pap.integration.usb.cable.UsbDeviceKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.StateListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode;
import com.assaabloy.stg.aperio.pap.service.operation.ConnectParams;
import com.assaabloy.stg.aperio.pap.service.operation.RadioSessionAdapter;
import com.assaabloy.stg.aperio.pap.service.operation.UsbLockOp;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradePlan;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradeStepFactory;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.CommandExecutor;
import com.assaabloy.stg.aperio.pap.service.session.SessionTransformer;
import com.assaabloy.stg.aperio.pap.service.session.UsbSessionOpener;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.tinylog.Logger;

public class UsbLockService
        extends AbstractLockService<UsbSessionOpener> {

    /**
     * Both helpers are created once and handed to every UsbLockOp that retrieveLockInformation
     * builds.
     */
    private final SessionTransformer usbSession = new SessionTransformer();
    private final CommandExecutor commandExecutor = new CommandExecutor();

    public UsbLockService() {
        super(new UsbSessionOpener());
    }

    /**
     * Lets a caller supply its own upgrade step factory, which getCommandFactory returns in place
     * of the default.
     */
    public UsbLockService(FirmwareUpgradeStepFactory fupCommandFactory) {
        super(new UsbSessionOpener(), fupCommandFactory);
    }

    @Override
    public void applyLockSettings(Device lock, FirmwareUpgradePlan upgradePlan, CompositeRadioListener feedback) {
        // The cast means a Device that is not a BaseLock fails with ClassCastException before the
        // check. A lock that is not connected raises FirmwareException with the lock's name as the
        // message argument.
        if (!getSession().isConnected((BaseLock) lock)) {
            throw new FirmwareException(lock + " is not connected to a USB port", "usb.cable.not.connected", lock.getName());
        } else {
            runCommand((ConfigurableDevice) lock, upgradePlan, feedback);
        }
    }

    private <D extends AbstractDeviceSession<?>> void runCommand(ConfigurableDevice<?, D> lock,
                                                                 FirmwareUpgradePlan upgradePlan,
                                                                 CompositeRadioListener feedback) {
        executeCommand(lock, feedback, getCommandFactory().create(upgradePlan, getSession(), lock));
    }

    /**
     * Returns locks in the order the devices were reported, leaving out busy ones. For example, 3
     * devices with 1 busy gives 2 locks. An exception from one retrieval is not caught here, so it
     * ends detection for the rest.
     */
    public List<Lock> detectConnectedLocks(CompositeRadioListener feedback, SecurityMode securityMode) {
        Logger.trace(() -> "Starting detectConnectedLocks");
        List<UsbDeviceManager.DeviceEntry> deviceEntries = getSession().getDevices();
        List<Lock> locks = new ArrayList<>(deviceEntries.size());

        Logger.debug(() -> "found count: " + deviceEntries.size());

        for (UsbDeviceManager.DeviceEntry entry : deviceEntries) {
            if (entry.client.isBusy()) {
                Logger.warn(() -> "Failed to acquire lock due to it being busy, lock will not be detected");
            } else {
                Lock lock = retrieveLockInformation(entry.usbId, feedback, securityMode);
                Logger.info(() -> "Retrieved information from " + lock);
                locks.add(lock);
            }
        }

        return locks;
    }

    /**
     * The caller's security mode is set on the new lock before the operation runs, and
     * executeCommand returns the Lock the operation produces.
     */
    private Lock retrieveLockInformation(UsbDeviceKey usbDeviceKey, CompositeRadioListener feedback, SecurityMode securityMode) {
        Logger.trace(() -> "called retrieveLockInformation for usb:" + usbDeviceKey);
        UnknownLock lock = UnknownLock.fromConnection(usbDeviceKey);
        lock.setSecurityMode(securityMode);

        return executeCommand(lock, feedback, new UsbLockOp(usbSession, getExecutionContext(), commandExecutor));
    }

    @Override
    void flushSession() {
        //intentionally empty method.
    }

    @Override
    public CompositeRadioListener openConnection(String portName, Window parent) {
        // The descriptor view goes in only as the state listener. Unlike the USB hub service, it
        // is not also added as a radio listener.
        return openConnection(new DeviceDescriptorView(portName, parent), parent);
    }

    @Override
    public CompositeRadioListener openConnection(StateListener listener, Window parent) {
        CompositeRadioListener connectionListener = new CompositeRadioListener();
        connectionListener.addListener(listener);
        return connectionListener;
    }

    @Override
    public CompositeRadioListener openConnection(ConnectParams connectParams, Window parent) {
        // Carries only the connection parameters. No installation window is added, and the parent
        // window is unused.
        RadioSessionAdapter connectionListener = new RadioSessionAdapter();
        connectionListener.setConnectParams(connectParams);
        return connectionListener;
    }
}
