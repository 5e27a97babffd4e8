/*
 * Drives a communication hub and locks through a BLE adapter, which the session opener supplies on
 * every call. connectSocket starts the adapter at a host and port, and disconnect shuts it down.
 * The listing methods and connectTo choose devices, and each device operation then runs through
 * the inherited executeCommand with a command object or a lambda. provisionLock, updateLock,
 * resetToDefaultState and refreshComHub first point the adapter at the device's address, so the
 * adapter's current target is shared state that each of these calls replaces. The three
 * openConnection overloads reject every call, so the listeners for this service must be built by
 * other means.
 */
package com.assaabloy.stg.aperio.pap.service;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.domain.lock.Controller;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.lock.Lock;
import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.lock.UnknownLock;
import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.integration.usbble.BleDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.StateListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPort;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.RetrieveDetailComHubInfoCommand;
import com.assaabloy.stg.aperio.pap.service.details.ShortDetailsReader;
import com.assaabloy.stg.aperio.pap.service.operation.BleLockCommand;
import com.assaabloy.stg.aperio.pap.service.operation.ComHubCommand;
import com.assaabloy.stg.aperio.pap.service.operation.ConnectParams;
import com.assaabloy.stg.aperio.pap.service.operation.LockCommand;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradeParams;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradePlan;
import com.assaabloy.stg.aperio.pap.service.firmware.IpHubFirmwareUpgrade;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.BleSessionAdapter;
import com.assaabloy.stg.aperio.pap.service.session.BleSessionOpener;
import com.assaabloy.stg.aperio.pap.service.session.CommandExecutor;
import com.assaabloy.stg.aperio.pap.service.session.ServiceFactory;

import java.awt.Window;
import java.net.InetSocketAddress;
import java.util.List;

import org.tinylog.Logger;

public class BleComHubService
        extends AbstractLockService<BleSessionOpener> {

    /**
     * Shared message for the three openConnection overloads, each of which throws an
     * illegal-argument exception.
     */
    private static final String BLE_NOT_IMPLEMENTED_MESSAGE = "Not implemented for BLE communication";

    /**
     * These three helpers are created once per service and handed to every BleLockCommand or
     * ComHubCommand built later.
     */
    private final ServiceFactory commandEncoder = new ServiceFactory();
    private final CommandExecutor commandExecutor = new CommandExecutor();
    private final ShortDetailsReader deviceRegistry = new ShortDetailsReader();
    /**
     * retrieveDetailInfo reuses this one instance on every call, so getComHub returns whatever the
     * latest batch filled in. Calls that run at the same time would share it.
     */
    private final RetrieveDetailComHubInfoCommand retrieveDetailCommand = new RetrieveDetailComHubInfoCommand();

    public BleComHubService() {
        super(new BleSessionOpener());
    }

    @Override
    public CompositeRadioListener openConnection(String portName, Window parent) {
        throw Exceptions.illegalArgument(BLE_NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public CompositeRadioListener openConnection(StateListener listener,  Window parent) {
        throw Exceptions.illegalArgument(BLE_NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public CompositeRadioListener openConnection(ConnectParams connectParams, Window parent) {
        throw Exceptions.illegalArgument(BLE_NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public void applyLockSettings(Device lock, FirmwareUpgradePlan upgradePlan, CompositeRadioListener feedback) {
        // A plan that needs a reset runs against the lock's parent device, and a plan that needs
        // only the lock runs against the lock itself. When both flags are set, the reset wins.
        // When neither is set, a ServiceException with a message key is thrown.
        if (upgradePlan.isRequiresReset()) {
            runCommand((ConfigurableDevice) lock.getParentDevice(), upgradePlan, feedback);
        } else if (upgradePlan.isRequiresLock()) {
            runCommand((ConfigurableDevice) lock, upgradePlan, feedback);
        } else {
            throw new ServiceException("Firmware upgrade not supported",
                                        "service-exception.firmware.unsupported.type");
        }
    }

    /**
     * Builds the IP hub firmware upgrade from the parameters and the current session, then runs it
     * on the controller with the caller's feedback.
     */
    public void executeWithProgress(Controller controller, CompositeRadioListener feedback, FirmwareUpgradeParams fupParams) {
        executeCommand(controller, feedback,
                       new IpHubFirmwareUpgrade(fupParams, getSession()));
    }

    /**
     * The inherited factory turns the plan, session and device into the upgrade steps, and
     * executeCommand runs them with the same feedback.
     */
    private <D extends AbstractDeviceSession<?>> void runCommand(ConfigurableDevice<?, D> device, FirmwareUpgradePlan plan,
                                                                 CompositeRadioListener feedback) {
        executeCommand(device, feedback, getCommandFactory().create(plan, getSession(), device));
    }

    @Override
    void flushSession() {
        // Intentionally empty
    }

    public void connectSocket(String host, String port, ComPort comPort) {

        // Integer.parseInt throws NumberFormatException for a port that is not a number.
        // InetSocketAddress throws IllegalArgumentException for a port outside 0 to 65535, for
        // example "70000". Both happen before the adapter is started.
        InetSocketAddress adapterAddress = new InetSocketAddress(host, Integer.parseInt(port));
        getService().start(adapterAddress, comPort);
    }

    public void disconnect() {
        getService().shutdown();
    }

    /**
     * The adapter is fetched from the session each time rather than cached, so it always follows
     * whatever the session currently holds.
     */
    private BleSessionAdapter getService() {
        return getSession().getAdapter();
    }

    /**
     * begin and end bracket the listing. The finally block makes end run even when listing throws.
     */
    public List<String> listDeviceNames(CompositeRadioListener feedback) {
        try {
            feedback.begin();
            return getService().listLockNames(feedback);
        } finally {
            feedback.end();
        }
    }

    public List<BleDevice> listBleDevices(CompositeRadioListener feedback) {
        try {
            feedback.begin();
            return getService().listDevices(feedback);
        } finally {
            feedback.end();
        }
    }

    public void closeConnection() {
       // Only stops scanning and leaves the adapter running, unlike disconnect, which shuts it
       // down.
       getService().stopScanning();
    }

    public Lock provisionLock(UnknownLock lock, CompositeRadioListener feedback) {
        // The adapter must target this lock before the command runs. The security mode is then
        // reset to the lock's default, replacing any mode set on the UnknownLock earlier.
        getService().connectTo(lock.getAddress());
        lock.setSecurityMode(lock.getDefaultSecurityMode());
        return executeCommand(lock, feedback,
                              new BleLockCommand(commandEncoder, deviceRegistry, commandExecutor));
    }

    public OnlineLock updateLock(OnlineLock lock, CompositeRadioListener feedback) {
        getService().connectTo(lock.getAddress());
        return executeCommand(lock, feedback, new LockCommand(commandExecutor));
    }

    public ComHub resetToDefaultState(ComHub comHub, CompositeRadioListener feedback) {
        getService().connectTo(comHub.getAddress());
        return executeCommand(comHub, feedback, new ComHubCommand(deviceRegistry));
    }

    public CommunicationHub refreshComHub(CommunicationHub comHub, CompositeRadioListener feedback) {
        getService().connectTo(comHub.getAddress());
        return retrieveDetailInfo(feedback, comHub);
    }

    /**
     * Does not call connectTo itself, so the adapter must already target the hub, as refreshComHub
     * arranges. The batch holds only the shared detail command. The hub is read from that command
     * after prepareCommands has run it.
     */
    public CommunicationHub retrieveDetailInfo(CompositeRadioListener feedback, CommunicationHub comHub) {
        Logger.debug(() -> "Retrieving detailed information from V3n ComHub ");

        UpdateCommandBatch batch = UpdateCommandBatch.createDefault();
        batch.putCommand(retrieveDetailCommand);

        prepareCommands(comHub, batch, feedback);

        return retrieveDetailCommand.getComHub();
    }

    @Override
    public void resetToDefault(ComHub hub, CompositeRadioListener feedback) throws ServiceException {
        Logger.debug(() -> "Executing reset to default in " + hub);

        // Runs as two separate executeCommand calls. If clearing throws, the defaults are never
        // restored.
        clearConfiguration(hub, feedback);
        restoreDefaultConfig(hub, feedback);
    }

    private void clearConfiguration(ComHub hub, CompositeRadioListener feedback) throws ServiceException {
        executeCommand(hub, feedback, (session, callback) -> {
            session.clearConfiguration();
            return null;
        });
    }

    /**
     * Sends a reset with the V3n configuration parameter code in a single executeCommand on the
     * hub.
     */
    public <D extends AbstractDeviceSession<?>> void restoreDefaultConfig(ComHub hub, CompositeRadioListener feedback) throws ServiceException {
        executeCommand(hub, feedback, (session, callback) -> {
            session.reset(ApCmd.APCMD_RESET_PARAM_V3N_CONFIG);
            return null;
        });
    }

    /**
     * Unlike the address-based methods, this and releaseComHub do not call connectTo. They act on
     * whatever session executeCommand opens for the hub.
     */
    public void connectComHub(CommunicationHub comHub, CompositeRadioListener feedback) {
        executeCommand(comHub, feedback, (session, progress) -> {
            session.connect();
            return null;
        });
    }

    public void releaseComHub(CommunicationHub comHub, CompositeRadioListener feedback) {
        executeCommand(comHub, feedback, (session, progress) -> {
            session.release();
            return null;
        });
    }
}
