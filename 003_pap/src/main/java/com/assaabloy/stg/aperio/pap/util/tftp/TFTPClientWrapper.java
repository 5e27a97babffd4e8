package com.assaabloy.stg.aperio.pap.util.tftp;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.tftp.TFTP;
import org.apache.commons.net.tftp.TFTPClient;

/**
 * {@link TFTPClient} that sends firmware files to an IP Hub.
 */

public class TFTPClientWrapper extends TFTPClient {

    private static final Log LOGGER = LogFactory.getLog(TFTPClientWrapper.class);
    private static final int DEFAULT_TIMEOUT_MILLISECONDS = 6000;
    public static final String FIRMWARE_UPGRADE_FILE_NAME = "iphub.fw";

    /**
     * Default TFTP port.
     */
    private final int port = 69;

    public TFTPClientWrapper() {
        // Applies the 6000 ms timeout to every instance before any transfer.
        this.setDefaultTimeout(DEFAULT_TIMEOUT_MILLISECONDS);
    }

    /**
     * Declared final so the call from the constructor cannot reach a subclass override before that
     * subclass is initialised.
     */
    @Override
    public final void setDefaultTimeout(final int timeoutMilliseconds) {
        super.setDefaultTimeout(timeoutMilliseconds);
    }

    /**
     * Sends the firmware file to the IP Hub over TFTP.
     * 
     * @param papFirmwareFile
     *            PAP firmware file to be transferred
     * @param ipHubAddress
     *            target ip hub address
     * @throws ServiceException
     *             when IP Hub not found or something gone wrong when opening or sending the firmware file
     */
    public void sendFirmwareFile(final File papFirmwareFile, final String ipHubAddress) throws ServiceException {
        // The stream opens before the host check, so a missing or unreadable file fails first;
        // either way it is closed by try-with-resources, also when the check or the transfer
        // throws.
        try (BufferedInputStream papFirmwareFileData = new BufferedInputStream(new FileInputStream(papFirmwareFile))) {
            // A host that does not answer within the timeout becomes an IOException and is
            // reported as a connection problem, not an unknown host.
            validateConnectionWithHost(ipHubAddress);
            LOGGER.debug("Opening a connection with IP Hub for firmware upgrade.");
            open();

            LOGGER.debug("Sending firmware upgrade file to IP Hub");
            // The remote name is always FIRMWARE_UPGRADE_FILE_NAME, whatever the local file is
            // called; binary mode sends the bytes unchanged.
            sendFile(FIRMWARE_UPGRADE_FILE_NAME, TFTP.BINARY_MODE, papFirmwareFileData, ipHubAddress, port);
            LOGGER.info("Firmware upgrade file transfer to IP Hub completed successfully");
        } catch (UnknownHostException uhe) {
            // Caught before IOException because UnknownHostException is a subtype and would
            // otherwise fall into the generic branch.
            throw new ServiceException("Unable to resolve IP Hub address when sending firmware file.", uhe,
                    "ip.hub.firmware.upgrade.unknown.host.message");
        } catch (IOException ioe) {
            throw new ServiceException("Problems while connecting to IP Hub: " + ipHubAddress, ioe,
                    "ip.hub.firmware.upgrade.connection.problem.message");
        }
    }

    private void validateConnectionWithHost(final String ipAddress) throws IOException {
        LOGGER.debug("Verifying connection with the IP Hub");
        // Resolution failure throws UnknownHostException here; reachability reuses the same 6000
        // ms limit as the TFTP timeout.
        if (!InetAddress.getByName(ipAddress).isReachable(DEFAULT_TIMEOUT_MILLISECONDS)) {
            throw new IOException("Could not connect to Ip address: " + ipAddress);
        }
    }
}
