/*
 * Parses the shared body of an audit log entry from a ReadAperioCommand. The caller supplies the
 * timestamp and a flag for whether credential bytes follow. The constructor then reads an
 * access-decision byte and a credential-type byte. If the flag is set, the credential factory
 * builds a credential from the remaining bytes; otherwise ApCmdCredential.UNKNOWN is used. The
 * read is then checked for completeness. Subclasses differ only in where the flag comes from, and
 * the getters just return the parsed values.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAccessDecision;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactoryImpl;

import java.util.Calendar;

public abstract class AbstractApCmdAuditLog implements ApCmdLog {

    private final ApCmdTimeStamp timeStamp;
    private final ApCmdBoolean containsCredentialData;
    private final ApCmdAccessDecision accessDecision;
    private final ApCmdCredType credentialType;
    private final ApCmdCredential<?> credential;

    @SuppressWarnings("unchecked")
    public AbstractApCmdAuditLog(ReadAperioCommand readAperioCommand, ApCmdTimeStamp timeStamp,
                                 ApCmdBoolean containsCredentialData) throws ServiceException {

        this.timeStamp = timeStamp;
        this.containsCredentialData = containsCredentialData;
        // The decision byte has to be read before the type byte because the reads follow the
        // payload's byte order.
        accessDecision = ApCmdAccessDecision.valueOf(readAperioCommand.readU8());
        credentialType = ApCmdCredType.valueOf(readAperioCommand.readU8());
        if (containsCredentialData.isTrue()) {
            // The factory is given the already-read type, so it chooses how many of the remaining
            // bytes belong to the credential.
            credential = new ApCmdCredentialFactoryImpl().createCredential(credentialType, readAperioCommand);
        } else {
            credential = ApCmdCredential.UNKNOWN;
        }
        // This check runs last, after every field has been read. It passes the concrete subclass
        // rather than this abstract class.
        readAperioCommand.checkAllIsRead(getClass());
    }

    @Override
    public Calendar getTimeStamp() {
        // The stored timestamp is converted to a UTC Calendar on every call.
        return timeStamp.getUtcTimeStamp();
    }

    public boolean containsCredentialData() {
        return containsCredentialData.isTrue();
    }

    public ApCmdAccessDecision getAccessDecision() {
        return accessDecision;
    }

    public ApCmdCredType getCredentialType() {
        return credentialType;
    }

    @SuppressWarnings("squid:S1452")
    public ApCmdCredential<?> getCredential() {
        return credential;
    }
}
