/*
 * Carries out the parameter operations by resolving a device from a cache and then running a
 * single operation on it through the radio or the cable communication service, converting between
 * XML and command objects inside that operation. A read deserializes each request, looks up the
 * data class for its id, retrieves the raw command from the device session, builds the typed
 * object by reflection, and serializes it back together with the request. A send deserializes each
 * data item, checks its class against the classes allowed for its id, then sends it. The two
 * mapping fields are the only lookup state and are built once per instance.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.parameters;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;
import com.assaabloy.stg.aperio.pap.service.UsbCableCommunicationService;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.webservice.SerializationUtils;
import com.assaabloy.stg.aperio.pap.webservice.operations.ComHubCache;
import com.assaabloy.stg.aperio.pap.webservice.operations.OfflineLockCache;
import com.assaabloy.stg.aperio.pap.webservice.operations.UsbCableLockCache;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.apache.commons.lang.Validate;

class ParameterOperationsImpl implements ParameterOperations {
	/**
	 * Name of the static factory method that each enum data class must declare so it can be built
	 * from a ReadAperioCommand, since enums cannot be constructed reflectively.
	 */
	private static final String METHOD_NAME_FOR_CREATING_ENUMS = "create";

	/**
	 * Gives one data class per id for reads; it also answers getAllRetrieveSupportedParameters.
	 */
	private final SupportedGetParametersMapping supportedGetParametersMapping = new SupportedGetParametersMapping();
	/**
	 * Gives the set of accepted data classes per id for sends, used both to validate incoming data
	 * and to list sendable ids.
	 */
	private final SupportedSetParametersMapping supportedSetParametersMapping = new SupportedSetParametersMapping();

	/**
	 * The radio service serves the ComHub, online lock and offline lock methods; the cable service
	 * serves only the cable method pair.
	 */
	private final UsbRadioCommunicationService usbRadioCommunicationService;
	private final UsbCableCommunicationService usbCableCommunicationService;
	private final UsbCableLockCache usbCableLockCache;
	private final ComHubCache comHubCache;
	private final OfflineLockCache offlineLockCache;

	ParameterOperationsImpl(
			UsbRadioCommunicationService usbRadioCommunicationService,
			UsbCableCommunicationService usbCableCommunicationService,
			UsbCableLockCache usbCableLockCache, ComHubCache comHubCache,
			OfflineLockCache offlineLockCache) {
		this.usbRadioCommunicationService = usbRadioCommunicationService;
		this.usbCableCommunicationService = usbCableCommunicationService;
		this.usbCableLockCache = usbCableLockCache;
		this.comHubCache = comHubCache;
		this.offlineLockCache = offlineLockCache;
	}

	@Override
	public String[] retrieveComHubParameters(long comHubPanId, String... parameterXmls)
			throws ServiceException {
		return retrieveParameters(usbRadioCommunicationService, comHubCache.getComHub(comHubPanId),
				parameterXmls);
	}

	/**
	 * Runs the whole batch inside one executeOperation call with no progress listener, so every
	 * parameter is read in the same device session. Results keep the request order, one XML string
	 * per request; an empty request list gives an empty array, though the operation on the device
	 * still runs.
	 */
	private <DeviceSessionType extends DeviceSession<?>> String[] retrieveParameters(
			CommunicationService<?> communicationService, Device<DeviceSessionType> device, String... parameterXmls)
					throws ServiceException {
		return communicationService.executeOperation(device, ListenerProxy.NULL, (deviceSession, progressListener) -> {
			Collection<String> results = new ArrayList<>();

			for (String paramIdXmlString : parameterXmls) {
				WebServiceParameter webServiceParameter = SerializationUtils.deserialize(paramIdXmlString,
						WebServiceParameter.class);
				ParamId paramId = webServiceParameter.determineParamId();

				Class<?> apCmdClass = supportedGetParametersMapping.get(paramId);
				ReadAperioCommand readAperioCommand = deviceSession.retrieve(paramId);

				// The serialized result pairs the typed data object with the original request
				// object.
				Object apCmd = createApCmd(apCmdClass, readAperioCommand);
				results.add(SerializationUtils.serialize(new WebServiceParameterData(webServiceParameter, apCmd),
						"Failed to create xml data for parameter."));
			}

			return results.toArray(new String[results.size()]);
		});
	}

	private Object createApCmd(Class<?> apCmdClass, ReadAperioCommand readAperioCommand)
			throws ServiceException {
		try {
			// Enums go through their static create method, invoked with a null target; other
			// classes need a public constructor taking exactly one ReadAperioCommand.
			if (apCmdClass.isEnum()) {
				return createMethodForConstructingApCmdEnums(apCmdClass).invoke(null, readAperioCommand);
			} else {
				return createApCmdConstructor(apCmdClass).newInstance(readAperioCommand);
			}
		} catch (IllegalAccessException | InvocationTargetException | InstantiationException | ServiceException e) {
			// Lookup failures from the two helpers are caught here too, so they surface wrapped a
			// second time under this message; exceptions thrown inside create or the constructor
			// arrive as the cause of an InvocationTargetException.
			throw new ServiceException("Failed to create an ApCmd object.", e);
		}
	}

	private Constructor<?> createApCmdConstructor(Class<?> apCmdClass) throws ServiceException {
		try {
			// getConstructor finds only public constructors whose sole parameter type is
			// ReadAperioCommand.
			return apCmdClass.getConstructor(ReadAperioCommand.class);
		} catch (NoSuchMethodException e) {
			throw new ServiceException("Failed to find an appropriate constructor.", e);
		}
	}

	private Method createMethodForConstructingApCmdEnums(Class<?> apCmdClass) throws ServiceException {
		try {
			// getDeclaredMethod searches only methods declared on the class itself, of any
			// visibility; a non-public create is found here, but invoke then fails with
			// IllegalAccessException because accessibility is not changed.
			return apCmdClass.getDeclaredMethod(METHOD_NAME_FOR_CREATING_ENUMS, ReadAperioCommand.class);
		} catch (NoSuchMethodException e) {
			throw new ServiceException("Failed to find an appropriate create method.", e);
		}
	}

	@Override
	public String[] retrieveOnlineLockParametersWithRadio(long comHubPanId, String macAddress, String... parameterXmls)
			throws ServiceException {
		return retrieveParameters(usbRadioCommunicationService,
				comHubCache.retrievePairedLock(comHubPanId, macAddress), parameterXmls);
	}

	@Override
	public String[] retrieveOfflineLockParametersWithRadio(String... parameterXmls) throws ServiceException {
		return retrieveParameters(usbRadioCommunicationService, offlineLockCache.getOfflineLock(), parameterXmls);
	}

	@Override
	public String[] retrieveDeviceParametersWithCable(String macAddress, String... parameterXmls) throws ServiceException {
		return retrieveParameters(usbCableCommunicationService, usbCableLockCache.getLock(macAddress), parameterXmls);
	}

	@Override
	public String[] getAllRetrieveSupportedParameters() throws ServiceException {
		return supportedGetParametersMapping.getAllSupportedParameters();
	}

	@Override
	public String[] getAllSendSupportedParameters() throws ServiceException {
		return supportedSetParametersMapping.getAllSupportedParameters();
	}

	@Override
	public void sendComHubParameters(long comHubPanId, String... parameterDataXmls) throws ServiceException {
		sendParameters(usbRadioCommunicationService, comHubCache.getComHub(comHubPanId), parameterDataXmls);
	}

	private <DeviceSessionType extends DeviceSession<?>> void sendParameters(
			CommunicationService<?> communicationService, Device<DeviceSessionType> device,
			String... parameterDataXmls) throws ServiceException {
		// Each item is deserialized, validated and sent in turn inside one device operation, so
		// when a later item fails validation the items before it have already been sent.
		communicationService.executeOperation(device, ListenerProxy.NULL, (deviceSession, progressListener) -> {
		    for (String data : parameterDataXmls) {

                WebServiceParameterData webServiceParameterData = SerializationUtils.deserialize(data, WebServiceParameterData.class);
                validateReceivedWebServiceParameter(webServiceParameterData);

                // The cast requires the deserialized data to be an ApCmdDataType; validation has
                // already required its exact class to be one registered for this id.
                deviceSession.send(webServiceParameterData.getApCmdParamId(), (ApCmdDataType) webServiceParameterData.getData());
            }
            // Sending yields no result, so the lambda returns null to satisfy the operation's
            // return type.
            return null;
        });
	}

	/**
	 * Compares exact runtime classes, so a subclass of an allowed class is rejected unless it is
	 * listed itself, and null data fails at getClass with a NullPointerException. A mismatch
	 * raises IllegalArgumentException naming the allowed classes.
	 */
	private void validateReceivedWebServiceParameter(WebServiceParameterData parameterData) {
		ParamId paramId = parameterData.getApCmdParamId();
		Class<?> receivedApCmdClass = parameterData.getData().getClass();

		Set<Class<?>> expectedApCmdClasses = supportedSetParametersMapping.get(paramId);

		Validate.isTrue(expectedApCmdClasses.contains(receivedApCmdClass), "Received data type '"
				+ receivedApCmdClass.getSimpleName() + "' is not compatible with parameter id " + paramId
				+ ". Expected one of the following data types: " + format(expectedApCmdClasses) + ".");
	}

	private String format(Collection<Class<?>> apCmdClasses) {
		// Joins simple names with ", " in the set's iteration order; for example ApCmdChannel and
		// ApCmdTimeStamp give "ApCmdChannel, ApCmdTimeStamp", and an empty set gives an empty
		// string.
		return apCmdClasses
				.stream()
				.map(Class::getSimpleName)
				.reduce((s1, s2) -> String.join(", ", s1, s2))
				.orElse("");
	}

	@Override
	public void sendOnlineLockParametersWithRadio(long comHubPanId, String macAddress, String... parameterDataXmls)
			throws ServiceException {
		sendParameters(usbRadioCommunicationService, comHubCache.retrievePairedLock(comHubPanId, macAddress),
				parameterDataXmls);
	}

	@Override
	public void sendOfflineLockParametersWithRadio(String... parameterDataXmls) throws ServiceException {
		sendParameters(usbRadioCommunicationService, offlineLockCache.getOfflineLock(), parameterDataXmls);
	}

	@Override
	public void sendDeviceParametersWithCable(String macAddress, String... parameterDataXmls) throws ServiceException {
		sendParameters(usbCableCommunicationService, usbCableLockCache.getLock(macAddress), parameterDataXmls);
	}
}
