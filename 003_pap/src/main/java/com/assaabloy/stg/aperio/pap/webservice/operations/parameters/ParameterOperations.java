/*
 * Declares the web-service parameter operations. They read and write device parameters given as
 * XML strings, for a ComHub, an online lock reached through a ComHub by PAN id and MAC address,
 * the offline lock, or a cable-connected device by MAC address. Two further methods list the
 * supported parameter ids for reading and for sending. Every method may throw ServiceException.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.parameters;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

public interface ParameterOperations {
	// methods for retrieving parameters
	String[] retrieveComHubParameters(long comHubPanId, String... parameterXmls) throws ServiceException;

	String[] retrieveOnlineLockParametersWithRadio(long comHubPanId, String macAddress, String... parameterXmls)
			throws ServiceException;

	/**
	 * Takes no device address; the implementation asks a cache for the current offline lock.
	 */
	String[] retrieveOfflineLockParametersWithRadio(String... parameterXmls) throws ServiceException;

	String[] retrieveDeviceParametersWithCable(String macAddress, String... parameterXmls) throws ServiceException;

	// methods for obtaining supported parameters
	String[] getAllRetrieveSupportedParameters() throws ServiceException;

	String[] getAllSendSupportedParameters() throws ServiceException;

	// methods for sending parameters
	void sendComHubParameters(long comHubPanId, String... parameterDataXmls) throws ServiceException;

	void sendOnlineLockParametersWithRadio(long comHubPanId, String macAddress, String... parameterDataXmls)
			throws ServiceException;

	void sendOfflineLockParametersWithRadio(String... parameterDataXmls) throws ServiceException;

	void sendDeviceParametersWithCable(String macAddress, String... parameterDataXmls) throws ServiceException;
}
