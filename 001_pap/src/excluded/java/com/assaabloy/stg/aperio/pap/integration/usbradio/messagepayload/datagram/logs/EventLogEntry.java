/*
 * Decodes an access event log entry: an access decision byte, a credential type byte, and, only
 * when the credential flag is true, a credential built from the bytes that follow. Subclasses
 * decide where the flag comes from, reading it from the record or fixing it, and supply it before
 * these reads run. The reader is checked for unread data at the end.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactoryImpl;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAccessDecision;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import java.util.Calendar;

public abstract class EventLogEntry implements Timestamped {

    private final ApCmdTimeStamp timeStamp;
    private final ApCmdBoolean credentialFlag;

    private final ApCmdAccessDecision accessResult;
    private final ApCmdCredType credentialType;
    private final ApCmdCredential credential;

    public EventLogEntry(ReadAperioCommand command, ApCmdTimeStamp timeStamp, ApCmdBoolean credentialFlag) throws ServiceException{
        this.timeStamp = timeStamp;
        this.credentialFlag = credentialFlag;
        this.accessResult = ApCmdAccessDecision.fromCode(command.readU8());
        this.credentialType = ApCmdCredType.fromCode(command.readU8());

        // With the flag false no credential bytes are read, and callers get the NULL_CREDENTIAL
        // constant instead; hasCredential tells the two cases apart.
        if (credentialFlag.isTrue()) {
            // The credential type read just above decides which credential the factory builds, so
            // both byte reads must stay ahead of this call.
            this.credential = new ApCmdCredentialFactoryImpl().createCredential(credentialType, command);
        } else {
            this.credential = ApCmdCredential.NULL_CREDENTIAL;
        }

        // The check runs last, so it sees every field this constructor and the subclass read.
        command.checkAllIsRead(this.getClass());
    }

    @Override
    public Calendar getTimestamp() {
        return timeStamp.toCalendar();
    }

    public boolean hasCredential() {
        return credentialFlag.isTrue();
    }

    public ApCmdAccessDecision getAccessResult() {
        return accessResult;
    }

    public ApCmdCredType getCredentialType() {
        return credentialType;
    }

    public ApCmdCredential getCredential() {
        return credential;
    }
}
