package com.assaabloy.stg.aperio.pap.gui.util.document;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

/**
 * Digit-only input between zero and the largest unsigned value that fits in uidLength bytes.
 */
public final class UidFilter extends SpecificationDocument {

    private static final long serialVersionUID = -2581586778259616639L;

    private static final long minValue = 0;

    public UidFilter(final ApCmdU8 uidLength) {
        super(
            new DigitsOnlySpec().
            and(new MinValueSpec(minValue)).
            and(new MaxValueSpec(toUidValue(uidLength.toInt())))
        );
    }

    /**
     * The upper bound is the unsigned value of the byte array that ApCmdHelper.bytesForSize builds
     * for this size; uidLength must pass the precondition first.
     */
    static long toUidValue(final int uidLength) {
        Validate.isTrue(uidLength > 0, "Invalid uid size " + uidLength);
        return ApCmdHelper.toUnsignedLong(ApCmdHelper.bytesForSize(uidLength));
    }

}
