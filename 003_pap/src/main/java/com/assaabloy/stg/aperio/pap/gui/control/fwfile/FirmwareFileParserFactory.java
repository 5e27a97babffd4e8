/*
 * Builds AfwFileParser instances from firmware upgrade files that are either read directly as XML
 * or first unpacked by a CMS verifier using a password. Both paths end in openFirmwareDocument,
 * which parses the XMLBeans AperioFirmware document and closes the stream it is given. Checked
 * I/O, CMS and XML failures are rethrown as ServiceException or HandledException carrying message
 * keys.
 */
package com.assaabloy.stg.aperio.pap.gui.control.fwfile;

import com.assaabloy.stg.aperio.pap.exception.service.HandledException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.firmware.CmsVerificationException;
import com.assaabloy.stg.aperio.pap.firmware.CmsVerifier;
import com.assaabloy.stg.aperio.pap.gui.control.fwfile.afwfile.AfwFileParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import noNamespace.AperioFirmwareDocument;

import org.apache.xmlbeans.XmlException;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.operator.OperatorCreationException;

public class FirmwareFileParserFactory {

    /**
     * A single verifier instance is reused for every encrypted file opened through this factory.
     */
    private final CmsVerifier firmwareVerifier = new CmsVerifier();

    /**
     * Opens the file through a buffer and passes the stream to openFirmwareDocument, which takes
     * ownership of it and closes it; a missing file becomes a ServiceException with the key
     * file.not.found.
     */
    public AfwFileParser createAfwFileParserFromPlainFile(File firmwareUpgradeFile) throws ServiceException {
        return new AfwFileParser(openFirmwareDocument(createInputStream(firmwareUpgradeFile)));
    }

    private InputStream createInputStream (File firmwareUpgradeFile) throws ServiceException {
        try {
            return new BufferedInputStream(new FileInputStream(firmwareUpgradeFile));
        } catch (FileNotFoundException e) {
            throw createFileNotFoundServiceException(firmwareUpgradeFile, e);
        }
    }

    public AfwFileParser createAfwFileParserFromEncryptedFile(File firmwareUpgradeFile, String firmwareFilePassword)
            throws ServiceException {
        return new AfwFileParser(openEncryptedAperioFirmwareDocument(firmwareUpgradeFile, firmwareFilePassword));
    }

    private AperioFirmwareDocument.AperioFirmware openEncryptedAperioFirmwareDocument(
            File firmwareUpgradeFile, String firmwareFilePassword)
            throws ServiceException {

        // The whole verified payload is held in memory as a byte array before parsing, so memory
        // use grows with the file size.
        byte[] unpackedFile = unpackFirmwareFile(firmwareUpgradeFile, firmwareFilePassword);

        return openFirmwareDocument(new ByteArrayInputStream(unpackedFile));
    }

    /**
     * A failed CMS verification becomes a HandledException that keeps the verifier's message; any
     * other unpacking failure becomes a generic ServiceException naming the file.
     */
    private byte[] unpackFirmwareFile(File firmwareUpgradeFile, String firmwareFilePassword)
            throws ServiceException{
        try {
            return firmwareVerifier.verifyFile(firmwareUpgradeFile, firmwareFilePassword);
        } catch (CmsVerificationException e) {
            throw new HandledException(e.getMessage(), e,
                    "service-exception.error.loading.firmware.file");
        } catch (FileNotFoundException e) {
            // FileNotFoundException has to be caught before the IOException branch because it is a
            // subclass of IOException; listed after it, the branch would be unreachable and the
            // code would not compile.
            throw createFileNotFoundServiceException(firmwareUpgradeFile, e);
        } catch (IllegalArgumentException | GeneralSecurityException | IOException | CMSException | OperatorCreationException e) {
            throw new ServiceException("Failed to unpack firmware upgrade file " +
                    firmwareUpgradeFile.getName(), e);
        }
    }

    public AperioFirmwareDocument.AperioFirmware openFirmwareDocument(InputStream firmwareUpgradeFileStream)
            throws ServiceException {
        // try-with-resources closes the caller's stream on both success and failure, so callers
        // must not reuse the stream afterwards.
        try (InputStream input = firmwareUpgradeFileStream) {
            return AperioFirmwareDocument.Factory.parse(input).getAperioFirmware();
        } catch (IOException e) {
            // IOException means the bytes could not be read; XmlException means they were read but
            // are not a valid AperioFirmware document, and only that case gets its own message
            // key.
            throw new ServiceException("Failed to read the firmware upgrade file.", e);
        } catch (XmlException e) {
            throw new ServiceException("Unable to parse binary firmware upgrade file.", e,
                    "service-exception.error.parse.firmware.file");
        }
    }

    /**
     * Both entry points use this, so a missing file gives the same message, key and File argument
     * on either path.
     */
    private ServiceException createFileNotFoundServiceException(File firmwareUpgradeFile, FileNotFoundException e) {
        return new ServiceException("File not found: " + firmwareUpgradeFile.getName(), e, "file.not.found",
                firmwareUpgradeFile);
    }
}
