/*
 * Decides whether a firmware image may be loaded onto a device by comparing device parameters with
 * the image's allowed configurations. isValid first builds a map with one string value per
 * distinct parameter type named in the configurations, read through the function registered for
 * that type. It then accepts the image if any allowed configuration has every required parameter
 * matched. Images without load rules or without configurations are accepted. The session and image
 * are held in fields so the per-type readers and the reader-type check can reach them during the
 * call, and a failed match is logged with the device values and the configurations.
 */
package com.assaabloy.stg.aperio.pap.domain.fwupgrade;

import static com.assaabloy.stg.aperio.pap.domain.fwupgrade.ParameterType.MAIN_TYPE;
import static com.assaabloy.stg.aperio.pap.domain.fwupgrade.ParameterType.PCB_ID;
import static com.assaabloy.stg.aperio.pap.domain.fwupgrade.ParameterType.READER_TYPE;
import static com.assaabloy.stg.aperio.pap.domain.fwupgrade.ParameterType.SEC_PCB_ID;
import static com.assaabloy.stg.aperio.pap.domain.fwupgrade.ParameterType.UHF_PCB_ID;

import com.assaabloy.stg.aperio.pap.exception.service.IncompatibleAfwException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ApCmdExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdExtendedSecureHwVersion;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.commons.util.StgStringBuilder;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import noNamespace.AllowedConfigurationDocument;
import noNamespace.ConfigurationsDocument;
import noNamespace.LoadRulesDocument;
import noNamespace.RequiredParameterDocument;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Singleton whose isValid stores the session and image in fields, so isValid runs one call at a
 * time and each call reads only its own device.
 */
public final class AllowedConfigurationsLoadRule extends AbstractAllowedLoadRule {
    public static final AllowedConfigurationsLoadRule INSTANCE = new AllowedConfigurationsLoadRule();
    private static final Log LOGGER = LogFactory.getLog(AllowedConfigurationsLoadRule.class);
    /**
     * Maps each supported parameter type to the function that reads it from the device and formats
     * it as text; a type without an entry is rejected in retrieveRequiredParameterFromDevice.
     */
    private final EnumMap<ParameterType, CheckedFunction<String>> parameterTypeFunctionMap = new EnumMap<>(ParameterType.class);
    private FirmwareImage fwImage;
    private DeviceSession<?> session;

    /**
     * A new ParameterType needs both a reader here and a case in
     * isDeviceValueAndAllowedValueEqual, otherwise reading it throws or comparing it always fails.
     */
    private AllowedConfigurationsLoadRule() {
        parameterTypeFunctionMap.put(PCB_ID, this::getPcbIdName);
        parameterTypeFunctionMap.put(MAIN_TYPE, this::getMainType);
        parameterTypeFunctionMap.put(READER_TYPE, this::getReaderType);
        parameterTypeFunctionMap.put(UHF_PCB_ID, this::getUhfPcbId);
        parameterTypeFunctionMap.put(SEC_PCB_ID, this::getSecPcbId);
    }

    /**
     * Device values are fetched before any rule is checked, so a read failure or an unknown
     * parameter type ends the call with an exception rather than false. It returns false only when
     * configurations exist and none of them matches.
     */
    public synchronized boolean isValid(DeviceSession<?> session, FirmwareImage fwImage) throws ServiceException {
        this.fwImage = fwImage;
        this.session = session;

        Map<Integer, String> parameterValues = fetchRequiredDeviceParameters();

        if (fwImage.getImage().getLoadRules() != null) {
            LoadRulesDocument.LoadRules loadRulesDocument = fwImage.getImage().getLoadRules();
            if (isUnsupportedConfigurations(parameterValues, loadRulesDocument)) {
                return false;
            }
        }
        return true;
    }

    private String retrieveRequiredParameterFromDevice(int requiredParameter) throws ServiceException {
        // The numeric type from the firmware file is mapped to the enum, and the lookup decides
        // between reading the device and throwing IncompatibleAfwException with the
        // incompatible-afw message key.
        ParameterType parameterType = ParameterType.valueOf(requiredParameter);
        if (parameterTypeFunctionMap.containsKey(parameterType))
            return parameterTypeFunctionMap.get(parameterType).apply();
        else
            throw new IncompatibleAfwException("Found an unknown requiredParameter value while parsing afw. Parameter:" + requiredParameter,
                    "service-exception.afw.incompatible");
    }

    /**
     * Returning true means the image is rejected; a missing configurations element counts as no
     * restriction.
     */
    private boolean isUnsupportedConfigurations(Map<Integer, String> parameterValues, LoadRulesDocument.LoadRules loadRulesDocument) {
        if (loadRulesDocument.getConfigurations() != null) {
            ConfigurationsDocument.Configurations configuration = loadRulesDocument.getConfigurations();
            boolean validConfiguration = checkForValidConfiguration(parameterValues, configuration);
            if (!validConfiguration) {
                logInvalidConfigurationResult(parameterValues, configuration);
                return true;
            }
        }
        return false;
    }

    private void logInvalidConfigurationResult(Map<Integer, String> parameterValues, ConfigurationsDocument.Configurations configuration) {
        StgStringBuilder sb = new StgStringBuilder();
        appendInvalidConfigurationMessage(sb);
        for (Map.Entry<Integer, String> parameterValue : parameterValues.entrySet()) {
            sb.append("requiredParameter type: " + parameterValue.getKey() + ", value: " + parameterValue.getValue()).newLine();
        }
        sb.append("These values did not match any of the following configurations:").newLine();
        sb.append(configuration.toString()).newLine();
        LOGGER.warn(sb.toString());
    }

    /**
     * Configurations are alternatives: the first one whose required parameters are all fulfilled
     * accepts the device, and an empty configuration array rejects it.
     */
    private boolean checkForValidConfiguration(Map<Integer, String> parameterValues, ConfigurationsDocument.Configurations configuration) {
        for (AllowedConfigurationDocument.AllowedConfiguration allowedConfiguration : configuration.getAllowedConfigurationArray()) {
            if (allRequiredParametersAreFulfilled(parameterValues, allowedConfiguration)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every required parameter in one configuration must match. A reader-type parameter is skipped
     * when the device's RF interface is not compatible with the GLU version, matching
     * fetchRequiredDeviceParameters, which never reads it. For example, a configuration needing
     * PCB_ID in {A, B} and MAIN_TYPE in {C} passes for a device that reports B and C, and fails if
     * the device reports MAIN_TYPE D. A configuration with no required parameters passes any
     * device.
     */
    private boolean allRequiredParametersAreFulfilled(Map<Integer, String> parameterValues, AllowedConfigurationDocument.AllowedConfiguration allowedConfiguration) {
        for (RequiredParameterDocument.RequiredParameter requiredParameter : allowedConfiguration.getRequiredParameterArray()) {
            if (!isDeviceIncompatibleWithReaderType(requiredParameter.getType())
                && !deviceValueMatchesAllowedValue(parameterValues, requiredParameter)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the session stored by the current isValid call.
     */
    private boolean isDeviceIncompatibleWithReaderType(int type) {
        return type == READER_TYPE.getValue() && !session.getDevice().getRfifVersion().isCompatibleWith(
                ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_GLU_RFIF_VER);
    }

    /**
     * The allowed values of one parameter are alternatives; an empty allowed-value list never
     * matches.
     */
    private boolean deviceValueMatchesAllowedValue(Map<Integer, String> parameterValues, RequiredParameterDocument.RequiredParameter requiredParameter) {
        for (String allowedValue : requiredParameter.getAllowedValueArray()) {
            if (isDeviceValueAndAllowedValueEqual(parameterValues, requiredParameter.getType(), allowedValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Identifier and main-type parameters compare the device's enum name exactly. The reader type
     * is stored as the decimal text of the device's supported-technology integer. It is parsed
     * back, the allowed value is resolved by name to an RfidTechnology constant, and that
     * constant's base value and the device integer are passed to BitHash.checkIfBitValueExists.
     * Any other type never matches.
     */
    private boolean isDeviceValueAndAllowedValueEqual(Map<Integer, String> deviceValues, int parameterType, String allowedValue) {
        switch (ParameterType.valueOf(parameterType)) {
            case PCB_ID:
            case MAIN_TYPE:
            case UHF_PCB_ID:
            case SEC_PCB_ID:
                return deviceValues.get(parameterType).equals(allowedValue);
            case READER_TYPE:
                int deviceValue = Integer.parseInt(deviceValues.get(parameterType));
                long allowedValueEnumValue = ParameterType.valueOf(ApCmdMainConfigInfo.RfidTechnology.class, allowedValue).getUBaseValue().getValue();
                return BitHash.checkIfBitValueExists(allowedValueEnumValue, deviceValue);
            default:
                return false;
        }
    }

    /**
     * Walks every required parameter of every allowed configuration. The containsKey check makes
     * sure each type is read from the device only once, even when several configurations name it.
     * Reader-type entries are skipped for incompatible RF interfaces, so the map can lack that
     * key. Any read failure propagates and ends isValid.
     */
    private Map<Integer, String> fetchRequiredDeviceParameters() throws ServiceException {
        Map<Integer, String> deviceValues = new HashMap<>();

        if (fwImage.getImage().getLoadRules() != null) {
            LoadRulesDocument.LoadRules loadRulesDocument = fwImage.getImage().getLoadRules();
            if (loadRulesDocument.getConfigurations() != null) {
                ConfigurationsDocument.Configurations conf = loadRulesDocument.getConfigurations();
                for (AllowedConfigurationDocument.AllowedConfiguration allowedConfiguration : conf.getAllowedConfigurationArray()) {
                    for (RequiredParameterDocument.RequiredParameter requiredParameter : allowedConfiguration.getRequiredParameterArray()) {
                        int type = requiredParameter.getType();
                        if (!deviceValues.containsKey(type) && !isDeviceIncompatibleWithReaderType(type)) {
                            deviceValues.put(type, retrieveRequiredParameterFromDevice(type));
                        }
                    }
                }
            }
        }
        return deviceValues;
    }

    /**
     * Goes through the base class retrieve, so a device that rejects the ParamId produces
     * IncompatibleAfwException.
     */
    private ReadAperioCommand retrieveParameter(ParameterType parameterType) throws ServiceException {
        return retrieve(session, parameterType.getParamId());
    }

    /**
     * Each reader wraps the raw read in its datagram type and returns the enum constant's name,
     * which is then compared with the firmware file's allowed values.
     */
    private String getSecPcbId() throws ServiceException {
        return new ApCmdExtendedSecureHwVersion(retrieveParameter(SEC_PCB_ID)).getPcbIdentity().name();
    }

    private String getUhfPcbId() throws ServiceException {
        return new ApCmdExtendedHwVersion(retrieveParameter(UHF_PCB_ID)).getPcbIdentity().name();
    }

    private String getReaderType() throws ServiceException {
        // Returned as decimal text so the map holds a single value type;
        // isDeviceValueAndAllowedValueEqual parses it back to an int before the bit check.
        return String.valueOf(new ApCmdMainConfigInfo(retrieveParameter(READER_TYPE)).getSupportedRfidTechnologiesAsInteger());
    }

    private String getMainType() throws ServiceException {
        return new ApCmdDeviceInfo(retrieveParameter(MAIN_TYPE)).getType().name();
    }

    private String getPcbIdName() throws ServiceException {
        return new ApCmdHwVersion(retrieveParameter(PCB_ID)).getPcbId().name();
    }
}
