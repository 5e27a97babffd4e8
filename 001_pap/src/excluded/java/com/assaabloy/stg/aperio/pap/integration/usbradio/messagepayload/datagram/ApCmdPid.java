/*
 * Decodes and re-encodes a fixed-layout identification record: a reserved byte, a device-type
 * code, a 32-bit serial number and a 16-bit configuration value. The reading constructor and
 * toBytes use that same order, and the no-argument constructor fills every field with an UNDEFINED
 * placeholder.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.domain.device.DeviceType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class ApCmdPid extends ApCmdDatagram implements Encodable {

    private static final long serialVersionUID = 995114203082017086L;

    private final ApCmdU8 reserved;

    private final DeviceType authType;

    private final ApCmdU32 serialNumber;

    private final ApCmdU16 configuration;

    public ApCmdPid(ReadAperioCommand readCommand) {
        this.reserved = readCommand.readU8();
        // The device type is decoded from a single byte through DeviceType.fromCode.
        this.authType = DeviceType.fromCode(readCommand.readU8());
        this.serialNumber = readCommand.readU32();
        this.configuration = readCommand.readU16();
        // Runs after the four reads so that bytes beyond this layout can be traced against the
        // class.
        readCommand.traceRemainingBytes(getClass());
    }

    public ApCmdPid() {
        this.reserved = ApCmdU8.UNDEFINED;
        this.authType = DeviceType.APCMD_DEVTYPE_UNDEFINED;
        this.serialNumber = ApCmdU32.UNDEFINED;
        this.configuration = ApCmdU16.UNDEFINED;
    }

    @Override
    public ApCmdPayload toBytes() {
        // Must keep the reading constructor's order, or the record would not round-trip.
        return ApCmdPayload.fromValues(reserved, authType, serialNumber, configuration);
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
