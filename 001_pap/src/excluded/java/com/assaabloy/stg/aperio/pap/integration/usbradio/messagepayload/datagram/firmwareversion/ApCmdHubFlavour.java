/*
 * Wraps a 16-bit hub flavour and reads it two ways: as a set of hub capability bits, and as a hub
 * protocol code pulled out through the same bit mask set. describe and toString join the
 * capability list with the bracketed protocol. Equality and hashing are reflective and skip the
 * derived mask set, so in this class only the flavour value decides them. Ordering compares the
 * argument's flavour against this one, which is the reverse of comparing this against the
 * argument.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.common.Condition;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.gui.util.DisplayUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.HubProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitMaskSet;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.tinylog.Logger;

public class ApCmdHubFlavour extends AbstractApCmdFlavour implements Condition {

    /**
     * Keeps the derived mask set out of reflective equals and hashCode, so two instances with the
     * same flavour compare equal.
     */
    private static final String[] EXCLUDE_FIELDS = {"bitHash"};

    /**
     * Reference value for isSatisfied, which holds only for an instance equal to this one.
     */
    public final static ApCmdHubFlavour DEFAULT = new ApCmdHubFlavour( ApCmdU16.DEFAULT_VALUE );

    /**
     * Built from every HubCapability constant and shared by the protocol lookup and the capability
     * lookup.
     */
    private final BitMaskSet<HubCapability> bitHash = new BitMaskSet<>( HubCapability.values(), true );

    private final ApCmdU16 flavour;

    public ApCmdHubFlavour( ApCmdU16 flavour ) {
        this.flavour = flavour;
    }

    @Override
    public boolean isSatisfied() {
        return DEFAULT.equals( this );
    }

    public HubProtocol getHubProtocol() {
        try {
            // Codes that HubProtocol does not recognise raise IllegalArgumentException, which is
            // logged and turned into the unknown protocol instead of reaching callers.
            return HubProtocol.fromCode( bitHash.toMaskedU8( flavour ) );
        } catch ( IllegalArgumentException e ) {
            Logger.warn( e, "Failed to parse Hub protocol from flavour " + flavour.toHexStringWithPrefix() + ". Returning Unknown" );
            return HubProtocol.APCMD_HUB_PROT_UNKNOWN;
        }
    }

    @Override
    public String describe() {
        return DisplayUtil.toDisplayString( getSetBits() ) + " " + TextUtils.bracket( getHubProtocol() );
    }

    @Override
    public boolean isUnknownProtocol() {
        // Unknown only when both readings fail: no capability bit matches and the protocol lookup
        // gave the unknown code.
        return hasNoBits() && getHubProtocol() == HubProtocol.APCMD_HUB_PROT_UNKNOWN;
    }

    private Collection<HubCapability> getSetBits() {
        // A flavour that is not unmasked has its low six bits cleared before matching, so those
        // bits never show up as capabilities.
        if ( !flavour.isUnmasked() ) {
            return bitHash.findMatching( maskFlavourFamily( flavour ) );
        }
        return bitHash.findMatching( flavour );
    }

    // Clears the six low bits of the flavour
    private ApCmdU16 maskFlavourFamily( ApCmdU16 u ) {
        // Keeps the upper ten bits, for example 0x1234 & 0xFFC0 gives 0x1200.
        return ApCmdU16.of( u.getStoredValue() & 0xFFC0L );
    }

    private boolean hasNoBits() {
        return getSetBits().isEmpty();
    }

    public boolean hasBit( HubCapability capability ) {
        return getSetBits().contains( capability );
    }

    public int compareFlavour( ApCmdHubFlavour flavour ) {
        return flavour.flavour.compareByFields( this.flavour );
    }

    @Override
    public boolean equals( Object o ) {
        return EqualsBuilder.reflectionEquals( o, this, EXCLUDE_FIELDS );
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode( this, EXCLUDE_FIELDS );
    }

    @Override
    public String toString() {
        // NOT_APPLICABLE gets the localized not-applicable text instead of a capability and
        // protocol description.
        if ( flavour.equals( ApCmdU16.NOT_APPLICABLE ) ) {
            return Messages.INSTANCE.getMessage( "text.not.applicable" );
        }
        return describe();
    }

    @Override
    public int compareTo( Object o ) {
        // Any argument that is not an ApCmdHubFlavour fails the cast with ClassCastException.
        return compareFlavour( ( ApCmdHubFlavour ) o );
    }
}
