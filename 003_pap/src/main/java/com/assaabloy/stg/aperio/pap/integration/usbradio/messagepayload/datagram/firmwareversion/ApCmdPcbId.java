/*
 * Maps the one-byte PCB identifier a device reports to a constant that holds the code as an
 * ApCmdU8 and a display description. Each constant lists one to four translation keys. The
 * constructor combines them through ApCmdEnumHelper.getCompleteDescriptionString into one string,
 * which toString returns. getValueByCode resolves a received code by passing the full constant
 * list to ApCmdEnumHelper.getValueByCode, with PCB_ID_UNDEFINED as the default for that lookup.
 * getCode exposes the stored code through the ApCmdEnumHelper.BaseEnum interface.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum ApCmdPcbId implements ApCmdEnumHelper.BaseEnum {
    /**
     * Code 0x00 marks a board with no assigned identifier, which is a different case from 0xFF at
     * the end of the list.
     */
    PCB_ID_UNASSIGNED(0x00, "device.type.text.unassigned"),
    /**
     * Hub boards use 0x10 to 0x14. The keys are combined in the order given, so the generic hub
     * key comes before the variant and version key.
     */
    APERIO_HUB_1(0x10, "device.type.text.aperio.hub", "device.type.text.hub.version.1"),
    APERIO_HUB_1_WIEGAND(0x11, "device.type.text.aperio.hub", "device.type.text.hub.wiegand.version.1"),
    APERIO_HUB_2_WIEGAND(0x12, "device.type.text.aperio.hub", "device.type.text.hub.wiegand.version.2"),
    APERIO_HUB_3(0x13, "device.type.text.aperio.hub", "device.type.text.hub.version.3"),
    APERIO_HUB_4(0x14, "device.type.text.aperio.hub", "device.type.text.hub.version.4"),
    /**
     * DAC100 takes 0x15, directly after the hub range, and has a single description key.
     */
    DAC100(0x15, "device.type.text.dac100"),
    /**
     * The reserved entries at 0x20 and 0x42 share one description key, so their toString output is
     * identical and only the code tells them apart.
     */
    RESERVED_1(0x20, "device.type.text.reserved"),
    /**
     * Codes 0x40 to 0x43 cover the GLU boards.
     */
    PCB_ID_GLU_MAIN(0x40, "device.type.text.glu.main"),
    PCB_ID_GLU_UHF(0x41, "device.type.text.glu.uhf"),
    RESERVED_2(0x42, "device.type.text.reserved"),
    PCB_ID_GLU_SECURE(0x43, "device.type.text.glu.secure"),
    /**
     * Main boards run from 0x50 to 0x72. Their keys follow the order board, model, optional
     * frequency or LEGIC variant, version; for example MAIN_P100_LF_2 at 0x57 combines four keys.
     * No constant here has code 0x59.
     */
    MAIN_C100_1(0x50, "device.type.text.main", "device.type.text.c100", "device.type.text.version.1"),
    MAIN_E100_1(0x51, "device.type.text.main", "device.type.text.e100", "device.type.text.version.1"),
    MAIN_L100_1(0x52, "device.type.text.main", "device.type.text.l100", "device.type.text.version.1"),
    MAIN_C100_2(0x53, "device.type.text.main", "device.type.text.c100", "device.type.text.version.2"),
    MAIN_E100_2(0x54, "device.type.text.main", "device.type.text.e100", "device.type.text.version.2"),
    MAIN_P100_2(0x55, "device.type.text.main", "device.type.text.p100", "device.type.text.version.2"),
    MAIN_A100_2(0x56, "device.type.text.main", "device.type.text.a100", "device.type.text.version.2"),
    MAIN_P100_LF_2(0x57, "device.type.text.main", "device.type.text.p100", "device.type.text.low.frequency", "device.type.text.version.2"),
    MAIN_I100_2(0x58, "device.type.text.main", "device.type.text.i100", "device.type.text.version.2"),
    MAIN_A100_LF_2(0x5A, "device.type.text.main", "device.type.text.a100", "device.type.text.low.frequency", "device.type.text.version.2"),
    MAIN_M100_2(0x5B, "device.type.text.main", "device.type.text.m100", "device.type.text.version.2"),
    MAIN_K100_2(0x5C, "device.type.text.main", "device.type.text.k100", "device.type.text.version.2"),
    MAIN_L100_2(0x5D, "device.type.text.main", "device.type.text.l100", "device.type.text.version.2"),
    MAIN_L100_LF_2(0x5E, "device.type.text.main", "device.type.text.l100", "device.type.text.low.frequency", "device.type.text.version.2"),
    MAIN_I100_LF_2(0x5F, "device.type.text.main", "device.type.text.i100", "device.type.text.low.frequency", "device.type.text.version.2"),
    MAIN_E100_LF_2(0x60, "device.type.text.main", "device.type.text.e100", "device.type.text.low.frequency", "device.type.text.version.2"),
    MAIN_C100_LF_2(0x61, "device.type.text.main", "device.type.text.c100", "device.type.text.low.frequency", "device.type.text.version.2"),
    MAIN_K100_LF_2(0x62, "device.type.text.main", "device.type.text.k100", "device.type.text.low.frequency", "device.type.text.version.2"),
    MAIN_M100_LF_2(0x63, "device.type.text.main", "device.type.text.m100", "device.type.text.low.frequency", "device.type.text.version.2"),
    MAIN_C100_LEGIC_2(0x64, "device.type.text.main", "device.type.text.c100", "device.type.text.legic", "device.type.text.version.2"),
    MAIN_E100_LEGIC_2(0x65, "device.type.text.main", "device.type.text.e100", "device.type.text.legic", "device.type.text.version.2"),
    /**
     * The 2 SE variants add a high-frequency key and a separate version key. MAIN_WDPS_1 at 0x68
     * sits among them with only model and version.
     */
    MAIN_C100_HF_2SE(0x66, "device.type.text.main", "device.type.text.c100", "device.type.text.high.frequency", "device.type.text.version.2.se"),
    MAIN_E100_HF_2SE(0x67, "device.type.text.main", "device.type.text.e100", "device.type.text.high.frequency", "device.type.text.version.2.se"),
    MAIN_WDPS_1(0x68, "device.type.text.main", "device.type.text.wdps", "device.type.text.version.1"),
    MAIN_L100_HF_2SE(0x69, "device.type.text.main", "device.type.text.l100", "device.type.text.high.frequency", "device.type.text.version.2.se"),
    MAIN_P100_HF_2SE(0x6A, "device.type.text.main", "device.type.text.p100", "device.type.text.high.frequency", "device.type.text.version.2.se"),
    MAIN_I100_HF_2SE(0x6B, "device.type.text.main", "device.type.text.i100", "device.type.text.high.frequency", "device.type.text.version.2.se"),
    MAIN_A100_HF_2SE(0x6C, "device.type.text.main", "device.type.text.a100", "device.type.text.high.frequency", "device.type.text.version.2.se"),
    MAIN_K100_HF_2SE(0x6D, "device.type.text.main", "device.type.text.k100", "device.type.text.high.frequency", "device.type.text.version.2.se"),
    MAIN_M100_HF_2SE(0x6E, "device.type.text.main", "device.type.text.m100", "device.type.text.high.frequency", "device.type.text.version.2.se"),
    MAIN_KS100_HF_2SE(0x6F, "device.type.text.main", "device.type.text.ks100", "device.type.text.high.frequency", "device.type.text.version.2.se"),
    MAIN_R100_HF_2SE(0x70, "device.type.text.main", "device.type.text.r100", "device.type.text.high.frequency", "device.type.text.version.2.se"),
    MAIN_KS100_LF_2(0x71, "device.type.text.main", "device.type.text.ks100", "device.type.text.low.frequency", "device.type.text.version.2"),
    MAIN_R100_LF_2(0x72, "device.type.text.main", "device.type.text.r100", "device.type.text.low.frequency", "device.type.text.version.2"),
    /**
     * UHF boards use 0x80 to 0x86. Code 0x80 denotes a UHF part on the main board rather than a
     * separate model and version.
     */
    UHF_ON_MAIN_BOARD(0x80, "device.type.text.uhf", "device.type.text.on.main.board"),
    UHF_C100_1(0x81, "device.type.text.uhf", "device.type.text.c100", "device.type.text.version.1"),
    UHF_E100_1(0x82, "device.type.text.uhf", "device.type.text.e100", "device.type.text.version.1"),
    UHF_L100_1(0x83, "device.type.text.uhf", "device.type.text.l100", "device.type.text.version.1"),
    UHF_C100_2(0x84, "device.type.text.uhf", "device.type.text.c100", "device.type.text.version.2"),
    UHF_M100_2(0x85, "device.type.text.uhf", "device.type.text.m100", "device.type.text.version.2"),
    UHF_K100_2(0x86, "device.type.text.uhf", "device.type.text.k100", "device.type.text.version.2"),
    /**
     * Secure boards follow the same layout as the UHF range, from 0xA0 to 0xAA.
     */
    SECURE_ON_MAIN_BOARD(0xA0, "device.type.text.secure", "device.type.text.on.main.board"),
    SECURE_C100_1(0xA1, "device.type.text.secure", "device.type.text.c100", "device.type.text.version.1"),
    SECURE_E100_1(0xA2, "device.type.text.secure", "device.type.text.e100", "device.type.text.version.1"),
    SECURE_L100_1(0xA3, "device.type.text.secure", "device.type.text.l100", "device.type.text.version.1"),
    SECURE_C100_2(0xA4, "device.type.text.secure", "device.type.text.c100", "device.type.text.version.2"),
    SECURE_P100_2(0xA5, "device.type.text.secure", "device.type.text.p100", "device.type.text.version.2"),
    SECURE_E100_2(0xA6, "device.type.text.secure", "device.type.text.e100", "device.type.text.version.2"),
    SECURE_I100_2(0xA7, "device.type.text.secure", "device.type.text.i100", "device.type.text.version.2"),
    SECURE_M100_2(0xA8, "device.type.text.secure", "device.type.text.m100", "device.type.text.version.2"),
    SECURE_K100_2(0xA9, "device.type.text.secure", "device.type.text.k100", "device.type.text.version.2"),
    SECURE_KS100_2(0xAA, "device.type.text.secure", "device.type.text.ks100", "device.type.text.version.2"),
    /**
     * 0xFF is the largest value a byte can hold, and this constant is the default passed to
     * getValueByCode.
     */
    PCB_ID_UNDEFINED(0xFF, "device.type.text.undefined");

    /**
     * Each constant wraps its code once at class initialisation, so getCode returns the same
     * ApCmdU8 instance on every call.
     */
    private final ApCmdU8 code;
    /**
     * Holds the already combined text of all keys passed to the constructor, not the keys
     * themselves.
     */
    private final String description;

    /**
     * Varargs lets each constant pass as many description keys as it needs. The int code is
     * wrapped in ApCmdU8 as given, with no range check here.
     */
    ApCmdPcbId(final int code, final String... description) {
        this.code = new ApCmdU8(code);
        this.description = ApCmdEnumHelper.getCompleteDescriptionString(description);
    }

    /**
     * Passes values() to the shared helper, so every constant declared above takes part in the
     * search.
     */
    public static ApCmdPcbId getValueByCode(final ApCmdUBaseValue codeValue) {
        return ApCmdEnumHelper.getValueByCode(values(), codeValue, PCB_ID_UNDEFINED);
    }

    @Override
    public ApCmdU8 getCode() {
        return code;
    }

    /**
     * Returns the combined description rather than the constant name, so text built from a PCB id
     * shows the key text and not names such as MAIN_C100_1.
     */
    @Override
    public String toString() {
        return description;
    }
}
