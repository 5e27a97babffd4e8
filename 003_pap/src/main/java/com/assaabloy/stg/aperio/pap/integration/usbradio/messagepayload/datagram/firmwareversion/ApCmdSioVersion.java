/*
 * Holds the firmware version of an SIO processor, either read from a device payload or built from
 * a major, a minor and a firmware id number. The reading constructor consumes the major, the
 * minor, a 6-byte firmware id, a 12-byte serial number and an optional SE processor byte, then
 * checks that the payload is used up. compareTo orders by major and then minor. isSame compares
 * fields reflectively but ignores the serial number and SE processor. getValuePairs supplies the
 * lines that toString and other presentable views display.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProviderUtils;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv.SeProcessorType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;

@XStreamAlias("ApCmdSioVersion")
public class ApCmdSioVersion extends ApCmd implements ComparableVersion<ApCmdSioVersion>, Presentable {

    public static final ApCmdSioVersion UNKNOWN = new ApCmdSioVersion();
    /**
     * These entries must match the field names exactly, because EqualsBuilder.reflectionEquals
     * skips fields by name.
     */
    private static final String[] FIRMWARE_UPGRADE_COMPARATOR_EXCLUDED_FIELDS = {"serialNumber", "seProcessor"};
    private static final int FIRMWARE_ID_LENGTH = 6;
    private static final int SERIAL_NUMBER_LENGTH = 12;
    private final ApCmdU8 fwVersionMajor;
    private final ApCmdU8 fwVersionMinor;
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] fwId;
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] serialNumber;
    @XStreamAlias("seProcessor")
    private final SeProcessorType seProcessor;

    private ApCmdSioVersion() {
        fwVersionMajor = ApCmdU8.UNKNOWN;
        fwVersionMinor = ApCmdU8.UNKNOWN;
        fwId = new ApCmdU8[0];
        serialNumber = new ApCmdU8[0];
        seProcessor = SeProcessorType.UNDEFINED;
    }

    /**
     * The long is split into FIRMWARE_ID_LENGTH U8 values. The serial number stays empty, so
     * getValuePairs leaves it out for versions built this way.
     */
    public ApCmdSioVersion(final ApCmdU8 fwVersionMajor, final ApCmdU8 fwVersionMinor, final long fwIdLongValue) {
        this.fwVersionMajor = fwVersionMajor;
        this.fwVersionMinor = fwVersionMinor;
        fwId = ApCmdHelper.toU8Array(fwIdLongValue, FIRMWARE_ID_LENGTH);
        serialNumber = new ApCmdU8[0];
        seProcessor = SeProcessorType.UNDEFINED;
    }

    /**
     * Reads 20 fixed bytes in wire order before the optional processor byte. checkAllIsRead has to
     * come last so that the optional byte is consumed before the length check.
     */
    public ApCmdSioVersion(final ReadAperioCommand readAperioCommand) throws ServiceException {
        fwVersionMajor = readAperioCommand.readU8();
        fwVersionMinor = readAperioCommand.readU8();
        fwId = readAperioCommand.readToU8Array(FIRMWARE_ID_LENGTH);
        serialNumber = readAperioCommand.readToU8Array(SERIAL_NUMBER_LENGTH);
        seProcessor = readSeProcessor(readAperioCommand);
        readAperioCommand.checkAllIsRead(getClass());
    }

    /**
     * SLE88 is assumed when the optional SE processor byte is missing or 0xFF.
     */
    private static SeProcessorType readSeProcessor(final ReadAperioCommand readAperioCommand) throws ServiceException {
        if (readAperioCommand.existsMoreToRead()) {
            final ApCmdU8 seProcessorU8 = readAperioCommand.readU8();
            if (seProcessorU8.getValue() != 0xFF) {
                return SeProcessorType.fromCpuType(seProcessorU8);
            }
        }
        return SeProcessorType.SLE88;
    }

    public SeProcessorType getSeProcessorType() {
        return seProcessor;
    }

    @Override
    public boolean isSame(final Version other) {
        // Two versions with equal major, minor and firmware id count as the same even if their
        // serial numbers or processors differ.
        return EqualsBuilder.reflectionEquals(this, other, FIRMWARE_UPGRADE_COMPARATOR_EXCLUDED_FIELDS);
    }

    @Override
    public int compareTo(final ApCmdSioVersion version) {
        // Example: 3.0 against 2.9 is decided by the majors alone. 2.5 against 2.7 has equal
        // majors, so it returns the minor comparison, which is negative.
        if (!fwVersionMajor.equals(version.fwVersionMajor)) {
            return fwVersionMajor.compareTo(version.fwVersionMajor);
        }
        return fwVersionMinor.compareTo(version.fwVersionMinor);
    }

    @Override
    public String toString() {
        // Starting from an empty string, each presentable line is indented by two spaces and ends
        // with a line separator.
        return ValuePairProviderUtils.getPresentableStrings(Collections.singletonList(this)).stream()
                .reduce("", (a, b) -> a + "  " + b + System.lineSeparator());
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    @Override
    public String getTitleTranslationKey() {
        return "sio.version.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The version is joined as major.minor, so 2 and 5 give "2.5", and the firmware id bytes
        // are turned back into a single number.
        final List<ValuePair> valuePairs = new ArrayList<>(Arrays.asList(
                new ValuePair("device-info.text.version", fwVersionMajor + "." + fwVersionMinor),
                new ValuePair("sio.data.firmware.id.description", ApCmdHelper.byteArrayToLong(fwId))));
        // The serial number is empty for UNKNOWN and for instances built from a long; in those
        // cases only the version and firmware id are listed.
        if (serialNumber.length > 0) {
            valuePairs.add(new ValuePair("sio.data.serial.number.description", ApCmdHelper.toHex(serialNumber)));
        }
        return valuePairs;
    }
}
