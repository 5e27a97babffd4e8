/*
 * Defines the eight single-bit flags of a one-byte device status mask, each with text translated
 * once when the enum is initialized. parseBits splits a received mask into a set of flags through
 * BitHash. getStatusBitsAsTranslatedStrings turns a set into display text, and parseCode folds a
 * set back into a byte. Both the text path and the code path drop the watchdog-reset flag. The
 * text path also drops low-power whenever battery-flat is present with it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@XStreamAlias("ApCmdStatusBits")
public enum ApCmdStatusBits implements BitHashInterface {
    APCMD_STATUS_LOW_POWER(0x01, "device.status.message.low-power"),
    APCMD_STATUS_RTC_FAILURE(0x02, "device.status.message.rtc-failure"),
    APCMD_STATUS_SERIOUS_FAILURE(0x04, "device.status.message.serious-failure"),
    APCMD_STATUS_BATTERY_FLAT(0x08, "device.error.battery_flat.headline"),
    APCMD_STATUS_EAC_OFFLINE(0x10, "device.status.message.eac-offline"),
    /**
     * The extra argument is itself translated first and then passed as a format argument for the
     * message key.
     */
    APCMD_STATUS_GLU_OFFLINE(0x20, "device.status.message.glu-offline", ResourceBundlePAP.TRANSLATOR.translate("onlinelock")),
    APCMD_STATUS_RADIO_DISTURBANCE_DETECTED(0x40, "device.status.message.radio-disturbance-detected"),
    /**
     * The true flag leaves this bit out of the display text and out of the mask that parseCode
     * builds.
     */
    APCMD_STATUS_WATCHDOG_RESET(0x80, "device.status.message.watchdog-reset", true);

    private final ApCmdU8 codeU8;
    @XStreamAlias("text")
    private final String translatedText;
    private final boolean ignoreThisBit;

    ApCmdStatusBits(int code, String untranslatedText, boolean ignoreThisBit, String... args) {
        this.codeU8 = new ApCmdU8(code);
        // Translation runs once, during enum initialization, so the stored text keeps the language
        // in effect at that time. The Object[] cast passes args as the varargs array itself, not
        // as a single element.
        this.translatedText = ResourceBundlePAP.TRANSLATOR.translate(untranslatedText, (Object[]) args);
        this.ignoreThisBit = ignoreThisBit;
    }

    ApCmdStatusBits(int code, String untranslatedText, String... args) {
        this(code, untranslatedText, false, args);
    }

    @Override
    public ApCmdUBaseValue getUBaseValue() {
        return codeU8;
    }

    public String getTranslatedText() {
        return this.translatedText;
    }

    public static Set<ApCmdStatusBits> parseBits(ApCmdU8 bitMask) {
        return new BitHash<>(values()).parseBits(bitMask);
    }

    /**
     * Example: the set {LOW_POWER, BATTERY_FLAT, WATCHDOG_RESET} yields only the battery-flat
     * text, because watchdog is ignored and low power is covered by battery flat. The output order
     * follows the set's iteration order.
     */
    public static List<String> getStatusBitsAsTranslatedStrings(Set<ApCmdStatusBits> statusBits) {
        return statusBits.stream()
                .filter(currentBit -> !ignoreStatusBit(currentBit, statusBits))
                .map(ApCmdStatusBits::getTranslatedText)
                .collect(Collectors.toList());
    }

    private static boolean ignoreStatusBit(ApCmdStatusBits statusBit, Set<ApCmdStatusBits> statusBits) {
        return statusBit.ignoreThisBit || ignoreBatteryLowStatusBit(statusBit, statusBits);
    }

    private static boolean ignoreBatteryLowStatusBit(ApCmdStatusBits statusBit, Set<ApCmdStatusBits> statusBits) {
        return statusBit.equals(APCMD_STATUS_LOW_POWER) && isBatteryFlat(statusBits);
    }

    /**
     * True only when low-power and battery-flat are both present; either one alone gives false.
     */
    public static boolean isBatteryFlat(Collection<ApCmdStatusBits> statusBits) {
        return statusBits.containsAll(Arrays.asList(APCMD_STATUS_LOW_POWER, APCMD_STATUS_BATTERY_FLAT));
    }

    /**
     * Example: {LOW_POWER, SERIOUS_FAILURE, WATCHDOG_RESET} gives 0x01 | 0x04 = 0x05, because the
     * watchdog bit 0x80 is skipped. An empty set gives 0. Unlike the text path, low-power is kept
     * here even when battery-flat is set.
     */
    public static ApCmdU8 parseCode(Set<ApCmdStatusBits> statusBits) {
        int code = 0;
        for (ApCmdStatusBits statusBit : statusBits) {
            if (!statusBit.ignoreThisBit)
                code |= statusBit.codeU8.toInt();
        }
        return new ApCmdU8(code);
    }

    @Override
    public String toString() {
        return translatedText;
    }
}
