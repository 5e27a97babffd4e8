/*
 * Holds one OSS DESFire key; when applied, it checks the key for null and sends it to the lock as
 * the SOAA DESFire key parameter. It adds nothing to the session's device, and describe() and
 * getPayloads() both use the same key field.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireKey;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Sets the OSS DESFire authentication key.
 */
@XStreamAlias("UpdateSoaaDesFireKeyCommand")
public class UpdateSoaaDesFireKeyCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = -3906082997197124718L;

    /**
     * This is set once in the constructor without a null check, so the check happens only in
     * applyToLock.
     */
    private final ApCmdSoaaDESFireKey key;

    /**
     * Creates a new command to set the DESFire authentication key.
     *
     * @param key the desfire authentication key
     */
    public UpdateSoaaDesFireKeyCommand(ApCmdSoaaDESFireKey key) {
        this.key = key;
    }

    @Override
    public void applyToLock(LockSession session) {
        Logger.trace(() -> "Updating OSS Desfire Key in the lock.");
        Preconditions.requireNonNull(key, () -> "Desfire key is null");
        session.updateParameterQuietly(ParamId.APCMD_PARAMID_SOAA_DESFIRE_KEY, key);
    }

    @Override
    public String describe() {
        // The label comes from the key itself, so each key payload supplies its own description.
        return key.getLabel();
    }

    @Override
    public List<MessageGroup> getPayloads() {
        return Collections.singletonList(key);
    }
}
