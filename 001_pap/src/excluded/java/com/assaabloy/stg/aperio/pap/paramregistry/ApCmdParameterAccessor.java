package com.assaabloy.stg.aperio.pap.paramregistry;

import com.assaabloy.stg.aperio.pap.webservice.operations.UsbCableLockCache;
import com.assaabloy.stg.aperio.pap.webservice.operations.ComHubCache;
import com.assaabloy.stg.aperio.pap.webservice.SerializationUtils;
import com.assaabloy.stg.aperio.pap.webservice.operations.OfflineLockCache;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.webservice.registry.ComHubRegistry;
import com.assaabloy.stg.aperio.pap.webservice.registry.DeviceRegistry;
import com.assaabloy.stg.aperio.pap.api.device.parameter.defaults.DefaultPayloadRegistry;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfPayload;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;
import com.assaabloy.stg.aperio.pap.service.NetworkLockService;
import com.assaabloy.stg.aperio.pap.service.RfManagerService;
import com.assaabloy.stg.aperio.pap.service.UsbLockService;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * A class for reading and writing parameters from a lock.
 */
class ApCmdParameterAccessor implements ParameterAccessor {
    /** A map of parameter ids to their respective response classes. */
    private final ParamResponseRegistry classMapper = new ParamResponseRegistry();

    /** A map of parameter ids to their respective types. */
    private final ParamClassRegistry typeRegistry = new ParamClassRegistry();

    /** The default payloads used for parameters that are not supported by the lock. */
    private final DefaultPayloadRegistry defaultPayloads = new DefaultPayloadRegistry();

    /** Collects the multi-rfid configurations before they are written to the lock. */
    private final MultiRfidConfigManager statusRegistry = new MultiRfidConfigManager();

    /** Name of the factory method looked up on enum command types. */
    private static final String createMethodName = "create";

    /** Connection to devices addressed by their radio address. */
    private final RfManagerService rfManagerService;

    /** Connection to the lock via USB. */
    private final UsbLockService buManagerService;

    /** Connection to devices looked up by serial id or network address. */
    private final NetworkLockService secondaryService;

    /** Registry of devices used with the USB connection. */
    private final UsbCableLockCache hexManagerService;

    /** Registry of devices looked up by address. */
    private final ComHubCache rfManagerRegistry;

    /** Holder of the current lock. */
    private final OfflineLockCache readerRegistry;

    /** Registry of devices looked up by serial id. */
    private final DeviceRegistry tertiaryRegistry;

    /** Registry of com hubs. */
    private final ComHubRegistry builder;

    /**
     * Create the accessor.
     *
     * @param rfManagerService connection to devices addressed by their radio address
     * @param buManagerService connection to the lock via USB
     * @param secondaryService connection to devices looked up by serial id or network address
     * @param hexManagerService a registry of devices used with the USB connection
     * @param rfManagerRegistry a registry of devices looked up by address
     * @param readerRegistry a holder of the current lock
     * @param tertiaryRegistry a registry of devices looked up by serial id
     * @param builder a registry of com hubs
     */
    ApCmdParameterAccessor(RfManagerService rfManagerService,
                           UsbLockService buManagerService,
                           NetworkLockService secondaryService,
                           UsbCableLockCache hexManagerService,
                           ComHubCache rfManagerRegistry,
                           OfflineLockCache readerRegistry,
                           DeviceRegistry tertiaryRegistry,
                           ComHubRegistry builder) {
        this.rfManagerService = rfManagerService;
        this.buManagerService = buManagerService;
        this.secondaryService = secondaryService;
        this.hexManagerService = hexManagerService;
        this.rfManagerRegistry = rfManagerRegistry;
        this.readerRegistry = readerRegistry;
        this.tertiaryRegistry = tertiaryRegistry;
        this.builder = builder;
    }


    /**
     * Creates an instance of the given command wrapper type from the given {@code message}. Enum types are created
     * through their create method, other types through their constructor.
     *
     * @param type    the class name of the command wrapper to use
     * @param message the ap cmd message to wrap
     * @return the created command holder
     * @see #createMethodName for enum type
     */
    private static Object instantiateCommand(Class<?> type, ReadAperioCommand message) throws ServiceException{
        try {
            if (type.isEnum()) {
                // Enum types cannot be constructed reflectively, so a static
                // create(ReadAperioCommand) is invoked instead, with null as the receiver.
                return getCreateMethod(type).invoke(null, message);
            }
            // Non-enum types need a public constructor taking exactly a ReadAperioCommand.
            return getCreateConstructor(type).newInstance(message);
        } catch (IllegalAccessException
                | InvocationTargetException | InstantiationException
                | ServiceException e) {
            // Reflection failures are wrapped, so callers see a single unchecked exception type.
            throw new ServiceException("Failed to create an ApCmd object.", e);
        }
    }

    /**
     * Returns the constructor taking a {@link ReadAperioCommand} for the given class.
     *
     * @param type The class to get the constructor for.
     * @return The constructor for the given class.
     */
    private static Constructor<?> getCreateConstructor(Class<?> type) {
        try {
            // getConstructor finds only public constructors whose parameter type matches exactly,
            // not a supertype.
            return type.getConstructor(ReadAperioCommand.class);
        } catch (NoSuchMethodException e) {
            throw new ServiceException("Failed to find an appropriate constructor.", e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public String[] readByAddress(long address, String... paramIds) {
        return readFrom(rfManagerService, rfManagerRegistry.getDevice(address), paramIds);
    }

    /**
     * Reads the given parameters from the given device.
     *
     * @param manager The device manager to use.
     * @param lock The lock to read from.
     * @param paramIds The parameter ids to read.
     * @param <STATE> The type of the state of the device manager.
     * @return The read parameters.
     */
    private <STATE extends DeviceSession<?>> String[]
        readFrom(AbstractDeviceService<?> manager, AbstractDevice<?, STATE> lock, String... paramIds) {
        // All parameters are read in one recovery-guarded session. A failure partway through means
        // no results are returned for any of them.
        return manager.runWithRecovery(lock, ListenerProxy.EMPTY, (state, m) -> {
            Collection<String> results = new ArrayList<>(paramIds.length);
            for (String paramid: paramIds) {
                // Each id is a serialized ParameterPairCache, not a bare number, and its
                // serialized form is echoed back inside the result.
                ParameterPairCache parameter = SerializationUtils.deserialize(paramid, ParameterPairCache.class);
                ParamId paramId = parameter.getParamId();
                Class<?> type = classMapper.getResponseClass(paramId);
                ReadAperioCommand message;
                try {
                    message = state.readParameter(paramId);
                } catch (UnknownCommandException e) {
                    var data = defaultPayloads.findDefault(paramId);
                    if (!data.isPresent()) {
                        throw e;
                    }
                    message = toReadCommand(data.get());
                }
                // The same wrapper type is used for a real reply and a default payload, so a
                // default must be encoded exactly like a device reply.
                Object cmd = instantiateCommand(type, message);
                results.add(SerializationUtils.serialize(new ConfigMessage(parameter, cmd),
                        "Failed to create xml data for parameter."));
            }
            return results.toArray(new String[0]);
        });
    }

    /**
     * Returns a read aperio command object from a byte array.
     *
     * @param apdu the byte array to convert
     * @return the read aperio command object
     */
    private static ReadAperioCommand toReadCommand(byte[] apdu) {
        return new ReadAperioCommand(new UhfPayload(apdu));
    }

    /**
     * Returns the create method for the given class.
     *
     * @param type The class to get the method for.
     * @return The create method for the given class.
     */
    private static Method getCreateMethod(Class<?> type) {
        try {
            // getDeclaredMethod looks only at the enum class itself, not inherited methods, and
            // the method must be static for the null receiver used by the caller.
            return type.getDeclaredMethod(createMethodName, ReadAperioCommand.class);
        } catch (NoSuchMethodException e) {
            throw new ServiceException("Failed to find an appropriate create method.", e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public String[] readByAddressWith(long address, String variant, String... paramIds) {
        return readFrom(rfManagerService, rfManagerRegistry.getPairedDevice(address, variant), paramIds);
    }

    /** {@inheritDoc} */
    @Override
    public String[] readAll(String... paramIds) {
        return readFrom(rfManagerService, readerRegistry.getLock(), paramIds);
    }

    /** {@inheritDoc} */
    @Override
    public String[] readFromService(String serialId, String... paramIds) {
        return readFrom(buManagerService, hexManagerService.getDevice(serialId), paramIds);
    }

    /** {@inheritDoc} */
    @Override
    public String[] readFromSecondary(String serialId, String... paramIds) {
        return readFrom(secondaryService, tertiaryRegistry.getDevice(serialId), paramIds);
    }

    /** {@inheritDoc} */
    @Override
    public String[] readFromTertiary(String networkAddress, String... parameterId) {
        return readFrom(secondaryService, builder.getComHub(networkAddress), parameterId);
    }

    /** {@inheritDoc} */
    @Override
    public String[] listParameterIds() {
        return classMapper.getParameterIds();
    }

    /** {@inheritDoc} */
    @Override
    public String[] listStatusIds() {
        return typeRegistry.getParameterIds();
    }

    /** {@inheritDoc} */
    @Override
    public void writeByAddress(long address, String... jsonParams) {
        writeTo(rfManagerService, rfManagerRegistry.getDevice(address), jsonParams);
    }

    /**
     *
     * This method is used to write multiple parameters to a device service.
     *
     * @param manager    the device service to write to
     * @param lock       the device to write to
     * @param jsonParams the parameters to write
     * @param <STATE>    the type of the device session
     */
    private <STATE extends DeviceSession<?>> void writeTo(AbstractDeviceService<?> manager,
                                                                  AbstractDevice<?, STATE> lock, String... jsonParams) {
        manager.runWithRecovery(lock, ListenerProxy.EMPTY, (state, m) -> {
            for (String json : jsonParams) {
                var configMessage = SerializationUtils.deserialize(json, ConfigMessage.class);
                validateValueType(configMessage);
                // Values are written one by one in the given order, and there is no rollback. A
                // failing validation stops the loop with the earlier parameters already written.
                state.updateParameter(configMessage.getParamId(), (ApCmdDataType) configMessage.getValue());
            }
            return null;
        });
    }


    /**
     * Check that the data type of the given parameter is compatible with the expected type of the parameter id.
     * @param configMessage the parameter to check
     */
    private void validateValueType(ConfigMessage configMessage) {
        var paramId = configMessage.getParamId();
        // This is the exact runtime class. A subclass of an accepted type fails the check, because
        // contains compares classes by identity.
        var valueType = configMessage.getValue().getClass();
        Set<Class<?>> paramTypes = typeRegistry.getAcceptedTypes(paramId);
        Validate.isTrue(paramTypes.contains(valueType), "Received data type '" + valueType.getSimpleName() + "' " +
                "is not compatible with parameter id " + paramId + ". Expected one of " +
                "the following data types: " + joinTypeNames(paramTypes) + ".");
    }

    /**
     * Join the names of the given classes with a comma, as the following string:
     * "type1, type2, type3".
     *
     * @param types the classes to join
     * @return the names joined
     */
    private String joinTypeNames(Collection<Class<?>> types) {
        return types
                .stream()
                .map(Class::getSimpleName)
                .reduce((x, y) -> String.join(", ", x, y))
                .orElse("");
    }

    /** {@inheritDoc} */
    @Override
    public void writeByAddressWith(long address, String variant, String... jsonParams) {
        writeTo(rfManagerService, rfManagerRegistry.getPairedDevice(address, variant), jsonParams);
    }

    /** {@inheritDoc} */
    @Override
    public void writeAll(String... jsonParams) {
        writeTo(rfManagerService, readerRegistry.getLock(), jsonParams);
    }

    /** {@inheritDoc} */
    @Override
    public void writeToService(String serialId, String... jsonParams) {
        writeTo(buManagerService, hexManagerService.getDevice(serialId), jsonParams);
    }

    /** {@inheritDoc} */
    @Override
    public void writeToSecondary(String serialId, String... jsonParams) {
        writeTo(secondaryService, tertiaryRegistry.getDevice(serialId), jsonParams);
    }

    /** {@inheritDoc} */
    @Override
    public void writeToTertiary(String networkAddress, String... jsonParams) {
        writeTo(secondaryService, builder.getComHub(networkAddress), jsonParams);
    }

    /**
     * Writes multiple RFID configurations to a device of the USB service.
     *
     * @param serialId the serial id
     * @param active the active configurations
     * @param jsonParams the json parameters
     */
    @Override
    public void writeMultiRfidToService(String serialId, String active, String... jsonParams) {
        writeMultiRfid(buManagerService, hexManagerService.getDevice(serialId), active, jsonParams);
    }

    /**
     * Writes multiple RFID configurations to a secondary service.
     *
     * @param serialId the serial id
     * @param active the active configurations
     * @param jsonParams the json parameters
     */
    @Override
    public void writeMultiRfidToSecondary(String serialId, String active, String... jsonParams) {
        writeMultiRfid(secondaryService, tertiaryRegistry.getDevice(serialId), active, jsonParams);
    }

    /** {@inheritDoc} */
    @Override
    public void writeMultiRfidByAddress(long address, String variant, String active, String... jsonParams) {
        writeMultiRfid(rfManagerService, rfManagerRegistry.getPairedDevice(address, variant), active, jsonParams);
    }

    /**
     * Writes a multi rfid configuration to a device.
     *
     * @param manager the device to write to
     * @param lock the lock to write to
     * @param activeIndexes the active indexes to write to
     * @param jsonParams the json parameters to write
     * @param <STATE> the type of the state
     */
    private <STATE extends DeviceSession<?>> void writeMultiRfid(AbstractDeviceService<?> manager,
                                                                         AbstractDevice<?, STATE> lock,
                                                                         String activeIndexes,
                                                                         String... jsonParams) {
        manager.runWithRecovery(lock, ListenerProxy.EMPTY, (state, m) -> {
            // The firmware check runs inside the session, so an unsupported device still opens a
            // session before failing.
            if (AperioFeature.MULTIPLE_RFID.isSupportedBy(lock.getRfIfcVersion())) {
                // statusRegistry is one instance field shared by every call. Clearing it starts
                // each write from empty, so concurrent multi-RFID writes through this accessor
                // would share its state.
                statusRegistry.clear();

                // Put all configurations in maps for simple access.
                for (String json : jsonParams) {
                    var configMessage = SerializationUtils.deserialize(json, ConfigMessage.class);
                    validateValueType(configMessage);
                    // Each message is rejected here if verifyNotMultiRfid finds it to be
                    // multi-RFID. Incoming messages are checked one by one and collected before
                    // anything is sent.
                    statusRegistry.verifyNotMultiRfid(configMessage);
                    statusRegistry.addConfig(configMessage);
                }

                // The configurations are only sent after all input has been parsed and validated,
                // so invalid input writes nothing. The device's interface version determines which
                // commands are built.
                for (ConfigMessage configMessage : statusRegistry.buildConfigs(lock.getRfIfcVersion(),
                        statusRegistry.parseIntList(activeIndexes))) {
                    state.updateParameter(configMessage.getParamId(), (ApCmdDataType) configMessage.getValue());
                }
            } else {
                throw new ServiceException("Device " + lock + " does not support MultipleRfid");
            }
            return null;
        });
    }

    /** {@inheritDoc} */
    @Override
    public void writeMultiRfidToService(String serialId, String multiRfidXml, String activeIndexes) {
        writeMultiRfid(buManagerService, hexManagerService.getDevice(serialId), multiRfidXml, activeIndexes);
    }

    /**
     * Writes multiple RFID configurations to a secondary service.
     *
     * @param serialId the serial id
     * @param multiRfidXml the multi RFID XML
     * @param activeIndexes the active indexes
     */
    @Override
    public void writeMultiRfidToSecondary(String serialId, String multiRfidXml, String activeIndexes) {
        writeMultiRfid(secondaryService, tertiaryRegistry.getDevice(serialId), multiRfidXml, activeIndexes);
    }

    /**
     * Writes a multi-rfid configuration to a device.
     *
     * @param address the address of the device
     * @param variant the variant of the device
     * @param multiRfidXml the multi-rfid configuration in XML format
     * @param activeIndexes the active indexes of the device
     */
    @Override
    public void writeMultiRfidByAddress(long address, String variant, String multiRfidXml, String activeIndexes) {
        writeMultiRfid(rfManagerService, rfManagerRegistry.getPairedDevice(address, variant), multiRfidXml, activeIndexes);
    }

    /**
     * Writes a multi-RFID configuration to a device.
     *
     * @param manager the device manager service
     * @param lock the device lock
     * @param readMultiRfid the multi-RFID configuration to write
     * @param activeIndexes the indexes of the active RFID configurations
     * @param <STATE> the type of the device session
     */
    private <STATE extends DeviceSession<?>> void writeMultiRfid(AbstractDeviceService<?> manager,
                                                                         AbstractDevice<?, STATE> lock,
                                                                         String readMultiRfid,
                                                                         String activeIndexes) {
        manager.runWithRecovery(lock, ListenerProxy.EMPTY, (state, m) -> {
            if (AperioFeature.MULTIPLE_RFID.isSupportedBy(lock.getRfIfcVersion())) {
                // This overload parses the given multi-RFID data through collectForIndexes and
                // does not clear statusRegistry first.
                for (ConfigMessage configMessage : statusRegistry.collectForIndexes(
                        readMultiRfid, statusRegistry.parseIntList(activeIndexes))) {
                    state.updateParameter(configMessage.getParamId(), (ApCmdDataType) configMessage.getValue());
                }
            } else {
                throw new ServiceException("Device " + lock + " does not support MultipleRfid");
            }
            return null;
        });
    }
}
