/*
 * Maps each one-byte code read from the radio firmware to a named capability level, using ApCmdU8
 * values. Codes are grouped into three kinds: defined levels, two placeholder entries that are
 * known but undefined, and UNKNOWN for any code that matches no constant. fromCode turns a
 * received byte into a constant. isKnown and isDefined let callers tell the three kinds apart, and
 * toApCmd writes the same byte back out.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.util.Arrays;

public enum FirmwareFeature2 implements ApCmdDataType {
    /**
     * Sentinel returned by fromCode when nothing matches, so it is neither known nor defined.
     */
    UNKNOWN(ApCmdU8.UNKNOWN_VALUE, DefinitionState.UNDEFINED),
    APCMD_VERSION_20070201(0),
    APCMD_VERSION_20070330(1),

    APCMD_VERSION_20070424(2),
    APCMD_VERSION_20070523(3),
    APCMD_VERSION_20070530(4),
    APCMD_VERSION_5_20070605(5),
    APCMD_VERSION_20070607(6),
    APCMD_VERSION_20070809(7),
    APCMD_VERSION_20070810(8),
    APCMD_VERSION_20070816(9),
    APCMD_VERSION_20070911(10),
    APCMD_VERSION_20070926(11),

    APCMD_VERSION_20071026(12),
    APCMD_VERSION_20071130(13),
    APCMD_VERSION_20090216(14),

    APCMD_VERSION_APERIO_1_2_X(15),
    APCMD_VERSION_SHORT_BEACON(16),
    APCMD_VERSION_SECURITY_MODE(17),
    APCMD_VERSION_CRED_INFO_REMOVED(18),
    APCMD_VERSION_ADDITIONAL_PRE_PAIRED_MAC(19),
    APCMD_VERSION_MIFARE_PLUS(20),

    APCMD_VERSION_SDR_MCU(21),
    APCMD_VERSION_GLU_RFIF_VER(22),
    APCMD_VERSION_23_SENSOR_EVENTS(23),
    APCMD_VERSION_24_DESFIRE_UID_LENGTH(24),
    APCMD_VERSION_25_ADL(25),
    APCMD_VERSION_26_UID_REV_BYTE_ORDER(26),
    APCMD_VERSION_27(27),

    /**
     * Codes 28 to 34 have no constant, so fromCode maps them to UNKNOWN.
     */
    APCMD_VERSION_35_APERIO_V3_LOCK(35),
    APCMD_VERSION_36_V3_DEBUG_LOG(36),
    APCMD_VERSION_37_V3_OFFLINE(37),
    APCMD_VERSION_38(38),
    APCMD_VERSION_39(39),
    APCMD_VERSION_40(40),
    APCMD_VERSION_41(41),
    APCMD_VERSION_42(42),
    APCMD_VERSION_43(43),
    APCMD_VERSION_44(44),
    APCMD_VERSION_45(45),
    APCMD_VERSION_46(46),
    APCMD_VERSION_47(47),
    APCMD_VERSION_48(48),
    APCMD_VERSION_49(49),
    APCMD_VERSION_50(50),
    APCMD_VERSION_51(51),
    APCMD_VERSION_52(52),
    APCMD_VERSION_53(53),
    APCMD_VERSION_54(54),
    APCMD_VERSION_55(55),
    APCMD_VERSION_56(56),
    APCMD_VERSION_57(57),
    APCMD_VERSION_58(58),
    APCMD_VERSION_59(59),
    APCMD_VERSION_60(60),
    APCMD_VERSION_61(61),
    APCMD_VERSION_62(62),
    APCMD_VERSION_63(63),

    /**
     * Known to the enum but flagged undefined, so isKnown is true while isDefined is false.
     */
    APCMD_VERSION_UNDEFINED1(127, DefinitionState.UNDEFINED),

    APCMD_VERSION_UNDEFINED2(ApCmdU8.UNDEFINED_VALUE, DefinitionState.UNDEFINED);

    private final ApCmdU8 code;
    private final DefinitionState definition;

    FirmwareFeature2(final int code) {
        this(code, DefinitionState.DEFINED);
    }

    FirmwareFeature2(final int code, final DefinitionState definition) {
        this(new ApCmdU8(code), definition);
    }

    /**
     * All constructors end here, and every constant owns its own ApCmdU8 instance.
     */
    FirmwareFeature2(final ApCmdU8 code, final DefinitionState definition) {
        this.code = code;
        this.definition = definition;
    }

    /**
     * Scans values() in declaration order on every call and relies on ApCmdU8.equals. For example,
     * code 30 matches nothing and gives UNKNOWN, while code 127 gives APCMD_VERSION_UNDEFINED1.
     */
    public static FirmwareFeature2 fromCode(final ApCmdU8 code) {
        return Arrays.stream(values())
            .filter(c -> c.code().equals(code))
                .findFirst()
                    .orElse(UNKNOWN);
    }

    public ApCmdU8 code() {
        return code;
    }

    public boolean isDefined() {
        return definition == DefinitionState.DEFINED;
    }

    /**
     * True even for the two undefined placeholders. Only UNKNOWN returns false.
     */
    public boolean isKnown() {
        return this != UNKNOWN;
    }

    @Override
    public String toString() {
        return code.toString();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    private enum DefinitionState {
        DEFINED,
        UNDEFINED
    }
}
