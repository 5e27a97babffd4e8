/*
 * Holds the UID reverse-byte-order options selected in a two-byte mask, decoded into a list of
 * ReverseByteOrderMask by ReverseByteOrderMask.fromU16. EMPTY is built with a null list, and
 * isEmpty compares with EMPTY through equals. isSelected guards on isEmpty before it reads the
 * list. toLabels always returns exactly one entry: describeMasks joins the names of the selected
 * masks, and for a null list it gives an empty string instead. toPayload packs the list back into
 * a value with ReverseByteOrderMask.toBaseValue.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.Describable;
import com.assaabloy.stg.aperio.pap.common.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Command for storing what type of reverse byte order of the UID set.
 */
@XStreamAlias("ApCmdConfMifareUidReverseByteOrder")
public class ApCmdConfMifareUidReverseByteOrder extends AbstractDatagram implements Describable, ApCmdPayload {

	private static final long serialVersionUID = 1L;
	/**
	 * Sentinel for "no mask read"; its list is null.
	 */
	public static final ApCmdConfMifareUidReverseByteOrder EMPTY = new ApCmdConfMifareUidReverseByteOrder();

	@XStreamAlias("reverseByteOrderBitMasks")
	private final List<ReverseByteOrderMask> reverseByteOrderBitMaskSet;

	private ApCmdConfMifareUidReverseByteOrder() {
		reverseByteOrderBitMaskSet = null;
	}

	public ApCmdConfMifareUidReverseByteOrder(ApCmdU16 apCmdU16) {
		// Splits the 16-bit value into the masks it has set.
		reverseByteOrderBitMaskSet = ReverseByteOrderMask.fromU16(apCmdU16);
	}

	public ApCmdConfMifareUidReverseByteOrder(ReadAperioCommand readAperioCommand) {
		// Takes two bytes from the reader.
		this(readAperioCommand.readU16());
	}

	public boolean isSelected(ReverseByteOrderMask reverseByteOrderBitMask) {
		// This guard stops contains from running on EMPTY's null list.
		if (isEmpty()) {
			return false;
		}
		return reverseByteOrderBitMaskSet.contains(reverseByteOrderBitMask);
	}

	@Override
	public ApCmdDatagram toPayload() {
		// Packs the list back with ReverseByteOrderMask.toBaseValue, the counterpart of fromU16.
		return ApCmdDatagram.of(ReverseByteOrderMask.toBaseValue(reverseByteOrderBitMaskSet));
	}

	@Override
	public String getTitle() {
		return getTitleKey();
	}

	public static String getTitleKey() {
		return "wizard.page.mifare-uid-reverse-byte-order.title";
	}

	@Override
	public List<ConfigProperty> toLabels() {
		// Unlike the message selection class, this builds a single entry that joins every mask,
		// not one entry per mask.
		return Collections.singletonList(DisplayEntryFactory.create(describeMasks()));
	}

	@Override
	public boolean isEmpty() {
		return EMPTY.equals(this);
	}

	private String describeMasks() {
		// A null list, as in EMPTY, gives an empty label text instead of a NullPointerException.
		if (reverseByteOrderBitMaskSet == null) {
			return "";
		}
		// With two masks whose toString values are A and B, the result is "A, B"; with one mask it
		// is that mask's name alone.
		return reverseByteOrderBitMaskSet.stream().map(ReverseByteOrderMask::toString).collect(Collectors.joining(", "));
	}
}
