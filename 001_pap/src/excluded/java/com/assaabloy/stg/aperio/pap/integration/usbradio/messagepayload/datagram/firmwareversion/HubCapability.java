/*
 * Lists the hub capability flags of a 16-bit capability word, one bit per constant, from 0x8000
 * down to 0x0200. getMask exposes the bit so that BitHashInterface code can test it against a
 * received word, and toApCmd encodes just that single bit. Each label is looked up through
 * ResourceBundlePAP once, when the enum is loaded, so it stays in the language active at that
 * moment.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * Hub capability bits (u16).
 */
public enum HubCapability implements BitHashInterface, ApCmdDataType {

    APCMD_HUB_CAPABILITY_485(0x8000, "hub.capability.RS485"),
    APCMD_HUB_CAPABILITY_WIEGAND(0x4000, "hub.capability.wiegand"),
    APCMD_HUB_CAPABILITY_IP(0x2000, "hub.capability.ip"),
    APCMD_HUB_CAPABILITY_MULTIPLE_LOCK(0x1000, "hub.capability.multiple-lock"),
    APCMD_HUB_CAPABILITY_SDK(0x0800, "hub.capability.sdk"),
    APCMD_HUB_CAPABILITY_WIEGAND_RELAY(0x0400, "hub.capability.wiegand.relay"),
    APCMD_HUB_CAPABILITY_WIEGAND_STD(0x0200, "hub.capability.wiegand.std");

    private final ApCmdU16 value;
    private final String label;

    HubCapability(int thisValue, final String key) {
        // Wraps the raw int into the 16-bit command type before delegating, so both constructors
        // share one place that sets the fields.
        this(new ApCmdU16(thisValue), key);
    }

    HubCapability(ApCmdU16 thisValue, final String key){
        this.label = ResourceBundlePAP.TRANSLATOR.translate(key);
        this.value = thisValue;
    }

    @Override
    public ApCmdUBaseValue getMask() {
        return value;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(value);
    }

    @Override
    public String toString() {
        return label;
    }
}
