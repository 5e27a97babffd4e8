/*
 * Sends the illegal MIFARE reader type as the legacy RFID configuration parameter through the lock
 * session. It reports that same reader type as its credential type. It is always marked extended
 * and never enabled, and keeps no state of its own.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.CredentialAware;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.tinylog.Logger;

@XStreamAlias("DisableRfidCommand")
public class DisableRfidCommand extends AbstractLockCommand implements CredentialAware {
    private static final long serialVersionUID = 4537385223416440726L;

    @Override
    public void executeLock(final LockSession<?> lockSession) throws ServiceException {
        Logger.trace(() -> "Sending Disable Rfid Command");
        lockSession.send(LegacyParamId.APCMD_PARAMID_CONF_RFID, ApCmdReaderType.APCMD_MIFARE_ILLEGAL_CFG);
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.disable-rfid.command";
    }

    @Override
    public boolean isExtended() {
        return true;
    }

    @Override
    public ApCmdReaderType getCredentialType() {
        return ApCmdReaderType.APCMD_MIFARE_ILLEGAL_CFG;
    }

    public boolean isEnabled() {
        return false;
    }
}
