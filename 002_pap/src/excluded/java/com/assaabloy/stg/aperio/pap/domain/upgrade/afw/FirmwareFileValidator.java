/*
 * Rejects a parsed firmware document whose version attribute is not an accepted value. For version
 * 1.2 files only, it also rejects a document that fails XMLBeans schema validation. Both checks
 * throw the same ValidationException with a fixed message, so callers cannot tell which one
 * failed. The individual schema errors appear only in the info-level log.
 */
package com.assaabloy.stg.aperio.pap.domain.upgrade.afw;

import com.assaabloy.stg.aperio.pap.core.exception.ValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import noNamespace.AperioFirmwareDocument;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlValidationError;
import org.tinylog.Logger;

class FirmwareFileValidator {

    private FirmwareFileValidator() {
    }

    private static final String INVALID_FILE_MESSAGE = "Not a valid afw file";

    private static final String EMPTY_STRING = "";
    private static final String V1_1 = "1.1";
    private static final String V1_2 = "1.2";
    private static final String V1_3 = "1.3";
    private static final String V1_4 = "1.4";
    /**
     * The set contains null, and HashSet allows a null element, so a document with no version
     * attribute passes the version check.
     */
    private static final Collection<String> SUPPORTED_VERSIONS = // NOSONAR (constant)
            new HashSet<>(Arrays.asList(null, V1_1, V1_2, V1_3, V1_4));


    static void validate(AperioFirmwareDocument.AperioFirmware firmware) {
        if (hasUnsupportedVersion(firmware) || hasInvalidSchema(firmware)) {
            throw new ValidationException(INVALID_FILE_MESSAGE, EMPTY_STRING);
        }
    }

    private static boolean hasUnsupportedVersion(AperioFirmwareDocument.AperioFirmware firmware) {
        return !SUPPORTED_VERSIONS.contains(firmware.getVersion());
    }

    private static boolean hasInvalidSchema(AperioFirmwareDocument.AperioFirmware firmware) {
        // Schema validation runs only for "1.2"; every other accepted version, including a missing
        // one, skips it.
        return V1_2.equals(firmware.getVersion()) && !isSchemaValid(firmware);
    }

    private static boolean isSchemaValid(XmlObject firmware) {
        Collection<XmlValidationError> validationErrors = new ArrayList<>();

        XmlOptions options = new XmlOptions();
        // XMLBeans adds each validation error to this collection while validate runs, so the
        // errors can be logged afterwards.
        options.setErrorListener(validationErrors);

        boolean isValid = firmware.validate(options);
        if (Logger.isInfoEnabled()) {
            validationErrors.forEach(Logger::info);
        }

        return isValid;
    }
}
