/*
 * Stand-in for one device (a communication hub or a lock) as it answers the program's messages
 * behind the USB radio dongle or on the USB cable. The real devices are not on these machines.
 * It keeps its parameters, event log, debug trace, security mode and keys, and answers each message
 * from them: a parameter written is read back as written, the event log holds what it recorded, a
 * session is negotiated with the mutual challenge-response of the security library, and a firmware
 * image is taken block by block and checked against the block CRCs. The stand-in knows no real
 * firmware: an image it runs reports as its version the record its first block starts with
 * (flavour U16, major, minor, build U16, AA code); an IP hub's firmware file, which it takes over
 * TFTP after a reboot, the version the file names (/fwfile/version, major.minor.build). A schedule
 * sent to it is kept once whole and checked against its CRC, and its number (the schedule's first
 * four bytes) is read back.
 *
 * A message the program sends is [message id][data] (encrypted in a session); the answer is
 * [capabilities byte 0][message id][data], its part after the capabilities byte encrypted when the
 * message was.
 */
package standin.device;

import com.assaabloy.stg.commons.security.SecurityAPI;
import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.security.util.ByteArray;
import com.assaabloy.stg.crc.CRC16;

import noNamespace.AperioInstallationDocument;
import noNamespace.EncryptionKeysDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

public class ApDevice {

    // message ids
    static final int PING = 0x01, PING_RSP = 0x02, CMD_RSP = 0x00;
    static final int PARAM_GET = 0x10, PARAM_RSP = 0x11, PARAM_SET = 0x12;
    static final int EXT_PARAM_GET = 0x18, EXT_PARAM_RSP = 0x19, EXT_PARAM_SET = 0x1a, ADL_GET = 0x13, ADL_RSP = 0x14;
    static final int SET_PAIRING_ACTIVE = 0x20, SET_PAIRING_INACTIVE = 0x21, SET_SECURITY_MODE = 0x24;
    static final int CREDENTIAL_OP = 0x40;
    static final int LOG_EV_GET = 0x50, LOG_EV_RSP = 0x51, LOG_AT_GET = 0x52, EXT_LOG_AT_GET = 0x54;
    static final int DEBUG_GET = 0x56, DEBUG_RSP = 0x57, DEBUG_END_GET = 0x58, DEBUG_END_RSP = 0x59;
    static final int CHALLENGE_REQ = 0x70, CHALLENGE_RSP = 0x71, RESPONSE_TOKEN = 0x72;
    static final int SESSION_START = 0x78, SESSION_STOP = 0x79, SYSTEM_RESET = 0x80;
    static final int FW_INIT = 0x81, FW_DATA = 0x82, FW_DATA_RSP = 0x83, FW_END = 0x84, FW_INIT_EXTENDED = 0x88;
    static final int FACTORY_RESET = 0xA5, SCHEDULE_INIT = 0xA6, SCHEDULE_DATA = 0xA7, SCHEDULE_DATA_RSP = 0xA8, SCHEDULE_END = 0xA9;
    // response codes
    static final int SUCCESS = 0x00, NO_SUCH_CMD = 0x01, FAIL = 0x02, FAIL_PARAM_VALUE = 0x11;
    // security modes and event codes (report events carry 0x4000)
    public static final int MANUFACTURE = 1, CUSTOMER = 2;
    static final int EV_SOFT_REBOOT = 0x4009, EV_POR_RESET = 0x4014, EV_AUTHENTICATION_FAILURE = 0x4017,
            EV_AE_LOG_RESET = 0x4030, EV_DIAGNOSTICS_RESET = 0x4035, EV_NEW_FW_LOADED = 0x4051, EV_NEW_FW_FAIL = 0x4058,
            EV_NVM_DEFAULT_SET = 0x4062, EV_FACTORY_RESET = 0x4038, EV_POWER_ON_SELF_TEST = 0x4070;
    static final int MAIN_FW_VERSION = 16, PARAM_UHF_CHANNELMASK = 120, PARAM_UHF_CURRENT_CHANNEL = 124, SCHEDULE_NUMBER = 248;
    /** A firmware image starts with the version it reports: flavour U16, major, minor, build U16, AA code. */
    private static final int VERSION_LENGTH = 7;
    static final int NUMBER_OF_ASSOCIATED = 78, ASSOCIATED_0 = 80;
    static final int CNT_SYS_RESETS = 208, CNT_UPTIME = 209, CNT_FAILED_AUTHORIZATIONS = 210;
    private static final int DEFAULT_LENGTH = 48;
    /** The RFID search order lists at least one protocol: fixed order, 14443A, 15693, 14443B. */
    private static final Map<String, byte[]> DEFAULTS = Map.of(legacy(146), new byte[]{0, 3, 0, 2, 1});
    /** An IP hub (its firmware flavour has this bit) logs restarts and new firmware in codes of its own. */
    private static final int IP_FLAVOUR_BIT = 0x2000;
    private static final Map<Integer, Integer> IP_HUB_EVENTS = Map.of(EV_POR_RESET, 0x0000, EV_SOFT_REBOOT, 0x0003, EV_NEW_FW_LOADED, 0x000d);
    private static final int BLOCK = 16;
    private static final int DEBUG_PACKAGE = 32;
    private static final long SECONDS_2007 = 1167609600L;

    private final String name;
    private final byte[] pid;
    private final Map<String, byte[]> initialParams;
    private final Map<String, byte[]> params = new LinkedHashMap<>();
    private final List<int[]> eventLog = new ArrayList<>();
    private final ByteArrayOutputStream debugTrace = new ByteArrayOutputStream();
    private final Map<Integer, Integer> counters = new HashMap<>();
    private long countingSince = System.currentTimeMillis();

    private int securityMode = MANUFACTURE;
    private byte[] customerKey = new byte[16];
    private byte[] customerSid = new byte[6];
    private SecurityAPI pendingSession;
    private SecurityAPI session;
    private byte[] sessionKey;
    private boolean sessionEnds;
    private boolean pairingActive;
    private byte[] lockInReach;

    private Transfer fwBlock;
    private boolean fwFailed, fwFirstBlock;
    private byte[] loadedVersion;
    private Transfer schedule;
    private Runnable rebootListener = () -> { };

    /**
     * @param name a name for the trace
     * @param pid the device's 8-byte public identifier, sent with its challenges
     * @param initialParams the parameters it leaves the factory with, by the key {@link #legacy}
     *                      or {@link #extended} gives
     */
    public ApDevice(String name, byte[] pid, Map<String, byte[]> initialParams) {
        this.name = name;
        this.pid = pid.clone();
        this.initialParams = initialParams;
        params.putAll(initialParams);
        record(EV_POR_RESET, 0);
        // no self test fails: no bit of the failed tests is set
        record(EV_POWER_ON_SELF_TEST, 0);
    }

    /** A legacy parameter is the same as the extended one of category 0. */
    public static String legacy(int paramId) {
        return extended(0, paramId);
    }

    public static String extended(int category, int paramId) {
        return String.format("%02x%04x", category, paramId);
    }

    /** The encryption key and secure identifier of the installation's key file, as the program reads them. */
    public static byte[][] readKeyFile(File keyFile) throws Exception {
        EncryptionKeysDocument.EncryptionKeys keys = AperioInstallationDocument.Factory.parse(keyFile).getAperioInstallation().getEncryptionKeys();
        return new byte[][]{hexBytes(keys.getEnk()), hexBytes(keys.getSid())};
    }

    private static byte[] hexBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The device is installed in customer mode with these keys (from the installation's key file). */
    public synchronized void setCustomerKeys(byte[] encryptionKey, byte[] sid) {
        customerKey = encryptionKey.clone();
        customerSid = sid.clone();
        securityMode = CUSTOMER;
    }

    public synchronized byte[] getParam(String key) {
        return params.get(key);
    }

    public synchronized void setParam(String key, byte[] value) {
        params.put(key, value.clone());
    }

    public synchronized boolean isPairingActive() {
        return pairingActive;
    }

    public synchronized int getSecurityMode() {
        return securityMode;
    }

    public String getName() {
        return name;
    }

    /** Told of each reboot the program asks for (after which an IP hub's boot loader takes a firmware file). */
    public synchronized void setRebootListener(Runnable listener) {
        rebootListener = listener;
    }

    /**
     * An IP hub's firmware file, as its boot loader received it: the hub restarts, running it when
     * it names its version (/fwfile/version, major.minor.build), else the firmware it had.
     */
    public synchronized void loadFirmwareFile(byte[] file) {
        try {
            String version = XPathFactory.newInstance().newXPath().evaluate("/fwfile/version",
                    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(file)));
            String[] numbers = version.split("\\.");
            int build = Integer.parseInt(numbers[2]);
            byte[] running = params.get(legacy(MAIN_FW_VERSION));
            loadedVersion = new byte[]{running[0], running[1], (byte) Integer.parseInt(numbers[0]), (byte) Integer.parseInt(numbers[1]),
                    (byte) (build >> 8), (byte) build, running[6]};
            fwFailed = false;
        } catch (Exception e) {
            trace("!! firmware file " + e);
            loadedVersion = null;
            record(EV_NEW_FW_FAIL, 0);
        }
        startLoadedFirmware();
        count(CNT_SYS_RESETS);
        session = null;
    }

    /**
     * @param message a message from the program: message id and data, or its encryption
     * @return the answer, or null where the device stays silent
     */
    public synchronized byte[] answer(byte[] message) {
        try {
            // the messages sent in the clear (ping, session start, challenge response) are never
            // whole AES blocks; an encrypted one without a session is not understood
            boolean encrypted = message.length % BLOCK == 0;
            if (encrypted && session == null) {
                trace("<= (no session)");
                return null;
            }
            byte[] plain = encrypted ? session.decryptAES(new ByteArray(sessionKey), new ByteArray(message)).toArray() : message;
            trace((encrypted ? "<= " : "<- ") + hex(plain));
            byte[] answer = handle(plain, encrypted);
            if (answer == null) {
                return null;
            }
            trace("=> " + hex(answer));
            byte[] wire = encrypted ? encrypt(answer) : answer;
            if (sessionEnds) {
                // the answer still goes out in the session that ends with it
                session = null;
                sessionEnds = false;
            }
            return concat(new byte[]{0}, wire);
        } catch (SecurityAPIException | RuntimeException e) {
            trace("!! " + e);
            return null;
        }
    }

    private byte[] encrypt(byte[] plain) throws SecurityAPIException {
        int padded = (plain.length + BLOCK - 1) / BLOCK * BLOCK;
        byte[] data = Arrays.copyOf(plain, padded);
        Arrays.fill(data, plain.length, padded, (byte) 0xFF);
        return session.encryptAES(new ByteArray(sessionKey), new ByteArray(data)).toArray();
    }

    private byte[] handle(byte[] m, boolean encrypted) throws SecurityAPIException {
        int id = m[0] & 0xFF;
        switch (id) {
            case PING:
                return new byte[]{PING_RSP, m[1], m[2]};
            case SESSION_START:
                return startSession();
            case CHALLENGE_RSP:
                return verifyChallengeResponse(Arrays.copyOfRange(m, 1, m.length));
            default:
                // every other message needs a session
                return encrypted ? handleInSession(id, m) : null;
        }
    }

    private byte[] startSession() throws SecurityAPIException {
        byte[] key = securityMode == CUSTOMER ? customerKey : new byte[16];
        pendingSession = new SecurityAPI(new ByteArray(key));
        byte[] challenge = pendingSession.generateRandomChallenge(new ByteArray(pid)).toArray();
        return concat(new byte[]{CHALLENGE_REQ, 0x01}, challenge);
    }

    private byte[] verifyChallengeResponse(byte[] tokenAB) throws SecurityAPIException {
        SecurityAPI negotiation = pendingSession;
        pendingSession = null;
        byte[] sid = securityMode == CUSTOMER ? customerSid : new byte[6];
        if (negotiation == null || !negotiation.verifyResponseMutualAB(new ByteArray(tokenAB), new ByteArray(sid))) {
            // another key: no answer, as a device does
            count(CNT_FAILED_AUTHORIZATIONS);
            record(EV_AUTHENTICATION_FAILURE, 0);
            return null;
        }
        byte[] tokenBA = negotiation.generateResponseMutualBA().toArray();
        session = negotiation;
        sessionKey = negotiation.generateSessionKey().toArray();
        return concat(new byte[]{RESPONSE_TOKEN}, tokenBA);
    }

    private byte[] handleInSession(int id, byte[] m) {
        switch (id) {
            case PARAM_GET:
                return getParam(PARAM_RSP, Arrays.copyOfRange(m, 1, 2));
            case EXT_PARAM_GET:
                return getParam(EXT_PARAM_RSP, Arrays.copyOfRange(m, 1, 4));
            case PARAM_SET:
                return setParam(Arrays.copyOfRange(m, 1, 2), Arrays.copyOfRange(m, 2, m.length));
            case EXT_PARAM_SET:
                return setParam(Arrays.copyOfRange(m, 1, 4), Arrays.copyOfRange(m, 4, m.length));
            case ADL_GET:
                return associatedDeviceList(m[1] & 0xFF);
            case SESSION_STOP:
                sessionEnds = true;
                return response(SUCCESS);
            case CREDENTIAL_OP:
                return response(SUCCESS);
            case SCHEDULE_INIT:
                schedule = new Transfer(u16(m, 1), m[3] & 0xFF);
                return response(SUCCESS);
            case SCHEDULE_DATA:
                return part(schedule, SCHEDULE_DATA_RSP, m);
            case SCHEDULE_END:
                return scheduleEnd(u16(m, 1));
            case SET_PAIRING_ACTIVE:
            case SET_PAIRING_INACTIVE:
                pairingActive = id == SET_PAIRING_ACTIVE;
                if (pairingActive) {
                    letLockJoin();
                }
                return response(SUCCESS);
            case SET_SECURITY_MODE:
                securityMode = m[1];
                customerSid = Arrays.copyOfRange(m, 2, 8);
                customerKey = Arrays.copyOfRange(m, 8, 24);
                return response(SUCCESS);
            case SYSTEM_RESET:
                return reset(m[1] & 0xFF);
            case FACTORY_RESET:
                params.clear();
                params.putAll(initialParams);
                securityMode = MANUFACTURE;
                record(EV_NVM_DEFAULT_SET, 0);
                // every part was reset: no bit of the failed parts is set
                record(EV_FACTORY_RESET, 0);
                return response(SUCCESS);
            case LOG_EV_GET:
                return eventLogEntry(u16(m, 1));
            case LOG_AT_GET:
            case EXT_LOG_AT_GET:
                // no credential was ever presented to this device
                return response(FAIL_PARAM_VALUE);
            case DEBUG_GET:
                return debugPackage((int) u32(m, 1));
            case DEBUG_END_GET:
                int crc = new CRC16(debugTrace.toByteArray()).getChecksum();
                return new byte[]{DEBUG_END_RSP, (byte) (crc >> 8), (byte) crc};
            case FW_INIT:
                return firmwareInit(u16(m, 5), m[9] & 0xFF, m[8] != 0);
            case FW_INIT_EXTENDED:
                return firmwareInit((int) u32(m, 5), m[11] & 0xFF, m[10] != 0);
            case FW_DATA:
                return part(fwBlock, FW_DATA_RSP, m);
            case FW_END:
                return firmwareEnd(u16(m, 1));
            default:
                return response(NO_SUCH_CMD);
        }
    }

    private static String key(byte[] paramId) {
        return paramId.length == 1 ? legacy(paramId[0] & 0xFF) : hex(paramId);
    }

    private byte[] getParam(int responseId, byte[] paramId) {
        byte[] value = params.get(key(paramId));
        long count = paramId.length == 1 ? counter(paramId[0] & 0xFF) : paramId[0] == 0 ? counter(u16(paramId, 1)) : -1;
        if (count >= 0) {
            value = new byte[]{(byte) (count >> 24), (byte) (count >> 16), (byte) (count >> 8), (byte) count};
        } else if (value == null) {
            // a parameter never written holds its default: zeros, or what no device leaves as zeros
            value = DEFAULTS.getOrDefault(key(paramId), new byte[DEFAULT_LENGTH]);
        }
        return concat(concat(new byte[]{(byte) responseId}, paramId), value);
    }

    /** The counters the device keeps (-1 for other parameters). */
    private long counter(int paramId) {
        switch (paramId) {
            case NUMBER_OF_ASSOCIATED:
                return params.get(legacy(ASSOCIATED_0)) == null ? -1 : countAssociated();
            case CNT_SYS_RESETS:
            case CNT_FAILED_AUTHORIZATIONS:
                return counters.getOrDefault(paramId, 0);
            case CNT_UPTIME:
                return (System.currentTimeMillis() - countingSince) / 1000;
            default:
                return -1;
        }
    }

    /** A hub: the lock in reach takes a free slot of the associated devices when pairing opens. */
    private void letLockJoin() {
        if (lockInReach != null && associatedSlot(Arrays.copyOf(lockInReach, 8)) < 0) {
            int free = associatedSlot(null);
            if (free >= 0) {
                params.put(legacy(ASSOCIATED_0 + free), lockInReach.clone());
                debug("paired " + hex(Arrays.copyOf(lockInReach, 8)));
            }
        }
    }

    /** The slot whose permanently associated device has this MAC, or a free slot for null; -1 if none. */
    private int associatedSlot(byte[] mac) {
        for (int slot = 0; slot < 8; slot++) {
            byte[] entry = params.get(legacy(ASSOCIATED_0 + slot));
            boolean permanent = entry != null && entry.length > 11 && entry[11] == 1;
            if (entry != null && (mac == null ? !permanent : permanent && Arrays.equals(Arrays.copyOf(entry, 8), mac))) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * A hub's associated device list from a slot on, in one part: [next index, 255 for the end]
     * [entry version 0][count], then for each paired lock its MAC, short address, RF interface
     * version and status.
     */
    private byte[] associatedDeviceList(int from) {
        ByteArrayOutputStream list = new ByteArrayOutputStream();
        int count = 0;
        for (int slot = from; slot < 8; slot++) {
            byte[] entry = params.get(legacy(ASSOCIATED_0 + slot));
            if (entry != null && entry.length > 12 && entry[11] == 1) {
                list.write(entry, 0, 10);
                list.write(entry.length > 13 ? entry[13] : 0);
                list.write(entry[12]);
                count++;
            }
        }
        return concat(new byte[]{ADL_RSP, (byte) 0xFF, 0, (byte) count}, list.toByteArray());
    }

    /** The number of devices permanently associated with this one (a hub's paired locks). */
    public synchronized long countAssociated() {
        long count = 0;
        for (int slot = 0; slot < 8; slot++) {
            byte[] entry = params.get(legacy(ASSOCIATED_0 + slot));
            count += entry != null && entry.length > 11 && entry[11] == 1 ? 1 : 0;
        }
        return count;
    }

    /** Whether a device with this short address is permanently associated (a hub's paired lock). */
    public synchronized boolean isAssociated(int address) {
        for (int slot = 0; slot < 8; slot++) {
            byte[] entry = params.get(legacy(ASSOCIATED_0 + slot));
            if (entry != null && entry.length > 11 && entry[11] == 1 && u16(entry, 8) == address) {
                return true;
            }
        }
        return false;
    }

    /** The association entry of a lock within this hub's reach, which pairs when pairing opens. */
    public synchronized void setLockInReach(byte[] associationEntry) {
        lockInReach = associationEntry.clone();
    }

    private void count(int paramId) {
        counters.merge(paramId, 1, Integer::sum);
    }

    private byte[] setParam(byte[] paramId, byte[] value) {
        // the value runs to the end of the message, the padding of its last block included
        params.put(key(paramId), value);
        debug("parameter " + key(paramId) + " = " + hex(value));
        return response(SUCCESS);
    }

    private byte[] reset(int resetType) {
        switch (resetType) {
            case 0x41: // diagnostic counters
                counters.clear();
                countingSince = System.currentTimeMillis();
                record(EV_DIAGNOSTICS_RESET, 0);
                break;
            case 0x42: // event log
                eventLog.clear();
                record(EV_AE_LOG_RESET, 0);
                break;
            case 0x45: // debug data
                debugTrace.reset();
                break;
            case 0x48: // factory default parameters
                params.clear();
                params.putAll(initialParams);
                record(EV_NVM_DEFAULT_SET, 0);
                break;
            case 0x01: // the firmware loaded is started
            case 0x02:
                startLoadedFirmware();
                count(CNT_SYS_RESETS);
                sessionEnds = true;
                break;
            case 0x81: // the radio module restarts on a channel of its channel mask
                restartRadio();
                // fall through: the session ends with the answer
            default: // reboot and the firmware loads: the session ends with the answer
                count(CNT_SYS_RESETS);
                record(EV_SOFT_REBOOT, resetType);
                sessionEnds = true;
                rebootListener.run();
                break;
        }
        return response(SUCCESS);
    }

    /** A firmware image loaded whole and checked runs from now on and reports its version. */
    private void startLoadedFirmware() {
        if (loadedVersion != null && !fwFailed) {
            params.put(legacy(MAIN_FW_VERSION), loadedVersion);
            record(EV_NEW_FW_LOADED, u16(loadedVersion, 2));
        }
        loadedVersion = null;
    }

    private void restartRadio() {
        byte[] mask = params.get(legacy(PARAM_UHF_CHANNELMASK));
        byte[] channel = params.get(legacy(PARAM_UHF_CURRENT_CHANNEL));
        if (mask == null || channel == null) {
            return;
        }
        long channels = u32(mask, 0);
        if ((channels >> channel[0] & 1) == 0) {
            params.put(legacy(PARAM_UHF_CURRENT_CHANNEL), new byte[]{(byte) Long.numberOfTrailingZeros(channels)});
        }
    }

    private byte[] eventLogEntry(int index) {
        if (index >= eventLog.size()) {
            return response(FAIL_PARAM_VALUE);
        }
        int[] entry = eventLog.get(index);
        return new byte[]{LOG_EV_RSP, (byte) (entry[0] >> 24), (byte) (entry[0] >> 16), (byte) (entry[0] >> 8), (byte) entry[0],
                (byte) (entry[1] >> 8), (byte) entry[1], (byte) (entry[2] >> 8), (byte) entry[2]};
    }

    private byte[] debugPackage(int index) {
        byte[] trace = debugTrace.toByteArray();
        int from = Math.min(index * DEBUG_PACKAGE, trace.length);
        int to = Math.min(from + DEBUG_PACKAGE, trace.length);
        boolean last = to == trace.length;
        byte[] head = {DEBUG_RSP, (byte) (index >> 24), (byte) (index >> 16), (byte) (index >> 8), (byte) index,
                (byte) (last ? 1 : 0), (byte) (to - from)};
        return concat(head, Arrays.copyOfRange(trace, from, to));
    }

    private byte[] firmwareInit(int blockLength, int partSize, boolean firstBlock) {
        if (firstBlock) {
            fwFailed = false;
            loadedVersion = null;
        }
        fwFirstBlock = firstBlock;
        fwBlock = new Transfer(blockLength, partSize);
        return response(SUCCESS);
    }

    /** A part of a firmware block or schedule: [message id][part number U16][data]. */
    private static byte[] part(Transfer transfer, int responseId, byte[] m) {
        if (transfer == null) {
            return response(FAIL);
        }
        transfer.add(u16(m, 1), m);
        return new byte[]{(byte) responseId, SUCCESS, m[1], m[2]};
    }

    private byte[] firmwareEnd(int crc) {
        byte[] block = fwBlock == null ? null : fwBlock.checked(crc);
        fwBlock = null;
        if (block == null) {
            fwFailed = true;
            loadedVersion = null;
            record(EV_NEW_FW_FAIL, crc);
            return response(FAIL);
        }
        if (fwFirstBlock && block.length >= VERSION_LENGTH) {
            loadedVersion = Arrays.copyOf(block, VERSION_LENGTH);
        }
        return response(SUCCESS);
    }

    /** A schedule whole and as its CRC says is kept: it starts with its number (U32) and version (U16). */
    private byte[] scheduleEnd(int crc) {
        byte[] data = schedule == null ? null : schedule.checked(crc);
        schedule = null;
        if (data == null || data.length < 4) {
            return response(FAIL);
        }
        params.put(legacy(SCHEDULE_NUMBER), Arrays.copyOf(data, 4));
        debug("schedule " + hex(data));
        return response(SUCCESS);
    }

    private static byte[] response(int code) {
        return new byte[]{CMD_RSP, (byte) code};
    }

    /** An event goes to the event log, and with the parameters written to the debug data. */
    private void record(int eventCode, int extraInfo) {
        Integer code = (u16(params.get(legacy(MAIN_FW_VERSION)), 0) & IP_FLAVOUR_BIT) == 0 ? Integer.valueOf(eventCode) : IP_HUB_EVENTS.get(eventCode);
        if (code != null) {
            eventLog.add(new int[]{(int) (System.currentTimeMillis() / 1000 - SECONDS_2007), code, extraInfo});
        }
        debug(String.format("event %04x %04x", eventCode, extraInfo));
    }

    private void debug(String line) {
        byte[] bytes = (line + "\n").getBytes(StandardCharsets.US_ASCII);
        debugTrace.write(bytes, 0, bytes.length);
    }

    private void trace(String line) {
        if (Boolean.getBoolean("standin.trace")) {
            System.out.println(name + " " + line);
        }
    }

    static int u16(byte[] m, int at) {
        return (m[at] & 0xFF) << 8 | m[at + 1] & 0xFF;
    }

    static long u32(byte[] m, int at) {
        return (long) u16(m, at) << 16 | u16(m, at + 2);
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /** Data the program sends in numbered parts; a part sent again is taken once. */
    private static final class Transfer {
        private final ByteArrayOutputStream data = new ByteArrayOutputStream();
        private final int length;
        private final int partSize;
        private int lastPart = -1;

        Transfer(int length, int partSize) {
            this.length = length;
            this.partSize = partSize;
        }

        void add(int partNumber, byte[] m) {
            if (partNumber != lastPart) {
                // the data of a part runs to the part size, or to the end of the data for the last one
                int size = Math.min(partSize, length - data.size());
                data.write(m, 3, Math.max(0, Math.min(size, m.length - 3)));
                lastPart = partNumber;
            }
        }

        /** The data, or null when it is not whole or differs from its CRC. */
        byte[] checked(int crc) {
            byte[] bytes = data.toByteArray();
            return bytes.length == length && new CRC16(bytes).getChecksum() == crc ? bytes : null;
        }
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
