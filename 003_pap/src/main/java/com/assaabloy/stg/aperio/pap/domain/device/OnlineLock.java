/*
 * Models a lock reached by radio through a communication hub, built from a USB-detected
 * UnknownLock, from an associated-device info datagram, or from a device list entry. Pairing state
 * lives only in parentComHub: the UNKNOWN hub means unpaired, and setParentComHub lets a paired
 * lock be set again only to the hub it already has. Connecting and disconnecting hand the lock to
 * SessionManager's online-lock session calls, and system information is read through online-lock
 * specific operations. Most of the remaining methods look up typed configuration parameters by a
 * legacy or extended parameter id.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.LockEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAddr;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAssociatedDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCardReadDetectionSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnActivationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnCancellationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfEscapeAndReturnOnIngress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfBattery;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRfidDataConversion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.AssociatedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl.ApCmdAdlEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase1.ApCmdConfCredentialCache;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheSize;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEnableSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdExtendedSecureHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidSearchOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveOnlineLockSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveOnlineLockWizardSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.OnlineLockSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionManager;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;

import java.util.Collection;
import java.util.Optional;

import org.apache.commons.lang.Validate;

public class OnlineLock extends Lock<OnlineLockSession> {
	/**
	 * Starts as ComHub.UNKNOWN so every new lock reports itself unpaired until setParentComHub is
	 * given a real hub.
	 */
	private ComHub parentComHub = ComHub.UNKNOWN;
	/**
	 * Stays null when the lock is built from an UnknownLock or a device list entry, and update
	 * copies a null from the other lock as well.
	 */
	private AssociatedParamId associatedParamId;
	/**
	 * Keeps UNKNOWN unless the associated-device constructor or update supplies a real EAC
	 * address.
	 */
	private LockEacAddress eacAddress = LockEacAddress.UNKNOWN;

	/**
	 * Carries over only the USB identifier, rfif version and security mode; the radio addresses
	 * and status bits are not set, and the hub stays UNKNOWN, so the result is unpaired.
	 */
	public OnlineLock(UnknownLock unknownLock) {
		super(unknownLock.getUsbDeviceIdentifier(), unknownLock.getRfifVersion(), unknownLock.getSecurityMode());
	}

	/**
	 * Takes the full radio identity from the datagram; the short address goes through the private
	 * ApCmdAddr overload so that it is stored as a UhfAddress.
	 */
	public OnlineLock(ApCmdAssociatedDeviceInfo deviceInfo, AssociatedParamId associatedParamId) {
		this.associatedParamId = associatedParamId;
		this.eacAddress = new LockEacAddress(deviceInfo.getEacAddress());
		setUhfAddress(deviceInfo.getShortAddr());
		setUhfMacAddress(deviceInfo.getMacAddress());
		setStatusBits(deviceInfo.getStatusBits());
		setRfifVersion(deviceInfo.getRfifVersion());
	}

	/**
	 * A device list entry carries no EAC address or parameter id, so those fields keep their
	 * defaults of UNKNOWN and null.
	 */
	public OnlineLock(ApCmdAdlEntry entry) {
		setUhfAddress(entry.getShortAddress());
		setUhfMacAddress(entry.getMacAddress());
		setStatusBits(entry.getStatusBits());
		setRfifVersion(entry.getRfifVersion());
	}

	/**
	 * Adapts the datagram address type to the UhfAddress that the inherited setter takes.
	 */
	private void setUhfAddress(ApCmdAddr apCmdAddr) {
		setUhfAddress(new UhfAddress(apCmdAddr.getAddress()));
	}

	/**
	 * Refreshes the radio identity fields from another instance of the same lock; parentComHub is
	 * not touched, so an existing pairing survives the update.
	 */
	public void update(OnlineLock lock) {
		this.associatedParamId = lock.getAssociatedParamId();
		this.eacAddress = lock.getEacAddress();
		setUhfAddress(lock.getUhfAddress());
		setUhfMacAddress(lock.getUhfMacAddress());
		setStatusBits(lock.getStatusBits());
		setRfifVersion(lock.getRfifVersion());
	}

	public AssociatedParamId getAssociatedParamId() {
		return associatedParamId;
	}

	public LockEacAddress getEacAddress() {
		return eacAddress;
	}

	/**
	 * Both checks throw IllegalArgumentException from commons-lang Validate. For a lock paired to
	 * hub A, passing A again succeeds and passing hub B fails; an unpaired lock accepts any
	 * non-null hub, including UNKNOWN, which leaves it unpaired.
	 */
	public void setParentComHub(ComHub comHub) {
		Validate.notNull(comHub, "Parameter ComHub is null!?");
		Validate.isTrue(!isPaired() || comHub.equals(parentComHub), this + " already paired to " + comHub);
		this.parentComHub = comHub;
	}

	@Override
	public ComHub getConnectionDevice() {
		// Callers should check isPaired first, because an unpaired lock has no hub to return.
		if (!isPaired()) {
			throw new IllegalStateException(this + " is not paired");
		}
		return parentComHub;
	}

	@Override
	public boolean isPaired() {
		// Pairing is derived purely from the hub field, so it changes only through
		// setParentComHub.
		return !parentComHub.isUnknown();
	}

	@Override
	String getDebugName() {
		return "Aperio Online Lock";
	}

	@Override
	public String getShortNameTranslationKey() {
		return "onlinelock";
	}

	@Override
	public boolean isCompatibleWithFirmwareFile(FileExtension fileExtension, Collection<ApCmdFwMcuIdentifier> supportedMcuIds) {
		// Both conditions must hold: the file must be plain firmware, and at least one supported
		// MCU id must report isGluFirmware; an empty collection therefore gives false.
		return FileExtension.FIRMWARE == fileExtension && supportedMcuIds.stream().anyMatch(ApCmdFwMcuIdentifier::isGluFirmware);
	}

	@Override
	public RetrieveSystemInformationOperation<?, OnlineLockSession> createRetrieveSystemInformationOperation() {
		return new RetrieveOnlineLockSystemInformationOperation();
	}

	@Override
	public RetrieveSystemInformationOperation<?, OnlineLockSession> createRetrieveWizardSystemInformationOperation() {
		return new RetrieveOnlineLockWizardSystemInformationOperation();
	}

	@Override
	public OnlineLockSession connect(SessionManager<?> sessionManager, AperioSecurityKeysWrapper customerKey, ListenerProxy listenerProxy) throws ServiceException {
		// The session type matches the Lock type parameter, so the caller gets an
		// OnlineLockSession back.
		return sessionManager.startOnlineLockSession(this, customerKey, listenerProxy);
	}

	@Override
	public void disconnect(SessionManager<?> sessionManager, DeviceSession<?> onlineLockSession) throws ServiceException {
		// Any DeviceSession is accepted here and passed through to the online device stop call.
		sessionManager.stopOnlineDeviceSession(onlineLockSession);
	}

	/**
	 * Each parameter getter passes a parameter id and the datagram class it expects to the
	 * inherited getParameter, so the Optional is typed to match that id. Some ids are legacy and
	 * some are extended, and the two kinds must not be swapped.
	 */
	public Optional<ApCmdRfidDataConversion> getRfidDataConversion() {
		return getParameter(ExtendedParamId.EXTENDED_RFID_DATA_CONVERSION, ApCmdRfidDataConversion.class);
	}

	public Optional<ApCmdConfCredentialCache> getSmartCredentialCache() {
		return getParameter(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE, ApCmdConfCredentialCache.class);
	}

	public Optional<ApCmdCardReadDetectionSettings> getCardReadDetection() {
		return getParameter(ExtendedParamId.EXTENDED_CARD_READ_DETECTION, ApCmdCardReadDetectionSettings.class);
	}

	public Optional<ApCmdConfCredentialCacheDynamic> getDynamicSmartCredentialCache() {
		return getParameter(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_DYNAMIC, ApCmdConfCredentialCacheDynamic.class);
	}

	public Optional<ApCmdConfCredentialCacheSize> getDynamicSmartCredentialCacheSize() {
		return getParameter(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_SIZE, ApCmdConfCredentialCacheSize.class);
	}

	/**
	 * Uses the same legacy id that getRfidSearchOrder reads, so a caller can test for the
	 * parameter without fetching it.
	 */
	public boolean isRfidSearchOrderSupported() {
		return isParameterPresent(LegacyParamId.APCMD_PARAMID_CONF_RFID_SEARCH_ORDER);
	}

	public Optional<ApCmdRfidSearchOrder> getRfidSearchOrder() {
		return getParameter(LegacyParamId.APCMD_PARAMID_CONF_RFID_SEARCH_ORDER, ApCmdRfidSearchOrder.class);
	}

	/**
	 * Escape and return is read by a legacy id here, while the on-ingress variant and the UI
	 * activation and cancellation indications below use extended ids.
	 */
	public Optional<ApCmdConfEscapeReturn> getEscapeAndReturn() {
		return getParameter(LegacyParamId.APCMD_PARAMID_CONF_ESCAPE_RETURN, ApCmdConfEscapeReturn.class);
	}

	public Optional<ApCmdExtendedConfEscapeAndReturnOnIngress> getEscapeAndReturnOnIngress() {
		return getParameter(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS, ApCmdExtendedConfEscapeAndReturnOnIngress.class);
	}

	public Optional<ApCmdConfPrivacyMode> getPrivacyMode() {
		return getParameter(ExtendedParamId.EXTENDED_CONF_PRIVACY_MODE, ApCmdConfPrivacyMode.class);
	}

	public Optional<ApCmdConfEnableSensorEvents> getEnableSensorEvents() {
		return getParameter(LegacyParamId.APCMD_PARAMID_CONF_ENABLE_SENSOR_EVENTS, ApCmdConfEnableSensorEvents.class);
	}

	public Optional<ApCmdConfSensorEvents> getSensorEvents() {
		return getParameter(LegacyParamId.APCMD_PARAMID_CONF_SENSOR_EVENTS, ApCmdConfSensorEvents.class);
	}

	public Optional<ApCmdEnabledApplicationFeatures> getEnabledApplicationFeatures() {
		return getParameter(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES, ApCmdEnabledApplicationFeatures.class);
	}

	public Optional<ApCmdExtendedSecureHwVersion> getExtendedSecureHwVersion() {
		return getParameter(ExtendedParamId.EXTENDED_INFO_SECURE_HW_VERSION, ApCmdExtendedSecureHwVersion.class);
	}

	public Optional<ApCmdExtendedConfBattery> getExtendedConfBattery() {
		return getParameter(ExtendedParamId.EXTENDED_CONF_BATTERY, ApCmdExtendedConfBattery.class);
	}

	public Optional<ApCmdConfEscapeAndReturnActivationIndication> getApCmdConfEscapeAndReturnActivationIndication() {
		return getParameter(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_ACTIVATION, ApCmdConfEscapeAndReturnActivationIndication.class);
	}

	public Optional<ApCmdConfEscapeAndReturnCancellationIndication> getApCmdConfEscapeAndReturnCancellationIndication() {
		return getParameter(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_CANCELLATION, ApCmdConfEscapeAndReturnCancellationIndication.class);
	}

	public Optional<ApCmdCardReadInd> getApCmdCardReadInd() {
		return getParameter(LegacyParamId.APCMD_PARAMID_CONF_CARD_READ_INDICATION, ApCmdCardReadInd.class);
	}

	public Optional<ApCmdPowerAlarm> getApCmdPowerAlarm() {
		return getParameter(LegacyParamId.APCMD_PARAMID_CONF_POWER_ALARM, ApCmdPowerAlarm.class);
	}

	/**
	 * The polling interval id uses the APPAR_ID prefix rather than APCMD_PARAMID, but it is passed
	 * to getParameter in the same way.
	 */
	public Optional<ApCmdPollingInterval> getApCmdPollingInterval() {
		return getParameter(LegacyParamId.APPAR_ID_CONF_UHF_POLL_INTERVAL, ApCmdPollingInterval.class);
	}
}
