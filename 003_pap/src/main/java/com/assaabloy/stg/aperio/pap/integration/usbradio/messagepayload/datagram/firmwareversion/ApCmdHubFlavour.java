/*
 * Reads a hub's 16-bit flavour value in two ways: as a set of ApCmdHubCapabilityBit flags parsed
 * by a BitHash, and as an ApCmdHubProtocol taken from the value getNoneHandleBitU8 returns.
 * Nothing is cached, so each capability or protocol query parses flavour again. getProtocolName,
 * which toString also uses, joins the capabilities as comma-separated text followed by the
 * bracketed protocol. isFlavourUnknown is true only when the capabilities come out empty and the
 * protocol is unknown.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.gui.util.CommaSeparatedValueWriter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdHubProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;

import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * APCMD_HUB_FLAVOUR
 *
 */
public class ApCmdHubFlavour extends AbstractApCmdFlavour<ApCmdHubFlavour> implements UnknownInterface
{
    private static final Log LOGGER = LogFactory.getLog(ApCmdHubFlavour.class);

    /**
     * Keeps the parser out of reflective equals and hashCode, so two instances are compared by
     * their data and not by their separate parser objects.
     */
    private static final String[] EXCLUDE_FIELDS = {"bitHash"};

    public static final ApCmdHubFlavour UNKNOWN = new ApCmdHubFlavour(ApCmdU16.UNKNOWN);

    private final BitHash<ApCmdHubCapabilityBit> bitHash = new BitHash<ApCmdHubCapabilityBit>(ApCmdHubCapabilityBit.values(), true);
    private final ApCmdU16 flavour;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isUnknown()
    {
        return UNKNOWN.equals(this);
    }

    public ApCmdHubFlavour(ApCmdU16 flavour)
    {
        this.flavour = flavour;

    }

    public ApCmdHubProtocol getHubProtocol()
    {
        try
        {
            // If valueOf throws IllegalArgumentException, it is logged with the flavour in hex and
            // replaced by APCMD_HUB_PROT_UNKNOWN, so callers do not receive that exception.
            return ApCmdHubProtocol.valueOf(bitHash.getNoneHandleBitU8(flavour));
        }
        catch (IllegalArgumentException e)
        {
            LOGGER.warn("Failed to parse Hub protocol from flavour " + flavour.toHexExtended() + ". Returning Unknown", e);
            return ApCmdHubProtocol.APCMD_HUB_PROT_UNKNOWN;
        }
    }

    @Override
    public String getProtocolName()
    {
        return CommaSeparatedValueWriter.toSeparatedString(getHubCapabilityBits()) + " "
                + GlobalFunctions.addBrackets(getHubProtocol());
    }

    @Override
    public boolean isFlavourUnknown()
    {
        // A flavour with at least one capability bit, or with a recognised protocol, is not
        // unknown.
        return isHubCapabilityUnknown() && getHubProtocol() ==  ApCmdHubProtocol.APCMD_HUB_PROT_UNKNOWN;
    }

    private Collection<ApCmdHubCapabilityBit> getHubCapabilityBits()
    {
       return bitHash.parseBits(flavour);
    }

    private boolean isHubCapabilityUnknown()
    {
        return getHubCapabilityBits().isEmpty();
    }

    public boolean contains(ApCmdHubCapabilityBit apCmdHubCapabilityBit)
    {
        return getHubCapabilityBits().contains(apCmdHubCapabilityBit);
    }

    @Override
    public int compareTo(ApCmdHubFlavour o)
    {
        // The operands are swapped, so sorting puts larger flavour values first.
        return o.flavour.compareTo(flavour);
    }

    @Override
    public boolean equals(Object obj)
    {
        return EqualsBuilder.reflectionEquals(obj, this, EXCLUDE_FIELDS);
    }

    @Override
    public int hashCode()
    {
        return HashCodeBuilder.reflectionHashCode(this, EXCLUDE_FIELDS);
    }

    @Override
    public String toString()
    {
        return getProtocolName();
    }
}
