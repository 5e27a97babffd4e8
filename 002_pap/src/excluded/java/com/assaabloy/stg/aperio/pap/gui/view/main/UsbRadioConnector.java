/*
 * Keeps the application connected to a USB radio and upgrades the radio's firmware first when
 * needed. The constructor registers the connector as a listener on the hub service. execute and
 * reconnect start at most one background retrier thread, which closes any open link and then
 * loops, connecting on the saved port until a radio answers. A radio that answers has its port
 * saved and is checked by FirmwareUpgrade. It is then either upgraded after the user confirms or
 * marked connected. Status changes reach the status panel and main frame only through the
 * executor.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.common.CommandMessage;
import com.assaabloy.stg.aperio.pap.common.EventContext;
import com.assaabloy.stg.aperio.pap.core.exception.AppException;
import com.assaabloy.stg.aperio.pap.core.exception.DataLinkTimeoutException;
import com.assaabloy.stg.aperio.pap.domain.RadioSetting;
import com.assaabloy.stg.aperio.pap.domain.SettingsSnapshot;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.gui.view.shared.callback.ChangeCallback;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPortNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.PortTask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.SerialDevice;
import com.assaabloy.stg.aperio.pap.service.UsbComHubService;

import org.tinylog.Logger;

public class UsbRadioConnector implements ChangeCallback, PortTask {

    private final Executor executor;

    private final UsbComHubService service;

    private final MainFrame mainFrame;

    private final UsbStatusPanel statusPanel;

    private final Dialogs dialogs;

    private final EventContext dataLink;

    private final UpgradeTaskFactory upgradeTaskFactory = new UpgradeTaskFactory();

    private volatile boolean connected;

    private volatile Thread retrierThread;

    UsbRadioConnector(ExecutorFactory executorFactory, UsbComHubService service, UsbStatusPanel statusPanel, MainFrame mainFrame, Dialogs dialogs, EventContext dataLink) {
        this.executor = executorFactory.createExecutor();
        this.service = service;
        this.statusPanel = statusPanel;
        this.mainFrame = mainFrame;
        this.dialogs = dialogs;
        this.dataLink = dataLink;
        this.service.addListener(this);
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    @Override
    public synchronized void reconnect() {
        startRetrier();
    }

    @Override
    public synchronized void execute() {
        // Reported as disconnected before the retrier starts, so the status panel shows no radio
        // while the search runs.
        connected = false;
        onRadioConnected(SerialDevice.UNKNOWN);
        startRetrier();
    }

    synchronized void startRetrier() {
        // Synchronized so two callers cannot both see no live retrier and start two threads. A
        // retrier that has finished is replaced.
        if (retrierThread == null || !retrierThread.isAlive()) {
            retrierThread = new Thread(this::retryLoop, "USB radio connection retrier");
            retrierThread.start();
        }
    }

    // Stores the port of the found radio when it differs from the saved one
    private static void persistRadioPort(SerialDevice device, SettingsSnapshot settings) {
        RadioSetting currentRadioSetting = settings.getRadioSetting();
        // settings is the snapshot loaded when the loop began, so each attempt compares against
        // that snapshot, not against what was saved since.
        if (!device.matchesPort(currentRadioSetting.getMode())) {
            // Copies every other setting unchanged and keeps the enabled flag, replacing only the
            // port number.
            SettingsSnapshot changedSettings = new SettingsSnapshot(settings.getChannel(), settings.getLanguageSetting(), new RadioSetting(device.getPortNumber(), currentRadioSetting.isEnabled()), settings.getDisplaySetting(), settings.getLogSetting(), settings.getImportSetting(), settings.getExportSetting(), settings.getWindowSetting());
            UserSettingsStore.getInstance().saveSettings(changedSettings);
        }
    }

    void retryLoop() {
        closeDataLink();
        Logger.info(() -> "Starting to search for an available USB radio.");
        // Settings are read once per loop run. currentPortNumber starts at the saved port and
        // changes only after an upgrade.
        SettingsSnapshot settings = UserSettingsStore.getInstance().loadSettings();
        boolean isFirstLog = true;
        ComPortNumber currentPortNumber = settings.getRadioSetting().getMode();
        final String connectRetryTitle = "Open data link timed out, retrying...";
        while (true) {
            try {
                SerialDevice device = service.connectUsbDevice(currentPortNumber);
                // An empty device means nothing answered, so control falls through to the pause
                // and the same port is tried again.
                if (!device.isEmpty()) {
                    persistRadioPort(device, settings);

                    FirmwareUpgrade upgrade = FirmwareUpgrade.of(device, service.getFirmwareVersion());
                    if (upgrade.shouldUpgrade()) {
                        upgradeFirmware(upgrade);
                        // After an upgrade the loop stays on the radio's port. The next pass
                        // reconnects there and runs shouldUpgrade again, this time without the
                        // always override.
                        currentPortNumber = device.getPortNumber();
                    } else {
                        Logger.trace(() -> "USB radio connected on " + device);
                        connected = true;
                        onRadioConnected(device);
                        return;
                    }
                }
            } catch (DataLinkTimeoutException timeout) {
                // Only the first timeout is logged with its stack trace. Later timeouts log just
                // the message, as warnings.
                if (isFirstLog) {
                    isFirstLog = false;
                    Logger.error(timeout, connectRetryTitle);
                } else {
                    Logger.warn("Retrying: " + timeout.getMessage());
                }
                closeDataLink();
            } catch (AppException ex) {
                Logger.error(ex, "Failed to open data link, retrying...");
                closeDataLink();
            }
            // Each failed or empty attempt waits this fixed interval before the next one. The loop
            // has no attempt limit and ends only when a radio connects without needing an upgrade.
            dataLink.pause(CommandMessage.TIME_TO_WAIT_BETWEEN_USB_RADIO_CONNECTION_ATTEMPTS);
        }
    }

    private void closeDataLink() {
        connected = false;
        onRadioConnected(SerialDevice.UNKNOWN);
        service.closeUsb();
    }

    void onRadioConnected(SerialDevice connectedRadio) {
        // The work is handed to the executor instead of running on the calling thread. With
        // EdtExecutorFactory, that executor is the Swing event thread.
        executor.execute(() -> {
            statusPanel.showStatus(connectedRadio);
            mainFrame.refreshInstallationState();
        });
    }

    private void upgradeFirmware(FirmwareUpgrade upgrade) {
        Logger.trace(() -> "USB radio firmware upgrade required. " + upgrade);
        if (confirmUpgrade()) {
            Logger.info(() -> "The user approved USB radio firmware upgrade.");
            switch (upgrade.getRadio().getType()) {
                case TRIBEE_2:
                    // For a TriBee 2, the device is handed to the service before the link is
                    // closed. The thread then sleeps a fixed time before the programmer runs.
                    service.addDevice(upgrade.getRadio());
                    closeDataLink();
                    EventContext.sleep(CommandMessage.TIME_TO_WAIT_CLOSE_DATALINK_AFTER_FIRMWARE_UPGRADE_TRIBEE2);
                    break;
                case TRIBEE_1:
                    closeDataLink();
                    break;
                default:
                    throw Exceptions.illegalArgument("Unspecified TriBee version");
            }

            // The upgrade task runs on the current thread, so the retry loop is blocked until the
            // task finishes.
            upgradeTaskFactory.createUpgradeTask(upgrade)
                .run();
            // When this is called from the retrier thread, that thread is still alive, so no new
            // thread starts and the loop simply continues.
            startRetrier();
        } else {
            Logger.trace(() -> "The user declined USB radio firmware upgrade.");
            // Declining the upgrade ends the application rather than keeping the outdated radio
            // connected.
            mainFrame.exit(MainFrame.CloseReason.CLOSED_BECUSE_USER_DECLIEND_FIRMWARE_UPGRADE);
        }
    }

    private boolean confirmUpgrade() {
        return dialogs.isAccepted("usb.radio.stick.version.outdated", "usb.radio.stick.version.upgrade");
    }

    class UpgradeTaskFactory {

        UpgradeTask createUpgradeTask(FirmwareUpgrade upgrade) {
            return new UpgradeTask(service, dialogs, upgrade);
        }
    }
}
