/*
 * Holds an identity record made of a reserved byte, an auth type byte, a 32-bit serial number and
 * a 16-bit configuration word, in that wire order. The reading constructor consumes these fields
 * and requires the record to end there. The no-argument constructor fills every field with its
 * maximum value and marks the type undefined. toBaseValue writes the four fields in the same
 * order.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.domain.lock.AuthType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdBaseDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class ApCmdPid extends ApCmdDatagram implements ApCmdPayload {

    private static final long serialVersionUID = 995114203082017086L;

    private final ApCmdU8 reserved;
    private final AuthType authType;
    private final ApCmdU32 serialNumber;
    private final ApCmdU16 configuration;

    public ApCmdPid(ReadAperioCommand rd) {
        // The read order must match the wire layout: reserved, auth type, serial number,
        // configuration.
        this.reserved = rd.readU8();
        // The second byte is mapped to the domain enum through AuthType.fromU8 rather than kept as
        // a raw byte.
        this.authType = AuthType.fromU8(rd.readU8());
        this.serialNumber = rd.readU32();
        this.configuration = rd.readU16();
        // After all fields are read, this confirms the record ends there. getClass() passes the
        // runtime class, so a subclass is named correctly.
        rd.checkEnd(this.getClass());
    }

    /**
     * This builds a placeholder record with all numeric fields at their maximum and the auth type
     * undefined.
     */
    public ApCmdPid() {
        this.reserved = ApCmdU8.MAX;
        this.authType = AuthType.APCMD_DEVTYPE_UNDEFINED;
        this.serialNumber = ApCmdU32.MAX;
        this.configuration = ApCmdU16.MAX;
    }

    @Override
    public ApCmdBaseDatagram toBaseValue() {
        // The write order mirrors the read order in the reading constructor.
        return ApCmdBaseDatagram.of(reserved, authType, serialNumber, configuration);
    }

    public ApCmdU8 getReserved() {
        return reserved;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public ApCmdU32 getSerialNumber() {
        return serialNumber;
    }

    public ApCmdU16 getConfiguration() {
        return configuration;
    }
}
