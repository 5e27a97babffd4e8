/*
 * Holds one mobile credential configuration, made of Apple Wallet DESFire, MIFARE 2GO DESFire and
 * write-commit parts plus the selected card provider, together with the reader's firmware version.
 * buildConfiguration packs the four parts into a MobileCredentialSettings2; getConfiguration and
 * every branch of getUpdateCommand use it. getUpdateCommand then picks the update command class
 * from the provider and the firmware's features. The static factories wrap constructors of the
 * radio payload parameter classes and fill in derived length and flag fields. getDetails and
 * getValuePairs produce translated summaries for display, and the static arrays list the choices
 * offered for DESFire presets.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversificationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.ApCmdParamAppleWalletEcpCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.AppleAuthMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.AppleTerminalSubtype;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamAppleWalletDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamAppleWalletPrivCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamMobileMifare2GODesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamMobileMifare2GoCommitWriteCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMobileCredentialCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMobileCredentialWithExtendedMifare2GoCommand;

import java.util.Collections;
import java.util.List;

public class MobileCredentialModel2 extends MobileCredentialModel<MobileCredentialSettings2> {

    /**
     * Preset defaults available to subclasses and package code; the key settings presets are kept
     * as hex text.
     */
    protected static final int DEFAULT_KEY_NUMBER = 3;
    protected static final String KEY_SETTINGS_IOS = "040404";
    protected static final String KEY_SETTINGS_ANDROID = "BBBBB0";
    protected static final String KEY_SETTINGS_PRIVATE = "BBBBB3";
    protected static final String KEY_SETTINGS_ALTERNATE = "BBBBDA";
    protected static final int DEFAULT_FILE_NUMBER = 3;
    protected static final int KEY_LENGTH_BYTES = 5;
    protected static final int BLOCK_SIZE = 16;

    /**
     * Application identifier kept as hex text.
     */
    protected static final String GALLAGHER_APPLICATION_ID = "A00000067660091E";

    /**
     * Six entries: no diversification, the three DES variants, AES-128 and CMAC.
     */
    protected static final ApCmdDesfireKeyDiversificationType[] SUPPORTED_KEY_TYPES = new ApCmdDesfireKeyDiversificationType[]{
            ApCmdDesfireKeyDiversificationType.NONE,
            ApCmdDesfireKeyDiversificationType.KTDES1,
            ApCmdDesfireKeyDiversificationType.KTDES2,
            ApCmdDesfireKeyDiversificationType.KTDES3,
            ApCmdDesfireKeyDiversificationType.AES128,
            ApCmdDesfireKeyDiversificationType.CMAC
    };

    /**
     * The DESFire presets' choices: diversification types without and with CMAC, data store types
     * and key types (with free access).
     */
    static final ApCmdDesfireKeyDiversificationType[] DESFIRE_KEY_TYPES = {
            ApCmdDesfireKeyDiversificationType.KTDES1,
            ApCmdDesfireKeyDiversificationType.KTDES2,
            ApCmdDesfireKeyDiversificationType.KTDES3,
            ApCmdDesfireKeyDiversificationType.AES128
    };

    /**
     * Same order as DESFIRE_KEY_TYPES with CMAC appended, so the first four indices refer to the
     * same types in both arrays.
     */
    static final ApCmdDesfireKeyDiversificationType[] DESFIRE_KEY_TYPES_EXT = {
            ApCmdDesfireKeyDiversificationType.KTDES1,
            ApCmdDesfireKeyDiversificationType.KTDES2,
            ApCmdDesfireKeyDiversificationType.KTDES3,
            ApCmdDesfireKeyDiversificationType.AES128,
            ApCmdDesfireKeyDiversificationType.CMAC
    };

    /**
     * Data store choices in display order: MAC, plain, then encrypted.
     */
    static final DataStoreType[] ENCRYPTION_MODES = {DataStoreType.MAC_DATA, DataStoreType.PLAIN, DataStoreType.ENCRYPTED};

    /**
     * Read-key algorithms offered, with FREE_ACCESS as the last choice.
     */
    static final ApCmdDESFireReadKeyInfo.KEY_TYPE[] FREE_ACCESS_ALGOS = {
            ApCmdDESFireReadKeyInfo.KEY_TYPE.DES_2K, ApCmdDESFireReadKeyInfo.KEY_TYPE.DES_3K, ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128, ApCmdDESFireReadKeyInfo.KEY_TYPE.FREE_ACCESS
    };

    /**
     * Read only by getUpdateCommand to decide whether the extended MIFARE 2GO command is
     * supported.
     */
    private final ApCmdRfIfcVersion firmwareVersion;
    private final AppleWalletDesfireConfiguration appleWalletDesfire;
    private final Mifare2GoDesfireConfiguration mifare2GoDesfire;
    private final CardProvider type;
    private final Mifare2GoDesfireWriteCommitConfiguration mifare2GoWriteCommit;

    /**
     * Stores references without checks; getDetails dereferences the Apple Wallet and MIFARE 2GO
     * configs whenever the provider is not NONE, so those must be non-null then.
     */
    public MobileCredentialModel2(
            ApCmdRfIfcVersion firmwareVersion,
            AppleWalletDesfireConfiguration appleWalletDesfire,
            Mifare2GoDesfireConfiguration mifare2GoDesfire,
            CardProvider type,
            Mifare2GoDesfireWriteCommitConfiguration mifare2GoWriteCommit) {

        this.firmwareVersion = firmwareVersion;
        this.appleWalletDesfire = appleWalletDesfire;
        this.mifare2GoDesfire = mifare2GoDesfire;
        this.type = type;
        this.mifare2GoWriteCommit = mifare2GoWriteCommit;
    }

    /**
     * Creates a new settings object on each call, passing the same configuration references this
     * model holds.
     */
    public MobileCredentialSettings2 buildConfiguration() {
        return new MobileCredentialSettings2(
                appleWalletDesfire,
                mifare2GoDesfire,
                type,
                mifare2GoWriteCommit
        );
    }

    /**
     * The encoded key string is converted by ApCmdDESFireReadKeyInfo's own helper and paired with
     * the given key type.
     */
    public static ApCmdDESFireReadKeyInfo createDesfireReadKeyInfo(
            final ApCmdDESFireReadKeyInfo.KEY_TYPE keyType,
            final String encodedKey) {

        return new ApCmdDESFireReadKeyInfo(keyType, ApCmdDESFireReadKeyInfo.convertKeyStringToApCmdDESFireReadKeyInfo(encodedKey));
    }

    public CardProvider getType() {
        return type;
    }

    /**
     * The extended command is used only when the provider is OTHER_MIFARE_2GO or TRANSACT and the
     * firmware supports MIFARE_2GO_WRITE_COMMIT. Every other combination gets the plain command;
     * for example, TRANSACT on firmware without that feature gets UpdateMobileCredentialCommand.
     * Enums are compared with ==, so a null provider also falls to the plain command.
     */
    public UpdateCommand getUpdateCommand() {
        final UpdateCommand cmd;

        if (CardProvider.OTHER_MIFARE_2GO == type || CardProvider.TRANSACT == type) {
            if (AperioFeature.MIFARE_2GO_WRITE_COMMIT.isSupportedBy(firmwareVersion)) {
                cmd = new UpdateMobileCredentialWithExtendedMifare2GoCommand(
                        buildConfiguration()
                );

            } else {
                cmd = new UpdateMobileCredentialCommand(
                        buildConfiguration()
                );
            }
        } else {
            cmd = new UpdateMobileCredentialCommand(
                    buildConfiguration()
            );
        }

        return cmd;
    }

    public CredentialType getCredentialType() {
        return CredentialType.MOBILE_CREDENTIALS;
    }

    public String getDescription() {
        return type.toString();
    }

    /**
     * The result always has one element: the disable-all text for NONE, or otherwise one sentence
     * built from the iOS state, taken from the Apple Wallet DESFire config's active flag, and the
     * Android state, taken from the MIFARE 2GO config's active flag.
     */
    public List<String> getDetails() {

        return type == CardProvider.NONE
                ? Collections.singletonList(
                ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.disable-all.details"))
                : Collections.singletonList(
                describeEnabledStates(
                        appleWalletDesfire.getDesfireConfig().getActive(),
                        mifare2GoDesfire.getCfg().getActive()
                ));
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // One display pair holding only the provider's text; the individual configuration parts do
        // not appear.
        return Collections.singletonList(
                ValuePairFactory.createSingleValuePair(
                        type.toString()
                ));
    }

    /**
     * The reader type is fixed, whatever provider is selected.
     */
    public ApCmdReaderType getConfigType() {
        return ApCmdReaderType.APCMD_MOB_MF2GO_DESFIRE;
    }

    /**
     * Pure pass-through to the constructor, kept with the other payload factories.
     */
    public static ApCmdParamAppleWalletEcpCfg createAppleWalletEcpConfig(
            final AppleAuthMode authMode,
            final AppleTerminalSubtype terminalSubtype,
            final ApCmdU8[] publicKey,
            final boolean active) {
        return new ApCmdParamAppleWalletEcpCfg(
                authMode,
                terminalSubtype,
                publicKey,
                active);
    }

    public static ApCmdParamAppleWalletDesfireCfg createAppleWalletDesfireConfig(
            final String aid,
            final DataStoreType keyType,
            final ApCmdU8 keyNumber,
            final ApCmdU16 fileNumber,
            final ApCmdU16 dataLength,
            final boolean mutualAuthentication,
            final ApCmdDESFireReadKeyInfo keyInfo,
            final String companyId,
            final ApCmdU8 dataOffset) {
        // Pure pass-through; each argument goes to the constructor in the same order.
        return new ApCmdParamAppleWalletDesfireCfg(
                aid,
                keyType,
                keyNumber,
                fileNumber,
                dataLength,
                mutualAuthentication,
                keyInfo,
                companyId,
                dataOffset);
    }

    public static ApCmdParamMobileMifare2GODesfireCfg createMobileMifare2GoDesfireConfig(
            final ApCmdU8[] mDocType,
            final String aid,
            final DataStoreType keyType,
            final ApCmdU8 keyNumber,
            final ApCmdU16 fileNumber,
            final ApCmdU16 dataLength,
            final boolean mutualAuthentication,
            final ApCmdDESFireReadKeyInfo keyInfo,
            final String companyId,
            final ApCmdU8 dataOffset) {
        // Prefixes the doc type with its length as a U8; for example, a four-element mDocType
        // gives a length of 4. A null mDocType throws NullPointerException here.
        return new ApCmdParamMobileMifare2GODesfireCfg(
                new ApCmdU8(mDocType.length),
                mDocType,
                aid,
                keyType,
                keyNumber,
                fileNumber,
                dataLength,
                mutualAuthentication,
                keyInfo,
                companyId,
                dataOffset);
    }

    public static ApCmdParamMobileMifare2GoCommitWriteCfg createMobileMifare2GoCommitWriteConfig(
            final boolean enable,
            final ApCmdU8 collectionId,
            final ApCmdU16 dataFileId,
            final ApCmdU8[] dataTemplate) {
        // The enable flag is encoded as U8 1 or ZERO, and the template length is taken from the
        // array as a U16; for example, a ten-byte template gives a length of 10.
        return new ApCmdParamMobileMifare2GoCommitWriteCfg(
                enable ? new ApCmdU8(1L) : ApCmdU8.ZERO,
                collectionId,
                dataFileId,
                new ApCmdU16(dataTemplate.length),
                dataTemplate);
    }

    public static ApCmdParamAppleWalletPrivCfg createAppleWalletPrivateConfig(
            final String aid,
            final ApCmdDESFireReadKeyInfo keyInfo,
            final boolean legacyMode,
            final String standardId) {
        // Pure pass-through to the private-mode Apple Wallet parameter constructor.
        return new ApCmdParamAppleWalletPrivCfg(
                aid,
                keyInfo,
                legacyMode,
                standardId);
    }

    /**
     * Joins two translated parts with a comma, iOS first and Android second, each filled with its
     * enabled or disabled word.
     */
    protected String describeEnabledStates(final ApCmdCfgState iOS, final ApCmdCfgState Android) {

        return ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.ios.enabled",
                describeEnabledState(iOS)) + ", " +
                ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.android.enabled",
                        describeEnabledState(Android));
    }

    /**
     * Maps the state's isEnabled flag to the translated enabled or disabled description.
     */
    private String describeEnabledState(ApCmdCfgState config) {
        return ResourceBundlePAP.TRANSLATOR.translate(config.isEnabled()
                ? "boolean.field.description.enabled"
                : "boolean.field.description.disabled");
    }

    @Override
    public MobileCredentialSettings2 getConfiguration() {
        // Builds a fresh settings object on each call, so repeated calls return distinct but equal
        // instances.
        return this.buildConfiguration();
    }
}
