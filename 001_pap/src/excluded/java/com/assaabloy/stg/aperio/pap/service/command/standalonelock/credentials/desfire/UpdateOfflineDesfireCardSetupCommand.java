/*
 * Wraps one DESFire card setup so it can be stored through XStream or Java serialization and later
 * applied to a lock. When applied, it checks the setup for null and sends it through the session
 * as the DESFire card setup parameter. It then records the setup on the session's device, together
 * with the default Mifare sector configuration. describe() and getPayloads() both read the same
 * field, so they also need a non-null setup.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdDesFireCardSetup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Update StandAlone Desfire Configuration command.
 */
@XStreamAlias("StandAloneDesfireConfiguration")
public final class UpdateOfflineDesfireCardSetupCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = -3463553737451564673L;

    /**
     * The alias names this field's element in the XStream form, so XML written under a different
     * name would no longer map onto the field.
     */
    @XStreamAlias("apCmdDesFireCardSetup")
    private final ApCmdDesFireCardSetup cardSetup;

    /**
     * Creates a new command to set the cardSetup of a lock for Desfire.
     *
     * @param cardSetup setup parameters for Desfire.
     */
    public UpdateOfflineDesfireCardSetupCommand(ApCmdDesFireCardSetup cardSetup) {
        this.cardSetup = cardSetup;
    }

    @Override
    public void applyToLock(LockSession session) {
        Logger.trace(() -> "Updating Desfire configurations in the lock.");
        // The null check sits here rather than in the constructor, so a null setup is caught only
        // when the command is applied, not when it is built.
        Preconditions.requireNonNull(cardSetup, () -> "Invalid desfire configuration");
        session.updateParameterQuietly(ParamId.APCMD_PARAMID_CONF_DESFIRE_CARD_SETUP, cardSetup);
        queueCardSetup(session);
    }

    /**
     * Queues the card setup together with the default Mifare sector configuration.
     */
    private void queueCardSetup(LockSession session) {
        session.getDevice().add(cardSetup);
        session.getDevice().add(ApCmdMifareSectors.DEFAULT);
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
