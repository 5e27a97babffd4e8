/*
 * Carries one read-key configuration; when applied to a lock, it checks the configuration for null
 * and sends it through the session as the RFID read-key parameter. Unlike the card setup commands,
 * it records nothing on the session's device. Its description is a fixed translation key rather
 * than a label taken from the payload.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Update StandAlone Desfire Key command.
 */
@XStreamAlias("StandAloneDesfireKey")
public final class UpdateOfflineDesfireKeyCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = -6084968842127600385L;

    private final ApCmdReadKeyCfg apCmdReadKeyCfg;

    /**
     * Creates a new command to set the Desfire authentication key in the lock.
     *
     * @param apCmdReadKeyCfg security setup used for a lock.
     */
    public UpdateOfflineDesfireKeyCommand(ApCmdReadKeyCfg apCmdReadKeyCfg) {
        this.apCmdReadKeyCfg = apCmdReadKeyCfg;
    }

    @Override
    public void applyToLock(LockSession session) {
        Logger.trace(() -> "Updating Desfire Key in the lock.");
        Preconditions.requireNonNull(apCmdReadKeyCfg, () -> "Desfire key is null");
        session.updateParameterQuietly(ParamId.APCMD_PARAMID_CONF_RFID_READ_KEY, apCmdReadKeyCfg);
    }

    @Override
    public String describe() {
        // This is a constant, so describing the command works even when the configuration is null.
        return "command.rfid-configuration.desfire.config.key.dataoncard";
    }

    @Override
    public List<MessageGroup> getPayloads() {
        // The list has exactly one element and cannot be modified.
        return Collections.singletonList(apCmdReadKeyCfg);
    }
}
