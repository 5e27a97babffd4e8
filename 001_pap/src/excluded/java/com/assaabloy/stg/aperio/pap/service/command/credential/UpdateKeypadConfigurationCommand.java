/*
 * Wraps one keypad configuration value as a lock command: the constructor requires it, writeParams
 * sends it to the lock under the keypad parameter id, and getConfigs exposes the same value as the
 * command's only configuration entry.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Command to update keypad configuration of lock.
 */
@XStreamAlias("UpdateKeypadConfigurationCommand")
public final class UpdateKeypadConfigurationCommand extends AbstractLockCommand {

    private static final long serialVersionUID = 7315913109132325025L;
    private final ApCmdParamKeyPadCfg apCmdParamKeyPadCfg;

    public UpdateKeypadConfigurationCommand(final ApCmdParamKeyPadCfg apCmdParamKeyPadCfg) {

        // Checked with Preconditions.requireNonNull before it is stored, so writeParams and
        // getConfigs use the field without null checks of their own.
        Preconditions.requireNonNull(apCmdParamKeyPadCfg);

        this.apCmdParamKeyPadCfg = apCmdParamKeyPadCfg;
    }

    @Override
    public void writeParams(final AbstractLockService<?> lockService) {

        // Sent through AbstractLockService.setParameter under APCMD_PARAMID_CONF_KEY_PAD, and
        // nothing else is written.
        lockService.setParameter(ParamId.APCMD_PARAMID_CONF_KEY_PAD, apCmdParamKeyPadCfg);
    }

    @Override
    public String getTitleKey() {

        return "command.keypad-configuration";
    }

    @Override
    public List<MessageGroup> getConfigs() {

        // The keypad configuration is itself a MessageGroup, so the list has exactly one element
        // and cannot be modified.
        return Collections.singletonList(apCmdParamKeyPadCfg);
    }
}
