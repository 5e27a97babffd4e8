/*
 * Maps the U16 PCB identity code from the extended hardware version to a board type; each constant
 * carries its code and a text built by joining resource key fragments. The codes fall into bands:
 * 0 to 14 for secure boards, 4097 to 4132 for main boards, 8193 to 8209 for UHF boards, and 0xFFFF
 * for UNDEFINED. fromCode searches every constant by code and falls back to UNDEFINED, and
 * getBaseValue exposes the code to ApCmdEnumUtil. Each code appears only once, so a lookup can
 * match at most one constant.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum PcbIdentity implements ApCmdEnumUtil.ApCmdCodeHolder{
    /**
     * Code 0 has a constant of its own and is not the fallback; fromCode returns UNASSIGNED for
     * it, not UNDEFINED.
     */
    UNASSIGNED               (0, "device.type.text.unassigned"),
    /**
     * The fragments are listed as board class, model, optional variant, then version, and this
     * order is handed to joinKeys unchanged.
     */
    SECURE_PCB_ON_MAIN_BOARD_V3      (1, "device.type.text.secure", "device.type.text.on.main.board", "device.type.text.version.3"),
    SECURE_PCB_C100_V3               (2, "device.type.text.secure", "device.type.text.c100", "device.type.text.version.3"),
    SECURE_PCB_E100_V3               (3, "device.type.text.secure", "device.type.text.e100", "device.type.text.version.3"),
    SECURE_PCB_L100_V3               (4, "device.type.text.secure", "device.type.text.l100", "device.type.text.version.3"),
    SECURE_PCB_IN100_V3              (5, "device.type.text.secure", "device.type.text.in100", "device.type.text.version.3"),
    SECURE_PCB_AU100_V3              (6, "device.type.text.secure", "device.type.text.au100", "device.type.text.version.3"),
    SECURE_PCB_K100_V3               (7, "device.type.text.secure", "device.type.text.k100", "device.type.text.version.3"),
    SECURE_PCB_KS100_V3              (8, "device.type.text.secure", "device.type.text.ks100", "device.type.text.version.3"),
    SECURE_PCB_G100_V3               (9, "device.type.text.secure", "device.type.text.g100", "device.type.text.version.3"),
    /**
     * Privacy variants add an extra fragment before the version key, so they pass four fragments
     * instead of three.
     */
    SECURE_PCB_E100_V3_PRIVACY       (10, "device.type.text.secure", "device.type.text.e100", "device.type.text.privacy", "device.type.text.version.3"),
    SECURE_PCB_AU100_V3_PRIVACY      (11, "device.type.text.secure", "device.type.text.au100", "device.type.text.privacy", "device.type.text.version.3"),
    /**
     * ES100, DL100 and DR100 continue the secure band at 12 to 14, after the privacy variants, so
     * the codes stay consecutive.
     */
    SECURE_PCB_ES100_V3              (12, "device.type.text.secure", "device.type.text.es100", "device.type.text.version.3"),
    SECURE_PCB_DL100_V3              (13, "device.type.text.secure", "device.type.text.dl100", "device.type.text.version.3"),
    SECURE_PCB_DR100_V3              (14, "device.type.text.secure", "device.type.text.dr100", "device.type.text.version.3"),

    /**
     * Main-board codes start at 4097, which is 0x1001, and run without gaps to 4132, which is
     * 0x1024.
     */
    MAIN_PCB_MBS_ST_LP_HF            (4097, "device.type.text.main", "device.type.text.mbs", "device.type.text.st", "device.type.text.high.frequency", "device.type.text.version.3"),
    MAIN_PCB_MBS_ST_LP_LF            (4098, "device.type.text.main", "device.type.text.mbs", "device.type.text.st", "device.type.text.low.frequency", "device.type.text.version.3"),
    MAIN_PCB_MBS_ST_LP_MC            (4099, "device.type.text.main", "device.type.text.mbs", "device.type.text.st", "device.type.text.multiclass", "device.type.text.version.3"),
    MAIN_PCB_C100_V3                 (4100, "device.type.text.main", "device.type.text.c100", "device.type.text.version.3"),
    /**
     * Most main-board models come in HF, LF and MC variants, each with its own consecutive code
     * and a frequency or multiclass fragment.
     */
    MAIN_PCB_E100_V3_HF              (4101, "device.type.text.main", "device.type.text.e100", "device.type.text.high.frequency", "device.type.text.version.3"),
    MAIN_PCB_E100_V3_LF              (4102, "device.type.text.main", "device.type.text.e100", "device.type.text.low.frequency", "device.type.text.version.3"),
    MAIN_PCB_E100_V3_MC              (4103, "device.type.text.main", "device.type.text.e100", "device.type.text.multiclass", "device.type.text.version.3"),
    /**
     * LEGIC is a fourth variant that exists, among main boards, only for E100.
     */
    MAIN_PCB_E100_V3_LEGIC           (4104, "device.type.text.main", "device.type.text.e100", "device.type.text.legic", "device.type.text.version.3"),
    MAIN_PCB_L100_V3_HF              (4105, "device.type.text.main", "device.type.text.l100", "device.type.text.high.frequency", "device.type.text.version.3"),
    MAIN_PCB_L100_V3_LF              (4106, "device.type.text.main", "device.type.text.l100", "device.type.text.low.frequency", "device.type.text.version.3"),
    MAIN_PCB_L100_V3_MC              (4107, "device.type.text.main", "device.type.text.l100", "device.type.text.multiclass", "device.type.text.version.3"),
    MAIN_PCB_IN100_V3_HF             (4108, "device.type.text.main", "device.type.text.in100", "device.type.text.high.frequency", "device.type.text.version.3"),
    MAIN_PCB_IN100_V3_LF             (4109, "device.type.text.main", "device.type.text.in100", "device.type.text.low.frequency", "device.type.text.version.3"),
    MAIN_PCB_IN100_V3_MC             (4110, "device.type.text.main", "device.type.text.in100", "device.type.text.multiclass", "device.type.text.version.3"),
    MAIN_PCB_AU100_V3_HF             (4111, "device.type.text.main", "device.type.text.au100", "device.type.text.high.frequency", "device.type.text.version.3"),
    MAIN_PCB_AU100_V3_LF             (4112, "device.type.text.main", "device.type.text.au100", "device.type.text.low.frequency", "device.type.text.version.3"),
    MAIN_PCB_AU100_V3_MC             (4113, "device.type.text.main", "device.type.text.au100", "device.type.text.multiclass", "device.type.text.version.3"),
    MAIN_PCB_K100_V3_HF              (4114, "device.type.text.main", "device.type.text.k100", "device.type.text.high.frequency", "device.type.text.version.3"),
    MAIN_PCB_K100_V3_LF              (4115, "device.type.text.main", "device.type.text.k100", "device.type.text.low.frequency", "device.type.text.version.3"),
    MAIN_PCB_K100_V3_MC              (4116, "device.type.text.main", "device.type.text.k100", "device.type.text.multiclass", "device.type.text.version.3"),
    MAIN_PCB_KS100_V3_HF             (4117, "device.type.text.main", "device.type.text.ks100", "device.type.text.high.frequency", "device.type.text.version.3"),
    MAIN_PCB_KS100_V3_LF             (4118, "device.type.text.main", "device.type.text.ks100", "device.type.text.low.frequency", "device.type.text.version.3"),
    MAIN_PCB_KS100_V3_MC             (4119, "device.type.text.main", "device.type.text.ks100", "device.type.text.multiclass", "device.type.text.version.3"),
    /**
     * R100 and H100 appear only in the main and UHF bands; neither has a secure-board constant.
     */
    MAIN_PCB_R100_V3_HF              (4120, "device.type.text.main", "device.type.text.r100", "device.type.text.high.frequency", "device.type.text.version.3"),
    MAIN_PCB_R100_V3_LF              (4121, "device.type.text.main", "device.type.text.r100", "device.type.text.low.frequency", "device.type.text.version.3"),
    MAIN_PCB_R100_V3_MC              (4122, "device.type.text.main", "device.type.text.r100", "device.type.text.multiclass", "device.type.text.version.3"),
    MAIN_PCB_G100_V3_HF              (4123, "device.type.text.main", "device.type.text.g100", "device.type.text.high.frequency", "device.type.text.version.3"),
    MAIN_PCB_G100_V3_LF              (4124, "device.type.text.main", "device.type.text.g100", "device.type.text.low.frequency", "device.type.text.version.3"),
    MAIN_PCB_G100_V3_MC              (4125, "device.type.text.main", "device.type.text.g100", "device.type.text.multiclass", "device.type.text.version.3"),
    MAIN_PCB_H100_V3_HF              (4126, "device.type.text.main", "device.type.text.h100", "device.type.text.high.frequency", "device.type.text.version.3"),
    MAIN_PCB_H100_V3_LF              (4127, "device.type.text.main", "device.type.text.h100", "device.type.text.low.frequency", "device.type.text.version.3"),
    MAIN_PCB_H100_V3_MC              (4128, "device.type.text.main", "device.type.text.h100", "device.type.text.multiclass", "device.type.text.version.3"),
    /**
     * From KL100 onward, each main-board model has a single constant rather than the HF, LF and MC
     * triple.
     */
    MAIN_PCB_KL100_V3_HF             (4129, "device.type.text.main", "device.type.text.kl100", "device.type.text.high.frequency", "device.type.text.version.3"),
    MAIN_PCB_ES100_V3_MC             (4130, "device.type.text.main", "device.type.text.es100", "device.type.text.multiclass", "device.type.text.version.3"),
    MAIN_PCB_DL100_V3_MC             (4131, "device.type.text.main", "device.type.text.dl100", "device.type.text.multiclass", "device.type.text.version.3"),
    MAIN_PCB_DR100_V3_MC             (4132, "device.type.text.main", "device.type.text.dr100", "device.type.text.version.3"),

    /**
     * UHF codes start at 8193 (0x2001) and run without gaps to 8209 (0x2011); in this band only
     * C100 has variant fragments.
     */
    UHF_PCB_ON_MAIN_BOARD            (8193, "device.type.text.uhf", "device.type.text.on.main.board", "device.type.text.version.3"),
    UHF_PCB_C100_V3_HF               (8194, "device.type.text.uhf", "device.type.text.c100", "device.type.text.high.frequency", "device.type.text.version.3"),
    UHF_PCB_C100_V3_LF               (8195, "device.type.text.uhf", "device.type.text.c100", "device.type.text.low.frequency", "device.type.text.version.3"),
    UHF_PCB_C100_V3_MC               (8196, "device.type.text.uhf", "device.type.text.c100", "device.type.text.multiclass", "device.type.text.version.3"),
    UHF_PCB_C100_V3_LEGIC            (8197, "device.type.text.uhf", "device.type.text.c100", "device.type.text.legic", "device.type.text.version.3"),
    UHF_PCB_L100_V3                  (8198, "device.type.text.uhf", "device.type.text.l100", "device.type.text.version.3"),
    UHF_PCB_IN100_V3                 (8199, "device.type.text.uhf", "device.type.text.in100", "device.type.text.version.3"),
    UHF_PCB_AU100_V3                 (8200, "device.type.text.uhf", "device.type.text.au100", "device.type.text.version.3"),
    UHF_PCB_K100_V3                  (8201, "device.type.text.uhf", "device.type.text.k100", "device.type.text.version.3"),
    UHF_PCB_KS100_V3                 (8202, "device.type.text.uhf", "device.type.text.ks100", "device.type.text.version.3"),
    UHF_PCB_R100_V3                  (8203, "device.type.text.uhf", "device.type.text.r100", "device.type.text.version.3"),
    UHF_PCB_G100_V3                  (8204, "device.type.text.uhf", "device.type.text.g100", "device.type.text.version.3"),
    UHF_PCB_H100_V3                  (8205, "device.type.text.uhf", "device.type.text.h100", "device.type.text.version.3"),
    UHF_PCB_KL100_V3                 (8206, "device.type.text.uhf", "device.type.text.kl100", "device.type.text.version.3"),
    UHF_PCB_ES100_V3                 (8207, "device.type.text.uhf", "device.type.text.es100", "device.type.text.version.3"),
    UHF_PCB_DL100_V3                 (8208, "device.type.text.uhf", "device.type.text.dl100", "device.type.text.version.3"),
    UHF_PCB_DR100_V3                 (8209, "device.type.text.uhf", "device.type.text.dr100", "device.type.text.version.3"),

    /**
     * 0xFFFF is both a listed code and the fallback for unmatched codes, so an UNDEFINED result
     * cannot tell these two cases apart without the raw code.
     */
    UNDEFINED                        (0xFFFF, "device.type.text.undefined");

    /**
     * Wrapped once at construction as an ApCmdU16, the same type that fromCode receives and
     * getBaseValue returns.
     */
    private final ApCmdU16 code;
    /**
     * Holds the joined resource key text, not translated wording; toString returns it unchanged.
     */
    private final String text;

    PcbIdentity(final int code, final String... texts){
        this.code = ApCmdU16.of(code);
        // ApCmdEnumUtil.joinKeys turns the varargs fragments into the single stored text;
        // UNASSIGNED and UNDEFINED each pass only one fragment.
        this.text = ApCmdEnumUtil.joinKeys(texts);
    }

    // Unmatched codes map to UNDEFINED
    public static PcbIdentity fromCode(final ApCmdU16 version){
        // The search runs over values(), which holds every constant, with UNDEFINED as the
        // default; for example, a raw 4100 yields MAIN_PCB_C100_V3, while 4133, which no constant
        // holds, yields UNDEFINED.
        return ApCmdEnumUtil.findByValue(values(),version,UNDEFINED);
    }

    /**
     * Returns the joined key text rather than the constant name, so BaseExtendedHwVersion.toString
     * shows keys, and valueOf cannot parse this output.
     */
    @Override
    public String toString(){
        return text;
    }

    /**
     * This is the value getBaseValue returns; BaseExtendedHwVersion uses it to fill in its raw
     * identity when it is built from an enum.
     */
    public ApCmdU16 getCode() {
        return code;
    }

    @Override
    public ApCmdUBaseValue getBaseValue() {
        return getCode();
    }
}
