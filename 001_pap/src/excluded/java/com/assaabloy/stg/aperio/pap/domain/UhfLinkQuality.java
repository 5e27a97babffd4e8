/*
 * Wraps one raw link-quality byte and classifies it once, in the constructor, through
 * LinkQualityLevel. The icon, the bad flag, the info text and the ordering all come from that
 * cached level, not from the raw value.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.TranslatedStringBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import javax.swing.Icon;

public class UhfLinkQuality extends ApCmdDatagram implements Comparable {

    /**
     * The level of DEFAULT is whatever range ApCmdU8.DEFAULT_VALUE falls into.
     */
    public static final UhfLinkQuality DEFAULT = new UhfLinkQuality(ApCmdU8.DEFAULT_VALUE);

    private final ApCmdU8 linkQuality;
    private final LinkQualityLevel linkQualityEnum;

    public UhfLinkQuality(final ApCmdU8 linkQuality) {
        this.linkQuality = linkQuality;
        this.linkQualityEnum = LinkQualityLevel.fromLinkQuality(linkQuality);
    }

    public boolean isBad() {
        return linkQualityEnum == LinkQualityLevel.BAD;
    }

    public Icon getIcon() {
        return linkQualityEnum.getIcon();
    }

    public String getInfo() {
        return Messages.INSTANCE.getMessage("uhfLink.quality.info", linkQualityEnum.getLabel());
    }

    @Override
    public String toString() {
        // Shows both the raw value and the level name, since two different raw values can share
        // one level.
        return new TranslatedStringBuilder()
                .append("LQI").appendColonAndSpace().append(linkQuality)
                .appendSpace().appendParentheses(linkQualityEnum.name())
                .toString();
    }

    /**
     * Compares level ordinals only, so raw values 120 and 200 are both GOOD and compare as 0. GOOD
     * (0) against BAD (2) gives a negative result, which places better quality first.
     */
    public int compareQuality(final UhfLinkQuality uhfLinkQuality) {
        return Integer.compare(linkQualityEnum.ordinal(), uhfLinkQuality.linkQualityEnum.ordinal());
    }

    @Override
    public int compareTo(final Object other) {
        // An argument that is not a UhfLinkQuality causes a ClassCastException here.
        return compareQuality((UhfLinkQuality) other);
    }
}
