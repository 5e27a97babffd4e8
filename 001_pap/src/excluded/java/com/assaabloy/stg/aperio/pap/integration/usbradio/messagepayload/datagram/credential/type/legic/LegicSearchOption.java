/*
 * Defines LEGIC option flags as single bits that combine and decode to and from one ApCmdU8 mask.
 * combine ORs the chosen flags together, and decode splits a mask back into a set through BitHash.
 * Each label is a translation key and is returned from getTitleTranslationKey rather than from
 * toString.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.Set;

/**
 * LEGIC option flags, combined into a single bit mask.
 */
public enum LegicSearchOption implements BitHashInterface, ApCmdDataType {

	/**
	 * Include search string in data, LEGIC Advant
	 */
	APCMD_LEGIC_ADVANT_INC_SEARCH_STR(0x01, "legic-configuration.data.inclsearchstrindata.short"),

	/**
	 * Legacy UID mode, LEGIC Prime
	 */
	APCMD_LEGIC_PRIME_LEGACY_UID(0x02, "legic-configuration.support.legacy.uid.mode.prime.short");

	private final ApCmdU8 value;
	private final String label;

	LegicSearchOption(int value, String label) {
		this.value = new ApCmdU8(value);
		this.label = label;
	}

	/**
	 * An empty iterable gives 0. Choosing both flags gives 0x01 | 0x02 = 0x03, and repeating a
	 * flag leaves the result unchanged.
	 */
	public static ApCmdU8 combine(Iterable<LegicSearchOption> values) {
		int result = 0;
		for (LegicSearchOption e : values) {
			result |= e.value.toInt();
		}
		return new ApCmdU8(result);
	}

	public static Set<LegicSearchOption> decode(ApCmdU8 bits) {
		// Matching is done by BitHash over every constant, through getHashValue, which makes this
		// the reverse of combine.
		return new BitHash<LegicSearchOption>(LegicSearchOption.values()).findMatching(bits);
	}

	@Override
	public ConvertToApCmd toApCmd() {
		return ConvertToApCmd.create(value);
	}

	@Override
	public ApCmdUBaseValue getHashValue() {
		return value;
	}

	/**
	 * It returns the untranslated key; toString is not overridden, so it still gives the constant
	 * name.
	 */
	public String getTitleTranslationKey() {
		return label;
	}
}
