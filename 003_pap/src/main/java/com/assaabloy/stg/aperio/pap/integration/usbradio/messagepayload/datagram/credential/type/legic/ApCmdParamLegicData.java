/*
 * Describes where LEGIC data sits on the card and how its checksum is laid out, using six one-byte
 * fields. It is built directly, with the byte count checked, or parsed from a reader in the same
 * six-field order that toApCmd writes. The checksum type is resolved from its code byte. UNDEFINED
 * serves as the placeholder, and getValuePairs hides the checksum location rows when no CRC is
 * used.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.util.ArrayList;
import java.util.List;

public class ApCmdParamLegicData extends ApCmd implements ApCmdDataType, ValuePairProvider
{
	public static final int MIN_DATA_NUMBER_OF_BYTES = 1;
	/**
	 * Matches ApCmdLegicCred's sector data maximum of 45, so a configured read length fits that
	 * credential field.
	 */
	public static final int MAX_DATA_NUMBER_OF_BYTES = 45;
	/**
	 * Gives the byte count a real value of 45 instead of UNDEFINED because this instance goes
	 * through the checking constructor, which requires a count between 1 and 45. The CRC type NONE
	 * marks the checksum fields as unused.
	 */
	public static final ApCmdParamLegicData UNDEFINED = new ApCmdParamLegicData(ApCmdU8.UNDEFINED, new ApCmdU8(MAX_DATA_NUMBER_OF_BYTES),
			ApCmdParamLegicCrcType.APCMD_LEGIC_CRC_NONE, ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED);

	private final ApCmdU8 dataStartAddress;
	private final ApCmdU8 dataNumberOfBytes;
	private final ApCmdParamLegicCrcType checksumType;
	private final ApCmdU8 checksumDataStart;
	private final ApCmdU8 checksumDataLength;
	private final ApCmdU8 checksumAddress;

	public ApCmdParamLegicData(ApCmdU8 dataStartAddress, ApCmdU8 dataNumberOfBytes, ApCmdParamLegicCrcType checksumType, ApCmdU8 checksumDataStart,
			ApCmdU8 checksumDataLength, ApCmdU8 checksumAddress)
	{
		super();
		validateDataNumberOfBytes(dataNumberOfBytes);
		this.dataStartAddress = dataStartAddress;
		this.dataNumberOfBytes = dataNumberOfBytes;
		this.checksumType = checksumType;
		this.checksumDataStart = checksumDataStart;
		this.checksumDataLength = checksumDataLength;
		this.checksumAddress = checksumAddress;
	}

	private void validateDataNumberOfBytes(ApCmdU8 dataNumberOfBytes)
	{
		// Both bounds are inclusive: 1 and 45 pass, while 0 and 46 throw the wrapped runtime
		// exception before any field is assigned.
		if (dataNumberOfBytes.toLong() < MIN_DATA_NUMBER_OF_BYTES || dataNumberOfBytes.toLong() > MAX_DATA_NUMBER_OF_BYTES)
		{
			throw ExceptionWrapper.createRuntimeException("Invalid value for dataNumberOfByes: " + dataNumberOfBytes + ". Min value is " + MIN_DATA_NUMBER_OF_BYTES + " and max value is " + MAX_DATA_NUMBER_OF_BYTES);
		}
	}

	/**
	 * Unlike the other constructor, this one does not range-check the byte count. A checksum code
	 * byte of 0xFF resolves to APCMD_LEGIC_CRC_NONE.
	 */
	public ApCmdParamLegicData(ReadAperioCommand aperioCommandReader) throws ServiceException
	{
		super();
		this.dataStartAddress = aperioCommandReader.readU8();
		this.dataNumberOfBytes = aperioCommandReader.readU8();
		this.checksumType = ApCmdEnumHelper.getValueByCode(ApCmdParamLegicCrcType.values(), aperioCommandReader.readU8());
		this.checksumDataStart = aperioCommandReader.readU8();
		this.checksumDataLength = aperioCommandReader.readU8();
		this.checksumAddress = aperioCommandReader.readU8();
		// Runs after exactly six one-byte reads, so trailing input is detected.
		aperioCommandReader.checkAllIsRead(getClass());
	}

	public ApCmdU8 getDataStartAddress()
	{
		return this.dataStartAddress;
	}

	public ApCmdU8 getDataNumberOfBytes()
	{
		return this.dataNumberOfBytes;
	}

	public ApCmdParamLegicCrcType getChecksumType()
	{
		return this.checksumType;
	}

	public ApCmdU8 getChecksumDataStart()
	{
		return this.checksumDataStart;
	}

	public ApCmdU8 getChecksumDataLength()
	{
		return this.checksumDataLength;
	}

	public ApCmdU8 getChecksumAddress()
	{
		return this.checksumAddress;
	}

	@Override
	public ConvertToApCmd toApCmd()
	{
		// Field order must stay identical to the reading constructor for an encoded configuration
		// to parse back correctly.
		return ConvertToApCmd.create(this.dataStartAddress, this.dataNumberOfBytes, this.checksumType, this.checksumDataStart, this.checksumDataLength,
				this.checksumAddress);
	}

	@Override
	public boolean isUnknown()
	{
		// Relies on equals against the UNDEFINED instance, so a parsed configuration with the same
		// field values would also count as unknown if ApCmd compares by value.
		return UNDEFINED.equals(this);
	}

	@Override
	public List<ValuePair> getValuePairs()
	{
		List<ValuePair> valuePairs = new ArrayList<ValuePair>();
		valuePairs.add(new ValuePair("legic-configuration.data.startaddress.tostring", this.dataStartAddress));
		valuePairs.add(new ValuePair("legic-configuration.data.numberofbytes.tostring", this.dataNumberOfBytes));
		valuePairs.add(new ValuePair("legic-configuration.data.checksum.type.tostring", this.checksumType));
		// With no CRC, the three checksum rows are hidden from display, though toApCmd still
		// encodes those bytes.
		if (this.checksumType != ApCmdParamLegicCrcType.APCMD_LEGIC_CRC_NONE)
		{
			valuePairs.add(new ValuePair("legic-configuration.data.checksum.datastart.tostring", this.checksumDataStart));
			valuePairs.add(new ValuePair("legic-configuration.data.checksum.datalength.tostring", this.checksumDataLength));
			valuePairs.add(new ValuePair("legic-configuration.data.checksum.address", this.checksumAddress));
		}
		return valuePairs;
	}
}
