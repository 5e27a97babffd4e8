/*
 * Command that updates a lock's MIFARE Plus SL3 configuration through the generic
 * configuration-update superclass. The configuration is handed to the superclass and also kept in
 * a local field, which getRfidCfg returns with its concrete type. Serialization uses the converter
 * class named in the annotation.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdParamMifarePlusSL3Cfg;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.commands.UpdateMifarePlusConfigurationCommandConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamConverter(UpdateMifarePlusConfigurationCommandConverter.class)
@XStreamAlias("UpdateMifarePlusConfigurationCommand")
public final class UpdateMifarePlusConfigurationCommand extends AbstractUpdateConfigurationCommand<ApCmdParamMifarePlusSL3Cfg> {

    @XStreamAlias("paramMifareCfg")
    private final ApCmdParamMifarePlusSL3Cfg paramMifareCfg;

    public UpdateMifarePlusConfigurationCommand(final ApCmdParamMifarePlusSL3Cfg paramMifareCfg) {
        super(paramMifareCfg);
        // The typed copy lets getRfidCfg return ApCmdParamMifarePlusSL3Cfg without a cast.
        this.paramMifareCfg = paramMifareCfg;
    }

    @Override
    public ApCmdParamMifarePlusSL3Cfg getRfidCfg() {
        return paramMifareCfg;
    }
}
