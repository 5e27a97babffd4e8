/*
 * Keeps an ordered list of radio channels and converts it to and from a 32-bit mask in which each
 * channel sets the bit whose index is its code. On reading, the constructor that takes a
 * ReadAperioCommand reads one U32, and convertU8ToList turns the set bits back into channels taken
 * from ApCmdChannel.getValidChannels. On writing, toApCmd packs the list through listToU32. The
 * same list is also rendered as separated codes, as HTML against another mask or against a current
 * channel, and as a single presentable value pair.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.HtmlColor;
import com.assaabloy.stg.aperio.pap.gui.util.HtmlUtils;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

@XStreamAlias("ApCmdChannelMask")
public class ApCmdChannelMask extends ApCmd implements ApCmdDataType, Presentable {

    /**
     * Holds the single channel ApCmdChannel.UNKNOWN; isUnknown tests other instances against this
     * one through equals.
     */
    public static final ApCmdChannelMask UNKNOWN = new ApCmdChannelMask(ApCmdChannel.UNKNOWN);

    /**
     * Both defaults hold channels 11 and 16 and differ only in the third channel, which is 26 when
     * allowed and 25 otherwise.
     */
    public static ApCmdChannelMask getDefaultChannelMask(boolean isChannel26Allowed) {
        if (isChannel26Allowed) {
            return new ApCmdChannelMask(ApCmdChannel.CH_11, ApCmdChannel.CH_16, ApCmdChannel.CH_26);
        }
        return new ApCmdChannelMask(ApCmdChannel.CH_11, ApCmdChannel.CH_16, ApCmdChannel.CH_25);
    }

    private final List<ApCmdChannel> channels;

    /**
     * Keeps the given order but rejects null elements and repeats with IllegalArgumentException,
     * so (CH_11, CH_16, CH_11) fails on the third element.
     */
    public ApCmdChannelMask(ApCmdChannel... apCmdChannels) {
        Validate.noNullElements(apCmdChannels, "channel element is null");

        List<ApCmdChannel> tmpChannels = new ArrayList<ApCmdChannel>();
        for (ApCmdChannel channel : apCmdChannels) {
            Validate.isTrue(!tmpChannels.contains(channel), "Duplicate value not allowed");
            tmpChannels.add(channel);
        }

        channels = tmpChannels;
    }

    public ApCmdChannelMask(List<ApCmdChannel> channels) {
        // Keeps its own plain list (no duplicate or null check), which XStream stores as the
        // other constructors' lists; a JDK read-only view cannot be stored.
        this.channels = new ArrayList<ApCmdChannel>(channels);
    }

    public ApCmdChannelMask(ReadAperioCommand readAperioCommand) throws ServiceException {
        ApCmdU32 channelMaskU32 = readAperioCommand.readU32();
        channels = convertU8ToList(channelMaskU32);
    }

    /**
     * Tests each valid channel's bit and sums the bits it finds; if that sum differs from the
     * mask, the mask had bits for no valid channel and a ServiceException is thrown. For example,
     * with valid codes 11 and 16, 0x10800 yields both channels, while 0x10801 leaves bit 0
     * unmatched and fails. The result follows getValidChannels order, not bit order.
     */
    private List<ApCmdChannel> convertU8ToList(ApCmdU32 channelMaskU8) throws ServiceException {
        long foundChannels = 0;

        List<ApCmdChannel> tmpChannels = new ArrayList<ApCmdChannel>();

        for (ApCmdChannel channel : ApCmdChannel.getValidChannels()) {
            long thisChannelValue = channelMaskU8.toLong() & (1 << (int) channel.getCode().toLong());
            if (thisChannelValue > 0) {
                tmpChannels.add(channel);
                foundChannels += thisChannelValue;
            }
        }

        if (channelMaskU8.toLong() != foundChannels) {
            throw new ServiceException("Invalid channel mask received: " + channelMaskU8.toDebugInfo());
        }

        return tmpChannels;
    }

    /**
     * Adds 2 to the power of the code for each valid channel in the list; the double is narrowed
     * back to long by the compound assignment. Channels outside getValidChannels add nothing, and
     * codes 11 and 16 give 2048 + 65536 = 67584.
     */
    public ApCmdU32 listToU32() {
        long value = 0;

        for (ApCmdChannel channel : ApCmdChannel.getValidChannels()) {
            if (containsChannel(channel)) {
                value += Math.pow(2, channel.getCode().toLong());
            }
        }
        return new ApCmdU32(value);
    }

    /**
     * Builds the copy through the list constructor, so validation is not repeated.
     */
    public ApCmdChannelMask copy() {
        return new ApCmdChannelMask(new ArrayList<ApCmdChannel>(channels));
    }

    public int size() {
        return channels.size();
    }

    /**
     * Hands out a fresh list, so callers cannot change this mask's channels.
     */
    public List<ApCmdChannel> values() {
        return new ArrayList<ApCmdChannel>(channels);
    }

    public boolean containsChannel(ApCmdChannel channel) {
        return channels.contains(channel);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{listToU32()});
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    @Override
    public String toString() {
        PapStringBuilder sb = new PapStringBuilder();
        for (ApCmdChannel channel : values()) {
            sb.addSeparatorIfNotEmpty();
            sb.append(channel.getCode());
        }
        return sb.toString();
    }

    /**
     * Walks only this mask's channels and colours red those missing from the given mask; channels
     * found only in the given mask are not shown, and unlike getHtmlFormattedChannelMask the text
     * is not wrapped as HTML.
     */
    public String getHtmlFormattedConflictedMask(ApCmdChannelMask mask) {
        PapStringBuilder sb = new PapStringBuilder();
        for (ApCmdChannel channel : values()) {
            sb.addSeparatorIfNotEmpty();
            if (mask.containsChannel(channel)) {
                sb.append(channel.getCode());
            } else {
                sb.append(HtmlUtils.fontColor(HtmlColor.RED, channel.getCode().toString()));
            }
        }
        return sb.toString();
    }

    /**
     * Greys every channel except currentChannel, which must not be null because equals is called
     * on it, and then wraps the joined text as HTML.
     */
    public String getHtmlFormattedChannelMask(ApCmdChannel currentChannel) {
        PapStringBuilder sb = new PapStringBuilder();
        for (ApCmdChannel channel : values()) {
            sb.addSeparatorIfNotEmpty();
            sb.append(getHtmlFormatForCurrentChannel(channel, currentChannel));
        }
        return HtmlUtils.wrapHtml(sb.toString());
    }

    private String getHtmlFormatForCurrentChannel(ApCmdChannel channel, ApCmdChannel currentChannel) {
        String channelReturn = channel.getCode().toString();
        if (!(currentChannel.equals(channel))) {
            return HtmlUtils.fontColor(HtmlColor.GRAY, channelReturn);
        }
        return channelReturn;
    }

    @Override
    public String getTitleTranslationKey() {
        return "command.channelmask";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Presents the same comma-separated codes that toString builds, as one value.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toString()));
    }
}
