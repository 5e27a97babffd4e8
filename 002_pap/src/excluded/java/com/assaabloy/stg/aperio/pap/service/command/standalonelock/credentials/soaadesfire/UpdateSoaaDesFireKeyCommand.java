/*
 * Wraps an SOAA DESFire key as an offline lock command that XStream persists under
 * UpdateSoaaDesFireKeyCommand. When applied, it checks that the key is present and writes it to
 * the lock under the SOAA DESFire key parameter id, registering no related configs. The key is
 * also the single payload and provides the description key.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire;

import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireKey;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * OSS Desfire Key
 */
@XStreamAlias("UpdateSoaaDesFireKeyCommand")
public class UpdateSoaaDesFireKeyCommand extends AbstractOfflineCommand {
    private static final long serialVersionUID = -3906082997197124718L;

    private final ApCmdSoaaDESFireKey key;

    public UpdateSoaaDesFireKeyCommand(final ApCmdSoaaDESFireKey key) {
        this.key = key;
    }

    @Override
    public void applyToLock(final BleSession session) {
        Logger.trace(() -> "Updating OSS Desfire Key in the lock.");
        Preconditions.checkNotNull(key, () -> "Desfire key is null");

        session.setParam(ParamId.APCMD_PARAMID_SOAA_DESFIRE_KEY, key);
    }

    @Override
    public String getDescriptionKey() {
        return key.getDescriptionKey();
    }

    @Override
    public List<CommandParameter> getPayloads() {
        // Collections.singletonList returns an immutable one-element list, so callers cannot add
        // payloads to it.
        return Collections.singletonList(key);
    }
}
