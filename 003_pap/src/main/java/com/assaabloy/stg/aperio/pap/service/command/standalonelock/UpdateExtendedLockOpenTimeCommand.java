/*
 * Sends an extended lock open time payload to an offline lock under the legacy parameter id. It is
 * the only offline command here that stores nothing on the session's device after sending. The
 * payload also supplies the title key and the one-entry extended description.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * XStream uses this element name when the command is serialized to XML.
 */
@XStreamAlias("UpdateExtendedLockOpenTimeCommand")
public class UpdateExtendedLockOpenTimeCommand extends AbstractOfflineCommand {

    private final ApCmdExtendedLockOpenTime extendedLockOpenTime;

    /**
     * Nothing here converts or checks the unit of the value. The object is kept exactly as passed.
     */
    public UpdateExtendedLockOpenTimeCommand(ApCmdExtendedLockOpenTime extendedLockOpenTimeInMilliSeconds) {
        // A null payload is rejected with IllegalArgumentException at construction. Execute and
        // the description methods can then use the field without a check.
        Validate.notNull(extendedLockOpenTimeInMilliSeconds, "extended Lock Open Time object may not be null.");

        this.extendedLockOpenTime = extendedLockOpenTimeInMilliSeconds;

    }

    @Override
    public void executeOfflineLock(OfflineLockSession offlineLockSession) throws ServiceException {
        offlineLockSession.send(LegacyParamId.APCMD_PARAMID_EXTENDED_LOCK_OPEN_TIME, extendedLockOpenTime);

    }

    @Override
    public String getTitleTranslationKey() {
        return extendedLockOpenTime.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // Returns an immutable one-element list. The cast requires the payload to implement
        // ValuePairProvider.
        return Collections.singletonList((ValuePairProvider) extendedLockOpenTime);
    }
}
