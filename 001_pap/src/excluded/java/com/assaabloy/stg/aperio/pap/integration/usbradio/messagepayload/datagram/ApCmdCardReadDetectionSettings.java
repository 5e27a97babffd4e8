/*
 * Decodes a 16-bit card read detection bitmask into a list of CardReadDetectionSettings, encodes
 * the list back into mask form, and presents it as one message of comma-joined setting names under
 * a fixed title key. EMPTY holds an empty list and is the value isSatisfied compares against;
 * isEnabled reports nothing enabled while the object equals EMPTY.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@XStreamAlias("ApCmdCardReadDetectionSettings")
public class ApCmdCardReadDetectionSettings extends ApCmdDatagram implements Labelled, Encodable {

    private static final long serialVersionUID = 1L;

    public static final ApCmdCardReadDetectionSettings EMPTY = new ApCmdCardReadDetectionSettings();

    @XStreamAlias("cardReadDetectionSettingsBitMask")
    private final List<CardReadDetectionSettings> cardReadDetectionSettingsBitMask;

    public ApCmdCardReadDetectionSettings(ApCmdU16 cardReadDetectionSettingsBitMask) {
        this.cardReadDetectionSettingsBitMask = CardReadDetectionSettings.fromBitMask(cardReadDetectionSettingsBitMask);
    }

    public ApCmdCardReadDetectionSettings(ReadAperioCommand parser) {
        this.cardReadDetectionSettingsBitMask = CardReadDetectionSettings.fromBitMask(parser.readU16());
    }

    private ApCmdCardReadDetectionSettings() {
        this.cardReadDetectionSettingsBitMask = Collections.emptyList();
    }

    public boolean isEnabled(CardReadDetectionSettings proximity) {
        // An object equal to EMPTY has no settings, so this returns false before consulting the
        // list.
        if (isSatisfied()) {
            return false;
        }
        return cardReadDetectionSettingsBitMask.contains(proximity);
    }

    @Override
    public String getLabel() {
        // The label is the same fixed resource key that the static getTitleKey returns, so label
        // and title stay in step.
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "card.detection.settings.title";
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(CardReadDetectionSettings.toBitMask(cardReadDetectionSettingsBitMask));
    }

    @Override
    public List<Message> getMessages() {
        // Always a single-element list, whatever the number of settings.
        return Collections.singletonList(MessageFactory.skipTitle(describeSettings()));
    }

    @Override
    public boolean isSatisfied() {
        return EMPTY.equals(this);
    }

    private String describeSettings() {
        // Joins each setting's toString with ", ", so two settings give "A, B" and an empty list
        // gives an empty string.
        return cardReadDetectionSettingsBitMask.stream()
                .map(CardReadDetectionSettings::toString)
                .collect(Collectors.joining(", "));
    }

}
