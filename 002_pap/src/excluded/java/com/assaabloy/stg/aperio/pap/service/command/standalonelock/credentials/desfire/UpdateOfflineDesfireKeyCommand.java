/*
 * Wraps a DESFire read-key configuration as an offline lock command that XStream persists under
 * StandAloneDesfireKey. When applied, it checks that the key config is present and writes it to
 * the lock as the RFID read-key parameter. Unlike the card-setup commands, it registers nothing in
 * the session's related configs. Its description key is a fixed translation key rather than one
 * taken from the payload.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire;

import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Allows for the configuration of the Desfire read key
 */
@XStreamAlias("StandAloneDesfireKey")
public final class UpdateOfflineDesfireKeyCommand extends AbstractOfflineCommand {

    /**
     * Keeps the Java serialization identity stable for stored instances.
     */
    private static final long serialVersionUID = -6084968842127600385L;

    private final ApCmdReadKeyCfg apCmdReadKeyCfg;

    /**
     * Constructs an instance of {@link UpdateOfflineDesfireKeyCommand}
     *
     * @param apCmdReadKeyCfg the Key setting to be applied
     */
    public UpdateOfflineDesfireKeyCommand(final ApCmdReadKeyCfg apCmdReadKeyCfg) {
        this.apCmdReadKeyCfg = apCmdReadKeyCfg;
    }

    @Override
    public void applyToLock(final BleSession session) {
        Logger.trace(() -> "Updating Desfire Key in the lock.");
        Preconditions.checkNotNull(apCmdReadKeyCfg, () -> "Desfire key is null");

        session.setParam(ParamId.APCMD_PARAMID_CONF_RFID_READ_KEY, apCmdReadKeyCfg);
    }

    @Override
    public String getDescriptionKey() {
        // Returns a constant and never touches the field, so this works even when the key config
        // is null.
        return "command.rfid-configuration.desfire.config.key.dataoncard";
    }

    @Override
    public List<CommandParameter> getPayloads() {
        return Collections.singletonList(apCmdReadKeyCfg);
    }
}
