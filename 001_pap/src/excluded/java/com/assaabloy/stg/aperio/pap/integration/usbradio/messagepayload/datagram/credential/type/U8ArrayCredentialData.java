/*
 * Holds credential data that is read from, or built into, a one-byte length followed by that many
 * U8 values, with the subclass supplying the maximum length. Both constructors set the length
 * first and check it against that maximum before storing any data, so an oversized length is
 * rejected before the array is read or kept. toBytes writes the same layout back, length first and
 * then the values.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

/**
 * Base for credential data encoded as a U8 length followed by that many U8 values,
 * limited to a maximum length given by the subclass.
 */
public abstract class U8ArrayCredentialData extends ApCmdCredentialData {

    @XStreamAlias("dataLength")
    private final ApCmdU8 dataLength;

    @XStreamAlias("data")
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] data;

    /**
     * Reads in wire order: the length byte, then the check, then exactly that many values. If the
     * check came after readU8Array, a length above dataLengthMax would reach the array read; for
     * example, with a maximum of 10 and a length byte of 12, the error is raised before any data
     * bytes are read.
     */
    public U8ArrayCredentialData(ReadAperioCommand command, int dataLengthMax) {
        dataLength = command.readU8();
        validateDataLength(dataLengthMax);
        data = command.readU8Array(dataLength, dataLengthMax);
        // Reports any bytes the command still holds after this payload, tagged with the concrete
        // subclass.
        command.traceRemainingBytes(getClass());
    }

    /**
     * The length is taken from the array itself, so it cannot disagree with the data; with a
     * maximum of 16, an array of 17 values fails the check before it is copied.
     */
    public U8ArrayCredentialData(ApCmdU8[] data, int dataLengthMax) {
        this.dataLength = ApCmdU8.valueOf(data.length);
        validateDataLength(dataLengthMax);
        // Stores a shallow copy, so later changes to the caller's array do not alter this
        // credential.
        this.data = data.clone();
    }

    /**
     * Returns a copy of the array, so callers cannot rewrite the stored data; the elements
     * themselves are shared.
     */
    public ApCmdU8[] getData() {
        return data.clone();
    }

    private void validateDataLength(int dataLengthMax) {
        dataLength.validateUpTo(dataLengthMax,
                "Data length (" + dataLength + ") not within range. Must be 0 - " + dataLengthMax + " bytes");
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(dataLength).appendDatagramGroups(data);
    }
}
