/*
 * Holds a device's physical location text as a fixed 21-byte field of the radio command datagram
 * and offers it for display. A value is built either by reading 21 bytes from a ReadAperioCommand
 * or from a Java string encoded as ISO-8859-1. toApCmd writes it back at the full field width, and
 * toString decodes and trims it for the GUI value pair and for the quoted description.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

@XStreamAlias("ApCmdPhyLoc")
public class ApCmdPhyLoc extends ApCmd implements ApCmdDataType, Presentable {

    /**
     * Field width in bytes. It bounds the string constructor and sets how many bytes are read and
     * written.
     */
    public static final int APCMD_CONST_PHYSLOC_LENGTH = 21;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] physicalLocation;

    /**
     * ISO-8859-1 maps each character to exactly one byte, so the character limit checked by
     * isValid is also the byte limit.
     */
    static final Charset CHARACTER_ENCODING = Charset.forName("ISO8859-1");

    public static final ApCmdPhyLoc UNKNOWN = new ApCmdPhyLoc("");

    public ApCmdPhyLoc(ReadAperioCommand readAperioCommand) throws ServiceException {
        // Always consumes exactly 21 bytes from the reader, whatever text they hold.
        physicalLocation = readAperioCommand.readToU8Array(APCMD_CONST_PHYSLOC_LENGTH);
    }

    public ApCmdPhyLoc(String physicalLocation) {
        // Text over 21 characters is rejected with an IllegalArgumentException, and a null string
        // fails earlier with a NullPointerException inside isValid. Shorter text is stored at its
        // own byte length, so "Door 1" keeps 6 bytes.
        Validate.isTrue(isValid(physicalLocation), "Physical location must be 21 characters or less");
        this.physicalLocation = ApCmdHelper.toU8Array(physicalLocation.getBytes(CHARACTER_ENCODING));
    }

    public static boolean isValid(String location) {
        return location.length() <= APCMD_CONST_PHYSLOC_LENGTH;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // The fixed length 21 is passed along with the stored bytes, so a shorter value from the
        // string constructor is written out at the full field width with zero filler.
        return ConvertToApCmd.create().addArrayAndFillOutZero(physicalLocation, APCMD_CONST_PHYSLOC_LENGTH);
    }

    @Override
    public String toString() {
        // String.trim drops leading and trailing characters up to U+0020. This removes the NUL
        // filler of a read 21-byte field as well as any surrounding spaces.
        return new String(ApCmdHelper.toByteArray(physicalLocation), CHARACTER_ENCODING).trim();
    }

    public String descriptionWithQuotationMarks() {
        String physicalLocationString = toString();

        // An empty location is returned as is, rather than as a bare pair of quotation marks.
        if (physicalLocationString.isEmpty()) {
            return physicalLocationString;
        }

        return GlobalFunctions.addQuotationMarks(physicalLocationString);
    }

    /**
     * True when every byte is zero, and also for a zero-length array, since the loop then never
     * runs.
     */
    public boolean isEmpty() {
        for (ApCmdU8 aPhysicalLocation : physicalLocation) {
            if (!aPhysicalLocation.isZero()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getTitleTranslationKey() {
        return "command.physical-location";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), toString()));
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }
}
