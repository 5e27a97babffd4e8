/*
 * Holds a device's physical-location text as a fixed-width array of unsigned bytes. It is built
 * either by reading MAX_LENGTH bytes from a received command or by encoding a string with
 * ApStrings.CHARSET. toBaseValue writes the array back at width MAX_LENGTH. toString decodes the
 * bytes and trims them, and getDisplayText, getTitle and getDetails give that text to the UI.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.util.ApStrings;
import com.assaabloy.stg.aperio.pap.util.ConfigProperty;
import com.assaabloy.stg.aperio.pap.util.Describable;
import com.assaabloy.stg.aperio.pap.util.EacAddressingModeFormatter;
import com.assaabloy.stg.aperio.pap.util.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdArrays;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdBaseDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdPhyLoc")
public class ApCmdPhyLoc extends ApCmdDatagram implements Describable, ApCmdPayload {
    /**
     * The limit is used three ways: as the character limit checked by isValidLength, as the byte
     * count read from a command, and as the width passed to appendArray.
     */
    public static final int MAX_LENGTH = 21;

    private static final long serialVersionUID = 7971581433102225587L;

    @XStreamConverter(ApCmdArrayConverter.class)
    private final ApCmdU8[] physicalLocation;
    /**
     * isEmpty compares each instance against this reference value with equals.
     */
    public static final ApCmdPhyLoc EMPTY = new ApCmdPhyLoc("");

    public ApCmdPhyLoc(ReadAperioCommand cmd) {
        // This reads exactly MAX_LENGTH bytes and does not call checkEnd, so the reader may still
        // hold further bytes afterwards.
        physicalLocation = cmd.readBytes(MAX_LENGTH);
    }

    public ApCmdPhyLoc(String s) {
        // The check runs before any encoding, and its message supplier is only evaluated on
        // failure. For example, a 22-character string is rejected, while a 21-character one
        // passes.
        Preconditions.checkArgument(isValidLength(s), () -> "Physical location must be 21 characters or less");
        physicalLocation = ApCmdArrays.fromBytes(s.getBytes(ApStrings.CHARSET));
    }

    public static boolean isValidLength(CharSequence name) {
        // This counts characters, not encoded bytes. A null argument throws NullPointerException
        // when length() is called.
        return name.length() <= MAX_LENGTH;
    }

    @Override
    public ApCmdBaseDatagram toBaseValue() {
        return ApCmdBaseDatagram.of().appendArray(physicalLocation, MAX_LENGTH);
    }

    @Override
    public String toString() {
        // String.trim strips leading and trailing characters up to U+0020, which includes NUL, so
        // padding bytes read from the wire do not appear in the text.
        return new String(ApCmdArrays.toBytes(physicalLocation), ApStrings.CHARSET).trim();
    }

    public String getDisplayText() {
        String asText = toString();
        // Blank text is returned as it is, without going through the formatter.
        if (asText.isEmpty()) return asText;

        // The cast to Object fixes at compile time which overload of format is called.
        return EacAddressingModeFormatter.format((Object) asText);
    }

    public boolean isUnset() {
        // The location counts as set as soon as any byte is positive. A zero-length array is
        // reported as unset.
        for (ApCmdU8 o : physicalLocation) {
            if (o.isPositive()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String getTitle() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "command.physical-location";
    }

    @Override
    public List<ConfigProperty> getDetails() {
        // The single detail pairs the title key with the decoded, trimmed text.
        return Collections.singletonList(new ConfigProperty(getTitle(), toString()));
    }

    @Override
    public boolean isEmpty() {
        return EMPTY.equals(this);
    }

}
