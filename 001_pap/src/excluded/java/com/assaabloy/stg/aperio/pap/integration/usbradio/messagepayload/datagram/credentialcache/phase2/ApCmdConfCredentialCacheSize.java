/*
 * Holds the credential cache size as a single unsigned 32-bit count and converts it to and from
 * the device payload. The value constructor caps the count at MAX_SIZE, while the decoding
 * constructor takes the count straight from the command. getMessages shows the count on one line,
 * and isSatisfied compares the instance against ZERO_SIZE.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2;

import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireCondition;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfCredentialCacheSize")
public class ApCmdConfCredentialCacheSize extends ApCmdDatagram implements Labelled, Encodable {
    /**
     * Built from ApCmdU32.UNDEFINED rather than from a numeric zero; isSatisfied is true only for
     * an instance equal to this one.
     */
    public static final ApCmdConfCredentialCacheSize ZERO_SIZE = new ApCmdConfCredentialCacheSize(ApCmdU32.UNDEFINED);
    /**
     * Default size of 100 credentials.
     */
    public static final ApCmdConfCredentialCacheSize DEFAULT_SIZE = new ApCmdConfCredentialCacheSize(ApCmdU32.of(100L));
    /**
     * Upper bound for the value constructor: 1000 passes the check and 1001 does not.
     */
    public static final int MAX_SIZE = 1000;

    private static final long serialVersionUID = 4746122823350473887L;

    @XStreamAlias("numberOfCredentials")
    private final ApCmdU32 numberOfCredentials;

    public ApCmdConfCredentialCacheSize(final ApCmdU32 numberOfCredentials) {
        // The check applies only here; values decoded from a command are not tested against
        // MAX_SIZE.
        requireCondition(numberOfCredentials.getIntValue() <= MAX_SIZE, () -> "Number of elements should be between 0 and " + MAX_SIZE);
        this.numberOfCredentials = numberOfCredentials;
    }

    public ApCmdConfCredentialCacheSize(ReadAperioCommand command) {
        numberOfCredentials = command.readU32();
    }

    public ApCmdU32 getNumberOfCredentials() {
        return numberOfCredentials;
    }

    @Override
    public ApCmdPayload toBytes() {
        // The payload is this single 32-bit value, which matches the single read in the decoding
        // constructor.
        return ApCmdPayload.fromValues(new ApCmdBaseValue[]{numberOfCredentials});
    }

    @Override
    public String getLabel() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "smart-credential-cache.size.title";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(new Message("smart-credential-cache.number-of-elements", numberOfCredentials));
    }

    @Override
    public boolean isSatisfied() {
        // Relies on the equals inherited from ApCmdDatagram to compare with ZERO_SIZE.
        return equals(ZERO_SIZE);
    }


}
