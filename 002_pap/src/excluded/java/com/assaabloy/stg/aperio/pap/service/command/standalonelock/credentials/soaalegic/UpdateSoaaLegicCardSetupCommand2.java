/*
 * Second-version counterpart of the ApCmdSoaaLegicCfg command. It carries an ApCmdSoaaLegicCfg2
 * and writes it under EXTENDED_SOAA_LEGIC_CARD_SETUP_2 instead. As before, runOnLock writes the
 * setup to the lock first and then stores it in the session's ComHub. The description key and the
 * single payload come from the setup object.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaalegic;

import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg2;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Command that updates OSS Legic card configurations in the lock, using the
 * second version of the card setup.
 *
 */
@XStreamAlias("UpdateSoaaLegicCardSetupCommand2")
public class UpdateSoaaLegicCardSetupCommand2 extends AbstractOfflineCommand {

    /**
     * Java serialization version of this class, so changing it makes earlier serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Assigned once without a null check, and read by runOnLock, getDescriptionKey and
     * getPayloads.
     */
    private final ApCmdSoaaLegicCfg2 cardSetup;

    public UpdateSoaaLegicCardSetupCommand2(final ApCmdSoaaLegicCfg2 cardSetup) {
        this.cardSetup = cardSetup;
    }

    @Override
    public void runOnLock(final BleSession session) {
        Logger.trace(() -> "Updating OSS Offline Legic configuration in the lock");
        session.writeParameter(ExtendedParamId.EXTENDED_SOAA_LEGIC_CARD_SETUP_2, cardSetup);
        // Stored only after the parameter write, so a failed write that throws leaves the ComHub
        // record unchanged.
        session.getComHub().store(cardSetup);
    }

    @Override
    public String getDescriptionKey() {
        return cardSetup.getDescriptionKey();
    }

    @Override
    public List<CommandParameter> getPayloads() {
        // Immutable one-element list with the very setup object that runOnLock sends.
        return Collections.singletonList(cardSetup);
    }
}
