/*
 * Lists the indications a unit can give when an escape and return is cancelled. Each constant
 * pairs a one-byte wire code with a translated description. create reads one unsigned byte and
 * matches it to a constant through ApCmdEnumUtil.find over values(). toPayload and toUnsignedValue
 * go the other way and emit that same byte. The descriptions are translated in the enum
 * constructor, which runs once when the class initializes, so toString and toLabels keep the
 * language that was active at that moment. isEmpty returns false for every constant.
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
 * Indication given when an escape and return is cancelled.
 * <p/>
 * Value:
 * <pre>
 * NO_INDICATION                                      0x00
 * FIVE_YELLOW_FLASHES_AND_ONE_RED_FLASH              0x01
 * FIVE_YELLOW_FLASHES_WITH_BUZZ_AND_ONE_RED_FLASH    0x02
 * THREE_RED_FLASHES                                  0x03
 * THREE_RED_FLASHES_WITH_BUZZ                        0x04
 * FIVE_BUZZES                                        0x05
 * </pre>
 */
@XStreamAlias("ApCmdConfEscapeAndReturnCancellationIndication")
public enum ApCmdConfEscapeAndReturnCancellationIndication implements Describable, ApCmdEnumUtil.ApCmdCodeHolder, ApCmdPayload {

	/**
	 * No indication.
	 */
	NO_INDICATION(0x00, "escape-and-return-indication.none"),

	/**
	 * 5 yellow flashes and one red flash.
	 */
	FIVE_YELLOW_FLASHES_AND_ONE_RED_FLASH(0x01, "escape-and-return-cancellation-indication.five-yellow-and-one-red-flash"),

	/**
	 * 5 yellow flashes with buzzes and one red flash.
	 */
	FIVE_YELLOW_FLASHES_WITH_BUZZ_AND_ONE_RED_FLASH(0x02, "escape-and-return-cancellation-indication.five-yellow-with-buzzes-and-one-red-flash"),

	/**
	 * Three red LED flashes.
	 */
	THREE_RED_FLASHES(0x03, "escape-and-return-cancellation-indication.three-red-flash"),

	/**
	 * Three red LED flashes with buzz.
	 */
	THREE_RED_FLASHES_WITH_BUZZ(0x04, "escape-and-return-cancellation-indication.three-red-flash-with-buzzes"),

	/**
	 * Five buzzes.
	 */
	FIVE_BUZZES(0x05, "escape-and-return-cancellation-indication.five-buzzes");

	/**
	 * The one-byte code that create matches against incoming bytes and that toPayload and
	 * toUnsignedValue send back out.
	 */
	private final ApCmdU8 code;
	private final String description;

	ApCmdConfEscapeAndReturnCancellationIndication(int code, String descriptionKey) {
		this.code = ApCmdU8.of(code);
		// The text is translated here, once per constant, when the class loads; a later change of
		// language does not reach description.
		this.description = Messages.UnitTracker.translate(descriptionKey);
	}

	public static ApCmdConfEscapeAndReturnCancellationIndication create(ReadAperioCommand aperioCommand) {
		// Takes one byte from the command, so the reader moves on by one byte, then looks for the
		// constant whose code matches it.
		return ApCmdEnumUtil.find(aperioCommand.readU8(), values());
	}

	/**
	 * Returns a single 8 bit value.
	 *
	 * @return Generated datagram carrying values.
	 */
	@Override
	public ApCmdDatagram toPayload() {
		return ApCmdDatagram.of(code);
	}

	public ApCmdU8 getCode() {
		return code;
	}

	@Override
	public String getTitle() {
		// Returns the message key rather than translated text, so callers must translate it
		// themselves.
		return titleKey();
	}

	public static String titleKey() {
		return "escape-and-return-cancellation-indication.title";
	}

	@Override
	public List<ConfigProperty> toLabels() {
		return Collections.singletonList(DisplayEntryFactory.create(description));
	}

	@Override
	public boolean isEmpty() {
		// Every constant is a real setting, including NO_INDICATION with code 0x00, so none counts
		// as empty.
		return false;
	}

	@Override
	public String toString() {
		return description;
	}

	@Override
	public ApCmdUBaseValue toUnsignedValue() {
		return getCode();
	}
}
