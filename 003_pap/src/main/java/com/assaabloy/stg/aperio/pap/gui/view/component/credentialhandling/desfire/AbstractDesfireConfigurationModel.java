/*
 * Builds the two radio command payloads for a DESFire reader: the reader configuration and the key
 * configuration. The full constructor checks the user's values with Validate, then builds both
 * payloads. The second constructor builds only a reader configuration with UNDEFINED values and
 * INVALID storage, and leaves the key configuration null. The static validators take raw strings
 * or combo box items, so the editing panel calls them while the user types. isEnabled reads the
 * enabled flag back from the stored configuration's state.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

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
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo.KEY_TYPE;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;

import org.apache.commons.lang.Validate;

/** Base class containing information for the Desfire configuration. */
@SuppressWarnings("javadoc")
public abstract class AbstractDesfireConfigurationModel<T extends DesfireConfiguration>
        extends OnlineConfigurationModel<T> {

    /**
     * Highest accepted key number, taken from the ordinal of DESFIRE_PCD_D, so it moves if that
     * enum's declaration order changes.
     */
    private static final int MAXIMUM_KEY_NUMBER = ApCmdDESFireReadKeyInfo.DESFIRE_PCD_KEY.DESFIRE_PCD_D.ordinal();
    private final ApCmdParamMifareDesfireCfg apCmdParamMifareDesfireCfg;
    private final ApCmdReadKeyCfg apCmdReadKeyCfg;

    /** Standard constructor for a valid Desfire configuration */
    protected AbstractDesfireConfigurationModel(ApCmdU32 applicationIdString, ApCmdU8 fileIdString,
                                    ApCmdU16 fileStartPosString, ApCmdU16 dataLengthString,
                                    DataStoreType dataStoreType, KEY_TYPE keyType,
                                    String desfireKey, String keyString) {
        // The checks run in this order, and the first one that fails throws
        // IllegalArgumentException with its message, so neither payload is built from bad input.
        Validate.isTrue(ApCmdParamMifareDesfireCfg.isValidApplicationId(applicationIdString.toLong()), "invalid application id " + applicationIdString);
        Validate.isTrue(ApCmdParamMifareDesfireCfg.isValidDesfireDataStart(fileStartPosString.toLong()), "invalid file start position " + fileStartPosString);
        Validate.isTrue(ApCmdParamMifareDesfireCfg.isValidDesfireDataLen(dataLengthString.toLong()), "invalid data length " + dataLengthString);
        Validate.isTrue(isValidKeyLength(keyString, keyType), "invalid key length ");
        // A configuration built from user values is always enabled and always uses the
        // APCMD_MIFARE_DESFIRE_CFG reader type.
        this.apCmdParamMifareDesfireCfg = createCfg(true, ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG, applicationIdString, fileIdString, fileStartPosString, dataLengthString, dataStoreType);
        this.apCmdReadKeyCfg = createReadKey(keyType, desfireKey, keyString);
    }

    /** Used as basic building block for an empty configuration */
    protected AbstractDesfireConfigurationModel(boolean isEnabled, ApCmdReaderType apCmdReaderType) {
        this.apCmdParamMifareDesfireCfg = createCfg(isEnabled, apCmdReaderType, ApCmdU32.UNDEFINED, ApCmdU8.UNDEFINED, ApCmdU16.UNDEFINED,
                ApCmdU16.UNDEFINED, DataStoreType.INVALID);
        // For this form getApCmdReadKeyCfg returns null, so callers must not assume a key
        // configuration exists.
        this.apCmdReadKeyCfg = null;
    }

    /**
     * Only the upper bound is checked here, so "-1" passes while "abc", "" or null throw
     * NumberFormatException inside parseInt and give false.
     */
    public static boolean isValidKeyNumber(String keyNumberString) {
        try {
            return Integer.parseInt(keyNumberString) <= MAXIMUM_KEY_NUMBER;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Takes Object so a combo box selection can be passed directly. Null for either argument gives
     * false, and a non-null object that is not a KEY_TYPE fails the cast with ClassCastException.
     */
    public static boolean isValidKeyLength(String keyString, Object keyTypeObject) {
        if (keyString == null || keyTypeObject == null) {
            return false;
        }
        return ApCmdDESFireReadKeyCfg.isValidKeyLength(keyString, (KEY_TYPE) keyTypeObject);
    }

    private static ApCmdParamMifareDesfireCfg createCfg(boolean isEnabled, ApCmdReaderType desfireReaderType,
                                    ApCmdU32 applicationIdString, ApCmdU8 fileIdString,
                                    ApCmdU16 fileStartPosString, ApCmdU16 dataLengthString,
                                    DataStoreType dataStoreType) {
        // The constructor's argument order differs from this method's: reader type, application
        // id, data store type, file id, start position, length, then the state built from
        // isEnabled.
        return new ApCmdParamMifareDesfireCfg(desfireReaderType, applicationIdString, dataStoreType,
                fileIdString, fileStartPosString, dataLengthString, ApCmdCfgState.setEnabled(isEnabled));
    }

    private static ApCmdReadKeyCfg createReadKey(KEY_TYPE keyType, String desfireKey, String keyString) {
        // desfireKey is converted by ApCmdDESFireReadKeyInfo and paired with keyType. keyString is
        // handed separately to ApCmdDESFireReadKeyCfg.
        ApCmdDESFireReadKeyCfg desFireReadKeyCfg = new ApCmdDESFireReadKeyCfg(
                new ApCmdDESFireReadKeyInfo(keyType, ApCmdDESFireReadKeyInfo.convertKeyStringToApCmdDESFireReadKeyInfo(desfireKey)),
                keyString);

        return new ApCmdReadKeyCfg(ApCmdReaderKeyConfigType.APCMD_MIFARE_DESFIRE_KEY_CFG, desFireReadKeyCfg);
    }

    public ApCmdParamMifareDesfireCfg getApCmdParamMifareDesfireCfg() {
        return this.apCmdParamMifareDesfireCfg;
    }

    public ApCmdReadKeyCfg getApCmdReadKeyCfg() {
        return this.apCmdReadKeyCfg;
    }

    public boolean isEnabled() {
        // No separate enabled field is kept; the value always comes from the configuration's
        // state.
        return this.apCmdParamMifareDesfireCfg.getApCmdCfgState().isEnabled();
    }

}
