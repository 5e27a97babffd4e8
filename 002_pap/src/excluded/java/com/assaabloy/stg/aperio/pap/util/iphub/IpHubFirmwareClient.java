/*
 * Uploads a firmware file to an IP Hub over TFTP. uploadFirmware first pings the hub with
 * InetAddress reachability checks, then opens the client socket and sends the file in binary mode
 * as iphub.fw to the standard TFTP port, turning any I/O failure into a ServiceException carrying
 * a message key.
 */
package com.assaabloy.stg.aperio.pap.util.iphub;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.common.IoUtils;

import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;

import com.assaabloy.stg.aperio.pap.service.firmware.PingRetryConfig;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.commons.net.tftp.TFTP;
import org.apache.commons.net.tftp.TFTPClient;
import org.tinylog.Logger;

public class IpHubFirmwareClient extends TFTPClient {

    public static final String FIRMWARE_FILE_NAME = "iphub.fw";

    /**
     * The sleep-between-retries value serves both as each ping's timeout and as the TFTP socket
     * timeout.
     */
    private static final PingRetryConfig PING_SETTINGS = new PingRetryConfig(
            TimeoutConfiguration.IPHUB_UPGRADE_WAIT_TIME_BEFORE_FIRST_IP_PING,
            TimeoutConfiguration.IPHUB_UPGRADE_SLEEPTIME_BETWEEN_IP_PING_RETRIES,
            TimeoutConfiguration.IPHUB_UPGRADE_NUMBER_OF_IP_PING_RETRIES
    );

    // standard TFTP port
    private final int port = 69;

    public IpHubFirmwareClient() {
        super();
        setDefaultTimeout((int) PING_SETTINGS.getSleepBetweenRetries().toMillis());
    }

    @Override
    public final void setDefaultTimeout(int timeout) {
        super.setDefaultTimeout(timeout);
    }

    private static void verifyConnection(String ipAddress) throws IOException {
        Logger.debug(() -> "Verifying connection with the IP Hub");
        // Sends up to getNumberOfRetries pings with no pause between them beyond each ping's own
        // timeout; a count of zero or less skips the loop and throws at once.
        for (int tries = 1; tries <= PING_SETTINGS.getNumberOfRetries(); tries++) {
            final int pingNr = tries;
            Logger.debug(() -> "Sending ping: " + pingNr);
            // Resolves the address on every try; an unresolvable host throws UnknownHostException
            // here, which uploadFirmware reports with its own message key.
            if (InetAddress.getByName(ipAddress).isReachable((int) PING_SETTINGS.getSleepBetweenRetries().toMillis())) {
                Logger.debug(() -> "Connection successful");
                return;
            }
        }
        var errorMsg = "Unable to connect to Ip address: " + ipAddress;
        Logger.error(errorMsg);
        throw new IOException(errorMsg);
    }

    /**
     * Checks reachability before opening the socket so an absent hub fails fast; all I/O failures
     * are rethrown as ServiceException with a message key.
     */
    public void uploadFirmware(File firmware, String ipAddress) {
        try (var input = IoUtils.openInput(firmware)) {
            // Reachability is checked before open(), so no socket is opened for an unreachable
            // hub.
            verifyConnection(ipAddress);
            Logger.debug(() -> "Opening a connection with IP Hub for firmware upgrade.");
            open();
            Logger.debug(() -> "Sending firmware upgrade file to IP Hub");
            sendFile(FIRMWARE_FILE_NAME, TFTP.OCTET_MODE, input, ipAddress, port);
            Logger.trace(() -> "Firmware upgrade file transfer to IP Hub completed successfully");
        } catch (UnknownHostException unknownHostException) {
            throw new ServiceException("Unable to resolve IP Hub address when sending firmware file.", unknownHostException, "ip.hub.firmware.upgrade.unknown.host.message");
        } catch (IOException ioException) {
            throw new ServiceException("Problems while connecting to IP Hub: " + ipAddress, ioException, "ip.hub.firmware.upgrade.connection.problem.message");
        }
    }

}
