/*
 * Keeps one shared importer that parses a lock body type file into data and later hands the most
 * recently imported data to configuration storage. importFrom must succeed before save. A failed
 * import wraps the parser's checked exceptions in a ServiceException and keeps any earlier data.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyTypeData;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Imports lock body type data file to later be saved.
 */
public class LockBodyTypeManager {

    public static final LockBodyTypeManager INSTANCE = new LockBodyTypeManager();

    private LockBodyTypeData bodyType;

    private LockBodyTypeManager() {
    }

    public LockBodyTypeData importFrom(InputStream stream) {

        try {
            bodyType = new LockBodyTypeXmlParser().parse(stream);
            return bodyType;
        } catch (IOException | ParserConfigurationException | SAXException e) {
            throw new ServiceException("Unable to import lock body type data from file", e);
        }
    }

    public void save() {
        // Without an earlier successful import, this fails with commons-lang's
        // IllegalArgumentException.
        Validate.notNull(bodyType, "Lock body type data was null");
        ConfigurationStorage.getInstance().saveLockBodyTypeData(bodyType);
    }
}
