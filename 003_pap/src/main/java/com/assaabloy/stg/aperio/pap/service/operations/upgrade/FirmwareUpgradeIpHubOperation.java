/*
 * Upgrades an IP ComHub by rebooting it, pinging until it answers, and sending the firmware file
 * over TFTP to the hub's IP address. It then waits for the hub to restart and checks the firmware
 * version it reports. Progress is reported out of 100 at fixed steps: 20 after the reset, 40 once
 * the ping is answered, 60 after the transfer, and 100 at the end. getFwImageVersion overrides the
 * base class hook and reads the expected version from the upgrade file itself rather than from a
 * FirmwareImage.
 */
package com.assaabloy.stg.aperio.pap.service.operations.upgrade;

import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.fwfile.iphubfile.FwFileParser;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressEvent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Version;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionManager;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.util.tftp.TFTPClientWrapper;

import java.io.File;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class FirmwareUpgradeIpHubOperation extends BaseFirmwareUpgradeOperation<ComHubSession> {

    /**
     * The arguments are the time before the first ping (3 ms), the timeout (2 s) and 15 retries,
     * in the order the PingConfiguration constructor takes them.
     */
    private static final PingConfiguration BEFORE_UPGRADE_PING_CONFIGURATION = new PingConfiguration(
            TimeWrapper.setMilliseconds(3L), TimeWrapper.setSeconds(2.0), 15);
    /**
     * Every progress event uses this as its total, so the step constants below read as
     * percentages.
     */
    private static final int FIRMWARE_UPGRADE_PROGRESS_TOTAL = 100;
    private static final int PROGRESS_AFTER_RESTART = 20;
    private static final int PROGRESS_PING_RESPONSE_AFTER_RESTART = 40;
    private static final int PROGRESS_AFTER_TRANSFERRING_FIRMWARE_FILE = 60;

    private static final ApCmdFwMcuIdentifier IP_COMHUB_MCU_ID = ApCmdFwMcuIdentifier.APCMD_FW_MCU_IP_COMHUB;

    private final TFTPClientWrapper tftpClientWrapper = new TFTPClientWrapper();

    private final File fwUpgradeFile;

    public FirmwareUpgradeIpHubOperation(File fwUpgradeFile, SessionManager<?> sessionManager) {
        super(sessionManager);
        this.fwUpgradeFile = fwUpgradeFile;
    }

    @Override
    public Void execute(ComHubSession comHubSession, ProgressListener progressListener) throws ServiceException {

        LOGGER.info("Resetting IP Hub Comhub");
        // The reboot has to come first, because the ping below waits for the restarted hub, not
        // the running one.
        comHubSession.resetSystem(ApCmdReset.APCMD_RESET_REBOOT);

        progressListener.onProgress(new ProgressEvent(PROGRESS_AFTER_RESTART, FIRMWARE_UPGRADE_PROGRESS_TOTAL,
                "ip.hub.firmware.upgrade.restart.message"));

        // Blocks until the hub answers a ping under the configuration above, so the file is only
        // sent to a hub that is reachable again; the second argument is a message key.
        comHubSession.sendPingAndWaitForResponse(BEFORE_UPGRADE_PING_CONFIGURATION,
                "service-exception.waiting.for.device.reset.ip.hub.restart.problems");
        // The session is started only after the ping succeeds, before the device is read for its
        // address.
        comHubSession.start();

        progressListener.onProgress(new ProgressEvent(PROGRESS_PING_RESPONSE_AFTER_RESTART,
                FIRMWARE_UPGRADE_PROGRESS_TOTAL, "ip.hub.firmware.upgrade.verify.connectivity.and.transferring.file.message"));

        LOGGER.info("Transferring firmware file");
        // The cast requires the session's device to be an IPComHub; any other device type fails
        // here with a ClassCastException.
        IPComHub ipComHub = (IPComHub) comHubSession.getDevice();
        tftpClientWrapper.sendFirmwareFile(fwUpgradeFile, ipComHub.getIpAddress().toString());

        progressListener.onProgress(new ProgressEvent(PROGRESS_AFTER_TRANSFERRING_FIRMWARE_FILE,
                FIRMWARE_UPGRADE_PROGRESS_TOTAL, "ip.hub.firmware.upgrade.verification"));

        // Waiting for the restart must come before validation so that the version check sees the
        // newly loaded firmware.
        waitForRestartAndRetrieveDeviceDetails(comHubSession, IP_COMHUB_MCU_ID);
        validateFirmwareVersion(comHubSession, IP_COMHUB_MCU_ID);

        progressListener.onProgress(new ProgressEvent(FIRMWARE_UPGRADE_PROGRESS_TOTAL, FIRMWARE_UPGRADE_PROGRESS_TOTAL));

        return null;
    }

    @Override
    Version getFwImageVersion() {
        try {
            String versionInfo = FwFileParser.parseFwFileToFetchVersionInfo(fwUpgradeFile);
            // The version string is split on dots, and its first three tokens become major, minor
            // and build; "1.2.3" gives 1, 2 and 3, and any fourth token is ignored.
            StringTokenizer stringTokenizer = new StringTokenizer(versionInfo, ".");
            String majorVersion = stringTokenizer.nextToken();
            String minorVersion = stringTokenizer.nextToken();
            String buildNumber = stringTokenizer.nextToken();
            return createApCmdFwVersion(majorVersion, minorVersion, buildNumber);
        } catch (ServiceException | NoSuchElementException e) {
            LOGGER.error("Invalid version information in the firmware file", e);
            // UNKNOWN is returned instead of an exception, so callers get a version value even
            // when the file is unreadable.
            return ApCmdFwVersion.UNKNOWN;
        }
    }
}
