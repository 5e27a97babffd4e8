/*
 * Command that sets the simplified keypad configuration on a lock by putting one config object
 * into the context under the keypad parameter id. The same object also serves as the command's
 * only dependency.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.util.ArgumentChecks;
import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamSimplifiedKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateSimplifiedKeypadConfigurationCommand")
public class UpdateSimplifiedKeypadConfigurationCommand extends AbstractLockCommand {

    private static final long serialVersionUID = 1L;

    private final ApCmdParamSimplifiedKeyPadCfg keyPadCfg;

    public UpdateSimplifiedKeypadConfigurationCommand(ApCmdParamSimplifiedKeyPadCfg keyPadCfg) {
        // The null check happens at construction, so runOnComHub and getDependencies can use
        // keyPadCfg without checking it.
        ArgumentChecks.checkNotNull(keyPadCfg);
        this.keyPadCfg = keyPadCfg;
    }

    @Override
    public void runOnComHub(CommandContext<?> context) {
        // This command uses setParameter, whereas the other credential commands here use
        // writeParameter.
        context.setParameter(ParamId.APCMD_PARAMID_CONF_KEY_PAD, this.keyPadCfg);
    }

    @Override
    public String getName() {
        return "command.keypad-configuration";
    }

    @Override
    public List<CommandParameter> getDependencies() {
        // The keypad config is itself a CommandParameter, so it is returned as the dependency as
        // is, in an immutable one-element list.
        return Collections.singletonList(this.keyPadCfg);
    }
}
