/*
 * Builds the DESFire reader configuration and, only in full DESFire mode, its read-key
 * configuration. Static factories produce one of four shapes. Three use the two-argument
 * constructor: disabled UID, enabled UID and enabled SE, each with undefined ids, an INVALID store
 * type and no key. The fourth is full DESFire mode, whose constructor validates its inputs before
 * building both objects. getConfiguration packs both objects into a DesfireConfiguration, and
 * getValuePairs adds key pairs only in full mode. The static validators serve input checks outside
 * the model.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.OnlineConfigurationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderKeyConfigType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public final class DesfireConfigurationModel extends OnlineConfigurationModel<DesfireConfiguration> {
    public static DesfireConfigurationModel createDisabledModel() {
        // A disabled model still carries the UID reader type; only its config state is off.
        return new DesfireConfigurationModel(false, ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_UID);
    }

    public static DesfireConfigurationModel createUidModel() {
        return new DesfireConfigurationModel(true, ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_UID);
    }

    public static DesfireConfigurationModel createSeModel() {
        return new DesfireConfigurationModel(true, ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_SE);
    }

    /**
     * Throws IllegalArgumentException from Validate when the application id, start position, data
     * length or key length is invalid.
     */
    public static DesfireConfigurationModel createDesfireModel(
            ApCmdU32 applicationIdString,
            ApCmdU8 fileIdString,
            ApCmdU16 fileStartPosString,
            ApCmdU16 dataLengthString,
            DataStoreType dataStoreType,
            ApCmdDESFireReadKeyInfo.KEY_TYPE keyType,
            String desfireKey,
            String keyString) {
        return new DesfireConfigurationModel(
                applicationIdString,
                fileIdString,
                fileStartPosString,
                dataLengthString,
                dataStoreType,
                keyType,
                desfireKey,
                keyString);
    }

    /**
     * Null, empty or non-numeric text makes parseInt throw NumberFormatException and yields false;
     * any parsed number is then compared only against MAXIMUM_KEY_NUMBER.
     */
    public static boolean isValidKeyNumber(String keyNumberString) {
        try {
            return Integer.parseInt(keyNumberString) <= MAXIMUM_KEY_NUMBER;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * The null checks short-circuit before the cast; a non-null keyTypeObject that is not a
     * KEY_TYPE throws ClassCastException.
     */
    public static boolean isValidKeyLength(String keyString, Object keyTypeObject) {
        return keyString != null
                && keyTypeObject != null
                && ApCmdDESFireReadKeyCfg.isValidKeyLength(keyString, (ApCmdDESFireReadKeyInfo.KEY_TYPE) keyTypeObject);
    }

    /**
     * Data store types offered for DESFire, visible to the rest of this package.
     */
    static final DataStoreType[] SUPPORTED_DESFIRE_DATA_STORE_TYPES = new DataStoreType[]{DataStoreType.MAC_DATA, DataStoreType.PLAIN, DataStoreType.ENCRYPTED};
    /**
     * Key types offered for DESFire, visible to the rest of this package.
     */
    static final ApCmdDESFireReadKeyInfo.KEY_TYPE[] SUPPORTED_DESFIRE_KEY_TYPES = new ApCmdDESFireReadKeyInfo.KEY_TYPE[]{ApCmdDESFireReadKeyInfo.KEY_TYPE.DES, ApCmdDESFireReadKeyInfo.KEY_TYPE.DES_2K, ApCmdDESFireReadKeyInfo.KEY_TYPE.DES_3K, ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128};

    /**
     * Derived from enum declaration order, so reordering DESFIRE_PCD constants changes the highest
     * accepted key number.
     */
    private static final int MAXIMUM_KEY_NUMBER = ApCmdDESFireReadKeyInfo.DESFIRE_PCD_KEY.DESFIRE_PCD_D.ordinal();

    private final ApCmdParamMifareDesfireCfg apCmdParamMifareDesfireCfg;
    /**
     * Assigned only by the full DESFire constructor; it stays null in disabled, UID and SE models.
     */
    private ApCmdReadKeyCfg apCmdReadKeyCfg;

    /**
     * Every id, position and length is UNDEFINED and the store type is INVALID, because these
     * modes read no file data.
     */
    private DesfireConfigurationModel(boolean isEnabled, ApCmdReaderType apCmdReaderType) {
        apCmdParamMifareDesfireCfg = createCfg(
                isEnabled,
                apCmdReaderType,
                ApCmdU32.UNDEFINED,
                ApCmdU8.UNDEFINED,
                ApCmdU16.UNDEFINED,
                ApCmdU16.UNDEFINED,
                DataStoreType.INVALID);
    }

    private DesfireConfigurationModel(
            ApCmdU32 applicationIdString,
            ApCmdU8 fileIdString,
            ApCmdU16 fileStartPosString,
            ApCmdU16 dataLengthString,
            DataStoreType dataStoreType,
            ApCmdDESFireReadKeyInfo.KEY_TYPE keyType,
            String desfireKey,
            String keyString) {

        // All checks run before anything is built, so a failing call leaves no half-built model;
        // Validate.isTrue throws IllegalArgumentException with the given message.
        Validate.isTrue(ApCmdParamMifareDesfireCfg.isValidApplicationId(applicationIdString.toLong()), "invalid application id " + applicationIdString);
        Validate.isTrue(ApCmdParamMifareDesfireCfg.isValidDesfireDataStart(fileStartPosString.toLong()), "invalid file start position " + fileStartPosString);
        Validate.isTrue(ApCmdParamMifareDesfireCfg.isValidDesfireDataLen(dataLengthString.toLong()), "invalid data length " + dataLengthString);
        // A null key string or key type makes isValidKeyLength return false and so fails this
        // check.
        Validate.isTrue(isValidKeyLength(keyString, keyType), "invalid key length ");

        apCmdParamMifareDesfireCfg = createCfg(
                true,
                ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG,
                applicationIdString,
                fileIdString,
                fileStartPosString,
                dataLengthString,
                dataStoreType);
        // desfireKey is converted through convertKeyStringToApCmdDESFireReadKeyInfo, while
        // keyString is passed to the key config unchanged.
        apCmdReadKeyCfg = createReadKey(keyType, desfireKey, keyString);
    }

    private ApCmdParamMifareDesfireCfg createCfg(
            boolean isEnabled,
            ApCmdReaderType desfireReaderType,
            ApCmdU32 applicationIdString,
            ApCmdU8 fileIdString,
            ApCmdU16 fileStartPosString,
            ApCmdU16 dataLengthString,
            DataStoreType dataStoreType) {
        // The constructor's argument order differs from this method's parameters (store type comes
        // before file id), so keep the mapping intact when editing.
        return new ApCmdParamMifareDesfireCfg(
                desfireReaderType,
                applicationIdString,
                dataStoreType,
                fileIdString,
                fileStartPosString,
                dataLengthString,
                ApCmdCfgState.setEnabled(isEnabled));
    }

    private ApCmdReadKeyCfg createReadKey(ApCmdDESFireReadKeyInfo.KEY_TYPE keyType, String desfireKey, String keyString) {
        ApCmdDESFireReadKeyCfg desFireReadKeyCfg = new ApCmdDESFireReadKeyCfg(
                new ApCmdDESFireReadKeyInfo(
                        keyType,
                        ApCmdDESFireReadKeyInfo.convertKeyStringToApCmdDESFireReadKeyInfo(desfireKey)
                ),
                keyString);
        // Wraps the DESFire key config with its key-config type tag.
        return new ApCmdReadKeyCfg(ApCmdReaderKeyConfigType.APCMD_MIFARE_DESFIRE_KEY_CFG, desFireReadKeyCfg);
    }

    public ApCmdParamMifareDesfireCfg getApCmdParamMifareDesfireCfg() {
        return apCmdParamMifareDesfireCfg;
    }

    public ApCmdReadKeyCfg getApCmdReadKeyCfg() {
        return apCmdReadKeyCfg;
    }

    public boolean isEnabled() {
        // Reflects the flag given at creation: false only for createDisabledModel, true for the
        // other factories.
        return apCmdParamMifareDesfireCfg.getApCmdCfgState().isEnabled();
    }

    @Override
    public DesfireConfiguration getConfiguration() {
        // Passes the key config as it stands, which is null outside full DESFire mode.
        return new DesfireConfiguration(apCmdParamMifareDesfireCfg,apCmdReadKeyCfg);
    }

    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> valuePairs = new ArrayList<>();
        valuePairs.addAll(apCmdParamMifareDesfireCfg.getValuePairs());
        // Key pairs are added only for APCMD_MIFARE_DESFIRE_CFG, the one reader type whose
        // constructor sets apCmdReadKeyCfg; for the others it is null and the call would fail.
        if(apCmdParamMifareDesfireCfg.getReaderType()==ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG){
            valuePairs.addAll(apCmdReadKeyCfg.getValuePairs());
        }
        return valuePairs;
    }

}
