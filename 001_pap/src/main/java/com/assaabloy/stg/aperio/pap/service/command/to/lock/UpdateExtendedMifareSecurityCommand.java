/*
 * Sends a MIFARE security payload to an offline lock under EXTENDED_CONF_MIFARE_SECURITY when its
 * RF interface version supports MIFARE_SECURITY and it is an offline classic lock, and throws
 * UnknownCommandException otherwise. It follows the same pattern as the master key command, with
 * the error text kept in a constant. The one payload field, set as given by the constructor, feeds
 * the send, the title key, the extended description and the getter.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedMifareSecurity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateExtendedMifareSecurityCommand")
public class UpdateExtendedMifareSecurityCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = 890934976937120225L;

    /**
     * Shared text for the unsupported-lock exception thrown by executeOfflineLock.
     */
    private static final String EXCEPTION_MESSAGE = "Lock does not support EXTENDED_CONF_MIFARE_SECURITY";

    @XStreamAlias("apCmdExtendedMifareSecurity")
    private final ApCmdExtendedMifareSecurity apCmdExtendedMifareSecurity;

    public UpdateExtendedMifareSecurityCommand(ApCmdExtendedMifareSecurity apCmdExtendedMifareSecurity) {
        this.apCmdExtendedMifareSecurity = apCmdExtendedMifareSecurity;
    }

    @Override
    public void executeOfflineLock(OfflineLockSession lockSession) throws ServiceException {
        // The session's device is already typed as OfflineLock, so its classic flag can be read
        // without a cast.
        OfflineLock offlineLock = lockSession.getDevice();
        if (AperioFeature.MIFARE_SECURITY.isSupportedBy(offlineLock.getRfifVersion()) && offlineLock.isOfflineClassic()) {
            lockSession.send(ExtendedParamId.EXTENDED_CONF_MIFARE_SECURITY, apCmdExtendedMifareSecurity);
        } else {
            // No parameter is sent in this branch; the exception carries the offline lock.
            throw new UnknownCommandException(EXCEPTION_MESSAGE, offlineLock);
        }
    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdExtendedMifareSecurity.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        return Collections.singletonList(apCmdExtendedMifareSecurity);
    }

    public ApCmdExtendedMifareSecurity getApCmdExtendedMifareSecurity() {
        return apCmdExtendedMifareSecurity;
    }
}
