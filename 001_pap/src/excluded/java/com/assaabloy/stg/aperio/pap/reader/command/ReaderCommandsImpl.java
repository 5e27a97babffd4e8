/*
 * Implements ReaderCommands on top of NetworkLockService and two registries. Hubs are keyed by
 * their BLE MAC address as hex without colons. refreshDevices fills deviceCache with typed hub
 * objects, and configureDevice, readDeviceInfo, writeCardData, deleteDevice and disconnectDevice
 * later look up that same key. The configure and read methods write the service's result back
 * under the key. Lock commands instead build a fresh lock from the address and mode code, call the
 * service and record the returned device in recorder. Mode and encryption codes arrive as strings,
 * and only two AES128 encryption types are accepted.
 */
package com.assaabloy.stg.aperio.pap.reader.command;

import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPortNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.device.Rs485ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.UnknownLock;
import com.assaabloy.stg.aperio.pap.domain.device.WiegandLock;
import com.assaabloy.stg.aperio.pap.integration.usbble.BleDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.EncryptionType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.comport.ComPort;
import com.assaabloy.stg.aperio.pap.service.NetworkLockService;
import com.assaabloy.stg.aperio.pap.webservice.registry.ComHubRegistry;
import com.assaabloy.stg.aperio.pap.webservice.registry.DeviceRegistry;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class ReaderCommandsImpl implements ReaderCommands {

    /**
     * These prefixes form the key=value strings returned to callers.
     */
    private static final String RFIF_VERSION_PREFIX = "Rfif-version=";
    private static final String PHYSICAL_LOCATION_PREFIX = "physical-location=";
    private final NetworkLockService service;
    /**
     * recorder receives lock and device-info results, while deviceCache holds hub objects keyed by
     * hex address.
     */
    private final DeviceRegistry recorder;
    private final ComHubRegistry deviceCache;

    public ReaderCommandsImpl(NetworkLockService service, DeviceRegistry recorder, ComHubRegistry deviceCache) {
        this.service = service;
        this.deviceCache = deviceCache;
        this.recorder = recorder;
    }

    @Override
    public void provisionKey(String pin, String key, String portName) {
        // The port name is parsed with ComPortNumber.parse and wrapped in a ComPort for
        // provisioning.
        service.provisionKey(pin, key, ComPort.of(ComPortNumber.parse(portName)));
    }

    @Override
    public void reset() {
        service.reset();
    }

    @Override
    public String[] listDevices() {
        return service.listDevices(ListenerProxy.EMPTY).toArray(new String[0]);
    }

    @Override
    public String[] refreshDevices() {
        final List<BleDevice> bleDevices = service.scanBleDevices(ListenerProxy.EMPTY);
        for (BleDevice bleDevice : bleDevices) {
            // Stripping colons gives the cache key, so an address printed as AA:BB:CC becomes
            // AABBCC. Later commands must pass this form.
            String addressHex = bleDevice.getBleMacAddress().toString().replace(":", "");
            ComHub comHub = ComHub.createFromBleAddress(bleDevice.getBleMacAddress());
            // The scanned device type chooses the cached subtype. Anything that is neither RS485
            // hub nor Wiegand lock is stored as IpSettings. Each one is built with defaults from
            // the base hub and then given the MAC again.
            if (bleDevice.getDeviceType().isRs485ComHub()) {
                Rs485ComHub rs485ComHub = Rs485ComHub.withDefaults(comHub);
                rs485ComHub.setBleMacAddress(bleDevice.getBleMacAddress());
                deviceCache.putComHub(addressHex, rs485ComHub);
            } else if (bleDevice.getDeviceType().isWiegandLock()) {
                WiegandLock wiegandLock = WiegandLock.withDefaults(comHub);
                wiegandLock.setBleMacAddress(bleDevice.getBleMacAddress());
                deviceCache.putComHub(addressHex, wiegandLock);
            } else {
                IpSettings ipSettings = IpSettings.withDefaults(comHub);
                ipSettings.setBleMacAddress(bleDevice.getBleMacAddress());
                deviceCache.putComHub(addressHex, ipSettings);
            }
        }
        // The returned strings are the scan results' toString forms, not the cache keys.
        return bleDevices.stream()
                .map(BleDevice::toString)
                .toArray(String[]::new);
    }

    @Override
    public String[] getDeviceInfo(String addressHex, String securityModeCode, String encryptionTypeCode) {
        // parseSecurityMode throws IllegalArgumentException for a null mode code before any
        // service call.
        UnknownLock unknownLock = createUnknownLock(addressHex, securityModeCode);
        unknownLock.setEncryptionType(parseEncryptionType(encryptionTypeCode));
        ExtendedDeviceInfo info = service.readDeviceInfo(unknownLock, ListenerProxy.EMPTY);
        recorder.addDevice(info);
        // Two entries are returned, for example Rfif-version=<version> followed by
        // physical-location=<location>.
        return new String[]{ RFIF_VERSION_PREFIX + info.getRfifVersion().toString(),
                PHYSICAL_LOCATION_PREFIX + info.getPhysicalLocation() };
    }

    @Override
    public void updateMode(String addressHex, String securityModeCode, String encryptionTypeCode) {
        // A null or unsupported encryption code makes parseEncryptionType throw before
        // updateOnlineLock runs.
        OnlineLock onlineLock = createOnlineLock(addressHex, securityModeCode);
        onlineLock.setEncryptionType(parseEncryptionType(encryptionTypeCode));
        OnlineLock updatedLock = service.updateOnlineLock(onlineLock, ListenerProxy.EMPTY);
        recorder.addDevice(updatedLock);
    }

    @Override
    public void updateSettings(String addressHex, String securityModeCode, String encryptionTypeCode) {
        // The offline lock is created as the V3n variant keyed by BLE address.
        OfflineLock offlineLock = createOfflineLock(addressHex, securityModeCode);
        offlineLock.setEncryptionType(parseEncryptionType(encryptionTypeCode));
        OfflineLock updatedLock = service.updateOfflineLock(offlineLock, ListenerProxy.EMPTY);
        recorder.addDevice(updatedLock);
    }

    /**
     * @throws IllegalArgumentException if the mode code is missing
     */
    private ApCmdSecurityMode parseSecurityMode(String securityModeCode) {
        if (securityModeCode == null) {
            throw new IllegalArgumentException("securityModeCode must be provided and known");
        }
        // The literal Unknown is matched case-sensitively and maps to UNKNOWN. Any other text must
        // parse as an ApCmdU8 code.
        if (securityModeCode.equals("Unknown")) {
            return ApCmdSecurityMode.UNKNOWN;
        }
        return ApCmdSecurityMode.fromCode(ApCmdU8.parse(securityModeCode));
    }

    /**
     * Null and Unknown are rejected first. A parsed code is then accepted only if it is
     * AES128_CBC_CRC or AES128_CBC_HMAC_HKDF, and any other type throws with the raw code in the
     * message.
     */
    private EncryptionType parseEncryptionType(String encryptionTypeCode) {
        if (encryptionTypeCode == null || encryptionTypeCode.equals("Unknown")) {
            throw new IllegalArgumentException("encryptionModeCode must be provided and known");
        }
        EncryptionType encType = EncryptionType.fromCode(ApCmdU8.parse(encryptionTypeCode));
        if (encType == EncryptionType.APCMD_ENCTYPE_AES128_CBC_CRC ||
                encType == EncryptionType.APCMD_ENCTYPE_AES128_CBC_HMAC_HKDF) {
            return encType;
        }
        throw new IllegalArgumentException("Unsupported encryptionModeCode: " + encryptionTypeCode);
    }

    @Override
    public String[] enableDefaultEncryption(String addressHex, String securityModeCode) {
        // The CRC type's 32-bit code is passed as a decimal string, which configureDevice parses
        // back through parseEncryptionType.
        return configureDevice(addressHex, securityModeCode,
                String.valueOf(EncryptionType.APCMD_ENCTYPE_AES128_CBC_CRC.getCode32().getValue()));
    }

    @Override
    public String[] configureDevice(String addressHex, String securityModeCode, String encryptionTypeCode) {
        // The hub must already be cached under this address, for example by refreshDevices.
        ComHub comHub = deviceCache.getComHub(addressHex);
        comHub.setState(parseSecurityMode(securityModeCode));
        comHub.setEncryptionType(parseEncryptionType(encryptionTypeCode));
        // The service returns a new hub. Its MAC and encryption type are set again before it
        // replaces the cache entry, so the cache keeps the address and the chosen encryption.
        ComHub updatedComHub = service.configureComHub(comHub, ListenerProxy.EMPTY);
        updatedComHub.setBleMacAddress(toBleMacAddress(addressHex));
        updatedComHub.setEncryptionType(parseEncryptionType(encryptionTypeCode));
        deviceCache.putComHub(addressHex, updatedComHub);
        return new String[]{ RFIF_VERSION_PREFIX + updatedComHub.getRfifVersion().toString() };
    }

    @Override
    public String[] readDeviceInfo(String addressHex) {
        ComHub comHub = deviceCache.getComHub(addressHex);
        // Power info from the cached hub is copied onto the freshly read hub before it is cached.
        final ComHub updatedComHub = service.readComHub(ListenerProxy.EMPTY, comHub);
        updatedComHub.setBleMacAddress(toBleMacAddress(addressHex));
        updatedComHub.setPowerInfo(comHub.getPowerInfo());
        deviceCache.putComHub(addressHex, updatedComHub);
        // Paired locks are returned as their UHF MAC toString forms.
        return toDeviceAddresses(updatedComHub.getPairedLocks());
    }

    private static String[] toDeviceAddresses(Collection<OnlineLock> locks) {
        return TextUtils.toArray(locks.stream()
                .map(lock -> lock.getUhfMacAddress().toString())
                .collect(Collectors.toList()));
    }

    @Override
    public void writeCardData(String addressHex, String cardIdHex) {
        service.updateComHub(deviceCache.getComHub(addressHex), ListenerProxy.EMPTY, (device, context) -> {
            // The callback pairs the device that deviceCache holds for this address and card id,
            // and returns null.
            device.addPairedDevice(deviceCache.getPairedDevice(addressHex, cardIdHex));
            return null;
        });
    }

    @Override
    public void deleteDevice(String addressHex) {
        service.deleteComHub(deviceCache.getComHub(addressHex), ListenerProxy.EMPTY);
    }

    @Override
    public void disconnectDevice(String addressHex) {
        service.disconnectComHub(deviceCache.getComHub(addressHex), ListenerProxy.EMPTY);
    }

    @Override
    public void clearDevices() {
        service.clearDevices();
    }

    private ApCmdBleMacAddress toBleMacAddress(String addressHex) {
        // The hex string is parsed into bytes to form the BLE MAC, so the key without colons feeds
        // it directly.
        return new ApCmdBleMacAddress(ApCmdHelper.parseHex(addressHex));
    }

    private OnlineLock createOnlineLock(String addressHex, String securityModeCode) {
        // Each of the three create helpers builds a device for the address and sets its state from
        // the parsed mode code.
        final OnlineLock onlineLock = OnlineLock.forBleMacAddress(toBleMacAddress(addressHex));
        onlineLock.setState(parseSecurityMode(securityModeCode));
        return onlineLock;
    }

    private UnknownLock createUnknownLock(String addressHex, String securityModeCode) {
        UnknownLock unknownLock = UnknownLock.createWithMode(toBleMacAddress(addressHex));
        unknownLock.setState(parseSecurityMode(securityModeCode));
        return unknownLock;
    }

    private OfflineLock createOfflineLock(String addressHex, String securityModeCode) {
        OfflineLock offlineLock = OfflineLock.createV3nWithBleAddress(toBleMacAddress(addressHex));
        offlineLock.setState(parseSecurityMode(securityModeCode));
        return offlineLock;
    }
}
