/*
 * Decodes and builds the one-byte device status bitmask, with one constant per bit from 1 (bit 0)
 * to 128 (bit 7). Each constant's message is resolved once, when the enum initializes. fromCode
 * expands a received byte into a set of flags through BitMaskSet, describe turns such a set into
 * display lines, and combine folds a set back into a byte. The only hidden flag,
 * APCMD_STATUS_WATCHDOG_RESET, is left out by both describe and combine.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitMaskSet;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

// Parameter: U8
@XStreamAlias("ApCmdStatusBits")
public enum StatusBits implements BitHashEntry {
    APCMD_STATUS_LOW_POWER(
        1 << 0,
        "device.status.message.low-power"),
    APCMD_STATUS_RTC_FAILURE(
        1 << 1,
        "device.status.message.rtc-failure"),
    APCMD_STATUS_SERIOUS_FAILURE(
        1 << 2,
        "device.status.message.serious-failure"),
    APCMD_STATUS_BATTERY_FLAT(
        1 << 3,
        "device.error.battery_flat.headline"),
    APCMD_STATUS_EAC_OFFLINE(
        1 << 4,
        "device.status.message.eac-offline"),
    /**
     * The translated "onlinelock" message is passed as a format argument, so the constructor
     * substitutes it into this entry's text when it resolves the key.
     */
    APCMD_STATUS_GLU_OFFLINE(
        1 << 5,
        "device.status.message.glu-offline", Messages.INSTANCE.getMessage("onlinelock")),
    APCMD_STATUS_RADIO_DISTURBANCE_DETECTED(
        1 << 6,
        "device.status.message.radio-disturbance-detected"),
    APCMD_STATUS_WATCHDOG_RESET(
        1 << 7,
        "device.status.message.watchdog-reset", true),
    ;


    private final ApCmdU8 code;
    @XStreamAlias("text")
    private final String text;
    private final boolean hidden;

    /**
     * The cast makes formatArgs the varargs array of getMessage itself, rather than a single
     * nested element.
     */
    StatusBits(int code, String textKey, boolean hidden, String... formatArgs) {
        this.code = ApCmdU8.valueOf(code);
        this.text = Messages.INSTANCE.getMessage(textKey, (Object[]) formatArgs);
        this.hidden = hidden;
    }

    StatusBits(int code, String textKey, String... formatArgs) {
        this(code, textKey, false, formatArgs);
    }

    @Override
    public ApCmdUBaseValue getValue() {
        return code;
    }

    public String getText() {
        return text;
    }

    public static Set<StatusBits> fromCode(ApCmdU8 code) {
        return new BitMaskSet<>(values())
            .findMatching(code);
    }

    /**
     * Keeps the iteration order of the given set. A bit is dropped if it is hidden, and LOW_POWER
     * is dropped when BATTERY_FLAT is also present, so {LOW_POWER, BATTERY_FLAT} yields only the
     * battery-flat text.
     */
    public static List<String> describe(Set<StatusBits> bits) {
        return bits.stream()
            .filter(sb -> !isImplied(sb, bits))
            .map(StatusBits::getText)
            .collect(Collectors.toList());
    }

    private static boolean isImplied(StatusBits sb, Set<StatusBits> bitSet) {
        return sb.hidden || isLowPowerImplied(sb, bitSet);
    }

    private static boolean isLowPowerImplied(StatusBits bit, Collection<StatusBits> collection) {
        return bit == APCMD_STATUS_LOW_POWER && containsLowPowerAndFlat(collection);
    }

    public static boolean containsLowPowerAndFlat(Collection<StatusBits> statusBits) {
        return statusBits.containsAll(Arrays.asList(
            APCMD_STATUS_LOW_POWER,
            APCMD_STATUS_BATTERY_FLAT
        ));
    }

    /**
     * ORs the codes of the non-hidden bits. LOW_POWER (1) and BATTERY_FLAT (8) give 9, adding
     * WATCHDOG_RESET (128) still gives 9, and an empty input gives 0.
     */
    public static ApCmdU8 combine(Iterable<StatusBits> statusBits) {
        int combined = 0;
        for (StatusBits sb : statusBits) {
            if (!sb.hidden) {
                combined |= sb.code.getIntValue();
            }
        }
        return ApCmdU8.valueOf(combined);
    }

    @Override
    public String toString() {
        return text;
    }
}
