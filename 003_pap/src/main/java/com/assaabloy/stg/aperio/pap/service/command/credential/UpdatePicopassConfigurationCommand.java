/*
 * Supplies a Picopass configuration to the shared update-configuration base and returns that same
 * object from getRfidCfg.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCfg;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.AbstractUpdateConfigurationCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("UpdatePicopassConfigurationCommand")
public final class UpdatePicopassConfigurationCommand extends AbstractUpdateConfigurationCommand<ApCmdPicopassCfg> {

    @XStreamAlias("picopassCfg")
    private final ApCmdPicopassCfg picopassCfg;

    public UpdatePicopassConfigurationCommand(ApCmdPicopassCfg picopassCfg) {
        super(picopassCfg);
        this.picopassCfg = picopassCfg;
    }

    @Override
    public ApCmdPicopassCfg getRfidCfg() {
        return picopassCfg;
    }
}
