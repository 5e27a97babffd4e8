/*
 * Decodes a one-byte RF interface version and maps it to a FirmwareFeature2 constant. It keeps the
 * raw byte so that toBytes re-emits exactly what was read. A byte that matches no constant becomes
 * APCMD_VERSION_UNDEFINED1, and if it falls in the supported future range the instance is also
 * marked as newer than the application. That mark makes isSupported and isCompatibleWith accept
 * it. Comparisons use the effective value of the mapped constant, not the raw byte.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageConstants;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias( "ApCmdRfIfcVersion" )
public class ApCmdRfIfcVersion extends ApCmdDatagram implements Labelled, Encodable {

    /**
     * Used by isVersion63 and as the base of the future-version range in findVersion.
     */
    public static final FirmwareFeature2 NEWEST_KNOWN = FirmwareFeature2.APCMD_VERSION_63;
    /**
     * Built with the unknown constant and its raw value. isSatisfied holds for instances equal to
     * it.
     */
    public static final ApCmdRfIfcVersion UNKNOWN = new ApCmdRfIfcVersion();

    /**
     * The upper bound passed to isWithinRange is the newest known value plus this count.
     */
    private static final int NUMBER_OF_SUPPORTED_FUTURE_VERSIONS = 5;

    private static final long serialVersionUID = 8530899956310607163L;
    private final FirmwareFeature2 rfifVersion;
    private final ApCmdU8 originalVersionU8;
    /**
     * Set only by findVersion while decoding. The other constructors leave it false, so only
     * decoded instances can be newer than the application.
     */
    private boolean newerVersionThanPap;

    private ApCmdRfIfcVersion() {
        this.rfifVersion = FirmwareFeature2.UNKNOWN;
        this.originalVersionU8 = FirmwareFeature2.UNKNOWN.getValue();
    }

    public ApCmdRfIfcVersion( ReadAperioCommand command ) {
        this.originalVersionU8 = command.readU8();
        // originalVersionU8 must be assigned first because findVersion reads the byte and may set
        // newerVersionThanPap.
        this.rfifVersion = findVersion( originalVersionU8 );
    }

    public ApCmdRfIfcVersion( FirmwareFeature2 rfifVersion ) {
        this.originalVersionU8 = rfifVersion.getValue();
        this.rfifVersion = rfifVersion;
    }

    @Override
    public boolean isSatisfied() {
        return UNKNOWN.equals( this );
    }

    private FirmwareFeature2 findVersion( ApCmdU8 u ) {
        // An exact match on a constant's value wins, and the range check below runs only when
        // nothing matched.
        for ( FirmwareFeature2 version : FirmwareFeature2.values() ) {
            if ( version.getValue().equals( u ) ) {
                return version;
            }
        }
        if ( u.isWithinRange( 0, NEWEST_KNOWN.getValue().getEffectiveValue() + NUMBER_OF_SUPPORTED_FUTURE_VERSIONS ) ) {
            // an undefined version within the supported range is treated as newer than this application
            this.newerVersionThanPap = true;
        }
        return FirmwareFeature2.APCMD_VERSION_UNDEFINED1;
    }

    public boolean isVersion63() {
        return NEWEST_KNOWN == rfifVersion;
    }

    public boolean isNewerThanPap() {
        return this.newerVersionThanPap;
    }

    public boolean isSupported() {
        if ( isNewerThanPap() ) {
            return true;
        }
        return rfifVersion.isSupported();
    }

    public boolean isCompatibleWith( FirmwareFeature2 otherFeature ) {
        if ( !otherFeature.isSupported() ) {
            return false;
        }
        // An unsupported feature is always rejected, even by a newer version. Otherwise a newer
        // version accepts everything; for example, a known supported version passes only if its
        // value is at least the feature's value.
        return isNewerThanPap() || ( ( rfifVersion.getValue().getEffectiveValue() >= otherFeature.getValue().getEffectiveValue() ) && isSupported() );
    }

    public boolean isOlderThanVersion( ApCmdRfIfcVersion rfif ) {
        return isOlderThan( rfif.rfifVersion );
    }

    public boolean isOlderThan( FirmwareFeature2 otherFeature ) {
        // Unsupported versions never count as older here. isOlderThanAperioV3Lock adds that case
        // explicitly.
        return ( rfifVersion.getValue().getEffectiveValue() < otherFeature.getValue().getEffectiveValue() ) && isSupported();
    }

    public boolean isAtLeast( FirmwareFeature2 otherFeature ) {
        // Unlike isOlderThan, this applies no isSupported check.
        return ( rfifVersion.getValue().getEffectiveValue() >= otherFeature.getValue().getEffectiveValue() );
    }

    public ApCmdU8 getOriginalVersion() {
        return originalVersionU8;
    }

    public String getVersionText() {
        return "RFIF version " + this;
    }

    @Override
    public String getLabel() {
        return "rfif-version";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList( new Message( getLabel(), toString() ) );
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues( originalVersionU8 );
    }

    @Override
    public String toString() {
        // A newer-than-application version counts as supported, so it prints as the undefined
        // constant rather than the unknown text. getVersionText and getMessages both go through
        // this method.
        if ( isSupported() ) {
            return rfifVersion.toString();
        }
        return MessageConstants.UNKNOWN_TEXT;
    }

    public boolean isOlderThanAperioV3Lock() {
        // Treats unsupported versions as older, which isOlderThan alone would not do.
        return !isSupported() || this.isOlderThan( FirmwareFeature2.APCMD_VERSION_35_APERIO_V3_LOCK );

    }

    public boolean accept( FirmwareFeature feature ) {
        // Hands the decision to the feature, so each FirmwareFeature sets its own support rule.
        return feature.isSupportedBy( this );
    }

    public FirmwareFeature2 getRfifVersion() {
        return rfifVersion;
    }
}
