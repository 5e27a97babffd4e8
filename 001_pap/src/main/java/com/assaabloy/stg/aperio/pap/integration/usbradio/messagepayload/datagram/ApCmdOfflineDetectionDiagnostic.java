/*
 * Holds three 32-bit offline-detection counters read from the device: received polls, missed polls
 * and offline events. toApCmd writes them back in the same order they were read, and getValuePairs
 * presents each under its own key. DEFAULT sets all three to UNKNOWN and is the reference for
 * isUnknown.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("ApCmdOfflineDetectionDiagnostic")
public class ApCmdOfflineDetectionDiagnostic extends ApCmd implements Presentable, ApCmdDataType {

    private static final long serialVersionUID = 2234255877749429548L;

    /**
     * All three counters are UNKNOWN here, so equality with this instance marks a diagnostic that
     * was never read.
     */
    public static ApCmdOfflineDetectionDiagnostic DEFAULT = new ApCmdOfflineDetectionDiagnostic();

    private ApCmdU32 receivedPolls;
    private ApCmdU32 missedPolls;
    private ApCmdU32 offlineEvents;

    /**
     * This constructor is private, so DEFAULT is the only instance built without a read command.
     */
    private ApCmdOfflineDetectionDiagnostic() {
        this.receivedPolls = ApCmdU32.UNKNOWN;
        this.missedPolls = ApCmdU32.UNKNOWN;
        this.offlineEvents = ApCmdU32.UNKNOWN;
    }

    /**
     * The read order fixes the byte layout: received polls first, then missed polls, then offline
     * events, each four bytes.
     */
    public ApCmdOfflineDetectionDiagnostic(ReadAperioCommand command) throws ServiceException{
        this.receivedPolls = command.readU32();
        this.missedPolls = command.readU32();
        this.offlineEvents = command.readU32();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // The order must match the constructor's read order, or a round trip would swap counters.
        return ConvertToApCmd.create(
                receivedPolls,
                missedPolls,
                offlineEvents);
    }

    @Override
    public String getTitleTranslationKey() {

        // Unlike the other types here, this translates the key itself and returns the resulting
        // text rather than the key.
        return ResourceBundlePAP.TRANSLATOR.translate("offline.detection.diagnostics");
    }

    @Override
    public boolean isUnknown() {
        // Because of this check, a diagnostic whose three counters are all UNKNOWN is reported as
        // unknown.
        return equals(DEFAULT);
    }

    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> messages = new ArrayList<>();

        // Each pair carries an untranslated key together with the raw counter object.
        messages.add(new ValuePair("offline.detection.diagnostics.received-polls", getReceivedPolls()));
        messages.add(new ValuePair("offline.detection.diagnostics.missed-polls", getMissedPolls()));
        messages.add(new ValuePair("offline.detection.diagnostics.offline-events", getOfflineEvents()));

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
