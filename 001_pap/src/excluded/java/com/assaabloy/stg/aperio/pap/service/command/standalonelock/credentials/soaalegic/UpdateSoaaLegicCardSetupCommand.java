package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaalegic;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Command to update the OSS LEGIC card setup configuration in a lock.
 */
@XStreamAlias("UpdateSoaaLegicCardSetupCommand")
public class UpdateSoaaLegicCardSetupCommand extends AbstractOfflineCommand {

    /**
     * Keep fixed so serialized instances of this command still load.
     */
    private static final long serialVersionUID = 1940059459584633826L;

    private final ApCmdSoaaLegicCfg cardSetup;

    /**
     * Create a new stand alone command to set the card setup data of a lock.
     *
     * @param cardSetup LEGIC card setup information
     */
    public UpdateSoaaLegicCardSetupCommand(ApCmdSoaaLegicCfg cardSetup) {
        this.cardSetup = cardSetup;
    }

    @Override
    public void applyToLock(LockSession session) {
        Logger.trace(() -> "Updating OSS Offline Legic configuration in the lock");
        // The setup is written under an extended parameter id, not a plain one.
        session.updateParameterQuietly(ExtendedParamId.EXTENDED_SOAA_LEGIC_CARD_SETUP, cardSetup);
        // Only the setup itself is added to the device; no default for another card type goes with
        // it.
        session.getDevice().add(cardSetup);
    }

    @Override
    public String describe() {
        return cardSetup.getLabel();
    }

    @Override
    public List<MessageGroup> getPayloads() {
        return Collections.singletonList(cardSetup);
    }
}
