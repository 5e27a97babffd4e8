/*
 * Sorts a raw one-byte link quality reading into bands: GOOD, OK, BAD, or UNKNOWN as the fallback.
 * Each band pairs its bounds with a translated label and an icon.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.util.image.Images;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import javax.swing.Icon;

import org.tinylog.Logger;

enum LinkQuality {
    GOOD    (100, 255, "uhfLink.quality.good", Images.UHF_GOOD),
    OK      (50, 99, "uhfLink.quality.ok", Images.UHF_OK),
    BAD     (0, 49, "uhfLink.quality.bad", Images.UHF_BAD),
    UNKNOWN (-1, -1, "uhfLink.quality.unknown", Images.UHF_UNKNOWN);

    private final int minQuality;
    private final int maxQuality;

    private final String labelKey;

    private final Icon icon;

    LinkQuality(int minQuality, int maxQuality, String labelKey, Icon icon) {
        this.minQuality = minQuality;
        this.maxQuality = maxQuality;

        // The translated text, not the key, is stored, and it is resolved once when the enum is
        // initialised, so later locale changes do not alter it.
        this.labelKey = ResourceBundlePAP.TRANSLATOR.translate(labelKey);

        this.icon = icon;
    }

    int getMinQuality() {
        return minQuality;
    }

    int getMaxQuality() {
        return maxQuality;
    }

    /**
     * Tries the bands in declaration order and returns the first one whose bounds contain the
     * reading; for example, 75 falls within OK's bounds of 50 to 99. A reading that fits no band
     * is logged and mapped to UNKNOWN.
     */
    static LinkQuality fromValue(ApCmdU8 u8) {
        for (LinkQuality linkQuality: values()) {
            if (u8.isWithin(linkQuality.getMinQuality(), linkQuality.getMaxQuality())) {
                return linkQuality;
            }
        }

        Logger.error(()-> "There is no LinkQualityEnum value for link quality: " + u8 + ". Returning LinkQualityEnum.UNKNOWN.");
        return UNKNOWN;
    }

    String getLabel() {
        return labelKey;
    }

    Icon getIcon() {
        return icon;
    }
}
