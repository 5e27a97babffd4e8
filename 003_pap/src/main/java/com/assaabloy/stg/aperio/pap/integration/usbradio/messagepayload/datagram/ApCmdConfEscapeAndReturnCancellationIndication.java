/*
 * Maps each escape-and-return cancellation indication to a one-byte code and a translated
 * description. create reads one U8 and picks the constant whose code matches through
 * ApCmdEnumHelper, and toApCmd writes that byte back unchanged. Description text is translated
 * once, at enum initialisation, and serves both as toString and as the only presented value.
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

@XStreamAlias("ApCmdConfEscapeAndReturnCancellationIndication")
public enum ApCmdConfEscapeAndReturnCancellationIndication implements ApCmdDataType, ApCmdEnumHelper.BaseEnum, Presentable {

    /**
     * Uses the same translation key as the activation indication's NO_INDICATION, so both show
     * identical text for code 0.
     */
    NO_INDICATION(0, "escape-and-return-indication.none"),
    /**
     * Codes run 0 to 5 in sequence and are plain values, not combinable bits.
     */
    FIVE_YELLOW_FLASHES_AND_ONE_RED_FLASH(1, "escape-and-return-cancellation-indication.five-yellow-and-one-red-flash"),
    FIVE_YELLOW_FLASHES_WITH_BUZZ_AND_ONE_RED_FLASH(2, "escape-and-return-cancellation-indication.five-yellow-with-buzzes-and-one-red-flash"),
    THREE_RED_FLASHES(3, "escape-and-return-cancellation-indication.three-red-flash"),
    THREE_RED_FLASHES_WITH_BUZZ(4, "escape-and-return-cancellation-indication.three-red-flash-with-buzzes"),
    FIVE_BUZZES(5, "escape-and-return-cancellation-indication.five-buzzes");

    private final ApCmdU8 code;
    private final String description;

    /**
     * The translation happens once per constant at class initialisation, so later language changes
     * do not alter description.
     */
    private ApCmdConfEscapeAndReturnCancellationIndication(int code, String descriptionTranslationKey) {
        this.code = new ApCmdU8(code);
        description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
    }

    /**
     * Reads a single U8; lookup of an out-of-range code such as 6 is handled by ApCmdEnumHelper.
     */
    public static ApCmdConfEscapeAndReturnCancellationIndication create(ReadAperioCommand data) throws ServiceException {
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
        return "escape-and-return-cancellation-indication.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(description));
    }

    @Override
    public boolean isUnknown() {
        // Always false, because no constant stands for an unknown code.
        return false;
    }

    @Override
    public String toString() {
        return description;
    }
}
