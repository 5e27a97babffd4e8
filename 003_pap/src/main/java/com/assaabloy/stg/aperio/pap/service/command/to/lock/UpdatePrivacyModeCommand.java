/*
 * Sends a privacy mode configuration to a lock under an extended parameter id, but only after
 * confirming the lock supports it. Support is decided by the PRIVACY_MODE feature applied to the
 * lock's RF interface version, not by a direct version comparison. The payload is set once in the
 * constructor and also provides the command title key and the sole extended-description entry.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdatePrivacyModeCommand")
public class UpdatePrivacyModeCommand extends AbstractLockCommand {

    @XStreamAlias("apCmdConfPrivacyMode")
    private final ApCmdConfPrivacyMode apCmdConfPrivacyMode;

    public UpdatePrivacyModeCommand(final ApCmdConfPrivacyMode apCmdConfPrivacyMode) {
        this.apCmdConfPrivacyMode = apCmdConfPrivacyMode;
    }

    @Override
    public void executeLock(final LockSession<?> lockSession) throws ServiceException {
        // The cast assumes the session's device is a Lock; any other device type fails with a
        // ClassCastException.
        final Lock<?> lock = (Lock<?>) lockSession.getDevice();

        // An unsupported lock gets an UnknownCommandException, and the send below is skipped.
        if (!AperioFeature.PRIVACY_MODE.isSupportedBy(lock.getRfifVersion())) {
            throw new UnknownCommandException("Lock does not support privacy mode", lock);
        }

        lockSession.send(ExtendedParamId.EXTENDED_CONF_PRIVACY_MODE, apCmdConfPrivacyMode);
    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdConfPrivacyMode.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The result is an immutable one-element list holding the payload.
        return Collections.<ValuePairProvider> singletonList(apCmdConfPrivacyMode);
    }
}
