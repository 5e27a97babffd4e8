/*
 * Holds a PIN as a length byte plus that many byte values, read either from a command stream or
 * from a string. Both constructors check the length before the bytes are stored. toApCmd writes
 * the length and then the bytes, in the order the reading constructor consumes them.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

public class ApCmdPinNumber extends ApCmdCredentialData {

	public static final int APCMD_MAX_PIN_LENGTH = 16;

	private final ApCmdU8 pinNumberLength;

	@XStreamConverter(ApCmdU8ArrayConverter.class)
	private final ApCmdU8[] pinNumber;

	public ApCmdPinNumber(ReadAperioCommand readAperioCommand) throws ServiceException {
		pinNumberLength = readAperioCommand.readU8();
		validatePinNumberLength();

		// Reads pinNumberLength values and skips the rest of a field up to 16 bytes wide.
		// checkAllIsRead then confirms that the command held nothing more.
		pinNumber = readAperioCommand.readToU8ArrayAndSkipRemainingBytes(pinNumberLength, APCMD_MAX_PIN_LENGTH);
		readAperioCommand.checkAllIsRead(this.getClass());
	}

	public ApCmdPinNumber(String pinNumberString) {
		// The length counts chars, while the array holds the bytes from getBytes() in the platform
		// charset; these counts are equal for ASCII digits such as "1234" (4 and 4).
		pinNumberLength = new ApCmdU8(pinNumberString.length());
		validatePinNumberLength();

		pinNumber = ApCmdHelper.toU8Array(pinNumberString.getBytes());
	}

	public ApCmdU8[] getPinNumber() {
		// The clone keeps callers from replacing entries of the stored array; the ApCmdU8 elements
		// themselves are shared.
		return pinNumber.clone();
	}

	private void validatePinNumberLength() {
		// Zero and anything above 16 are rejected, so a stored PIN has 1 to 16 bytes.
		pinNumberLength.validateNotZeroAndMaxValue(
				APCMD_MAX_PIN_LENGTH,
				"Pin length (" + pinNumberLength + ") not within range. " +
						"Must be 0 - " + APCMD_MAX_PIN_LENGTH + " bytes");
	}

	@Override
	public ConvertToApCmd toApCmd() {
		return ConvertToApCmd.
				create(pinNumberLength).
				addArrays(pinNumber);
	}
}
