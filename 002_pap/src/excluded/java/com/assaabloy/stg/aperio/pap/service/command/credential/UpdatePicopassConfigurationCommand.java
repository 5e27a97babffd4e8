/*
 * Picopass reader configuration update that hands its config both to the shared
 * update-configuration base and to its own field. Reads of the reader type and the configuration
 * go through that field.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCfg;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.AbstractUpdateConfigurationCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("UpdatePicopassConfigurationCommand")
public final class UpdatePicopassConfigurationCommand extends AbstractUpdateConfigurationCommand {

    private static final long serialVersionUID = -3539657437233865329L;

    @XStreamAlias("picopassCfg")
    private final ApCmdPicopassCfg picopassCfg;

    public UpdatePicopassConfigurationCommand(ApCmdPicopassCfg picopassCfg) {
        // The same instance goes to the base class and is kept here, so the base and
        // getConfiguration work on one object.
        super(picopassCfg);
        this.picopassCfg = picopassCfg;
    }

    public ApCmdPicopassCfg getPicopassCfg() {
        return this.picopassCfg;
    }

    @Override
    public CredentialCommand getType() {
        // The credential type comes from the stored config rather than from a constant, so it
        // follows whatever reader type that config reports.
        return picopassCfg.getReaderType();
    }

    @Override
    public CredentialConfig getConfiguration() {
        return getPicopassCfg();
    }

}
