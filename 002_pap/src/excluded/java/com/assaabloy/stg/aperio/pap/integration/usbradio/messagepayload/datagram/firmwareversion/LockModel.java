/*
 * Maps 16-bit lock model codes from ApCmd datagrams to enum constants and shows each model through
 * a localized label. fromCode passes UNKNOWN as the default to ApCmdEnumUtil.findByCodeOrDefault
 * for codes that match no constant.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum LockModel implements ApCmdEnumUtil.ApCmdCodeHolder {

    /**
     * Codes are single bits from 0x0001 to 0x8000, using all sixteen bit positions; UNKNOWN takes
     * ApCmdU16.MAX through the second constructor.
     */
    BORED_10G77(0x0001, "bored-10G77"),
    MORTISE_82276(0x0002, "mortise-82276"),
    MORTISE_82277(0x0004, "mortise-82277"),
    MORTISE_82278(0x0008, "mortise-82278"),
    MORTISE_82279(0x0010, "mortise-82279"),
    EXITS_8877(0x0020, "exits-8877"),
    EXITS_8878(0x0040, "exits-8878"),
    EXITS_8977(0x0080, "exits-8977"),
    EXITS_8978(0x0100, "exits-8978"),
    MORTISE_79276(0x0200, "mortise-79276"),
    MORTISE_79277(0x0400, "mortise-79277"),
    MORTISE_79278(0x0800, "mortise-79278"),
    MORTISE_79279(0x1000, "mortise-79279"),
    A100(0x2000, "a100"),
    M100(0x4000, "m100"),
    K100(0x8000, "k100"),
    UNKNOWN(ApCmdU16.MAX, "text.unknown"),
    ;

    private final ApCmdU16 code;
    private final String label;

    LockModel(int wireValue, String label) {
        this.code = ApCmdU16.of(wireValue);
        this.label = label;
    }

    LockModel(ApCmdU16 code, String label) {
        this.code = code;
        this.label = label;
    }

    public static LockModel fromCode(ApCmdU16 code) {
        // The helper's argument order differs from the one used in CardTechnology.fromCode: the
        // constants come first, then the code, then the default.
        return ApCmdEnumUtil.findByCodeOrDefault(values(),  code, UNKNOWN);
    }

    @Override
    public String toString() {
        // Unlike in CardTechnology, the key is stored raw and translated on each call to toString.
        return Messages.LocaleHolder.getMessage(label);
    }

    public ApCmdU16 getCode() {
        return code;
    }

    @Override
    public ApCmdUBaseValue getValue() {
        return getCode();
    }

}
