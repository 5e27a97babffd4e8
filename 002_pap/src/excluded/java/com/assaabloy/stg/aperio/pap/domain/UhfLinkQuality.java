/*
 * Wraps a raw link quality byte as a datagram and sorts it into a LinkQuality band once, in the
 * constructor. The icon, the localized info text and the ordering all come from that band.
 * toString prints the raw value together with the band name.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.util.TextBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import javax.swing.Icon;

public class UhfLinkQuality extends ApCmdDatagram implements Comparable {

    public static final UhfLinkQuality DEFAULT = new UhfLinkQuality(ApCmdU8.UNKNOWN);

    private final ApCmdU8 linkQuality;
    private final LinkQuality linkQualityEnum;

    public UhfLinkQuality(ApCmdU8 linkQuality) {
        this.linkQuality = linkQuality;
        // The band is computed once here, so it never changes for this object.
        linkQualityEnum = LinkQuality.fromValue(linkQuality);
    }

    public boolean isBad() {
        return linkQualityEnum == LinkQuality.BAD;
    }

    public Icon getIcon() {
        return linkQualityEnum.getIcon();
    }

    public String getQualityInfo() {
        return Messages.LocaleHolder.getMessage("uhfLink.quality.info", linkQualityEnum.getLabel());
    }

    @Override
    public String toString() {
        return new TextBuilder()
                .append("LQI")
                .appendSeparator()
                .append(linkQuality)
                .appendSpace()
                .appendLabel(linkQualityEnum.name())
                .toString();
    }

    /**
     * Uses the enum order GOOD, OK, BAD, UNKNOWN, so better quality compares lower: GOOD against
     * BAD gives a negative result, and UNKNOWN sorts last.
     */
    public int compareLinkQuality(UhfLinkQuality uhfLinkQuality) {
        return Integer.compare(linkQualityEnum.ordinal(), uhfLinkQuality.linkQualityEnum.ordinal());
    }

    @Override
    public int compareTo(Object o) {

        // Because Comparable is raw, an argument that is not a UhfLinkQuality throws
        // ClassCastException.
        return compareLinkQuality((UhfLinkQuality) o);
    }
}
