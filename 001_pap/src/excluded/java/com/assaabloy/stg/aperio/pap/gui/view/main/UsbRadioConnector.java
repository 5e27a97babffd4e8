/*
 * Keeps searching for a USB radio stick on a single background thread until a data link is open
 * and its firmware is current. A found stick's port is saved to user settings. If its firmware is
 * outdated and the user agrees, the link is closed and an upgrade task is started; otherwise the
 * application exits. Disconnections and retry requests start a new search when none is running.
 * Connection state and the retry thread are shared between that thread and callers, and every
 * status change is handed to the UI thread through frameProvider.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.util.common.Version;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.SerialDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPortNumber;
import com.assaabloy.stg.aperio.pap.exception.service.UsbRadioTimeoutException;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.domain.ComPortSettings;
import com.assaabloy.stg.aperio.pap.domain.Session;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.gui.view.radio.connection.ConnectionListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.comport.UsbRadioListener;
import com.assaabloy.stg.aperio.pap.service.ComHubService;

import org.tinylog.Logger;

/**
 * Retrying module that handles TriBee connection and firmware upgrading
 */
public class UsbRadioConnector implements ConnectionListener, UsbRadioListener {
    private final FrameProvider frameProvider;
    private final ComHubService usbRadioService;
    private final MainFrame mainFrame;
    private final UsbRadioStatusPanel statusPanel;
    private final UsefulWindowUtils dialogs;
    private final FirmwareUpgradeFactory upgradeFactory = new FirmwareUpgradeFactory();
    private final Sleeper delays;

    /**
     * Written by the search thread and by onDisconnected, read through isConnected.
     */
    private volatile boolean connected;
    /**
     * Holds the one search thread; it is replaced only once the previous thread has finished.
     */
    private volatile Thread retryThread;
    
    
    UsbRadioConnector(FrameProviderFactory frameProviderFactory, ComHubService comHubService,
            UsbRadioStatusPanel statusPanel, MainFrame mainFrame,
            UsefulWindowUtils dialogHelper, Sleeper delays) {
        this.frameProvider = frameProviderFactory.getFrameProvider();
        this.usbRadioService = comHubService;
        this.statusPanel = statusPanel;
        this.mainFrame = mainFrame;
        this.dialogs = dialogHelper;
        this.delays = delays;
        // Registers this instance so the service can report disconnections to it.
        comHubService.addListener(this);
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    @Override
    public synchronized void onRetryRequested() {
        startConnecting();
    }

    @Override
    public synchronized void onDisconnected() {
        // The link is marked down and the panel shows an unknown stick before a new search starts.
        connected = false;
        postStatus(SerialDevice.UNKNOWN, Version.UNKNOWN);
        startConnecting();
    }

    synchronized void startConnecting() {
        // Calls made while a search is still running are ignored, and synchronized keeps two
        // callers from both starting a thread.
        if (retryThread == null || !retryThread.isAlive()) {
            retryThread = new Thread(this::searchForStick, "USB radio connection retrier");
            retryThread.start();
        }
    }

    private static void publishStatus(SerialDevice status, Session current) {
        // Only the working port number is stored here; the other port settings are kept as they were
        ComPortSettings moduleSettings = current.getComPortSettings();
        // Settings are saved only when the stick answered on a different port than the stored one.
        if (!status.matchesPort(moduleSettings.getPortNumber())) {
            UserSettingsStore settingsStore = UserSettingsStore.getInstance();
            ComPortSettings newPort = new ComPortSettings(status.getPortNumber(), moduleSettings.getOptions());
            // A new Session is built that copies every field of the current one except the port
            // settings.
            settingsStore.saveUserSettings(new Session(current.getLocale(),
                    current.getDataDirectory(),
                    newPort,
                    current.getLogLevel(),
                    current.getWindowState(),
                    current.getRecentSites(),
                    current.getExportSettings(),
                    current.getProxySettings()));
        }
    }

    void searchForStick() {
        resetConnection();
        Logger.info(() -> "Starting to search for an available USB radio.");
        boolean firstPass = true;
        Session current = UserSettingsStore.getInstance().getUserSettings();
        // The first attempt uses the stored port; tryPortNumber changes only after an upgrade.
        ComPortNumber tryPortNumber = current.getComPortSettings().getPortNumber();
        // The loop ends only by the return below, or by an exception other than the two caught
        // ones.
        for (; ; ) {
            try {
                SerialDevice status = usbRadioService.connect(tryPortNumber);
                // An unknown device is not an error: nothing is reset, and the loop just pauses
                // and retries.
                if (!status.isUnknown()) {
                    publishStatus(status, current);
                    FirmwareUpgrade upgrade = FirmwareUpgrade.forStick(status, usbRadioService.getFirmwareVersion());
                    if (upgrade.isUpgradeRequired()) {
                        upgradeFirmware(upgrade);
                        // The next attempt targets the port the upgraded stick was found on.
                        tryPortNumber = status.getPortNumber();
                    } else {
                        Logger.trace(() -> "USB radio connected on " + status);
                        connected = true;
                        // The firmware version is read from the service again for display.
                        postStatus(status, usbRadioService.getFirmwareVersion().getVersion());
                        return;
                    }
                }
            } catch (UsbRadioTimeoutException e) {
                // Only the first timeout is logged at error level with its stack trace; later ones
                // are a one-line warning.
                if (firstPass) {
                    firstPass = false;
                    Logger.error(e, "Open data link timed out, retrying...");
                } else {
                    Logger.warn("Retrying: " + e.getMessage());
                }
                resetConnection();
            } catch (ServiceException e) {
                Logger.error(e, "Failed to open data link, retrying...");
                resetConnection();
            }
            // Every pass that does not return waits here, including after an upgrade or an unknown
            // device.
            delays.pause(TimeoutConfiguration.TIME_TO_WAIT_BETWEEN_USB_RADIO_CONNECTION_ATTEMPTS);
        }
    }

    private void resetConnection() {
        connected = false;
        postStatus(SerialDevice.UNKNOWN, Version.UNKNOWN);
        usbRadioService.closeDataLink();
    }

    void postStatus(SerialDevice status, Version version) {
        // The UI updates run later on the Swing event thread, because this method is called from
        // the search thread.
        frameProvider.invokeLater(() -> {
            statusPanel.showStatus(status, version);
            mainFrame.refreshLockState();
        });
    }

    private void upgradeFirmware(FirmwareUpgrade upgrade) {
        Logger.trace(() -> "USB radio firmware upgrade required. " + upgrade);
        // Cancel ends the application instead of continuing without the upgrade.
        if (confirmUpgrade()) {
            Logger.info(() -> "The user approved USB radio firmware upgrade.");
            switch (upgrade.getStick().getType()) {
                case TRIBEE_1:
                    resetConnection();
                    break;
                case TRIBEE_2:
                    // A TriBee2 stick is first prepared through the service while the link is
                    // still open. After the link is closed, a fixed wait runs before the
                    // programmer starts.
                    usbRadioService.prepareFirmwareUpgrade(upgrade.getStick());

                    resetConnection();

                    Sleeper.sleep(TimeoutConfiguration.TIME_TO_WAIT_CLOSE_DATALINK_AFTER_FIRMWARE_UPGRADE_TRIBEE2);
                    break;
                default:
                    throw ErrorFactory.internalError("Unspecified TriBee version");
            }
            // Called from the search thread, startConnecting finds that thread alive and starts
            // nothing, so the current loop simply continues.
            upgradeFactory.newWorker(upgrade).start();
            startConnecting();
        } else {
            Logger.trace(()-> "The user declined USB radio firmware upgrade.");
            mainFrame.exit(MainFrame.CloseReason.CLOSED_BECUSE_USER_DECLIEND_FIRMWARE_UPGRADE);
        }
    }

    private boolean confirmUpgrade() {
        return dialogs.confirmOkCancel("usb.radio.stick.version.outdated",
                "usb.radio.stick.version.upgrade");
    }

    /**
     * An inner class, so that new tasks share the connector's service and dialog helper.
     */
    class FirmwareUpgradeFactory {

        FirmwareUpgradeTask newWorker(FirmwareUpgrade upgrade) {
            return new FirmwareUpgradeTask(usbRadioService, dialogs, upgrade);
        }

    }

}
