/*
 * Document for a card UID typed as a decimal number. It chains a positive-integer specification, a
 * minimum of 0 and a maximum value. The maximum is the long that ApCmdHelper builds from a byte
 * array sized to the UID length.
 */
package com.assaabloy.stg.aperio.pap.gui.util.document;

import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import org.apache.commons.lang.Validate;

public final class SingleUIDDecimalCardNumberDocument extends SpecificationDocument {

	private static final long serialVersionUID = -2581586778259616639L;
	private static final long MIN_VALUE = 0;

	public SingleUIDDecimalCardNumberDocument(final ApCmdU8 uidSizeInBytes) {

		super(
				new PositiveIntegerSpecification()
						.and(new MinValueSpecification(MIN_VALUE))
						.and(new MaxLongValueSpecification(
								calculateMaxValue(uidSizeInBytes.toInt()))));

	}

	/**
	 * Sizes of zero or less fail Validate.isTrue with an IllegalArgumentException, so the
	 * constructor fails for them before any specification is built.
	 */
	protected static long calculateMaxValue(final int uidSizeInBytes) {
		Validate.notNull(uidSizeInBytes, "Uid size is null");
		Validate.isTrue(uidSizeInBytes > 0, "Invalid uid size " + uidSizeInBytes);

		return ApCmdHelper.byteArrayToLong(
				ApCmdHelper.createUndefinedArray(uidSizeInBytes));
	}
}
