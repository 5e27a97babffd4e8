/*
 * Describes a Mifare 2Go DESFire mobile-credential read setup as a datagram config, a key
 * diversification and a diversification algorithm, and supplies ready-made variants. The ASCII and
 * binary presets share the application ID, the encrypted data store, the AES_128 read-key info,
 * the PAD_LENGTH_32 code and NXP CMAC diversification. They differ only in format string and data
 * length, 28 versus 8, and each is built once at class load. create instead gives a placeholder
 * with unknown, undefined or invalid settings and no diversification, and equality and hashing are
 * reflective over the three instance fields.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversificationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.PadLength;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireIvType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireKeyDiversificationAlgorithm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamMobileMifare2GODesfireCfg;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Mifare2GoDesfireConfiguration implements ValuePairProvider {

    /**
     * These are built during class initialization, before the fields below are set. That works
     * only because the preset builders use literals, inlined int constants and other classes'
     * constants. Anything non-constant they start to need, such as UNKNOWN_ISO_APPLICATION_ID,
     * would still be null at this point.
     */
    private static final Mifare2GoDesfireConfiguration ASCII_CONFIGURATION = asciiConfiguration();
    private static final Mifare2GoDesfireConfiguration BINARY_CONFIGURATION = binaryConfiguration();

    /**
     * Placeholder ID used only by defaultCfg and converted once into a U8 array;
     * ISO_APPLICATION_ID_LENGTH is the fixed length byte paired with it.
     */
    private static final String UNKNOWN_ISO = "FFFFFFFFFF";
    private static final ApCmdU8[] UNKNOWN_ISO_APPLICATION_ID = ApCmdHelper.toU8Array(UNKNOWN_ISO);
    private static final int ISO_APPLICATION_ID_LENGTH = 5;
    /**
     * Start and length of the data window, passed as the two ApCmdU16 arguments: binary covers 0
     * to 8 and ASCII covers 0 to 28.
     */
    private static final int DATA_LENGTH_BINARY = 8;
    private static final int DATA_START_BINARY = 0;
    private static final int DATA_LENGTH_ASCII = 28;
    private static final int DATA_START_ASCII = 0;

    private final ApCmdParamMobileMifare2GODesfireCfg mifare2GODesfireCfg;
    private final ApCmdDesfireKeyDiversification mifare2GoDesfireKeyDiversification;
    private final ApCmdMifareDesfireKeyDiversificationAlgorithm mifare2GoDiversificationAlgorithm;

    public Mifare2GoDesfireConfiguration(final ApCmdParamMobileMifare2GODesfireCfg mifare2GODesfireCfg,
                                         final ApCmdDesfireKeyDiversification mifare2GoDesfireKeyDiversification,
                                         final ApCmdMifareDesfireKeyDiversificationAlgorithm mifare2GoDiversificationAlgorithm) {

        this.mifare2GODesfireCfg = mifare2GODesfireCfg;
        this.mifare2GoDesfireKeyDiversification = mifare2GoDesfireKeyDiversification;
        this.mifare2GoDiversificationAlgorithm = mifare2GoDiversificationAlgorithm;
    }

    /**
     * Wraps a bare config with null key diversification and algorithm NONE; create uses this form.
     */
    public Mifare2GoDesfireConfiguration(ApCmdParamMobileMifare2GODesfireCfg cfg) {
        this(cfg, null, ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE);
    }

    /**
     * Builds a new placeholder on each call whose settings are all unknown, UNDEFINED, INVALID,
     * false, empty or zero, so nothing in it selects a real data store or key.
     */
    private static ApCmdParamMobileMifare2GODesfireCfg defaultCfg() {
        return new ApCmdParamMobileMifare2GODesfireCfg(
                new ApCmdU8(ISO_APPLICATION_ID_LENGTH),
                UNKNOWN_ISO_APPLICATION_ID,
                "FFFFFF",
                DataStoreType.INVALID,
                ApCmdU8.UNDEFINED,
                ApCmdU16.UNDEFINED,
                ApCmdU16.UNDEFINED,
                false,
                ApCmdDESFireReadKeyInfo.UNKNOWN,
                "",
                ApCmdU8.ZERO);
    }

    public static Mifare2GoDesfireConfiguration create() {
        return new Mifare2GoDesfireConfiguration(defaultCfg());
    }

    public ApCmdParamMobileMifare2GODesfireCfg getCfg() {
        return mifare2GODesfireCfg;
    }

    public ApCmdDesfireKeyDiversification getKeyDiversification() {
        return mifare2GoDesfireKeyDiversification;
    }

    public ApCmdMifareDesfireKeyDiversificationAlgorithm getDiversificationAlgorithm() {
        return mifare2GoDiversificationAlgorithm;
    }

    /**
     * Returns the one preset built at class load, so repeated calls give the same object;
     * asciiConfiguration and binaryConfiguration build a fresh one each time.
     */
    public static Mifare2GoDesfireConfiguration getAsciiConfiguration() {
        return ASCII_CONFIGURATION;
    }

    public static Mifare2GoDesfireConfiguration getBinaryConfiguration() {
        return BINARY_CONFIGURATION;
    }

    public static Mifare2GoDesfireConfiguration binaryConfiguration() {
        return new Mifare2GoDesfireConfiguration(binaryCfg(), keyDiversification(), ApCmdMifareDesfireKeyDiversificationAlgorithm.NXP);
    }

    public static Mifare2GoDesfireConfiguration asciiConfiguration() {
        return new Mifare2GoDesfireConfiguration(asciiCfg(), keyDiversification(), ApCmdMifareDesfireKeyDiversificationAlgorithm.NXP);
    }

    private static ApCmdParamMobileMifare2GODesfireCfg binaryCfg() {
        // The length byte is derived from the converted ID array, so it follows the ID string if
        // that changes; asciiCfg differs only in its format string and data length.
        return new ApCmdParamMobileMifare2GODesfireCfg(
                new ApCmdU8(ApCmdHelper.toU8Array("A00000067660091E").length),
                ApCmdHelper.toU8Array("A00000067660091E"),
                "BBBBDA",                                             // 3 byte format for mifare 2Go
                DataStoreType.ENCRYPTED,
                ApCmdU8.ONE,
                new ApCmdU16(DATA_START_BINARY),
                new ApCmdU16(DATA_LENGTH_BINARY),
                true,
                new ApCmdDESFireReadKeyInfo(ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128, ApCmdDESFireReadKeyInfo.convertKeyStringToApCmdDESFireReadKeyInfo("0")),
                "",
                PadLength.PAD_LENGTH_32.getCodeU8());
    }

    private static ApCmdParamMobileMifare2GODesfireCfg asciiCfg() {
        return new ApCmdParamMobileMifare2GODesfireCfg(
                new ApCmdU8(ApCmdHelper.toU8Array("A00000067660091E").length),
                ApCmdHelper.toU8Array("A00000067660091E"),
                "BBBBB3",                                             // 3 byte format for mifare 2Go
                DataStoreType.ENCRYPTED,
                ApCmdU8.ONE,
                new ApCmdU16(DATA_START_ASCII),
                new ApCmdU16(DATA_LENGTH_ASCII),
                true,
                new ApCmdDESFireReadKeyInfo(ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128, ApCmdDESFireReadKeyInfo.convertKeyStringToApCmdDESFireReadKeyInfo("0")),
                "",
                PadLength.PAD_LENGTH_32.getCodeU8());
    }

    /**
     * Each preset gets its own new instance of this CMAC diversification with the NXP Mifare 2Go
     * IV type.
     */
    private static ApCmdDesfireKeyDiversification keyDiversification() {
        return new ApCmdDesfireKeyDiversification(ApCmdDesfireKeyDiversificationType.CMAC, ApCmdDesfireIvType.NXP_MF2GO_IV);
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Always one translated label, using the same key as
        // Mifare2GoDesfireWriteCommitConfiguration, so both show the same provider name.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.card-provider.other-mifare2go-desfire")));
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Reflection skips the static presets and constants, so only the three instance fields
        // decide equality, and hashCode uses the same set.
        return EqualsBuilder.reflectionEquals(o, this);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
