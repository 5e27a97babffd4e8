/*
 * Holds a keypad configuration and, when executed, sends it to the lock as the
 * APCMD_PARAMID_CONF_KEY_PAD parameter in a single call. The configuration object also serves as
 * the command's only description entry.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The command used to update the keypad configuration in a lock
 */

@XStreamAlias("UpdateKeypadConfigurationCommand")
public final class UpdateKeypadConfigurationCommand extends AbstractLockCommand {


    private final ApCmdParamKeyPadCfg apCmdParamKeyPadCfg;

    /**
     * @param apCmdParamKeyPadCfg new keypad configuration that should be sent to lock
     */
    public UpdateKeypadConfigurationCommand(final ApCmdParamKeyPadCfg apCmdParamKeyPadCfg) {
        // A null configuration is rejected here with IllegalArgumentException, so executeLock and
        // getExtendedDescription can use the field without checks.
        Validate.notNull(apCmdParamKeyPadCfg);
        this.apCmdParamKeyPadCfg = apCmdParamKeyPadCfg;
    }

    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {
        // Uses send, not the sendWithoutLogging used for the DESFire settings.
        lockSession.send(LegacyParamId.APCMD_PARAMID_CONF_KEY_PAD, apCmdParamKeyPadCfg);

    }


    @Override
    public String getTitleTranslationKey() {
        return "command.keypad-configuration";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The configuration itself is the ValuePairProvider shown as the description.
        return Collections.<ValuePairProvider>singletonList(apCmdParamKeyPadCfg);
    }
}
