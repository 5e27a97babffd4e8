/*
 * Supplies a MIFARE Classic configuration to the shared update-configuration base and returns the
 * same object from getRfidCfg. Serialization goes through
 * UpdateMifareClassicConfigurationCommandConverter.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.AbstractUpdateConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.commands.UpdateMifareClassicConfigurationCommandConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

/**
 * The XStream element name omits "Classic", so serialized commands are written and read under
 * "UpdateMifareConfigurationCommand", not the class name.
 */
@XStreamAlias("UpdateMifareConfigurationCommand")
@XStreamConverter(UpdateMifareClassicConfigurationCommandConverter.class)
public final class UpdateMifareClassicConfigurationCommand extends AbstractUpdateConfigurationCommand<ApCmdParamMifareClassicCfg> {

    @XStreamAlias("paramMifareCfg")
    private final ApCmdParamMifareClassicCfg paramMifareCfg;

    public UpdateMifareClassicConfigurationCommand(ApCmdParamMifareClassicCfg paramMifareCfg) {
        super(paramMifareCfg);
        this.paramMifareCfg = paramMifareCfg;
    }

    @Override
    public ApCmdParamMifareClassicCfg getRfidCfg() {
        return paramMifareCfg;
    }

}
