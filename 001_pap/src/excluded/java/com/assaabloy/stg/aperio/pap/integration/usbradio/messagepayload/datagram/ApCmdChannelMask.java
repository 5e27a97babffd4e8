/*
 * Holds a set of radio channels and converts it to and from the 32-bit mask used on the wire,
 * where channel n takes bit n. Decoding reads one unsigned 32-bit value and keeps the known
 * channels whose bit is set, rejecting a value with any other bit; encoding sums 2^n over the
 * known channels present. The rest of the class renders the set as text: plain, with the selected
 * channel kept apart from greyed ones, or with channels missing from an expected mask shown in
 * red.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.HtmlColor;
import com.assaabloy.stg.aperio.pap.common.HtmlUtils;
import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.TranslatedStringBuilder;
import com.assaabloy.stg.aperio.pap.error.exception.GenericException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils.CodedValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdChannelMask")
public class ApCmdChannelMask extends ApCmdDatagram implements Labelled, Encodable {
    private static final long serialVersionUID = 1L;

    private static final int BASE_TWO = 2;

    /**
     * Placeholder holding only ApCmdChannel.UNKNOWN; since that channel is left out of
     * getKnownChannels, it encodes to a mask of 0.
     */
    public final static ApCmdChannelMask UNKNOWN = new ApCmdChannelMask(ApCmdChannel.UNKNOWN);

    private final List<ApCmdChannel> channels;

    /**
     * Rejects null elements and duplicates, so each channel appears at most once; the list stays
     * mutable inside but getChannels hands out copies.
     */
    public ApCmdChannelMask(ApCmdChannel... channel) {
        Preconditions.requireNonNullElements(channel, () -> "channel element is null");
        List<ApCmdChannel> list = new ArrayList<>(channel.length);

        for (var e : channel) {
            Preconditions.requireCondition(!list.contains(e), () -> "Duplicate value not allowed");

            list.add(e);
        }

        this.channels = list;
    }

    /**
     * Wraps the given list in an unmodifiable view without copying it or checking for duplicates;
     * copy() passes a fresh ArrayList, so its result shares no list with this one.
     */
    public ApCmdChannelMask(List<ApCmdChannel> channels) {
        this.channels = Collections.unmodifiableList(channels);
    }

    public ApCmdChannelMask(ReadAperioCommand saptWire) {
        this.channels = decodeMask(saptWire.readU32());
    }

    /**
     * Channels 11, 16 and 26, which encode to 2^11 + 2^16 + 2^26 = 2048 + 65536 + 67108864 =
     * 0x04010800.
     */
    public static ApCmdChannelMask defaultMask() {
        return new ApCmdChannelMask(ApCmdChannel.CH_11, ApCmdChannel.CH_16, ApCmdChannel.CH_26);
    }

    private static List<ApCmdChannel> decodeMask(ApCmdU32 apCmdU32) {
        long v = 0;
        List<ApCmdChannel> chl = new ArrayList<>();

        for (ApCmdChannel ch : ApCmdChannel.getKnownChannels()) {
            // Shift binds tighter than &, so this isolates bit n of the received value: for
            // channel 16 it yields 65536 when that bit is set, else 0.
            long bitValue = apCmdU32.getEffectiveValue() & 1L << ch.getU8Code().getEffectiveValue();

            if (bitValue > 0L) {
                chl.add(ch);
                v += bitValue;
            }
        }

        // The summed bits must rebuild the whole value, so any bit outside 11..26 fails: 0x801
        // gives v = 0x800 and throws. A value of 0 passes and yields an empty list.
        if (apCmdU32.getEffectiveValue() != v) {
            throw new GenericException("Invalid channel mask received: " + apCmdU32.toDebugString());
        }

        return chl;
    }

    /**
     * Iterates in enum order, not list order, so the result does not depend on the order channels
     * were given in; UNKNOWN adds nothing.
     */
    public ApCmdU32 getBitmask() {
        long v = 0;

        for (ApCmdChannel e : ApCmdChannel.getKnownChannels()) {
            if (contains(e)) {
                // Math.pow yields a double that the compound assignment narrows back to long;
                // every power up to 2^26 is exact in a double.
                v += Math.pow(BASE_TWO, e.getU8Code().getEffectiveValue());
            }
        }

        return ApCmdU32.valueOf(v);
    }

    public ApCmdChannelMask copy() {
        return new ApCmdChannelMask(new ArrayList<>(channels));
    }

    public int getChannelCount() {
        return channels.size();
    }

    public List<ApCmdChannel> getChannels() {
        return new ArrayList<>(channels);  // Take a copy of the list
    }

    public boolean contains(ApCmdChannel channel) {
        return channels.contains(channel);
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(getBitmask());
    }

    @Override
    public boolean isSatisfied() {
        return UNKNOWN.equals(this);
    }

    @Override
    public String toString() {
        TranslatedStringBuilder retval = new TranslatedStringBuilder();

        for (ApCmdChannel channel : getChannels()) {
            retval.appendSeparatorIfNotEmpty();
            retval.append(channel.getU8Code());
        }

        return retval.toString();
    }

    public static String titleKey() {
        return "command.channelmask";
    }

    /**
     * Each channel other than selectedChannel is wrapped in a gray span, so only the selected one
     * keeps its normal colour; passing null greys them all. The joined text is then wrapped as
     * HTML.
     */
    public String toHighlightedString(ApCmdChannel selectedChannel) {
        TranslatedStringBuilder txt = new TranslatedStringBuilder();

        for (ApCmdChannel channel : getChannels()) {
            txt.appendSeparatorIfNotEmpty();
            txt.append(formatChannel(channel, selectedChannel));
        }

        return HtmlUtils.wrapHtml(txt.toString());
    }

    /**
     * Compares by reference, which is enough because channels are enum constants.
     */
    private static String formatChannel(final CodedValue channel, final ApCmdChannel selectedChannel) {
        final String txt = channel.getCode().toString();

        return selectedChannel != channel
                ? HtmlUtils.colorSpan(HtmlColor.GRAY, txt)
                : txt;
    }

    @Override
    public String getLabel() {
        return titleKey();
    }

    /**
     * Channels of this mask that expected lacks are wrapped in a red span; unlike
     * toHighlightedString, the result is not wrapped as HTML.
     */
    public String toColoredString(ApCmdChannelMask expected) {
        TranslatedStringBuilder result = new TranslatedStringBuilder();

        for (ApCmdChannel channel : getChannels()) {
            result.appendSeparatorIfNotEmpty();

            if (expected.contains(channel)) {
                result.append(channel.getU8Code());
            } else {
                result.append(HtmlUtils.colorSpan(HtmlColor.RED, channel.getU8Code()));
            }
        }

        return result.toString();
    }

    @Override
    public List<Message> getMessages() {
        // One untitled message carrying the joined channel codes from toString.
        return Collections.singletonList(MessageFactory.skipTitle(toString()));
    }
}
