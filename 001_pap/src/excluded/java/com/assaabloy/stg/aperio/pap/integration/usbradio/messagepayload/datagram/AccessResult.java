/*
 * Maps each one-byte access result code to a constant carrying display text translated from a
 * resource key. fromCode resolves a received code through EnumUtils with CORRUPT_LOG as the
 * fallback, and toApCmd wraps the stored code for output.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils.CodedValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * Codes are not contiguous: 0x0 to 0x8, then 0x10 to 0x12, then multiples of 0x10 up to 0x70, so a
 * value such as 0x9 has no int-coded constant and is left to the fromCode fallback.
 */
public enum AccessResult implements CodedValue, ApCmdDataType {
    APCMD_ACCESS_DENIED(                                      0x0, "access.denied"),
    APCMD_ACCESS_GRANTED(                                     0x1, "access.granted"),
    APCMD_ACCESS_GRANTED_OFFICE_MODE(                         0x2, "access.granted.office.mode"),
    APCMD_ACCESS_GRANTED_EXTENDED_TIME(                       0x3, "access.granted.extended.time"),
    APCMD_ACCESS_NEW_CRED_REQ(                                0x4, "access.new.credential.requested"),
    APCMD_ACCESS_GRANTED_OFFICE_MODE_DISABLED(                0x5, "access.granted.office.mode.disabled"),
    APCMD_ACCESS_GRANTED_TOGGLE_MODE(                         0x6, "access.granted.toggle.mode"),
    APCMD_ACCESS_GRANTED_TOGGLE_MODE_DISABLED(                0x7, "access.granted.toggle.mode.disabled"),
    APCMD_ACCESS_GRANTED_EXTENDED_UNLOCK_TIME(                0x8, "access.granted.extended.unlock.time"),
    APCMD_ACCESS_DENIED_VALIDITY_TIME_ERR(                    0x10, "access.denied.validity.time.error"),
    APCMD_ACCESS_DENIED_VALIDITY_END_TIME_ERR(                0x11, "access.denied.validity.end.time.error"),
    APCMD_ACCESS_DENIED_VALIDITY_BEGIN_TIME_ERR(              0x12, "access.denied.validity.begin.time.error"),
    APCMD_ACCESS_DENIED_SITE_CODE_ERR(                        0x20, "access.denied.site.code.error"),
    APCMD_ACCESS_DENIED_CLONED_CARD(                          0x30, "access.denied.cloned.card"),
    APCMD_ACCESS_DENIED_VOID_LISTED_CARD(                     0x40, "access.denied.void.listed.card"),
    APCMD_ACCESS_DENIED_SCH_OPEN(                             0x50, "access.denied.schedule.open"),
    APCMD_ACCESS_GRANTED_OFFICE_MODE_ALREADY_OPEN(            0x60, "access.granted.office.mode.already-open"),
    APCMD_ACCESS_GRANTED_INTERVENTION_MEDIA(                  0x70, "access.granted.intervention.media"),
    /**
     * Built from the ApCmdU8.UNDEFINED_VALUE sentinel rather than an int, and also returned by
     * fromCode as its default.
     */
    CORRUPT_LOG(ApCmdU8.UNDEFINED_VALUE,                      "access.corrupt.log");

    private final ApCmdU8 code;
    private final String text;

    /**
     * Used by every constant except CORRUPT_LOG: the int goes through ApCmdU8.valueOf and then to
     * the main constructor.
     */
    AccessResult(int apCmdCode, String textKey) {
        this(ApCmdU8.valueOf(apCmdCode), textKey);
    }

    AccessResult(ApCmdU8 code, String textKey) {
        this.code = code;
        // The key is translated once, here, when the enum initializes, so toString returns this
        // stored string rather than translating on each call.
        this.text = ResourceBundlePAP.TRANSLATOR.translate(textKey);
    }

    public ApCmdU8 getCodeU8() {
        return code;
    }

    /**
     * EnumUtils searches values(), and CORRUPT_LOG is passed as the default for a code it cannot
     * resolve.
     */
    public static AccessResult fromCode(ApCmdU8 code) {
        return EnumUtils.findEnumOrDefault(values(), code, CORRUPT_LOG);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * Returns the same stored ApCmdU8 under the wider ApCmdUBaseValue type that CodedValue
     * requires.
     */
    @Override
    public ApCmdUBaseValue getCode() {
        return getCodeU8();
    }
}
