/*
 * Maps the 8-bit board identifier reported by a device to a named constant with a human-readable
 * label. Constants are grouped by code range: 0x10 to 0x19 for hubs and one other device, 0x40 to
 * 0x43 for GLU boards, 0x50 to 0x72 for main boards, 0x80 to 0x86 for UHF boards and 0xa0 to 0xaa
 * for secure boards, with 0x00 and 0xff at the ends. fromValue turns a received code into a
 * constant through ApCmdEnumHelper, which reads each constant's code through getCode, and
 * PCB_ID_UNDEFINED is the fallback for codes no constant carries. Labels are built once from
 * several translation keys when the enum loads.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * Printed circuit board identifiers (u8), each with a translated label.
 */
public enum PcbId implements ApCmdEnumHelper.BaseEnum {

    /**
     * Code 0x00 is its own constant, distinct from PCB_ID_UNDEFINED, so isUndefined returns false
     * for it.
     */
    PCB_ID_UNASSIGNED(0x00, "device.type.text.unassigned"),
    /**
     * Hub entries share the first key and differ only in the version key that follows it.
     */
    APERIO_HUB_1(0x10, "device.type.text.aperio.hub", "device.type.text.hub.version.1"),
    APERIO_HUB_1_WIEGAND(0x11, "device.type.text.aperio.hub", "device.type.text.hub.wiegand.version.1"),
    APERIO_HUB_2_WIEGAND(0x12, "device.type.text.aperio.hub", "device.type.text.hub.wiegand.version.2"),
    APERIO_HUB_3(0x13, "device.type.text.aperio.hub", "device.type.text.hub.version.3"),
    APERIO_HUB_4(0x14, "device.type.text.aperio.hub", "device.type.text.hub.version.4"),
    /**
     * A non-hub entry sits inside the hub code range, so a code between 0x10 and 0x19 does not by
     * itself mean a hub.
     */
    DAC100(0x15, "device.type.text.dac100"),
    APERIO_HUB_52_ADV(0x16, "device.type.text.aperio.hub", "device.type.text.hub.version.52.adv"),
    APERIO_HUB_53(0x17, "device.type.text.aperio.hub", "device.type.text.hub.version.53"),
    APERIO_HUB_54(0x18, "device.type.text.aperio.hub", "device.type.text.hub.version.54"),
    APERIO_HUB_52(0x19, "device.type.text.aperio.hub", "device.type.text.hub.version.52"),
    /**
     * Both reserved entries use the same key, so their labels are identical even though their
     * codes, 0x20 and 0x42, differ.
     */
    RESERVED_1(0x20, "device.type.text.reserved"),
    PCB_ID_GLU_MAIN(0x40, "device.type.text.glu.main"),
    PCB_ID_GLU_UHF(0x41, "device.type.text.glu.uhf"),
    RESERVED_2(0x42, "device.type.text.reserved"),
    PCB_ID_GLU_SECURE(0x43, "device.type.text.glu.secure"),
    /**
     * Main-board labels combine keys in the order listed: board kind, model, an optional frequency
     * or other variant key, then version.
     */
    MAIN_C100_1(0x50, "device.type.text.main", "device.type.text.c100", "device.type.text.version.1"),
    MAIN_E100_1(0x51, "device.type.text.main", "device.type.text.e100", "device.type.text.version.1"),
    MAIN_L100_1(0x52, "device.type.text.main", "device.type.text.l100", "device.type.text.version.1"),

    /**
     * Version-2 main boards start at 0x53; no constant uses 0x59, so a received 0x59 has no entry
     * of its own and resolves to the fallback.
     */
    MAIN_C100_2(0x53, "device.type.text.main", "device.type.text.c100", "device.type.text.version.2"),
    MAIN_E100_2(0x54, "device.type.text.main", "device.type.text.e100", "device.type.text.version.2"),
    MAIN_P100_2(0x55, "device.type.text.main", "device.type.text.p100", "device.type.text.version.2"),
    MAIN_A100_2(0x56, "device.type.text.main", "device.type.text.a100", "device.type.text.version.2"),
    MAIN_P100_LF_2(0x57, "device.type.text.main", "device.type.text.p100",
        "device.type.text.low.frequency", "device.type.text.version.2"),
    MAIN_I100_2(0x58, "device.type.text.main", "device.type.text.i100", "device.type.text.version.2"),
    MAIN_A100_LF_2(0x5A, "device.type.text.main", "device.type.text.a100",
        "device.type.text.low.frequency", "device.type.text.version.2"),
    MAIN_M100_2(0x5B, "device.type.text.main", "device.type.text.m100", "device.type.text.version.2"),
    MAIN_K100_2(0x5C, "device.type.text.main", "device.type.text.k100", "device.type.text.version.2"),
    MAIN_L100_2(0x5D, "device.type.text.main", "device.type.text.l100", "device.type.text.version.2"),
    MAIN_L100_LF_2(0x5E, "device.type.text.main", "device.type.text.l100",
        "device.type.text.low.frequency", "device.type.text.version.2"),
    MAIN_I100_LF_2(0x5F, "device.type.text.main", "device.type.text.i100",
        "device.type.text.low.frequency", "device.type.text.version.2"),
    MAIN_E100_LF_2(0x60, "device.type.text.main", "device.type.text.e100",
        "device.type.text.low.frequency", "device.type.text.version.2"),
    MAIN_C100_LF_2(0x61, "device.type.text.main", "device.type.text.c100",
        "device.type.text.low.frequency", "device.type.text.version.2"),
    MAIN_K100_LF_2(0x62, "device.type.text.main", "device.type.text.k100",
        "device.type.text.low.frequency", "device.type.text.version.2"),
    MAIN_M100_LF_2(0x63, "device.type.text.main", "device.type.text.m100",
        "device.type.text.low.frequency", "device.type.text.version.2"),
    MAIN_C100_LEGIC_2(0x64, "device.type.text.main", "device.type.text.c100",
        "device.type.text.legic", "device.type.text.version.2"),
    MAIN_E100_LEGIC_2(0x65, "device.type.text.main", "device.type.text.e100",
        "device.type.text.legic", "device.type.text.version.2"),
    /**
     * The 2SE entries use a different version key from the plain version-2 entries, so their
     * labels differ in both the variant and the version part.
     */
    MAIN_C100_HF_2SE(0x66, "device.type.text.main", "device.type.text.c100",
        "device.type.text.high.frequency", "device.type.text.version.2.se"),
    MAIN_E100_HF_2SE(0x67, "device.type.text.main", "device.type.text.e100",
        "device.type.text.high.frequency", "device.type.text.version.2.se"),
    MAIN_WDPS_1(0x68, "device.type.text.main", "device.type.text.wdps", "device.type.text.version.1"),
    MAIN_L100_HF_2SE(0x69, "device.type.text.main", "device.type.text.l100",
        "device.type.text.high.frequency", "device.type.text.version.2.se"),
    MAIN_P100_HF_2SE(0x6a, "device.type.text.main", "device.type.text.p100",
        "device.type.text.high.frequency", "device.type.text.version.2.se"),
    MAIN_I100_HF_2SE(0x6b, "device.type.text.main", "device.type.text.i100",
        "device.type.text.high.frequency", "device.type.text.version.2.se"),
    MAIN_A100_HF_2SE(0x6c, "device.type.text.main", "device.type.text.a100",
        "device.type.text.high.frequency", "device.type.text.version.2.se"),
    MAIN_K100_HF_2SE(0x6d, "device.type.text.main", "device.type.text.k100",
        "device.type.text.high.frequency", "device.type.text.version.2.se"),
    MAIN_M100_HF_2SE(0x6e, "device.type.text.main", "device.type.text.m100",
        "device.type.text.high.frequency", "device.type.text.version.2.se"),
    MAIN_KS100_HF_2SE(0x6f, "device.type.text.main", "device.type.text.ks100",
        "device.type.text.high.frequency", "device.type.text.version.2.se"),
    MAIN_R100_HF_2SE(0x70, "device.type.text.main", "device.type.text.r100",
        "device.type.text.high.frequency", "device.type.text.version.2.se"),

    /**
     * These two low-frequency entries follow the 2SE block in code order rather than sitting with
     * the other low-frequency entries, so codes are not grouped by variant.
     */
    MAIN_KS100_LF_2(0x71, "device.type.text.main", "device.type.text.ks100",
        "device.type.text.low.frequency", "device.type.text.version.2"),
    MAIN_R100_LF_2(0x72, "device.type.text.main", "device.type.text.r100",
        "device.type.text.low.frequency", "device.type.text.version.2"),

    /**
     * UHF and secure boards each begin with an on-main-board entry at the base of their range,
     * 0x80 and 0xa0, before the per-model entries.
     */
    UHF_ON_MAIN_BOARD(0x80, "device.type.text.uhf", "device.type.text.on.main.board"),
    UHF_C100_1(0x81, "device.type.text.uhf", "device.type.text.c100", "device.type.text.version.1"),
    UHF_E100_1(0x82, "device.type.text.uhf", "device.type.text.e100", "device.type.text.version.1"),
    UHF_L100_1(0x83, "device.type.text.uhf", "device.type.text.l100", "device.type.text.version.1"),
    UHF_C100_2(0x84, "device.type.text.uhf", "device.type.text.c100", "device.type.text.version.2"),
    UHF_M100_2(0x85, "device.type.text.uhf", "device.type.text.m100", "device.type.text.version.2"),
    UHF_K100_2(0x86, "device.type.text.uhf", "device.type.text.k100", "device.type.text.version.2"),

    SECURE_ON_MAIN_BOARD(0xa0, "device.type.text.secure", "device.type.text.on.main.board"),
    SECURE_C100_1(0xa1, "device.type.text.secure", "device.type.text.c100", "device.type.text.version.1"),
    SECURE_E100_1(0xa2, "device.type.text.secure", "device.type.text.e100", "device.type.text.version.1"),
    SECURE_L100_1(0xa3, "device.type.text.secure", "device.type.text.l100", "device.type.text.version.1"),
    SECURE_C100_2(0xa4, "device.type.text.secure", "device.type.text.c100", "device.type.text.version.2"),
    SECURE_P100_2(0xa5, "device.type.text.secure", "device.type.text.p100", "device.type.text.version.2"),
    SECURE_E100_2(0xa6, "device.type.text.secure", "device.type.text.e100", "device.type.text.version.2"),
    SECURE_I100_2(0xa7, "device.type.text.secure", "device.type.text.i100", "device.type.text.version.2"),
    SECURE_M100_2(0xa8, "device.type.text.secure", "device.type.text.m100", "device.type.text.version.2"),
    SECURE_K100_2(0xa9, "device.type.text.secure", "device.type.text.k100", "device.type.text.version.2"),
    SECURE_KS100_2(0xaa, "device.type.text.secure", "device.type.text.ks100", "device.type.text.version.2"),

    /**
     * Serves as the fallback for fromValue and as the only constant for which isUndefined returns
     * true.
     */
    PCB_ID_UNDEFINED(0xff, "device.type.text.undefined");

    private final ApCmdU8 code;
    private final String label;

    /**
     * The varargs allow one to four keys per constant, and every constant must pass at least one
     * so a label can be built.
     */
    PcbId(int thisCode, final String... keys) {
        this.code = new ApCmdU8(thisCode);
        // The label is computed once at enum load time, so it reflects the translation language
        // active then and does not follow later locale changes.
        this.label = ApCmdEnumHelper.getCompleteDescriptionString(keys);
    }

    public static PcbId fromValue(ApCmdUBaseValue code) {
        // values() is passed in declaration order and PCB_ID_UNDEFINED is the fallback argument;
        // all codes in the list are distinct, so at most one constant can match a given code.
        return ApCmdEnumHelper.getValueByCode(PcbId.values(), code, PCB_ID_UNDEFINED);
    }

    public boolean isUndefined() {
        // Identity comparison is enough because enum constants are singletons.
        return this == PCB_ID_UNDEFINED;
    }

    public ApCmdU8 getCodeU8() {
        // Returns the same object that getCode returns, but typed as ApCmdU8 for callers that need
        // the 8-bit type.
        return code;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Exposes the same u8 through the CodedValue interface, which the lookup in ApCmdEnumHelper uses.
     */
    @Override
    public ApCmdUBaseValue getCode() {
        return getCodeU8();
    }
}
