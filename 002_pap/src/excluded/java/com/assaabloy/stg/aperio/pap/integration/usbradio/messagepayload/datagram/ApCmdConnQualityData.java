/*
 * Parses a connection quality response for a BLE connection. The reader must first give two bytes
 * equal to zero. After those come a MAC address, four unsigned 16-bit counters and a signed 8-bit
 * RSSI, read in exactly this order from a single ReadAperioCommand. toPayload writes the same
 * fields in the same order but without the two leading zero bytes. toLabels exposes the six fields
 * as ConfigProperty entries in that order. EMPTY holds ApCmdBleMacAddress.EMPTY, UNKNOWN for the
 * counters and ZERO for the RSSI, and isEmpty compares with it through equals.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.Describable;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdS8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.util.Arrays;
import java.util.List;

/**
 * Connection quality data of a BLE connection.
 */
public class ApCmdConnQualityData extends AbstractDatagram implements Describable, ApCmdPayload {

	/**
	 * The counters use UNKNOWN but the RSSI uses ZERO, so a parsed reading with those same values
	 * would compare equal to EMPTY.
	 */
	public static final ApCmdConnQualityData EMPTY = new ApCmdConnQualityData(
			ApCmdBleMacAddress.EMPTY,
			ApCmdU16.UNKNOWN,
			ApCmdU16.UNKNOWN,
			ApCmdU16.UNKNOWN,
			ApCmdU16.UNKNOWN,
			ApCmdS8.ZERO
	);

	/**
	 * The MAC address of the connection these figures describe.
	 */
	private final ApCmdBleMacAddress macAddress;
	private final ApCmdU16 rxPacketsExchanged;
	private final ApCmdU16 rxPacketsWithError;
	private final ApCmdU16 connectionEventNumber;
	private final ApCmdU16 missedConnectionEvents;
	private final ApCmdS8 rssi;

	public ApCmdConnQualityData(ReadAperioCommand aperioCommand) {
		// Reads and drops the two leading bytes; if they are not 0000, the precondition fails, and
		// the message includes the command.
		Preconditions.require(ApCmdU16.ZERO.equals(aperioCommand.readU16()), () -> "First two byte should always be 0000, but was " + aperioCommand);
		// The MAC address parses itself from the same reader, so it must come right after the
		// leading pair and before the counters.
		this.macAddress = new ApCmdBleMacAddress(aperioCommand);
		this.rxPacketsExchanged = aperioCommand.readU16();
		this.rxPacketsWithError = aperioCommand.readU16();
		this.connectionEventNumber = aperioCommand.readU16();
		this.missedConnectionEvents = aperioCommand.readU16();
		// The RSSI is the only signed field, and it is read last.
		this.rssi = aperioCommand.readS8();
	}

	/**
	 * In this class only EMPTY uses this constructor.
	 */
	private ApCmdConnQualityData(ApCmdBleMacAddress macAddress, ApCmdU16 rxPacketsExchanged, ApCmdU16 rxPacketsWithError, ApCmdU16 connectionEventNumber, ApCmdU16 missedConnectionEvents, ApCmdS8 rssi) {
		this.macAddress = macAddress;
		this.rxPacketsExchanged = rxPacketsExchanged;
		this.rxPacketsWithError = rxPacketsWithError;
		this.connectionEventNumber = connectionEventNumber;
		this.missedConnectionEvents = missedConnectionEvents;
		this.rssi = rssi;
	}

	@Override
	public String getTitle() {
		// Returns a message key rather than translated text.
		return "conn.quality.data.response";
	}

	@Override
	public ApCmdDatagram toPayload() {
		// Same field order as the parsing constructor, minus the two zero bytes it checks.
		return ApCmdDatagram.of(macAddress, rxPacketsExchanged, rxPacketsWithError, connectionEventNumber, missedConnectionEvents, rssi);
	}

	@Override
	public List<ConfigProperty> toLabels() {
		// The order here is the order in which the entries are shown; each key is paired with its
		// raw field object.
		return Arrays.asList(
				new ConfigProperty("conn.quality.data.mac-address", getMacAddress()),
				new ConfigProperty("conn.quality.data.rx-packets-exchanged", getRxPacketsExchanged()),
				new ConfigProperty("conn.quality.data.rx-packets-with-error", getRxPacketsWithError()),
				new ConfigProperty("conn.quality.data.connection-event-number", getConnectionEventNumber()),
				new ConfigProperty("conn.quality.data.missed-connection-events", getMissedConnectionEvents()),
				new ConfigProperty("conn.quality.data.rssi", getRssi())
		);
	}

	public ApCmdBleMacAddress getMacAddress() {
		return macAddress;
	}

	public ApCmdU16 getRxPacketsExchanged() {
		return rxPacketsExchanged;
	}

	public ApCmdU16 getRxPacketsWithError() {
		return rxPacketsWithError;
	}

	public ApCmdU16 getConnectionEventNumber() {
		return connectionEventNumber;
	}

	public ApCmdU16 getMissedConnectionEvents() {
		return missedConnectionEvents;
	}

	public ApCmdS8 getRssi() {
		return rssi;
	}

	@Override
	public String toString() {
		// Lists every field by name, which is also what the precondition message shows for the
		// reader.
		return "ApCmdConnQualityData{" +
				"macAddress=" + macAddress +
				", rxPacketsExchanged=" + rxPacketsExchanged +
				", rxPacketsWithError=" + rxPacketsWithError +
				", connectionEventNumber=" + connectionEventNumber +
				", missedConnectionEvents=" + missedConnectionEvents +
				", rssi=" + rssi +
				'}';
	}

	@Override
	public boolean isEmpty() {
		// True only for an instance equal to EMPTY, according to AbstractDatagram's equals.
		return EMPTY.equals(this);
	}
}
