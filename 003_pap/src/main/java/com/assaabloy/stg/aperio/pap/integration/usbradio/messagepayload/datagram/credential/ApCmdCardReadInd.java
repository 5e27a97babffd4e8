/*
 * Lists the card-read indications: LED, buzzer, both, or none. Each is tied to a one-byte protocol
 * code and a translated display text. create reads that code from the datagram reader and maps it
 * back through ApCmdEnumHelper, and toApCmd writes the code out. tagOf and fromTag convert between
 * the constants and fixed English tags.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

@XStreamAlias("ApCmdCardReadInd")
public enum ApCmdCardReadInd implements ApCmdDataType, ApCmdEnumHelper.BaseEnum, Presentable {

    APCMD_READIND_LED(1, "indication.text.led"),
    APCMD_READIND_BUZZER(2, "indication.text.buzzer"),
    APCMD_READIND_LED_BUZZER(3, "indication.text.led_and_buzzer"),
    APCMD_READIND_NONE(0, "indication.text.none");

    /**
     * LED is the indication used by default.
     */
    public static final ApCmdCardReadInd DEFAULT = APCMD_READIND_LED;

    private final ApCmdU8 code;
    private final String description;

    /**
     * Returns a new array on each call, so callers may change it freely.
     */
    public static ApCmdCardReadInd[] getCardReadIndicationsWithoutBuzzer() {
        return new ApCmdCardReadInd[] { APCMD_READIND_LED, APCMD_READIND_NONE };
    }

    /**
     * The description is translated once, when the enum class is initialised, so toString keeps
     * that language afterwards.
     */
    ApCmdCardReadInd(int code, String untranslatedName) {
        this.code = new ApCmdU8(code);
        this.description = ResourceBundlePAP.TRANSLATOR.translate(untranslatedName);
    }

    /**
     * Consumes exactly one byte from the reader.
     */
    public static ApCmdCardReadInd create(ReadAperioCommand readAperioCommand) throws ServiceException {
        return ApCmdEnumHelper.getValueByCode(values(), readAperioCommand.readU8());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public ApCmdU8 getCode() {
        return code;
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.card-read-indication.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Presents a single value: the translated description.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toString()));
    }

    @Override
    public boolean isUnknown() {
        // Every constant is a known indication, so this is always false.
        return false;
    }


    /**
     * The text that stands for the indication in the lock parameters of OSS door data, e.g.
     * "LED and buzzer".
     */
    public static String tagOf(ApCmdCardReadInd indication) {
        switch (indication) {
            case APCMD_READIND_BUZZER:
                return "Buzzer";
            case APCMD_READIND_LED_BUZZER:
                return "LED and buzzer";
            case APCMD_READIND_NONE:
                return "None";
            // The default branch covers APCMD_READIND_LED.
            default:
                return "LED";
        }
    }

    /**
     * Exact, case sensitive match; empty when no indication has that text.
     */
    public static Optional<ApCmdCardReadInd> fromTag(String tag) {
        // fromTag inverts tagOf. The tags are fixed English text, not the translated descriptions,
        // so they do not change with the language.
        return Arrays.stream(values()).filter(indication -> tagOf(indication).equals(tag)).findFirst();
    }
}
