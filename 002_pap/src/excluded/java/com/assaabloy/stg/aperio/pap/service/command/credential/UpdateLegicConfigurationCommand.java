/*
 * Adapts an ApCmdParamLegicCfg to the shared update-configuration command. The constructor hands
 * the configuration to the superclass and also keeps a typed reference for the accessors. Both
 * getCredentialType and getCredentialConfig read that one field, so the credential command always
 * comes from the configuration itself rather than from this class.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicCfg;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.AbstractUpdateConfigurationCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("UpdateLegicConfigurationCommand")
public final class UpdateLegicConfigurationCommand extends AbstractUpdateConfigurationCommand {

    private static final long serialVersionUID = -7554821779692325605L;
    @XStreamAlias("apCmdParamLegicCfg")
    private final ApCmdParamLegicCfg cfg;

    public UpdateLegicConfigurationCommand(final ApCmdParamLegicCfg cfg) {

        super(cfg);
        this.cfg = cfg;
    }

    public ApCmdParamLegicCfg getCfg() {
        return cfg;
    }

    @Override
    public CredentialCommand getCredentialType() {
        // Delegating to the configuration lets one command class serve whichever credential
        // command the configuration carries.
        return cfg.getCredentialCommand();
    }

    @Override
    public CredentialConfig getCredentialConfig() {
        return getCfg();
    }
}
