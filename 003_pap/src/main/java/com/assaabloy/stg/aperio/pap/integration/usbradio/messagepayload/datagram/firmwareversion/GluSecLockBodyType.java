/*
 * Maps the 16-bit lock body code reported by a GLU SEC lock to a named body type, whose toString
 * gives translated text. Each known code is a distinct power of two from 1 up to 32768, so each
 * occupies its own bit of the 16-bit value. Lookup goes through ApCmdEnumHelper, which is given
 * every constant and UNKNOWN as the fallback.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

/**
 * Lock body types of the GLU SEC lock.
 */
public enum GluSecLockBodyType implements ApCmdEnumHelper.BaseEnum {

    BORED_10G77(1, "bored-10G77"),
    MORTISE_82276(2, "mortise-82276"),
    MORTISE_82277(4, "mortise-82277"),
    MORTISE_82278(8, "mortise-82278"),
    MORTISE_82279(16, "mortise-82279"),
    EXITS_8877(32, "exits-8877"),
    EXITS_8878(64, "exits-8878"),
    EXITS_8977(128, "exits-8977"),
    EXITS_8978(256, "exits-8978"),
    MORTISE_79276(512, "mortise-79276"),
    MORTISE_79277(1024, "mortise-79277"),
    MORTISE_79278(2048, "mortise-79278"),
    MORTISE_79279(4096, "mortise-79279"),
    A100(8192, "a100"),
    M100(16384, "m100"),
    K100(32768, "k100"),
    /**
     * Uses ApCmdU16.UNDEFINED as its code and serves as the fallback that
     * getGluSecLockBodyTypeByCode passes to the helper.
     */
    UNKNOWN(ApCmdU16.UNDEFINED, "text.unknown");

    private final ApCmdU16 code;
    private final String descriptionTranslationKey;

    public static GluSecLockBodyType getGluSecLockBodyTypeByCode(final ApCmdU16 code) {
        return ApCmdEnumHelper.getValueByCode(GluSecLockBodyType.values(), code, UNKNOWN);
    }

    /**
     * Wraps the int code in ApCmdU16 so that lookups compare values of the same type as received
     * codes.
     */
    GluSecLockBodyType(final int code, final String descriptionTranslationKey) {
        this.code = new ApCmdU16(code);
        this.descriptionTranslationKey = descriptionTranslationKey;
    }

    GluSecLockBodyType(final ApCmdU16 code, final String descriptionTranslationKey) {
        this.code = code;
        this.descriptionTranslationKey = descriptionTranslationKey;
    }

    /**
     * Translates the key on each call rather than caching the result.
     */
    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
    }

    @Override
    public ApCmdU16 getCode() {
        return code;
    }
}
