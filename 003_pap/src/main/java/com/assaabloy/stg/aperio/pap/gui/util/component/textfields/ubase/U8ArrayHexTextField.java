/*
 * Edits a byte array as hex text, two characters per byte. The three factories choose the
 * non-blocking checks: an even length, an exact full length, or an even length plus a minimum
 * length. The private constructor always adds blocking checks for hex characters and for a maximum
 * character count. Text becomes an ApCmdU8 array through ApCmdHelper.toU8Array and is formatted
 * back with toHex.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase;

import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.SpecificationTextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.BlockingSpecification;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.NonBlockingSpecification;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public final class U8ArrayHexTextField extends SpecificationTextField<ApCmdU8[]> {

	public static U8ArrayHexTextField newWithMaxNumberOfBytes(final int maxNumberOfBytes) {
		return new U8ArrayHexTextField(maxNumberOfBytes,
				new NonBlockingSpecification.EvenNumberOfCharactersSpecification());
	}

	/**
	 * The byte count is used both as the maximum and as the required full length, so 4 bytes
	 * allows at most 8 characters and requires all 8.
	 */
	public static U8ArrayHexTextField newWithExactNumberOfBytes(final int numberOfBytes) {
		return new U8ArrayHexTextField(
				numberOfBytes,
				new NonBlockingSpecification.FullStringEnteredSpecification(numberOfHexCharacters(numberOfBytes)));
	}

	public static U8ArrayHexTextField newWithMinAndMaxNumberOfBytes(
			final int minNumberOfBytes,
			final int maxNumberOfBytes) {
		return new U8ArrayHexTextField(
				maxNumberOfBytes,
				new NonBlockingSpecification.EvenNumberOfCharactersSpecification(),
				new NonBlockingSpecification.MinNumberOfCharactersSpecification(numberOfHexCharacters(minNumberOfBytes)));
	}

	private U8ArrayHexTextField(
			final int maxNumberOfBytes,
			final NonBlockingSpecification... nonBlockingSpecification) {
		super(
				nonBlockingSpecification,
				new BlockingSpecification[] {
						new SpecificationDocument.HexValueSpecification(),
						new SpecificationDocument.MaxNumberOfCharactersSpecification(numberOfHexCharacters(maxNumberOfBytes))});
	}

	private static int numberOfHexCharacters(final int numberOfBytes) {
		// Each byte takes two hex digits, so 3 bytes gives 6 characters.
		return numberOfBytes * 2;
	}

	@Override
	protected ApCmdU8[] getConvertedValue() {
		return ApCmdHelper.toU8Array(this.getText());
	}

	@Override
	protected ApCmdU8[] getDefaultValue() {
		// The default is a zero-length array, so a field with no value starts with empty text.
		return new ApCmdU8[0];
	}

	@Override
	protected String getValueAsString(final ApCmdU8[] value) {
		return ApCmdHelper.toHex(value);
	}
}
