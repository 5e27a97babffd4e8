package com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Optional;

/**
 * Opens a lock body type data file for import; the caller closes the stream.
 */
public class LockBodyTypeFileReader {

    /**
     * @param usefulWindowUtils for dialogs shown while the file is opened
     * @return the file's content, or empty when there is nothing to import
     */
    public Optional<InputStream> readFile(File file, UsefulWindowUtils usefulWindowUtils) throws ServiceException {
        try {
            // Buffered so the XML parser's small reads do not each go to the file; the stream
            // stays open for the caller to close.
            return Optional.of(new BufferedInputStream(new FileInputStream(file)));
        } catch (FileNotFoundException e) {
            // A missing or unreadable file becomes a ServiceException carrying the file for the
            // message.
            throw new ServiceException("File not found: " + file.getName(), e, "file.not.found", file);
        }
    }
}
