/*
 * Holds a DESFire credential configuration that adds a key diversification setting to the
 * application, file, data range, data store type and read key passed to the base class. Factories
 * create an unconfigured, UID default or SE default config with no diversification, a fully
 * specified config, or an encrypted SIFER-P preset. createSnapshot bundles the DESFire config,
 * read key and diversification into a KeyConfigSnapshot, which createUpdateCommand wraps in an
 * update command. describe and getEntries present the settings as text or value pairs, and reduce
 * them to a single SIFER-P line or to nothing when that type is set.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversificationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.common.MessageStrings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareConstants;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateDesfireConfigurationWithKeyDiversificationCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DESFire credential configuration with key diversification.
 */
public final class DesfireKeyDiversificationConfig extends DesfireCredentialBase {
    private static final long serialVersionUID = 1;

    /**
     * This is null for configs made through the checked/reader-type constructor, which covers the
     * unconfigured, UID and SE factories; describe and getEntries test for null before reading its
     * type.
     */
    private final ApCmdDesfireKeyDiversification keyDiversification;

    private DesfireKeyDiversificationConfig(
            ApCmdU32 desfireApplicationId,
            ApCmdU8 desfireFileId,
            ApCmdU16 desfireDataStart,
            ApCmdU16 desfireDataLen,
            DataStoreType desfireDataStoreType,
            ApCmdReadKeyCfg readKeyCfg,
            ApCmdDesfireKeyDiversification keyDiversification) {
        super(
                desfireApplicationId,
                desfireFileId,
                desfireDataStart,
                desfireDataLen,
                desfireDataStoreType,
                readKeyCfg);

        this.keyDiversification = keyDiversification;
    }

    /**
     * Passes only the enabled flag and reader type to the base, and leaves the diversification
     * null.
     */
    private DesfireKeyDiversificationConfig(boolean checked, ApCmdReaderType credentialConfig) {
        super(checked, credentialConfig);

        this.keyDiversification = null;
    }

    public static DesfireKeyDiversificationConfig createUnconfigured() {
        // This differs from createUidDefault only in the checked flag being false.
        return new DesfireKeyDiversificationConfig(false, ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_UID);
    }

    public static DesfireKeyDiversificationConfig createUidDefault() {
        return new DesfireKeyDiversificationConfig(true, ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_UID);
    }

    public static DesfireKeyDiversificationConfig createSeDefault() {
        return new DesfireKeyDiversificationConfig(true, ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_SE);
    }

    public static DesfireKeyDiversificationConfig create(
            ApCmdU32 desfireApplicationId,
            ApCmdU8 desfireFileId,
            ApCmdU16 desfireDataStart,
            ApCmdU16 desfireDataLen,
            DataStoreType desfireDataStoreType,
            ApCmdReadKeyCfg readKeyCfg,
            ApCmdDesfireKeyDiversification keyDiversification) {
        return new DesfireKeyDiversificationConfig(desfireApplicationId, desfireFileId, desfireDataStart,
                desfireDataLen, desfireDataStoreType, readKeyCfg, keyDiversification);
    }

    /**
     * Create a configuration with an encrypted data store and SIFER-P key diversification.
     *
     * @return An instance of {@link DesfireKeyDiversificationConfig}.
     */
    public static DesfireKeyDiversificationConfig createEncryptedSiferDefault() {
        // The preset uses the MifareConstants values for application, file, data start, data
        // length and read key, combined with an encrypted data store and SIFER-P diversification.
        return new DesfireKeyDiversificationConfig(
                MifareConstants.U32_ONE,
                MifareConstants.U8_ONE,
                MifareConstants.U16_ONE_A,
                MifareConstants.U16_ONE_B,
                DataStoreType.ENCRYPTED,
                MifareConstants.DEFAULT_READ_KEY_CFG,
                new ApCmdDesfireKeyDiversification(ApCmdDesfireKeyDiversificationType.SIFER_P));
    }

    public ApCmdDesfireKeyDiversification getKeyDiversification() {
        return keyDiversification;
    }

    public KeyConfigSnapshot createSnapshot() {
        // The snapshot takes the diversification as held, which is null for unconfigured, UID and
        // SE configs.
        return new KeyConfigSnapshot(getDesfireCfg(), getReadKeyCfg(), keyDiversification);
    }

    public UpdateDesfireConfigurationWithKeyDiversificationCommand createUpdateCommand() {
        return new UpdateDesfireConfigurationWithKeyDiversificationCommand(createSnapshot());
    }

    @Override
    public List<String> describe() {
        // SIFER-P replaces the whole description with one translated line and hides the
        // application, file and key details; a null diversification falls through to the full
        // description.
        if (keyDiversification != null
                && ApCmdDesfireKeyDiversificationType.SIFER_P == keyDiversification.getDiversificationType()) {
            return Collections.singletonList(
                    ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.desfire.key.diversification-type.sifer-p",
                            new Object[0]));
        }

        // Starts from the base config's description messages, copied into a new list so that the
        // additions below leave the source list untouched.
        List<ValuePair> messages = new ArrayList<>(getDesfireCfg().getDescriptionMessages());

        // Read key pairs and then diversification pairs are appended only for DESFire card types,
        // after the config's own messages.
        if (getDesfireCfg().getConfig().isDesfireConfig()) {
            messages.addAll(getReadKeyCfg().getValuePairs());
            messages.addAll(keyDiversification.getValuePairs());
        }

        return MessageStrings.messagesToStrings(messages);
    }

    @Override
    public List<ValuePair> getEntries() {
        if (keyDiversification != null
                && ApCmdDesfireKeyDiversificationType.SIFER_P == keyDiversification.getDiversificationType()) {
            // SIFER-P yields no entries, which matches the single-line description in describe.
            return Collections.emptyList();
        }

        // Starts from getValuePairs, whereas describe starts from getDescriptionMessages, so the
        // two lists can differ in their leading entries.
        List<ValuePair> messages = new ArrayList<>(getDesfireCfg().getValuePairs());

        if (getDesfireCfg().getConfig().isDesfireConfig()) {
            messages.addAll(getReadKeyCfg().getValuePairs());
            messages.addAll(keyDiversification.getValuePairs());
        }

        return messages;
    }

    @Override
    public UpdateCommand toUpdateCommand() {
        // Each call builds a new command from a new snapshot of the current fields.
        return createUpdateCommand();
    }

    @Override
    public Object getSnapshot() {
        return createSnapshot();
    }

}
