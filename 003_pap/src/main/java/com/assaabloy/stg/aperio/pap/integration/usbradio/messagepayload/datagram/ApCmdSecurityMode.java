/*
 * Maps a one-byte security-mode code to enum constants, each with a translation key used for
 * display. Incoming bytes are resolved through valueOf(ApCmdU8) using ApCmdEnumHelper. Outgoing
 * values serialize back to that single byte through toApCmd. The Presentable methods show the
 * translated name as one value pair under a fixed title key.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.Collections;
import java.util.List;

public enum ApCmdSecurityMode implements ApCmdDataType, ApCmdEnumHelper.BaseEnum, Presentable {
    /**
     * UNKNOWN and the last constant take their codes from ApCmdU8 constants instead of int
     * literals, so they use the ApCmdU8 constructor directly.
     */
    UNKNOWN(ApCmdU8.UNKNOWN, "text.unknown"),
    APCMD_SECMODE_UNDEFINED1(0, "security.mode.undefined"),
    APCMD_SECMODE_MANUFACTURE(1, "security.mode.manufacture"),
    APCMD_SECMODE_CUSTOMER(2, "security.mode.customer"),
    APCMD_SECMODE_RESERVED1(3, "security.mode.reserved"),
    APCMD_SECMODE_RESERVED2(4, "security.mode.reserved"),
    APCMD_SECMODE_UNDEFINED2(ApCmdU8.UNDEFINED, "security.mode.undefined");

    private final ApCmdU8 code;
    private final String translationCode;

    ApCmdSecurityMode(int code, String translationCode) {
        // Wraps the int in an ApCmdU8 and delegates, so both constructors store the code the same
        // way.
        this(new ApCmdU8(code), translationCode);
    }

    ApCmdSecurityMode(ApCmdU8 code, String translationCode) {
        this.code = code;
        this.translationCode = translationCode;
    }

    public final boolean isManufacture() {
        return this == APCMD_SECMODE_MANUFACTURE;
    }

    public boolean isCustomer() {
        return this == APCMD_SECMODE_CUSTOMER;
    }

    /**
     * Only manufacture and customer count as defined. The reserved constants, both undefined
     * constants and UNKNOWN all return false.
     */
    public boolean isDefined() {
        return isManufacture() || isCustomer();
    }

    public static ApCmdSecurityMode valueOf(ApCmdU8 codeU8) {
        return ApCmdEnumHelper.getValueByCode(values(), codeU8);
    }

    @Override public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{code});
    }

    /**
     * Switches between the two defined modes. Customer gives manufacture, and any other input,
     * including UNKNOWN or a reserved mode, gives customer. A null argument throws
     * NullPointerException at the isCustomer call.
     */
    public static ApCmdSecurityMode invertSecurityMode(ApCmdSecurityMode currentApCmdSecurityMode) {
        if (currentApCmdSecurityMode.isCustomer()) {
            return APCMD_SECMODE_MANUFACTURE;
        } else {
            return APCMD_SECMODE_CUSTOMER;
        }
    }

    @Override
    public boolean isUnknown() {
        return this == UNKNOWN;
    }

    @Override
    public String toString() {
        // Returns translated text, not the constant name, so use name() wherever the identifier is
        // needed; getValuePairs shows this text.
        return ResourceBundlePAP.TRANSLATOR.translate(translationCode);
    }

    @Override
    public ApCmdU8 getCode() {
        return code;
    }

    @Override
    public String getTitleTranslationKey() {
        return "command.security-mode";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toString()));
    }
}
