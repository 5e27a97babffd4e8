/*
 * Maps the 16-bit PCB identity code from a hardware version reply to a named board kind, each with
 * a description assembled from message keys. Codes are grouped in blocks: 1 to 9 for secure
 * boards, from 0x1001 for main boards, from 0x2001 for UHF boards, with 0 for unassigned and
 * 0xFFFF for undefined. BaseExtendedHwVersion passes the raw code to valueOf, which looks it up
 * among the constants through ApCmdEnumHelper with UNDEFINED as the fallback, and toString gives
 * the description rather than the constant name.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

/**
 * Each code must stay unique across all constants, since the lookup goes by code and two constants
 * with one code would make the match ambiguous.
 */
public enum PcbIdentity implements ApCmdEnumHelper.BaseEnum {
	/**
	 * Code 0 is a real listed value distinct from UNDEFINED, so a device reporting zero resolves
	 * to UNASSIGNED, not to the fallback.
	 */
	UNASSIGNED(0, "device.type.text.unassigned"),
	SECURE_PCB_ON_MAIN_BOARD_V3(1, "device.type.text.secure", "device.type.text.on.main.board", "device.type.text.version.3"),
	SECURE_PCB_C100_V3(2, "device.type.text.secure", "device.type.text.c100", "device.type.text.version.3"),
	SECURE_PCB_E100_V3(3, "device.type.text.secure", "device.type.text.e100", "device.type.text.version.3"),
	SECURE_PCB_L100_V3(4, "device.type.text.secure", "device.type.text.l100", "device.type.text.version.3"),
	SECURE_PCB_IN100_V3(5, "device.type.text.secure", "device.type.text.in100", "device.type.text.version.3"),
	SECURE_PCB_AU100_V3(6, "device.type.text.secure", "device.type.text.au100", "device.type.text.version.3"),
	SECURE_PCB_K100_V3(7, "device.type.text.secure", "device.type.text.k100", "device.type.text.version.3"),
	SECURE_PCB_KS100_V3(8, "device.type.text.secure", "device.type.text.ks100", "device.type.text.version.3"),
	/**
	 * Secure boards use the plain codes 1 to 9 and have no frequency variants; unlike the later
	 * blocks, there is no R100 or H100 entry here.
	 */
	SECURE_PCB_G100_V3(9, "device.type.text.secure", "device.type.text.g100", "device.type.text.version.3"),
	// Main boards hardware HF(0x1001), LF(0x1002), MC(0x1003)
	MAIN_PCB_MBS_ST_LP_HF(4097, "device.type.text.main", "device.type.text.mbs", "device.type.text.st", "device.type.text.high.frequency", "device.type.text.version.3"),
	/**
	 * Within a board family the frequency variants take consecutive codes in the order HF, LF, MC,
	 * for example 4097, 4098, 4099 for the MBS ST LP board.
	 */
	MAIN_PCB_MBS_ST_LP_LF(4098, "device.type.text.main", "device.type.text.mbs", "device.type.text.st", "device.type.text.low.frequency", "device.type.text.version.3"),
	MAIN_PCB_MBS_ST_LP_MC(4099, "device.type.text.main", "device.type.text.mbs", "device.type.text.st", "device.type.text.multiclass", "device.type.text.version.3"),
	/**
	 * C100 has a single main board code with no frequency key, which breaks the three-per-family
	 * run, so E100 starts at 4100 + 1 = 4101.
	 */
	MAIN_PCB_C100_V3(4100, "device.type.text.main", "device.type.text.c100", "device.type.text.version.3"),
	MAIN_PCB_E100_V3_HF(4101, "device.type.text.main", "device.type.text.e100", "device.type.text.high.frequency", "device.type.text.version.3"),
	MAIN_PCB_E100_V3_LF(4102, "device.type.text.main", "device.type.text.e100", "device.type.text.low.frequency", "device.type.text.version.3"),
	MAIN_PCB_E100_V3_MC(4103, "device.type.text.main", "device.type.text.e100", "device.type.text.multiclass", "device.type.text.version.3"),
	/**
	 * LEGIC is the fourth E100 variant at 4104, so L100 starts one code later than a three-variant
	 * family would need.
	 */
	MAIN_PCB_E100_V3_LEGIC(4104, "device.type.text.main", "device.type.text.e100", "device.type.text.legic", "device.type.text.version.3"),
	MAIN_PCB_L100_V3_HF(4105, "device.type.text.main", "device.type.text.l100", "device.type.text.high.frequency", "device.type.text.version.3"),
	MAIN_PCB_L100_V3_LF(4106, "device.type.text.main", "device.type.text.l100", "device.type.text.low.frequency", "device.type.text.version.3"),
	MAIN_PCB_L100_V3_MC(4107, "device.type.text.main", "device.type.text.l100", "device.type.text.multiclass", "device.type.text.version.3"),
	MAIN_PCB_IN100_V3_HF(4108, "device.type.text.main", "device.type.text.in100", "device.type.text.high.frequency", "device.type.text.version.3"),
	MAIN_PCB_IN100_V3_LF(4109, "device.type.text.main", "device.type.text.in100", "device.type.text.low.frequency", "device.type.text.version.3"),
	MAIN_PCB_IN100_V3_MC(4110, "device.type.text.main", "device.type.text.in100", "device.type.text.multiclass", "device.type.text.version.3"),
	MAIN_PCB_AU100_V3_HF(4111, "device.type.text.main", "device.type.text.au100", "device.type.text.high.frequency", "device.type.text.version.3"),
	MAIN_PCB_AU100_V3_LF(4112, "device.type.text.main", "device.type.text.au100", "device.type.text.low.frequency", "device.type.text.version.3"),
	MAIN_PCB_AU100_V3_MC(4113, "device.type.text.main", "device.type.text.au100", "device.type.text.multiclass", "device.type.text.version.3"),
	MAIN_PCB_K100_V3_HF(4114, "device.type.text.main", "device.type.text.k100", "device.type.text.high.frequency", "device.type.text.version.3"),
	MAIN_PCB_K100_V3_LF(4115, "device.type.text.main", "device.type.text.k100", "device.type.text.low.frequency", "device.type.text.version.3"),
	MAIN_PCB_K100_V3_MC(4116, "device.type.text.main", "device.type.text.k100", "device.type.text.multiclass", "device.type.text.version.3"),
	MAIN_PCB_KS100_V3_HF(4117, "device.type.text.main", "device.type.text.ks100", "device.type.text.high.frequency", "device.type.text.version.3"),
	MAIN_PCB_KS100_V3_LF(4118, "device.type.text.main", "device.type.text.ks100", "device.type.text.low.frequency", "device.type.text.version.3"),
	MAIN_PCB_KS100_V3_MC(4119, "device.type.text.main", "device.type.text.ks100", "device.type.text.multiclass", "device.type.text.version.3"),
	MAIN_PCB_R100_V3_HF(4120, "device.type.text.main", "device.type.text.r100", "device.type.text.high.frequency", "device.type.text.version.3"),
	MAIN_PCB_R100_V3_LF(4121, "device.type.text.main", "device.type.text.r100", "device.type.text.low.frequency", "device.type.text.version.3"),
	MAIN_PCB_R100_V3_MC(4122, "device.type.text.main", "device.type.text.r100", "device.type.text.multiclass", "device.type.text.version.3"),
	MAIN_PCB_G100_V3_HF(4123, "device.type.text.main", "device.type.text.g100", "device.type.text.high.frequency", "device.type.text.version.3"),
	MAIN_PCB_G100_V3_LF(4124, "device.type.text.main", "device.type.text.g100", "device.type.text.low.frequency", "device.type.text.version.3"),
	MAIN_PCB_G100_V3_MC(4125, "device.type.text.main", "device.type.text.g100", "device.type.text.multiclass", "device.type.text.version.3"),
	MAIN_PCB_H100_V3_HF(4126, "device.type.text.main", "device.type.text.h100", "device.type.text.high.frequency", "device.type.text.version.3"),
	MAIN_PCB_H100_V3_LF(4127, "device.type.text.main", "device.type.text.h100", "device.type.text.low.frequency", "device.type.text.version.3"),
	/**
	 * The main board block ends at 4128, which is 0x1020.
	 */
	MAIN_PCB_H100_V3_MC(4128, "device.type.text.main", "device.type.text.h100", "device.type.text.multiclass", "device.type.text.version.3"),
	// UHF boards hardware HF(0x2002), LF(0x2003), MC(0x2004), LEGIC(0x2005)
	UHF_PCB_ON_MAIN_BOARD(8193, "device.type.text.uhf", "device.type.text.on.main.board", "device.type.text.version.3"),
	/**
	 * Among UHF boards only C100 has frequency variants (HF, LF, MC, LEGIC at 8194 to 8197); the
	 * other UHF families have a single code each, and there is no E100 UHF entry.
	 */
	UHF_PCB_C100_V3_HF(8194, "device.type.text.uhf", "device.type.text.c100", "device.type.text.high.frequency", "device.type.text.version.3"),
	UHF_PCB_C100_V3_LF(8195, "device.type.text.uhf", "device.type.text.c100", "device.type.text.low.frequency", "device.type.text.version.3"),
	UHF_PCB_C100_V3_MC(8196, "device.type.text.uhf", "device.type.text.c100", "device.type.text.multiclass", "device.type.text.version.3"),
	UHF_PCB_C100_V3_LEGIC(8197, "device.type.text.uhf", "device.type.text.c100", "device.type.text.legic", "device.type.text.version.3"),
	UHF_PCB_L100_V3(8198, "device.type.text.uhf", "device.type.text.l100", "device.type.text.version.3"),
	UHF_PCB_IN100_V3(8199, "device.type.text.uhf", "device.type.text.in100", "device.type.text.version.3"),
	UHF_PCB_AU100_V3(8200, "device.type.text.uhf", "device.type.text.au100", "device.type.text.version.3"),
	UHF_PCB_K100_V3(8201, "device.type.text.uhf", "device.type.text.k100", "device.type.text.version.3"),
	UHF_PCB_KS100_V3(8202, "device.type.text.uhf", "device.type.text.ks100", "device.type.text.version.3"),
	UHF_PCB_R100_V3(8203, "device.type.text.uhf", "device.type.text.r100", "device.type.text.version.3"),
	UHF_PCB_G100_V3(8204, "device.type.text.uhf", "device.type.text.g100", "device.type.text.version.3"),
	/**
	 * The UHF block ends at 8205, which is 0x200D.
	 */
	UHF_PCB_H100_V3(8205, "device.type.text.uhf", "device.type.text.h100", "device.type.text.version.3"),

	/**
	 * UNDEFINED is the default handed to getValueByCode, so it stands for any code no other
	 * constant carries, and also for 0xFFFF itself.
	 */
	UNDEFINED(0xFFFF, "device.type.text.undefined");

	/**
	 * The code is held as ApCmdU16, the same type the reader returns, so the lookup can compare it
	 * with the wire value.
	 */
	private final ApCmdU16 code;
	/**
	 * Built once per constant at class load, so toString does no work per call.
	 */
	private final String description;

	/**
	 * The keys are passed in display order and merged by getCompleteDescriptionString;
	 * SECURE_PCB_C100_V3, for example, passes the secure, c100 and version.3 keys.
	 */
	private PcbIdentity(final int code, final String... description) {
		this.code = new ApCmdU16(code);
		this.description = ApCmdEnumHelper.getCompleteDescriptionString(description);
	}

	/**
	 * This overload takes the wire code; the enum's built-in valueOf(String) still exists and
	 * matches constant names only, so the two must not be confused. Each call passes a fresh copy
	 * of values() to the search.
	 */
	public static PcbIdentity valueOf(final ApCmdU16 codeU16) {
		return ApCmdEnumHelper.getValueByCode(PcbIdentity.values(), codeU16, UNDEFINED);
	}

	@Override
	public String toString() {
		return this.description;
	}

	@Override
	public ApCmdU16 getCode() {
		return this.code;
	}

}
