/*
 * Holds PIN credential data: a length byte followed by that many U8 digit values. Instances are
 * parsed from a command reader or built from a string. Both constructors check the length against
 * MAX_PIN_LENGTH before the digit array is read or built. toBytes writes the length and then the
 * digits, in the same order the reader consumes them.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber;

import com.assaabloy.stg.aperio.pap.common.Constants;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

public class ApCmdPinNumber extends ApCmdCredentialData {

    /**
     * Also passed to readU8Array as the upper bound on how many values it may read.
     */
    public static final int MAX_PIN_LENGTH = 16; // Maximum pin length in aperio

    private static final long serialVersionUID = 1067145733884754662L;

    private final ApCmdU8 pinNumberLength;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] pinNumber;

    /**
     * The length is read and checked before the array, so an oversized length fails before any
     * digit bytes are consumed. Leftover bytes are then passed to traceRemainingBytes.
     */
    public ApCmdPinNumber(ReadAperioCommand reader) {
        pinNumberLength = reader.readU8();

        checkPinLength();

        pinNumber = reader.readU8Array(pinNumberLength, MAX_PIN_LENGTH);

        reader.traceRemainingBytes(getClass());
    }

    /**
     * The length is the string's character count, while the digits come from its bytes in
     * DEFAULT_CHARSET. For example, "1234" gives length 4 and four U8 values when each digit
     * encodes to one byte.
     */
    public ApCmdPinNumber(String pinNumber) {
        this.pinNumberLength = ApCmdU8.valueOf(pinNumber.length());

        checkPinLength();

        this.pinNumber = ApCmdValueUtils.fromBytesU8(pinNumber.getBytes(Constants.DEFAULT_CHARSET));
    }

    /**
     * Returns a copy of the array, so callers cannot reorder or replace the stored digits.
     */
    public ApCmdU8[] getPinNumbers() {
        return pinNumber.clone();
    }

    /**
     * The error message states the allowed range as 0 to MAX_PIN_LENGTH bytes.
     */
    private void checkPinLength() {
        pinNumberLength.validateUpTo(
                MAX_PIN_LENGTH,
                "Pin length (" + pinNumberLength + ") not within range. Must be 0 - " + MAX_PIN_LENGTH + " bytes"
        );
    }

    /**
     * The payload layout is [length][digit values…].
     */
    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(new ApCmdBaseValue[]{pinNumberLength})
                .appendDatagramGroups(new Encodable[][]{pinNumber});
    }
}
