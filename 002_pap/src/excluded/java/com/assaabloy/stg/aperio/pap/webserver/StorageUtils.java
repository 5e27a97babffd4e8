/*
 * Wraps XStreamSerializer for converting objects to XML and back. Its checked StorageException
 * reaches callers as an unchecked ServiceException, with the original error kept as the cause.
 */
package com.assaabloy.stg.aperio.pap.webserver;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.service.storage.StorageException;
import com.assaabloy.stg.aperio.pap.service.storage.converters.XStreamSerializer;

public final class StorageUtils {

  private StorageUtils() {
  }

  /**
   * Turns the checked storage failure into an unchecked ServiceException that carries the caller's
   * message.
   */
  public static String serialize(Object object, String errorMessage) {
    try {
      return XStreamSerializer.INSTANCE.toXml(object);
    } catch (StorageException e) {
      throw new ServiceException(errorMessage, e);
    }
  }

  /**
   * On failure the message names the target type; for example, a type whose simple name is Foo
   * gives "Failed to construct Foo data object".
   */
  public static <T> T deserialize(String data, Class<T> type) {
    try {
      return XStreamSerializer.INSTANCE.fromXml(data, type);
    } catch (StorageException e) {
      throw new ServiceException("Failed to construct " + type.getSimpleName() + " data object", e);
    }
  }
}
