/*
 * UI model for the MIFARE Ultralight UID reader setting, holding one configuration built from a
 * single enabled flag. isEnabled reads the flag back from that configuration, and getValuePairs
 * passes on the configuration's own display rows. The panel creates a new model for each result
 * instead of changing an existing one.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ultralight;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.OnlineConfigurationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.ultralight.ApCmdMifareUltralightCfg;

import java.util.List;

/**
 * Model class that wraps {@link ApCmdMifareUltralightCfg}: the Ultralight UID reader on or off.
 */
public final class MifareUltralightConfigurationModel extends OnlineConfigurationModel<ApCmdMifareUltralightCfg> {

    /**
     * Created once in the constructor and never replaced.
     */
    private final ApCmdMifareUltralightCfg apCmdMifareUltralightCfg;

    public MifareUltralightConfigurationModel(boolean isEnabled) {
        // The flag is turned into the configuration's state value when the model is built.
        apCmdMifareUltralightCfg = new ApCmdMifareUltralightCfg(ApCmdCfgState.setEnabled(isEnabled));
    }

    public boolean isEnabled() {
        // Read back from the wrapped configuration, so it always matches what getConfiguration
        // sends.
        return apCmdMifareUltralightCfg.getApCmdCfgState().isEnabled();
    }

    @Override
    public ApCmdMifareUltralightCfg getConfiguration() {
        return apCmdMifareUltralightCfg;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Uses the configuration's own rows, so the displayed values match the sent ones.
        return apCmdMifareUltralightCfg.getValuePairs();
    }
}
