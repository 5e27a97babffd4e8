/*
 * Writes a door info payload to an offline lock and copies it onto the session's device model. The
 * payload is checked non-null at construction and sent under the legacy door info parameter id. It
 * is stored on the device only after send returns, so a ServiceException from send leaves the
 * device model unchanged. The same payload supplies the title key and the single extended
 * description entry.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Command wrapper for the AP_CMD_DOOR_INFO command.
 * 
 */
@XStreamAlias("UpdateDoorInfoCommand")
public final class UpdateDoorInfoCommand extends AbstractOfflineCommand {
    private static final Log LOGGER = LogFactory.getLog(UpdateDoorInfoCommand.class);
    private final ApCmdDoorInfo doorInfo;

    public UpdateDoorInfoCommand(ApCmdDoorInfo doorInfo) {
        // A null payload throws IllegalArgumentException here, so no command exists without door
        // info.
        Validate.notNull(doorInfo, "Door info may not be null.");
        this.doorInfo = doorInfo;
    }


    @Override
    public void executeOfflineLock(OfflineLockSession dataOnCardLockSession) throws ServiceException {

        // The guard skips building the concatenated message, and the toString call on doorInfo,
        // when info logging is off.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Updating Door Info in the lock " + doorInfo);
        }

        Validate.notNull(doorInfo, "Invalid Door Info " + doorInfo);            
        dataOnCardLockSession.send(LegacyParamId.APCMD_PARAMID_DOOR_INFO, doorInfo);
        // This line runs only if send returned without throwing.
        dataOnCardLockSession.getDevice().setDoorInfo(doorInfo);
    }

    @Override
    public String getTitleTranslationKey() {
        return doorInfo.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // Returns an immutable one-element list. The cast requires the payload to implement
        // ValuePairProvider.
        return Collections.singletonList((ValuePairProvider) doorInfo);
    }

}
