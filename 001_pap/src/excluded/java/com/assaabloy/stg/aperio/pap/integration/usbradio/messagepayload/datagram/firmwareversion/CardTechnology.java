/*
 * Maps numeric card-technology codes from firmware-version datagrams to enum constants. Each
 * constant holds its code as an ApCmdU16 and a label that is translated once, when the constant is
 * built. fromCode resolves a received code through ApCmdEnumHelper.getValueByCode, and toString
 * returns the translated label.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum CardTechnology implements ApCmdEnumHelper.BaseEnum
{
    MIFARE(0, "mifareClassic"), // NOSONAR
    ICLASS(1, "iclass"),
    DESFIRE(2, "desfire"),
    MIFARE_PLUS(3, "mifarePlus"),
    LOW_FREQUENCY(4, "lowFrequency"),
    RIJKSPAS(5, "rijkspas"),
    LEGIC(6, "legic"),
    WDPS(7, "wdps"),
    V2SE(8, "v2se"),
    /**
     * Unlike LockModel, fromCode does not default to this constant; an unmatched code gets
     * whatever ApCmdEnumHelper.findEnum returns.
     */
    FLAVOUR_UNKNOWN(ApCmdU16.UNDEFINED, "text.not.applicable");

    private final ApCmdU16 code;
    private final String label;

    /**
     * Wraps the plain int in an ApCmdU16 and delegates, so both constructors share the one place
     * where the label is translated.
     */
    private CardTechnology(final int code, final String key)
    {
        this(new ApCmdU16(code), key);
    }

    private CardTechnology(final ApCmdU16 code, final String key)
    {
        this.code = code;
        // The lookup runs while the enum class initialises, so the label reflects the translator's
        // state at that moment, not at display time.
        this.label = ResourceBundlePAP.TRANSLATOR.translate(key);
    }

    public static CardTechnology fromCode(ApCmdU16 v)
    {
        return ApCmdEnumHelper.getValueByCode(CardTechnology.values(), v);
    }

    public ApCmdU16 getU16Code()
    {
        return this.code;
    }

    @Override
    public String toString()
    {
        return this.label;
    }

    @Override
    public ApCmdUBaseValue getCode()
    {
        return getU16Code();
        
    }
}
