/*
 * Base for commands that copy version and configuration details from a device session into its
 * device model. On a lock, only the RF interface version the session reports is stored. On
 * pairing, that is done too, and the ComHub's MCU firmware info is also stored as its RF version.
 * Subclasses call retrieveDeviceDetails with a flag saying whether the RF interface version
 * changed. Only when it did are the access decision timeout, the DIP switch value and, for hubs
 * that are not IP hubs, the EAC addressing mode read through readParameter and stored.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.both;

import com.assaabloy.stg.aperio.pap.common.LockTypes;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.error.exception.ApplicationException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDipSwitchValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import org.tinylog.Logger;

public abstract class AbstractRetrieveDeviceDetailsCommand extends UpdateCommand {

	@Override
	public void executeOnLock(AbstractLockService<?> lockService) {
		storeRequestData(lockService);
	}

	@Override
	public void executeOnPairing(PairingService pairingService) {
		storeRequestData(pairingService);
		retrieveComHubVersion(pairingService);
	}

	/**
	 * Does nothing when the flag is false. Callers must therefore compute the flag from the
	 * version saved before storeRequestData overwrote it.
	 */
	protected void retrieveDeviceDetails(PairingService pairingService, boolean rfIfcVersionChanged) throws ApplicationException {
		ComHub comHub = pairingService.getDevice();

		if (rfIfcVersionChanged) {
			// Each value is stored as soon as its read succeeds. If a later read throws
			// ApplicationException, the values already set stay on the ComHub.
			comHub.setLockAccessDecisionTimeOut(retrieveAccessDecisionTimeOut(pairingService));
			Logger.debug(() -> "Successfully retrieved lock access decision timeout");
			comHub.setDipSwitchValue(retrieveDipSwitchValue(pairingService));
			Logger.debug(() -> "Successfully retrieved DIP switch value");
			
			// IP hubs skip the EAC addressing mode read, so the model keeps whatever value it
			// already held.
			if (!LockTypes.isIpHub(comHub)) {
				comHub.setEacAddressingMode(ApCmdEacAddressingMode.create(pairingService.readParameter(ParamId.APCMD_PARAMID_CONF_EAC_ADDRESSING_MODE)));
				Logger.debug(() -> "Successfully retrieved EAC addressing mode");
			}
		}
	}

	private ApCmdLockAccessDecisionTimeOut retrieveAccessDecisionTimeOut(PairingService pairingService) throws ApplicationException {
		return new ApCmdLockAccessDecisionTimeOut(pairingService.readParameter(ParamId.APCMD_PARAMID_CONF_LOCK_ACCESS_DECISION_TMO));
	}

	private ApCmdDipSwitchValue retrieveDipSwitchValue(PairingService pairingService) throws ApplicationException {
		return new ApCmdDipSwitchValue(pairingService.readParameter(ParamId.APCMD_PARAMID_DIP_SWITCH_VALUE));
	}

	/**
	 * Replaces the model's RF interface version with the session's. A subclass that needs the
	 * previous value must read it before this runs.
	 */
	private void storeRequestData(AbstractDeviceSession<?> session) {
		session.getDevice().setRfIfcVersion(session.getRfIfcVersion());
	}

	/**
	 * The ComHub MCU firmware info is what ends up in the device's RF version field.
	 */
	private void retrieveComHubVersion(PairingService session) {
		session.getDevice().setRfVersion(session.getFirmwareInfo(McuFirmwareType.APCMD_FW_MCU_COMHUB));
	}
}
