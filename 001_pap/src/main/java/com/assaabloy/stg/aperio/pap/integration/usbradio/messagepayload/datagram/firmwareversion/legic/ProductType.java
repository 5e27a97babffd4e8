/*
 * Maps the first byte of a LEGIC version reply to one of two product constants, 0x01 or 0x02, each
 * with a translated label. fromCode searches values() through ApCmdEnumHelper, toApCmd converts
 * back to the wire byte, and toString returns the label.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

enum ProductType implements BaseEnum, ApCmdDataType {

    SM_4200(0x01, "legic.product-type.SM-4200"),
    SM_4500(0x02, "legic.product-type.SM-4500")
    ;

    private final ApCmdU8 code;
    private final String label;

    ProductType(final int code, final String label) {
        this(new ApCmdU8(code), label);
    }

    ProductType(final ApCmdU8 code, final String label) {
        this.code = code;
        // Labels are translated once, when the enum is initialized, and kept for toString.
        this.label = ResourceBundlePAP.TRANSLATOR.translate(label);
    }

    public static ProductType fromCode(final ApCmdU8 code) {
        return ApCmdEnumHelper.getValueByCode(ProductType.values(), code);
    }

    public ApCmdU8 getCode() {
        return this.code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(this.code);
    }

    @Override
    public String toString() {
        return this.label;
    }

    /**
     * Implements the ApCmdDataType method in the same way as the sibling enums, exposing the
     * one-byte code as a base value.
     */
    public ApCmdUBaseValue getCodeValue() {
        return getCode();
    }
}
