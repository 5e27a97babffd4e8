/*
 * Wraps the shared XStream serializer so that an XML conversion failure surfaces as a
 * ServiceException. For serialize the caller supplies the message; for deserialize it is built
 * from the target class.
 */
package com.assaabloy.stg.aperio.pap.webservice;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.storage.StorageException;
import com.assaabloy.stg.aperio.pap.service.storage.converters.XStreamSerializer;

public final class StorageUtils {

    private StorageUtils() {
    }

    public static String serialize(Object data, String errorMessage) {
        try {
            return XStreamSerializer.INSTANCE.toXml(data);
        } catch (StorageException cause) {
            throw new ServiceException(errorMessage, cause);
        }
    }

    public static <T> T deserialize(String data, Class<T> dataClass) {
        try {
            return XStreamSerializer.INSTANCE.fromXml(data, dataClass);
        } catch (StorageException cause) {
            // For example, a failure while reading into Foo.class reports "Failed to construct Foo
            // data object".
            throw new ServiceException("Failed to construct " + dataClass.getSimpleName() + " data object", cause);
        }
    }

}
