/*
 * Keeps a USB radio link available in the background. A connection loss or a change to the serial
 * settings starts a single retry thread. That thread closes any current link, then tries once a
 * second to find and open a radio port, reset the radio and check its firmware version. When the
 * version matches, it marks the radio connected and updates the status bar and installation panel
 * on the Swing event thread. When the version differs and a firmware file exists, it hands off to
 * a confirmation dialog and the upgrader, which restart the loop after upgrading. Two volatile
 * flags, shared by the retry thread and the event thread, decide when the loop stops.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.ApplicationVersion;
import com.assaabloy.stg.aperio.pap.domain.SerialPortConfiguration;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.PreferencesController;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.view.event.manager.UsbRadioConfigurationChangeListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ComPort;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ComPortAlreadyInUseException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ConnectionLostListener;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UsbRadioConnectionController implements ConnectionLostListener, UsbRadioConfigurationChangeListener {
    private static final Log LOGGER = LogFactory.getLog(UsbRadioConnectionController.class);

    /**
     * Pause between failed attempts; the loop keeps retrying until it connects or an upgrade takes
     * over.
     */
    private static final int MILLISECONDS_BETWEEN_CONNECTION_ATTEMPTS = 1000;
    private final UsbRadioCommunicationService usbRadioCommunicationService;
    private final MainFrame mainFrame;
    private final StatusBar statusBar;
    private final UsefulWindowUtils usefulWindowUtils;
    private final UsbRadioFirmwareUpgraderFactory usbRadioFirmwareUpgraderFactory = new UsbRadioFirmwareUpgraderFactory();

    /**
     * Written by the retry thread, which runs without the lock, and read by isUsbRadioConnected
     * and by the loop condition, so it is volatile.
     */
    private volatile boolean usbRadioConnected;
    /**
     * Set when the upgrade is handed to the event thread and cleared after upgrade() returns;
     * while it is set the retry loop stops and makes no new connection attempts.
     */
    private volatile boolean usbRadioFwUpgradeInProgress;
    /**
     * Holds the retry thread; openDataLink starts a new one only when none exists or the previous
     * one has finished.
     */
    private volatile Thread connectionThread;

    UsbRadioConnectionController(UsbRadioCommunicationService usbRadioCommunicationService, StatusBar statusBar,
                                 MainFrame mainFrame, UsefulWindowUtils usefulWindowUtils) {
        this.usbRadioCommunicationService = usbRadioCommunicationService;
        this.statusBar = statusBar;
        this.mainFrame = mainFrame;
        this.usefulWindowUtils = usefulWindowUtils;
        // Registering here means every reported connection loss restarts the retry loop through
        // connectionLost.
        usbRadioCommunicationService.addConnectionLostListener(this);
    }

    public synchronized boolean isUsbRadioConnected() {
        return usbRadioConnected;
    }

    @Override
    public synchronized void configurationChanged() {
        openDataLink();
    }

    @Override
    public synchronized void connectionLost() {
        openDataLink();
    }

    /**
     * The null/isAlive check runs under the lock, so triggers arriving together start at most one
     * thread. A trigger during a running loop is ignored, since that loop rereads the settings on
     * each attempt anyway.
     */
    synchronized void openDataLink() {
        if (connectionThread == null || !connectionThread.isAlive()) {
            connectionThread = new Thread(this::runConnectLoop, "USB radio connection retrier");
            connectionThread.start();
        }
    }

    private void runConnectLoop() {
        // Closes the existing link first so the search starts from a fresh port, and shows "not
        // connected" in the GUI while searching.
        closeDataLink();
        LOGGER.info("Starting to search for an available USB radio.");
        while (true) {
            tryToConnect();
            // The thread ends on success or when an upgrade has taken over; after an accepted
            // upgrade, the event thread calls openDataLink to start a new loop.
            if (usbRadioConnected || usbRadioFwUpgradeInProgress) {
                break;
            }
            sleep();
        }
    }

    private void closeDataLink() {
        usbRadioConnected = false;
        // Queued onto the event thread because this runs on the retry thread.
        updateGuiToNotConnectedState();
        usbRadioCommunicationService.closeDataLink();
    }

    private void updateGuiToNotConnectedState() {
        SwingUtilities.invokeLater(() -> {
            statusBar.setStatusNotConnected();
            mainFrame.updateInstallationViewPanel();
        });
    }

    private void tryToConnect() {
        try {
            ComPort usedComPort = connect();
            // ComPort.UNKNOWN means no port was opened; nothing more happens, and the loop sleeps
            // and retries.
            if (!usedComPort.isUnknown()) {
                usbRadioCommunicationService.resetUsbRadio();
                if (usbRadioFirmwareUpgradeRequired()) {
                    LOGGER.info("USB radio firmware upgrade required.");
                    upgradeUsbRadioFw(usedComPort);
                } else {
                    usbRadioConnected = true;
                    updateGuiToConnectedState(usedComPort);
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("USB radio connected on " + usedComPort.getShortDescription());
                    }
                }
            }
        } catch (ServiceException e) {
            LOGGER.error("Failed to open data link, retrying...", e);
            // Any service failure from opening, resetting or reading the version closes the link
            // and clears the connected flag; the loop retries after the pause.
            closeDataLink();
        }
    }

    private ComPort connect() throws ServiceException {
        // Settings are reloaded on every attempt, so a change made while the loop runs applies on
        // the next try.
        SerialPortConfiguration serialPortConfiguration = PreferencesController.getInstance().loadUserSettings().getSerialPortConfiguration();
        List<ComPort> usbRadioComPorts = usbRadioCommunicationService.findUsbRadioComPorts();
        // With auto-detect, each found port is tried in order. Otherwise only the configured port
        // is tried, and only if the scan lists it; if not, UNKNOWN is returned without opening
        // anything.
        if (serialPortConfiguration.isAutoDetectPort()) {
            return connect(usbRadioComPorts);
        } else if (usbRadioComPorts.contains(serialPortConfiguration.getComPort())) {
            return connect(Collections.singletonList(serialPortConfiguration.getComPort()));
        } else {
            return ComPort.UNKNOWN;
        }
    }

    private ComPort connect(Iterable<ComPort> usbRadioComPorts) throws ServiceException {
        for (ComPort comPort : usbRadioComPorts) {
            try {
                usbRadioCommunicationService.openDataLink(comPort);
                return comPort;
            } catch (ComPortAlreadyInUseException e) {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("Failed to open " + comPort.getShortDescription() + ". It is used by another PAP.", e);
                }
            }
        }
        return ComPort.UNKNOWN;
    }

    private boolean usbRadioFirmwareUpgradeRequired() throws ServiceException {
        String usbRadioFwVersion = usbRadioCommunicationService.getUsbRadioFwVersion().toString();
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("USB radio firmware version: " + usbRadioFwVersion);
        }
        // An upgrade is required only when the reported version string differs from the bundled
        // one and the firmware file exists. For example, a reported "1.2" against a bundled "1.3"
        // with no file on disk still connects normally.
        return !usbRadioFwVersion.equals(ApplicationVersion.PAP_USB_FIRMWARE_VERSION) &&
                new File(UsbRadioFirmwareUpgrader.FIRMWARE_FILE_PATH).exists();
    }

    private void upgradeUsbRadioFw(final ComPort usedComPort) {
        // Closes the link before the bootloader gets the port, and sets the flag so the loop exits
        // after this attempt.
        closeDataLink();
        usbRadioFwUpgradeInProgress = true;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // On the event thread, declining exits the client. Accepting runs the upgrade,
                // then clears the flag and starts a new connection loop once upgrade() returns.
                if (userConfirmedUpgrade()) {
                    LOGGER.info("The user approved USB radio firmware upgrade.");
                    usbRadioFirmwareUpgraderFactory.create(usedComPort).upgrade();
                    usbRadioFwUpgradeInProgress = false;
                    openDataLink();
                } else {
                    LOGGER.info("The user declined USB radio firmware upgrade.");
                    mainFrame.exitClient();
                }
            }

            private boolean userConfirmedUpgrade() {
                return usefulWindowUtils.okOptionSelectedWhenOkCancelDialogIsShowed("usb.radio.stick.version.outdated",
                        "usb.radio.stick.version.upgrade");
            }
        });
    }

    private void updateGuiToConnectedState(final ComPort usedComPort) {
        SwingUtilities.invokeLater(() -> {
            statusBar.setStatusConnected(usedComPort);
            mainFrame.updateInstallationViewPanel();
        });
    }

    private void sleep() {
        try {
            Thread.sleep(MILLISECONDS_BETWEEN_CONNECTION_ATTEMPTS);
        } catch (InterruptedException e) {
            LOGGER.warn("Sleep between USB radio connection attempts was interrupted.", e);
            // Restores the interrupt status after logging so it stays visible to code that checks
            // it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Builds an upgrader for the given port from this controller's service and window utilities;
     * each upgrade gets a new instance.
     */
    class UsbRadioFirmwareUpgraderFactory {
        UsbRadioFirmwareUpgrader create(ComPort comPort) {
            return new UsbRadioFirmwareUpgrader(usbRadioCommunicationService, usefulWindowUtils, comPort);
        }
    }
}
