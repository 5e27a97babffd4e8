/*
 * Holds the LEGIC search settings: a start segment, a segment type and a search string of up to
 * MAX_LENGTH bytes, together with its length byte. The value constructor copies the string and
 * works out the length from it, then checks that length with validateRange. The ReadAperioCommand
 * constructor reads the length first and then exactly that many bytes. toBytes writes start
 * segment, segment type and length, then the string written against a width of MAX_LENGTH.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Arrays;
import java.util.List;

/**
 * The LEGIC search settings: a start segment, a segment type (none, data or access) and a search string
 * of at most 12 bytes that the credential is checked for.
 */
public class ApCmdParamLegicSearch extends ApCmdDatagram implements MessageGroup, Encodable {

	public static final int MIN_LENGTH = 0x00;
	/**
	 * 0x0C is 12, the longest search string allowed; it is also the width passed to appendU8Fill
	 * in toBytes.
	 */
	public static final int MAX_LENGTH = 0x0C;

	/**
	 * It has no varargs, so the default search string is empty and its length is 0.
	 */
	public static final ApCmdParamLegicSearch DEFAULT = new ApCmdParamLegicSearch(ApCmdU8.DEFAULT_VALUE, LegicSegmentType.APCMD_LEGIC_SEG_TYPE_NONE);

	private static final long serialVersionUID = -4845811072154266654L;

	private final ApCmdU8 startSegment;

	private final LegicSegmentType segmentType;

	private final ApCmdU8 searchStringLength;

	@XStreamConverter(ApCmdU8ArrayConverter.class)
	private final ApCmdU8[] searchString;

	public ApCmdParamLegicSearch(ApCmdU8 startSegment, LegicSegmentType segmentType, ApCmdU8... searchString) {

		// The copy means later changes to the caller's array do not reach this object.
		this.searchString = Arrays.copyOf(searchString, searchString.length);
		this.startSegment = startSegment;
		this.segmentType = segmentType;

		// The length is always taken from the actual array, never supplied on its own, so it
		// cannot disagree with the string. For example, 13 entries give a length of 13, which is
		// outside 0..12.
		searchStringLength = ApCmdValueUtils.toU8Length(searchString);

		searchStringLength.validateRange(MIN_LENGTH, MAX_LENGTH, "Legic search string length");
	}

	public ApCmdParamLegicSearch(ReadAperioCommand command) {
		startSegment = command.readU8();
		segmentType = EnumUtils.findEnum(command.readU8(), LegicSegmentType.values());
		// The length byte is read before the string because it decides how many bytes readU8s
		// takes; no range check is made here.
		searchStringLength = command.readU8();
		searchString = command.readU8s(searchStringLength.getIntValue());
		command.traceRemainingBytes(getClass());
	}

	/**
	 * Gets start segment.
	 *
	 * @return the start segment
	 */
	public ApCmdU8 getStartSegment() {
		return startSegment;
	}

	/**
	 * Gets segment type.
	 *
	 * @return the segment type
	 */
	public LegicSegmentType getSegmentType() {
		return segmentType;
	}

	/**
	 * Gets a copy of the search string.
	 *
	 * @return the search string
	 */
	public ApCmdU8[] getSearchString() {
		// Returns a new array so callers cannot change the stored one; the ApCmdU8 elements inside
		// it are shared.
		return searchString.clone();
	}

	/**
	 * Gets search string length.
	 *
	 * @return the search string length
	 */
	public ApCmdU8 getSearchStringLength() {
		return searchStringLength;
	}

	@Override
	public ApCmdPayload toBytes() {
		// The length byte carries the real count, and the string itself is appended through
		// appendU8Fill with MAX_LENGTH as the width.
		return ApCmdPayload.fromParts(startSegment, segmentType, searchStringLength).appendU8Fill(searchString, MAX_LENGTH);
	}

	@Override
	public boolean isSatisfied() {
		return DEFAULT.equals(this);
	}

	@Override
	public List<Message> getMessages() {
		// The messages list the string first and the start segment last, the reverse of the wire
		// order.
		return Arrays.asList(
				new Message("legic-configuration.search.string", ApCmdValueUtils.joinToString(searchString)),
				new Message("legic-configuration.search.stringlength", searchStringLength),
				new Message("legic-configuration.search.segmenttype", segmentType),
				new Message("legic-configuration.search.startsegment", startSegment));
	}
}
