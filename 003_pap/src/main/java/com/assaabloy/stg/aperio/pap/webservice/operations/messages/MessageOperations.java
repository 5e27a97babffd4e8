/*
 * Declares the actions that can be sent to devices: changing the security mode, fetching audit,
 * event and debug logs, sending reset codes and sending override credentials. Each action can
 * target a com hub, a lock paired with a com hub (given by PAN id and lock UHF MAC address), the
 * offline lock reached by radio, or a device on a USB cable (given by its UHF MAC address). Codes
 * and credentials are passed as strings, and results come back as text.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.messages;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

public interface MessageOperations {

	/**
	 * The security mode code is a numeric string, and the returned text describes the outcome of
	 * each update command.
	 */
	String changeComHubSecurityModeWithRadio(long comHubPanId, String securityModeCode) throws ServiceException;

	String changeOnlineLockSecurityModeWithRadio(long comHubPanId, String lockUhfMacAddress,
												 String securityModeCode) throws ServiceException;

	/**
	 * Takes no device identifier, so the caller cannot choose which offline lock is targeted.
	 */
	String changeOfflineLockSecurityModeWithRadio(String securityModeCode) throws ServiceException;

	String changeDeviceSecurityModeWithCable(String uhfMacAddress, String securityModeCode) throws ServiceException;

	String retrieveAuditLogFromOnlineLockWithRadio(long comHubPanId, String lockUhfMacAddress)
			throws ServiceException;

	String retrieveAuditLogFromOfflineLockWithRadio() throws ServiceException;

	/**
	 * Each log method returns the retrieved log as serialized text rather than as a domain object.
	 */
	String retrieveAuditLogFromUsbCable(String deviceUhfMacAddress) throws ServiceException;

	String retrieveEventLogFromOnlineLockWithRadio(long comHubPanId, String lockUhfMacAddress)
			throws ServiceException;

	String retrieveEventLogFromOfflineLockWithRadio() throws ServiceException;

	String retrieveEventLogFromUsbCable(String deviceUhfMacAddress) throws ServiceException;

	String retrieveDebugLogFromOnlineLockWithRadio(long comHubPanId, String lockUhfMacAddress)
			throws ServiceException;

	String retrieveDebugLogFromOfflineLockWithRadio() throws ServiceException;

	String retrieveDebugLogFromUsbCable(String deviceUhfMacAddress) throws ServiceException;

	/**
	 * Reset codes are numeric strings and are issued in the order given.
	 */
	void sendResetsToComHub(long comHubPanId, String... resetCodes) throws ServiceException;

	void sendResetsToOnlineLockWithRadio(long comHubPanId, String lockUhfMacAddress, String... resetCodes)
			throws ServiceException;

	void sendResetsToOfflineLockWithRadio(String... resetCodes) throws ServiceException;

	void sendResetsToDeviceWithCable(String uhfMacAddress, String... resetCodes) throws ServiceException;

	/**
	 * credentialXml must deserialize to override credentials, and the returned text describes the
	 * results of the update.
	 */
	String sendOverrideCredentialsWithRadio(long comHubPanId, String lockUhfMacAddress, String credentialXml)
			throws ServiceException;

	String sendOverrideCredentialsWithCable(String uhfMacAddress, String credentialXml) throws ServiceException;

}
