/*
 * Lists the mobile credential kinds an STID reader configuration can select, each with a one-byte
 * protocol code (DESFIRE 0, STID 1) and a translated label. toApCmd encodes only the code. The
 * label is translated once, when the enum constants are initialized. toString returns that label,
 * so the text shown is whatever the translator produced at that moment.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;

public enum MobileCredentialType implements BaseEnum, ApCmdDataType {
    DESFIRE(0, "rfid-configuration.mob-cred.desfire.enabled"), STID(1, "rfid-configuration.mob-cred.stid.enabled");

    private final ApCmdU8 code;
    private final String displayName;

    /**
     * Wraps the int code as an ApCmdU8 and delegates to the main constructor.
     */
    MobileCredentialType(int code, String messageKey) {
        this(new ApCmdU8(code), messageKey);
    }

    MobileCredentialType(ApCmdU8 code, String messageKey) {
        this.code = code;
        this.displayName = ResourceBundlePAP.TRANSLATOR.translate(messageKey);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns the translated label, not the constant name, so the result is not a stable
     * identifier.
     */
    @Override
    public String toString() {
        return displayName;
    }

}
