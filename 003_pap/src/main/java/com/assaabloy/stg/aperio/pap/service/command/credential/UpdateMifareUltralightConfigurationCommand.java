/*
 * Supplies a MIFARE Ultralight configuration to the shared update-configuration base and returns
 * the same object from getRfidCfg. Unlike the sibling commands, this class is not final.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.ultralight.ApCmdMifareUltralightCfg;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.AbstractUpdateConfigurationCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("UpdateMifareUltralightConfigurationCommand")
public class UpdateMifareUltralightConfigurationCommand extends AbstractUpdateConfigurationCommand<ApCmdMifareUltralightCfg> {

    /**
     * Carries no XStreamAlias, so XStream uses the field name itself for this value.
     */
    private final ApCmdMifareUltralightCfg mifareUltralightCfg;


    public UpdateMifareUltralightConfigurationCommand(ApCmdMifareUltralightCfg mifareUltralightCfg) {
        super(mifareUltralightCfg);

        this.mifareUltralightCfg = mifareUltralightCfg;
    }

    @Override
    public ApCmdMifareUltralightCfg getRfidCfg() {
        return mifareUltralightCfg;
    }


}
