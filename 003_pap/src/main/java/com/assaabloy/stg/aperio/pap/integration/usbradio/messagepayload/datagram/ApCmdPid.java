/*
 * Decodes and encodes a datagram payload made of a reserved byte, a device type byte, an unsigned
 * 32-bit serial number and an unsigned 16-bit configuration value. The reading constructor and
 * toApCmd use the same field order, which is the wire layout. The no-argument constructor fills
 * every field with its UNDEFINED constant instead.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.domain.device.DeviceType;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class ApCmdPid extends ApCmd implements ApCmdDataType {

    private static final long serialVersionUID = 995114203082017086L;

    private final ApCmdU8 reserved;
    private final DeviceType authType;
    private final ApCmdU32 serialNumber;
    private final ApCmdU16 configuration;

    public ApCmdPid(ReadAperioCommand readAperioCommand) throws ServiceException {
        reserved = readAperioCommand.readU8();
        // The raw byte is mapped through DeviceType.valueOf, so the device type is held as the
        // enum rather than as a number.
        authType = DeviceType.valueOf(readAperioCommand.readU8());
        serialNumber = readAperioCommand.readU32();
        configuration = readAperioCommand.readU16();
        // Called after the last field so the reader can check that this class left no bytes of the
        // payload unread.
        readAperioCommand.checkAllIsRead(getClass());
    }

    public ApCmdPid() {
        reserved = ApCmdU8.UNDEFINED;
        authType = DeviceType.APCMD_DEVTYPE_UNDEFINED;
        serialNumber = ApCmdU32.UNDEFINED;
        configuration = ApCmdU16.UNDEFINED;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // The argument order must match the read order in the reading constructor, or a round trip
        // would shift every field.
        return ConvertToApCmd.create(reserved, authType, serialNumber, configuration);
    }

    public ApCmdU8 getReserved() {
        return reserved;
    }

    public DeviceType getAuthType() {
        return authType;
    }

    public ApCmdU32 getSerialNumber() {
        return serialNumber;
    }

    public ApCmdU16 getConfiguration() {
        return configuration;
    }
}
