/*
 * Models the common LEGIC reader parameters: a bit mask of allowed card types and a UID mode that
 * says whether only the UID or the UID plus data is used. Callers build instances through create,
 * which rejects an empty mask, or use the prebuilt DEFAULT. toBytes writes the mode code first and
 * then the mask. describeCardTypes turns the mask into LegicParameter labels, and getMessages uses
 * that text for display. isSatisfied is true only for a value equal to DEFAULT.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.MessageProvider;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.commons.util.StgStringBuilder;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ApCmdParamLegicCommon extends ApCmdDatagram implements MessageGroup, MessageProvider, Encodable {

	/**
	 * Built through the private constructor, so it skips the positive-mask check in create.
	 */
	public static final ApCmdParamLegicCommon DEFAULT = new ApCmdParamLegicCommon(ApCmdU8.DEFAULT_CARD_TYPES, LegicUidMode.UID_ONLY);

	public enum LegicUidMode implements Encodable {

		UID_AND_DATA(ApCmdU8.UID_AND_DATA, "legic-configuration.type.uidanddata"),
		UID_ONLY(ApCmdU8.UID_ONLY, "legic-configuration.type.uid");

		private final ApCmdU8 cardType;
		private final String label;

		LegicUidMode(ApCmdU8 cardType, String l) {
			this.cardType = cardType;
			// The label is looked up through Messages once, when the enum is initialised, so later
			// locale changes do not alter it.
			label = Messages.INSTANCE.getMessage(l);
		}

		/**
		 * Turns the boolean kept by the outer class back into a constant; false maps to
		 * UID_AND_DATA.
		 */
		public static LegicUidMode fromUidOnly(boolean uidOnly) {
			if (uidOnly) {
				return UID_ONLY;
			} else {
				return UID_AND_DATA;
			}
		}

		public String getLabel() {
			return label;
		}

		public boolean isUidOnly() {
			return this == UID_ONLY;
		}

		public boolean isUidAndData() {
			return this == UID_AND_DATA;
		}

		@Override
		public String toString() {
			return label;
		}

		@Override
		public ApCmdPayload toBytes() {
			// The mode is encoded as its ApCmdU8 code alone, so it takes up one field in the
			// payload built by the outer toBytes.
			return cardType.toBytes();
		}
	}

	private static final long serialVersionUID = 7407516578815124822L;

	/**
	 * Only a boolean is stored, and getUidMode rebuilds the enum from it; a third mode would need
	 * this field changed.
	 */
	private final boolean uidOnly;
	private final ApCmdU8 allowedCardTypes;

	private ApCmdParamLegicCommon(ApCmdU8 allowedCardTypes, LegicUidMode uidMode) {
		uidOnly = uidMode.isUidOnly();
		this.allowedCardTypes = allowedCardTypes;
	}

	public static ApCmdParamLegicCommon create(ApCmdU8 allowedCardTypes, LegicUidMode uidMode) {
		// A mask that is not positive, such as zero with no card type chosen, fails here before
		// any instance is built.
		Preconditions.requireCondition(allowedCardTypes.isPositive(), () -> "At least one card type must be selected");
		return new ApCmdParamLegicCommon(allowedCardTypes, uidMode);
	}

	public static String describeCardTypes(ApCmdU8 allowedCardTypes) {
		StgStringBuilder builder = new StgStringBuilder();
		for (LegicParameter parameter : LegicParameter.values()) {
			// A parameter is listed only when all of its code bits are set in the mask. For
			// example, mask 0x05 matches PRIME (0x01) and ISO_14443_A (0x04) but not ISO_15693
			// (0x02), and the labels come out in enum order.
			if ((parameter.getCode().getEffectiveValue() & allowedCardTypes.getEffectiveValue()) == parameter.getCode().getEffectiveValue()) {
				builder.addSeparatorIfNotEmpty();
				builder.append(parameter);
			}
		}
		return builder.toString();
	}

	public ApCmdU8 getAllowedCardTypes() {
		return allowedCardTypes;
	}

	public LegicUidMode getUidMode() {
		return LegicUidMode.fromUidOnly(uidOnly);
	}

	@Override
	public ApCmdPayload toBytes() {
		// The UID mode goes before the mask; the order of these parts is the payload layout.
		return ApCmdPayload.fromParts(getUidMode(), allowedCardTypes);
	}

	@Override
	public boolean isSatisfied() {
		// Relies on the equality that ApCmdDatagram defines, so any change to the mask or the mode
		// makes this false.
		return DEFAULT.equals(this);
	}

	@Override
	public List<Message> getMessages() {
		return Arrays.asList(
				new Message("legic-configuration.common.allowedcardtypes", describeCardTypes(allowedCardTypes)),
				new Message("legic-configuration.type", getUidMode().getLabel()));
	}

	@Override
	public List<Message> getSummaryMessages() {
		// The summary leaves out the UID mode and shows only the allowed card types.
		return Collections.singletonList(new Message("legic-configuration.common.allowedcardtypes", describeCardTypes(allowedCardTypes)));
	}
}
