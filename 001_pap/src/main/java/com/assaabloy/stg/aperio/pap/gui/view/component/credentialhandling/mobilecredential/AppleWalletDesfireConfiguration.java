/*
 * Bundles seven settings objects for Apple Wallet credentials read through DESFire: the ECP
 * settings, the DESFire and Priv application settings, and for each application a key
 * diversification with its algorithm. Static factories assemble fixed setups. The ASCII and binary
 * setups differ only in their DESFire settings, and the default setup marks its DESFire and Priv
 * parts invalid. The ASCII and binary instances are built once at class load and shared through
 * getters, while the create methods return new objects on each call. Equality and hash code cover
 * every field by reflection.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversificationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.PadLength;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.ApCmdParamAppleWalletEcpCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.AppleAuthMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.AppleTerminalSubtype;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireIvType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireKeyDiversificationAlgorithm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamAppleWalletDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamAppleWalletPrivCfg;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class AppleWalletDesfireConfiguration implements ValuePairProvider {

    // Ascii configuration
    private static final AppleWalletDesfireConfiguration ASCII_CONFIGURATION = createAsciiConfiguration();

    // Binary configuration
    private static final AppleWalletDesfireConfiguration BINARY_CONFIGURATION = createBinaryConfiguration();

    /**
     * The two shared instances above are created during class initialisation, before this line,
     * and they already use this and the int constants below. That works only because all of these
     * are compile-time constants, so turning any of them into a computed value would leave those
     * factories seeing null or 0. This id is the application id of both invalid settings.
     */
    private static final String INVALID_APPLICATION_IDENTIFICATION = "FFFFFF";

    /**
     * Passed as the two ApCmdU16 arguments of the DESFire settings: 0 and 8 in the binary setup,
     * and 0 and 28 in the ASCII setup.
     */
    public static final int OFFSET_START = 0;
    public static final int OFFSET_8 = 8;
    public static final int LENGTH_START = 0;
    public static final int LENGTH_28 = 28;

    /**
     * All fields are final and set only in the constructors, and the getters return the stored
     * references without copying them.
     */
    private final ApCmdParamAppleWalletEcpCfg appleWalletEcpCfg;
    private final ApCmdParamAppleWalletDesfireCfg appleWalletDesfireCfg;
    /**
     * Null after the three-argument constructor, whereas the ASCII and binary setups store CMAC
     * diversification with the NXP_UID_AID_IV type here.
     */
    private final ApCmdDesfireKeyDiversification appleWalletDesfireKeyDiversification;
    private final ApCmdMifareDesfireKeyDiversificationAlgorithm appleWalletDesfireDiversificationAlgorithm;
    private final ApCmdParamAppleWalletPrivCfg appleWalletPrivCfg;
    /**
     * Null after the three-argument constructor, whereas the ASCII and binary setups store a
     * non-null diversification of type NONE here, so readers must handle both cases.
     */
    private final ApCmdDesfireKeyDiversification appleWalletPrivKeyDiversification;
    private final ApCmdMifareDesfireKeyDiversificationAlgorithm appleWalletPrivDiversificationAlgorithm;

    public AppleWalletDesfireConfiguration(final ApCmdParamAppleWalletEcpCfg appleWalletEcpCfg,
                                           final ApCmdParamAppleWalletDesfireCfg appleWalletDesfireCfg,
                                           final ApCmdDesfireKeyDiversification appleWalletDesfireKeyDiversification,
                                           final ApCmdMifareDesfireKeyDiversificationAlgorithm appleWalletDesfireDiversificationAlgorithm,
                                           final ApCmdParamAppleWalletPrivCfg appleWalletPrivCfg,
                                           final ApCmdDesfireKeyDiversification appleWalletPrivKeyDiversification,
                                           final ApCmdMifareDesfireKeyDiversificationAlgorithm appleWalletPrivDiversificationAlgorithm) {
        this.appleWalletEcpCfg = appleWalletEcpCfg;
        this.appleWalletDesfireCfg = appleWalletDesfireCfg;
        this.appleWalletDesfireKeyDiversification = appleWalletDesfireKeyDiversification;
        this.appleWalletDesfireDiversificationAlgorithm = appleWalletDesfireDiversificationAlgorithm;
        this.appleWalletPrivCfg = appleWalletPrivCfg;
        this.appleWalletPrivKeyDiversification = appleWalletPrivKeyDiversification;
        this.appleWalletPrivDiversificationAlgorithm = appleWalletPrivDiversificationAlgorithm;
    }

    /**
     * Leaves both diversifications null and both algorithms NONE, which the default setup relies
     * on.
     */
    public AppleWalletDesfireConfiguration(final ApCmdParamAppleWalletEcpCfg appleWalletEcpCfg,
                                           final ApCmdParamAppleWalletDesfireCfg appleWalletDesfireCfg,
                                           final ApCmdParamAppleWalletPrivCfg appleWalletPrivCfg) {
        this.appleWalletEcpCfg = appleWalletEcpCfg;
        this.appleWalletDesfireCfg = appleWalletDesfireCfg;
        this.appleWalletDesfireKeyDiversification = null;
        this.appleWalletDesfireDiversificationAlgorithm = ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE;
        this.appleWalletPrivCfg = appleWalletPrivCfg;
        this.appleWalletPrivKeyDiversification = null;
        this.appleWalletPrivDiversificationAlgorithm = ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE;
    }

    public ApCmdParamAppleWalletEcpCfg getEcpConfig() {
        return appleWalletEcpCfg;
    }

    public ApCmdParamAppleWalletDesfireCfg getDesfireConfig() {
        return appleWalletDesfireCfg;
    }

    public ApCmdDesfireKeyDiversification getDesfireKeyDiversification() {
        return appleWalletDesfireKeyDiversification;
    }

    public ApCmdMifareDesfireKeyDiversificationAlgorithm getDesfireDiversificationAlgorithm() {
        return appleWalletDesfireDiversificationAlgorithm;
    }

    public ApCmdParamAppleWalletPrivCfg getPrivConfig() {
        return appleWalletPrivCfg;
    }

    public ApCmdDesfireKeyDiversification getPrivKeyDiversification() {
        return appleWalletPrivKeyDiversification;
    }

    public ApCmdMifareDesfireKeyDiversificationAlgorithm getPrivDiversificationAlgorithm() {
        return appleWalletPrivDiversificationAlgorithm;
    }

    /**
     * Returns the same shared instance on every call; createAsciiConfiguration gives a separate
     * object.
     */
    public static AppleWalletDesfireConfiguration getAsciiConfiguration() {
        return ASCII_CONFIGURATION;
    }

    public static AppleWalletDesfireConfiguration getBinaryConfiguration() {
        return BINARY_CONFIGURATION;
    }

    /**
     * Pairs the usual ECP settings with invalid DESFire and Priv settings and no key
     * diversification.
     */
    public static AppleWalletDesfireConfiguration createDefaultConfiguration() {
        return new AppleWalletDesfireConfiguration(createEcpConfig(), createInvalidDesfireConfig(), createInvalidPrivConfig());
    }

    private static ApCmdParamAppleWalletDesfireCfg createInvalidDesfireConfig() {
        // Fills the DESFire settings, in constructor order, with the invalid application id,
        // DataStoreType.INVALID, the maximum U8, zero for both U16 values, false, UNKNOWN key
        // info, an empty string and a zero U8.
        return new ApCmdParamAppleWalletDesfireCfg(
                INVALID_APPLICATION_IDENTIFICATION,
                DataStoreType.INVALID,
                ApCmdU8.MAX,
                ApCmdU16.ZERO,
                ApCmdU16.ZERO,
                false,
                ApCmdDESFireReadKeyInfo.UNKNOWN,
                StringUtils.EMPTY,
                ApCmdU8.ZERO
        );
    }

    private static ApCmdParamAppleWalletPrivCfg createInvalidPrivConfig() {
        // Priv counterpart of the invalid DESFire settings: the invalid id, UNKNOWN key info,
        // false and an empty string.
        return new ApCmdParamAppleWalletPrivCfg(
                INVALID_APPLICATION_IDENTIFICATION,
                ApCmdDESFireReadKeyInfo.UNKNOWN,
                false,
                StringUtils.EMPTY
        );
    }

    private static ApCmdParamAppleWalletEcpCfg createEcpConfig() {
        // Built fresh on each call with authentication NOT_REQUIRED, terminal subtype UNIVERSITY,
        // an empty ApCmdU8 array and false, so no two configurations share an ECP object.
        return new ApCmdParamAppleWalletEcpCfg(AppleAuthMode.NOT_REQUIRED, AppleTerminalSubtype.UNIVERSITY, new ApCmdU8[0], false);
    }

    public static AppleWalletDesfireConfiguration createBinaryConfiguration() {
        // Uses CMAC diversification with the NXP algorithm for the DESFire application and NONE
        // for the Priv one; only the DESFire settings differ from the ASCII setup.
        return new AppleWalletDesfireConfiguration(
                createEcpConfig(),
                createBinaryDesfireConfig(),
                createKeyDiversification(),
                ApCmdMifareDesfireKeyDiversificationAlgorithm.NXP,
                createPrivConfig(),
                createNoneKeyDiversification(),
                ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE
        );
    }

    public static AppleWalletDesfireConfiguration createAsciiConfiguration() {
        // Identical to the binary setup except that it uses createAsciiDesfireConfig.
        return new AppleWalletDesfireConfiguration(
                createEcpConfig(),
                createAsciiDesfireConfig(),
                createKeyDiversification(),
                ApCmdMifareDesfireKeyDiversificationAlgorithm.NXP,
                createPrivConfig(),
                createNoneKeyDiversification(),
                ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE
        );
    }

    private static ApCmdParamAppleWalletDesfireCfg createBinaryDesfireConfig() {
        // Application id BBBBDA, an encrypted data store, U8 one, U16 values 0 and 8, true,
        // AES_128 key info built from the string "0", an empty string and the PAD_LENGTH_16 code.
        return new ApCmdParamAppleWalletDesfireCfg(
                "BBBBDA",
                DataStoreType.ENCRYPTED,
                ApCmdU8.ONE,
                new ApCmdU16(OFFSET_START),
                new ApCmdU16(OFFSET_8),
                true,
                new ApCmdDESFireReadKeyInfo(ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128, ApCmdDESFireReadKeyInfo.convertKeyStringToApCmdDESFireReadKeyInfo("0")),
                StringUtils.EMPTY,
                PadLength.PAD_LENGTH_16.getCodeU8()
        );
    }

    private static ApCmdParamAppleWalletDesfireCfg createAsciiDesfireConfig() {
        // Matches the binary DESFire settings except for application id BBBBB3 and 28 instead of 8
        // as the second U16 value.
        return new ApCmdParamAppleWalletDesfireCfg(
                "BBBBB3",
                DataStoreType.ENCRYPTED,
                ApCmdU8.ONE,
                new ApCmdU16(LENGTH_START),
                new ApCmdU16(LENGTH_28),
                true,
                new ApCmdDESFireReadKeyInfo(ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128, ApCmdDESFireReadKeyInfo.convertKeyStringToApCmdDESFireReadKeyInfo("0")),
                StringUtils.EMPTY,
                PadLength.PAD_LENGTH_16.getCodeU8()
        );
    }

    /**
     * Protected and static so subclasses can reuse it; it returns a new object with type CMAC and
     * IV type NXP_UID_AID_IV on each call.
     */
    protected static ApCmdDesfireKeyDiversification createKeyDiversification() {
        return new ApCmdDesfireKeyDiversification(
                ApCmdDesfireKeyDiversificationType.CMAC,
                ApCmdDesfireIvType.NXP_UID_AID_IV
        );
    }

    protected static ApCmdParamAppleWalletPrivCfg createPrivConfig() {
        // Priv application BBBBB0 with DES_2K key info built from "0", false and an empty string.
        return new ApCmdParamAppleWalletPrivCfg(
                "BBBBB0",
                new ApCmdDESFireReadKeyInfo(ApCmdDESFireReadKeyInfo.KEY_TYPE.DES_2K, ApCmdDESFireReadKeyInfo.convertKeyStringToApCmdDESFireReadKeyInfo("0")),
                false,
                StringUtils.EMPTY
        );
    }

    protected static ApCmdDesfireKeyDiversification createNoneKeyDiversification() {
        // A real object of type NONE, unlike the null that the three-argument constructor stores.
        return new ApCmdDesfireKeyDiversification(ApCmdDesfireKeyDiversificationType.NONE);
    }

    @Override
    public boolean isUnknown() {
        // No instance reports unknown, not even the default setup with invalid settings.
        return false;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Shows one translated entry whatever the fields hold, so the ASCII, binary and default
        // setups look the same in the settings list.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.card-provider.transact")));
    }

    @Override
    public boolean equals(final Object other) {
        // Compares every instance field through that field's own equals via reflection, so
        // equality depends on how the ApCmd types define equals; hashCode reflects over the same
        // fields to stay consistent with it.
        return EqualsBuilder.reflectionEquals(other, this);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
