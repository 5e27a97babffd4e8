package com.assaabloy.stg.aperio.pap.gui.util.uid;

import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

/**
 * Text field that is used for specifying uids. Takes the {@link ApCmdU8} that defines the size in bytes of the uid
 * as input and limits the value of the field to the largest value that fits in that size.
 *
 */
public final class UidField extends SpecificationDocument
{
    private static final long serialVersionUID = -2581586778259616639L;

    private static final long ZERO = 0;

    /**
     * Creates an uid field for a uid of the given size.
     *
     * @param uidSize
     *            - Used for setting a max value in the uid field.
     */
    public UidField(final ApCmdU8 uidSize)
    {
        // Digits only, from zero up to the largest value that fits in the given number of bytes.
        super(new DigitsOnly()
                .and(new MinValue(ZERO))
                .and(new MaxValue(encodeUidSize(uidSize.intValue()))));
    }

    static long encodeUidSize(final int uidSize)
    {
        // Rejects zero and negative sizes before any array is built, so a size of zero never turns
        // into a max value.
        Preconditions.requirePositive(uidSize,
                () -> "Invalid uid size " + uidSize);
        // The largest uid for the size is the value of a byte array of that length as built by
        // newDefaultU8Array.
        return ApCmdHelper.byteArrayToLong(ApCmdHelper.newDefaultU8Array(uidSize));
    }
}
