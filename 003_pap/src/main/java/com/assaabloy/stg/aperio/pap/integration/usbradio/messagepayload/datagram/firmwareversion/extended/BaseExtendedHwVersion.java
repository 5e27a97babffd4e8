/*
 * Reads the common fields of an extended hardware version reply from one command reader, in a
 * fixed order, and exposes them through getters. Subclasses read their extra fields after this
 * constructor returns. The single PCB version byte is split into major and minor parts when asked.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public abstract class BaseExtendedHwVersion extends ApCmd {

	private final ApCmdU8 bomVersion;
	private final ApCmdU32 pcbSerialNumber;
	private final PcbIdentity pcbIdentity;
	private final ApCmdU8 pcbVersion;

	/**
	 * The read order is the byte layout: U8 BOM version, U32 serial number, U16 identity code, U8
	 * PCB version; each read advances the reader, so swapping two reads misreads every later
	 * field.
	 */
	public BaseExtendedHwVersion(final ReadAperioCommand readAperioCommand) throws ServiceException {
		this.bomVersion = readAperioCommand.readU8();
		this.pcbSerialNumber = readAperioCommand.readU32();
		// The raw code goes through PcbIdentity.valueOf, so an unlisted code becomes UNDEFINED
		// instead of raising an error.
		this.pcbIdentity = PcbIdentity.valueOf(readAperioCommand.readU16());
		this.pcbVersion = readAperioCommand.readU8();
	}

	public ApCmdU8 getBomVersion() {
		return this.bomVersion;
	}

	public ApCmdU32 getPcbSerialNumber() {
		return this.pcbSerialNumber;
	}

	public PcbIdentity getPcbIdentity() {
		return this.pcbIdentity;
	}

	/**
	 * Major and minor come from the same stored byte, as firstNibble and lastNibble of ApCmdU8, so
	 * each can only range over one nibble's values.
	 */
	public int getPcbMajorVersion() {
		return this.pcbVersion.firstNibble();
	}

	public int getPcbMinorVersion() {
		return this.pcbVersion.lastNibble();
	}

}
