/*
 * Pushes a firmware image to a hub over TFTP. sendFirmware opens the local file first.
 * verifyConnection then pings the address until it answers or the retry count runs out. Next,
 * open() creates the client socket, and sendFile transfers the stream in octet mode to port 69
 * under the fixed remote name. Name-resolution failures and all other I/O failures are rethrown as
 * ApplicationException, each with its own message key, and the retry interval from the shared
 * timeout settings serves as both the ping timeout and the TFTP socket timeout.
 */
package com.assaabloy.stg.aperio.pap.firmwareupgrade;

import static com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration.IPHUB_UPGRADE_NUMBER_OF_IP_PING_RETRIES;
import static com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration.IPHUB_UPGRADE_SLEEPTIME_BETWEEN_IP_PING_RETRIES;
import static com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration.IPHUB_UPGRADE_WAIT_TIME_BEFORE_FIRST_IP_PING;

import com.assaabloy.stg.aperio.pap.common.IoUtils;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.RetryPolicy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.commons.net.tftp.TFTPClient;
import org.tinylog.Logger;

public class FirmwareTftpClient extends TFTPClient {

    public static final String FIRMWARE_FILE_NAME = "iphub.fw";

    private static final RetryPolicy PING_SETTINGS = new RetryPolicy(
            IPHUB_UPGRADE_WAIT_TIME_BEFORE_FIRST_IP_PING,
            IPHUB_UPGRADE_SLEEPTIME_BETWEEN_IP_PING_RETRIES,
            IPHUB_UPGRADE_NUMBER_OF_IP_PING_RETRIES);

    /**
     * Standard TFTP server port; every transfer is sent to it.
     */
    private final int port = 69;

    public FirmwareTftpClient() {
        // The TFTP receive timeout equals the ping interval, so with a 2000 ms interval each
        // packet reply is awaited for up to 2000 ms.
        setDefaultTimeout((int) PING_SETTINGS.getSleepTimeBetweenRetries().getTimeMilliseconds());
    }

    /**
     * Being final, this call from the constructor can never dispatch to a subclass override that
     * would run before the subclass is initialised.
     */
    @Override
    public final void setDefaultTimeout(int defaultTimeout) {
        super.setDefaultTimeout(defaultTimeout);
    }

    private static void verifyConnection(String ipAddressToIpHub) throws IOException {
        Logger.debug(() -> "Verifying connection with the IP Hub");
        // Nothing sleeps between attempts; the isReachable timeout is the only wait, so N retries
        // take at most about N intervals. With a retry count of zero the loop is skipped and the
        // method throws at once.
        for (int i = 1; i <= PING_SETTINGS.getNumberOfRetries(); i++) {
            final int sleep = i;
            Logger.debug(() -> "Sending ping: " + sleep);
            // getByName can throw UnknownHostException, which sendFirmware maps to its own message
            // key.
            if (InetAddress.getByName(ipAddressToIpHub)
                           .isReachable((int) PING_SETTINGS.getSleepTimeBetweenRetries().getTimeMilliseconds())) {
                Logger.debug(() -> "Connection successful");
                return;
            }
        }
        String error = "Unable to connect to Ip address: " + ipAddressToIpHub;
        Logger.error(error);
        throw new IOException(error);
    }

    /**
     * @param firmwareUpgradeFile File containing the new firmware upgrade
     * @param ipAddressToIpHub    IpAddress to the Ip Hub
     * @throws ApplicationException when file not found, not able to connect to IP Hub or if IP address of IP Hub
     *                              cannot be resolved (UnknownHost Exception)
     */

    public void sendFirmware(File firmwareUpgradeFile, String ipAddressToIpHub) {
        // The file is opened before any network work, and try-with-resources closes it on success
        // and on every exception.
        try (BufferedInputStream inputStream = IoUtils.openInput(firmwareUpgradeFile)) {
            verifyConnection(ipAddressToIpHub);
            Logger.debug(() -> "Opening a connection with IP Hub for firmware upgrade.");
            // Creates the local datagram socket that sendFile uses, so it has to come before the
            // transfer.
            open();
            Logger.debug(() -> "Sending firmware upgrade file to IP Hub");
            sendFile(FIRMWARE_FILE_NAME, OCTET_MODE, inputStream, ipAddressToIpHub, this.port);
            Logger.trace(() -> "Firmware upgrade file transfer to IP Hub completed successfully");
        } catch (UnknownHostException e) {
            throw new ApplicationException("Unable to resolve IP Hub address when sending firmware file.", e,
                    "ip.hub.firmware.upgrade.unknown.host.message");
        } catch (IOException e) {
            throw new ApplicationException("Problems while connecting to IP Hub: " + ipAddressToIpHub, e,
                    "ip.hub.firmware.upgrade.connection.problem.message");
        }
    }
}
