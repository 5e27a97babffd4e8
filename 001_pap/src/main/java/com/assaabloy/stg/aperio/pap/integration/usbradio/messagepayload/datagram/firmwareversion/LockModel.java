/*
 * Maps the lock model codes reported by firmware to enum constants, each carrying an ApCmdU16 code
 * and a message key that toString translates. fromCode resolves a received code through
 * ApCmdEnumHelper.getValueByCode and passes UNKNOWN as the fallback.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum LockModel implements ApCmdEnumHelper.BaseEnum
{
    /**
     * The codes are distinct single bits from 0x01 to 0x8000, one per constant, filling all
     * sixteen bits of the ApCmdU16.
     */
    BORED_10G77(0x01, "bored-10G77"),
    MORTISE_82276(0x02, "mortise-82276"),
    MORTISE_82277(0x04, "mortise-82277"),
    MORTISE_82278(0x08, "mortise-82278"),
    MORTISE_82279(0x10, "mortise-82279"),
    EXITS_8877(0x20, "exits-8877"),
    EXITS_8878(0x40, "exits-8878"),
    EXITS_8977(0x80, "exits-8977"),
    EXITS_8978(0x100, "exits-8978"),
    MORTISE_79276(0x200, "mortise-79276"),
    MORTISE_79277(0x400, "mortise-79277"),
    MORTISE_79278(0x800, "mortise-79278"),
    MORTISE_79279(0x1000, "mortise-79279"),
    A100(0x2000, "a100"),
    M100(0x4000, "m100"),
    K100(0x8000, "k100"),
    /**
     * UNKNOWN uses ApCmdU16.UNDEFINED instead of a bit and is the default that fromCode hands to
     * the helper.
     */
    UNKNOWN(ApCmdU16.UNDEFINED, "text.unknown");


    private final ApCmdU16 code;
    private final String label;

    /**
     * There are two constructors so that UNKNOWN can pass a ready-made ApCmdU16. Unlike
     * CardTechnology, the label is translated on each toString call rather than here.
     */
    private LockModel(final int code, final String label)
    {
        this.code = new ApCmdU16(code);
        this.label = label;
    }

    private LockModel(final ApCmdU16 code, final String label)
    {
        this.code = code;
        this.label = label;
    }

    public static LockModel fromCode(ApCmdU16 v)
    {
        return ApCmdEnumHelper.getValueByCode(LockModel.values(), v, UNKNOWN);
    }

    @Override
    public String toString()
    {
        return ResourceBundlePAP.TRANSLATOR.translate(this.label);
    }

    public ApCmdU16 getU16Code()
    {
        return this.code;
    }

    @Override
    public ApCmdUBaseValue getCode()
    {
        return getU16Code();
    }
}
