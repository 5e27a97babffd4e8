/*
 * Decodes the SIO version datagram: major and minor bytes, a six-byte firmware id, a twelve-byte
 * serial number and an optional SE processor byte. It also serves as a FirmwareVersion2 for
 * upgrade decisions. isSameFirmwareVersion compares reflectively while ignoring serial number and
 * processor, and compareVersion orders by major and then minor. getMessages supplies the display
 * lines, and toString formats them through MessageStrings.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageStrings;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv.SeProcessorType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;

@XStreamAlias( "ApCmdSioVersion" )
public class ApCmdSioVersion extends ApCmdDatagram implements Labelled, FirmwareVersioned {
    /**
     * Uses empty arrays, default version bytes and the UNDEFINED processor. isSatisfied compares
     * against it.
     */
    public final static ApCmdSioVersion DEFAULT = new ApCmdSioVersion();
    /**
     * With these excluded, two values that differ only in serial number or processor count as the
     * same firmware.
     */
    private static final String[] FIRMWARE_UPGRADE_COMPARATOR_EXCLUDED_FIELDS = {"serialNumber", "seProcessor"};
    private static final int FIRMWARE_ID_LENGTH = 6;
    private static final int SERIAL_NUMBER_LENGTH = 12;
    private static final long serialVersionUID = 8372392412741981103L;
    /**
     * Version 8.132 with firmware id 0, built by the convenience constructor, so its serial number
     * is empty and its processor is UNDEFINED.
     */
    private static final FirmwareVersion2 LOWEST_DOWNGRADABLE_VERSION = new ApCmdSioVersion( ApCmdU8.of( 8 ), ApCmdU8.of( 132 ), 0 );

    private final ApCmdU8 fwVersionMajor;
    private final ApCmdU8 fwVersionMinor;

    @XStreamConverter( com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter.class )
    private final ApCmdU8[] fwId;

    @XStreamConverter( ApCmdU8ArrayConverter.class )
    private final ApCmdU8[] serialNumber;

    @XStreamAlias( "seProcessor" )
    private final SeProcessorType seProcessor;

    private ApCmdSioVersion() {
        fwVersionMajor = ApCmdU8.DEFAULT_VALUE;
        fwVersionMinor = ApCmdU8.DEFAULT_VALUE;

        fwId = new ApCmdU8[] {};

        serialNumber = new ApCmdU8[] {};

        seProcessor = SeProcessorType.UNDEFINED;
    }

    public ApCmdSioVersion( ApCmdU8 fwVersionMajor, ApCmdU8 fwVersionMinor, long fwId ) {
        this.fwVersionMajor = fwVersionMajor;
        this.fwVersionMinor = fwVersionMinor;
        // Spreads the long across FIRMWARE_ID_LENGTH single-byte values, and getMessages joins
        // them back with ApCmdValueUtils.toLong.
        this.fwId = ApCmdValueUtils.fromLongU8( fwId, FIRMWARE_ID_LENGTH );

        this.serialNumber = new ApCmdU8[] {};
        this.seProcessor = SeProcessorType.UNDEFINED;
    }

    /**
     * Reads fields in payload order: 1 + 1 + 6 + 12 = 20 fixed bytes, then an optional processor
     * byte.
     */
    public ApCmdSioVersion( ReadAperioCommand command ) {
        // Firmware major version
        fwVersionMajor = command.readU8();

        // Firmware minor version
        fwVersionMinor = command.readU8();

        fwId = command.readU8s( FIRMWARE_ID_LENGTH );

        serialNumber = command.readU8s( SERIAL_NUMBER_LENGTH );

        seProcessor = readSeProcessor( command );

        command.traceRemainingBytes( getClass() );
    }

    private static SeProcessorType readSeProcessor( ReadAperioCommand command ) {
        // SLE88 is used when the processor byte is missing or is 0xFF. Any other byte goes through
        // fromCpuType.
        SeProcessorType seProcessor = SeProcessorType.SLE88;
        if ( command.hasRemaining() ) {
            ApCmdU8 seProcessorU8 = command.readU8();
            if ( 0xFF != seProcessorU8.getStoredValue() ) {
                seProcessor = SeProcessorType.fromCpuType( seProcessorU8 );
            }
        }
        return seProcessor;
    }

    public static FirmwareVersion2 getLowestDowngradableVersion() {
        return LOWEST_DOWNGRADABLE_VERSION;
    }

    @Override
    public boolean isSameFirmwareVersion( FirmwareVersion2 otherVersion ) {
        return EqualsBuilder.reflectionEquals( this, otherVersion, FIRMWARE_UPGRADE_COMPARATOR_EXCLUDED_FIELDS );
    }

    public int compareVersion( ApCmdSioVersion that ) {
        // Majors decide first, so 8.132 sorts against 9.0 by major alone. Minors matter only when
        // majors are equal, as in 8.132 against 8.140.
        if ( !fwVersionMajor.equals( that.fwVersionMajor ) ) {
            return fwVersionMajor.compareByFields( that.fwVersionMajor );
        }

        return fwVersionMinor.compareByFields( that.fwVersionMinor );
    }

    @Override
    public String toString() {
        // Starts from an empty string and gives each message line a two-space prefix and a
        // platform line separator, so the result ends with a separator.
        return MessageStrings.groupsToStrings( Collections.singletonList( this ) )
                             .stream()
                             // add two characters of indent
                             .reduce( "", ( result, line ) -> result + "  " + line + System.lineSeparator() );
    }

    @Override
    public boolean isSatisfied() {
        return DEFAULT.equals( this );
    }

    @Override
    public String getLabel() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "sio.version.title";
    }

    @Override
    public List<Message> getMessages() {
        final List<Message> infoList = new ArrayList<>( Arrays.asList(
                new Message( "device-info.text.version",
                        fwVersionMajor + "." + fwVersionMinor ),
                new Message( "sio.data.firmware.id.description", ApCmdValueUtils.toLong( fwId ) ) ) );

        // The serial line is left out when the array is empty, as it is for instances not built by
        // decoding.
        if ( serialNumber.length > 0 ) {
            infoList.add( new Message( "sio.data.serial.number.description",
                    ApCmdValueUtils.joinToString( serialNumber ) ) );
        }

        // The processor line appears only when seProcessor reports itself supported.
        if ( seProcessor.isSupported() ) {
            infoList.add( new Message( "sio.data.se-processor.variant", seProcessor ) );
        }
        return infoList;
    }

    public ApCmdU8 getFwVersionMajor() {
        return this.fwVersionMajor;
    }

    public ApCmdU8 getFwVersionMinor() {
        return this.fwVersionMinor;
    }

    public SeProcessorType getSeProcessor() {
        return seProcessor;
    }

    @Override
    public int compareTo( Object o ) {
        // Any argument that is not an ApCmdSioVersion fails the cast with ClassCastException.
        return compareVersion( ( ApCmdSioVersion ) o );
    }
}
