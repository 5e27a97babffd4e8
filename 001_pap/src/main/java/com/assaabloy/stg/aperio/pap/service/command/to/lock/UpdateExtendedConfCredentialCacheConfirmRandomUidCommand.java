/*
 * Sends a lock the setting for whether its credential cache confirms a random UID, but only after
 * checking that the connected lock's RF interface firmware supports the
 * CRED_CACHE_CONFIRM_RANDOM_UID feature. The constructor stores one non-null
 * ConfCredCacheRandomUidCheck payload. executeLock, the title key, the extended description and
 * isRandomUidConfirmed all read from that same object.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.ConfCredCacheRandomUidCheck;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateExtendedConfCredentialCacheConfirmRandomUidCommand")
public class UpdateExtendedConfCredentialCacheConfirmRandomUidCommand extends AbstractLockCommand {

    private static final long serialVersionUID = -7332091286937490437L;

    @XStreamAlias("apCmdExtendedConfCredCacheConfirmRandomUid")
    private final ConfCredCacheRandomUidCheck apCmdExtendedConfCredCacheConfirmRandomUidState;

    public UpdateExtendedConfCredentialCacheConfirmRandomUidCommand(
            ConfCredCacheRandomUidCheck apCmdExtendedConfCredCacheConfirmRandomUidState) {
        // Rejecting null here with an IllegalArgumentException keeps every later accessor free of
        // null checks.
        Validate.notNull(apCmdExtendedConfCredCacheConfirmRandomUidState,
                "The apCmdExtendedConfCredCacheConfirmRandomUidState can't be null!");
        this.apCmdExtendedConfCredCacheConfirmRandomUidState = apCmdExtendedConfCredCacheConfirmRandomUidState;
    }

    @Override
    public void executeLock(final LockSession<?> lockService) throws ServiceException {
        // The cast assumes the session's device is a Lock; any other device type fails here with a
        // ClassCastException before any parameter is sent.
        Lock<?> deviceInfo = (Lock<?>) lockService.getDevice();
        if (!AperioFeature.CRED_CACHE_CONFIRM_RANDOM_UID.isSupportedBy(deviceInfo.getRfifVersion())) {
            // Unsupported firmware ends the command with an UnknownCommandException carrying the
            // device, and nothing is sent to the lock.
            throw new UnknownCommandException("Lock does not Random UID check for Smart Credential Cache",
                    deviceInfo);
        }
        lockService.send(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_CONFIRM_RANDOM_UID,
                apCmdExtendedConfCredCacheConfirmRandomUidState);
    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdExtendedConfCredCacheConfirmRandomUidState.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The payload doubles as the single value-pair provider shown as the command's details.
        return Collections.singletonList(apCmdExtendedConfCredCacheConfirmRandomUidState);
    }

    public boolean isRandomUidConfirmed() {
        return this.apCmdExtendedConfCredCacheConfirmRandomUidState.isEnabled();
    }
}
