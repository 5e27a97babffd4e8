/*
 * Holds the DESFire BLE mobile-credential settings and serialises them into a command payload. The
 * public constructor fixes most values: encrypted data store, file 0, start 0, length 33, and a
 * pad length of 2. Only the application ID, chosen by the two-factor flag, the ephemeral flag and
 * the key information vary. DEFAULT is built separately from placeholder values: an invalid store
 * type, zeros, an empty key string and the illegal-config reader type. isUnknown checks for it.
 * The XStream annotations let instances be stored as XML, with the array field handled by a
 * dedicated converter.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.AbstractApCmdParamMobileIdentification;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Arrays;

/**
 * DESFire specific BLE configuration.
 */
@XStreamAlias("ApCmdParamBleDesfireCfg")
public class ApCmdParamBleDesfireCfg extends AbstractApCmdParamMobileIdentification {
    /**
     * Three-byte application IDs written as hex strings and turned into arrays with
     * ApCmdHelper.toU8Array. The ENABLED and DISABLED values are the only ones
     * isTwoFactorAuthEnabled tells apart.
     */
    private static final String TWO_FACTOR_AUTH_ENABLED = "F48021";
    private static final String TWO_FACTOR_AUTH_DISABLED = "F48020";
    private static final String DIV_APPLICATION_ID = "F4802F";
    private static final String UNKNOWN_APPLICATION_ID = "FFFFFF";
    private static final DataStoreType DATA_STORE_TYPE = DataStoreType.ENCRYPTED;
    private static final ApCmdU8 FILE_ID = ApCmdU8.ZERO;
    private static final ApCmdU16 DATA_START = ApCmdU16.ZERO;
    /**
     * A fixed read window: 33 units starting at 0 in file 0 of the encrypted store.
     */
    private static final ApCmdU16 DATA_LENGTH = new ApCmdU16(33);
    private static final ApCmdU8 CMAC_PAD_LENGTH = new ApCmdU8(2);

    /** Default settings */
    public static final ApCmdParamBleDesfireCfg DEFAULT = new ApCmdParamBleDesfireCfg();

    @XStreamAlias("readerType")
    private final ApCmdReaderType readerType;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    @XStreamAlias("diversificationApplicationId")
    private final ApCmdU8[] diversificationApplicationId;

    /** Constructor for DEFAULT */
    private ApCmdParamBleDesfireCfg() {
        // Placeholder values that make DEFAULT distinguishable from any configuration built with
        // the public constructor.
        super(
                UNKNOWN_APPLICATION_ID, // applicationId
                DataStoreType.INVALID, // dataStoreType
                ApCmdU8.ZERO, // fileId
                new ApCmdU16(0), // dataStart
                new ApCmdU16(0), // dataLength
                false, // isOnlyEphemeral
                ApCmdDESFireReadKeyInfo.UNKNOWN, // keyNumber
                "", // readKeyNumber
                ApCmdU8.ZERO); // cmacPadLength
        // The illegal-config reader type marks this instance as not a usable BLE configuration.
        this.readerType = ApCmdReaderType.APCMD_MIFARE_ILLEGAL_CFG;
        this.diversificationApplicationId = ApCmdHelper.toU8Array(UNKNOWN_APPLICATION_ID);
    }

    /**
     * Constructor
     *
     * @param twoFactorAuthenticationEnabled selects the application ID with or without two factor authentication
     */
    public ApCmdParamBleDesfireCfg(final boolean twoFactorAuthenticationEnabled, boolean isOnlyEphemeral,
            ApCmdDESFireReadKeyInfo keyNumber, final String readKeyNumber) {
        // The boolean picks one of two application IDs; nothing else stores the two-factor choice.
        // isTwoFactorAuthEnabled therefore recovers it by comparing the stored ID.
        super(
                twoFactorAuthenticationEnabled ? TWO_FACTOR_AUTH_ENABLED : TWO_FACTOR_AUTH_DISABLED, // applicationId
                DATA_STORE_TYPE, // dataStoreType
                FILE_ID, // fileId
                DATA_START, // dataStart
                DATA_LENGTH, // dataLength
                isOnlyEphemeral, // isOnlyEphemeral
                keyNumber, // keyNumber
                readKeyNumber, // readKeyNumber
                CMAC_PAD_LENGTH); // cmacPadLength
        this.readerType = ApCmdReaderType.APCMD_MOB_BLE_DESFIRE;
        // Every publicly built instance carries the same diversification ID, whatever two-factor
        // setting was chosen.
        this.diversificationApplicationId = ApCmdHelper.toU8Array(DIV_APPLICATION_ID);
    }

    /** @return true if two factor authentication is enabled */
    public boolean isTwoFactorAuthEnabled() {
        // Compares element by element with Arrays.equals, so any other ID gives false, including
        // DEFAULT's "FFFFFF".
        return Arrays.equals(getApplicationIdentification(), ApCmdHelper.toU8Array(TWO_FACTOR_AUTH_ENABLED));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ConvertToApCmd toApCmd() {
        // Field order defines the wire layout: reader type, application ID, diversification ID,
        // store type, file ID, start, length, active flag, key info, the key bytes, then the CMAC
        // pad length. Reordering these lines changes the payload the device receives.
        return ConvertToApCmd.create(this.readerType)
                .addArrays(
                        this.applicationIdentification,
                        this.diversificationApplicationId)
                .add(this.storeType, this.fileId, this.dataStart, this.dataLength, this.active,
                        this.desFireReadKeyInfo)
                // read key number padded to 24 bytes
                .addArrayAndFillOutUndefined(this.keyU8, 24)
                .add(this.cmacPadLength);
    }

    /**
     * Is satisfied only, when configuration is {@link #DEFAULT}
     */
    @Override
    public boolean isUnknown() {
        // Relies on equals across the class hierarchy. A public instance counts as unknown only if
        // it compares equal to DEFAULT.
        return DEFAULT.equals(this);
    }

}
