/*
 * Renders a reset-reason word for the event log as the bracketed hex value followed by translated
 * descriptions. The descriptions come from the ResetReason constants that BitHash decodes from the
 * value, and they are joined with commas.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class ResetLogFormatter {

	private enum ResetReason implements BitHashInterface {

		/**
		 * Zero code: whether it matches depends on how BitHash treats a zero mask, so a zero
		 * value may decode to no reason at all.
		 */
		PARAMETER_NO_RESET(0x0000,              "event.log.data.parameter.reset.none"),
		/**
		 * The offline, V3N and online reasons each own one bit. The factory code 0x000F covers
		 * bits 0 to 3, so it overlaps all three, and whether it is reported alongside them depends
		 * on how BitHash matches masks.
		 */
		PARAMETER_OFFLINE_RESET(0x0001,         "event.log.data.parameter.reset.offline"),
		PARAMETER_V3N_RESET(0x0002,             "event.log.data.parameter.reset.v3n"),
		PARAMETER_ONLINE_RESET(0x0004,          "event.log.data.parameter.reset.online"),
		PARAMETER_FACTORY_RESET(0x000F,         "event.log.data.parameter.reset.factory");

		private final ApCmdU16 code;
		private final String description;

		ResetReason(final int code, String descriptionKey) {
			this.code = new ApCmdU16(code);
			// Translation runs once, during enum class initialization. The stored text therefore
			// follows the language that is active at that moment.
			this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionKey);
		}

		public static Set<ResetReason> decode(ApCmdU16 bitHashValue) {
			return new BitHash<>(ResetReason.values()).parseBits(bitHashValue);
		}

		public ApCmdU16 getCode() {
			return code;
		}

		public String getDescription() {
			return description;
		}

		@Override
		public ApCmdUBaseValue getUBaseValue() {
			return getCode();
		}
	}

	public static String format(ApCmdUBaseValue resetValue) {
		Set<ResetReason> codes = ResetReason.decode(new ApCmdU16(resetValue.toLong()));
		// If nothing decodes, the joined text is empty, and only the bracketed hex followed by a
		// trailing space remains.
		return String.format("%s %s", TextUtils.bracket(resetValue.toHexExtended()), String.join(", ", toDescriptions(codes)));
	}

	private static List<String> toDescriptions(Collection<ResetReason> reasons) {
		return reasons.stream()
				.map(ResetReason::getDescription)
				.collect(Collectors.toList());
	}
}
