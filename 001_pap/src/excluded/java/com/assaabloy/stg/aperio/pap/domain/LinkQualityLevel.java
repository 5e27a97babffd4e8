/*
 * Sorts a raw 8-bit link quality value into one of four levels, each holding a min/max range, a
 * translated label and an icon. fromLinkQuality scans the levels in declaration order and returns
 * the first one whose range accepts the value. If none accepts it, the method logs an error and
 * returns UNKNOWN.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.icon.Icons;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import javax.swing.Icon;

import org.tinylog.Logger;

enum LinkQualityLevel {

    /**
     * GOOD, OK and BAD together cover 0 to 255 with no overlap. The declaration order also fixes
     * the ordinals that UhfLinkQuality compares, where GOOD is 0 and UNKNOWN is 3.
     */
    GOOD(100, 255, "uhfLink.quality.good", Icons.SIGNAL_STRENGTH_3_ICON),
    OK(50, 99, "uhfLink.quality.ok", Icons.SIGNAL_STRENGTH_2_ICON),
    BAD(0, 49, "uhfLink.quality.bad", Icons.SIGNAL_STRENGTH_1_ICON),
    UNKNOWN(-1, -1, "uhfLink.quality.unknown", Icons.FALLBACK_ICON);

    private final int min;
    private final int max;
    private final String label;
    private final Icon icon;

    LinkQualityLevel(final int min, final int max, final String labelKey, final Icon icon) {
        this.min = min;
        this.max = max;
        // The label is translated once, when the enum class loads, not on each call.
        this.label = ResourceBundlePAP.TRANSLATOR.translate(labelKey);
        this.icon = icon;
    }

    int getMin() {
        return min;
    }

    int getMax() {
        return max;
    }

    static LinkQualityLevel fromLinkQuality(ApCmdU8 linkQuality) {
        for (LinkQualityLevel level : values()) {
            if (linkQuality.isInRange(level.getMin(), level.getMax())) {
                return level;
            }
        }

        Logger.error(() -> "There is no LinkQualityEnum value for link quality: " + linkQuality
                + ". Returning LinkQualityEnum.UNKNOWN.");
        return UNKNOWN;
    }

    /**
     * Returns the label that the constructor already translated, not the raw key.
     */
    String getTitleTranslationKey() {
        return label;
    }

    Icon getIcon() {
        return icon;
    }
}
