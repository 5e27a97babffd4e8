/*
 * Concrete DESFire credential configuration that can only be built through its static factories: a
 * disabled UID entry, an enabled UID or SE entry without key data, or a full config with a key
 * configuration. It turns itself into DesfireCredentialData and an update command built from that
 * data. Both getLabels and getCfgItems append the key's value pairs only for the full DESFire
 * config type, so the null key configuration of UID and SE entries is never read.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.common.MessageStrings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfigType;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateDesfireConfigurationCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructors are private, so every instance comes from the factories below.
 */
public final class DesfireCredentialConfig extends DesfireCredentialBase {

    private static final long serialVersionUID = 1L;

    private DesfireCredentialConfig(boolean enabled, CredentialConfigType theCfg) {
        super(enabled, theCfg);
    }

    private DesfireCredentialConfig(ApCmdU32 applicationId,
                                   ApCmdU8 fileId,
                                   ApCmdU16 fileStartPos,
                                   ApCmdU16 dataLength,
                                   DataStoreType dataStoreType,
                                   ApCmdReadKeyCfg readKeyCfg) {
        super(applicationId, fileId, fileStartPos, dataLength, dataStoreType, readKeyCfg);
    }

    /**
     * Same config type as createUid, but built with enabled set to false, so getDisplayName
     * returns the disable label.
     */
    public static DesfireCredentialConfig createDisabledUid() {
        return new DesfireCredentialConfig(false, CredentialConfigType.APCMD_MIFARE_DESFIRE_CFG_UID);
    }

    public static DesfireCredentialConfig createUid() {
        return new DesfireCredentialConfig(true, CredentialConfigType.APCMD_MIFARE_DESFIRE_CFG_UID);
    }

    public static DesfireCredentialConfig createSe() {
        return new DesfireCredentialConfig(true, CredentialConfigType.APCMD_MIFARE_DESFIRE_CFG_SE);
    }

    /**
     * Checks on the application id, start position and data length happen in the base constructor
     * and throw IllegalArgumentException when they fail.
     */
    public static DesfireCredentialConfig create(ApCmdU32 applicationId,
                                                 ApCmdU8 fileId,
                                                 ApCmdU16 fileStartPos,
                                                 ApCmdU16 dataLength,
                                                 DataStoreType dataStoreType,
                                                 ApCmdReadKeyCfg readKeyCfg) {
        return new DesfireCredentialConfig(applicationId, fileId, fileStartPos, dataLength, dataStoreType, readKeyCfg);
    }

    /**
     * Builds a new data object on each call; for UID and SE entries the key configuration passed
     * in is null.
     */
    public DesfireCredentialData toData() {
        return new DesfireCredentialData(getDesfireCfg(), getReadKeyCfg());
    }

    public UpdateDesfireConfigurationCommand toUpdateCommand() {
        return new UpdateDesfireConfigurationCommand(toData());
    }

    /**
     * Labels for the config come from getLabelMessages, while key entries use getValuePairs; both
     * are turned into strings together.
     */
    @Override
    public List<String> getLabels() {
        final List<ValuePair> items = new ArrayList<>(getDesfireCfg().getLabelMessages());
        if (getDesfireCfg().getConfig().isDesfireConfig()) {
            items.addAll(getReadKeyCfg().getValuePairs());
        }
        return MessageStrings.messagesToStrings(items);
    }

    @Override
    public List<ValuePair> getCfgItems() {
        // Copied into a new list so that appending key pairs does not change the list returned by
        // getValuePairs.
        final List<ValuePair> items = new ArrayList<>(getDesfireCfg().getValuePairs());
        if (getDesfireCfg().getConfig().isDesfireConfig()) {
            items.addAll(getReadKeyCfg().getValuePairs());
        }
        return items;
    }

    @Override
    public UpdateCommand toCommand() {
        return toUpdateCommand();
    }

    @Override
    public Object getData() {
        return toData();
    }
}
