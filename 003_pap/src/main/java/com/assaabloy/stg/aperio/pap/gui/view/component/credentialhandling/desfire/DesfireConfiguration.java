/*
 * Pairs a DESFire reader configuration with its read-key configuration, held in final fields for
 * DesfireConfigurationModel.getConfiguration to hand out.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;

public class DesfireConfiguration {

    private final ApCmdParamMifareDesfireCfg cfg;
    /**
     * Null when the source model was created without key data (disabled, UID or SE models).
     */
    private final ApCmdReadKeyCfg key;

    public DesfireConfiguration(ApCmdParamMifareDesfireCfg cfg, ApCmdReadKeyCfg key) {
        this.cfg = cfg;
        this.key = key;
    }

    public ApCmdParamMifareDesfireCfg getCfg() {
        return cfg;
    }

    public ApCmdReadKeyCfg getKey() {
        return key;
    }

}
