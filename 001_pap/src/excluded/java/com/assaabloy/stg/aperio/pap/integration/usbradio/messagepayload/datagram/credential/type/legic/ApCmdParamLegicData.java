/*
 * Describes where the credential bytes sit on a LEGIC card and how a checksum over them is placed,
 * as six one-byte fields. The value constructor checks that the byte count is within
 * MIN_BYTES..MAX_BYTES before it stores anything. The ReadAperioCommand constructor reads the same
 * six fields in the order toBytes writes them, and it does not check the byte count. getMessages
 * shows the checksum range and address only when a checksum type is set.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * Specifies the area on the Legic card which holds the credential, together with its checksum settings.
 * The number of credential bytes is limited to 1 - 45.
 */
@SuppressWarnings("Duplicates")
public class ApCmdParamLegicData extends ApCmdDatagram implements MessageGroup, Encodable {

	/**
	 * Both bounds are inclusive; 0x2D is 45, which matches the 1 - 45 limit in the class comment.
	 */
	public static final int MIN_BYTES = 0x01;
	public static final int MAX_BYTES = 0x2D;

	/**
	 * The default covers the full 45 bytes with no checksum, and every other field is
	 * ApCmdU8.DEFAULT_VALUE.
	 */
	public static final ApCmdParamLegicData DEFAULT =
			new ApCmdParamLegicData(ApCmdU8.DEFAULT_VALUE, ApCmdU8.of(MAX_BYTES), LegicChecksumType.APCMD_LEGIC_CRC_NONE, ApCmdU8.DEFAULT_VALUE, ApCmdU8.DEFAULT_VALUE, ApCmdU8.DEFAULT_VALUE);


	private static final long serialVersionUID = 249937259889147790L;

	private final ApCmdU8 dataStartAddress;
	private final ApCmdU8 dataNumberOfBytes;
	private final LegicChecksumType checksumType;
	private final ApCmdU8 checksumDataStart;
	private final ApCmdU8 checksumDataLength;
	private final ApCmdU8 checksumAddress;


	public ApCmdParamLegicData(ApCmdU8 dataStartAddress, ApCmdU8 dataNumberOfBytes, LegicChecksumType checksumType, ApCmdU8 checksumDataStart, ApCmdU8 checksumDataLength, ApCmdU8 checksumAddress) {
		// The check runs before any field is assigned, so a count out of range throws through
		// ErrorFactory and no instance is created.
		validateNumberOfBytes(dataNumberOfBytes);
		this.dataStartAddress = dataStartAddress;
		this.dataNumberOfBytes = dataNumberOfBytes;
		this.checksumType = checksumType;
		this.checksumDataStart = checksumDataStart;
		this.checksumDataLength = checksumDataLength;
		this.checksumAddress = checksumAddress;
	}

	/**
	 * The read order must stay in step with toBytes. The checksum byte is mapped to a constant
	 * through EnumUtils.findEnum, and the byte count is taken as it arrives, without range
	 * checking.
	 */
	public ApCmdParamLegicData(ReadAperioCommand command) {
		dataStartAddress = command.readU8();
		dataNumberOfBytes = command.readU8();
		checksumType = EnumUtils.findEnum(command.readU8(), LegicChecksumType.values());
		checksumDataStart = command.readU8();
		checksumDataLength = command.readU8();
		checksumAddress = command.readU8();
		// Runs after all six fields are read, so any bytes left over in the command are passed to
		// tracing for this class.
		command.traceRemainingBytes(getClass());
	}

	private static void validateNumberOfBytes(final ApCmdU8 numberOfBytes) {
		// With a count of 0 or 46 the check fails; 1 and 45 both pass.
		if (numberOfBytes.getEffectiveValue() < MIN_BYTES || numberOfBytes.getEffectiveValue() > MAX_BYTES)
		{
			throw ErrorFactory.create("Invalid value for dataNumberOfByes: " + numberOfBytes + ". Min value is " + MIN_BYTES + " and max value is " + MAX_BYTES);
		}
	}

	public ApCmdU8 getDataStartAddress() {
		return dataStartAddress;
	}

	public ApCmdU8 getDataNumberOfBytes() {
		return dataNumberOfBytes;
	}

	public LegicChecksumType getChecksumType() {
		return checksumType;
	}

	public ApCmdU8 getChecksumDataStart() {
		return checksumDataStart;
	}

	public ApCmdU8 getChecksumDataLength() {
		return checksumDataLength;
	}

	public ApCmdU8 getChecksumAddress() {
		return checksumAddress;
	}

	@Override
	public ApCmdPayload toBytes() {
		// These six parts are written in the same order that the ReadAperioCommand constructor
		// reads them.
		return ApCmdPayload.fromParts(dataStartAddress, dataNumberOfBytes, checksumType, checksumDataStart, checksumDataLength, checksumAddress);
	}

	@Override
	public boolean isSatisfied() {
		return DEFAULT.equals(this);
	}

	@Override
	public List<Message> getMessages() {
		List<Message> messageList = new ArrayList<>();
		messageList.add(new Message("legic-configuration.data.startaddress.tostring", dataStartAddress));
		messageList.add(new Message("legic-configuration.data.numberofbytes.tostring", dataNumberOfBytes));
		messageList.add(new Message("legic-configuration.data.checksum.type.tostring", checksumType));
		// With APCMD_LEGIC_CRC_NONE the checksum start, length and address have no effect, so they
		// are left out of the display.
		if (checksumType != LegicChecksumType.APCMD_LEGIC_CRC_NONE) {
			messageList.add(new Message("legic-configuration.data.checksum.datastart.tostring", checksumDataStart));
			messageList.add(new Message("legic-configuration.data.checksum.datalength.tostring", checksumDataLength));
			messageList.add(new Message("legic-configuration.data.checksum.address", checksumAddress));
		}
		return messageList;
	}
}
