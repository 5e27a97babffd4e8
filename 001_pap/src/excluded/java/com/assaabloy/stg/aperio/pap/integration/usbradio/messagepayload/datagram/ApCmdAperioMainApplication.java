/*
 * Maps the one-byte main application state read from a device onto ONLINE (code 0), OFFLINE (code
 * 1) or UNKNOWN, and writes the chosen code back as a single byte.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Condition;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.CodedValues;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdAperioMainApplication")
public enum ApCmdAperioMainApplication implements Condition, CodedValues.CodedValue, Encodable {

    ONLINE(0L),
    OFFLINE(1L),
    UNKNOWN(ApCmdU8.UNKNOWN);

    private final ApCmdU8 value;

    /**
     * Lets ONLINE and OFFLINE be declared with plain numbers while UNKNOWN reuses the
     * ApCmdU8.UNKNOWN instance.
     */
    ApCmdAperioMainApplication(long l) {
        this(ApCmdU8.of(l));
    }

    ApCmdAperioMainApplication(ApCmdU8 value) {
        this.value = value;
    }

    static public ApCmdAperioMainApplication create(ReadAperioCommand parser) {
        // Consumes exactly one byte from the parser and lets CodedValues pick the constant whose
        // getCode matches it.
        return CodedValues.findEnum(parser.readU8(), values());
    }

    @Override
    public ApCmdUBaseValue getCode() { return value; }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(value);
    }

    @Override
    public boolean isSatisfied() {
        // True only for UNKNOWN, so a known ONLINE or OFFLINE state is the unsatisfied case.
        return this == UNKNOWN;
    }
}
