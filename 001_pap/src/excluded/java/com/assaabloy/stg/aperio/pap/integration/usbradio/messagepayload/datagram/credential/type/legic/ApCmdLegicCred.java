/*
 * Holds a Legic credential's UID and data block as arrays of unsigned-byte values, each paired
 * with a one-byte length. It is built either from caller arrays or by reading a command stream,
 * and toBytes writes it back out. Both paths produce the same layout: UID length, UID, data
 * length, data. Each length is checked with validate against its tag constant before the matching
 * array is stored. The array getters return clones, so callers cannot change the stored arrays
 * through them.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Objects;

/*
 * Legic credential data: a UID and a data block, each preceded by its length.
 */
public class ApCmdLegicCred extends ApCmdCredentialData
{
    public static final byte UID_TAG = 0x0a;
    public static final byte DATA_TAG = (byte) 0x2d;

    private static final long serialVersionUID = 1356226625420761125L;

    private final ApCmdU8 uidLen;
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] uid;
    private final ApCmdU8 dataLen;
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] data;

    /**
     * Each length is derived from its array's size through toU8Length rather than passed in, so a
     * length and its array cannot disagree. The arrays are cloned, so later writes to the caller's
     * arrays do not reach this object.
     */
    public ApCmdLegicCred(ApCmdU8[] uid, ApCmdU8... data)
    {
        Preconditions.requireNonNull(uid);
        Preconditions.requireNonNull(data);
        uidLen = ApCmdValueUtils.toU8Length(uid);
        uidLen.validate(UID_TAG);
        this.uid = uid.clone();
        this.dataLen = ApCmdValueUtils.toU8Length(data);
        this.dataLen.validate(DATA_TAG);
        this.data = data.clone();
    }

    /**
     * Reads in the same order that toBytes writes: UID length, UID bytes sized by that length and
     * tag, data length, then data. The order cannot change without breaking the match with the
     * encoder.
     */
    public ApCmdLegicCred(ReadAperioCommand command)
    {
        uidLen = command.readU8();
        uidLen.validate(UID_TAG);
        uid = command.readU8Array(uidLen, UID_TAG);
        dataLen = command.readU8();
        dataLen.validate(DATA_TAG);
        data = command.readU8Array(dataLen, DATA_TAG);

        // Runs only after both fields are read, so any bytes after the data block are reported
        // against this class.
        command.traceRemainingBytes(getClass());
    }

    public ApCmdU8 getUidLen()
    {
        return uidLen;
    }

    public ApCmdU8[] getUid()
    {
        return uid.clone();
    }

    public ApCmdU8[] getData()
    {
        return data.clone();
    }

    /**
     * Accepts an empty array, because the lower bound passed to isInRange is 0. A null array
     * returns false before its length is read.
     */
    public static boolean isValidData(ApCmdU8... bytes)
    {
        return Objects.nonNull(bytes)
                && ApCmdValueUtils.isInRange(bytes.length, 0, DATA_TAG);
    }

    @Override
    public ApCmdPayload toBytes()
    {
        // Each array goes through appendU8Padded with its own tag, so the padding width follows
        // the same tag the constructors validate against.
        return ApCmdPayload.fromValues()
                .appendValues(uidLen)
                .appendU8Padded(uid, UID_TAG)
                .appendValues(dataLen)
                .appendU8Padded(data, DATA_TAG);
    }
}
