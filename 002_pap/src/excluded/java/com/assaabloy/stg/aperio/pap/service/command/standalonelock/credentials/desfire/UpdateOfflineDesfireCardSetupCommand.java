/*
 * Wraps one DESFire card-setup datagram as an offline lock command that XStream persists under the
 * alias StandAloneDesfireConfiguration. When applied, it checks that the setup is present and
 * writes it to the lock through the session under the DESFire card-setup parameter id. Only after
 * that does it register related configs on the session. The same setup object is also the single
 * payload and supplies the description key, so all three overridden methods read the one final
 * field.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire;

import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdDesFireCardSetup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Allows for the configuration of the Desfire Card Settings
 */
@XStreamAlias("StandAloneDesfireConfiguration")
public final class UpdateOfflineDesfireCardSetupCommand extends AbstractOfflineCommand {

    /**
     * Keeps the Java serialization identity stable, so stored instances still deserialize after
     * compatible edits.
     */
    private static final long serialVersionUID = -3463553737451564673L;

    /**
     * XStream writes and reads this field under the element name apCmdDesFireCardSetup.
     */
    @XStreamAlias("apCmdDesFireCardSetup")
    private final ApCmdDesFireCardSetup cardSetup;

    /**
     * Constructs an instance of {@link UpdateOfflineDesfireCardSetupCommand}
     *
     * @param cardSetup the card setup to be applied
     */
    public UpdateOfflineDesfireCardSetupCommand(final ApCmdDesFireCardSetup cardSetup) {
        this.cardSetup = cardSetup;
    }

    @Override
    public void applyToLock(final BleSession session) {
        Logger.trace(() -> "Updating Desfire configurations in the lock.");
        Preconditions.checkNotNull(cardSetup, () -> "Invalid desfire configuration");

        session.setParam(ParamId.APCMD_PARAMID_CONF_DESFIRE_CARD_SETUP, cardSetup);
        sendRelatedConfigs(session);
    }

    private void sendRelatedConfigs(final BleSession session) {
        // Pairs this setup with ApCmdMifareSectors.DEFAULT in the session's related configs; the
        // Mifare sector command does the mirror pairing with the DESFire default.
        session.getRelatedConfigs().add(cardSetup);
        session.getRelatedConfigs().add(ApCmdMifareSectors.DEFAULT);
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
