package com.assaabloy.stg.aperio.pap.domain.upgrade;

import com.assaabloy.stg.aperio.pap.exception.service.HandledException;
import com.assaabloy.stg.aperio.pap.common.IoUtils;
import com.assaabloy.stg.aperio.pap.domain.firmware.FirmwareImages;
import com.assaabloy.stg.aperio.pap.domain.firmware.U16ValueFactory;
import com.assaabloy.stg.aperio.pap.domain.firmware.U8ValueFactory;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.firmware.CmsVerifier;
import com.assaabloy.stg.aperio.pap.firmware.InvalidPasswordException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import noNamespace.AperioFirmwareDocument;
import noNamespace.AperioFirmwareDocument.AperioFirmware;

import org.apache.xmlbeans.XmlException;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.operator.OperatorCreationException;

/**
 * Loads firmware images from files and streams.
 */
public class FirmwareFileLoader {

    private final CmsVerifier parser = new CmsVerifier();

    /**
     * The try-with-resources closes the caller's stream, so callers must not reuse it. XML parse
     * errors become an ApplicationException with a message key.
     */
    private static AperioFirmware parseFirmware(final InputStream stream) throws IOException, ServiceException {
        try (InputStream resource = stream) {
            return AperioFirmwareDocument.Factory.parse(resource).getAperioFirmware();
        } catch (final XmlException ex) {
            throw new ApplicationException("Unable to parse binary firmware upgrade file.", ex,
                    "service-exception.error.parse.firmware.file");
        }
    }

    /**
     * Loads the firmware from a file.
     *
     * @param file - firmware file
     * @return Firmware images
     */
    public FirmwareImages loadFile(final File file) {
        try {
            return this.loadStream(file.getName(), IoUtils.openInput(file));
        } catch (final IOException ex) {
            throw ServiceException.unableToReadFile(file, ex);
        }
    }

    /**
     * Loads the firmware from an unsigned file.
     *
     * @param file - firmware file
     * @return Firmware images
     */
    public FirmwareImages loadUnsignedFile(final File file) {
        try {
            return this.loadUnsignedStream(file.getName(), IoUtils.openInput(file));
        } catch (final IOException ex) {
            throw ServiceException.unableToReadFile(file, ex);
        }
    }

    /**
     * Loads the firmware from a password protected file.
     *
     * @param file     - firmware file
     * @param password - file password
     * @return Firmware images
     */
    public FirmwareImages loadProtectedFile(final File file, final String password) {
        // The file is decrypted and verified fully into memory before parsing. A wrong password
        // produces a HandledException rather than an error.
        return this.loadStream(file.getName(), new ByteArrayInputStream(this.decryptFile(file, password)));
    }

    /**
     * Loads the firmware from a password protected unsigned file.
     *
     * @param file     - firmware file
     * @param password - file password
     * @return Firmware images
     */
    public FirmwareImages loadUnsignedProtectedFile(final File file, final String password) {
        return this.loadUnsignedStream(file.getName(), new ByteArrayInputStream(this.decryptFile(file, password)));
    }

    /**
     * The password and signature check is done by CmsVerifier. Each failure class is mapped to its
     * own exception type so callers can tell a bad password from an unreadable or corrupt file.
     */
    private byte[] decryptFile(final File file, final String password) {
        try {
            return parser.verifyFile(file, password);
        } catch (InvalidPasswordException ex) {
            throw new HandledException("Invalid password", ex, "service-exception.error.loading.firmware.file");
        } catch (IOException e) {
            throw ServiceException.unableToReadFile(file, e);
        } catch (IllegalArgumentException | GeneralSecurityException | CMSException | OperatorCreationException ex) {
            throw new ServiceException(String.format("Failed to unpack firmware upgrade file %s", file.getName()), ex);
        }
    }

    /**
     * Loads the firmware from an input stream.
     *
     * @param fileName    - binary file name
     * @param inputStream - firmware stream
     * @return Firmware images
     */
    public FirmwareImages loadStream(String fileName, final InputStream inputStream) {
        try {

            // Signed files are read with U8ValueFactory and unsigned ones with U16ValueFactory,
            // and the two load paths differ only in this choice.
            return new FirmwareImages(parseFirmware(new BufferedInputStream(inputStream)), fileName, new U8ValueFactory());
        } catch (final IOException ex) {
            throw ServiceException.unableToReadPath(fileName, ex);
        }
    }

    /**
     * Loads unsigned firmware from an input stream.
     *
     * @param fileName    - binary file name
     * @param inputStream - firmware stream
     * @return Firmware images
     */
    public FirmwareImages loadUnsignedStream(String fileName, final InputStream inputStream) {
        try {

            return new FirmwareImages(parseFirmware(new BufferedInputStream(inputStream)), fileName, new U16ValueFactory());
        } catch (final IOException ex) {
            throw ServiceException.unableToReadPath(fileName, ex);
        }
    }
}
