package com.assaabloy.stg.aperio.pap.domain.upgrade;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.common.IoUtils;

import com.assaabloy.stg.aperio.pap.exception.service.HandledException;
import com.assaabloy.stg.aperio.pap.domain.upgrade.afw.FirmwareRegistry;
import com.assaabloy.stg.aperio.pap.security.firmware.decrypt.FirmwareDecryptor;
import com.assaabloy.stg.aperio.pap.security.firmware.decrypt.WrongPasswordException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import noNamespace.AperioFirmwareDocument;

import org.apache.xmlbeans.XmlException;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.operator.OperatorCreationException;

/**
 * Loads firmware upgrade files, plain or encrypted, into a FirmwareRegistry; failures surface as
 * the application's own exception types.
 */
public class FirmwareLoader {

    private final FirmwareDecryptor decryptor = new FirmwareDecryptor();

    private static AperioFirmwareDocument.AperioFirmware parseFirmware(InputStream inputStream)
            throws IOException, ServiceException {
        // The try-with-resources closes the caller's stream too, so callers must not reuse it
        // after parsing.
        try (InputStream is = inputStream) {
            return AperioFirmwareDocument.Factory.parse(is).getAperioFirmware();
        }
        catch (XmlException e) {
            // Only XML parse failures become this ServiceException; I/O errors propagate to the
            // caller, which wraps them with the file or stream name.
            throw new ServiceException("Unable to parse binary firmware upgrade file.", e,
                    "service-exception.error.parse.firmware.file");
        }
    }

    public FirmwareRegistry load(File file) {
        try {
            return fromStream(file.getName(), IoUtils.openInput(file));
        }
        catch (IOException e) {
            throw ServiceException.forFile(file, e);
        }
    }

    /**
     * Unpacks and loads encrypted firmware upgrade file.
     * 
     * @param file
     *            encrypted firmware upgrade file
     * @param protectorPassword
     *            password of the file
     * @return loaded firmware file
     * @throws HandledException
     *             in case the password is invalid
     * @throws ServiceException
     *             in case the file cannot be read or parsed
     * @throws ServiceException
     *             in case the file cannot be unpacked
     */
    public FirmwareRegistry loadEncrypted(File file, String protectorPassword) {
        // The whole file is decrypted into memory before parsing, so its size is bounded by
        // available heap.
        return fromStream(file.getName(), new ByteArrayInputStream(decrypt(file, protectorPassword)));
    }

    private byte[] decrypt(File file, String protectorPassword) {
        try {
            return decryptor.decryptFile(file, protectorPassword);
        }
        catch (WrongPasswordException e) {
            // add details to exception and rethrow
            throw new HandledException("Invalid password", e, "service-exception.error.loading.firmware.file");
        }
        catch (IOException e) {
            throw ServiceException.forFile(file, e);
        }
        catch (IllegalArgumentException | GeneralSecurityException | CMSException | OperatorCreationException e) {
            // Any other unpack failure, including IllegalArgumentException from the decryptor, is
            // reported as a generic ServiceException naming the file.
            throw new ServiceException("Failed to unpack firmware upgrade file " + file.getName(), e);
        }
    }

    /**
     * Takes ownership of the stream: it is always closed once parsing ends, whether or not parsing
     * succeeds.
     */
    public FirmwareRegistry fromStream(String fileName, InputStream inputStream) {
        try {
            return new FirmwareRegistry(parseFirmware(new BufferedInputStream(inputStream)), fileName);
        }
        catch (IOException e) {
            throw ServiceException.forStream(fileName, e);
        }
    }
}
