/*
 * Sends a MIFARE master key payload to an offline lock as EXTENDED_CONF_MIFARE_MASTER_KEY, built
 * on the offline command base so the session already yields an OfflineLock without a cast. The
 * send happens only when the RF interface version supports MIFARE_SECURITY and the lock is an
 * offline classic; otherwise an UnknownCommandException is thrown. The payload is stored as given
 * and also returned whole by its getter.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedMifareMasterKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateExtendedMifareMasterKeyCommand")
public class UpdateExtendedMifareMasterKeyCommand extends AbstractOfflineCommand {

    @XStreamAlias("apCmdExtendedMifareMasterKey")
    private final ApCmdExtendedMifareMasterKey apCmdExtendedMifareMasterKey;

    public UpdateExtendedMifareMasterKeyCommand(ApCmdExtendedMifareMasterKey apCmdExtendedMifareMasterKey) {
        this.apCmdExtendedMifareMasterKey = apCmdExtendedMifareMasterKey;
    }

    @Override
    public void executeOfflineLock(OfflineLockSession lockSession) throws ServiceException {
        // OfflineLockSession hands back an OfflineLock directly, so no cast or instanceof test is
        // needed before the feature check.
        OfflineLock offlineLock = lockSession.getDevice();
        // Both conditions must hold: the master key is gated by the same MIFARE_SECURITY feature
        // as the security command, plus isOfflineClassic.
        if (AperioFeature.MIFARE_SECURITY.isSupportedBy(offlineLock.getRfifVersion()) && offlineLock.isOfflineClassic()) {
            lockSession.send(ExtendedParamId.EXTENDED_CONF_MIFARE_MASTER_KEY, apCmdExtendedMifareMasterKey);
        } else {
            throw new UnknownCommandException("Lock does not support EXTENDED_CONF_MIFARE_MASTER_KEY", offlineLock);
        }
    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdExtendedMifareMasterKey.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // Returns a one-element list with the payload as its own value-pair provider.
        return Collections.singletonList(apCmdExtendedMifareMasterKey);
    }

    public ApCmdExtendedMifareMasterKey getApCmdExtendedMifareMasterKey() {
        return this.apCmdExtendedMifareMasterKey;
    }
}
