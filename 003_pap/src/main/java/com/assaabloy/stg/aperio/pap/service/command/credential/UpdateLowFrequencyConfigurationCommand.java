/*
 * Supplies a low-frequency configuration to the shared update-configuration base and returns the
 * same object from getRfidCfg. XStream reads and writes this command through
 * UpdateLowFrequencyConfigurationCommandConverter, not its default field-by-field handling.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdParamLowFrequencyCfg;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.AbstractUpdateConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.commands.UpdateLowFrequencyConfigurationCommandConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("UpdateLowFrequencyConfigurationCommand")
@XStreamConverter(UpdateLowFrequencyConfigurationCommandConverter.class)
public final class UpdateLowFrequencyConfigurationCommand extends AbstractUpdateConfigurationCommand<ApCmdParamLowFrequencyCfg> {

    @XStreamAlias("apCmdParamLowFrequencyCfg")
    private final ApCmdParamLowFrequencyCfg apCmdParamLowFrequencyCfg;

    public UpdateLowFrequencyConfigurationCommand(ApCmdParamLowFrequencyCfg apCmdParamLowFrequencyCfg) {
        super(apCmdParamLowFrequencyCfg);
        this.apCmdParamLowFrequencyCfg = apCmdParamLowFrequencyCfg;
    }

    @Override
    public ApCmdParamLowFrequencyCfg getRfidCfg() {
        return apCmdParamLowFrequencyCfg;
    }


}
