/*
 * Lists the LEGIC card types a reader may accept, each given a distinct single-bit code so that
 * several can be combined into one mask. ApCmdParamLegicCommon.describeCardTypes checks each
 * getCode against that mask and shows toString labels for the matches. getHashValue and getCode
 * return the same value.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Serialised by XStream under the name LegicAllowedCardType rather than the enum class name.
 */
@XStreamAlias("LegicAllowedCardType")
public enum LegicParameter implements ApCmdEnumHelper.BaseEnum, BitHashInterface, ApCmdDataType {

	/**
	 * Allowed LEGIC card type, Prime card
	 */
	APCMD_LEGIC_PARAMETER_PRIME(0x01, "Prime"),

	/**
	 * Allowed LEGIC card type, ISO/IEC 15693
	 */
	APCMD_LEGIC_PARAMETER_ISO_15693(0x02, "ISO/IEC 15693"),

	/**
	 * Allowed LEGIC card type, ISO/IEC 14443-A
	 */
	APCMD_LEGIC_PARAMETER_ISO_14443_A(0x04, "ISO/IEC 14443 A");

	private final ApCmdU8 value;
	private final String label;

	/**
	 * Each code must stay a separate bit; two constants that share bits would make the mask
	 * matching in describeCardTypes ambiguous.
	 */
	LegicParameter(int value, String label) {
		this.value = new ApCmdU8(value);
		this.label = label;
	}

	@Override
	public ConvertToApCmd toApCmd() {
		return ConvertToApCmd.create(value);
	}

	@Override
	public String toString() {
		return label;
	}

	@Override
	public ApCmdUBaseValue getCode() {
		return value;
	}

	@Override
	public ApCmdUBaseValue getHashValue() {
		// This returns the same value as getCode, so bit-hash matching and code lookup give the
		// same answer.
		return value;
	}
}
