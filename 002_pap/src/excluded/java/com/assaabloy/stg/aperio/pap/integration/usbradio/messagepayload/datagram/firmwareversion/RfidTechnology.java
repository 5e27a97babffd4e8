/*
 * Names the RFID technologies a device can report as single bits of a 16-bit mask, each with a
 * translatable label, and exposes each bit through BitHashInterface.getMask.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum RfidTechnology implements BitHashInterface {
    /**
     * Bits run from 0x0001 to 0x0400; ISO14443B's 0x00008 is the same value as 0x0008. Several
     * labels reuse CardTechnology's keys, but the codes here are bit masks, not CardTechnology's
     * sequential codes.
     */
    MIFARE(0x0001, "mifareClassic"),
    DESFIRE(0x0002, "desfire"),
    MIFARE_PLUS(0x0004, "mifarePlus"),
    ISO14443B(0x00008, "iso"),
    ICLASS(0x0010, "iclass"),
    MI_RIJKSPAS(0x0020,"rijkspas"),
    LOW_FREQUENCY(0x0040,"lowFrequency"),
    LEGIC(0x0080,"legic"),
    SEOS(0x0100,"seos"),
    MIFARE_ULTRALIGHT(0x0200,"mifareUltralight"),
    PICOPASS(0x0400,"picopass"),
    ;

    private final ApCmdU16 value;
    private final String label;

    RfidTechnology(final int code, String label) {
        this.value = new ApCmdU16(code);
        this.label = label;
    }

    @Override
    public ApCmdUBaseValue getMask() {
        return value;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate(label);
    }
}
