/*
 * Stand-in for the USB radio dongle and the radio network around it (the dongle, the hubs and the
 * locks are not on these machines). A small program: it opens its end of the serial line that the
 * program opens as its COM port (a pseudo-terminal pair made by socat), speaks the HCI link
 * (HciLink) and the UHF API the program's transaction classes speak, and has within radio reach
 * an RS485 com hub with one online lock paired to it, an IP hub at this machine's address (with the
 * TFTP server its boot loader runs after a reboot, TftpServer), and one offline lock that pairs
 * when the program opens the dongle's pairing mode as coordinator on a channel mask holding the
 * lock's channel. The dongle's management reset ends its pairings.
 *
 * UHF requests and their responses: [request id U16][data] -> [request id | 0x8000][result][...];
 * callbacks [callback id U16][data] are answered by the program with [callback id | 0x8000].
 *
 * Start: java -cp <program class path> standin.dongle.UsbRadioDongle <serial line> [key file]
 * With the installation's key file the devices are installed in its customer security mode,
 * without it they are in manufacture mode. -Dstandin.offlinelock=VERSION[:TYPES] gives the offline
 * lock's RF interface version and the offline card types it supports (the bits of its RFID
 * configurations: 1 LEGIC, 2 MIFARE DESFire, 4 MIFARE Classic, 8 SODA); by default 38:4.
 */
package standin.dongle;

import standin.device.ApDevice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UsbRadioDongle {

    // UHF request ids
    private static final int UHF_INIT = 0x00, UHF_PAIR = 0x04, UHF_UNPAIR = 0x05, UHF_SET_PAIRING_MODE = 0x06,
            UHF_SEND_MESSAGE = 0x08, UHF_SCAN = 0x0a, UHF_PAIR_SPECIFIC = 0x0f,
            MGMT_RESET = 0x20, PARAMETER_SET = 0x40, PARAMETER_GET = 0x41;
    // callback ids
    private static final int MESSAGE_CB = 0x0b, SEND_MESSAGE_CB = 0x0c, SCAN_CB = 0x0d, EVENT_CB = 0x0e;
    private static final int RESPONSE = 0x8000;
    // results and events
    private static final int OK = 0, PARAM_FAIL_ID = 0x02, UHF_FAIL = 0x02, FAIL_TIMEOUT_ACK = 0x72;
    private static final int PAIRED = 0x02, PAIR_FAILED = 0x03, UNPAIRED = 0x04;
    private static final int COORDINATOR = 0x02;
    // parameters
    private static final int MAIN_FW_VERSION = 16, MAIN_BOOTLOADER_VERSION = 18, LOCK_ACCESS_DECISION_TIMEOUT = 79, UHF_ASSOCIATED_0 = 80, DIP_SWITCH_VALUE = 69, UHF_CHANNELMASK = 120, UHF_MACADDR = 121,
            RFIFC_VERSION = 0, DEVICE_INFO = 8, UHF_CURRENT_CHANNEL = 124, STATUS = 52;
    private static final int PERMANENT = 0x01;
    private static final int MAIN_APPLICATION = 0x0112, OFFLINE = 1, OFFICE_TIMES = 247;
    private static final int RFID_CONFIGURATIONS = 0x0116, SOAA_MIFARE_CLASSIC = 4;
    private static final int RFIF_VERSION = 38;
    private static final long CALLBACK_RESPONSE_WAIT_MS = 2000;
    /** The hub is near: a strong signal. */
    private static final int LINK_QUALITY = 200;

    private static final int HUB_CHANNEL = 15, HUB_ADDRESS = 0x0000, OFFLINE_LOCK_CHANNEL = 11;
    /** The hubs' PAN ids: the RS485 hub's, the IP hub's. */
    private static final int[] HUB_PAN_IDS = {0x4150, 0x4151};
    private static final int RS485_FLAVOUR = 0x8001, IP_FLAVOUR = 0x2001;
    private static final int ONLINE_LOCK_ADDRESS = 0x0001, OFFLINE_LOCK_ADDRESS = 0x0010, DONGLE_ADDRESS = 0x0002;

    private final HciLink link;
    private final Map<Integer, byte[]> params = new HashMap<>();
    /** The RS485 hub, the IP hub. */
    private final ApDevice[] hubs;
    private final ApDevice onlineLock;
    private final ApDevice offlineLock;
    private int role;
    private ApDevice pairedHub;
    private boolean offlineLockPaired;

    UsbRadioDongle(HciLink link, byte[][] customerKeys) {
        this.link = link;
        params.put(MAIN_FW_VERSION, new byte[]{0, 1, 1, 0, 0, 7, 0});
        params.put(UHF_CHANNELMASK, channelMask(11, 26));
        Map<String, byte[]> rs485 = hubParams(0x1001, RS485_FLAVOUR);
        // the online lock in the hub's table of associated devices
        rs485.put(ApDevice.legacy(UHF_ASSOCIATED_0), onlineLockEntry());
        ApDevice hub = new ApDevice("com hub", pid(0x10, 0x1001), rs485);
        hub.setLockInReach(onlineLockEntry());
        Map<String, byte[]> ip = hubParams(0x1002, IP_FLAVOUR);
        ip.put(ApDevice.legacy(TftpServer.IP_ADDRESS), InetAddress.getLoopbackAddress().getAddress());
        ApDevice ipHub = new ApDevice("IP hub", pid(0x10, 0x1002), ip);
        ipHub.setRebootListener(new TftpServer(ipHub)::open);
        hubs = new ApDevice[]{hub, ipHub};
        onlineLock = new ApDevice("online lock", pid(0x50, 0x2001), commonParams(0x2001, 0x50, 0x0000));
        String[] kind = System.getProperty("standin.offlinelock", RFIF_VERSION + ":" + SOAA_MIFARE_CLASSIC).split(":");
        Map<String, byte[]> offline = commonParams(0x3001, 0x53, 0x0000);
        offline.put(ApDevice.legacy(RFIFC_VERSION), new byte[]{(byte) Integer.parseInt(kind[0])});
        offline.put(ApDevice.legacy(UHF_CHANNELMASK), channelMask(OFFLINE_LOCK_CHANNEL, OFFLINE_LOCK_CHANNEL));
        offline.put(ApDevice.legacy(UHF_CURRENT_CHANNEL), new byte[]{OFFLINE_LOCK_CHANNEL});
        offline.put(ApDevice.extended(1, MAIN_APPLICATION), new byte[]{OFFLINE});
        // office hours 08:00 to 17:00, in quarters of an hour
        offline.put(ApDevice.legacy(OFFICE_TIMES), new byte[]{32, 68});
        // the card types it reads, in four groups of three U32 (online supported and configured,
        // offline supported and configured): by default the offline lock reads MIFARE classic data on card
        byte[] rfidConfigurations = new byte[48];
        rfidConfigurations[27] = (byte) (kind.length > 1 ? Integer.parseInt(kind[1]) : 0);
        offline.put(ApDevice.extended(1, RFID_CONFIGURATIONS), rfidConfigurations);
        offlineLock = new ApDevice("offline lock", pid(0x53, 0x3001), offline);
        if (customerKeys != null) {
            for (ApDevice device : new ApDevice[]{hub, ipHub, onlineLock, offlineLock}) {
                device.setCustomerKeys(customerKeys[0], customerKeys[1]);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        start(new File(args[0]), args.length > 1 ? new File(args[1]) : null, Integer.getInteger("standin.noise", 0)).join();
    }

    /**
     * Starts the dongle on its end of the serial line.
     *
     * @param keyFile the installation's key file, or null
     * @param noise when above 0, every noise-th frame on the line, each way, has a broken CRC
     */
    public static Thread start(File line, File keyFile, int noise) throws Exception {
        byte[][] keys = keyFile == null ? null : ApDevice.readKeyFile(keyFile);
        UsbRadioDongle dongle = new UsbRadioDongle(new HciLink(new FileInputStream(line), new FileOutputStream(line), noise), keys);
        Thread thread = new Thread(() -> {
            try {
                dongle.run();
            } catch (IOException | InterruptedException e) {
                // the line is gone
            }
        }, "USB radio dongle");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    void run() throws IOException, InterruptedException {
        while (true) {
            byte[] request = link.receive(Long.MAX_VALUE);
            if (request != null && request.length >= 2) {
                handle(u16(request, 0), Arrays.copyOfRange(request, 2, request.length));
            }
        }
    }

    private void handle(int requestId, byte[] data) throws IOException, InterruptedException {
        switch (requestId) {
            case UHF_INIT:
                role = data[0];
                respond(requestId, OK);
                break;
            case MGMT_RESET:
                role = 0;
                pairedHub = null;
                offlineLockPaired = false;
                respond(requestId, OK);
                link.resetSequences();
                break;
            case PARAMETER_SET:
                params.put(data[0] & 0xFF, Arrays.copyOfRange(data, 1, data.length));
                link.send(new byte[]{(byte) 0x80, PARAMETER_SET, OK, data[0]});
                break;
            case PARAMETER_GET:
                byte[] value = parameter(data[0] & 0xFF);
                byte[] head = {(byte) 0x80, PARAMETER_GET, (byte) (value == null ? PARAM_FAIL_ID : OK), data[0]};
                link.send(value == null ? head : ApDevice.concat(head, value));
                break;
            case UHF_SCAN:
                respond(requestId, OK);
                scan();
                break;
            case UHF_PAIR_SPECIFIC:
                respond(requestId, OK);
                pairedHub = hub(data[0], u16(data, 1), u16(data, 3));
                event(pairedHub != null ? PAIRED : PAIR_FAILED, pairedHub != null ? HUB_ADDRESS : u16(data, 3));
                break;
            case UHF_UNPAIR:
                respond(requestId, OK);
                int address = u16(data, 0);
                if (address == HUB_ADDRESS) {
                    pairedHub = null;
                } else if (address == OFFLINE_LOCK_ADDRESS) {
                    offlineLockPaired = false;
                }
                event(UNPAIRED, address);
                break;
            case UHF_SET_PAIRING_MODE:
                respond(requestId, OK);
                if (data[0] != 0 && role == COORDINATOR && !offlineLockPaired && channelInMask(channel(offlineLock))) {
                    // the offline lock, woken by a card, joins the dongle's network on its channel
                    offlineLockPaired = true;
                    event(PAIRED, OFFLINE_LOCK_ADDRESS);
                }
                break;
            case UHF_SEND_MESSAGE:
                respond(requestId, OK);
                sendMessage(u16(data, 0), data[2], Arrays.copyOfRange(data, 4, 4 + (data[3] & 0xFF)));
                break;
            default:
                if ((requestId & RESPONSE) == 0) {
                    respond(requestId, UHF_FAIL);
                }
                // a callback response that came late: nothing to do
        }
    }

    private void sendMessage(int address, byte handle, byte[] message) throws IOException, InterruptedException {
        ApDevice device = reachable(address);
        if (!callback(SEND_MESSAGE_CB, new byte[]{handle, (byte) (device == null ? FAIL_TIMEOUT_ACK : OK)}) || device == null) {
            return;
        }
        byte[] answer = device.answer(message);
        if (answer != null) {
            byte[] head = {(byte) (address >> 8), (byte) address, 0, (byte) answer.length};
            callback(MESSAGE_CB, ApDevice.concat(head, answer));
        }
    }

    private ApDevice reachable(int address) {
        ApDevice hub = pairedHub != null && channelInMask(channel(pairedHub)) ? pairedHub : null;
        if (hub != null && address == HUB_ADDRESS) {
            return hub;
        }
        if (hub != null && address == ONLINE_LOCK_ADDRESS && hub.isAssociated(ONLINE_LOCK_ADDRESS)) {
            return onlineLock;
        }
        return offlineLockPaired && address == OFFLINE_LOCK_ADDRESS ? offlineLock : null;
    }

    private void scan() throws IOException, InterruptedException {
        for (int i = 0; i < hubs.length; i++) {
            ApDevice hub = hubs[i];
            if (channelInMask(channel(hub))) {
                byte[] hubMask = hub.getParam(ApDevice.legacy(UHF_CHANNELMASK));
                byte[] found = {0, hub.getParam(ApDevice.legacy(RFIFC_VERSION))[0], (byte) channel(hub), (byte) (HUB_PAN_IDS[i] >> 8), (byte) HUB_PAN_IDS[i],
                        (byte) (HUB_ADDRESS >> 8), (byte) HUB_ADDRESS, hubMask[0], hubMask[1], hubMask[2], hubMask[3],
                        (byte) (hub.isPairingActive() ? 1 : 0), (byte) hub.countAssociated(), (byte) LINK_QUALITY, (byte) hub.getSecurityMode()};
                if (!callback(SCAN_CB, found)) {
                    return;
                }
            }
        }
        callback(SCAN_CB, new byte[]{1});
    }

    /** The hub of this network, when the radio's channel mask holds its channel; else null. */
    private ApDevice hub(int channel, int panId, int address) {
        for (int i = 0; i < hubs.length; i++) {
            if (channel == channel(hubs[i]) && panId == HUB_PAN_IDS[i] && address == HUB_ADDRESS && channelInMask(channel)) {
                return hubs[i];
            }
        }
        return null;
    }

    private byte[] parameter(int paramId) {
        if (paramId >= UHF_ASSOCIATED_0 && paramId < UHF_ASSOCIATED_0 + 8) {
            boolean lock = paramId == UHF_ASSOCIATED_0 && offlineLockPaired;
            return associated(lock ? 0x3001 : 0, lock ? OFFLINE_LOCK_ADDRESS : 0xFFFF, lock ? PERMANENT : 0, 0);
        }
        return params.get(paramId);
    }

    /** A device's radio channel; a hub's network (the online lock too) is on it. */
    private static int channel(ApDevice device) {
        return device.getParam(ApDevice.legacy(UHF_CURRENT_CHANNEL))[0];
    }

    private boolean channelInMask(int channel) {
        byte[] mask = params.get(UHF_CHANNELMASK);
        return (((long) u16(mask, 0) << 16 | u16(mask, 2)) >> channel & 1) == 1;
    }

    private void respond(int requestId, int result) throws IOException, InterruptedException {
        link.send(new byte[]{(byte) (requestId >> 8 | 0x80), (byte) requestId, (byte) result});
    }

    private void event(int event, int argument) throws IOException, InterruptedException {
        callback(EVENT_CB, new byte[]{(byte) event, (byte) (argument >> 8), (byte) argument, (byte) (DONGLE_ADDRESS >> 8), DONGLE_ADDRESS});
    }

    /** Sends a callback and waits for the program to answer it; false when it did not. */
    private boolean callback(int callbackId, byte[] data) throws IOException, InterruptedException {
        if (!link.send(ApDevice.concat(new byte[]{0, (byte) callbackId}, data))) {
            return false;
        }
        long end = System.currentTimeMillis() + CALLBACK_RESPONSE_WAIT_MS;
        while (System.currentTimeMillis() < end) {
            byte[] answer = link.receive(end - System.currentTimeMillis());
            if (answer != null && answer.length == 2 && u16(answer, 0) == (callbackId | RESPONSE)) {
                return true;
            }
        }
        return false;
    }

    /** A hub speaking the Aperio protocol, with no lock paired yet. */
    private static Map<String, byte[]> hubParams(int serial, int flavour) {
        Map<String, byte[]> p = commonParams(serial, 0x10, flavour);
        p.put(ApDevice.legacy(LOCK_ACCESS_DECISION_TIMEOUT), new byte[]{0x07, (byte) 0xD0});
        // the hub's DIP switches set to EAC address 1 (all off would be pairing mode)
        p.put(ApDevice.legacy(DIP_SWITCH_VALUE), new byte[]{1});
        for (int slot = 0; slot < 8; slot++) {
            p.put(ApDevice.legacy(UHF_ASSOCIATED_0 + slot), ApDevice.concat(associated(0, 0xFFFF, 0, 0), new byte[]{0, 0}));
        }
        return p;
    }

    /** What a hub or lock leaves the factory with: its identity, versions and radio settings. */
    private static Map<String, byte[]> commonParams(int serial, int deviceType, int flavour) {
        Map<String, byte[]> p = new HashMap<>();
        p.put(ApDevice.legacy(RFIFC_VERSION), new byte[]{RFIF_VERSION});
        p.put(ApDevice.legacy(DEVICE_INFO), new byte[]{(byte) deviceType, 0, 0, 0, (byte) (serial >> 8), (byte) serial, 0, 0, 0, 0});
        p.put(ApDevice.legacy(MAIN_FW_VERSION), new byte[]{(byte) (flavour >> 8), (byte) flavour, 3, 2, 0, 10, 0});
        p.put(ApDevice.legacy(MAIN_BOOTLOADER_VERSION), new byte[]{1, 0, 0, 5});
        p.put(ApDevice.legacy(UHF_MACADDR), mac(serial));
        p.put(ApDevice.legacy(UHF_CHANNELMASK), channelMask(HUB_CHANNEL, HUB_CHANNEL));
        p.put(ApDevice.legacy(UHF_CURRENT_CHANNEL), new byte[]{HUB_CHANNEL});
        p.put(ApDevice.legacy(STATUS), new byte[]{0});
        return p;
    }

    private static byte[] onlineLockEntry() {
        return ApDevice.concat(associated(0x2001, ONLINE_LOCK_ADDRESS, PERMANENT, 0), new byte[]{RFIF_VERSION, 1});
    }

    /** An entry of a table of associated devices: MAC, short address, capabilities, association, status. */
    private static byte[] associated(int serial, int address, int association, int status) {
        return ApDevice.concat(mac(serial), new byte[]{(byte) (address >> 8), (byte) address, 0, (byte) association, (byte) status});
    }

    private static byte[] mac(int serial) {
        return serial == 0 ? new byte[8] : new byte[]{0x00, 0x17, 0x7A, 0x01, 0x00, 0x00, (byte) (serial >> 8), (byte) serial};
    }

    private static byte[] pid(int deviceType, int serial) {
        return new byte[]{0, (byte) deviceType, 0, 0, (byte) (serial >> 8), (byte) serial, 0, 0};
    }

    private static byte[] channelMask(int from, int to) {
        long mask = 0;
        for (int channel = from; channel <= to; channel++) {
            mask |= 1L << channel;
        }
        return new byte[]{(byte) (mask >> 24), (byte) (mask >> 16), (byte) (mask >> 8), (byte) mask};
    }

    private static int u16(byte[] data, int at) {
        return (data[at] & 0xFF) << 8 | data[at + 1] & 0xFF;
    }
}
