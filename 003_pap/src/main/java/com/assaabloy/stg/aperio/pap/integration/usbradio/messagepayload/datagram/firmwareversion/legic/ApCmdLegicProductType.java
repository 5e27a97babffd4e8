/*
 * Decodes the one-byte LEGIC product type, where 0x00 means SM_4200 and 0x01 means SM_4500, into
 * constants carrying the code and a translated description. valueOf resolves a byte that was read,
 * toApCmd writes the code back as a single byte, and toString returns the description.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

enum ApCmdLegicProductType implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {

    SM_4200     (0x00, "legic.product-type.SM-4200"),
    SM_4500     (0x01, "legic.product-type.SM-4500");

    public static ApCmdLegicProductType valueOf(ApCmdU8 codeU8) {
        // Looks up by code through the helper, so, for example, a byte of 0x01 resolves to
        // SM_4500.
        return ApCmdEnumHelper.getValueByCode(values(), codeU8);
    }

    private final ApCmdU8 code;
    private final String description;

    ApCmdLegicProductType(int code, String descriptionTranslationKey) {
        this(new ApCmdU8(code), descriptionTranslationKey);
    }

    ApCmdLegicProductType(ApCmdU8 code, String descriptionTranslationKey) {
        this.code = code;
        // The key is translated once at enum initialization, and toString returns that stored
        // text.
        this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
    }

    @Override
    public ApCmdU8 getCode() {
        return code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{code});
    }

    @Override
    public String toString() {
        return description;
    }

}
