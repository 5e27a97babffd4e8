package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyTypeData;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.Validate;
import org.xml.sax.SAXException;

/**
 * Keeps the last successfully imported data as state, shared by every user of INSTANCE.
 */
public class LockBodyTypeDataController {

    public static final LockBodyTypeDataController INSTANCE = new LockBodyTypeDataController();
    private LockBodyTypeData lockBodyTypeData;

    private LockBodyTypeDataController() {
    }

    /**
     * Imports lock body type data from xml file
     *
     * @param inputStream {@link InputStream}
     * @return {@link LockBodyTypeData} loaded from xml
     * @throws SAXException                 SAXException
     * @throws ParserConfigurationException thrown if underlying documentBuilder not
     *                                      supports passed configuration
     * @throws IOException                  on I/O error
     */
    public LockBodyTypeData importLockBodyTypeDataFromFile(InputStream inputStream) throws
        SAXException, ParserConfigurationException, IOException {

        // The field is replaced only when parsing returns normally. If the parser throws, the
        // earlier data is kept.
        lockBodyTypeData = new LockBodyTypeXmlParser().parseLockBodyTypeXml(inputStream);
        return lockBodyTypeData;
    }

    /**
     * Saves the loaded lock body type data to storage.
     *
     * @throws ServiceException an error occurred while storing the data
     */
    public void saveLockBodyTypeDataToStorage() throws ServiceException {
        // Validate.notNull throws IllegalArgumentException when nothing has been imported yet.
        // This is not a ServiceException, so callers that only catch ServiceException will not
        // handle it.
        Validate.notNull(lockBodyTypeData, "Lock body type data was null");
        StorageService.getInstance().saveLockBodyTypeData(lockBodyTypeData);
    }

    /**
     * Loads lock body type data from storage, if any.
     *
     * @return the loaded {@link LockBodyTypeData} or {@link Optional#empty} if no lock body type data was found
     * @throws ServiceException an error occurred loading the data
     */
    public Optional<LockBodyTypeData> loadLockBodyTypeDataFromStorage() throws ServiceException {
        return StorageService.getInstance().loadLockBodyTypeData();
    }
}
