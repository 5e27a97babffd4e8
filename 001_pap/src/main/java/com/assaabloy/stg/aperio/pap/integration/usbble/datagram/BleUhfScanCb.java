/*
 * Decodes a BLE scan callback payload into a list of devices: a 16-bit count, then that many
 * fixed-size records, after which the payload must be fully consumed. Each record becomes a
 * BleDevice holding its type, MAC address and decoded status flags.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbble.BleDevice;
import com.assaabloy.stg.aperio.pap.integration.usbble.BleDeviceType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class BleUhfScanCb extends ApCmd {
    private static final int BLE_MAC_ADDRESS_LENGTH = 6;

    private final Collection<BleDevice> devices;

    /**
     * Order matters: the count is read first, then the records, and checkAllIsRead runs last so it
     * sees the read position after the final record.
     */
    public BleUhfScanCb(ReadAperioCommand extractedPayload) throws ServiceException{
        ApCmdU16 deviceCount = extractedPayload.readU16();
        devices = readDevices(deviceCount, extractedPayload);
        extractedPayload.checkAllIsRead(getClass());
    }

    private static Collection<BleDevice> readDevices(ApCmdU16 deviceCount,
                                                     ReadAperioCommand extractedPayload) throws ServiceException{
        var items = new ArrayList<BleDevice>();
        // Each record is 8 bytes: 6 MAC bytes, 1 status-flags byte, then 1 device-type byte. A
        // count of 0 yields an empty collection.
        for (int index = 0; index < deviceCount.getValue(); ++index) {
            // Reads are sequential, so changing the field order here shifts every later record.
            var macAddressValues = extractedPayload.readToU8Array(BLE_MAC_ADDRESS_LENGTH);
            var statusFlags = DeviceStatusFlag.decode(extractedPayload.readU8());
            var rawBleDeviceType = extractedPayload.readU8();
            items.add(new BleDevice(BleDeviceType.fromCode(rawBleDeviceType),
                                    new ApCmdBleMacAddress(macAddressValues),
                                    statusFlags));
        }
        return items;
    }

    public Collection<BleDevice> getDevices() {
        // A read-only view over the live list; callers cannot add or remove devices through it.
        return Collections.unmodifiableCollection(devices);
    }

    public long getDeviceCount() {
        // The size of the decoded list, which equals the count read from the payload once the
        // constructor completes.
        return devices.size();
    }

}
