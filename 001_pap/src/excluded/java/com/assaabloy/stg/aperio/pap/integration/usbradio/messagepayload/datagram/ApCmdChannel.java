/*
 * Maps the radio channel numbers 11 to 26 to their centre frequency in GHz and to the parameter
 * identifiers of their send and receive counters, and adds an UNKNOWN placeholder. A channel is
 * read from the wire as one unsigned byte, looked up by that code through EnumUtils.findEnum, and
 * written back as the same byte. getKnownChannels drops UNKNOWN, and ApCmdChannelMask iterates its
 * result to turn channels into bits, so each code here is also a bit position there. toString and
 * getMessages give the display text.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageConstants;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils.CodedValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamIdentifier;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId.*;

@XStreamAlias("radioChannel")
public enum ApCmdChannel implements Labelled, CodedValue, Encodable {
    /**
     * Frequencies step by 0.005 GHz per channel from 2.405 at channel 11; CH_16 gives 2.405 + 5 ×
     * 0.005 = 2.430.
     */
    CH_11(11, 2.405F, APCMD_PARAMID_CNT_UHF_SENDS_CH_11, APCMD_PARAMID_CNT_UHF_RECEIVES_CH_11),
    CH_12(12, 2.410F, APCMD_PARAMID_CNT_UHF_SENDS_CH_12, APCMD_PARAMID_CNT_UHF_RECEIVES_CH_12),
    CH_13(13, 2.415F, APCMD_PARAMID_CNT_UHF_SENDS_CH_13, APCMD_PARAMID_CNT_UHF_RECEIVES_CH_13),
    CH_14(14, 2.420F, APCMD_PARAMID_CNT_UHF_SENDS_CH_14, APCMD_PARAMID_CNT_UHF_RECEIVES_CH_14),
    CH_15(15, 2.425F, APCMD_PARAMID_CNT_UHF_SENDS_CH_15, APCMD_PARAMID_CNT_UHF_RECEIVES_CH_15),
    CH_16(16, 2.430F, APCMD_PARAMID_CNT_UHF_SENDS_CH_16, APCMD_PARAMID_CNT_UHF_RECEIVES_CH_16),
    CH_17(17, 2.435F, APCMD_PARAMID_CNT_UHF_SENDS_CH_17, APCMD_PARAMID_CNT_UHF_RECEIVES_CH_17),
    CH_18(18, 2.440F, APCMD_PARAMID_CNT_UHF_SENDS_CH_18, APCMD_PARAMID_CNT_UHF_RECEIVES_CH_18),
    CH_19(19, 2.445F, APCMD_PARAMID_CNT_UHF_SENDS_CH_19, APCMD_PARAMID_CNT_UHF_RECEIVES_CH_19),
    CH_20(20, 2.450F, APCMD_PARAMID_CNT_UHF_SENDS_CH_20, APCMD_PARAMID_CNT_UHF_RECEIVES_CH_20),
    CH_21(21, 2.455F, APCMD_PARAMID_CNT_UHF_SENDS_CH_21, APCMD_PARAMID_CNT_UHF_RECEIVES_CH_21),
    CH_22(22, 2.460F, APCMD_PARAMID_CNT_UHF_SENDS_CH_22, APCMD_PARAMID_CNT_UHF_RECEIVES_CH_22),
    CH_23(23, 2.465F, APCMD_PARAMID_CNT_UHF_SENDS_CH_23, APCMD_PARAMID_CNT_UHF_RECEIVES_CH_23),
    CH_24(24, 2.470F, APCMD_PARAMID_CNT_UHF_SENDS_CH_24, APCMD_PARAMID_CNT_UHF_RECEIVES_CH_24),
    CH_25(25, 2.475F, APCMD_PARAMID_CNT_UHF_SENDS_CH_25, APCMD_PARAMID_CNT_UHF_RECEIVES_CH_25),
    CH_26(26, 2.480F, APCMD_PARAMID_CNT_UHF_SENDS_CH_26, APCMD_PARAMID_CNT_UHF_RECEIVES_CH_26),
    /**
     * Built by the no-argument constructor below, not from a channel number.
     */
    UNKNOWN;

    /**
     * Wire code of the channel; ApCmdChannelMask also uses its value as this channel's bit index,
     * so channel 16 is bit 16.
     */
    private final ApCmdU8 code;
    private final float frequencyGhz;
    private final ParamIdentifier sendsParamId;
    private final ParamIdentifier receivesParamId;

    ApCmdChannel(int code,
            float frequencyGhz,
            ParamIdentifier sendsParamId,
            ParamIdentifier receivesParamId) {

        this.code           = ApCmdU8.valueOf(code);
        this.frequencyGhz   = frequencyGhz;
        this.sendsParamId   = sendsParamId;
        this.receivesParamId= receivesParamId;
    }

    /**
     * Filler for UNKNOWN: an undefined code, a negative frequency and the same RF interface
     * version parameter for both counters, so no field is left null.
     */
    ApCmdChannel() {
        this.code           = ApCmdU8.UNDEFINED;
        this.frequencyGhz   = -1F;
        this.sendsParamId   = APCMD_PARAMID_INFO_RFIFC_VERSION;
        this.receivesParamId= APCMD_PARAMID_INFO_RFIFC_VERSION;
    }

    public ApCmdU8 getU8Code() {
        return code;
    }

    public ParamIdentifier getSendsParamId() {
        return sendsParamId;
    }

    public ParamIdentifier getReceivesParamId() {
        return receivesParamId;
    }

    /**
     * Returns a new mutable list of every constant except UNKNOWN, in declaration order (CH_11 to
     * CH_26), because isSatisfied is true only for UNKNOWN.
     */
    public static List<ApCmdChannel> getKnownChannels() {
        List<ApCmdChannel> result = new ArrayList<>();

        for (ApCmdChannel e : values()) {
            if (!e.isSatisfied()) {
                result.add(e);
            }
        }

        return result;
    }

    /**
     * Matching is done by EnumUtils.findEnum over all constants, UNKNOWN included.
     */
    public static ApCmdChannel fromCode(ApCmdU8 code) {
        return EnumUtils.findEnum(code, values());
    }

    /**
     * Consumes exactly one unsigned byte from the reader before the lookup.
     */
    public static ApCmdChannel create(ReadAperioCommand apWire) {
        return fromCode(apWire.readU8());
    }

    @Override
    public String toString() {
        // UNKNOWN shows the shared unknown text; any other constant shows its code and frequency
        // with three decimals in the Messages locale, e.g. CH_16 as "16 (2.430 GHz)", with the
        // decimal mark chosen by that locale.
        return isSatisfied()
                ? MessageConstants.UNKNOWN_TEXT
                : String.format(Messages.INSTANCE.getLocale(), "%d (%.3f GHz)", getU8Code().getEffectiveValue(), frequencyGhz);
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(code);
    }

    /**
     * True here means the value is the UNKNOWN placeholder, not that a real channel is set.
     */
    @Override
    public boolean isSatisfied() {
        return this == UNKNOWN;
    }

    @Override
    public String getLabel() {
        return titleKey();
    }

    public static String titleKey() {
        return "device-info.text.channel";
    }

    /**
     * One message pairing the label key with the display text built by toString.
     */
    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(new Message(getLabel(), this.toString()));
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getU8Code();
    }
}
