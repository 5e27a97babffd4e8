/*
 * Holds one LEGIC credential as a UID array and a sector data array, each preceded by a one-byte
 * count. It is either built from caller arrays, which are null-checked, length-checked and copied,
 * or parsed from a command reader. toApCmd writes the fields back in the same order the reading
 * constructor consumes them: UID count, UID field, data count, data field. Each array goes through
 * a helper that is given the fixed maximum of its field. The getters hand out array copies, so
 * callers cannot change the stored arrays.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.apache.commons.lang.Validate;

public class ApCmdLegicCred extends ApCmdCredentialData
{
	/**
	 * Width of the UID field. Both constructors check the UID count against it, and encoding fills
	 * the field out to this many entries.
	 */
	public static final byte APCMD_CONST_LEGIC_MAX_UID_LENGTH = 10;
	public static final byte APCMD_CONST_LEGIC_SECTORDATA_MAX_LENGTH = 45;

	/**
	 * Always derived from an array's length or read just before that array, so the count and the
	 * array it describes stay paired.
	 */
	private final ApCmdU8 uidLen;
	@XStreamConverter(ApCmdU8ArrayConverter.class)
	private final ApCmdU8[] uid;
	private final ApCmdU8 dataLen;
	@XStreamConverter(ApCmdU8ArrayConverter.class)
	private final ApCmdU8[] data;

	/**
	 * A null UID or data array is rejected by Validate.notNull. An empty data array passes,
	 * because only the maximum is checked here. A UID of 11 entries fails the check against 10.
	 */
	public ApCmdLegicCred(ApCmdU8[] uid, ApCmdU8... data)
	{
		super();

		Validate.notNull(uid);
		Validate.notNull(data);

		this.uidLen = ApCmdHelper.createU8FromArrayLength(uid);
		this.uidLen.validateMaxValue(APCMD_CONST_LEGIC_MAX_UID_LENGTH);
		// Array clone is shallow, so the caller's array can later change without affecting this
		// object, but the ApCmdU8 elements themselves are shared.
		this.uid = uid.clone();

		this.dataLen = ApCmdHelper.createU8FromArrayLength(data);
		this.dataLen.validateMaxValue(APCMD_CONST_LEGIC_SECTORDATA_MAX_LENGTH);
		this.data = data.clone();
	}

	/**
	 * Reads a count byte and then the fixed-width UID field. For example, a count of 4 reads four
	 * entries and skips the remaining six of the ten slots, so the data count that follows starts
	 * at the right offset.
	 */
	public ApCmdLegicCred(ReadAperioCommand readAperioCommand) throws ServiceException
	{
		super();

		this.uidLen = readAperioCommand.readU8();
		this.uidLen.validateMaxValue(APCMD_CONST_LEGIC_MAX_UID_LENGTH);
		this.uid = readAperioCommand.readToU8ArrayAndSkipRemainingBytes(this.uidLen, APCMD_CONST_LEGIC_MAX_UID_LENGTH);

		this.dataLen = readAperioCommand.readU8();
		this.dataLen.validateMaxValue(APCMD_CONST_LEGIC_SECTORDATA_MAX_LENGTH);
		this.data = readAperioCommand.readToU8ArrayAndSkipRemainingBytes(this.dataLen, APCMD_CONST_LEGIC_SECTORDATA_MAX_LENGTH);

		// Runs last, so bytes left over after both fixed-width fields are detected rather than
		// ignored.
		readAperioCommand.checkAllIsRead(getClass());
	}

	public ApCmdU8 getUidLen()
	{
		return this.uidLen;
	}

	public ApCmdU8[] getUid()
	{
		return this.uid.clone();
	}

	public ApCmdU8[] getData()
	{
		return this.data.clone();
	}

	@Override
	public ConvertToApCmd toApCmd()
	{
		// Field order here must mirror the reading constructor, or encoded credentials would not
		// parse back.
		return ConvertToApCmd.create(new ApCmdUBaseValue[0]).add(this.uidLen).addArrayAndFillOutUndefined(this.uid, APCMD_CONST_LEGIC_MAX_UID_LENGTH)
				.add(this.dataLen).addArrayAndFillOutUndefined(this.data, APCMD_CONST_LEGIC_SECTORDATA_MAX_LENGTH);
	}

	/**
	 * Check that data array is not null and has a length that is allowed by this object.
	 *
	 * @param data
	 *            The data to check
	 */
	public static boolean isValidData(ApCmdU8... data)
	{
		// Returns false for null instead of throwing, unlike the constructor. The length bound of
		// 45 matches the data field width.
		return data != null && ApCmdHelper.isValueWithinRange(data.length, 0, APCMD_CONST_LEGIC_SECTORDATA_MAX_LENGTH);
	}

}
