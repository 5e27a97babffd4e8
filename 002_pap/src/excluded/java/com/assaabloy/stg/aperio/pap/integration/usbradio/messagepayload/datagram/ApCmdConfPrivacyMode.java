/*
 * Models the privacy mode setting as a one-byte enum: DISABLED is 0, ENABLED is 1, and
 * NOT_SUPPORTED carries the ApCmdU8.UNKNOWN sentinel. create reads one byte and finds the matching
 * constant through ApCmdEnumUtil.find. fromBoolean maps a UI flag to DISABLED or ENABLED and never
 * returns NOT_SUPPORTED. isEmpty and isSupported are exact opposites, since both test for
 * NOT_SUPPORTED only. The descriptions are translated once, when the class initializes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.Describable;
import com.assaabloy.stg.aperio.pap.common.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Privacy mode.
 * <p/>
 * Value:
 * 0 - Disable
 * 1 - Enable
 */
@XStreamAlias("ApCmdConfPrivacyMode")
public enum ApCmdConfPrivacyMode implements Describable, ApCmdEnumUtil.ApCmdCodeHolder, ApCmdPayload {

	/**
	 * Holds the UNKNOWN sentinel instead of a real wire code; it is the only constant that isEmpty
	 * reports as empty.
	 */
	NOT_SUPPORTED(ApCmdU8.UNKNOWN, "command.status.unknown-command"),
	DISABLED(ApCmdU8.of(0), "boolean.field.description.disabled"),
	ENABLED(ApCmdU8.of(1), "boolean.field.description.enabled");

	private final ApCmdU8 code;
	private final String description;

	ApCmdConfPrivacyMode(ApCmdU8 code, String descriptionKey) {
		this.code = code;
		// Translated once per constant at class load, so the labels keep the language active at
		// that moment.
		this.description = Messages.UnitTracker.translate(descriptionKey);
	}

	public static ApCmdConfPrivacyMode create(ReadAperioCommand aperioCommand) {
		// Takes one byte from the reader and matches it against the code of each constant.
		return ApCmdEnumUtil.find(aperioCommand.readU8(), values());
	}

	public boolean isEnabled() {
		// False for both DISABLED and NOT_SUPPORTED.
		return this == ApCmdConfPrivacyMode.ENABLED;
	}

	public boolean isSupported() {
		return this != ApCmdConfPrivacyMode.NOT_SUPPORTED;
	}

	public static ApCmdConfPrivacyMode fromBoolean(boolean enabled) {
		// Only the two real modes can come from a boolean.
		return enabled ? ENABLED : DISABLED;
	}

	@Override
	public boolean isEmpty() {
		return this == NOT_SUPPORTED;
	}

	public ApCmdU8 getCode() {
		return code;
	}

	/**
	 * Returns a single 8 bit value.
	 *
	 * @return Generated datagram carrying values.
	 */
	@Override
	public ApCmdDatagram toPayload() {
		// For NOT_SUPPORTED, the datagram carries the UNKNOWN sentinel value.
		return ApCmdDatagram.of(code);
	}

	@Override
	public String getTitle() {
		return titleKey();
	}

	public static String titleKey() {
		return "privacy.mode.label";
	}

	@Override
	public List<ConfigProperty> toLabels() {
		// Always a single entry, built from the translated description.
		return Collections.singletonList(DisplayEntryFactory.create(description));
	}

	@Override
	public ApCmdUBaseValue toUnsignedValue() {
		return getCode();
	}
}
