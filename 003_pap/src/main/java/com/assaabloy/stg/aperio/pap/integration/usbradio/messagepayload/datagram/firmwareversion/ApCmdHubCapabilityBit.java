/*
 * Lists the hub capability flags, each a single bit of a 16-bit code from 0x8000 down to 0x0200.
 * BitHash parsing uses them through getUBaseValue, and toApCmd writes a code back. Each constant
 * keeps its code as an ApCmdU16 together with a description that is already translated.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

/**
 * APCMD_HUB_CAPABILITY_...
 *
 */
public enum ApCmdHubCapabilityBit implements ApCmdDataType, BitHashInterface
{

    APCMD_HUB_CAPABILITY_485(0x8000, "hub.capability.RS485"),
    APCMD_HUB_CAPABILITY_WIEGAND(0x4000, "hub.capability.wiegand"),
    APCMD_HUB_CAPABILITY_IP(0x2000, "hub.capability.ip"),
    APCMD_HUB_CAPABILITY_MULTIPLE_LOCK(0x1000, "hub.capability.multiple-lock"),
    APCMD_HUB_CAPABILITY_SDK(0x0800, "hub.capability.sdk"),
    APCMD_HUB_CAPABILITY_WIEGAND_RELAY(0x0400, "hub.capability.wiegand.relay"),
    APCMD_HUB_CAPABILITY_WIEGAND_STD(0x0200, "hub.capability.wiegand.std"),;

    private final ApCmdU16 code;
    private final String description;

    /**
     * Wraps the int literal so that every constant stores an ApCmdU16.
     */
    ApCmdHubCapabilityBit(int code, String descriptionTranslationKey)
    {
        this(new ApCmdU16(code), descriptionTranslationKey);

    }

    ApCmdHubCapabilityBit(ApCmdU16 code, String descriptionTranslationKey)
    {
        // The translation happens once, when the enum is initialised, so toString keeps the text
        // of whatever locale the translator had at that moment.
        this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
        this.code = code;
    }

    /** {@inheritDoc} */
    @Override
    public ApCmdUBaseValue getUBaseValue()
    {
        return code;
    }

    /** {@inheritDoc} */
    @Override
    public ConvertToApCmd toApCmd()
    {
        return ConvertToApCmd.create(code);
    }

    @Override
    public String toString()
    {
        return description;
    }
}
