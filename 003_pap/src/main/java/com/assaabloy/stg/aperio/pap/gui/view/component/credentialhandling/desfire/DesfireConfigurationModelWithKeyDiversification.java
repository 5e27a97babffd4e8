/*
 * Holds the DESFire credential settings a user edits, extended with a key diversification setting,
 * and turns them into a configuration object and a list of value pairs. Both constructors are
 * private, so instances come only from the four static factories. The disabled, UID and SE
 * factories go through the two-argument super constructor and leave the diversification null.
 * createDesfireModel instead passes every application, file, key and diversification value on.
 * getConfiguration and getValuePairs both read the command objects the superclass builds, and
 * getValuePairs reads the diversification only for the full DESFire reader type.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;

import java.util.ArrayList;
import java.util.List;

public final class DesfireConfigurationModelWithKeyDiversification extends AbstractDesfireConfigurationModel<DesfireConfigurationWithKeyDiversification> {

    private static final long serialVersionUID = 1L;

    /**
     * Null for models made by the reader-only factories; only the full-parameter constructor sets
     * it.
     */
    private final ApCmdDesfireKeyDiversification apCmdDesfireKeyDiversification;


    private DesfireConfigurationModelWithKeyDiversification(final ApCmdU32 applicationIdString, final ApCmdU8 fileIdString, final ApCmdU16 fileStartPosString,
                                                            final ApCmdU16 dataLengthString, final DataStoreType dataStoreType, final ApCmdDESFireReadKeyInfo.KEY_TYPE keyType, final ApCmdDesfireKeyDiversification apCmdDesfireKeyDiversification,
                                                            final String desfireKey, final String keyString) {
        super (applicationIdString, fileIdString, fileStartPosString, dataLengthString, dataStoreType, keyType, desfireKey, keyString);
        this.apCmdDesfireKeyDiversification = apCmdDesfireKeyDiversification;
    }


    /**
     * Used for the disabled, UID and SE models, which carry no application, file or key data, so
     * the diversification stays null.
     */
    private DesfireConfigurationModelWithKeyDiversification(final boolean isEnabled, final ApCmdReaderType apCmdReaderType) {
        super(isEnabled, apCmdReaderType);
        this.apCmdDesfireKeyDiversification = null;
    }


    public static DesfireConfigurationModelWithKeyDiversification createDisabledModel() {
        // The disabled model still names the UID reader type; isEnabled false is what marks it as
        // off.
        return new DesfireConfigurationModelWithKeyDiversification(false, ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_UID);
    }


    public static DesfireConfigurationModelWithKeyDiversification createUidModel() {
        return new DesfireConfigurationModelWithKeyDiversification(true, ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_UID);
    }


    public static DesfireConfigurationModelWithKeyDiversification createSeModel() {
        return new DesfireConfigurationModelWithKeyDiversification(true, ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_SE);
    }


    /**
     * The panel passes the key number text as desfireKey and the key hex text as keyString; the
     * superclass turns them into its command objects.
     */
    public static DesfireConfigurationModelWithKeyDiversification createDesfireModel(final ApCmdU32 applicationIdString, final ApCmdU8 fileIdString,
                                                                                     final ApCmdU16 fileStartPosString, final ApCmdU16 dataLengthString, final DataStoreType dataStoreType, final ApCmdDESFireReadKeyInfo.KEY_TYPE keyType,
                                                                                     final ApCmdDesfireKeyDiversification apCmdDesfireKeyDiversification, final String desfireKey, final String keyString) {
        return new DesfireConfigurationModelWithKeyDiversification(applicationIdString, fileIdString, fileStartPosString, dataLengthString, dataStoreType, keyType, apCmdDesfireKeyDiversification, desfireKey, keyString);
    }


    public ApCmdDesfireKeyDiversification getApCmdDesfireKeyDiversification() {
        return this.apCmdDesfireKeyDiversification;
    }


    @Override
    public DesfireConfigurationWithKeyDiversification getConfiguration() {
        // A new configuration is built on each call; for reader-only models the diversification
        // argument passed here is null.
        return new DesfireConfigurationWithKeyDiversification(getApCmdParamMifareDesfireCfg(), getApCmdReadKeyCfg(), this.apCmdDesfireKeyDiversification);
    }


    @Override
    public List<ValuePair> getValuePairs() {
        final List<ValuePair> valuePairs = new ArrayList<>();
        valuePairs.addAll(getApCmdParamMifareDesfireCfg().getValuePairs());
        // Key and diversification pairs are added only for the full DESFire reader type, the case
        // in which the diversification field is set through createDesfireModel; UID or SE models
        // list only the reader configuration pairs.
        if (getApCmdParamMifareDesfireCfg().getReaderType() == ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG) {
            valuePairs.addAll(getApCmdReadKeyCfg().getValuePairs());
            valuePairs.addAll(this.apCmdDesfireKeyDiversification.getValuePairs());
        }

        return valuePairs;
    }
}
