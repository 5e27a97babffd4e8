/*
 * Decodes a BLE scan callback datagram into a list of devices. It reads a 16-bit device count,
 * then one fixed-layout record per device, in this order: six MAC bytes, a status byte decoded
 * into flags, a 16-bit association group and a type byte. Parsing happens entirely in the
 * constructor. The result is exposed read-only.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbble.BleDevice;
import com.assaabloy.stg.aperio.pap.integration.usbble.BleDeviceType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAssociationGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public class BleUhfScanCb extends ApCmdDatagram {

    /**
     * Filled once in the constructor and never changed afterwards.
     */
    private final Collection<BleDevice> devices;

    /**
     * Number of single-byte reads that make up one device MAC address.
     */
    private static final int BLE_MAC_ADDRESS_LENGTH = 6;

    public BleUhfScanCb(ReadAperioCommand cmd) {
        // The count must be read before the records, because the reads consume the command in wire
        // order.
        devices = parseDevices(cmd.readU16(), cmd);
        // Runs only after every device record has been consumed, so the check covers the whole
        // payload.
        cmd.assertFullyRead(getClass());
    }

    private static Collection<BleDevice> parseDevices(ApCmdU16 devCount, ReadAperioCommand cmd) {
        var devices = new ArrayList<BleDevice>();

        // A count of zero skips the loop and leaves an empty device list.
        for (int i = 0; i < devCount.getValue(); i++) {
            // The field reads below must stay in this exact order, or every later field and record
            // is misaligned.
            ApCmdU8[] mac = cmd.readU8s(BLE_MAC_ADDRESS_LENGTH);
            Set<DeviceStatusFlag> flags = DeviceStatusFlag.decode(cmd.readU8());
            ApCmdU16 associationGroup = cmd.readU16();
            ApCmdU8 deviceType = cmd.readU8();

            // The raw type byte is mapped through BleDeviceType.fromCode, and the MAC bytes and
            // group are wrapped in their datagram types.
            BleDevice ble = new BleDevice(BleDeviceType.fromCode(deviceType), new ApCmdBleMacAddress(mac), flags, new ApCmdAssociationGroup(associationGroup));
            devices.add(ble);
        }

        return devices;
    }

    public Collection<BleDevice> getDevices() {
        // A read-only view backed by the internal list, not a copy.
        return Collections.unmodifiableCollection(this.devices);
    }

    /**
     * Widened from the int list size to long.
     */
    public long getDeviceCount() {
        return this.devices.size();
    }
}
