/*
 * Adapts an ApCmdMifareUltralightCfg to the shared update-configuration command. The constructor
 * passes the configuration to the superclass and keeps it for the typed getter. The credential
 * type and the config accessor both read that same field.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.ultralight.ApCmdMifareUltralightCfg;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.AbstractUpdateConfigurationCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("UpdateMifareUltralightConfigurationCommand")
public class UpdateMifareUltralightConfigurationCommand extends AbstractUpdateConfigurationCommand {

    private static final long serialVersionUID = 2791857709078820531L;

    /**
     * The field has no XStream alias, so XML uses the field name as it stands. Renaming it changes
     * the stored element.
     */
    private final ApCmdMifareUltralightCfg mifareUltralightCfg;

    public UpdateMifareUltralightConfigurationCommand(final ApCmdMifareUltralightCfg mifareUltralightCfg) {

        super(mifareUltralightCfg);
        this.mifareUltralightCfg = mifareUltralightCfg;
    }

    public ApCmdMifareUltralightCfg getMifareUltralightCfg() {
        return mifareUltralightCfg;
    }

    @Override
    public CredentialCommand getCredentialType() {
        // The credential command is read from the configuration on every call and is not cached
        // here.
        return mifareUltralightCfg.getCredentialCommand();
    }

    @Override
    public CredentialConfig getCredentialConfig() {
        return getMifareUltralightCfg();
    }
}
