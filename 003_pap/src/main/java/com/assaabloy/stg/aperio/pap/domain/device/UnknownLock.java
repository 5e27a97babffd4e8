/*
 * Represents a USB-detected lock whose type is not yet resolved. It reports itself as never paired
 * and has no connection device. It accepts no firmware file and offers no system information
 * operation, yet it can still open and close an UnknownLockSession through SessionManager.
 * OnlineLock can be built from one of these, copying its USB identifier, rfif version and security
 * mode.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.integration.usbcable.connection.UsbDeviceIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionManager;
import com.assaabloy.stg.aperio.pap.service.session.UnknownLockSession;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;

import java.util.Collection;

public class UnknownLock extends Lock<UnknownLockSession> {

	public UnknownLock(UsbDeviceIdentifier usbDeviceIdentifier) {
		super(usbDeviceIdentifier);
	}

	/**
	 * This always throws; isPaired returning false is the signal callers should check first.
	 */
	@Override
	public Device<?> getConnectionDevice() {
		throw new IllegalStateException(this + " does not have a connection device");
	}

	@Override
	public boolean isPaired() {
		return false;
	}

	@Override
	String getDebugName() {
		return "Unknown Lock";
	}

	@Override
	public String getShortNameTranslationKey() {
		return "lock";
	}

	/**
	 * Returns false for every extension and MCU list, so no firmware update is offered for an
	 * unresolved lock.
	 */
	@Override
	public boolean isCompatibleWithFirmwareFile(FileExtension firmwareFileExtension, Collection<ApCmdFwMcuIdentifier> supportedMcuIds) {
		return false;
	}

	/**
	 * Both system information factories throw IllegalStateException, so callers must resolve the
	 * lock type before asking for system information.
	 */
	@Override
	public RetrieveSystemInformationOperation<?, UnknownLockSession> createRetrieveSystemInformationOperation() {
		throw new IllegalStateException("It's not possible to retrieve system information from " + this);
	}

	@Override
	public RetrieveSystemInformationOperation<?, UnknownLockSession> createRetrieveWizardSystemInformationOperation() {
		throw new IllegalStateException("It's not possible to retrieve system information from " + this);
	}

	/**
	 * Unlike system information, a session can still be opened, so the lock can be talked to over
	 * USB before its type is known.
	 */
	@Override
	public UnknownLockSession connect(SessionManager<?> sessionManager, AperioSecurityKeysWrapper customerKey, ListenerProxy listenerProxy) throws ServiceException {
		return sessionManager.startUnknownLockSession(this, customerKey, listenerProxy);
	}

	@Override
	public void disconnect(SessionManager<?> sessionManager, DeviceSession<?> deviceSession) throws ServiceException {
		sessionManager.stopUnknownLockSession(deviceSession);
	}
}
