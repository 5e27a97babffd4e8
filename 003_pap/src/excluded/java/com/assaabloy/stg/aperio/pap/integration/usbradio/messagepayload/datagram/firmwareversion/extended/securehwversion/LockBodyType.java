/*
 * Maps a 16-bit lock body code to a fixed set of constants, each holding its code as an ApCmdU16
 * and a display string that toString returns. Lookups go through ApCmdEnumHelper with UNDEFINED as
 * the fallback, and the public int entry point wraps the number in an ApCmdU16 before delegating.
 * Codes 0 to 29 and 255 are assigned, and every other value lands on UNDEFINED.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public enum LockBodyType implements ApCmdEnumHelper.BaseEnum {
    /**
     * Only the two sentinel entries translate their text, once, when the constants are created;
     * the model numbers in between are literal strings.
     */
    UNASSIGNED(0,      ResourceBundlePAP.TRANSLATOR.translate("device.type.text.unassigned")),
    LOCK_TYPE_10G77(1,  "10G77"),
    LOCK_TYPE_82276(2,  "82276"),
    LOCK_TYPE_82277(3,  "82277"),
    LOCK_TYPE_82278(4,  "82278"),
    LOCK_TYPE_82279(5,  "82279"),
    LOCK_TYPE_8877(6,   "8877"),
    LOCK_TYPE_8878(7,   "8878"),
    LOCK_TYPE_8977(8,   "8977"),
    LOCK_TYPE_8978(9,   "8978"),
    LOCK_TYPE_7976(10,  "7976"),
    LOCK_TYPE_7977(11,  "7977"),
    LOCK_TYPE_7978(12,  "7978"),
    LOCK_TYPE_7979(13,  "7979"),
    LOCK_TYPE_CL33134_CL33234(14,   "CL33134/CL33234"),
    LOCK_TYPE_ML20236(15,   "ML20236"),
    LOCK_TYPE_ML20235(16,   "ML20235"),
    LOCK_TYPE_ML20234(17,   "ML20234"),
    LOCK_TYPE_ML20233(18,   "ML20233"),
    LOCK_TYPE_9134_9234(19, "9134/9234"),
    LOCK_TYPE_9133_9233(20, "9133/9233"),
    LOCK_TYPE_9M134_9M234(21,   "9M134/9M234"),
    LOCK_TYPE_9M133_9M233(22,   "9M133/9M233"),
    LOCK_TYPE_ML20136(23,   "ML20136"),
    LOCK_TYPE_ML20135(24,   "ML20135"),
    LOCK_TYPE_ML20134(25,   "ML20134"),
    LOCK_TYPE_ML20133(26,   "ML20133"),
    LOCK_TYPE_A100(27,  "A100"),
    LOCK_TYPE_M100(28,  "M100"),
    LOCK_TYPE_K100(29,  "K100"),
    /**
     * Code 255 is the fallback for lookups, so an input such as 30 reports this entry rather than
     * failing.
     */
    UNDEFINED(255,     ResourceBundlePAP.TRANSLATOR.translate("device.type.text.undefined"));

    private final ApCmdU16 code;
    private final String description;

    LockBodyType(int code, String description) {
        // Each constant carries its code in the same ApCmdU16 form that lookups receive.
        this.code = new ApCmdU16(code);
        this.description = description;
    }

    static LockBodyType valueOf(ApCmdU16 codeU16) {
        // The ApCmdU16 parameter keeps this apart from the generated valueOf(String). For example,
        // a code of 14 yields LOCK_TYPE_CL33134_CL33234, whose toString is "CL33134/CL33234".
        return ApCmdEnumHelper.getValueByCode(LockBodyType.values(), codeU16, UNDEFINED);
    }

    /**
     * The lock body type of the given code; unknown codes give UNDEFINED.
     */
    public static LockBodyType getDefaultLockBodyType(int code) {
        return valueOf(new ApCmdU16(code));
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public ApCmdU16 getCode() {
        return code;
    }

}
