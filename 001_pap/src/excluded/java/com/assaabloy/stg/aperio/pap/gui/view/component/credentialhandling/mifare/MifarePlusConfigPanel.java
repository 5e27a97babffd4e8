/*
 * Builds and holds a MIFARE Plus SL3 credential configuration together with its extended
 * diversification settings, and presents them as a CredentialConfig. Four static factories (UID,
 * plain sector read, SIS and IoSmart) fill an ApCmdParamMifarePlusSL3CfgWithKeyDiversification and
 * an ApCmdExtendedParamMifarePlusDiversificationCfg. Each constructor wraps both at once in a
 * single update command, so all three final fields are fixed for the life of the object. Display
 * name, description and error list are all derived from the stored config. The diversification
 * settings are appended only when the config reports diversification, and IoSmart configurations
 * short-circuit to one fixed description line and no errors.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.common.MessageStrings;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfig;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfigType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdExtendedParamMifarePlusDiversificationCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdMifarePlusSL3ReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdParamMifarePlusSL3CfgWithKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.MifarePlusDiversificationType;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateMifarePlusConfigurationWithKeyDiversificationCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * Mifare Plus Config Panel
 */
public final class MifarePlusConfigPanel extends CredentialConfig {

    private static final long VERSION = 2L;

    /**
     * The primary SL3 configuration; its credential type, active state and diversification type
     * decide what getDisplayName, getDescription and getErrors return.
     */
    private final ApCmdParamMifarePlusSL3CfgWithKeyDiversification config;
    /**
     * Extended diversification parameters: the shared DEFAULT unless built by createSis or
     * createIoSmart, and only reported when config.hasDiversification() is true.
     */
    private final ApCmdExtendedParamMifarePlusDiversificationCfg diversificationCfg;
    /**
     * Built from config and diversificationCfg inside each constructor, so it always reflects the
     * same pair the panel holds.
     */
    private final UpdateMifarePlusConfigurationWithKeyDiversificationCommand updateCommand;
    
    /**
     * When true, getDescription groups its value pairs and renders them through
     * MessageStrings.groupsToSafeStrings instead of plain strings; the same flag is handed to the
     * update command.
     */
    private boolean shouldHideSecretInformation;

    /**
     * UID configuration: null read key, UNKNOWN sector, start block and length, diversification
     * NONE, and the shared DEFAULT extended settings.
     */
    private MifarePlusConfigPanel(final boolean active) {
        this.config = ApCmdParamMifarePlusSL3CfgWithKeyDiversification.create(
            CredentialConfigType.APCMD_MIFARE_PLUS_SL3_CFG_UID,
            null,
            ApCmdU8.UNKNOWN,
            ApCmdU8.UNKNOWN,
            ApCmdU8.UNKNOWN,
            ApCmdCfgState.fromBoolean(active),
            MifarePlusDiversificationType.NONE);
        this.diversificationCfg = ApCmdExtendedParamMifarePlusDiversificationCfg.DEFAULT;
        this.updateCommand = new UpdateMifarePlusConfigurationWithKeyDiversificationCommand(config, diversificationCfg);
        // The field has not been assigned in this constructor, so the command receives its default
        // value false.
        updateCommand.setShouldHideSecretInformation(shouldHideSecretInformation);
    }

    /**
     * Stores the given parts as they are and builds the update command from them, then copies the
     * hide flag onto that command.
     */
    private MifarePlusConfigPanel(
        final ApCmdParamMifarePlusSL3CfgWithKeyDiversification config,
        final ApCmdExtendedParamMifarePlusDiversificationCfg diversificationCfg,
        final boolean shouldHideSecretInformation
    ){
        this.config = config;
        this.diversificationCfg = diversificationCfg;
        this.shouldHideSecretInformation = shouldHideSecretInformation;
        this.updateCommand = new UpdateMifarePlusConfigurationWithKeyDiversificationCommand(
            this.config,
            this.diversificationCfg
        );
        this.updateCommand.setShouldHideSecretInformation(shouldHideSecretInformation);
    }

    public static MifarePlusConfigPanel createUid(final boolean active) {
        return new MifarePlusConfigPanel(active);
    }

    /**
     * Sector read configuration with the caller's key and block range, diversification NONE,
     * DEFAULT extended settings and secrets shown; isValid can check the sector, start block and
     * length before calling this.
     */
    public static MifarePlusConfigPanel create(
        final boolean active,
        final CredentialConfigType credentialConfig,
        final MifareKeyType keyType,
        final ApCmdU8[] keys,
        final ApCmdU8 sector,
        final ApCmdU8 startBlock,
        final ApCmdU8 length) {
        final ApCmdParamMifarePlusSL3CfgWithKeyDiversification diversification = ApCmdParamMifarePlusSL3CfgWithKeyDiversification.create(
            credentialConfig,
            createReadKey(keyType, keys),
            sector,
            startBlock,
            length,
            ApCmdCfgState.fromBoolean(active),
            MifarePlusDiversificationType.NONE);

        return new MifarePlusConfigPanel(diversification, ApCmdExtendedParamMifarePlusDiversificationCfg.DEFAULT, false);
    }

    /**
     * Like create, but marks the config SIS and builds a real extended configuration from a second
     * key type, key, sector and data range, which getDescription and getErrors then append; the
     * caller decides whether secrets are hidden.
     */
    public static MifarePlusConfigPanel createSis(
        final boolean active,
        final CredentialConfigType credentialConfig,
        final MifareKeyType keyType,
        final ApCmdU8[] keys,
        final ApCmdU8 sector,
        final ApCmdU8 startBlock,
        final ApCmdU8 length,
        final MifareKeyType extKeyType,
        final ApCmdU8[] extKeys,
        final ApCmdU8 extSector,
        final ApCmdU8 extDataStart,
        final ApCmdU8 extDataLength,
            final boolean shouldHideSecretInformation
    ) {
        final ApCmdParamMifarePlusSL3CfgWithKeyDiversification diversification = ApCmdParamMifarePlusSL3CfgWithKeyDiversification.create(
            credentialConfig,
            createReadKey(keyType, keys),
            sector,
            startBlock,
            length,
            ApCmdCfgState.fromBoolean(active),
            MifarePlusDiversificationType.SIS);

        final ApCmdExtendedParamMifarePlusDiversificationCfg cfg = new ApCmdExtendedParamMifarePlusDiversificationCfg(createReadKey(extKeyType, extKeys), extSector, extDataStart, extDataLength);

        return new MifarePlusConfigPanel(diversification, cfg, shouldHideSecretInformation);
    }

    /**
     * Fixed setup that takes only the active flag from the caller: key type A with the literal key
     * string, sector 1, start block 5 and length 11 in the SL3 config, the same key with UNKNOWN
     * range in the extended config, and secret hiding on.
     */
    public static MifarePlusConfigPanel createIoSmart(final boolean active) {
        final ApCmdParamMifarePlusSL3CfgWithKeyDiversification diversification = ApCmdParamMifarePlusSL3CfgWithKeyDiversification.create(
            CredentialConfigType.APCMD_MIFARE_PLUS_SL3_CFG,
            createReadKey(MifareKeyType.APCMD_MIFARE_KEY_A, ApCmdHelper.toU8Array("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF")),
            new ApCmdU8(1L),
            new ApCmdU8(5L),
            new ApCmdU8(11L),
                ApCmdCfgState.fromBoolean(active),
                MifarePlusDiversificationType.IOSMART);

        final ApCmdExtendedParamMifarePlusDiversificationCfg cfg = new ApCmdExtendedParamMifarePlusDiversificationCfg(
            createReadKey(MifareKeyType.APCMD_MIFARE_KEY_A, ApCmdHelper.toU8Array("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF")), ApCmdU8.UNKNOWN, ApCmdU8.UNKNOWN, ApCmdU8.UNKNOWN);

        return new MifarePlusConfigPanel(diversification, cfg, true);
    }

    public boolean isEnabled() {
        // Reads the active flag stored in the config data, i.e. the state produced by
        // ApCmdCfgState.fromBoolean(active) at creation.
        return this.config.getData().isActive();
    }

    /**
     * Returns the extended diversification settings, not the SL3 config; getSl3Config returns
     * that.
     */
    public ApCmdExtendedParamMifarePlusDiversificationCfg getConfig() {
        return diversificationCfg;
    }

    /**
     * Shared by every factory that takes a key, pairing the key type with its key bytes.
     */
    private static ApCmdMifarePlusSL3ReadKey createReadKey(final MifareKeyType keyType, final ApCmdU8[] keys) {
        return new ApCmdMifarePlusSL3ReadKey(keyType, keys);
    }

    /**
     * Returns true if sector, startBlock and length pass the Mifare block range validation.
     */
    public static boolean isValid(final ApCmdU8 sector, final ApCmdU8 startBlock, final ApCmdU8 length) {
        // Turns the IllegalArgumentException thrown by validateBlockRange into false; any other
        // exception type still propagates to the caller.
        try{
            ApCmdParamMifareCfg.validateBlockRange(sector, startBlock, length);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public ApCmdParamMifarePlusSL3CfgWithKeyDiversification getSl3Config() {
        return config;
    }

    public UpdateMifarePlusConfigurationWithKeyDiversificationCommand getUpdateCommand() {
        return updateCommand;
    }

    @Override
    public CredentialType getType() {
        return CredentialType.MIFARE_PLUS;
    }

    @Override
    public CredentialConfigType getCredentialHandling() {
        // For example, a panel from createUid reports APCMD_MIFARE_PLUS_SL3_CFG_UID and one from
        // createIoSmart reports APCMD_MIFARE_PLUS_SL3_CFG.
        return config.getConfig();
    }

    @Override
    public String getDisplayName() {
        // The disabled check comes first, so a disabled config shows the disable label whatever
        // its type; enabled configs are labelled uid when their type equals the config's default
        // reader type and sector otherwise.
        if (isEnabled()) {
            if (config.getConfig() == config.getDefaultReaderType()) {
                return ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.uid");
            } else {
                return ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.sector");
            }
        } else {
            return ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.disable");
        }
    }

    @Override
    public List<String> getDescription() {
        // IoSmart returns a single fixed line, skipping the config messages, the diversification
        // values and the secret hiding below.
        if(MifarePlusDiversificationType.IOSMART == config.getDiversificationType()) {
            return Collections.singletonList(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.desfire.key.diversification-type.io-smart"));
        }

        // Copied into a new ArrayList so that adding the diversification pairs does not alter the
        // list the config returned.
        final List<ValuePair> list = new ArrayList<>(config.getDescriptionMessages());

        if(config.hasDiversification()) {
            list.addAll(diversificationCfg.getValuePairs());
        }

        // Hidden mode groups the pairs first and then renders each group in its safe form;
        // otherwise each pair is rendered as a plain message string.
        if(shouldHideSecretInformation) {
            return MessageStrings.groupsToSafeStrings(MessageStrings.toGroups(list));
        }
        return MessageStrings.messagesToStrings(list);
    }
    
    @Override
    public List<ValuePair> getErrors() {
        // IoSmart settings are fixed, so no validation errors are reported for them.
        if(config != null && MifarePlusDiversificationType.IOSMART == config.getDiversificationType()) {
            return Collections.emptyList();
        }

        // With diversification, errors from the extended settings are appended after the SL3
        // config's own value pairs.
        if(config.hasDiversification()) {
            final List<ValuePair> list = config.getValuePairs();
            list.addAll(diversificationCfg.getValuePairs());
            return list;
        } else {
            return config.getValuePairs();
        }
    }

    @Override
    public UpdateCommand createUpdateCommand() {
        // Returns the instance built at construction, so repeated calls share one command object.
        return getUpdateCommand();
    }

    @Override
    public Object getConfigObject() {
        // Exposes the SL3 config, not the extended diversification settings.
        return getSl3Config();
    }

}
