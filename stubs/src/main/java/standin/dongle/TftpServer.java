/*
 * Stand-in for the TFTP server of the IP hub's boot loader (the IP hub is not on these machines).
 * After each reboot the program asks of the hub it listens for a while on the hub's IP address
 * (its parameter, this machine as the dongle stand-in sets it), port 69, which needs root. It takes
 * one binary write of iphub.fw as TFTP has it (each data block acknowledged, from a port of its
 * own) and hands the file received to the hub. Another dongle stand-in on this machine may hold
 * the port at that moment: it says so and tries again while it listens.
 */
package standin.dongle;

import standin.device.ApDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import org.apache.commons.net.tftp.TFTP;
import org.apache.commons.net.tftp.TFTPAckPacket;
import org.apache.commons.net.tftp.TFTPDataPacket;
import org.apache.commons.net.tftp.TFTPErrorPacket;
import org.apache.commons.net.tftp.TFTPPacket;
import org.apache.commons.net.tftp.TFTPPacketException;
import org.apache.commons.net.tftp.TFTPWriteRequestPacket;

class TftpServer {

    private static final String FILE_NAME = "iphub.fw";
    static final int IP_ADDRESS = 97;
    /** How long the boot loader listens after a reboot. */
    private static final long LISTEN_MS = 15_000;
    private static final int POLL_MS = 200, BLOCK_WAIT_MS = 5000;

    private final ApDevice hub;
    private int reboots;

    TftpServer(ApDevice hub) {
        this.hub = hub;
    }

    /** The hub rebooted: its boot loader listens (again). */
    synchronized void open() {
        int reboot = ++reboots;
        Thread thread = new Thread(() -> listen(reboot), "IP hub TFTP server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Listening after this reboot, until another one or the time is over. */
    private synchronized boolean listens(int reboot, long end) {
        return reboot == reboots && System.currentTimeMillis() < end;
    }

    private void listen(int reboot) {
        long end = System.currentTimeMillis() + LISTEN_MS;
        TFTP server = new TFTP();
        try {
            InetAddress address = InetAddress.getByAddress(Arrays.copyOf(hub.getParam(ApDevice.legacy(IP_ADDRESS)), 4));
            for (boolean told = false; !bound(server, address, told); told = true) {
                if (!listens(reboot, end)) {
                    return;
                }
                Thread.sleep(POLL_MS);
            }
            server.setSoTimeout(POLL_MS);
            while (listens(reboot, end)) {
                try {
                    TFTPPacket request = server.receive();
                    if (request instanceof TFTPWriteRequestPacket && receive((TFTPWriteRequestPacket) request, address)) {
                        return;
                    }
                } catch (SocketTimeoutException e) {
                    // nothing sent yet
                }
            }
        } catch (IOException | TFTPPacketException | InterruptedException e) {
            System.err.println("IP hub TFTP server: " + e);
        } finally {
            server.close();
        }
    }

    private static boolean bound(TFTP server, InetAddress address, boolean told) {
        try {
            server.open(TFTP.DEFAULT_PORT, address);
            return true;
        } catch (SocketException e) {
            if (!told) {
                System.err.println("IP hub TFTP server: " + address.getHostAddress() + " port " + TFTP.DEFAULT_PORT + ": " + e.getMessage()
                        + " (the port needs root, and is taken while another dongle stand-in's IP hub listens); trying again");
            }
            return false;
        }
    }

    /** Takes the file a write request sends and hands it to the hub; false for a write it refuses. */
    private boolean receive(TFTPWriteRequestPacket request, InetAddress address) throws IOException, TFTPPacketException {
        TFTP transfer = new TFTP();
        transfer.open(0, address);
        try {
            if (!FILE_NAME.equals(request.getFilename()) || request.getMode() != TFTP.BINARY_MODE) {
                transfer.send(new TFTPErrorPacket(request.getAddress(), request.getPort(), TFTPErrorPacket.ACCESS_VIOLATION,
                        "only a binary write of " + FILE_NAME));
                return false;
            }
            transfer.setSoTimeout(BLOCK_WAIT_MS);
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            int block = 0;
            transfer.send(new TFTPAckPacket(request.getAddress(), request.getPort(), block));
            while (true) {
                TFTPPacket packet = transfer.receive();
                if (!(packet instanceof TFTPDataPacket)) {
                    // the sender gave up
                    return false;
                }
                TFTPDataPacket data = (TFTPDataPacket) packet;
                boolean next = data.getBlockNumber() == (block + 1 & 0xFFFF);
                if (next) {
                    file.write(data.getData(), data.getDataOffset(), data.getDataLength());
                    block = data.getBlockNumber();
                }
                // a block sent again is acknowledged again
                transfer.send(new TFTPAckPacket(data.getAddress(), data.getPort(), data.getBlockNumber()));
                if (next && data.getDataLength() < TFTPDataPacket.MAX_DATA_LENGTH) {
                    hub.loadFirmwareFile(file.toByteArray());
                    return true;
                }
            }
        } finally {
            transfer.close();
        }
    }
}
