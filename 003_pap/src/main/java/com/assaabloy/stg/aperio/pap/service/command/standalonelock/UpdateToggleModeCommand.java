/*
 * Sends a permanent toggle mode payload to an offline lock and, once the send returns, stores the
 * same object on the session's device. No null check is made at construction or before sending.
 * The payload supplies the title key and the one-entry extended description.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Command wrapper for the permanent toggle mode command.
 * 
 */
@XStreamAlias("DOCUpdateToggleModeCommand")
public final class UpdateToggleModeCommand extends AbstractOfflineCommand {
    /**
     * This Commons Logging logger is used only for the info line in executeOfflineLock.
     */
    private static final Log LOGGER = LogFactory.getLog(UpdateToggleModeCommand.class);
    private final ApCmdPermanentToggleMode apCmdPermanentToggleMode;

    public UpdateToggleModeCommand(ApCmdPermanentToggleMode apCmdPermanentToggleMode) {
        // This explicitly calls AbstractOfflineCommand's no-argument constructor, which the
        // compiler would insert anyway.
        super();
        this.apCmdPermanentToggleMode = apCmdPermanentToggleMode;
    }

    @Override
    public void executeOfflineLock(OfflineLockSession offlineLockSession) throws ServiceException {

        // The guard skips building the message, and the toString call on the payload, when info
        // logging is off.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Updating Toggle Mode Info in the lock " + apCmdPermanentToggleMode);
        }

        // If send throws a ServiceException, it propagates and the device update below is skipped.
        offlineLockSession.send(LegacyParamId.APCMD_PARAMID_PARMANENT_TOGGLE_MODE, apCmdPermanentToggleMode);
        offlineLockSession.getDevice().setApCmdPermanentToggleMode(apCmdPermanentToggleMode);
    }

    @Override
    public String getTitleTranslationKey() {
        // The key comes from the payload, so a command built with null throws NullPointerException
        // here.
        return apCmdPermanentToggleMode.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // Returns an immutable one-element list. The cast requires the payload to implement
        // ValuePairProvider.
        return Collections.singletonList((ValuePairProvider) apCmdPermanentToggleMode);
    }

}
