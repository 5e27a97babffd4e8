/*
 * Renders a power-on self-test result word for the event log as the bracketed hex value followed
 * by translated text. A zero value yields the translated OK text. Any other value is decoded into
 * the SelfTest constants whose bit flags it matches, and their names are joined with commas and
 * passed into the translated self-test message.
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

public final class PowerOnSelfTestLogFormatter {


	public static String format(ApCmdUBaseValue powerOnSelfTestValue) {
		if (powerOnSelfTestValue.isZero()) {
			return String.format("%s %s",
					TextUtils.bracket(powerOnSelfTestValue.toHexExtended()),
					ResourceBundlePAP.TRANSLATOR.translate("eventlog.ok")
			);
		} else {
			return String.format("%s %s",
					TextUtils.bracket(powerOnSelfTestValue.toHexExtended()),
					ResourceBundlePAP.TRANSLATOR.translate("event.log.power_on_self_test_data", String.join(", ", toNames(
							SelfTest.decode(new ApCmdU16(powerOnSelfTestValue.toLong()))
					)))
			);
		}
	}

	private static List<String> toNames(Collection<SelfTest> tests) {
		return tests.stream()
				.map(SelfTest::name)
				.collect(Collectors.toList());
	}

	public enum SelfTest implements BitHashInterface {
		/**
		 * Each constant owns one bit, from bit 0 up to bit 13. The codes never overlap, so one
		 * value can name several tests at once.
		 */
		LED_TEST(1 << 0),
		FW_CRC_TEST(1 << 1),
		CARD_READER_TEST(1 << 2),
		LOAD_CIRCUIT_TEST(1 << 3),
		SEC_COM_TEST(1 << 4),
		SEC_MEM_TEST(1 << 5),
		MOTOR_SENSOR_TEST(1 << 6),
		SEC_KEY_TEST(1 << 7),
		MOTOR_TEST(1 << 8),
		UHF_COM_TEST(1 << 9),
		UHF_MEM_TEST(1 << 10),
		UHF_RF_TEST(1 << 11),
		PARAMETER_CRC_TEST(1 << 12),
		BLE_COM_TEST(1 << 13);

		private SelfTest(final int code) {
			this.code = new ApCmdU16(code);
		}

		private final ApCmdU16 code;

		public ApCmdU16 getCode() {
			return code;
		}

		public static Set<SelfTest> decode(ApCmdU16 bitHashValue) {
			return new BitHash<>(SelfTest.values()).parseBits(bitHashValue);
		}

		@Override
		public ApCmdUBaseValue getUBaseValue() {
			return getCode();
		}
	}
}
