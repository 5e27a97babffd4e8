/*
 * Carries cache occupancy statistics as three unsigned 16-bit counters: free slots, static
 * credentials and dynamic credentials. They are decoded from a command in that order and encoded
 * by toBytes in the same order, so decoding and encoding stay interchangeable. getMessages
 * produces one display line per counter, and createDefault supplies a fixed starting set.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

@XStreamAlias("ApCmdConfCredentialCacheStats")
public class ApCmdConfCredentialCacheStats extends ApCmdDatagram implements Labelled, Encodable {

    private static final long serialVersionUID = -8876656885111840183L;

    private final ApCmdU16 numberOfFreeSlots;
    private final ApCmdU16 numberOfStaticCredentials;
    private final ApCmdU16 numberOfDynamicCredentials;

    /**
     * The reads go free slots, then static, then dynamic. All three counters have the same width,
     * so reordering the reads would silently swap counters instead of failing.
     */
    public ApCmdConfCredentialCacheStats(ReadAperioCommand command) {
        numberOfFreeSlots = command.readU16();
        numberOfStaticCredentials = command.readU16();
        numberOfDynamicCredentials = command.readU16();
    }

    public ApCmdConfCredentialCacheStats(final ApCmdU16 numberOfFreeSlots, final ApCmdU16 numberOfStaticCredentials, final ApCmdU16 numberOfDynamicCredentials) {
        this.numberOfFreeSlots = numberOfFreeSlots;
        this.numberOfStaticCredentials = numberOfStaticCredentials;
        this.numberOfDynamicCredentials = numberOfDynamicCredentials;
    }

    /**
     * 10 free slots, 0 static credentials and 0 dynamic credentials.
     */
    public static ApCmdConfCredentialCacheStats createDefault() {
        return new ApCmdConfCredentialCacheStats(ApCmdU16.of(10L), ApCmdU16.of(0L), ApCmdU16.of(0L));
    }

    @Override
    public ApCmdPayload toBytes() {
        // Uses the same order as the decoding constructor.
        return ApCmdPayload.fromValues(new ApCmdBaseValue[]{numberOfFreeSlots, numberOfStaticCredentials, numberOfDynamicCredentials});
    }

    @Override
    public String getLabel() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "smart-credential-cache.statistics";
    }

    @Override
    public List<Message> getMessages() {
        // Three lines, listed in the same order as the fields and the payload.
        return Arrays.asList(
                new Message("smart-credential-cache.statistics.free-slots", numberOfFreeSlots),
                new Message("smart-credential-cache.statistics.static-credentials", numberOfStaticCredentials),
                new Message("smart-credential-cache.statistics.dynamic-credentials", numberOfDynamicCredentials)
        );
    }

    @Override
    public boolean isSatisfied() {
        // Always false, whatever the counter values.
        return false;
    }

}
