/*
 * Sends a site code payload to an offline lock under the legacy site code parameter id, then
 * stores the same object on the session's device. The constructor accepts null. executeOfflineLock
 * rejects null before anything is sent. The payload also supplies the title key and the one-entry
 * extended description.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Command wrapper for the AP_CMD_SITE_CODE command.
 * 
 */
@XStreamAlias("DataOnCardSiteCodeConfiguration")
public final class UpdateSiteCodeCommand extends AbstractOfflineCommand {

    private static final Log LOGGER = LogFactory.getLog(UpdateSiteCodeCommand.class);
    private final ApCmdSiteCode apCmdSiteCode;

    public UpdateSiteCodeCommand(ApCmdSiteCode apCmdSiteCode) {
        this.apCmdSiteCode = apCmdSiteCode;
    }

    @Override
    public void executeOfflineLock(OfflineLockSession offlineLockSession) throws ServiceException {

        // The guard avoids building the message string when info logging is off.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Updating site code in lock to " + apCmdSiteCode);
        }
        // An IllegalArgumentException here stops the send and the device update.
        Validate.notNull(apCmdSiteCode, "Invalid site code " + apCmdSiteCode);

        offlineLockSession.send(LegacyParamId.APCMD_PARAMID_SITE_CODE, apCmdSiteCode);

        // This is skipped if send throws, so the device model changes only after send returns.
        offlineLockSession.getDevice().setApCmdSiteCode(apCmdSiteCode);
    }

    @Override
    public String getTitleTranslationKey() {
        // The key comes from the payload, so a command built with null throws NullPointerException
        // here.
        return apCmdSiteCode.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        return Collections.singletonList((ValuePairProvider) apCmdSiteCode);
    }

}
