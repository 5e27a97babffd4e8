/*
 * Wraps one ApCmdSoaaLegicCfg as an offline lock command. runOnLock writes the setup to the lock
 * under EXTENDED_SOAA_LEGIC_CARD_SETUP over the BleSession, then records the same object in the
 * session's ComHub. The description key and the payload list both come from that one setup object,
 * and the command holds no other state.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaalegic;

import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Command that updates OSS Legic card configurations in the lock.
 *
 */
@XStreamAlias("UpdateSoaaLegicCardSetupCommand")
public class UpdateSoaaLegicCardSetupCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = 1940059459584633826L;

    /**
     * Set once by the constructor with no null check, so a null setup would make getDescriptionKey
     * throw NullPointerException.
     */
    private final ApCmdSoaaLegicCfg cardSetup;

    public UpdateSoaaLegicCardSetupCommand(final ApCmdSoaaLegicCfg cardSetup) {
        this.cardSetup = cardSetup;
    }

    @Override
    public void runOnLock(final BleSession session) {
        Logger.trace(() -> "Updating OSS Offline Legic configuration in the lock");
        session.writeParameter(ExtendedParamId.EXTENDED_SOAA_LEGIC_CARD_SETUP, cardSetup);
        // Runs after writeParameter, so an exception from the write leaves the ComHub record
        // unchanged by this command.
        session.getComHub().store(cardSetup);
    }

    @Override
    public String getDescriptionKey() {
        return cardSetup.getDescriptionKey();
    }

    @Override
    public List<CommandParameter> getPayloads() {
        // An immutable one-element list holding the same instance that runOnLock writes.
        return Collections.singletonList(cardSetup);
    }
}
