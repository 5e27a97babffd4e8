/*
 * Maps each escape-and-return activation indication to a one-byte code and a translated
 * description. create reads one U8 from the command and looks the constant up by that code through
 * ApCmdEnumHelper, and toApCmd writes the same byte back, so reading and writing use a single
 * table. The description is resolved once, when the enum is initialised.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfEscapeAndReturnActivationIndication")
public enum ApCmdConfEscapeAndReturnActivationIndication implements ApCmdDataType, ApCmdEnumHelper.BaseEnum,
        Presentable {

    /**
     * Codes 1 and 2 are separate flags, and 3 equals 1 | 2, the constant that combines both.
     */
    NO_INDICATION(0, "escape-and-return-indication.none"),
    GREEN_FLASH(1, "escape-and-return-activation-indication.green-flash"),
    THREE_BUZZES(2, "escape-and-return-activation-indication.three-buzzes"),
    GREEN_FLASH_AND_THREE_BUZZES(3, "escape-and-return-activation-indication.green-flash-and-three-buzzes");

    private final ApCmdU8 code;
    private final String description;


    /**
     * Translating here fixes each description to the language active when the enum class loads,
     * which toString and getValuePairs then reuse.
     */
    private ApCmdConfEscapeAndReturnActivationIndication(int code, String descriptionTranslationKey) {
        this.code = new ApCmdU8(code);
        description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
    }

    /**
     * Consumes exactly one U8 from the command; how a code with no matching constant is handled is
     * left to ApCmdEnumHelper.
     */
    public static ApCmdConfEscapeAndReturnActivationIndication create(ReadAperioCommand data) throws ServiceException {
        return ApCmdEnumHelper.getValueByCode(values(), data.readU8());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{code});
    }

    @Override
    public ApCmdU8 getCode() {
        return code;
    }

    @Override
    public String getTitleTranslationKey() {
        return "escape-and-return-activation-indication.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(description));
    }

    @Override
    public boolean isUnknown() {
        // Always false, because none of the four constants stands for an unknown value.
        return false;
    }

    @Override
    public String toString() {
        return description;
    }
}
