/*
 * Sorts a raw one-byte link quality reading into a band, each with a translated label and an icon;
 * bands are GOOD 100–255, OK 50–99 and BAD 0–49, with UNKNOWN as the fallback.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.image.Images;

import javax.swing.Icon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Declaration order matters: valueOf checks constants in this order, and UhfLinkQuality compares
 * by ordinal, so GOOD ranks before OK, BAD and UNKNOWN.
 */
enum LinkQualityEnum {
    GOOD(100, 255, "uhfLink.quality.good", Images.UHF_GOOD),
    OK(50, 99, "uhfLink.quality.ok", Images.UHF_OK),
    BAD(0, 49, "uhfLink.quality.bad", Images.UHF_BAD),
    UNKNOWN(-1, -1, "uhfLink.quality.unknown", Images.UHF_UNKNOWN);

    private static final Log LOGGER = LogFactory.getLog(LinkQualityEnum.class);
    private final int minValue;
    private final int maxValue;
    private final String name;
    private final Icon icon;

    LinkQualityEnum(int minValue, int maxValue, String nameTranslationKey, Icon icon) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        // The label is translated once when the constant is created, not on each getName call.
        this.name = ResourceBundlePAP.TRANSLATOR.translate(nameTranslationKey);
        this.icon = icon;
    }

    int getMinValue() {
        return minValue;
    }

    int getMaxValue() {
        return maxValue;
    }

    static LinkQualityEnum valueOf(ApCmdU8 codeU8) {
        for (LinkQualityEnum value : LinkQualityEnum.values()) {
            // Returns the first band whose bounds the reading falls between, e.g. 75 lies only
            // within OK's 50–99; a reading in no band is logged and mapped to UNKNOWN.
            if (codeU8.isBetweenValues(value.getMinValue(), value.getMaxValue())) {
                return value;
            }
        }
        LOGGER.error("There is no LinkQualityEnum value for link quality: " + codeU8 + ". Returning LinkQualityEnum.UNKNOWN.");
        return LinkQualityEnum.UNKNOWN;
    }

    String getName() {
        return name;
    }

    Icon getIcon() {
        return icon;
    }

}
