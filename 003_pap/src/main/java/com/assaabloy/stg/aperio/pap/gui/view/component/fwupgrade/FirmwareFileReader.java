package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.fwfile.FirmwareFileParserFactory;
import com.assaabloy.stg.aperio.pap.gui.control.fwfile.afwfile.AfwFileParser;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.view.component.password.PasswordAuthenticationPanel;
import com.assaabloy.stg.aperio.pap.persistence.UserCancelException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an AFW firmware file. A plain file is XML and is parsed as it is; a protected file is
 * opened with the password the user enters.
 */
public class FirmwareFileReader {

    private final FirmwareFileParserFactory firmwareFileParserFactory;

    public FirmwareFileReader(FirmwareFileParserFactory firmwareFileParserFactory) {
        this.firmwareFileParserFactory = firmwareFileParserFactory;
    }

    /**
     * @throws UserCancelException if the user cancels the password dialog
     */
    public AfwFileParser read(File firmwareFile, UsefulWindowUtils usefulWindowUtils)
            throws ServiceException, UserCancelException {
        if (isPlainFile(firmwareFile)) {
            return firmwareFileParserFactory.createAfwFileParserFromPlainFile(firmwareFile);
        }
        // The password is asked for only once the file is known not to be plain.
        return firmwareFileParserFactory.createAfwFileParserFromEncryptedFile(firmwareFile, askForPassword(usefulWindowUtils));
    }

    private static String askForPassword(UsefulWindowUtils usefulWindowUtils) throws UserCancelException {
        PasswordAuthenticationPanel passwordPanel = new PasswordAuthenticationPanel("password.enter");
        usefulWindowUtils.showModalDialog(passwordPanel);
        // Anything other than OK ends the read with UserCancelException.
        if (!passwordPanel.userPressedOk()) {
            throw new UserCancelException();
        }
        return passwordPanel.getResult();
    }

    /**
     * A plain file starts with its XML markup; a protected one is binary.
     */
    private static boolean isPlainFile(File firmwareFile) throws ServiceException {
        // The file is opened here only to probe its first byte; the parser opens it again.
        try (InputStream input = new BufferedInputStream(new FileInputStream(firmwareFile))) {
            int firstByte = input.read();
            // Leading whitespace is skipped, so XML that begins with spaces or newlines still
            // counts as plain. An empty or all-whitespace file counts as protected.
            while (firstByte != -1 && Character.isWhitespace(firstByte)) {
                firstByte = input.read();
            }
            return firstByte == '<';
        } catch (IOException e) {
            // Any IOException while probing is reported under the "file.not.found" key.
            throw new ServiceException("File not found: " + firmwareFile.getName(), e, "file.not.found", firmwareFile);
        }
    }
}
