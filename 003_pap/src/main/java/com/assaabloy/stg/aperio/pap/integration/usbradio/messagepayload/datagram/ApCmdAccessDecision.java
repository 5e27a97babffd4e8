/*
 * Maps the one-byte access decision code to a constant with a translated description.
 * valueOf(ApCmdU8) looks the code up through ApCmdEnumHelper and passes CORRUPT_LOG as the
 * fallback. toApCmd writes the code back, and toString returns the translated text instead of the
 * constant name.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public enum ApCmdAccessDecision implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {
    APCMD_ACCESS_DENIED(0x0, "access.denied"),
    APCMD_ACCESS_GRANTED(0x1, "access.granted"),
    APCMD_ACCESS_GRANTED_OFFICE_MODE(0x2, "access.granted.office.mode"),
    APCMD_ACCESS_GRANTED_EXTENDED_TIME(0x3, "access.granted.extended.time"),
    APCMD_ACCESS_GRANTED_OFFICE_MODE_DISABLED(0x5, "access.granted.office.mode.disabled"),
    APCMD_ACCESS_GRANTED_TOGGLE_MODE(0x6, "access.granted.toggle.mode"),
    APCMD_ACCESS_GRANTED_TOGGLE_MODE_DISABLED(0x7, "access.granted.toggle.mode.disabled"),
    APCMD_ACCESS_GRANTED_EXTENDED_UNLOCK_TIME(0x8, "access.granted.extended.unlock.time"),
    /**
     * Denial reasons use codes 0x10 through 0x50 in steps of 0x10. No constant here has code 0x4
     * or any code from 0x9 to 0xF.
     */
    APCMD_ACCESS_DENIED_VALIDITY_TIME_ERR(0x10, "access.denied.validity.time.error"),
    APCMD_ACCESS_DENIED_SITE_CODE_ERR(0x20, "access.denied.site.code.error"),
    APCMD_ACCESS_DENIED_CLONED_CARD(0x30, "access.denied.cloned.card"),
    APCMD_ACCESS_DENIED_VOID_LISTED_CARD(0x40, "access.denied.void.listed.card"),
    APCMD_ACCESS_DENIED_SCH_OPEN(0x50, "access.denied.schedule.open"),

    /**
     * Uses ApCmdU8.UNDEFINED rather than a numeric code, and is the fallback that valueOf hands to
     * the helper.
     */
    CORRUPT_LOG(ApCmdU8.UNDEFINED, "access.corrupt.log")
    ;

    private final ApCmdU8 code;
    private final String description;

    ApCmdAccessDecision(int code, String descriptionTranslationKey) {
        this(new ApCmdU8(code), descriptionTranslationKey);
    }

    ApCmdAccessDecision(final ApCmdU8 code, final String descriptionTranslationKey) {
        this.code = code;
        // The key is translated once, when the enum is initialized. The key itself is not kept, so
        // a later change of locale does not reach toString.
        this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
    }

    @Override
    public ApCmdU8 getCode() {
        return this.code;
    }

    public static ApCmdAccessDecision valueOf(final ApCmdU8 codeU8) {
        return ApCmdEnumHelper.getValueByCode(values(), codeU8, CORRUPT_LOG);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(this.code);
    }

    @Override
    public String toString() {
        return this.description;
    }
}
