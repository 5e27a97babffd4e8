/*
 * Holds one Mifare key; when applied, it checks the key for null and sends it through the session
 * to the lock as the Mifare key parameter. Nothing is added to the session's device here.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareKey;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Update StandAlone Mifare Key command.
 */
@XStreamAlias("StandAloneMifareKeyConfiguration")
public class UpdateOfflineMifareKeyCommand extends AbstractOfflineCommand {

    /**
     * Changing this value makes instances written earlier with Java serialization fail to
     * deserialize.
     */
    private static final long serialVersionUID = 4661068778396951466L;

    private final ApCmdMifareKey apCmdMifareKey;

    /**
     * Creates a new command to set the Mifare authentication key in the lock.
     *
     * @param apCmdMifareKey   security setup used for a lock.
     */
    public UpdateOfflineMifareKeyCommand(ApCmdMifareKey apCmdMifareKey) {
        this.apCmdMifareKey = apCmdMifareKey;
    }

    @Override
    public void applyToLock(LockSession session) {
        Logger.trace(() -> "Updating Mifare Key in the lock.");
        // The null check comes before the send, so a null key never reaches
        // updateParameterQuietly.
        Preconditions.requireNonNull(apCmdMifareKey, () -> "Invalid mifare key " + apCmdMifareKey);
        session.updateParameterQuietly(ParamId.APCMD_PARAMID_MIFARE_KEY, apCmdMifareKey);
    }

    @Override
    public String describe() {
        // describe() dereferences the key, so it needs a non-null key even outside applyToLock.
        return apCmdMifareKey.getLabel();
    }

    @Override
    public List<MessageGroup> getPayloads() {
        return Collections.singletonList(apCmdMifareKey);
    }
}
