/*
 * Carries a physical-location text of at most 21 bytes as a datagram. It is built either by
 * reading exactly MAX_LENGTH byte values from a command or from a string encoded in the UI default
 * charset, and toBytes writes it back at the fixed MAX_LENGTH width. toString decodes and trims
 * the bytes, and the display, message and satisfaction checks all build on that text or on
 * equality with EMPTY.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.common.UiConstants;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdPhyLoc")
public class ApCmdPhyLoc extends ApCmdDatagram implements Labelled, Encodable {
    public static final int MAX_LENGTH = 21;
    public static final ApCmdPhyLoc EMPTY = new ApCmdPhyLoc("");

    private static final long serialVersionUID = 7971581433102225587L;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] physicalLocation;

    public ApCmdPhyLoc(ReadAperioCommand readCommand) {
        // Always reads MAX_LENGTH values, so the field width on the wire is fixed.
        physicalLocation = readCommand.readU8s(MAX_LENGTH);
    }

    public ApCmdPhyLoc(String value) {
        // Checks the encoded byte count, so the text always fits within MAX_LENGTH bytes.
        Preconditions.requireCondition(isValidLength(value), () -> "Physical location must be " + MAX_LENGTH + " bytes or less");
        physicalLocation = ApCmdValueUtils.fromBytesU8(value.getBytes(UiConstants.DEFAULT_CHARSET));
    }

    /**
     * A string of 21 characters can still fail this check when some of its characters encode to
     * more than one byte.
     */
    public static boolean isValidLength(CharSequence value) {
        return value.toString().getBytes(UiConstants.DEFAULT_CHARSET).length <= MAX_LENGTH;
    }

    @Override
    public ApCmdPayload toBytes() {
        // Fills up to MAX_LENGTH, so shorter text, EMPTY included, still takes the full width.
        return ApCmdPayload.fromValues().appendU8Fill(physicalLocation, MAX_LENGTH);
    }

    @Override
    public String toString() {
        // String.trim removes leading and trailing characters up to U+0020, which includes decoded
        // zero bytes, so fill bytes do not appear in the text.
        return new String(ApCmdValueUtils.toBytesU8(physicalLocation), UiConstants.DEFAULT_CHARSET).trim();
    }

    public String getDisplayValue() {
        String result = toString();
        // Empty text is returned bare rather than quoted.
        return result.isEmpty() ? result : TextUtils.quote((Object) result);
    }

    public boolean isUnset() {
        // Returns true when no element is set, including for a zero-length array.
        for (ApCmdU8 apCmdU8 : physicalLocation) {
            if (apCmdU8.isSet()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getLabel() {
        return titleKey();
    }

    public static String titleKey() {
        return "command.physical-location";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(new Message(getLabel(), toString()));
    }

    @Override
    public boolean isSatisfied() {
        // Satisfied only when this equals EMPTY.
        return EMPTY.equals(this);
    }
}
