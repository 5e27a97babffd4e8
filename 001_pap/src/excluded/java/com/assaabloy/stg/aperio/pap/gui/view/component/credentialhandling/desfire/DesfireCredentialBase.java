/*
 * Holds one DESFire credential configuration: the encoded DESFire config parameter and, for the
 * full config, the read key configuration. The full constructor checks the application id, start
 * position and data length before building the parameter, always enabled and typed as the full
 * DESFire config. The short constructor builds UID, SE or disabled entries with UNKNOWN values, an
 * INVALID store type and no key configuration. Static helpers check key text and key numbers for
 * the config panel and build the key configuration.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfigType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.DesfireKeyConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DesfireKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareConstants;

public abstract class DesfireCredentialBase<T extends DesfireCredentialData> extends com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfig<T> {

    /**
     * Set by both constructors, so it is never null; the command type, enabled state and display
     * name are all read from it.
     */
    private final ApCmdParamMifareDesfireCfg desfireCfg;

    /**
     * Null when built by the short constructor; the full constructor stores whatever it is given.
     */
    private final ApCmdReadKeyCfg readKeyCfg;

    /**
     * Each Validate.isTrue throws IllegalArgumentException with the given message on failure. The
     * file id, store type and key configuration are not checked here.
     */
    protected DesfireCredentialBase(ApCmdU32 applicationId,
                                    ApCmdU8 fileId,
                                    ApCmdU16 fileStartPos,
                                    ApCmdU16 dataLength,
                                    DataStoreType dataStoreType,
                                    ApCmdReadKeyCfg readKeyCfg) {
        Validate.isTrue(ApCmdParamMifareDesfireCfg.isValidApplicationId(applicationId.getValue()),
                         "invalid application id " + applicationId);
        Validate.isTrue(ApCmdParamMifareDesfireCfg.isValidDataStart(fileStartPos.getValue()),
                         "invalid file start position " + fileStartPos);
        Validate.isTrue(ApCmdParamMifareDesfireCfg.isValidDataLength(dataLength.getValue()),
                         "invalid data length " + dataLength);

        this.desfireCfg = createDesfireCfg(true, CredentialConfigType.APCMD_MIFARE_DESFIRE_CFG, applicationId, fileId, fileStartPos, dataLength, dataStoreType);
        this.readKeyCfg = readKeyCfg;
    }

    /**
     * Used for UID, SE and disabled entries; getReadKeyCfg returns null for these.
     */
    protected DesfireCredentialBase(boolean enabled, CredentialConfigType theCfg) {
        this.desfireCfg = createDesfireCfg(enabled, theCfg, ApCmdU32.UNKNOWN, ApCmdU8.UNKNOWN, ApCmdU16.UNKNOWN, ApCmdU16.UNKNOWN, DataStoreType.INVALID);
        this.readKeyCfg = null;
    }

    /**
     * Both empty text and non-numeric text raise NumberFormatException and give false. For
     * example, "3" passes as long as it is not above DESFIRE_PCD_D_INDEX.
     */
    public static boolean isNumberInRange(String s) {
        try {
            return Integer.parseInt(s) <= MifareConstants.DESFIRE_PCD_D_INDEX;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A null key or null type gives false before the cast. A type that is not a DesfireKeyType
     * would throw ClassCastException.
     */
    public static boolean isValidKey(CharSequence keyValue, Object keyType) {
        return (keyValue != null) && (keyType != null)
                && ApCmdDESFireReadKeyCfg.isValidKey(keyValue, (DesfireKeyType) keyType);
    }

    /**
     * Fails fast with IllegalArgumentException on an invalid key. Otherwise it parses the key
     * number, wraps the type and number in key info and the key text in a DESFire key
     * configuration, and tags the result as the DESFire key config.
     */
    public static ApCmdReadKeyCfg createKeyCfg(DesfireKeyType keyType, String keyNumber, String keyValue) {
        // the key itself is secret, so only its length goes into the message
        Validate.isTrue(isValidKey(keyValue, keyType),
                "invalid key length " + (keyValue == null ? "null" : String.valueOf(keyValue.length())));
        final ApCmdDESFireReadKeyCfg keyCfg = new ApCmdDESFireReadKeyCfg(new ApCmdDESFireReadKeyInfo(keyType, ApCmdDESFireReadKeyInfo.parseKeyNumber(keyNumber)), keyValue);
        return new ApCmdReadKeyCfg(DesfireKeyConfig.APCMD_MIFARE_DESFIRE_KEY_CFG, keyCfg);
    }

    /**
     * Note the argument order: the constructor takes the store type before the file id. The
     * boolean is turned into an ApCmdCfgState.
     */
    private static ApCmdParamMifareDesfireCfg createDesfireCfg(boolean enabled,
                                                               CredentialConfigType configType,
                                                               ApCmdU32 applicationId,
                                                               ApCmdU8 fileId,
                                                               ApCmdU16 fileStartPos,
                                                               ApCmdU16 dataLength,
                                                               DataStoreType dataStoreType) {
        return new ApCmdParamMifareDesfireCfg(configType, applicationId, dataStoreType, fileId, fileStartPos, dataLength,
                                              ApCmdCfgState.fromBoolean(enabled));
    }

    public ApCmdParamMifareDesfireCfg getDesfireCfg() {
        return desfireCfg;
    }

    public ApCmdReadKeyCfg getReadKeyCfg() {
        return readKeyCfg;
    }

    /**
     * Reads the state back from the encoded config data rather than keeping a separate field.
     */
    public boolean isEnabled() {
        return getDesfireCfg().getData().isActive();
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.MIFARE_DESFIRE;
    }

    @Override
    public CredentialConfigType getCommandType() {
        return desfireCfg.getConfig();
    }

    /**
     * Disabled entries show the disable label whatever their type. Enabled UID and SE entries get
     * their own labels, and the full config gets the DESFire config label, so createSe gives the
     * SE label.
     */
    @Override
    public String getDisplayName() {
        if (isEnabled()) {
            if (desfireCfg.getConfig() == CredentialConfigType.APCMD_MIFARE_DESFIRE_CFG_UID) {
                return ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.uid");
            } else if (desfireCfg.getConfig() == CredentialConfigType.APCMD_MIFARE_DESFIRE_CFG_SE) {
                return ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.se");
            }
            return ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.desfire.cfg");
        } else {
            return ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.disable");
        }
    }
}
