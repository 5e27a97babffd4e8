/*
 * A text field for byte arrays typed as hexadecimal text, built on ValidatingTextField with
 * ApCmdU8 elements. Specs limit input to hex digits and to twice the byte count in length, while
 * the validators chosen by each factory method check the length of the finished text. Values are
 * parsed from and formatted to text through ApCmdHelper, and an empty array is the prototype
 * value. The constructor is private, so a field is made only through upTo, exact or between.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.values;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.StringSpecification;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.StringValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public final class HexField extends com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ValidatingTextField<ApCmdU8[]> {

    private HexField(int maxByteLength, StringValidator... validators) {
        super(validators, new StringSpecification[]{
                new SpecificationDocument.HexDigitsSpec(),
                new SpecificationDocument.MaxLengthSpec(toNibbles(maxByteLength))
        });
    }

    /**
     * The even-length check refuses half a byte; for example, upTo(4) caps input at 8 digits and
     * rejects "ABC".
     */
    public static HexField upTo(int maxByteLength) {
        return new HexField(
                maxByteLength,
                new StringValidator.EvenLengthCheck()
        );
    }

    /**
     * exact(3) both caps input at 6 digits and requires exactly 6, so no separate even-length
     * check is needed.
     */
    public static HexField exact(int length) {
        return new HexField(
                length,
                new StringValidator.ExactLengthCheck(toNibbles(length))
        );
    }

    /**
     * between(2, 4) caps input at 8 digits and requires at least 4 in an even count, which is 2 to
     * 4 whole bytes.
     */
    public static HexField between(int minLength, int maxLength) {
        return new HexField(
                maxLength,
                new StringValidator.EvenLengthCheck(),
                new StringValidator.MinLengthCheck(toNibbles(minLength))
        );
    }

    // Each byte is written as two hex digits.
    private static int toNibbles(int byteLength) {
        return byteLength * 2;
    }

    /**
     * Parses the current text each time rather than a stored value.
     */
    protected ApCmdU8[] parseBytes() {
        return ApCmdHelper.toU8Array(getText());
    }

    protected ApCmdU8[] emptyValue() {
        return new ApCmdU8[0];
    }

    @Override
    protected String format(ApCmdU8[] value) {
        return ApCmdHelper.toHex(value);
    }

    @Override
    protected Object getPrototypeValue() {
        return emptyValue();
    }

    @Override
    protected Object getParsedValue() {
        return parseBytes();
    }
}
