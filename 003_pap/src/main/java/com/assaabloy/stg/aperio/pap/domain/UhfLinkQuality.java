/*
 * Pairs a raw link quality reading with its band from LinkQualityEnum, fixed at construction, and
 * exposes the band's icon, a translated tooltip and an ordering by band.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import javax.swing.Icon;

/**
 * Immutable value object for link quality.
 */
public class UhfLinkQuality extends ApCmd implements Comparable<UhfLinkQuality> {
    @SuppressWarnings("HardCodedStringLiteral")
    public static final UhfLinkQuality UNKNOWN = new UhfLinkQuality(ApCmdU8.UNKNOWN);

    private final ApCmdU8 linkQuality;
    private final LinkQualityEnum linkQualityEnum;

    public UhfLinkQuality(ApCmdU8 linkQuality) {
        this.linkQuality = linkQuality;
        this.linkQualityEnum = LinkQualityEnum.valueOf(linkQuality);
    }

    public boolean isBad() {
        // True only for the BAD band; an UNKNOWN reading is not bad.
        return linkQualityEnum == LinkQualityEnum.BAD;
    }

    public Icon getIcon() {
        return linkQualityEnum.getIcon();
    }

    public String getToolTipText() {
        return ResourceBundlePAP.TRANSLATOR.translate("uhfLink.quality.info", linkQualityEnum.getName());
    }

    @SuppressWarnings("HardCodedStringLiteral")
    @Override
    public String toString() {
        // Formats as the LQI label, the raw reading, then the band's constant name such as OK in
        // parentheses, not its translated label.
        return new PapStringBuilder().append("LQI").addColonAndSpace().append(linkQuality).addSpace().addParentheses(linkQualityEnum.name()).toString();
    }

    @SuppressWarnings("RefusedBequest")
    @Override
    public int compareTo(UhfLinkQuality other) {
        // Orders by band only: GOOD sorts before OK, BAD and UNKNOWN, and readings of 120 and 200
        // compare equal because both are GOOD.
        return Integer.compare(this.linkQualityEnum.ordinal(), other.linkQualityEnum.ordinal());
    }

}
