/*
 * Wraps one keypad configuration as a lock command. When run on the com hub, it puts that
 * configuration into the session context under the keypad parameter id instead of sending it. The
 * same object is returned as the command's only dependency, so the dependency list and the session
 * entry always refer to one value.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateKeypadConfigurationCommand")
public final class UpdateKeypadConfigurationCommand extends AbstractLockCommand {

    private static final long serialVersionUID = 7315913109132325025L;

    private final ApCmdParamKeyPadCfg apCmdParamKeyPadCfg;

    public UpdateKeypadConfigurationCommand(final ApCmdParamKeyPadCfg apCmdParamKeyPadCfg) {

        // The field is checked once at construction, and every later method reads it without a
        // null test of its own.
        Preconditions.checkNotNull(apCmdParamKeyPadCfg);
        this.apCmdParamKeyPadCfg = apCmdParamKeyPadCfg;
    }


    @Override
    public void runOnComHub(final CommandContext<?> session) {

        // This uses put rather than send, unlike the mobile credential commands below. The
        // configuration is recorded in the session under the keypad id.
        session.put(ParamId.APCMD_PARAMID_CONF_KEY_PAD, apCmdParamKeyPadCfg);
    }


    @Override
    public String getName() {

        return "command.keypad-configuration";
    }

    @Override
    public List<CommandParameter> getDependencies() {

        return Collections.singletonList(apCmdParamKeyPadCfg);
    }
}
