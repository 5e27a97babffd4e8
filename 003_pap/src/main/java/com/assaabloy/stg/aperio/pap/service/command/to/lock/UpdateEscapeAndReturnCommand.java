/*
 * Sends an escape-and-return configuration to a lock under a legacy parameter id, after checking
 * that the lock can accept the requested relock setting. Only one combination is refused: a lock
 * whose RF interface version is older than the version 36 constant, together with a configuration
 * whose default unlock time equals AUTOMATIC_RELOCK_DISABLED. Older locks still receive every
 * other escape-and-return configuration.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.IncompatibleCommandException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateEscapeAndReturnCommand")
public final class UpdateEscapeAndReturnCommand extends AbstractLockCommand {

    private final ApCmdConfEscapeReturn escapeReturnConf;

    public UpdateEscapeAndReturnCommand(final ApCmdConfEscapeReturn escapeReturnConf) {
        this.escapeReturnConf = escapeReturnConf;
    }

    @Override
    public void executeLock(final LockSession<?> lockSession) throws ServiceException {
        final Lock<?> lock = (Lock<?>) lockSession.getDevice();
        if (tryingToDisableAutomaticRelockForLockWithRfifOlderThan36(lock)) {
            // Besides the message, the exception carries this command and a translation key.
            throw new IncompatibleCommandException(lock + " does not support disabling automatic relock for Escape and Return",
                    this, "disabling.automatic.relock.not.supported");
        }

        lockSession.send(LegacyParamId.APCMD_PARAMID_CONF_ESCAPE_RETURN, escapeReturnConf);
    }

    /**
     * Both conditions must hold for a refusal. For example, a version 36 or newer lock with relock
     * disabled passes, and so does an older lock with any other unlock time. Because equals is
     * called on the constant, a null default unlock time gives false rather than an exception.
     */
    private boolean tryingToDisableAutomaticRelockForLockWithRfifOlderThan36(final Lock<?> lock) {
        return lock.getRfifVersion().isOlderThan(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_36_V3_DEBUG_LOG)
                && ApCmdConfEscapeReturn.AUTOMATIC_RELOCK_DISABLED.equals(escapeReturnConf.getDefaultUnlockTime());
    }

    @Override
    public String getTitleTranslationKey() {
        return escapeReturnConf.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The configuration itself is the single, immutable entry of the description.
        return Collections.<ValuePairProvider> singletonList(escapeReturnConf);
    }
}
