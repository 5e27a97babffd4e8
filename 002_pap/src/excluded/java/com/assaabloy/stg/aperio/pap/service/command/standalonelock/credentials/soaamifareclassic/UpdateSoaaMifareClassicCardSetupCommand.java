/*
 * Writes one ApCmdSoaaMifareClassicCfg to the lock under
 * APCMD_PARAMID_SOAA_MIFARE_CLASSIC_CARD_SETUP, then updates the session's ComHub through
 * storeCardSetup. The ComHub receives two stores in a fixed order: the new setup, then
 * ApCmdSoaaDESFireCfg.DEFAULT. After the command, the recorded ApCmdSoaaDESFireCfg is therefore
 * the default whatever it was before. Description key and payload both come from the setup object.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic;

import com.assaabloy.stg.aperio.pap.util.CommandParameter;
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
 * Command that updates OSS MIFARE Classic card configurations in the lock.
 *
 */
@XStreamAlias("UpdateSoaaMifareClassicCardSetupCommand")
public class UpdateSoaaMifareClassicCardSetupCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = -7386575399538568567L;

    /**
     * Set once by the constructor with no null check, and shared by the write, the store, the
     * description key and the payload.
     */
    private final ApCmdSoaaMifareClassicCfg cardSetup;

    public UpdateSoaaMifareClassicCardSetupCommand(final ApCmdSoaaMifareClassicCfg cardSetup) {
        this.cardSetup = cardSetup;
    }

    @Override
    public void runOnLock(final BleSession session) {
        Logger.trace(() -> "Updating OSS Offline MIFARE Classic configurations in the lock.");
        session.writeParameter(ParamId.APCMD_PARAMID_SOAA_MIFARE_CLASSIC_CARD_SETUP, cardSetup);
        // Called only after writeParameter returns, so an exception from the write skips both
        // ComHub stores.
        storeCardSetup(session);
    }

    private void storeCardSetup(final BleSession session) {
        // Stores the new setup first, and only then resets the recorded ApCmdSoaaDESFireCfg.
        session.getComHub().store(cardSetup);
        // The stored DESFire configuration is set back to its default.
        session.getComHub().store(ApCmdSoaaDESFireCfg.DEFAULT);
    }

    @Override
    public String getDescriptionKey() {
        return cardSetup.getDescriptionKey();
    }

    @Override
    public List<CommandParameter> getPayloads() {
        // Immutable one-element list with the same setup instance that is written.
        return Collections.singletonList(cardSetup);
    }
}
