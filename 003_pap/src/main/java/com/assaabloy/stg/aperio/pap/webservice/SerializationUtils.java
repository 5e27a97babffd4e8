/*
 * Converts objects to and from their XML string form through the shared XStreamWrapper instance.
 * Any TransformationException is turned into a ServiceException that keeps it as the cause.
 */
package com.assaabloy.stg.aperio.pap.webservice;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.storage.TransformationException;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.XStreamWrapper;

public final class SerializationUtils {

    private SerializationUtils() {
    }

    /**
     * The caller's errorMessage becomes the ServiceException message unchanged.
     */
    public static String serialize(final Object object, final String errorMessage) throws ServiceException {
        try {
            return XStreamWrapper.INSTANCE.transformObjectToString(object);
        } catch (TransformationException e) {
            throw new ServiceException(errorMessage, e);
        }
    }

    public static <T> T deserialize(final String xmlRepresentationOfObject, final Class<T> clazz) throws ServiceException {
        try {
            return XStreamWrapper.INSTANCE.transformStringToObject(xmlRepresentationOfObject, clazz);
        } catch (TransformationException e) {
            // The message names the target type: for a class named Door it reads "Failed to
            // construct Door data object".
            throw new ServiceException("Failed to construct " + clazz.getSimpleName() + " data object", e);
        }
    }
}
