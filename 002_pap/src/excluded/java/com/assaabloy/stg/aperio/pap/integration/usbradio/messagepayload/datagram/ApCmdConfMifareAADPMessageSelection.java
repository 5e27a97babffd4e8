/*
 * Holds the Mifare AADP message bits selected in a single byte, decoded into a list of
 * MessageSelectionBit by MessageSelectionBit.fromU8. EMPTY is built by the private constructor
 * with a null list. isEmpty compares the instance with EMPTY through equals. isSelected and
 * toLabels test isEmpty before they touch the list, so the null list is never dereferenced there.
 * toPayload turns the list back into one byte through MessageSelectionBit.toBaseValue.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.Describable;
import com.assaabloy.stg.aperio.pap.common.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Selection of Mifare AADP messages, held as a set of {@link MessageSelectionBit}.
 */
@XStreamAlias("ApCmdConfMifareAADPMessageSelection")
public class ApCmdConfMifareAADPMessageSelection extends AbstractDatagram implements Describable, ApCmdPayload {

	private static final long serialVersionUID = 1L;
	/**
	 * Sentinel for "no selection"; it is the instance built with a null list.
	 */
	public static final ApCmdConfMifareAADPMessageSelection EMPTY = new ApCmdConfMifareAADPMessageSelection();

	@XStreamAlias("messageSelectionBitMaskSet")
	private final List<MessageSelectionBit> messageSelectionBitMaskSet;

	private ApCmdConfMifareAADPMessageSelection() {
		messageSelectionBitMaskSet = null;
	}

	public ApCmdConfMifareAADPMessageSelection(ApCmdU8 messageSelection) {
		// Splits the byte into the bits it has set, one list entry per set bit as decided by
		// MessageSelectionBit.fromU8.
		messageSelectionBitMaskSet = MessageSelectionBit.fromU8(messageSelection);
	}

	public ApCmdConfMifareAADPMessageSelection(ReadAperioCommand readAperioCommand) {
		// Takes exactly one byte from the reader.
		this(readAperioCommand.readU8());
	}

	public boolean isSelected(MessageSelectionBit messageSelectionBit) {
		// This guard keeps contains from running on EMPTY's null list.
		if (isEmpty()) {
			return false;
		}
		return messageSelectionBitMaskSet.contains(messageSelectionBit);
	}

	public String getTitleKey() {
		return "command.conf.mifare-aadp-message-selection.title";
	}

	@Override
	public ApCmdDatagram toPayload() {
		// Packs the list back into a single value with MessageSelectionBit.toBaseValue, the
		// counterpart of fromU8 in the constructor.
		return ApCmdDatagram.of(MessageSelectionBit.toBaseValue(messageSelectionBitMaskSet));
	}

	@Override
	public String getTitle() {
		return getTitleKey();
	}

	@Override
	public List<ConfigProperty> toLabels() {
		// Gives one display entry per selected bit, using the bit's toString, and an empty list
		// for EMPTY.
		return isEmpty() ? Collections.emptyList() :
				messageSelectionBitMaskSet.stream()
						.map(msb -> DisplayEntryFactory.create(msb.toString()))
						.collect(Collectors.toList());
	}

	@Override
	public boolean isEmpty() {
		return EMPTY.equals(this);
	}
}
