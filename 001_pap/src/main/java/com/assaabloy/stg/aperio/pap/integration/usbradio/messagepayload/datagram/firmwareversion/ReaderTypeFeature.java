/*
 * Lists the card technologies a reader can support. Each one is given a separate single bit of a
 * 16-bit value, exposed through BitHashInterface, so any set of them fits in one mask. toString
 * gives the translated name for display.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum ReaderTypeFeature implements BitHashInterface {
    /**
     * Values are powers of two from 1 to 1024, that is bits 0 to 10, and no two share a bit. A new
     * entry needs an unused bit.
     */
    MIFARE(1, "mifareClassic"),                 //mifare classic
    DESFIRE(2, "desfire"),
    MIFARE_PLUS(4, "mifarePlus"),
    ISO14443B(8, "iso"),
    ICLASS(16, "iclass"),
    MI_RIJKSPAS(32, "rijkspas"),
    LOW_FREQUENCY(64, "lowFrequency"),
    LEGIC(128, "legic"),
    SEOS(256, "seos"),
    MIFARE_ULTRALIGHT(512, "mifareUltralight"),
    PICOPASS(1024, "picopass");


    private final ApCmdU16 value;

    private final String key;

    ReaderTypeFeature(int value, String key) {
        this.value = new ApCmdU16(value);
        this.key = key;
    }

    @Override
    public ApCmdUBaseValue getUBaseValue() {
        return value;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate(key);
    }
}
