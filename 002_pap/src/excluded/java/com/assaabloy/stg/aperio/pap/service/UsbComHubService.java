/*
 * Manages communication hubs reached through a USB radio connection. It finds and opens serial
 * ports, lists hubs and reads their details. It also runs hub commands (stop, connect, release,
 * reboot, channel mask, PCB id update, firmware upgrade) through the inherited executeCommand or
 * prepareCommands. The USB connection is fetched from the session on every call, and the port
 * scanner is the only state this class holds itself. connectUsbDevice must succeed before commands
 * can use the port. flushSession unpairs after commands unless the user settings say to keep the
 * pairing.
 */
package com.assaabloy.stg.aperio.pap.service;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.domain.lock.ComHubComparator;
import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.domain.lock.Controller;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.gui.view.installation.feedback.DeviceDescriptorView;
import com.assaabloy.stg.aperio.pap.gui.view.installation.feedback.InstallationWindow;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioMessage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioRole;
import com.assaabloy.stg.aperio.pap.integration.usbradio.StateListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPortInUseException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.NoSuchComPortException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPortNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.PortTask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.SerialDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.SerialPortFinder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareImage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.RetrieveDetailComHubInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateHubPcbIdCommand;
import com.assaabloy.stg.aperio.pap.service.operation.ConnectParams;
import com.assaabloy.stg.aperio.pap.service.operation.RadioSessionAdapter;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradeParams;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradePlan;
import com.assaabloy.stg.aperio.pap.service.firmware.IpHubFirmwareUpgrade;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.UsbRadioService;
import com.assaabloy.stg.aperio.pap.service.session.UsbComHubConnection;

import java.awt.Window;
import java.util.List;

import org.tinylog.Logger;

public class UsbComHubService
        extends AbstractLockService<UsbRadioService> {

    /**
     * Kept for the service's lifetime. It lists all ports for getUsbDevices and supplies the
     * candidates for one port number in findOpenableDevice.
     */
    private final SerialPortFinder usbDeviceScanner = new SerialPortFinder();

    public UsbComHubService() {
        super(new UsbRadioService());
    }

    public ComHub configureChannelMask(CompositeRadioListener feedback, ApCmdChannelMask channelMask) {
        // The mask is applied with the configurator-coordinator role before any command runs. The
        // command targets a newly created ComHub and returns session.getDevice() after the
        // execution context has run, so the result is the device the session ended up holding.
        getUsbService()
                .setChannelMask(channelMask, RadioRole.CONFIGURATOR_COORDINATOR);
        return executeCommand(ComHub.createNew(),
                              feedback, (session, callback) -> {
                    getExecutionContext().execute(session, callback);
                    return session.getDevice();
                });
    }

    /**
     * includeNonInitialized is passed straight to the connection. The finally block makes end
     * follow begin even when the search throws.
     */
    public List<CommunicationHub> listComHubs(CompositeRadioListener feedback, boolean includeNonInitialized) {
        try {
            feedback.begin();
            return getUsbService().findComHubs(feedback, includeNonInitialized);
        } finally {
            feedback.end();
        }
    }

    /**
     * Wraps the PCB id command, built from the hardware version and firmware image, in a
     * one-command default batch. The batch runs on the given device between begin and end.
     */
    public void updatePcbId(Device comHub, ApCmdHwVersion apCmdHwVersion, FirmwareImage firmwareImage,
                            CompositeRadioListener feedback) {
        try {
            feedback.begin();
            UpdateHubPcbIdCommand command = new UpdateHubPcbIdCommand(apCmdHwVersion, firmwareImage);

            UpdateCommandBatch batch = UpdateCommandBatch.createDefault();
            batch.putCommand(command);

            prepareCommands(comHub, batch, feedback);
        } finally {
            feedback.end();
        }
    }

    /**
     * Works on the caller's list in place and returns that same list, so the list must allow set
     * and sort. An unmodifiable list throws UnsupportedOperationException. Each hub shows progress
     * as i + 1 of the total; for example, index 0 of 3 hubs shows 1 of 3. Offline hubs are counted
     * but not queried and stay unchanged. The list is sorted with ComHubComparator at the end,
     * after the replacements.
     */
    public List<CommunicationHub> retrieveDetailInfoFromComHubs(CompositeRadioListener feedback, List<CommunicationHub> comHubs) {
        try {
            feedback.begin();

            int totalCount = comHubs.size();

            Logger.debug(() -> "Retrieving detailed information from " + totalCount + " comhubs");

            for (int i = 0; i < totalCount; i++) {
                CommunicationHub hub = comHubs.get(i);
                try {
                    int progress = i + 1;
                    feedback.showMessage(new RadioMessage(progress, totalCount, "progressbar.text.scanning.getdetailinfo",
                                                          new Object[]{hub.getName()}));

                    // A new command for each hub, so one hub's result cannot carry over to the
                    // next.
                    RetrieveDetailComHubInfoCommand retrieveDetailCommand = new RetrieveDetailComHubInfoCommand();
                    UpdateCommandBatch batch = UpdateCommandBatch.createDefault();
                    batch.putCommand(retrieveDetailCommand);

                    if (!hub.isOffline()) {
                        // EMPTY keeps the inner batch from reporting to feedback, so only the
                        // loop's progress messages reach it. The hub at index i is replaced by the
                        // one the command read back.
                        prepareCommands(hub, batch, CompositeRadioListener.EMPTY);
                        comHubs.set(i, retrieveDetailCommand.getComHub());
                    }
                } catch (ServiceException exception) {
                    feedback.onError(hub, exception);
                    Logger.error(exception, "Error at retrieveDetailInfoFromComHubs, device: " + hub + ", position: " + i);
                }
            }

            comHubs.sort(new ComHubComparator());

            return comHubs;
        } finally {
            feedback.end();
        }
    }

    public void stopComHub(CommunicationHub comHub, CompositeRadioListener feedback) {
        executeCommand(comHub, feedback, (session, callback) -> {
            session.stop();
            return null;
        });
    }

    public void connectComHub(CommunicationHub comHub, CompositeRadioListener feedback) {
        executeCommand(comHub, feedback, (session, callback) -> {
            session.connect();
            return null;
        });
    }

    public void releaseComHub(CommunicationHub comHub, CompositeRadioListener feedback) {
        executeCommand(comHub, feedback, (session, callback) -> {
            session.release();
            return null;
        });
    }

    public void executeWithProgress(Controller controller, CompositeRadioListener feedback, FirmwareUpgradeParams fupParams) {
        executeCommand(controller, feedback, new IpHubFirmwareUpgrade(fupParams, getSession()));
    }

    public void rebootComHub(Controller comHub, CompositeRadioListener feedback) {
        executeCommand(comHub, feedback, (session, progress) -> {
            // The restart message is shown before the reboot reset is sent.
            progress.showMessage(new RadioMessage("progressbar-text.restart.comhub"));
            session.reset(ApCmd.APCMD_RESET_REBOOT);
            return null;
        });
    }

    @Override
    public void applyLockSettings(Device lock, FirmwareUpgradePlan upgradePlan, CompositeRadioListener feedback) {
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
     * The factory builds the steps from the plan, the session and the given device. executeCommand
     * runs them with the caller's feedback.
     */
    private <D extends AbstractDeviceSession<?>> void runCommand(ConfigurableDevice<?, D> lock, FirmwareUpgradePlan upgradePlan,
                                                             CompositeRadioListener feedback) {
        executeCommand(lock, feedback, getCommandFactory().create(upgradePlan, getSession(), lock));
    }

    public void unpairOfflineLock() {
        // A ServiceException from unpairing is logged as a warning and not rethrown, so the caller
        // continues. Exceptions of other types still propagate.
        try {
            unpairLock();
        } catch (ServiceException e) {
            Logger.warn(e, "Failed to unpair offline lock.");
        }
    }

    public void unpairLock() {
        getUsbService().unpair();
    }

    public ApCmdFirmwareVersion getFirmwareVersion() {
        return getUsbService().getFirmwareVersion();
    }

    public UhfMacAddress getMacAddress() {
        return getUsbService().getMacAddress();
    }

    public Iterable<SerialDevice> getUsbDevices() {
        return usbDeviceScanner.listPorts();
    }

    /**
     * When the device returned is not present, the connection's port is cleared. The device is
     * returned either way, so the caller checks isPresent.
     */
    public SerialDevice connectUsbDevice(ComPortNumber com) {
        SerialDevice serialDevice = findOpenableDevice(com);
        if (!serialDevice.isPresent()) {
            getUsbService().clearPort();
        }
        return serialDevice;
    }

    /**
     * Tries each candidate for the port number in scanner order and returns the first one that
     * opens. A missing port is skipped silently. A port in use by another PAP is logged at info,
     * and any other ServiceException is logged as an error. In every case the loop moves on to the
     * next candidate.
     */
    private SerialDevice findOpenableDevice(ComPortNumber com) {
        for (SerialDevice serialDevice : usbDeviceScanner.getPorts(com)) {
            try {
                getUsbService().openPort(serialDevice.getPort());
                return serialDevice;
            } catch (NoSuchComPortException e) {
                // port not present, try the next one
            } catch (ComPortInUseException e) {
                Logger.info(() -> "Failed to open " + serialDevice + ". It is used by another PAP.");
            } catch (ServiceException e) {
                Logger.error(e, "Failed to open " + serialDevice);
            }
        }
        // no port could be opened
        return SerialDevice.UNKNOWN;
    }

    public void closeUsb() {
        getUsbService().close();
    }

    private UsbComHubConnection getUsbService() {
        return getSession().getConnection();
    }

    public void sendUsbCommand(PortTask command) {
        getUsbService().submit(command);
    }

    @Override
    void flushSession() {
        // Settings are loaded on every flush, so a change to the keep-paired option takes effect
        // at the next flush.
        if (!UserSettingsStore.getInstance().loadSettings().isKeepPaired()) {
            unpairLock();
        }
    }

    @Override
    public CompositeRadioListener openConnection(String portName, Window window) {
        DeviceDescriptorView deviceView = new DeviceDescriptorView(portName, window);
        CompositeRadioListener listener = openConnection(deviceView, window);
        listener.addListener((RadioListener) deviceView);
        return listener;
    }

    @Override
    public CompositeRadioListener openConnection(StateListener listener, Window window) {
        // The installation window is added first and the given listener second, both into one
        // composite listener.
        CompositeRadioListener connectionListener = new CompositeRadioListener();
        connectionListener.addListener(new InstallationWindow(window));
        connectionListener.addListener(listener);
        return connectionListener;
    }

    @Override
    public CompositeRadioListener openConnection(ConnectParams connectParams, Window window) {
        // Returns a RadioSessionAdapter, used as the composite listener, that carries the
        // connection parameters and an installation window for the parent.
        RadioSessionAdapter sessionAdapter = new RadioSessionAdapter();
        sessionAdapter.addListener(new InstallationWindow(window));
        sessionAdapter.setConnectParams(connectParams);
        return sessionAdapter;
    }

    public void addDevice(SerialDevice usbDevice) {
        getUsbService().addDevice(usbDevice);
    }
}
