/*
 * Holds the credential cache configuration as two unsigned 32-bit values, a credential count and a
 * valid time, and converts it both to and from the device payload. One constructor builds it from
 * chosen values and checks the count against MAX_CREDENTIALS. The other decodes it from a received
 * command, reading the fields in the same order that toBytes writes them. getMessages renders both
 * values for display, or a single disabled line when the count is not positive.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase1;

import static com.assaabloy.stg.aperio.pap.common.MessageFactory.skipTitle;
import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireCondition;

import com.assaabloy.stg.aperio.pap.common.Deadline;
import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfCredentialCache")
public class ApCmdConfCredentialCache extends ApCmdDatagram implements Labelled, Encodable {
    /**
     * Upper bound on the count accepted by the value constructor: 200 passes the check and 201
     * does not.
     */
    public static final int MAX_CREDENTIALS = 200;
    /**
     * Both the count and the valid time are ApCmdU32.DEFAULT.
     */
    public static final ApCmdConfCredentialCache DEFAULT_CACHE = new ApCmdConfCredentialCache(ApCmdU32.DEFAULT, ApCmdU32.DEFAULT);

    private static final long serialVersionUID = 2777005426749652425L;

    private final ApCmdU32 numberOfCredentials;
    private final ApCmdU32 validTime;

    public ApCmdConfCredentialCache(final ApCmdU32 numberOfCredentials, final ApCmdU32 validTime) {
        this.numberOfCredentials = numberOfCredentials;
        // The limit is applied only in this constructor; the decoding constructor below takes
        // whatever count the command holds.
        requireCondition(numberOfCredentials.getIntValue() <= MAX_CREDENTIALS, () -> "Number of elements should be between 0 and " + MAX_CREDENTIALS);
        this.validTime = validTime;
    }

    public ApCmdConfCredentialCache(ReadAperioCommand command) {
        // The count is read before the valid time, mirroring toBytes, so a decoded command
        // re-encodes with the same field layout.
        numberOfCredentials = command.readU32();
        validTime = command.readU32();
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(new ApCmdBaseValue[]{numberOfCredentials, validTime});
    }

    @Override
    public String getLabel() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "smart-credential-cache.title";
    }

    @Override
    public List<Message> getMessages() {
        // With credentials present, this gives two lines: the count, and the valid time read as
        // seconds and formatted by Deadline, so a value of 3600 goes to
        // Deadline.fromSeconds(3600). Otherwise it gives one untitled line with the shared
        // disabled text.
        return hasCredentials() ?
                Arrays.asList(new Message("smart-credential-cache.number-of-elements", numberOfCredentials),
                        new Message("smart-credential-cache.valid-time", Deadline.fromSeconds(validTime.getEffectiveValue()).toDisplayString())) :
                Collections.singletonList(skipTitle(Messages.INSTANCE.getMessage("boolean.field.description.disabled")));
    }

    public boolean hasCredentials() {
        // A count of zero or less means the cache is off, and getMessages relies on this test to
        // choose its output.
        return numberOfCredentials.getEffectiveValue() > 0;
    }

    @Override
    public boolean isSatisfied() {
        // Always false, whatever the field values.
        return false;
    }

    public ApCmdU32 getNumberOfCredentials() {
        return numberOfCredentials;
    }

    public ApCmdU32 getValidTime() {
        return validTime;
    }

}
