package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline detection counters: received polls, missed polls and offline events, each as a u32, in
 * that wire order.
 */
@XStreamAlias("ApCmdOfflineDetectionDiagnostic")
public class ApCmdOfflineDetectionDiagnostic extends ApCmdDatagram implements Labelled, Encodable {

    private static final long serialVersionUID = 2234255877749429548L;

    /**
     * This field is public static and not final, so it can be reassigned. isDefault compares
     * against whatever it currently holds.
     */
    public static ApCmdOfflineDetectionDiagnostic DEFAULT = new ApCmdOfflineDetectionDiagnostic();

    private ApCmdU32 receivedPolls;
    private ApCmdU32 missedPolls;
    private ApCmdU32 offlineEvents;

    private ApCmdOfflineDetectionDiagnostic() {
        this.receivedPolls = ApCmdU32.UNSET;
        this.missedPolls = ApCmdU32.UNSET;
        this.offlineEvents = ApCmdU32.UNSET;
    }

    /**
     * The read order must match toBytes, because decoding and encoding share the layout received,
     * missed, offline.
     */
    public ApCmdOfflineDetectionDiagnostic(ReadAperioCommand command) {
        this.receivedPolls = command.readU32();
        this.missedPolls = command.readU32();
        this.offlineEvents = command.readU32();
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(
                receivedPolls,
                missedPolls,
                offlineEvents);
    }

    @Override
    public String getLabel() {

        // Unlike the other labels in this package, this returns the already translated text rather
        // than a key.
        return Messages.INSTANCE.getMessage("offline.detection.diagnostics");
    }

    @Override
    public boolean isDefault() {
        // Default only when all three counters are UNSET, as in the private constructor. Real
        // counts, including zeros, are not default.
        return equals(DEFAULT);
    }

    @Override
    public List<Message> getMessages() {
        List<Message> messages = new ArrayList<>();

        messages.add(new Message("offline.detection.diagnostics.received-polls", getReceivedPolls()));
        messages.add(new Message("offline.detection.diagnostics.missed-polls", getMissedPolls()));
        messages.add(new Message("offline.detection.diagnostics.offline-events", getOfflineEvents()));

        return messages;
    }

    public ApCmdU32 getReceivedPolls() {
        return receivedPolls;
    }

    public ApCmdU32 getMissedPolls() {
        return missedPolls;
    }

    public ApCmdU32 getOfflineEvents() {
        return offlineEvents;
    }
}
