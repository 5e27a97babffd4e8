/*
 * Maps 16-bit device type codes to enum constants, each holding its code wrapped in ApCmdU16 and a
 * label built once from a list of text keys. The codes sit in three contiguous blocks
 * (0x0001-0x0011, 0x1001-0x1027 and 0x2001-0x2014), with 0x0000 and 0xFFFF at the two ends.
 * fromCode turns a received ApCmdU16 back into a constant through the shared ApCmdEnumHelper
 * lookup, passing it values() and UNDEFINED as the fallback. getCode exposes each constant's code
 * to that helper through the BaseEnum interface. toString returns the label rather than the
 * constant name, so code that needs the identifier must use name().
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * Extended Device types
 *
 */
public enum ExtendedDeviceType implements ApCmdEnumHelper.BaseEnum {

    /**
     * Code 0 carries a single key and is its own table entry, separate from UNDEFINED, so 0x0000
     * and 0xFFFF name two different constants.
     */
    UNASSIGNED(0x0000, "device.type.text.unassigned"),
    // Secure main PCB v3 (0x0001 - 0x0011)
    SECURE_PCB_ON_MAIN_BOARD_V3(0x0001, "device.type.text.secure",
                "device.type.text.on.main.board", "device.type.text.version.3"),
    /**
     * The varargs after the code are text keys, and their count varies by constant: one for
     * UNASSIGNED and UNDEFINED, three for most entries, and five for the MAIN_PCB_MBS_ST_LP
     * entries.
     */
    SECURE_PCB_C100_V3(0x0002, "device.type.text.secure",
                "device.type.text.c100", "device.type.text.version.3"),
    SECURE_PCB_E100_V3(0x0003, "device.type.text.secure",
                "device.type.text.e100", "device.type.text.version.3"),
    SECURE_PCB_L100_V3(0x0004, "device.type.text.secure",
                "device.type.text.l100", "device.type.text.version.3"),
    SECURE_PCB_IN100_V3(0x0005, "device.type.text.secure",
                "device.type.text.in100", "device.type.text.version.3"),
    SECURE_PCB_AU100_V3(0x0006, "device.type.text.secure",
                "device.type.text.au100", "device.type.text.version.3"),
    SECURE_PCB_K100_V3(0x0007, "device.type.text.secure",
                "device.type.text.k100", "device.type.text.version.3"),
    SECURE_PCB_KS100_V3(0x0008, "device.type.text.secure",
                "device.type.text.ks100", "device.type.text.version.3"),
    SECURE_PCB_G100_V3(0x0009, "device.type.text.secure",
                "device.type.text.g100", "device.type.text.version.3"),
    /**
     * The privacy variants take the next free codes, 0x000A and 0x000B, instead of sitting beside
     * their base models at 0x0003 and 0x0006, so codes are not grouped by model. Each differs from
     * its base entry only by the extra privacy key.
     */
    SECURE_PCB_E100_V3_PRIVACY(0x000A, "device.type.text.secure",
                "device.type.text.e100", "device.type.text.privacy",
                "device.type.text.version.3"),
    SECURE_PCB_AU100_V3_PRIVACY(0x000B, "device.type.text.secure",
                "device.type.text.au100", "device.type.text.privacy",
                "device.type.text.version.3"),
    SECURE_PCB_ES100_V3(0x000C, "device.type.text.secure",
                "device.type.text.es100", "device.type.text.version.3"),
    SECURE_PCB_DL100_V3(0x000D, "device.type.text.secure",
                "device.type.text.dl100", "device.type.text.version.3"),
    SECURE_PCB_DR100_V3(0x000E, "device.type.text.secure",
                "device.type.text.dr100", "device.type.text.version.3"),
    SECURE_PCB_LNK100_V3(0x000F, "device.type.text.secure",
                "device.type.text.lnk100", "device.type.text.version.3"),
    /**
     * 0x0010 and 0x0011 close the secure block. A new code must not collide with an existing code
     * in any block, because fromCode matches by code alone.
     */
    SECURE_PCB_E100_PLUS_V3_HF(0x0010, "device.type.text.secure",
                "device.type.text.e100.plus", "device.type.text.high.frequency",
                "device.type.text.version.3"),
    SECURE_PCB_IL100_V3_HF(0x0011, "device.type.text.secure",
                "device.type.text.il100", "device.type.text.high.frequency",
                "device.type.text.version.3"),
    // Main board PCB v3 (0x1001 - 0x1027)
    MAIN_PCB_MBS_ST_LP_HF(0x1001, "device.type.text.main",
                "device.type.text.mbs", "device.type.text.st",
                "device.type.text.high.frequency", "device.type.text.version.3"),
    /**
     * The three MAIN_PCB_MBS_ST_LP entries differ only in their fourth key: high frequency at
     * 0x1001, low frequency here at 0x1002, and multiclass at 0x1003.
     */
    MAIN_PCB_MBS_ST_LP_LF(0x1002, "device.type.text.main",
                "device.type.text.mbs", "device.type.text.st",
                "device.type.text.low.frequency", "device.type.text.version.3"),
    MAIN_PCB_MBS_ST_LP_MC(0x1003, "device.type.text.main",
                "device.type.text.mbs", "device.type.text.st",
                "device.type.text.multiclass", "device.type.text.version.3"),
    MAIN_PCB_C100_V3(0x1004, "device.type.text.main",
                "device.type.text.c100", "device.type.text.version.3"),
    MAIN_PCB_E100_V3_HF(0x1005, "device.type.text.main",
                "device.type.text.e100", "device.type.text.high.frequency",
                "device.type.text.version.3"),
    MAIN_PCB_E100_V3_LF(0x1006, "device.type.text.main",
                "device.type.text.e100", "device.type.text.low.frequency",
                "device.type.text.version.3"),
    MAIN_PCB_E100_V3_MC(0x1007, "device.type.text.main",
                "device.type.text.e100", "device.type.text.multiclass",
                "device.type.text.version.3"),
    /**
     * In the main block only E100 has a LEGIC entry (0x1005-0x1008 give HF, LF, MC, LEGIC). The
     * models from L100 through H100 each come as an HF/LF/MC triple with consecutive codes.
     */
    MAIN_PCB_E100_V3_LEGIC(0x1008, "device.type.text.main",
                "device.type.text.e100", "device.type.text.legic",
                "device.type.text.version.3"),
    MAIN_PCB_L100_V3_HF(0x1009, "device.type.text.main",
                "device.type.text.l100", "device.type.text.high.frequency",
                "device.type.text.version.3"),
    MAIN_PCB_L100_V3_LF(0x100A, "device.type.text.main",
                "device.type.text.l100", "device.type.text.low.frequency",
                "device.type.text.version.3"),
    MAIN_PCB_L100_V3_MC(0x100B, "device.type.text.main",
                "device.type.text.l100", "device.type.text.multiclass",
                "device.type.text.version.3"),
    MAIN_PCB_IN100_V3_HF(0x100C, "device.type.text.main",
                "device.type.text.in100", "device.type.text.high.frequency",
                "device.type.text.version.3"),
    MAIN_PCB_IN100_V3_LF(0x100D, "device.type.text.main",
                "device.type.text.in100", "device.type.text.low.frequency",
                "device.type.text.version.3"),
    MAIN_PCB_IN100_V3_MC(0x100E, "device.type.text.main",
                "device.type.text.in100", "device.type.text.multiclass",
                "device.type.text.version.3"),
    MAIN_PCB_AU100_V3_HF(0x100F, "device.type.text.main",
                "device.type.text.au100", "device.type.text.high.frequency",
                "device.type.text.version.3"),
    MAIN_PCB_AU100_V3_LF(0x1010, "device.type.text.main",
                "device.type.text.au100", "device.type.text.low.frequency",
                "device.type.text.version.3"),
    MAIN_PCB_AU100_V3_MC(0x1011, "device.type.text.main",
                "device.type.text.au100", "device.type.text.multiclass",
                "device.type.text.version.3"),
    MAIN_PCB_K100_V3_HF(0x1012, "device.type.text.main",
                "device.type.text.k100", "device.type.text.high.frequency",
                "device.type.text.version.3"),
    MAIN_PCB_K100_V3_LF(0x1013, "device.type.text.main",
                "device.type.text.k100", "device.type.text.low.frequency",
                "device.type.text.version.3"),
    MAIN_PCB_K100_V3_MC(0x1014, "device.type.text.main",
                "device.type.text.k100", "device.type.text.multiclass",
                "device.type.text.version.3"),
    MAIN_PCB_KS100_V3_HF(0x1015, "device.type.text.main",
                "device.type.text.ks100", "device.type.text.high.frequency",
                "device.type.text.version.3"),
    MAIN_PCB_KS100_V3_LF(0x1016, "device.type.text.main",
                "device.type.text.ks100", "device.type.text.low.frequency",
                "device.type.text.version.3"),
    MAIN_PCB_KS100_V3_MC(0x1017, "device.type.text.main",
                "device.type.text.ks100", "device.type.text.multiclass",
                "device.type.text.version.3"),
    MAIN_PCB_R100_V3_HF(0x1018, "device.type.text.main",
                "device.type.text.r100", "device.type.text.high.frequency",
                "device.type.text.version.3"),
    MAIN_PCB_R100_V3_LF(0x1019, "device.type.text.main",
                "device.type.text.r100", "device.type.text.low.frequency",
                "device.type.text.version.3"),
    MAIN_PCB_R100_V3_MC(0x101A, "device.type.text.main",
                "device.type.text.r100", "device.type.text.multiclass",
                "device.type.text.version.3"),
    MAIN_PCB_G100_V3_HF(0x101B, "device.type.text.main",
                "device.type.text.g100", "device.type.text.high.frequency",
                "device.type.text.version.3"),
    MAIN_PCB_G100_V3_LF(0x101C, "device.type.text.main",
                "device.type.text.g100", "device.type.text.low.frequency",
                "device.type.text.version.3"),
    MAIN_PCB_G100_V3_MC(0x101D, "device.type.text.main",
                "device.type.text.g100", "device.type.text.multiclass",
                "device.type.text.version.3"),
    MAIN_PCB_H100_V3_HF(0x101E, "device.type.text.main",
                "device.type.text.h100", "device.type.text.high.frequency",
                "device.type.text.version.3"),
    MAIN_PCB_H100_V3_LF(0x101F, "device.type.text.main",
                "device.type.text.h100", "device.type.text.low.frequency",
                "device.type.text.version.3"),
    MAIN_PCB_H100_V3_MC(0x1020, "device.type.text.main",
                "device.type.text.h100", "device.type.text.multiclass",
                "device.type.text.version.3"),
    MAIN_PCB_KL100_V3_HF(0x1021, "device.type.text.main",
                "device.type.text.kl100", "device.type.text.high.frequency",
                "device.type.text.version.3"),
    /**
     * From KL100 onward each main-board model has a single code, so there is one entry per model
     * here rather than a triple.
     */
    MAIN_PCB_ES100_V3_MC(0x1022, "device.type.text.main",
                "device.type.text.es100", "device.type.text.multiclass",
                "device.type.text.version.3"),
    MAIN_PCB_DL100_V3_MC(0x1023, "device.type.text.main",
                "device.type.text.dl100", "device.type.text.multiclass",
                "device.type.text.version.3"),
    /**
     * This key list has no frequency or multiclass key, so the label is built only from main,
     * dr100 and version 3.
     */
    MAIN_PCB_DR100_V3_MC(0x1024, "device.type.text.main",
                "device.type.text.dr100", "device.type.text.version.3"),
    /**
     * As with the entry above, the keys are main, lnk100 and version 3 only, with no frequency key
     * among them.
     */
    MAIN_PCB_LNK100_V3_HF(0x1025, "device.type.text.main",
                "device.type.text.lnk100", "device.type.text.version.3"),
    MAIN_PCB_E100_PLUS_V3_HF(0x1026, "device.type.text.main",
                "device.type.text.e100.plus", "device.type.text.high.frequency",
                "device.type.text.version.3"),
    MAIN_PCB_IL100_V3_HF(0x1027, "device.type.text.main",
                "device.type.text.il100", "device.type.text.high.frequency",
                "device.type.text.version.3"),
    // UHF PCB v3 (0x2001 - 0x2014)
    UHF_PCB_ON_MAIN_BOARD(0x2001, "device.type.text.uhf",
                "device.type.text.on.main.board", "device.type.text.version.3"),
    /**
     * After the on-board entry at 0x2001, only C100 is split by frequency class in the UHF block
     * (0x2002-0x2005). Every later UHF model has one code, and E100_PLUS and IL100 carry a
     * high-frequency key.
     */
    UHF_PCB_C100_V3_HF(0x2002, "device.type.text.uhf",
                "device.type.text.c100", "device.type.text.high.frequency",
                "device.type.text.version.3"),
    UHF_PCB_C100_V3_LF(0x2003, "device.type.text.uhf",
                "device.type.text.c100", "device.type.text.low.frequency",
                "device.type.text.version.3"),
    UHF_PCB_C100_V3_MC(0x2004, "device.type.text.uhf",
                "device.type.text.c100", "device.type.text.multiclass",
                "device.type.text.version.3"),
    UHF_PCB_C100_V3_LEGIC(0x2005, "device.type.text.uhf",
                "device.type.text.c100", "device.type.text.legic",
                "device.type.text.version.3"),
    UHF_PCB_L100_V3(0x2006, "device.type.text.uhf",
                "device.type.text.l100", "device.type.text.version.3"),
    UHF_PCB_IN100_V3(0x2007, "device.type.text.uhf",
                "device.type.text.in100", "device.type.text.version.3"),
    UHF_PCB_AU100_V3(0x2008, "device.type.text.uhf",
                "device.type.text.au100", "device.type.text.version.3"),
    UHF_PCB_K100_V3(0x2009, "device.type.text.uhf",
                "device.type.text.k100", "device.type.text.version.3"),
    UHF_PCB_KS100_V3(0x200A, "device.type.text.uhf",
                "device.type.text.ks100", "device.type.text.version.3"),
    UHF_PCB_R100_V3(0x200B, "device.type.text.uhf",
                "device.type.text.r100", "device.type.text.version.3"),
    UHF_PCB_G100_V3(0x200C, "device.type.text.uhf",
                "device.type.text.g100", "device.type.text.version.3"),
    UHF_PCB_H100_V3(0x200D, "device.type.text.uhf",
                "device.type.text.h100", "device.type.text.version.3"),
    UHF_PCB_KL100_V3(0x200E, "device.type.text.uhf",
                "device.type.text.kl100", "device.type.text.version.3"),
    UHF_PCB_ES100_V3(0x200F, "device.type.text.uhf",
                "device.type.text.es100", "device.type.text.version.3"),
    UHF_PCB_DL100_V3(0x2010, "device.type.text.uhf",
                "device.type.text.dl100", "device.type.text.version.3"),
    UHF_PCB_DR100_V3(0x2011, "device.type.text.uhf",
                "device.type.text.dr100", "device.type.text.version.3"),
    UHF_PCB_LNK100_V3(0x2012, "device.type.text.uhf",
                "device.type.text.lnk100", "device.type.text.version.3"),
    UHF_PCB_E100_PLUS_V3_HF(0x2013, "device.type.text.uhf",
                "device.type.text.e100.plus", "device.type.text.high.frequency",
                "device.type.text.version.3"),
    UHF_PCB_IL100_V3_HF(0x2014, "device.type.text.uhf",
                "device.type.text.il100", "device.type.text.high.frequency",
                "device.type.text.version.3"),
    // Undefined (0xFFFF)
    UNDEFINED(0xFFFF, "device.type.text.undefined");

    /**
     * The code is built once during enum class initialisation and kept for the life of the
     * program. UNDEFINED's 0xFFFF is the largest value sixteen bits can hold.
     */
    private final ApCmdU16 code;
    private final String label; // text joined from the given text keys, returned by toString()

    /**
     * The constructor runs once per constant, in declaration order, when the enum class
     * initialises. The int is the raw code written in hex above, and every constant passes at
     * least one text key.
     */
    ExtendedDeviceType(int code, String... words) {
        this.code = new ApCmdU16(code);
        // The label is computed eagerly, so toString does no work of its own and returns the same
        // String object on every call.
        this.label = ApCmdEnumHelper.getCompleteDescriptionString(words);
    }

    /**
     * fromCode hands values() and UNDEFINED to the generic helper, which compares against each
     * constant's BaseEnum code. values() builds a fresh array on every call. For example, a code
     * of 0x1005 corresponds to MAIN_PCB_E100_V3_HF, while a code listed nowhere, such as 0x3000,
     * leaves UNDEFINED as the designated fallback. Callers can check the outcome with isUndefined.
     */
    public static ExtendedDeviceType fromCode(ApCmdU16 code) {
        return ApCmdEnumHelper.getValueByCode(ExtendedDeviceType.values(), code,
                    ExtendedDeviceType.UNDEFINED);
    }

    /**
     * Identity comparison is enough because enum constants are singletons. If the lookup returns
     * its fallback, this cannot tell a device that sent 0xFFFF from one whose code matched no
     * entry.
     */
    public boolean isUndefined() {
        return this == UNDEFINED;
    }

    /**
     * toString returns the label built from the text keys, not the constant name, so
     * valueOf(toString()) does not round-trip. Use name() or getCodeU16 to identify a constant.
     */
    @Override
    public String toString() {
        return label;
    }

    /**
     * This is the typed accessor for callers that need the ApCmdU16 itself rather than the base
     * type returned by getCode.
     */
    public ApCmdU16 getCodeU16() {
        return code;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        // Satisfies ApCmdEnumHelper.BaseEnum, which the generic lookup in fromCode relies on. Both
        // getters return the same code object.
        return getCodeU16();
    }
}
