/*
 * Drives BLE-reachable hubs and locks through BleComHubService. listDevices discovers devices and
 * caches each one as an Rs485Hub, WiegandHub or Controller under its MAC text with the colons
 * removed. The hub methods later look hubs up in that cache by the same key. Lock methods build a
 * record from a MAC key and a security-mode string, pass it to the service, and store the returned
 * object in the lock registry. Hub refresh calls write the service's returned hub back into the
 * cache. Results are flattened into string arrays, some carrying fixed prefixes.
 */
package com.assaabloy.stg.aperio.pap.device.control;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.domain.lock.Controller;
import com.assaabloy.stg.aperio.pap.domain.lock.Lock;
import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.lock.Rs485Hub;
import com.assaabloy.stg.aperio.pap.domain.lock.UnknownLock;
import com.assaabloy.stg.aperio.pap.domain.lock.WiegandHub;
import com.assaabloy.stg.aperio.pap.h.registry.BleMacComhubRegistry;
import com.assaabloy.stg.aperio.pap.h.registry.BleMacLockRegistry;
import com.assaabloy.stg.aperio.pap.integration.usbble.BleDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPort;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPortNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.service.BleComHubService;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class DeviceControllerImpl implements DeviceController {

    /**
     * Prefixes put in front of returned values; a version becomes "Rfif-version=" followed by its
     * text.
     */
    private static final String versionPrefix = "Rfif-version=";
    private static final String physicalLocationPrefix = "physical-location=";

    private final BleComHubService service;
    /**
     * Receives the locks and hubs returned by writeDevice, updateInfo and readConfig.
     */
    private final BleMacLockRegistry handler;
    /**
     * MAC-keyed hub cache that listDevices fills; every method that takes a hub key reads from it.
     */
    private final BleMacComhubRegistry cache;

    public DeviceControllerImpl(final BleComHubService bleComHubService, final BleMacLockRegistry lockCommandHandler, final BleMacComhubRegistry macCache) {
        this.service = bleComHubService;
        this.cache = macCache;
        this.handler = lockCommandHandler;
    }

    @Override
    public void addKey(final String ipAddress, final String port, final String comPortStr) {

        // The third argument is parsed as a COM port number, then the socket is opened with the
        // address and port strings.
        service.connectSocket(ipAddress, port, ComPort.of(ComPortNumber.parse(comPortStr)));
    }

    @Override
    public void clearDevices() {
        service.disconnect();
    }

    @Override
    public String[] listDevices() {

        final List<BleDevice> bleDevices = service.listBleDevices(CompositeRadioListener.INSTANCE);
        // Register every discovered device under its MAC address without separators
        for (final BleDevice bleDevice : bleDevices) {
            // Removes every colon from the MAC text. If the text were "AA:BB:CC:DD:EE:FF", the key
            // would be "AABBCCDDEEFF".
            final String key = bleDevice.getMacAddress().toString().replaceAll(":", "");
            final CommunicationHub comHub = CommunicationHub.fromMacAddress(bleDevice.getMacAddress());

            // RS485 is checked first and Wiegand second. Any other device type is cached as a
            // Controller. Each variant gets the MAC set explicitly after create.
            if (bleDevice.getType().isRs485()) {
                final Rs485Hub value = Rs485Hub.create(comHub);
                value.setMacAddress(bleDevice.getMacAddress());
                cache.addComhub(key, value);
            } else if (bleDevice.getType().isWiegand()) {
                final WiegandHub value = WiegandHub.create(comHub);
                value.setMacAddress(bleDevice.getMacAddress());
                cache.addComhub(key, value);
            } else {
                final Controller value = Controller.create(comHub);
                value.setMacAddress(bleDevice.getMacAddress());
                cache.addComhub(key, value);
            }
        }

        // Returns one string per discovered device, in the order the service listed them.
        return bleDevices.stream().map(BleDevice::toString).toArray(String[]::new);
    }

    @Override
    public void writeDevice(final String key, final String value) {

        final OnlineLock onlineLock = buildRecord(key, value);

        // The lock the service returns, not the locally built one, is what gets registered.
        final OnlineLock resultLock = service.updateLock(onlineLock, CompositeRadioListener.INSTANCE);

        handler.addLock(resultLock);
    }

    @Override
    public void updateInfo(final String key, final String value) {
        final ComHub hubRecord = buildInfo(key, value);

        // The hub the service returns is stored through the lock registry, not the hub cache.
        final ComHub resultComHub = service.resetToDefaultState(hubRecord, CompositeRadioListener.INSTANCE);

        handler.addLock(resultComHub);
    }

    /**
     * The key is converted with toMacAddress and the status is read as a security mode.
     */
    private OnlineLock buildRecord(final String key, final String status) {
        final OnlineLock onlineLock = OnlineLock.fromMacAddress(toMacAddress(key));
        onlineLock.setSecurityMode(toDataValue(status));
        return onlineLock;
    }

    private SecurityMode toDataValue(final String value) {
        // The match with "Unknown" is exact and case-sensitive. Any other text is parsed as a
        // decimal number, so "2" gives SecurityMode.of(ApCmdU8(2)). Non-numeric text throws
        // NumberFormatException.
        if (value.equals("Unknown")) {
            return SecurityMode.UNKNOWN;
        } else {
            return SecurityMode.of(new ApCmdU8(Long.parseLong(value)));
        }
    }

    @Override
    public String[] readConfig(final String key, final String value) {
        final UnknownLock unknownLock = buildParams(key, value);

        final Lock result = service.provisionLock(unknownLock, CompositeRadioListener.INSTANCE);

        handler.addLock(result);

        // Returns exactly two lines. The physical location is joined through string concatenation,
        // without a toString call.
        return new String[]{
            versionPrefix + result.getRfIfcVersion().toString(),
            physicalLocationPrefix + result.getPhysicalLocation()
        };
    }

    private UnknownLock buildParams(final String key, final String value) {
        final UnknownLock unknownLock = UnknownLock.fromMacAddress(toMacAddress(key));
        unknownLock.setSecurityMode(toDataValue(value));
        return unknownLock;
    }

    @Override
    public void reset() {
        service.closeConnection();
    }

    private ComHub buildInfo(final String key, final String status) {
        final ComHub hubRecord = ComHub.fromMacAddress(toMacAddress(key));
        hubRecord.setSecurityMode(toDataValue(status));
        return hubRecord;
    }

    @Override
    public String[] updateVersion(final String key, final String status) {
        final CommunicationHub comHub = cache.getComhub(key);
        // Sets the security mode on the cached hub object itself before the refresh. The cache
        // entry is then replaced with whatever the service returns.
        comHub.setSecurityMode(toDataValue(status));

        final CommunicationHub result = service.refreshComHub(comHub, CompositeRadioListener.INSTANCE);

        cache.addComhub(key, result);

        return new String[]{
            versionPrefix + result.getRfIfcVersion().toString()
        };
    }

    @Override
    public String[] listRecords(final String key) {
        // Fetches details for the cached hub and caches the refreshed result. Then it formats one
        // line per paired lock.
        final CommunicationHub result = service.retrieveDetailInfo(CompositeRadioListener.INSTANCE, cache.getComhub(key));
        cache.addComhub(key, result);
        return connQualityLines(result.getPairedLocks());
    }

    @Override
    public void updateEntry(final String keyId, final String status) {
        // The callback finds the paired device from the cache by key and status and runs the
        // command on it. It returns null because no result value is needed.
        service.executeWithProgress(cache.getComhub(keyId), CompositeRadioListener.INSTANCE, (command, progressListener) -> {
            command.execute(cache.findPairedDevice(keyId, status));
            return null;
        });
    }

    @Override
    public void deleteEntry(final String key) {
        service.disconnectComHub(cache.getComhub(key), CompositeRadioListener.INSTANCE);
    }

    @Override
    public void removeEntry(final String key) {
        service.releaseComHub(cache.getComhub(key), CompositeRadioListener.INSTANCE);
    }

    @Override
    public String[] listAddresses() {
        return service.listBleMacAddresses(CompositeRadioListener.INSTANCE).toArray(new String[0]);
    }

    /**
     * Each lock becomes one line, for example "ApCmdConnQualityData{macAddress=…,
     * rxPacketsExchanged=5, …, rssi=-60}", with every counter turned into an int.
     */
    private static String[] connQualityLines(final Collection<OnlineLock> lockRecords) {
        return GlobalFunctions.toStringArray(lockRecords.stream()
            .map(record -> "ApCmdConnQualityData{"
                + "macAddress=" + record.getMacAddress()
                + ", rxPacketsExchanged=" + record.getConnQuality().getRxPacketsExchanged().toInt()
                + ", rxPacketsWithError=" + record.getConnQuality().getRxPacketsWithError().toInt()
                + ", connectionEventNumber=" + record.getConnQuality().getConnectionEventNumber().toInt()
                + ", missedConnectionEvents=" + record.getConnQuality().getMissedConnectionEvents().toInt()
                + ", rssi=" + record.getConnQuality().getRssi().toInt()
                + '}')
            .collect(Collectors.toList()));
    }

    /**
     * Converts the key text into a u8 array through ApCmdHelper and wraps it as a BLE MAC address.
     */
    private ApCmdBleMacAddress toMacAddress(final String key) {
        return new ApCmdBleMacAddress(ApCmdHelper.toU8Array(key));
    }
}
