/*
 * Base for the device-level SOAP services. It fixes the @WebParam part names its subclasses share
 * and holds the parameter and message operations they delegate to, both set once through its
 * package-private constructor.
 */
package com.assaabloy.stg.aperio.pap.webservice.service.inhouse;

import com.assaabloy.stg.aperio.pap.webservice.operations.messages.MessageOperations;
import com.assaabloy.stg.aperio.pap.webservice.operations.parameters.ParameterOperations;

abstract class DeviceOperationsWebService implements InhousePapWebService {

    /**
     * These strings are the wire names of SOAP parts. Changing one renames that parameter in every
     * subclass that uses it, and existing clients would then send the wrong part name.
     */
    static final String COMHUB_PAN_ID = "comHubPanId";
    static final String FIRMWARE_FILE_PATH = "firmwareFilePath";
    static final String FIRMWARE_FILE_PASS = "firmwareFilePassword";
    static final String MCU_IDENTIFIER_CODE = "mcuIdentifierCode";
    static final String LOCK_UHF_MAC_ADDRESS = "lockUhfMacAddress";
    static final String DEVICE_UHF_MAC_ADDRESS = "deviceUhfMacAddress";
    static final String PARAMETER_XMLS = "parameterXmls";
    static final String PARAMETER_DATA_XMLS = "parameterDataXmls";
    static final String CREDENTIAL_XML = "credentialXml";
    static final String SECURITY_MODE_CODE = "securityModeCode";
    static final String RESET_CODES = "resetCodes";

    protected final ParameterOperations parameterOperations;
    protected final MessageOperations messageOperations;

    DeviceOperationsWebService(ParameterOperations parameterOperations,
                               MessageOperations messageOperations) {
        this.parameterOperations = parameterOperations;
        this.messageOperations = messageOperations;
    }

}
