/*
 * Builds an ordered list of protocol values and serializes it to bytes. Factories and append
 * methods add values in three ways: from the payload each datagram produces, as raw values
 * directly, or as an array followed by pad values up to a fixed length. Every appender returns
 * this for chaining. toBytes concatenates each value's toBytes2 output in insertion order, and
 * toHexString concatenates their hex forms in the same order.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Handles Aperio command data payload
 */
public final class ApCmdPayload {
	/**
	 * Insertion order is wire order; duplicates are kept because this is a list.
	 */
	private final Collection<ApCmdBaseValue> values = new ArrayList<>();

	private ApCmdPayload() {}

	/**
	 * Creates payload from datagrams
	 */
	public static ApCmdPayload fromDatagrams(Encodable... datagrams) {
		ApCmdPayload payload = new ApCmdPayload();
		payload.addDatagramValues(datagrams);
		return payload;
	}

	/**
	 * Creates payload from values
	 */
	public static ApCmdPayload fromValues(ApCmdBaseValue... values) {
		ApCmdPayload payload = new ApCmdPayload();
		payload.appendValues(values);
		return payload;
	}

	/**
	 * Appends arrays of datagrams
	 */
	public ApCmdPayload appendDatagramGroups(Encodable[]... datagrams) {
		// Each inner array is appended in turn, so groups follow one another in argument order.
		appendAllDatagrams(datagrams);
		return this;
	}

	public ApCmdPayload appendU8Padded(ApCmdU8[] data, int outLength) {
		return appendPadded(data, outLength, ApCmdU8.DEFAULT);
	}

	public ApCmdPayload appendU16Padded(ApCmdU16[] data, int outLength) {
		return appendPadded(data, outLength, ApCmdU16.DEFAULT);
	}

	public ApCmdPayload appendU8Fill(ApCmdU8[] data, int outLength) {
		return appendPadded(data, outLength, ApCmdU8.FILL);
	}

	/**
	 * Example: three values with outLength 5 give the three values, then two padValue entries. An
	 * array longer than outLength fails the precondition, and an equal length adds no padding.
	 * Elements are appended through their own Encodable encoding.
	 */
	private <T extends ApCmdBaseValue> ApCmdPayload appendPadded(T[] data, int outLength, T padValue) {
		Preconditions.requireNonNull(data, () -> "ApCmd Array should not be null");
		Preconditions.requireCondition(data.length <= outLength, () -> "Array length:" + data.length + " exceeding the allowed value:" + outLength);

		appendAllDatagrams(new Encodable[][]{data});
		for (int i = data.length; i < outLength; i++) {
			appendValues(padValue);
		}
		return this;
	}

	/**
	 * Appends array of datagrams
	 */
	public ApCmdPayload appendDatagrams(Encodable... datagrams) {
		addDatagramValues(datagrams);
		return this;
	}

	/**
	 * Appends array of u-types
	 */
	public ApCmdPayload appendValues(ApCmdBaseValue... valueList) {
		// Append values
		Collections.addAll(values, valueList);
		return this;
	}

	private void addDatagramValues(Encodable... datagrams) {
		for (Encodable datagram : datagrams) {
			// Reads another payload's private values through an unmodifiable view, so that payload
			// stays unchanged while its values are copied here.
			Collection<ApCmdBaseValue> immutable = datagram.toBytes().getValuesView();
			values.addAll(immutable);
		}
	}

	private void appendAllDatagrams(Encodable[]... datagrams) {
		for (Encodable[] group : datagrams) {
			appendDatagrams(group);
		}
	}

	private Collection<ApCmdBaseValue> getValuesView() {
		return Collections.unmodifiableCollection(values);
	}

	/**
	 * Creates byte array of this payload
	 */
	public byte[] toBytes() {
		// Write and close on the stream declare IOException; it is rethrown unchecked through
		// ErrorFactory.
		try (ByteArrayOutputStream bytesStream = new ByteArrayOutputStream()) {
			for (ApCmdBaseValue value : values) {
				bytesStream.write(value.toBytes2());
			}
			return bytesStream.toByteArray();
		} catch (IOException e) {
			// Fail-fast
			throw ErrorFactory.wrap(e);
		}
	}

	@Override
	public String toString() {
		return toHexString();
	}

	public String toHexString() {
		StringBuilder builder = new StringBuilder();
		for (ApCmdBaseValue value : values) {
			builder.append(value.toHexString());
		}

		return builder.toString();
	}

	@Override
	public boolean equals(Object obj) {
		// Reflection compares the values field, so two payloads are equal when their value lists
		// hold equal values in the same order.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

}
