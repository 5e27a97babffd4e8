/*
 * Holds an SIO firmware version: major and minor bytes, a 6-byte firmware id, a 12-byte serial
 * number and an optional SE processor byte, read in that order. Instances built in code have an
 * empty serial number and an UNDEFINED processor. Ordering uses major then minor only. matches
 * compares all fields by reflection except the serial number and the processor. toInfoList builds
 * display properties and adds the serial and the processor only when they are present.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.Describable;
import com.assaabloy.stg.aperio.pap.common.PropertyFormatter;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.sio.SeProcessor;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdArrays;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;

@XStreamAlias("ApCmdSioVersion")
public class ApCmdSioVersion extends ApCmdDatagram implements Describable, VersionComparable {
    public static final ApCmdSioVersion EMPTY = new ApCmdSioVersion();

    /**
     * These entries must equal the field names exactly, because reflectionEquals skips fields by
     * name; a renamed field would silently be compared again.
     */
    private static final String[] FIRMWARE_UPGRADE_COMPARATOR_EXCLUDED_FIELDS = {"serialNumber", "seProcessor"};
    private static final int FIRMWARE_ID_LENGTH = 6;
    private static final int SERIAL_NUMBER_LENGTH = 12;
    private static final long serialVersionUID = 8372392412741981103L;

    private final ApCmdU8 fwVersionMajor;
    private final ApCmdU8 fwVersionMinor;

    @XStreamConverter(ApCmdArrayConverter.class)
    private final ApCmdU8[/*6*/] fwId;

    /**
     * Empty (length 0) for instances that were not read from a command.
     */
    @XStreamConverter(ApCmdArrayConverter.class)
    private final ApCmdU8[/*12*/] serialNumber;

    /**
     * If not supported, this will default to {@link SeProcessor#SLE88}.
     */
    @XStreamAlias("seProcessor")
    private final SeProcessor seProcessor;

    private ApCmdSioVersion() {
        fwVersionMajor = ApCmdU8.UNKNOWN;
        fwVersionMinor = ApCmdU8.UNKNOWN;
        // Empty arrays mark an instance that was not read from a command.
        fwId = new ApCmdU8[0];
        serialNumber = new ApCmdU8[0];
        seProcessor = SeProcessor.UNDEFINED;
    }

    public ApCmdSioVersion(ApCmdU8 fwVersionMajor, ApCmdU8 fwVersionMinor, long fwId) {
        this.fwVersionMajor = fwVersionMajor;
        this.fwVersionMinor = fwVersionMinor;
        // fromLong spreads the id across FIRMWARE_ID_LENGTH bytes, and toInfoList turns them back
        // into a long with toLong.
        this.fwId = ApCmdArrays.fromLong(fwId, FIRMWARE_ID_LENGTH);
        this.serialNumber = new ApCmdU8[0];
        this.seProcessor = SeProcessor.UNDEFINED;
    }

    public ApCmdSioVersion(ReadAperioCommand apCmd) {
        fwVersionMajor = apCmd.readU8();
        fwVersionMinor = apCmd.readU8();
        fwId = apCmd.readU8Array(FIRMWARE_ID_LENGTH);
        serialNumber = apCmd.readU8Array(SERIAL_NUMBER_LENGTH);
        // Must come after the fixed-length fields, since the processor byte is an optional
        // trailing byte.
        seProcessor = readSeProcessor(apCmd);
        apCmd.verifyFullyRead(getClass());
    }

    /**
     * The response may not contain the seProcessor as a complete byte, and if it doesn't, then it defaults to the SLE88.
     */
    private static SeProcessor readSeProcessor(ReadAperioCommand apCmd) {
        // A missing byte and a byte of 255 both give SLE88; any other code goes through fromCode.
        if (apCmd.hasMoreData()) {
            ApCmdU8 seCode = apCmd.readU8();
            if (255 != seCode.getValue()) {
                return SeProcessor.fromCode(seCode);
            }
        }

        return SeProcessor.SLE88;
    }

    @Override
    public boolean matches(VersionPredicate predicate) {
        // Because of the excluded fields, two versions that differ only in serial number or
        // processor still match.
        return EqualsBuilder.reflectionEquals(this, predicate, FIRMWARE_UPGRADE_COMPARATOR_EXCLUDED_FIELDS);
    }

    public int compareVersion(ApCmdSioVersion other) {
        // Major decides whenever it differs, so 2.0 against 1.9 is settled by major alone, while
        // 1.3 against 1.7 falls through to the minor comparison.
        if (!fwVersionMajor.equals(other.fwVersionMajor)) {
            return fwVersionMajor.compareValues(other.fwVersionMajor);
        } else {
            return fwVersionMinor.compareValues(other.fwVersionMinor);
        }
    }

    @Override
    public String toString() {
        // Each formatted property becomes a line prefixed with two spaces and ended by the
        // platform line separator, accumulated from an empty string.
        return (String) PropertyFormatter.wrap(Collections.singletonList(this))
                .stream()
                .reduce("", (s1, s2) -> s1 + "  " + s2 + System.lineSeparator());
    }

    @Override
    public boolean isDefault() {
        return EMPTY.equals(this);
    }

    @Override
    public String getKey() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "sio.version.title";
    }

    @Override
    public List<ConfigProperty> toInfoList() {
        List<ConfigProperty> infoList = new ArrayList<>(Arrays.asList(
                new ConfigProperty("device-info.text.version", fwVersionMajor + "." + fwVersionMinor),
                new ConfigProperty("sio.data.firmware.id.description", ApCmdArrays.toLong(fwId))
        ));

        // Omitted when the serial is empty, that is, for instances not read from a command.
        if (serialNumber.length > 0) {
            infoList.add(new ConfigProperty("sio.data.serial.number.description", ApCmdArrays.toHexString(serialNumber)));
        }

        // Added only when isDefined is true, so UNDEFINED is never listed.
        if (seProcessor.isDefined()) {
            infoList.add(new ConfigProperty("sio.data.se-processor.variant", seProcessor));
        }

        return infoList;
    }

    public ApCmdU8 getFwVersionMajor() {
        return fwVersionMajor;
    }

    public ApCmdU8 getFwVersionMinor() {
        return fwVersionMinor;
    }

    public SeProcessor getSeProcessor() {
        return seProcessor;
    }

    @Override
    public int compareTo(Object other) {
        // Throws ClassCastException when the argument is not an ApCmdSioVersion.
        return compareVersion((ApCmdSioVersion) other);
    }
}
