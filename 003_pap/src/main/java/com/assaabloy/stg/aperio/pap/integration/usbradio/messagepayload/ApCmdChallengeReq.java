/*
 * Decodes a challenge request. After the message id and header, one byte is skipped, then 16
 * random bytes and an 8-byte pid are read in that order. The reader check runs last, after every
 * field is read. getChallenge returns the random bytes followed by the pid as one ConvertToApCmd,
 * 24 values in all. XStream writes both arrays through ApCmdU8ArrayConverter.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgResponse;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

public class ApCmdChallengeReq extends ApCmdMsgResponse {
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] random;
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] pid;

    private static final int RANDOM_LENGTH = 16;
    private static final int PID_LENGTH = 8;

    public ApCmdChallengeReq(final ReadAperioCommand readAperioCommand) throws ServiceException {
        super(ApCmdMsgId.APCMD_MSGID_CHALLENGE_REQ);
        parseHeader(readAperioCommand);
        // The byte following the header is read but not kept
        readAperioCommand.readU8();
        // The order follows the wire layout; swapping these two reads would put pid bytes into
        // random.
        this.random = readAperioCommand.readToU8Array(RANDOM_LENGTH);
        this.pid = readAperioCommand.readToU8Array(PID_LENGTH);
        readAperioCommand.checkAllIsRead(this.getClass());
    }

    public ConvertToApCmd getChallenge() {
        return ConvertToApCmd.create()
                .addArrays(this.random)
                .addArrays(this.pid);
    }
}
