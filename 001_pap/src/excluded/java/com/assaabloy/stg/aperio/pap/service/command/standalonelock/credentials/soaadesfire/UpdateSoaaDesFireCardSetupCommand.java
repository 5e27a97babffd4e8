package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Sets the OSS DESFire card setup in a lock.
 */
@XStreamAlias("UpdateSoaaDesFireCardSetupCommand")
public class UpdateSoaaDesFireCardSetupCommand extends AbstractOfflineCommand {

    /**
     * Keep fixed so serialized instances of this command still load.
     */
    private static final long serialVersionUID = -8476383381470354843L;

    private final ApCmdSoaaDESFireCfg cardSetup;

    /**
     * Creates a new command to set the cardSetup of a lock for Desfire.
     *
     * @param cardSetup OSS DESFire card setup settings.
     */
    public UpdateSoaaDesFireCardSetupCommand(ApCmdSoaaDESFireCfg cardSetup) {
        this.cardSetup = cardSetup;
    }

    @Override
    public void applyToLock(LockSession session) {
        Logger.trace(() -> "Updating OSS DESFire configurations in the lock.");
        // The parameter is written to the lock before the device record is updated. This command
        // passes the setup on without a null check of its own.
        session.updateParameterQuietly(ParamId.APCMD_PARAMID_SOAA_DESFIRE_CARD_SETUP, cardSetup);
        queueCardSetup(session);
    }

    /**
     * Queues the card setup together with the default OSS Mifare Classic configuration.
     */
    private void queueCardSetup(LockSession session) {
        // The OSS DESFire setup and the default OSS Mifare Classic configuration are always added
        // to the device as a pair.
        session.getDevice().add(cardSetup);
        session.getDevice().add(ApCmdSoaaMifareClassicCfg.DEFAULT);
    }

    @Override
    public String describe() {
        // Uses the setup's own label as the description.
        return cardSetup.getLabel();
    }

    @Override
    public List<MessageGroup> getPayloads() {
        return Collections.singletonList(cardSetup);
    }
}
