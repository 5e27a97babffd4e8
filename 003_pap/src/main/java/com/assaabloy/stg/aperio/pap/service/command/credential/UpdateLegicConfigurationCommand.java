/*
 * Supplies a Legic configuration to the shared update-configuration base through its constructor.
 * It also keeps the same object in its own field, which getRfidCfg returns.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicCfg;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.AbstractUpdateConfigurationCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("UpdateLegicConfigurationCommand")
public final class UpdateLegicConfigurationCommand extends AbstractUpdateConfigurationCommand<ApCmdParamLegicCfg> {

    @XStreamAlias("apCmdParamLegicCfg")
    private final ApCmdParamLegicCfg cfg;

    public UpdateLegicConfigurationCommand(ApCmdParamLegicCfg cfg) {
        super(cfg);
        this.cfg = cfg;
    }

    @Override
    public ApCmdParamLegicCfg getRfidCfg() {
        return cfg;
    }
}
