/*
 * Wraps an SOAA DESFire configuration as an offline lock command that XStream persists under
 * UpdateSoaaDesFireCardSetupCommand. When applied, it writes the configuration to the lock under
 * the SOAA DESFire card-setup parameter id. It then registers the configuration, together with
 * ApCmdSoaaMifareClassicCfg.DEFAULT, in the session's related configs. The same configuration is
 * the single payload and the source of the description key.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire;

import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * OSS Desfire Card Setup
 */
@XStreamAlias("UpdateSoaaDesFireCardSetupCommand")
public class UpdateSoaaDesFireCardSetupCommand extends AbstractOfflineCommand {
    /**
     * Keeps the Java serialization identity stable for stored instances.
     */
    private static final long serialVersionUID = -8476383381470354843L;

    private final ApCmdSoaaDESFireCfg cardSetup;

    public UpdateSoaaDesFireCardSetupCommand(final ApCmdSoaaDESFireCfg cardSetup) {
        this.cardSetup = cardSetup;
    }

    @Override
    public void applyToLock(final BleSession session) {
        Logger.trace(() -> "Updating OSS DESFire configurations in the lock.");
        session.setParam(ParamId.APCMD_PARAMID_SOAA_DESFIRE_CARD_SETUP, cardSetup);
        sendRelatedConfigs(session);
    }

    /**
     * Pairs the SOAA DESFire config with the SOAA Mifare Classic default, following the same
     * pattern as the other card-setup commands. It is called only after the parameter has been
     * set.
     */
    private void sendRelatedConfigs(final BleSession session) {
        session.getRelatedConfigs().add(cardSetup);
        session.getRelatedConfigs().add(ApCmdSoaaMifareClassicCfg.DEFAULT);
    }

    @Override
    public String getDescriptionKey() {
        return cardSetup.getDescriptionKey();
    }

    @Override
    public List<CommandParameter> getPayloads() {
        return Collections.singletonList(cardSetup);
    }
}
