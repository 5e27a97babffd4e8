/*
 * Carries out device messages in two steps. First it finds the target device in one of three
 * caches: com hubs and their paired locks, the offline lock, or locks on a USB cable. Then it
 * passes that device to the radio or cable communication service. Security mode changes and
 * override credentials become update commands inside a DeviceUpdate, and each command's translated
 * result message is joined into one string. Log requests fetch an audit, event or debug log and
 * serialize it with SerializationUtils. Resets run as a custom operation inside a device session,
 * and ListenerProxy.NULL is passed wherever a progress listener is expected.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.messages;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.credentials.OverrideCredentials;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.logs.AuditLog;
import com.assaabloy.stg.aperio.pap.domain.logs.DeviceEventLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;
import com.assaabloy.stg.aperio.pap.service.UsbCableCommunicationService;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResultCollection;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateCredentialsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateSecurityModeCommand;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.webservice.SerializationUtils;
import com.assaabloy.stg.aperio.pap.webservice.operations.ComHubCache;
import com.assaabloy.stg.aperio.pap.webservice.operations.OfflineLockCache;
import com.assaabloy.stg.aperio.pap.webservice.operations.UsbCableLockCache;

import java.util.Arrays;

/**
 * Package-private, so other code reaches it only through the MessageOperations interface. The
 * radio or cable service is chosen per method, not per device.
 */
class MessageOperationsImpl implements MessageOperations {

	private final UsbRadioCommunicationService usbRadioCommunicationService;

	private final UsbCableCommunicationService usbCableCommunicationService;

	private final UsbCableLockCache usbCableLockCache;

	private final ComHubCache comHubCache;

	private final OfflineLockCache offlineLockCache;

	/**
	 * Stores the services and caches as given, without checking for null, so a missing dependency
	 * only fails later when a method uses it.
	 */
	MessageOperationsImpl(final UsbRadioCommunicationService usbRadioCommunicationService,
						  final UsbCableCommunicationService usbCableCommunicationService,
						  final UsbCableLockCache usbCableLockCache, final ComHubCache comHubCache,
						  final OfflineLockCache offlineLockCache) {
		this.usbRadioCommunicationService = usbRadioCommunicationService;
		this.usbCableCommunicationService = usbCableCommunicationService;
		this.usbCableLockCache = usbCableLockCache;
		this.comHubCache = comHubCache;
		this.offlineLockCache = offlineLockCache;
	}


	@Override
	public String changeComHubSecurityModeWithRadio(final long comHubPanId, final String securityModeCode)
			throws ServiceException {
		// Java evaluates the arguments left to right, so the com hub lookup runs before the
		// security mode code is parsed. A lookup failure therefore comes before any parse failure.
		return executeUpdateCommand(usbRadioCommunicationService, comHubCache.getComHub(comHubPanId),
				createSecurityModeCommand(securityModeCode));
	}

	/**
	 * Turns a decimal string into a security mode command. For example, "3" is parsed to 3L,
	 * wrapped in ApCmdU8, and then passed to ApCmdSecurityMode.valueOf.
	 */
	private UpdateSecurityModeCommand createSecurityModeCommand(final String securityModeCode) {
		// Long.parseLong throws the unchecked NumberFormatException for null or non-numeric text,
		// so that error is not reported as a ServiceException.
		final ApCmdSecurityMode apCmdSecurityMode = ApCmdSecurityMode.valueOf(new ApCmdU8(Long
				.parseLong(securityModeCode)));
		return new UpdateSecurityModeCommand(apCmdSecurityMode);
	}

	/**
	 * Shared path for every update-style operation. It builds one DeviceUpdate from the given
	 * commands, runs it on the device through the chosen service, and turns the result collection
	 * into text.
	 */
	private <DeviceSessionType extends DeviceSession<?>> String executeUpdateCommand(
			final CommunicationService<?> communicationService, final Device<DeviceSessionType> device,
			final UpdateCommand... updateCommands)
			throws ServiceException {
		// ListenerProxy.NULL is passed in place of a progress listener, because these operations
		// take no listener from their callers.
		final UpdateCommandResultCollection updateCommandResultCollection = communicationService.updateDevice(device,
				createDeviceUpdate(updateCommands), ListenerProxy.NULL);
		return formatUpdateCommandResults(updateCommandResultCollection);
	}

	/**
	 * Arrays.asList wraps the varargs array, and with no commands the update receives an empty
	 * list.
	 */
	private DeviceUpdate createDeviceUpdate(final UpdateCommand... updateCommands) {
		final DeviceUpdate deviceUpdate = DeviceUpdate.createForProvidedDeviceOnly();
		deviceUpdate.addAllCommands(Arrays.asList(updateCommands));
		return deviceUpdate;
	}

	/**
	 * Appends each result's translated message in the order getAllUpdateCommandResults returns
	 * them, calling addNewLineIfNotEmpty after each one. If there are no results, the loop appends
	 * nothing.
	 */
	private String formatUpdateCommandResults(final UpdateCommandResultCollection updateCommandResultCollection) {
		final PapStringBuilder stringBuilder = new PapStringBuilder();
		for (final UpdateCommandResult updateCommandResult : updateCommandResultCollection
				.getAllUpdateCommandResults()) {
			stringBuilder.append(updateCommandResult.getTranslatedMessage());
			stringBuilder.addNewLineIfNotEmpty();
		}
		return stringBuilder.toString();
	}

	@Override
	public String changeOnlineLockSecurityModeWithRadio(final long comHubPanId, final String lockUhfMacAddress,
			final String securityModeCode) throws ServiceException {
		// An online lock is found through its com hub: both the PAN id and the lock's UHF MAC
		// address are needed to pick the paired lock.
		return executeUpdateCommand(usbRadioCommunicationService,
				comHubCache.retrievePairedLock(comHubPanId, lockUhfMacAddress),
				createSecurityModeCommand(securityModeCode));
	}

	@Override
	public String changeOfflineLockSecurityModeWithRadio(final String securityModeCode) throws ServiceException {
		// The offline lock comes from the cache itself and not from any argument, so every call
		// targets whatever lock that cache currently holds.
		return executeUpdateCommand(usbRadioCommunicationService, offlineLockCache.getOfflineLock(),
				createSecurityModeCommand(securityModeCode));
	}

	@Override
	public String changeDeviceSecurityModeWithCable(final String uhfMacAddress, final String securityModeCode)
			throws ServiceException {
		// Cable operations look the lock up by UHF MAC address in the cable cache and go through
		// the cable service rather than the radio service.
		return executeUpdateCommand(usbCableCommunicationService, usbCableLockCache.getLock(uhfMacAddress),
				createSecurityModeCommand(securityModeCode));
	}


	@Override
	public String retrieveAuditLogFromOnlineLockWithRadio(final long comHubPanId, final String lockUhfMacAddress)
			throws ServiceException {
		return retrieveAuditLog(usbRadioCommunicationService,
				comHubCache.retrievePairedLock(comHubPanId, lockUhfMacAddress));
	}

	/**
	 * Retrieves the audit log through the given service and serializes it. The message string is
	 * supplied as the failure text for serialization.
	 */
	private <LockSessionType extends LockSession<?>> String retrieveAuditLog(
			final CommunicationService<?> communicationService, final Lock<LockSessionType> lock)
			throws ServiceException {
		final AuditLog auditLog = communicationService.retrieveAuditLog(lock, ListenerProxy.NULL);
		return SerializationUtils.serialize(auditLog, "Failed to create xml for audit log.");
	}

	@Override
	public String retrieveAuditLogFromOfflineLockWithRadio() throws ServiceException {
		return retrieveAuditLog(usbRadioCommunicationService, offlineLockCache.getOfflineLock());
	}

	@Override
	public String retrieveAuditLogFromUsbCable(final String deviceUhfMacAddress) throws ServiceException {
		return retrieveAuditLog(usbCableCommunicationService, usbCableLockCache.getLock(deviceUhfMacAddress));
	}

	@Override
	public String retrieveEventLogFromOnlineLockWithRadio(final long comHubPanId, final String lockUhfMacAddress)
			throws ServiceException {
		return retrieveEventLog(usbRadioCommunicationService,
				comHubCache.retrievePairedLock(comHubPanId, lockUhfMacAddress));
	}

	private <LockSessionType extends LockSession<?>> String retrieveEventLog(
			final CommunicationService<?> communicationService, final Lock<LockSessionType> lock)
			throws ServiceException {
		// Same pattern as the audit log, only with retrieveEventLog and its own failure text.
		final DeviceEventLog eventLog = communicationService.retrieveEventLog(lock, ListenerProxy.NULL);
		return SerializationUtils.serialize(eventLog, "Failed to create xml for event log.");
	}


	@Override
	public String retrieveEventLogFromOfflineLockWithRadio() throws ServiceException {
		return retrieveEventLog(usbRadioCommunicationService, offlineLockCache.getOfflineLock());
	}

	@Override
	public String retrieveEventLogFromUsbCable(final String deviceUhfMacAddress) throws ServiceException {
		return retrieveEventLog(usbCableCommunicationService, usbCableLockCache.getLock(deviceUhfMacAddress));
	}

	@Override
	public String retrieveDebugLogFromOnlineLockWithRadio(final long comHubPanId, final String lockUhfMacAddress)
			throws ServiceException {
		return retrieveDebugLog(usbRadioCommunicationService,
				comHubCache.retrievePairedLock(comHubPanId, lockUhfMacAddress));
	}

	private <LockSessionType extends LockSession<?>> String retrieveDebugLog(
			final CommunicationService<?> communicationService, final Lock<LockSessionType> lock)
			throws ServiceException {
		// Same pattern again for the debug log, with retrieveDebugLog and its own failure text.
		final DeviceDebugLog debugLog = communicationService.retrieveDebugLog(lock, ListenerProxy.NULL);
		return SerializationUtils.serialize(debugLog, "Failed to create xml for debug log.");
	}

	@Override
	public String retrieveDebugLogFromOfflineLockWithRadio() throws ServiceException {
		return retrieveDebugLog(usbRadioCommunicationService, offlineLockCache.getOfflineLock());
	}

	@Override
	public String retrieveDebugLogFromUsbCable(final String deviceUhfMacAddress) throws ServiceException {
		return retrieveDebugLog(usbCableCommunicationService, usbCableLockCache.getLock(deviceUhfMacAddress));
	}


	@Override
	public void sendResetsToComHub(final long comHubPanId, final String... resetCodes) throws ServiceException {
		sendResetsToDevice(usbRadioCommunicationService, comHubCache.getComHub(comHubPanId), resetCodes);
	}

	/**
	 * Unlike update commands, resets are sent as a custom operation that runs against the device
	 * session, so no DeviceUpdate or result text is produced.
	 */
	private <DeviceSessionType extends DeviceSession<?>> void sendResetsToDevice(
			final CommunicationService<?> communicationService, final Device<DeviceSessionType> device,
			final String... resetCodes) throws ServiceException {
		// The lambda receives the session that executeOperation opens for the device, and every
		// reset is sent within that one call.
		communicationService.executeOperation(device, ListenerProxy.NULL,
				(deviceSession, progressListener) ->
				{
					// Codes are issued one at a time in array order. If a later code fails to
					// parse, the resets before it have already been sent. With an empty array, the
					// loop sends nothing, but executeOperation is still called.
					for (final String code : resetCodes) {
						// Each code is parsed as a decimal long. For example, {"1", "2"} leads to
						// resetSystem(ApCmdReset.valueOf(1)) followed by
						// resetSystem(ApCmdReset.valueOf(2)).
						final ApCmdReset apCmdReset = ApCmdReset.valueOf(Long.parseLong(code));
						deviceSession.resetSystem(apCmdReset);
					}
					// The operation has no value to return, so null is returned to satisfy the
					// lambda's result type.
					return null;
				}
		);
	}

	@Override
	public void sendResetsToOnlineLockWithRadio(final long comHubPanId, final String lockUhfMacAddress,
												final String... resetCodes) throws ServiceException {
		// The paired-lock lookup runs before any reset code is parsed, because the codes are
		// parsed only inside the operation.
		sendResetsToDevice(usbRadioCommunicationService, comHubCache.retrievePairedLock(comHubPanId, lockUhfMacAddress),
				resetCodes);
	}


	@Override
	public void sendResetsToOfflineLockWithRadio(final String... resetCodes) throws ServiceException {
		sendResetsToDevice(usbRadioCommunicationService, offlineLockCache.getOfflineLock(), resetCodes);
	}


	@Override
	public void sendResetsToDeviceWithCable(final String uhfMacAddress, final String... resetCodes)
			throws ServiceException {
		// Uses the cable service, so the reset is sent over the USB cable to the lock found by UHF
		// MAC address.
		sendResetsToDevice(usbCableCommunicationService, usbCableLockCache.getLock(uhfMacAddress), resetCodes);
	}

	@Override
	public String sendOverrideCredentialsWithRadio(final long comHubPanId, final String lockUhfMacAddress,
												   final String credentialXml) throws ServiceException {
		return executeUpdateCommand(usbRadioCommunicationService,
				comHubCache.retrievePairedLock(comHubPanId, lockUhfMacAddress),
				createOverrideCredentialsCommand(credentialXml));
	}

	/**
	 * Turns the XML text into OverrideCredentials and wraps it in an update command. A
	 * deserialization failure surfaces as the declared ServiceException.
	 */
	private UpdateCredentialsCommand createOverrideCredentialsCommand(final String credentialXml)
			throws ServiceException {
		// This runs after the device lookup, because the command is created as the last argument
		// of executeUpdateCommand.
		final OverrideCredentials overrideCredentials = SerializationUtils.deserialize(credentialXml,
				OverrideCredentials.class);
		return new UpdateCredentialsCommand(overrideCredentials);
	}

	@Override
	public String sendOverrideCredentialsWithCable(final String uhfMacAddress, final String credentialXml)
			throws ServiceException {
		// Same path as the radio variant, except that the lock comes from the cable cache and the
		// update goes through the cable service.
		return executeUpdateCommand(usbCableCommunicationService, usbCableLockCache.getLock(uhfMacAddress),
				createOverrideCredentialsCommand(credentialXml));
	}

}
