/*
 * Adapts an ApCmdParamLowFrequencyCfg to the shared update-configuration command. The superclass
 * receives the configuration and this class keeps a typed reference for the getters. XML storage
 * of the command goes through LowFrequencyConfigConverter, named on the class, instead of
 * XStream's default field mapping. So a new field must also be handled in that converter to be
 * stored.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdParamLowFrequencyCfg;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.AbstractUpdateConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.storage.xml.converter.command.LowFrequencyConfigConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("UpdateLowFrequencyConfigurationCommand")
@XStreamConverter(LowFrequencyConfigConverter.class)
public final class UpdateLowFrequencyConfigurationCommand extends AbstractUpdateConfigurationCommand {

    private static final long serialVersionUID = 5653288634409557185L;

    @XStreamAlias("apCmdParamLowFrequencyCfg")
    private final ApCmdParamLowFrequencyCfg apCmdParamLowFrequencyCfg;

    public UpdateLowFrequencyConfigurationCommand(final ApCmdParamLowFrequencyCfg apCmdParamLowFrequencyCfg) {

        // The superclass gets the same instance that the field holds, so both layers read one
        // configuration.
        super(apCmdParamLowFrequencyCfg);
        this.apCmdParamLowFrequencyCfg = apCmdParamLowFrequencyCfg;
    }

    public ApCmdParamLowFrequencyCfg getApCmdParamLowFrequencyCfg() {

        return apCmdParamLowFrequencyCfg;
    }

    @Override
    public CredentialCommand getCredentialType() {
        // The credential type comes from the configuration, and getCredentialConfig returns that
        // same configuration object.
        return apCmdParamLowFrequencyCfg.getCredentialCommand();
    }

    @Override
    public CredentialConfig getCredentialConfig() {
        return getApCmdParamLowFrequencyCfg();
    }
}
