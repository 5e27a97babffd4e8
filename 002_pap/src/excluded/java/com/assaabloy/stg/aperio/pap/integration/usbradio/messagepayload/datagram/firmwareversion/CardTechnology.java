/*
 * Maps the 16-bit card technology codes carried in ApCmd datagrams to enum constants with display
 * labels. fromCode hands the received value and all constants to ApCmdEnumUtil.findByCode, and
 * getValue exposes the code to that helper through ApCmdCodeHolder.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum CardTechnology implements ApCmdEnumUtil.ApCmdCodeHolder {
    MIFARE(0x0000, "mifareClassic"),
    ICLASS(0x0001, "iclass"),
    DESFIRE(0x0002, "desfire"),
    MIFARE_PLUS(0x0003, "mifarePlus"),
    LOW_FREQUENCY(0x0004, "lowFrequency"),
    RIJKSPAS(0x0005, "rijkspas"),
    LEGIC(0x0006, "legic"),
    WDPS(0x0007, "wdps"),
    V2SE(0x0008, "v2se"),
    /**
     * FLAVOUR_UNKNOWN takes ApCmdU16.MAX directly through the second constructor, while the other
     * constants wrap the small sequential ints 0x0000 to 0x0008.
     */
    FLAVOUR_UNKNOWN(ApCmdU16.MAX, "text.not.applicable");

    private final ApCmdU16 code;
    private final String label;

    CardTechnology(int wireValue, String label) {
        this(ApCmdU16.of(wireValue), label);
    }

    CardTechnology(ApCmdU16 code, String label) {
        this.code = code;
        // The label is translated once, at enum initialisation, so toString keeps the text of the
        // locale that was active then.
        this.label = Messages.LocaleHolder.getMessage(label);
    }

    public static CardTechnology fromCode(ApCmdU16 cimVersionCode) {
        return ApCmdEnumUtil.findByCode(cimVersionCode, values());
    }

    public ApCmdU16 getCode() {
        return code;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public ApCmdUBaseValue getValue() {
        return getCode();
    }

}
