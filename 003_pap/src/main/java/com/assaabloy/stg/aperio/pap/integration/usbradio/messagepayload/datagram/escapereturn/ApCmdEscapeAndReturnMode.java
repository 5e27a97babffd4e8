/*
 * Enumerates the escape-and-return mode byte as disabled (0) or enabled (1), each with a
 * translated description. valueOf maps a received byte back to a constant through ApCmdEnumHelper,
 * and isEscapeReturnDisabled compares a raw byte with DISABLED's code.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public enum ApCmdEscapeAndReturnMode implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {
    
    DISABLED				(0L, "boolean.field.description.disabled"),
    ENABLED					(1L, "boolean.field.description.enabled");
    
    private final ApCmdU8 code;
    private final String description;

    /**
     * The description is translated once when the enum is initialised and stored, so a translator
     * change made after class loading is not reflected.
     */
    ApCmdEscapeAndReturnMode(long code, String descriptionTranslationKey) {
        this.code = new ApCmdU8(code);
        this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
    }

    public static ApCmdEscapeAndReturnMode valueOf(ApCmdU8 code) {
        return ApCmdEnumHelper.getValueByCode(values(), code);
    }

    public String getDescription() {
        return description;
    }

    // BaseEnum
    
    @Override
    public ApCmdU8 getCode() {
        return code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{code});
    }
    
    /**
     * Uses ApCmdU8 equality against DISABLED's code rather than valueOf, so a byte that matches no
     * constant simply counts as not disabled.
     */
    public static boolean isEscapeReturnDisabled(ApCmdU8 code){
    	return code.equals(DISABLED.getCode());
    }
}
