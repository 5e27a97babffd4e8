/*
 * Adapts an ApCmdParamMifareClassicCfg to the shared update-configuration command, with XML
 * storage handled by MifareClassicConfigConverter. The credential type, the config accessor and
 * the extended flag all read the one stored configuration. The extended flag is set only when that
 * configuration carries the sector variant of the credential command.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.AbstractUpdateConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.storage.xml.converter.command.MifareClassicConfigConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

/**
 * The stored element name is UpdateMifareConfigurationCommand, not the class name. Changing the
 * alias changes the XML element written for this command.
 */
@XStreamAlias("UpdateMifareConfigurationCommand")
@XStreamConverter(MifareClassicConfigConverter.class)
public final class UpdateMifareClassicConfigurationCommand extends AbstractUpdateConfigurationCommand {

    private static final long serialVersionUID = 26465694799980242L;
    @XStreamAlias("paramMifareCfg")
    private final ApCmdParamMifareClassicCfg paramMifareCfg;

    public UpdateMifareClassicConfigurationCommand(final ApCmdParamMifareClassicCfg paramMifareCfg) {

        super(paramMifareCfg);
        this.paramMifareCfg = paramMifareCfg;
    }

    public ApCmdParamMifareClassicCfg getParamMifareCfg() {
        return paramMifareCfg;
    }

    @Override
    public boolean isExtended() {
        // The flag depends only on the command the configuration carries. A configuration holding
        // APCMD_MIFARE_CLASSIC_CFG_SECTOR gives true, and any other credential command gives
        // false.
        return paramMifareCfg.getCredentialCommand() == CredentialCommand.APCMD_MIFARE_CLASSIC_CFG_SECTOR;
    }

    @Override
    public CredentialCommand getCredentialType() {
        return paramMifareCfg.getCredentialCommand();
    }

    @Override
    public CredentialConfig getCredentialConfig() {
        return getParamMifareCfg();
    }
}
