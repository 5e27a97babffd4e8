/*
 * Sends an office times payload to an offline lock under the legacy office times parameter id,
 * then stores the same object on the session's device. The constructor does not check the payload.
 * The null check sits in executeOfflineLock, after the log line and before the send, so a null
 * payload throws IllegalArgumentException with nothing sent. The title key is fixed rather than
 * taken from the payload.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdOfficeTimes;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Command wrapper for the OfficeTimes Configuration. This class extends the
 * AbstractOfflineCommand and implements its executeOfflineLock method.
 * 
 */
@XStreamAlias("DataOnCardOfficeTimeOutConfiguration")
public final class UpdateOfficeTimeOutCommand extends AbstractOfflineCommand {
    private static final Log LOGGER = LogFactory.getLog(UpdateOfficeTimeOutCommand.class);
    private final ApCmdOfficeTimes apCmdOfficeTimes;

    public UpdateOfficeTimeOutCommand(ApCmdOfficeTimes apCmdOfficeTimes) {
        this.apCmdOfficeTimes = apCmdOfficeTimes;
    }

    @Override
    public void executeOfflineLock(OfflineLockSession offlineLockSession) throws ServiceException {

        // The guard avoids building the message string, and the toString call on the payload, when
        // info logging is off.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Updating office times in lock to " + apCmdOfficeTimes);
        }
        // An IllegalArgumentException here stops both the send and the device update.
        Validate.notNull(apCmdOfficeTimes, "Invalid office times" + apCmdOfficeTimes);
        offlineLockSession.send(LegacyParamId.APCMD_PARAMID_OFFICE_TIMES, apCmdOfficeTimes);
        // This runs only after send returns normally, so the device model matches what was sent.
        offlineLockSession.getDevice().setApCmdOfficeTimes(apCmdOfficeTimes);
    }

    @Override
    public String getTitleTranslationKey() {
        // The key stays the same whatever office times are sent.
        return "command-rfid-configuration.schedule.open";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // This is a one-element list holding the payload. If the command was built with null, the
        // list holds null.
        return Collections.singletonList((ValuePairProvider) apCmdOfficeTimes);
    }

}
