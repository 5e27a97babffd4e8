/*
 * Lists three pad length options as one-byte codes 0, 1 and 2, each with display text translated
 * once in the constructor. fromCode resolves a received code through ApCmdEnumHelper, and getCode
 * exposes the stored value for BaseEnum.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum PadLength implements BaseEnum {
    PAD_LENGTH_NONE(0l, "extended.desfire.cmac.padlength.none"),
    PAD_LENGTH_16(1l, "extended.desfire.cmac.padlength.16"),
    PAD_LENGTH_32(2l, "extended.desfire.cmac.padlength.32")
    ;

   private final ApCmdU8 code;
   private final String text;

    PadLength(long apCmdCode, String textKey) {
        // Codes are given as long literals, so this calls the ApCmdU8 long constructor directly
        // instead of valueOf.
        this.code = new ApCmdU8(apCmdCode);
        this.text = ResourceBundlePAP.TRANSLATOR.translate(textKey);
    }

    /**
     * Arguments go to the helper as values() first, then code, the opposite order to the call in
     * AssociationStatus; the helper decides what an unmatched code gives.
     */
    public static PadLength fromCode(ApCmdU8 code) {
        return ApCmdEnumHelper.getValueByCode(values(), code);
    }

    public String getText() {
        return text;
    }

    public ApCmdU8 getCodeU8() {
        return code;
    }

    @Override
    public String toString() {
        return getText();
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getCodeU8();
    }
}
